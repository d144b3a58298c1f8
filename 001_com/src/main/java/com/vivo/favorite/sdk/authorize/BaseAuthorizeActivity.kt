/*
 * Shows the privacy compliance dialog that gates the favorite feature and acts on the answer.
 * showAuthorizeDialog returns early once authorization is stored. Otherwise it builds the dialog
 * once, adds clickable privacy-policy and permission-description links, disables the feature and
 * shows the dialog after 300 ms. The two buttons dismiss the dialog and call overridable hooks
 * that update stored switches and call operateFavoriteSwitch. The isFinishActivity flag, set by
 * those hooks and by the policy link, decides in onDismiss whether the activity, its affinity and
 * the whole process are ended.
 */
package com.vivo.favorite.sdk.authorize

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vivo.favorite.manager.KeyEventManager
import com.vivo.favorite.sdk.R
import app.favorite.provider.VivoConstants as AppConstants
import widget.DialogBuilder
import app.galteria.PrefsBridge
import privacy.dialog.PrivacyComplianceDialog
import privacy.dialog.PrivacyDialogCallback
import app.favorite.report.BuriedLogger
import app.favorite.report.CommonCollectData
import app.favorite.report.VCodeDataUtils
import app.thread.TaskExecutor
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.LongPressGuideUtils
import app.util.PackageUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import app.util.ThemeUtils
import app.util.UpgradeUtils

open class BaseAuthorizeActivity : FragmentActivity() {

    private var mComplianceDialog: PrivacyComplianceDialog? = null
    /**
     * Kept so that a second tap on the permission link does nothing while this dialog is showing.
     */
    private var mPermissionDialog: Dialog? = null
    /**
     * Created for each permission dialog and released when that dialog or the compliance dialog is
     * dismissed, and in onDestroy.
     */
    private var mKeyEventManager: KeyEventManager? = null

    /**
     * The accessors are open so that subclasses can supply or swap the dialog and the finish flag.
     * The rest of the class reads and writes them only through these accessors.
     */
    protected open fun getMComplianceDialog() = mComplianceDialog

    protected open fun setMComplianceDialog(value: PrivacyComplianceDialog?) {
        mComplianceDialog = value
    }

    protected open fun isFinishActivity() = isFinishActivity

    protected open fun setFinishActivity(value: Boolean) {
        isFinishActivity = value
    }

    /**
     * Decides if the activity is finished when the authorize dialog is dismissed.
     */
    private var isFinishActivity = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    fun showAuthorizeDialog(tag: String) {
        FavoriteLog.debug(TAG, "showAuthorizeDialog from = $tag")
        mTag = tag
        // If the feature is already authorized, only the tag is recorded and no dialog is built.
        if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            return
        }
        if (ScreenUtils.isFolded()) {
            overridePendingTransition(0, 0)
        }
        // 检查并创建对话框
        if (getMComplianceDialog() == null) {
            // The dialog is built only once per activity. Later calls reuse it and apply the text
            // and listener again.
            setMComplianceDialog(
                PrivacyComplianceDialog.Builder(this)
                    .setPositiveText(ResourceHelper.getString(R.string.agree))
                    .setNegativeText(ResourceHelper.getString(R.string.authorize_dialog_cancel))
                    .setIcon(R.mipmap.favorite_app_icon)
                    .build()
            )
        }

        // 如果对话框已存在并且正在显示则关闭
        getMComplianceDialog()?.takeIf { it.isShowing }?.dismiss()

