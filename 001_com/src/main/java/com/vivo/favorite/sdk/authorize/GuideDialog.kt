/*
 * Builds and shows one guide or authorization dialog at a time from a singleton, picking its
 * title, buttons, animation and linked text from DialogType. showGuide stores the type and
 * callback in object fields, computes vtouchSupported, fills the button pairs and animation name
 * in initDialogData, then inflates the layout, sizes the scroll area, builds the dialog and binds
 * the views. After binding it attaches the key, show and dismiss listeners and shows the dialog.
 * Most nested listeners and spans reach back into the shared dialog, dismissCallback, dialogType
 * and vtouchSupported fields, so they act on whatever showGuide set last. Clickable spans in the
 * body swap the open dialog between the gesture guide and two introduction pages in place instead
 * of opening new dialogs.
 */
package com.vivo.favorite.sdk.authorize

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.favorite.provider.VivoConstants
import app.favorite.report.BuriedLogger
import app.favorite.report.CommonCollectData
import app.favorite.report.VCodeDataUtils
import app.thread.TaskExecutor
import app.util.AppNameUtils
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.FontWeightUtil
import util.JoviLauncher
import app.util.LongPressGuideUtils
import app.util.LottieUtils
import app.util.MetaDataUtils
import app.util.ReflectDialogHelper
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import app.util.ThemeUtils
import app.util.UpgradeUtils

import com.airbnb.lottie.LottieAnimationView
import com.torviria.widget.button.VButton
import com.torviria.widget.dialog.d_2
import com.torviria.widget.scrollbar.VFastScrollView
import com.vivo.favorite.manager.KeyEventManager
import com.vivo.favorite.sdk.R
import com.vivo.favorite.sdk.SdkApplication

import widget.DialogBuilder

import kotlin.math.min

/**
 * Keeping this state in a Kotlin object means the fields are shared by every caller in the
 * process; a second showGuide call dismisses the first dialog before overwriting them.
 */
object GuideDialog {
    private const val TAG = "GuideDialog"

    /**
     * An Int zero used both as a margin and as the enter and exit animation ids for
     * overridePendingTransition, where 0 means no animation.
     */
    private const val OFFSET_0DP = 0
    /**
     * The float offsets are dp values; each use converts them with DisplayUtils.dpToPx, so the
     * pixel result follows screen density.
     */
    private const val OFFSET_11DP = 11f
    private const val OFFSET_16DP = 16f
    private const val OFFSET_28DP = 28f
    private const val OFFSET_41DOT2DP = 41.2f
    private const val OFFSET_59DOT2DP = 59.2f
    private const val OFFSET_84DP = 84f
    private const val OFFSET_157DP = 157f

    /**
     * Same value as ViewGroup.LayoutParams.WRAP_CONTENT; passed to DialogBuilder, and used in
     * sizeScrollView as the height for types with no fixed content height.
     */
    private const val DIALOG_INIT_HEIGHT_WRAP_CONTENT = -2

    /**
     * The dialog built by the latest showGuide; most click listeners dismiss through this field,
     * so after a new showGuide they act on the new dialog.
     */
    private var dialog: Dialog? = null
    /**
     * Only one manager is held; attachDialogListeners unregisters the previous one before creating
     * the next, and LottieDismissListener and releaseKeyEventManager unregister it without
     * clearing the field.
     */
    private var keyEventManager: KeyEventManager? = null
    /**
     * Overwritten on every showGuide, set to null when no callback is given; agree and cancel on
     * authorize dialogs, and back or power on FUNCTION_GUIDE, call it.
     */
    private var dismissCallback: DismissCallback? = null
    private var dialogType: DialogType? = null
    /**
     * Filled by initDialogData from dialogType and applied to the real button views in
     * bindDialogActions, where their listeners replace the ones given to DialogBuilder.
     */
    private var positiveButton: ResourceHelper.ClickListenerPair? = null
    private var negativeButton: ResourceHelper.ClickListenerPair? = null
    private var lottieFileName: String? = null
    /**
     * True whenever the metadata support switch is off; otherwise it mirrors
     * LongPressGuideUtils.isVTouchMainSwitchOpen. Titles, buttons, window type and
     * KeyEventDismissCallback branch on it.
     */
    private var vtouchSupported = false

    // ========================
    // Entry point
    // ========================

