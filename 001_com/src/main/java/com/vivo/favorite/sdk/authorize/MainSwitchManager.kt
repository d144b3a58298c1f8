/*
 * Shows a prompt to turn on the favorite feature when it is authorized but not yet active, and
 * ties every way out of that prompt to the caller. showMainSwitchDialog builds the dialog, keeps
 * it in currentDialog and calls bindDialogListeners before showing it. Those listeners route Back
 * and the home or recent keys reported by KeyEventManager to dismissing the dialog and finishing
 * an Activity context. The dismiss listener releases the KeyEventManager and clears currentDialog
 * only when it still refers to that same dialog. showMainSwitchDialogAndExit wraps
 * showMainSwitchDialog with a callback that finishes an Activity context on either button.
 */
package com.vivo.favorite.sdk.authorize

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.WindowManager
import app.util.FavoriteSwitchPrefsUtil
import app.util.FeatureUtils
import util.LogUtils
import com.vivo.favorite.manager.KeyEventManager
import com.vivo.favorite.sdk.R
import widget.DialogBuilder

/**
 * 主开关管理类，处理主开关相关的弹窗逻辑
 */
object MainSwitchManager {
    private const val TAG = "MainSwitchManager"

    /**
     * Holds the last dialog built until it is dismissed, so a repeated call can dismiss one that is
     * still showing before building the next.
     */
    private var currentDialog: Dialog? = null

    /**
     * Receives the button result: onOpenSettings after the settings launch is tried, onCancel
     * after the negative button has dismissed the dialog.
     */
    interface MainSwitchCallback {
        fun onOpenSettings()
        fun onCancel()
    }

    private class MainSwitchKeyListener(
        private val dialog: Dialog,
        private val context: Context
    ) : DialogInterface.OnKeyListener {
        /**
         * Consumes only Back: it dismisses the dialog, finishes an Activity context and returns
         * true so no default Back handling follows. Every other key returns false and is passed
         * on.
         */
        override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            LogUtils.debug(TAG, "key code = $keyCode")
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                if (context is Activity) {
                    context.finish()
                }
                return true
            }
            return false
        }
    }

    private class MainSwitchKeyEventCallback(
        private val dialog: Dialog?,
        private val context: Context
    ) : KeyEventManager.KeyEventCallback {
        /**
         * Acts only on the home and recent codes, by dismissing the dialog and finishing an
         * Activity context. It returns false in every case, including after a caught exception,
         * which is logged.
         */
        override fun onKeyEvent(keyCode: Int): Boolean {
            LogUtils.debug(TAG, "event = $keyCode")
            try {
                if (keyCode == KeyEventManager.HOME_KEY_EVENT || keyCode == KeyEventManager.RECENT_KEY_EVENT) {
                    dialog?.dismiss()
                    if (context is Activity) {
                        context.finish()
                    }
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "dialog dismiss ex : ", e)
            }
            return false
        }
    }

    private class MainSwitchDismissListener(private val manager: KeyEventManager) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface) {
            manager.release()
            // The dismiss callback may run after a later showMainSwitchDialog call has already
            // stored a newer dialog, so only a matching reference is cleared.
            if (currentDialog === dialogInterface) {
                currentDialog = null
            }
            LogUtils.debug(TAG, "----dialog dismiss-----")
        }
    }

    /**
     * Creates one KeyEventManager per dialog, and the dismiss listener bound here is the only
     * place that manager is released.
     */
    private fun bindDialogListeners(dialog: Dialog?, context: Context) {
        val manager = KeyEventManager(
            dialog?.context,
            MainSwitchKeyEventCallback(dialog, context),
            null
        )
        dialog?.setOnDismissListener(MainSwitchDismissListener(manager))
        dialog?.setOnKeyListener(MainSwitchKeyListener(dialog, context))
    }

    /**
     * 显示主开关弹窗并退出
     */
    @JvmStatic
    fun showMainSwitchDialogAndExit(context: Context) {
        // Both outcomes finish an Activity context, so the screen that asked for the prompt closes
        // whether the user goes to settings or cancels; a non-Activity context is left as is.
        showMainSwitchDialog(context, object : MainSwitchCallback {
            override fun onOpenSettings() {
                if (context is Activity) {
                    context.finish()
                }
            }

            override fun onCancel() {
                if (context is Activity) {
                    context.finish()
                }
            }
        })
    }

    /**
     * 显示主开关弹窗
     */
    @JvmStatic
    fun showMainSwitchDialog(context: Context, callback: MainSwitchCallback?) {
        // Prompts only when authorized and not active. For example, isFavoriteAuth true with
        // isFavoriteActive false shows the dialog, while an unauthorized state only logs.
        if (FavoriteSwitchPrefsUtil.isFavoriteAuth() && !FavoriteSwitchPrefsUtil.isFavoriteActive()) {
            // A dialog still showing from an earlier call is dismissed first, so the old one does
            // not stay on screen under the new one.
            currentDialog?.let {
                try {
                    if (it.isShowing) {
                        LogUtils.debug(TAG, "dialog is showing, dismiss")
                        it.dismiss()
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, "dialog dismiss ex : ", e)
                }
            }

            val builder = DialogBuilder(context, -2)
            builder.setIcon(R.mipmap.favorite_app_icon)
            builder.setTitle(R.string.to_open_favorite)
            builder.setMessage(R.string.open_favorite_tips)
            builder.setPositiveButton(R.string.to_open) { _, _ ->
                val intent = Intent()
                // Limits the action to this app's own package.
                intent.setPackage(context.packageName)
                intent.action = "com.vivo.favorite.ui.SettingActivity"
                // A non-Activity context has no task of its own, so startActivity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    LogUtils.error(TAG, "startActivity Exception: ", e)
                }
                // Runs even when startActivity threw, because that exception is caught and logged
                // above.
                callback?.onOpenSettings()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                try {
                    dialog?.dismiss()
                } catch (e: Exception) {
                    LogUtils.error(TAG, "dialog dismiss ex : ", e)
                }
                callback?.onCancel()
            }
            currentDialog = builder.create()
            currentDialog?.setCanceledOnTouchOutside(false)
            val isActivity = context is Activity
            // A finishing Activity returns here, before listeners are bound or the dialog is
            // shown.
            if (isActivity && (context as Activity).isFinishing) {
                return
            }
            LogUtils.debug(TAG, "showMainSwitchDialog")
            bindDialogListeners(currentDialog, context)
            // On a folded device with an Activity context, the window keeps its default type and
            // only the Activity's transition animation is turned off. Otherwise the window gets an
            // overlay type: TYPE_APPLICATION_OVERLAY from Android O on, TYPE_SYSTEM_ALERT before.
            if (FeatureUtils.isFolded() && isActivity) {
                (context as Activity).overridePendingTransition(0, 0)
            } else {
                val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                currentDialog?.window?.setType(type)
            }
            currentDialog?.show()
        } else {
            // The second flag is logged negated, so isFavoriteOpen reads true when the feature is
            // not active.
            LogUtils.debug(
                TAG, "isFavoriteAuth " + FavoriteSwitchPrefsUtil.isFavoriteAuth() +
                        " , isFavoriteOpen = " + !FavoriteSwitchPrefsUtil.isFavoriteActive()
            )
        }
    }
}