        getMComplianceDialog()?.run {
            val authMsg =
                if (CommonUtils.isAboveAndroidP())
                    R.string.authorize_dialog_msg
                else
                    R.string.authorize_dialog_msg_p
            // Puts authMsg into privacyState with two clickable ranges in the theme's primary
            // color. The policy range uses PrivacyPolicySpan, and the permission range opens
            // dialogPermissionDes.
            ResourceHelper.setClickableText(
                privacyState, authMsg, ThemeUtils.getPrimaryColor(),
                ResourceHelper.ClickablePair(R.string.favorite_privacy_policy,
                    PrivacyPolicySpan(this, this@BaseAuthorizeActivity)),
                ResourceHelper.ClickablePair(R.string.favorite_permission_des,
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            FavoriteLog.debug(TAG, "favorite permission des click")
                            dialogPermissionDes(this@BaseAuthorizeActivity)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    })
            )
            initListener(this)
            setCanceledOnTouchOutside(false)
            // Outside taps and the back key cannot cancel this dialog, so it closes through its
            // buttons, the policy link or onDestroy.
            setCancelable(false)
            // The feature stays switched off until the user answers. After the 300 ms delay the
            // dialog is shown first and its buttons are tinted afterwards.
            if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
                FavoriteSwitchPrefsUtil.disableFavorite()
                TaskExecutor.instance.postOnMainDelayed(Runnable {
                    getMComplianceDialog()?.show()
                    getMComplianceDialog()?.setButtonColor(ThemeUtils.getPrimaryColor())
                }, 300L)
            }
        }
    }

    /**
     * 初始化监听对话框回调
     */
    private fun initListener(dialog: PrivacyComplianceDialog) {
        dialog.setListener(object : PrivacyDialogCallback {
            override fun onPositiveStart() {
                // Each button dismisses the dialog and then runs its hook, which sets the finish
                // flag and stored switches.
                dialog.dismiss()
                positionButtonClick()
            }

            override fun onNegativeStart() {
                dialog.dismiss()
                negativeButtonClick()
            }

            override fun onShow() {
                FavoriteLog.debug(TAG, "VPrivacyComplianceDialog show")
                // Records that the authorization dialog has been shown at least once.
                PrefsBridge.getInstance().putBoolean2("is_shown_auth_dialog", true)
            }

            override fun onDismiss() {
                mKeyEventManager?.release()
                FavoriteLog.debug(TAG, "VPrivacyComplianceDialog dismiss")
                // When the flag is true, the activity, its task affinity and then the process are
                // ended 100 ms later. Because the flag defaults to true, any dismissal without an
                // earlier setFinishActivity(false) ends the process.
                if (isFinishActivity()) {
                    TaskExecutor.instance.postOnMainDelayed(Runnable {
                        FavoriteLog.debug(TAG, "finish activity ")
                        finish()
                        finishAffinity()
                        Process.killProcess(Process.myPid())
                    }, 100L)
                }
            }
        })
    }

    /**
     * On agree, this turns the feature on, stores authorization in two places, starts tracking and
     * the upgrade SDK, and saves a record with the caller's tag. It then clears the finish flag so
     * the activity survives the dismissal. Subclasses may override this, as
     * GlobalAuthorizeActivity does.
     */
    protected open fun positionButtonClick() {
        FavoriteLog.debug(TAG, "favorite authorize")
        FavoriteSwitchPrefsUtil.enableFavorite()
        operateFavoriteSwitch(true)
        PrefsBridge.getInstance().putBoolean2("is_authorize", true)
        FavoriteSwitchPrefsUtil.authorizeFavorite()
        VCodeDataUtils.initTracker()
        UpgradeUtils.initUpgradeSdk()
        BuriedLogger.saveRecord(1, mTag)
        val installVtouch = PackageUtils.isPackageInstalled(this, AppConstants.AppPackages.vivoVtouchPackage)
        FavoriteLog.debug(
            TAG,
            "onClick: vtouch is installed $installVtouch"
        )
        // The gesture state is updated only when the package named by
        // AppConstants.AppPackages.vivoVtouchPackage is not installed.
        if (!installVtouch) {
            LongPressGuideUtils.updateGestureState()
        }
        setFinishActivity(false)
        CommonCollectData.reportFavoriteAction(
            "1",
            ResourceHelper.getString(R.string.favorite_authorize_dialog),
            ResourceHelper.getString(R.string.confirm)
        )
    }

    /**
     * On refuse, this disables the feature and sets the finish flag, so onDismiss ends the
     * process.
     */
    protected open fun negativeButtonClick() {
        FavoriteLog.debug(TAG, "exist favorite")
        FavoriteSwitchPrefsUtil.disableFavorite()
        setFinishActivity(true)
        operateFavoriteSwitch(false)
    }

    /**
     * Empty by default. It is called with true on agree, and with false on refuse or when the
     * permission dialog is closed by key.
     */
    protected open fun operateFavoriteSwitch(isShown: Boolean) {}

    override fun onDestroy() {
        super.onDestroy()
        FavoriteLog.debug(TAG, "onDestroy")
        mKeyEventManager?.release()
        // Dismissing here keeps the dialog window from outliving the activity.
        getMComplianceDialog()?.dismiss()
    }

    /**
     * Builds a new permission-description dialog unless one is already showing. When
     * CommonUtils.isAboveAndroidP is true, the device-status row is hidden and the storage row
     * loses its top margin. Otherwise both rows show, with an 11 dp gap.
     */
    private fun dialogPermissionDes(context: Context) {
        if (mPermissionDialog != null && mPermissionDialog?.isShowing == true) {
            return
        }
        val builder = DialogBuilder(context, -1)
        builder.setTitle(ResourceHelper.getString(R.string.favorite_permission_des))
        val content: View =
            View.inflate(context, R.layout.dialog_permission_des, null)
        val deviceStatus =
            content.findViewById<LinearLayout>(R.id.permission_device_status)!!
        val storage = content.findViewById<LinearLayout>(R.id.permission_storage)!!
        val contentTitle = content.findViewById<TextView>(R.id.permission_storage_title)!!
        val contentDescription =
            content.findViewById<TextView>(R.id.permission_storage_content)!!
        val params =
            storage.layoutParams as ViewGroup.MarginLayoutParams
        if (CommonUtils.isAboveAndroidP()) {
            deviceStatus.visibility = View.GONE
            params.topMargin = 0
            // This checks the app's targetSdkVersion, not the device version. Targets of TIRAMISU
            // or higher get the photo-and-video text, and lower targets get the storage text.
            if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                contentTitle.text = ResourceHelper.getString(R.string.picture_and_video)
                contentDescription.text =
                    ResourceHelper.getString(R.string.picture_and_video_tips)
            } else {
                contentTitle.text = ResourceHelper
                    .getString(R.string.storage_permissions)
                contentDescription.text = ResourceHelper
                    .getString(R.string.storage_permissions_tips)
            }
        } else {
            deviceStatus.visibility = View.VISIBLE
            params.topMargin = DisplayUtils.dpToPx(11f)
            contentTitle.text = ResourceHelper.getString(R.string.storage_permissions)
            contentDescription.text =
                ResourceHelper.getString(R.string.storage_permissions_tips)
        }
        // Assigning the edited params back applies the margin change.
        storage.layoutParams = params
        builder.setPositiveButton(
            R.string.favorite_permission_btn_text, DismissClickListener.instance
        )
        builder.setView(content)
        mPermissionDialog = builder.build()
        mPermissionDialog?.create()
        registerDialogDismissCallback(mPermissionDialog)
        FavoriteLog.debug(TAG, "show permission des dialog")
        mPermissionDialog?.show()
    }

    /**
     * Holds the caller tag from showAuthorizeDialog, passed to BuriedLogger on agree; this initial
     * value is used until showAuthorizeDialog first runs.
     */
    private var mTag = "BaseAuthorizeActivity"

    /**
     * Sets up the ways the permission dialog can close. The back key dismisses it and reports
     * false. KeyEventManager cancel or confirm events also report false, and a confirm also marks
     * the auth dialog as shown. Dismissal releases the manager. Each call replaces
     * mKeyEventManager with a new one.
     */
    private fun registerDialogDismissCallback(dialog: Dialog?) {
        dialog?.setOnKeyListener { _, keyCode, _ ->
            FavoriteLog.debug(TAG, "key code = $keyCode")
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                operateFavoriteSwitch(false)
                // Returning true consumes the back key so the dialog's default handling does not
                // run too.
                return@setOnKeyListener true
            }
            false
        }
        mKeyEventManager = KeyEventManager(dialog?.context, object : KeyEventManager.KeyEventCallback {
            override fun onKeyEvent(event: Int): Boolean {
                FavoriteLog.debug(TAG, "event = $event")
                try {
                    if (event == KeyEventManager.EVENT_CANCEL) {
                        dialog?.dismiss()
                        operateFavoriteSwitch(false)
                    } else if (event == KeyEventManager.EVENT_CONFIRM || event == KeyEventManager.EVENT_CONFIRM_ALT) {
                        operateFavoriteSwitch(false)
                        PrefsBridge.getInstance().putBoolean2("is_shown_auth_dialog", true)
                        dialog?.dismiss()
                    }
                } catch (ex: java.lang.Exception) {
                    FavoriteLog.error(TAG, "dialog dismiss ex : ", ex)
                }

                return false
            }
        }, null)
        dialog?.setOnDismissListener {
            FavoriteLog.debug(TAG, "--------dialog dismiss------------")
            mKeyEventManager?.release()
        }
    }

    companion object {
        private const val TAG = "BaseAuthorizeActivity"
    }

    /**
     * 用于点击隐私政策打开相应的页面
     */
    class PrivacyPolicySpan(
        private val mDialog: PrivacyComplianceDialog,
        private val mActivity: BaseAuthorizeActivity
    ) :
        ClickableSpan() {

        /**
         * Clears the finish flag before dismissing, so the onDismiss check sees false and the
         * process survives. It then opens the privacy policy screen in this package by action, as
         * single-top with a source extra.
         */
        override fun onClick(widget: View) {
            mActivity.setFinishActivity(false)
            mDialog.dismiss()
            val intent =
                Intent()
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("source", "intent_source_auth_dialog")
            intent.setPackage(mActivity.packageName)
            intent.action = "com.vivo.favorite.ui.PrivacyPolicy"
            mActivity.startActivity(intent)
        }

        /**
         * Removes the underline, as the permission-description link does.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

    }
}