    @JvmStatic
    @JvmOverloads
    fun showGuide(context: Context, type: DialogType, callback: DismissCallback? = null) {
        // Any dialog left from an earlier call is dismissed before the fields are overwritten; an
        // exception from dismiss is logged so the new dialog is still built.
        dialog?.run {
            try {
                if (isShowing) {
                    FavoriteLog.debug(TAG, "dialog is showing, dismiss")
                    dismiss()
                }
            } catch (ex: Exception) {
                FavoriteLog.error(TAG, "dialog dismiss ex : ", ex)
            }
        }

        // Stored before initDialogData, sizeScrollView and playGuideAnimation, which read the
        // field rather than a parameter.
        dialogType = type

        dismissCallback = callback

        // Must be computed before initDialogData, whose INTRODUCE_VTOUCH branch chooses the
        // buttons from this flag.
        vtouchSupported = if (MetaDataUtils.isVTouchSupportSwitch()) {
            LongPressGuideUtils.isVTouchMainSwitchOpen
        } else {
            true
        }

        // Sets positiveButton, negativeButton and lottieFileName; playGuideAnimation below plays
        // the file chosen here.
        initDialogData(context)

        val contentView = View.inflate(context, R.layout.dialog_favorite_guide_base, null)
        val animationView = contentView.findViewById<LottieAnimationView>(R.id.lottie_base_guide_video)
        val lottieAnimationViewBg = contentView.findViewById<View>(R.id.view_lottie_base_guide_video_bg)

        // Fixes the scroll area height before the dialog is built; the height rule is in
        // sizeScrollView.
        sizeScrollView(context, contentView)

        val subtitleView = contentView.findViewById<TextView>(R.id.tv_base_guide_subtitle)
        val contentTextView = contentView.findViewById<TextView>(R.id.tv_base_guide_content)
        val introductionView = contentView.findViewById<TextView>(R.id.tv_base_guide_authorize_introduction)

        val dialogBuilder = DialogBuilder(context, DIALOG_INIT_HEIGHT_WRAP_CONTENT)
        // Only the three guide types play an animation; other types leave the animation views as
        // the layout has them.
        playGuideAnimation(animationView, lottieAnimationViewBg)

        applyDialogTitle(type, dialogBuilder)

        dialogBuilder.setView(contentView)
        // These listeners only dismiss; once the dialog is created, bindDialogActions sets View
        // click listeners on the same button views from positiveButton and negativeButton,
        // replacing the click handler those buttons had.
        dialogBuilder.setPositiveButton(R.string.agree, AgreeDismissListener)
        dialogBuilder.setNegativeButton(R.string.authorize_dialog_cancel, CancelDismissListener)

        dialog = dialogBuilder.build()
        ReflectDialogHelper.setDialogWindowSlide(dialog, false)
        // create() is called before show() so the button views exist and can be fetched now;
        // AlertDialog.getButton returns null until the dialog is created.
        dialog?.create()

        dialog?.let { createdDialog ->
            var positiveButtonView: View? = null
            var negativeButtonView: View? = null
            // Button views are fetched per dialog class; for any other class both stay null, and
            // every later use goes through safe calls, so the buttons keep the builder's text and
            // listeners.
            when (createdDialog) {
                is d_2 -> {
                    positiveButtonView = createdDialog.c(-1)
                    negativeButtonView = createdDialog.c(-2)
                }

                is AlertDialog -> {
                    positiveButtonView = createdDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    negativeButtonView = createdDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                }
            }

            // With the switch on, the introduction offers only the negative button, so the
            // positive one is removed from the layout.
            if (dialogType == DialogType.INTRODUCE_VTOUCH && vtouchSupported) {
                positiveButtonView?.visibility = View.GONE
            }

            // Fills the body for the current type and puts the stored button texts and listeners
            // on the fetched views.
            bindDialogActions(
                context,
                animationView,
                lottieAnimationViewBg,
                subtitleView,
                contentTextView,
                introductionView,
                positiveButtonView,
                negativeButtonView
            )
        }

        // Outside taps do not close it, so it ends only through its buttons, the key listeners or
        // a dismiss call.
        dialog?.setCanceledOnTouchOutside(false)

        // A finishing Activity gets no dialog shown; the built dialog still sits in the dialog
        // field, with no key manager or dismiss listeners attached for it.
        if (context is Activity && context.isFinishing) {
            return
        }

        // When folded with an Activity context, transitions are turned off; otherwise
        // non-FUNCTION_GUIDE dialogs with the switch on get an overlay window type, which the
        // platform allows only with the draw-over-other-apps permission. FUNCTION_GUIDE and
        // switch-off dialogs keep the default window type.
        if (ScreenUtils.isFolded() && context is Activity) {
            context.overridePendingTransition(OFFSET_0DP, OFFSET_0DP)
        } else if (dialogType != DialogType.FUNCTION_GUIDE && vtouchSupported) {
            // TYPE_SYSTEM_ALERT is deprecated from API 26, where TYPE_APPLICATION_OVERLAY takes
            // its place.
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            dialog?.window?.setType(type)
        }

        FavoriteLog.debug(TAG, "show authorize dialog")
        reportBuriedPoint()

        // Attached last, so these listeners are the ones active when the dialog first appears;
        // this also registers a fresh KeyEventManager in place of any previous one.
        attachDialogListeners(context, dialog, animationView)

        dialog?.show()
    }

    // ========================
    // Click listeners
    // ========================

