/*
 * Explains why storage, media or phone permissions are needed and offers the app's system settings
 * page, finishing the Activity on either button. showPermissionSettingDialog builds a message for
 * each permission group found in the list and passes it to showSettingDialog. showSettingDialog
 * either shows a dialog through createSettingDialog or only finishes the Activity.
 * createSettingDialog stores the dialog in currentDialog, hands the caller's dismiss callback over
 * through pendingDismissListener, and calls setupDialogListeners, which ties Back, KeyEventManager
 * and PhoneManager events to dismissal. The hand-over only works because pendingDismissListener is
 * set just before setupDialogListeners reads and clears it.
 */
package com.vivo.favorite.sdk.permisson

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.KeyEvent
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import app.util.CommonUtils
import util.LogUtils
import app.util.ResourceHelper
import com.vivo.favorite.manager.KeyEventManager
import com.vivo.favorite.manager.PhoneManager
import com.vivo.favorite.sdk.R
import widget.DialogBuilder

object PermissionDialog {

    /**
     * Holds the dialog stored by the latest createSettingDialog call; a later call replaces it.
     */
    private var currentDialog: Dialog? = null

    /**
     * Caller's dismiss listener, taken by the next setupDialogListeners call.
     */
    private var pendingDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * 关闭当前显示的权限提示对话框
     */
    @JvmStatic
    fun dismissDialog() {
        // The reference is cleared even when the dialog is no longer showing, so a second call
        // finds nothing to dismiss.
        currentDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            currentDialog = null
        }
    }

    private fun showSettingDialog(activity: Activity, message: String, isRationale: Boolean, dismissCallback: ((DialogInterface) -> Unit)?) {
        LogUtils.debug("PermissionDialog", "showSettingDialog storage isRationale = $isRationale")
        // isRationale is true when shouldShowRequestPermissionRationale returned false for at
        // least one checked permission, and only then is a dialog built. When it is false, the
        // Activity just finishes with no dialog.
        if (isRationale) {
            PermissionDialog.createSettingDialog(
                activity,
                ResourceHelper.getString(R.string.permissions_tip),
                message,
                { dialog, positive ->
                    if (positive) {
                        // 用户点击了“设置”，尝试跳转到应用设置页面以便手动开启权限。
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The package URI opens the settings screen on this app's own details
                        // page.
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                    }
                    // Reached for both buttons, because NegativeClickListener calls this lambda
                    // with positive false. The Activity finishes and the dialog is dismissed
                    // either way, and returning true keeps the click listeners from logging an
                    // error.
                    activity.finish()
                    dialog.dismiss()
                    true
                },
                dismissCallback
            )
        } else {
            activity.finish()
        }
    }

    /**
     * 绑定对话框相关的监听器，如按键事件监听和对话框关闭监听。
     */
    private fun setupDialogListeners(dialog: Dialog) {
        // The dialog is not cancelable, so this listener is what lets Back close it. Unlike the
        // buttons, Back leaves the Activity running; other keys return false.
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
        // Dismisses on any key code the manager reports, not only particular ones, and always
        // returns false; a failing dismiss is logged.
        val keyEventManager = KeyEventManager(dialog.context, object : KeyEventManager.KeyEventCallback {
            override fun onKeyEvent(keyCode: Int): Boolean {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    LogUtils.error("PermissionDialog", "dialog dismiss ex : ", e)
                }
                return false
            }
        }, null)
        // When a call starts, a dialog on a live Activity is dismissed directly. In any other case
        // it is dismissed only if still showing, and any exception is logged.
        val phoneManager = PhoneManager(dialog.context, object : PhoneManager.PhoneStateCallback {
            override fun onCallStarted() {
                if (dialog.context is Activity && !(dialog.context as Activity).isFinishing) {
                    dialog.dismiss()
                } else {
                    try {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    } catch (e: Exception) {
                        LogUtils.error("PermissionDialog", e.message, e)
                    }
                }
            }
        })
        // Releases both watchers when the dialog goes, so each lives exactly as long as its
        // dialog.
        // The caller's listener, if any, is called after the release.
        val onDismiss = pendingDismissListener
        // Cleared at once, so the listener belongs to this dialog alone and a later dialog cannot
        // pick it up again.
        pendingDismissListener = null
        dialog.setOnDismissListener(
            DialogInterface.OnDismissListener { dialogInterface: DialogInterface? ->
                phoneManager.release()
                keyEventManager.release()
                onDismiss?.onDismiss(dialog)
            })
    }

    /**
     * 创建并显示设置权限的对话框。
     */
    private fun createSettingDialog(context: Context, title: String, message: String,
                                    positive: ((DialogInterface, Boolean) -> Boolean)?,
                                    dismissCallback: ((DialogInterface) -> Unit)?) {
        val builder = DialogBuilder(context, -1)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setSubMessage(ResourceHelper.getString(R.string.permissions_prohibit_tip))
        builder.setPositiveButton(R.string.favorite_setting, PositiveClickListener(positive))
        builder.setNegativeButton(R.string.network_tip_exit, NegativeClickListener(positive))
        // Steps run in this order: build, mark non-cancelable, check the Activity, bind listeners,
        // show, then dim the background.
        currentDialog = builder.create()
        builder.setOnDismissListener(DismissCallbackListener(dismissCallback))
        currentDialog?.run {
            create()
            // With both cancel paths disabled, Back and outside touches do not close the dialog on
            // their own; Back goes through the key listener set in setupDialogListeners.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // A finishing Activity returns before any listener is bound or show() is called.
            if (context is Activity && context.isFinishing) return
            // Must be set right before setupDialogListeners, which takes and clears it. As a
            // result, the caller's dismissCallback runs after both watchers are released.
            pendingDismissListener = DismissCallbackListener(dismissCallback)
            setupDialogListeners(this)
            show()
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * 显示权限提示对话框。
     */
    @JvmStatic
    fun showPermissionSettingDialog(activity: Activity, permissionList: List<String>,
                                    dismissCallback: ((DialogInterface) -> Unit)?) {
        // The three group checks are independent. A list holding both storage and phone
        // permissions calls showSettingDialog twice, and each dialog built replaces currentDialog.
        if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
            permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Example: if the check returns true for READ but false for WRITE, the negation makes
            // isRationale true and the dialog is shown. isRationale is false only when both checks
            // return true.
            val isRationale = !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Both format strings take the app name first and the permission group second; only
            // the string resource changes with the ROM version.
            val message = if (CommonUtils.isVRomVersion14OrLater()) {
                String.format(ResourceHelper.getString(R.string.permissions_msg_os_4),
                    ResourceHelper.getString(R.string.favorite_app_name),
                    ResourceHelper.getString(R.string.storage_permissions))
            } else {
                String.format(ResourceHelper.getString(R.string.permissions_msg),
                    ResourceHelper.getString(R.string.favorite_app_name),
                    ResourceHelper.getString(R.string.storage_permissions))
            }
            showSettingDialog(activity, message, isRationale, dismissCallback)
       }
        if (permissionList.contains(Manifest.permission.READ_MEDIA_IMAGES) ||
            permissionList.contains(Manifest.permission.READ_MEDIA_VIDEO)) {
            // 检查是否可以显示权限请求的解释
            val isRationale = !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_MEDIA_IMAGES) || !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_MEDIA_VIDEO)
            // 根据操作系统版本，选择对应的权限说明字符串
            val message = if (CommonUtils.isVRomVersion14OrLater()) {
                String.format(ResourceHelper.getString(R.string.permissions_msg_os_4),
                    ResourceHelper.getString(R.string.favorite_app_name),
                    ResourceHelper.getString(R.string.picture_and_video))
            } else {
                String.format(ResourceHelper.getString(R.string.permissions_msg),
                    ResourceHelper.getString(R.string.favorite_app_name),
                    ResourceHelper.getString(R.string.picture_and_video))
            }
            showSettingDialog(activity, message, isRationale, dismissCallback)
        }
        if (permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
            val isRationale =
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)
            LogUtils.debug("PermissionDialog", "showSettingDialog phone isRationale = $isRationale")
            // For the phone group, the arguments are the permission name and its features, and no
            // ROM version check is made.
            val message = String.format(
                ResourceHelper.getString(R.string.permissions_msg),
                ResourceHelper.getString(R.string.phone_permissions),
                ResourceHelper.getString(R.string.phone_permission_features)
            )
            showSettingDialog(activity, message, isRationale, dismissCallback)
        }
    }

    /**
     * Calls positive with true and logs when the lambda is missing or returns false. It then
     * dismisses inside a try block, since the lambda may already have dismissed the dialog.
     */
    private class PositiveClickListener(private val positive: ((DialogInterface, Boolean) -> Boolean)?) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            if (positive != null) {
                if (!positive.invoke(di, true)) {
                    LogUtils.error("PermissionDialog", "ex: positive click but reaction error")
                }
            } else {
                LogUtils.error("PermissionDialog", "ex: positive click but reaction error")
            }
            try {
                di.dismiss()
            } catch (e: Exception) {
                LogUtils.error("PermissionDialog", "dialog dismiss ex : ", e)
            }
        }
    }

    /**
     * Uses the same lambda as the positive button but passes false, so one function decides both
     * buttons.
     */
    private class NegativeClickListener(private val positive: ((DialogInterface, Boolean) -> Boolean)?) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            if (positive != null) {
                if (!positive.invoke(di, false)) {
                    LogUtils.error("PermissionDialog", "ex: negative click but reaction error")
                }
            } else {
                LogUtils.error("PermissionDialog", "ex: negative click but reaction error")
            }
            try {
                di.dismiss()
            } catch (e: Exception) {
                LogUtils.error("PermissionDialog", "dialog dismiss ex : ", e)
            }
        }
    }

    /**
     * Adapts the optional Kotlin callback to OnDismissListener; with a null callback, dismissal
     * does nothing here.
     */
    private class DismissCallbackListener(private val callback: ((DialogInterface) -> Unit)?) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface) {
            callback?.invoke(dialogInterface)
        }
    }

}