    object AgreeDismissListener : DialogInterface.OnClickListener {
        /**
         * Dismisses without calling dismissCallback.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Same dismiss-only behaviour as AgreeDismissListener, for the negative button.
     */
    object CancelDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Closes only the permission description dialog it is attached to; the guide dialog below
     * stays open.
     */
    object PermissionDesDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Dismisses the shared dialog field, not the clicked view's window; bindGestureGuide gives it
     * to the negative button.
     */
    object DismissDialogClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
        }
    }

    /**
     * Opens a settings activity in another package by explicit class name; only an Activity
     * context starts it, since the intent has no FLAG_ACTIVITY_NEW_TASK, and the dialog is
     * dismissed whether or not the launch worked.
     */
    class VtouchSettingClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent().apply {
                setClassName(
                    VivoConstants.AppPackages.vivoVtouchPackage,
                    "com.vivo.vtouch.ui.VTouchSettingActivity"
                )
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // An ActivityNotFoundException, for example when that package is absent, lands here
            // and is only logged.
            try {
                if (context is Activity) {
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "startActivity: Exception", e)
            }
            dialog?.dismiss()
        }
    }

    /**
     * Dismisses without calling dismissCallback; with the switch on it is the introduction's only
     * button.
     */
    object VtouchPermissionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
        }
    }

    /**
     * Cancel for the switch-off introduction; it dismisses only.
     */
    object CancelDismissClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.dismiss()
        }
    }

    /**
     * Starts the gesture settings action limited to this app's package; FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context start it. The report and dismiss run even when the launch
     * throws.
     */
    class GestureSettingClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent("com.vivo.favorite.ui.RecognizeGestureSettingActivity").apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                intent.setPackage(context.packageName)
                context.startActivity(intent)
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "GESTURE_GUIDE " + e.message + ": ")
            }
            CommonCollectData.reportFavoriteAction(
                "1",
                ResourceHelper.getString(R.string.buried_dialog_gesture_setting),
                ResourceHelper.getString(R.string.buried_btn_gesture_set)
            )
            dialog?.dismiss()
        }
    }

    /**
     * Reports the cancel and dismisses; dismissCallback is not called.
     */
    object GestureCancelClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            CommonCollectData.reportFavoriteAction(
                "1",
                ResourceHelper.getString(R.string.buried_dialog_gesture_setting),
                ResourceHelper.getString(R.string.buried_btn_cancel)
            )
            dialog?.dismiss()
        }
    }

    /**
     * The setup block, which enables and authorizes the feature, starts the upgrade SDK and
     * tracker and saves a record, is handed to TaskExecutor.executeFunction; the report,
     * initHttpDns, dismiss and callback that follow do not wait on any result from it.
     */
    object AgreeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            TaskExecutor.executeFunction {
                FavoriteSwitchPrefsUtil.enableFavorite()
                FavoriteSwitchPrefsUtil.authorizeFavorite()
                UpgradeUtils.initUpgradeSdk()
                VCodeDataUtils.initTracker()

                // The simple name resolves to GuideDialog and is saved as the record's source.
                val classSimpleName = GuideDialog::class.java.simpleName
                BuriedLogger.saveRecord(1, classSimpleName)
            }

            CommonCollectData.reportFavoriteAction(
                "1",
                ResourceHelper.getString(R.string.buried_dialog_authorize),
                ResourceHelper.getString(R.string.buried_btn_agree)
            )

            VCodeDataUtils.initHttpDns()

            dialog?.dismiss()
            // Called with the default dismiss = true.
            dismissCallback?.dismissDialog()
        }
    }

    /**
     * Declining reports the cancel and still calls dismissCallback with the same default argument
     * as agreeing, so the callback alone cannot tell the two outcomes apart.
     */
    object AuthorizeCancelListener : View.OnClickListener {
        override fun onClick(v: View?) {
            CommonCollectData.reportFavoriteAction(
                "1",
                ResourceHelper.getString(R.string.buried_dialog_authorize),
                ResourceHelper.getString(R.string.buried_btn_cancel)
            )
            dialog?.dismiss()
            dismissCallback?.dismissDialog()
        }
    }

    /**
     * onClick passes the seven views to bindGestureGuide in constructor order, so the order given
     * at construction decides which view each step changes.
     */
    class GestureGuideClickListener(
        private val animationView: LottieAnimationView?,
        private val bgView: View?,
        private val subtitleView: TextView?,
        private val contentView: TextView?,
        private val introView: TextView?,
        private val positiveView: View?,
        private val negativeView: View?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            bindGestureGuide(
                animationView,
                bgView,
                subtitleView,
                contentView,
                introView,
                positiveView,
                negativeView
            )
        }
    }

    /**
     * Tapping the linked app name in the gesture instructions turns the open dialog into the
     * favorite introduction page, rewriting the views captured when the span was made.
     */
    class FavoriteGuideSpan(
        private val animationView: LottieAnimationView?,
        private val bgView: View?,
        private val subtitleView: TextView?,
        private val contentView: TextView?,
        private val introView: TextView?,
        private val positiveView: View?,
        private val negativeView: View?
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            bindFavoriteGuideViews(
                animationView,
                bgView,
                subtitleView,
                contentView,
                introView,
                positiveView,
                negativeView
            )
        }

        /**
         * Overrides the default without calling super, so ClickableSpan applies neither its link
         * colour nor an underline; any colour must come from elsewhere.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * Same as FavoriteGuideSpan, but switches to the vtouch introduction page.
     */
    class VtouchGuideSpan(
        private val animationView: LottieAnimationView?,
        private val bgView: View?,
        private val subtitleView: TextView?,
        private val contentView: TextView?,
        private val introView: TextView?,
        private val positiveView: View?,
        private val negativeView: View?
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            bindVtouchGuideViews(
                animationView,
                bgView,
                subtitleView,
                contentView,
                introView,
                positiveView,
                negativeView
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    // ========================
    // Key & lifecycle listeners
    // ========================

    class BackKeyListener(
        private val animationView: LottieAnimationView?,
        private val bgView: View?,
        private val subtitleView: TextView?,
        private val contentView: TextView?,
        private val introView: TextView?,
        private val positiveView: View?,
        private val negativeView: View?
    ) : DialogInterface.OnKeyListener {
        /**
         * Set while an introduction page is shown, so back returns to the gesture guide instead of
         * closing. The listener removes itself first; since onKey sees both key down and key up,
         * only the first back event triggers the swap, and later ones are no longer routed here.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                FavoriteLog.debug(TAG, "setOnKeyListener KEYCODE_BACK")
                GuideDialog.dialog?.setOnKeyListener(null)
                bindGestureGuide(
                    animationView,
                    bgView,
                    subtitleView,
                    contentView,
                    introView,
                    positiveView,
                    negativeView
                )
                // Consuming the event keeps it from the dialog's default back handling, which
                // would cancel it.
                return true
            }
            return false
        }
    }

    /**
     * Attached to each dialog by attachDialogListeners and reacts to down and up events alike; it
     * dismisses the dialog it was built for. The FUNCTION_GUIDE check reads the shared dialogType,
     * so a permission description dialog opened from FUNCTION_GUIDE also calls dismissCallback.
     */
    class DismissKeyListener(private val dialog: Dialog) : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            FavoriteLog.debug(TAG, "key code = $keyCode")
            // Back and power are consumed; other keys go to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_POWER) {
                this.dialog.dismiss()
                if (dialogType == DialogType.FUNCTION_GUIDE) {
                    dismissCallback?.dismissDialog()
                }
                return true
            }
            return false
        }
    }

    /**
     * Dismisses on every event except the keep codes for the current vtouchSupported value: with
     * it on only EVENT_KEEP_WITH_VTOUCH keeps the dialog, with it off either WITHOUT code does. It
     * returns false in every case.
     */
    class KeyEventDismissCallback(private val dialog: Dialog?) : KeyEventManager.KeyEventCallback {
        override fun onKeyEvent(event: Int): Boolean {
            FavoriteLog.debug(TAG, "event = $event")
            try {
                if (vtouchSupported) {
                    if (event != KeyEventManager.EVENT_KEEP_WITH_VTOUCH) {
                        dialog?.dismiss()
                    }
                } else {
                    if (event != KeyEventManager.EVENT_KEEP_WITHOUT_VTOUCH &&
                        event != KeyEventManager.EVENT_ALSO_KEEP_WITHOUT_VTOUCH
                    ) {
                        dialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "dialog dismiss ex : ", e)
            }
            return false
        }
    }

    /**
     * Runs on every dismissal: it unregisters whichever manager the shared field holds at that
     * moment and pauses the animation.
     */
    class LottieDismissListener(private val animationView: LottieAnimationView?) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            keyEventManager?.unregister()
            FavoriteLog.error(TAG, "----dialog dismiss-----")
            animationView?.pauseAnimation()
        }
    }

    /**
     * Resumes the animation each time the dialog shows; with a null view, as for the permission
     * dialog, it only logs.
     */
    class LottieShowListener(private val animationView: LottieAnimationView?) : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            FavoriteLog.error(TAG, "----dialog onShow-----")
            animationView?.resumeAnimation()
        }
    }

    interface DismissCallback {
        /**
         * dismiss defaults to true, and every call in this object uses that default.
         */
        fun dismissDialog(dismiss: Boolean = true)
    }

    // ========================
    // Spans
    // ========================

    class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
        /**
         * Opens the privacy policy within this app's package without FLAG_ACTIVITY_NEW_TASK, so
         * with a non-Activity context the platform throws, and the catch only logs.
         */
        override fun onClick(widget: View) {
            val privacyIntent = Intent("com.vivo.favorite.ui.PrivacyPolicy").apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            try {
                privacyIntent.setPackage(context.packageName)
                context.startActivity(privacyIntent)
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "mPositiveButtonClickablePair " + e.message + ": ")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    class PrivacyPolicyIntentSpan(private val context: Context) : ClickableSpan() {
        /**
         * Used by FUNCTION_GUIDE; it adds a source extra and FLAG_ACTIVITY_NEW_TASK, so a
         * non-Activity context can also start it.
         */
        override fun onClick(widget: View) {
            try {
                val intent = Intent("com.vivo.favorite.ui.PrivacyPolicy").apply {
                    putExtra("source", "intent_source_guide_dialog")
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                }
                intent.setPackage(context.packageName)
                context.startActivity(intent)
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "privacy policy jump failed", e)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    class PermissionDesSpan(private val context: Context) : ClickableSpan() {
        /**
         * Opens the permission description as a second dialog over the guide.
         */
        override fun onClick(widget: View) {
            showPermissionDesc(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    class AppInfoSpan : ClickableSpan() {
        /**
         * Launches with the application context from SdkApplication, not the context the dialog
         * was built with.
         */
        override fun onClick(widget: View) {
            val context = SdkApplication.getInstance().getApplication()
            JoviLauncher.launch(context)
        }

        /**
         * Empty body without super, so the text gets neither the default link colour nor an
         * underline.
         */
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    // ========================
    // Guide binding & content
    // ========================

    private fun applyDialogTitle(type: DialogType, dialogBuilder: DialogBuilder) {
        // GESTURE_GUIDE and INTRODUCE_VTOUCH get a text title, with the introduction choosing it
        // by vtouchSupported and appending a full-width question mark when on; every other type
        // gets the app icon and no title here.
        when (type) {
            DialogType.GESTURE_GUIDE -> {
                dialogBuilder.setTitle(AppNameUtils.getFormattedString(R.string.vision_favorite_gesture_guide_setting))
            }

            DialogType.INTRODUCE_VTOUCH -> {
                if (vtouchSupported) {
                    dialogBuilder.setTitle(AppNameUtils.getFormattedString(R.string.what_is_vtouch) + "\uff1f")
                } else {
                    dialogBuilder.setTitle(AppNameUtils.getFormattedString(R.string.open_jovi_lens_dialog_title))
                }
            }

            // Authorize dialog types show the app icon
            else -> dialogBuilder.setIcon(R.mipmap.favorite_app_icon)
        }
    }

    /**
     * Fills the body for the current dialogType, then puts the text and listener of positiveButton
     * and negativeButton on the real button views, replacing what the builder set.
     */
    private fun bindDialogActions(
        context: Context,
        animationView: LottieAnimationView?,
        bgView: View?,
        subtitleView: TextView?,
        contentView: TextView?,
        introView: TextView?,
        positiveView: View?,
        negativeView: View?
    ) {
        // With a null dialogType no body is bound, but the buttons below still get the stored
        // pairs.
        dialogType?.let {
            when (it) {
                DialogType.FUNCTION_GUIDE -> {
                    // FUNCTION_GUIDE shows all three text views with fixed margins; each
                    // layoutParams cast assumes a RelativeLayout parent and throws
                    // ClassCastException otherwise.
                    subtitleView?.run {
                        visibility = View.VISIBLE
                        textSize = 14f
                        FontWeightUtil.setFontWeight(subtitleView, "VIVO_55")
                        val subtitleParams = subtitleView.layoutParams as RelativeLayout.LayoutParams
                        subtitleParams.topMargin = DisplayUtils.dpToPx(OFFSET_16DP)
                        subtitleView.layoutParams = subtitleParams
                    }

                    contentView?.run {
                        visibility = View.VISIBLE
                        val contentViewParams = contentView.layoutParams as RelativeLayout.LayoutParams
                        contentViewParams.topMargin = DisplayUtils.dpToPx(12f)
                        contentView.layoutParams = contentViewParams
                    }

                    introView?.run {
                        visibility = View.VISIBLE
                        val introParamsBottomMargin = introView.layoutParams as RelativeLayout.LayoutParams
                        introParamsBottomMargin.bottomMargin = DisplayUtils.dpToPx(OFFSET_28DP)
                        introView.layoutParams = introParamsBottomMargin
                    }

                    // The content link is set only when the favorite card is supported; otherwise
                    // the content view keeps the layout's text.
                    val supportFavoriteCard =
                        CommonUtils.isFavoriteCardSupported(SdkApplication.getInstance().getApplication())
                    if (supportFavoriteCard) {
                        CommonUtils.setLinkText(
                            contentView,
                            R.string.viewed_jump_to_jovi,
                            ThemeUtils.getPrimaryColor(),
                            AppInfoSpan()
                        )
                    } else {
                        FavoriteLog.debug(TAG, "isSupportFavoriteCard is false")
                    }
                    // One message with two links, privacy policy and permission description, each
                    // bound to its own span.
                    ResourceHelper.setClickableText(
                        introView,
                        R.string.authorize_dialog_msg,
                        ThemeUtils.getPrimaryColor(),
                        ResourceHelper.ClickablePair(
                            R.string.favorite_privacy_policy,
                            PrivacyPolicyIntentSpan(context)
                        ),
                        ResourceHelper.ClickablePair(
                            R.string.favorite_permission_des,
                            PermissionDesSpan(context)
                        )
                    )
                }

                // The gesture guide gets black 14sp content and the instruction links, and
                // LongPressGuideUtils records that it was shown.
                DialogType.GESTURE_GUIDE -> {
                    contentView?.setTextColor(Color.BLACK)
                    contentView?.textSize = 14f
                    bindInstructionSpans(
                        animationView,
                        bgView,
                        subtitleView,
                        contentView,
                        introView,
                        positiveView,
                        negativeView
                    )
                    LongPressGuideUtils.setShowGestureGuide()
                }

                // The introduction hides the message line and fills the subtitle and content.
                DialogType.INTRODUCE_VTOUCH -> {
                    subtitleView?.visibility = View.VISIBLE
                    contentView?.visibility = View.VISIBLE
                    introView?.visibility = View.GONE
                    ResourceHelper.setTextOrHide(
                        subtitleView,
                        AppNameUtils.getFormattedString(R.string.long_press_to_trigger_vtouch)
                    )
                    // The tips template takes one argument, the smart screen label wrapped in
                    // straight double quotes.
                    val tips = String.format(
                        ResourceHelper.getString(R.string.long_press_to_trigger_vtouch_tips),
                        "\"${ResourceHelper.getString(R.string.vision_smart_screen)}\""
                    )
                    ResourceHelper.setTextOrHide(contentView, tips)
                }

                // Other authorize dialog types only link the privacy policy
                else -> {
                    ResourceHelper.setClickableText(
                        introView,
                        R.string.authorize_dialog_msg,
                        ThemeUtils.getPrimaryColor(),
                        ResourceHelper.ClickablePair(
                            R.string.favorite_privacy_policy,
                            PrivacyPolicySpan(context)
                        )
                    )
                }
            }
        }

        // VButton is matched before Button; a view of neither type keeps its text, and a null pair
        // sets a null text.
        fun setButtonText(buttonView: View?, pair: ResourceHelper.ClickListenerPair?) {
            when (buttonView) {
                is VButton -> buttonView.setText(pair?.text)
                is Button -> buttonView.text = pair?.text
            }
        }

        setButtonText(positiveView, positiveButton)
        // A null pair passes a null listener, which removes the button's click listener.
        positiveView?.setOnClickListener(positiveButton?.listener)

        setButtonText(negativeView, negativeButton)
        // Only the introduction recolours the negative button with the theme's primary colour.
        if (dialogType == DialogType.INTRODUCE_VTOUCH) {
            when (negativeView) {
                is VButton -> negativeView.setTextColor(ThemeUtils.getPrimaryColor())
                is Button -> negativeView.setTextColor(ThemeUtils.getPrimaryColor())
            }
        }
        negativeView?.setOnClickListener(negativeButton?.listener)
    }

    /**
     * Brings back the gesture guide page after an introduction page: it resets the title and
     * animation, hides the subtitle, rebuilds the instruction links, shows the positive button and
     * makes the negative button a black cancel.
     */
    private fun bindGestureGuide(
        animationView: LottieAnimationView?,
        bgView: View?,
        subtitleView: TextView?,
        contentView: TextView?,
        introView: TextView?,
        positiveView: View?,
        negativeView: View?
    ) {
        dialog?.setTitle(AppNameUtils.getFormattedString(R.string.vision_favorite_gesture_guide_setting))
        LottieUtils.playAnimation(animationView, bgView, "lottie_gesture_guide.json")
        subtitleView?.visibility = View.GONE
        bindInstructionSpans(
            animationView,
            bgView,
            subtitleView,
            contentView,
            introView,
            positiveView,
            negativeView
        )
        positiveView?.visibility = View.VISIBLE

        when (negativeView) {
            is VButton -> {
                negativeView.setText(ResourceHelper.getString(R.string.cancel))
                negativeView.setTextColor(Color.BLACK)
            }

            is Button -> {
                negativeView.text = ResourceHelper.getString(R.string.cancel)
                negativeView.setTextColor(Color.BLACK)
            }
        }
        // From now on the negative button only dismisses, without GestureCancelClickListener's
        // report.
        negativeView?.setOnClickListener(DismissDialogClickListener)
    }

    /**
     * Picks the button pairs and the animation file for dialogType, using night variants when
     * night mode is in use; a null type leaves all three fields as they were.
     */
    private fun initDialogData(context: Context) {
        FavoriteLog.debug(TAG, "dialogType =$dialogType")
        dialogType?.let {
            when (it) {
                DialogType.GESTURE_GUIDE -> {
                    positiveButton = ResourceHelper.ClickListenerPair(
                        R.string.gesture_guide_setting,
                        GestureSettingClickListener(context)
                    )
                    negativeButton =
                        ResourceHelper.ClickListenerPair(R.string.cancel, GestureCancelClickListener)
                    lottieFileName = if (CommonUtils.isNightModeUsed()) {
                        "lottie_gesture_guide_night.json"
                    } else {
                        "lottie_gesture_guide.json"
                    }
                }

                // With the switch on only the negative pair is set, labelled with the permission
                // button text; with it off the dialog offers open-settings and cancel.
                DialogType.INTRODUCE_VTOUCH -> {
                    if (vtouchSupported) {
                        negativeButton = ResourceHelper.ClickListenerPair(
                            R.string.favorite_permission_btn_text,
                            VtouchPermissionClickListener
                        )
                    } else {
                        positiveButton = ResourceHelper.ClickListenerPair(
                            R.string.to_open,
                            VtouchSettingClickListener(context)
                        )
                        negativeButton = ResourceHelper.ClickListenerPair(
                            R.string.cancel,
                            CancelDismissClickListener
                        )
                    }
                    lottieFileName = if (CommonUtils.isNightModeUsed()) {
                        "lottie_favorite_select_double_finger_night.json"
                    } else {
                        "lottie_favorite_select_double_finger.json"
                    }
                }

                // Authorize dialog types
                else -> {
                    positiveButton = ResourceHelper.ClickListenerPair(
                        R.string.agree,
                        AgreeClickListener
                    )
                    negativeButton = ResourceHelper.ClickListenerPair(
                        R.string.authorize_dialog_cancel,
                        AuthorizeCancelListener
                    )
                    lottieFileName = if (CommonUtils.isNightModeUsed()) {
                        "how_to_favorite_link_merge_double_finger_night.json"
                    } else {
                        "how_to_favorite_link_merge_double_finger.json"
                    }
                }
            }
        }
    }

    /**
     * Turns the open dialog into an introduction page: it sets the title and animation, shows the
     * subtitle and content with 16dp top margins, hides introView and negativeView, and makes
     * positiveView a primary-coloured button. The positive click and the back key both return to
     * the gesture guide.
     */
    private fun bindGuideContent(
        title: String,
        animationView: LottieAnimationView?,
        bgView: View?,
        lottieFileName: String,
        subtitleView: TextView?,
        subtitleText: String,
        contentView: TextView?,
        contentText: String,
        introView: View?,
        positiveView: View?,
        negativeView: TextView?
    ) {
        dialog?.setTitle(title)
        LottieUtils.playAnimation(animationView, bgView, lottieFileName)
        subtitleView?.run {
            visibility = View.VISIBLE
            text = subtitleText
            val introParams = subtitleView.layoutParams as RelativeLayout.LayoutParams
            introParams.topMargin = DisplayUtils.dpToPx(OFFSET_16DP)
            subtitleView.layoutParams = introParams
        }
        negativeView?.visibility = View.GONE
        contentView?.run {
            visibility = View.VISIBLE
            val contentViewParams = contentView.layoutParams as RelativeLayout.LayoutParams
            contentViewParams.topMargin = DisplayUtils.dpToPx(OFFSET_16DP)
            contentView.layoutParams = contentViewParams
            text = contentText
            setTextColor(ResourceHelper.getColor(R.color.introduce_content_color))
        }
        introView?.visibility = View.GONE

        // VButton gets the resolved string, while Button takes the resource id directly.
        when (positiveView) {
            is VButton -> {
                positiveView.setText(ResourceHelper.getString(R.string.favorite_permission_btn_text))
                positiveView.setTextColor(ThemeUtils.getPrimaryColor())
            }

            is Button -> {
                positiveView.setText(R.string.favorite_permission_btn_text)
                positiveView.setTextColor(ThemeUtils.getPrimaryColor())
            }
        }

        // Replaces the previous positive listener; the views are captured now so the gesture guide
        // can be rebuilt later.
        positiveView?.setOnClickListener(
            GestureGuideClickListener(
                animationView,
                bgView,
                subtitleView,
                negativeView,
                contentView,
                introView,
                positiveView
            )
        )
        // Replaces the DismissKeyListener from attachDialogListeners, so back no longer closes the
        // dialog on this page and power is no longer consumed by a listener here.
        dialog?.setOnKeyListener(
            BackKeyListener(
                animationView,
                bgView,
                subtitleView,
                negativeView,
                contentView,
                introView,
                positiveView
            )
        )
    }

    /**
     * Sets introView's bottom margin to 41.2dp, then hands the favorite page's title, animation
     * and texts to bindGuideContent.
     */
    private fun bindFavoriteGuideViews(
        animationView: LottieAnimationView?,
        bgView: View?,
        subtitleView: TextView?,
        contentView: TextView?,
        introView: TextView?,
        positiveView: View?,
        negativeView: View?
    ) {
        introView?.run {
            val introViewParams = introView.layoutParams as RelativeLayout.LayoutParams
            introViewParams.bottomMargin = DisplayUtils.dpToPx(OFFSET_41DOT2DP)
            introView.layoutParams = introViewParams
        }
        bindGuideContent(
            AppNameUtils.getFormattedString(R.string.what_is_favorite),
            animationView,
            bgView,
            "how_to_favorite_link_merge_double_finger.json",
            subtitleView,
            ResourceHelper.getString(R.string.long_press_to_trigger_favorite),
            introView,
            ResourceHelper.getString(R.string.long_press_to_trigger_favorite_tips),
            positiveView,
            negativeView,
            contentView
        )
    }

    /**
     * Sets introView's bottom margin to 59.2dp, then hands the vtouch page's title, animation and
     * texts to bindGuideContent.
     */
    private fun bindVtouchGuideViews(
        animationView: LottieAnimationView?,
        bgView: View?,
        subtitleView: TextView?,
        contentView: TextView?,
        introView: TextView?,
        positiveView: View?,
        negativeView: View?
    ) {
        introView?.run {
            val gestureGuideTipViewParams =
                introView.layoutParams as RelativeLayout.LayoutParams
            gestureGuideTipViewParams.bottomMargin = DisplayUtils.dpToPx(OFFSET_59DOT2DP)
            introView.layoutParams = gestureGuideTipViewParams
        }
        bindGuideContent(
            AppNameUtils.getFormattedString(R.string.what_is_vtouch),
            animationView,
            bgView,
            "lottie_favorite_select_double_finger.json",
            subtitleView,
            AppNameUtils.getFormattedString(R.string.long_press_to_trigger_vtouch),
            introView,
            AppNameUtils.getFormattedString(R.string.long_press_to_trigger_vtouch_tips),
            positiveView,
            negativeView,
            contentView
        )
    }

    /**
     * Shows the content view with a 16dp top and 28dp bottom margin and hides introView. It then
     * writes the gesture instruction with two links, one on the label from
     * AppNameUtils.getVtouchLabel and one on the app name, each opening its introduction page. New
     * spans are made on each call.
     */
    private fun bindInstructionSpans(
        animationView: LottieAnimationView?,
        bgView: View?,
        subtitleView: TextView?,
        contentView: TextView?,
        introView: TextView?,
        positiveView: View?,
        negativeView: View?
    ) {
        contentView?.visibility = View.VISIBLE
        introView?.visibility = View.GONE
        contentView?.run {
            val contentViewParams = contentView.layoutParams as RelativeLayout.LayoutParams
            contentViewParams.bottomMargin = DisplayUtils.dpToPx(OFFSET_28DP)
            contentViewParams.topMargin = DisplayUtils.dpToPx(OFFSET_16DP)
            contentView.layoutParams = contentViewParams
        }

        ResourceHelper.setClickableText(
            contentView,
            R.string.gesture_guide_setting_instruction,
            ThemeUtils.getPrimaryColor(),
            ResourceHelper.ClickablePair(
                AppNameUtils.getVtouchLabel(),
                VtouchGuideSpan(
                    animationView,
                    bgView,
                    subtitleView,
                    contentView,
                    introView,
                    positiveView,
                    negativeView
                )
            ),
            ResourceHelper.ClickablePair(
                R.string.favorite_app_name,
                FavoriteGuideSpan(
                    animationView,
                    bgView,
                    subtitleView,
                    contentView,
                    introView,
                    positiveView,
                    negativeView
                )
            )
        )
    }

    private fun playGuideAnimation(animationView: LottieAnimationView?, bgView: View?) {
        // True only for the three guide types; any other type, or null, just logs and leaves the
        // animation views untouched.
        val isAuthorizeGuideDialog =
            (dialogType == DialogType.FUNCTION_GUIDE) || (dialogType == DialogType.GESTURE_GUIDE) || (dialogType == DialogType.INTRODUCE_VTOUCH)
        if (isAuthorizeGuideDialog) {
            animationView?.visibility = View.VISIBLE
            bgView?.visibility = View.VISIBLE
            LottieUtils.playAnimation(animationView, bgView, lottieFileName)
        } else {
            FavoriteLog.debug(TAG, "not isAuthorizeGuideDialog$dialogType")
        }
    }

    /**
     * Builds a separate permission dialog that is never stored in the dialog field, so listeners
     * that dismiss through that field do not close it.
     */
    private fun showPermissionDesc(context: Context) {
        val dialogBuilder = DialogBuilder(context, -1)
        dialogBuilder.setTitle(ResourceHelper.getString(R.string.favorite_permission_des))
        val contentView = View.inflate(context, R.layout.dialog_permission_des, null)
        // The !! requires both rows in the layout; a missing id throws NullPointerException here.
        val devicePermissionView = contentView.findViewById<LinearLayout>(R.id.permission_device_status)!!
        val storagePermissionView = contentView.findViewById<LinearLayout>(R.id.permission_storage)!!
        val layoutParams = storagePermissionView.layoutParams as ViewGroup.MarginLayoutParams
        // When isAboveAndroidP holds, the device row is hidden and the storage row loses its top
        // margin; otherwise the device row shows and the storage row sits 11dp below it.
        if (CommonUtils.isAboveAndroidP()) {
            devicePermissionView.visibility = View.GONE
            layoutParams.topMargin = OFFSET_0DP
        } else {
            devicePermissionView.visibility = View.VISIBLE
            layoutParams.topMargin = DisplayUtils.dpToPx(OFFSET_11DP)
        }
        storagePermissionView.layoutParams = layoutParams
        dialogBuilder.setPositiveButton(R.string.favorite_permission_btn_text, PermissionDesDismissListener)
        dialogBuilder.setView(contentView)

        val permissionDesDialog = dialogBuilder.build()
        permissionDesDialog.create()
        val isActivity = context is Activity
        // A finishing Activity gets no dialog; this check runs after create().
        if (isActivity && (context as Activity).isFinishing) {
            return
        }
        // Unlike showGuide, the overlay type here does not depend on dialogType or
        // vtouchSupported.
        if (ScreenUtils.isFolded() && isActivity) {
            (context as Activity).overridePendingTransition(OFFSET_0DP, OFFSET_0DP)
        } else {
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            permissionDesDialog.window?.setType(type)
        }

        // A null animation view makes the show and dismiss listeners only log and unregister. This
        // call also unregisters the guide dialog's manager and puts this dialog's manager in the
        // shared field.
        attachDialogListeners(context, permissionDesDialog, null)

        FavoriteLog.debug(TAG, "show permission des dialog")
        permissionDesDialog.show()
    }

    /**
     * Sets the scroll area to full width and the smaller of a per-type content height and a limit
     * derived from screen height. The !! requires the scroll view in the layout.
     */
    private fun sizeScrollView(context: Context, contentView: View) {
        val scrollView = contentView.findViewById<VFastScrollView>(R.id.scroll_base_guide)!!
        scrollView.setScrollBarEnabled(true)
        // Integer arithmetic truncates; a 2000 px screen gives 4000 / 3 = 1333.
        val screenHeight2Of3 = ScreenUtils.getScreenHeight(context) * 2 / 3
        val topOffset = DisplayUtils.dpToPx(OFFSET_84DP)
        val bottomOffset = DisplayUtils.dpToPx(OFFSET_157DP)
        val barHeight = ScreenUtils.getDensityFallback()
        var contentHeight = DIALOG_INIT_HEIGHT_WRAP_CONTENT
        // Only FUNCTION_GUIDE and unfolded INTRODUCE_VTOUCH get a fixed content height; every
        // other case keeps the wrap-content value.
        when (dialogType) {
            DialogType.FUNCTION_GUIDE -> contentHeight = DisplayUtils.dpToPx(290f)

            DialogType.INTRODUCE_VTOUCH -> {
                if (!ScreenUtils.isFolded()) {
                    contentHeight = DisplayUtils.dpToPx(236f)
                }
            }

            else -> {}
        }
        // Two thirds of the screen, minus the bar value and the 84dp and 157dp allowances. At 3 px
        // per dp with a bar value of 0 on a 2400 px screen this gives 1600 - 252 - 471 = 877, so
        // FUNCTION_GUIDE's 870 px is used; on a 2000 px screen it gives 1333 - 723 = 610, and the
        // area shrinks to 610 px and scrolls.
        val diffHeight = screenHeight2Of3 - barHeight - topOffset - bottomOffset
        // For the wrap-content value -2, min keeps -2 whenever the limit is at least -2, so those
        // types wrap their content.
        val realHeight = min(contentHeight, diffHeight)
        FavoriteLog.debug(TAG, "diffHeight = $diffHeight, contentHeight = $contentHeight, realHeight = $realHeight")
        // The scroll view takes the full width and the computed height.
        scrollView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realHeight)
    }

    /**
     * Replaces the dialog's key, dismiss and show listeners and swaps in a new KeyEventManager
     * bound to this dialog; the previous one is unregistered first, so only the newest stays
     * registered through this field.
     */
    private fun attachDialogListeners(context: Context, dialog: Dialog?, animationView: LottieAnimationView?) {
        dialog?.setOnKeyListener(DismissKeyListener(dialog))
        keyEventManager?.unregister()
        keyEventManager = KeyEventManager(context, KeyEventDismissCallback(dialog), null)
        dialog?.setOnDismissListener(LottieDismissListener(animationView))
        dialog?.setOnShowListener(LottieShowListener(animationView))
    }

    /**
     * The reported name is the gesture setting label for GESTURE_GUIDE and the authorize label for
     * other non-null types; for INTRODUCE_VTOUCH or null, btnName keeps its initial value and is
     * still reported.
     */
    private fun reportBuriedPoint() {
        var btnName: String = ""
        when (dialogType) {
            DialogType.GESTURE_GUIDE -> btnName =
                ResourceHelper.getString(R.string.buried_dialog_gesture_setting)

            DialogType.INTRODUCE_VTOUCH, null -> {}

            else -> btnName =
                ResourceHelper.getString(R.string.buried_dialog_authorize)
        }
        CommonCollectData.reportFavoriteClick("1", btnName)
    }

    /**
     * Unregisters without clearing the field; LottieDismissListener or the next
     * attachDialogListeners may call unregister on the same instance again.
     */
    fun releaseKeyEventManager() {
        keyEventManager?.unregister()
    }
}
