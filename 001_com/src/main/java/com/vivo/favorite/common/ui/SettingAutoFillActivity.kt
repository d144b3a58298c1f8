/*
 * Settings screen that hosts SettingsAutoFillFragment. When InputMethodUtils reports a launch from
 * system settings (by the "from" extra) while autofill is unavailable, it hands off to a settings
 * activity in another package and finishes. agreeRequest forwards consent to the fragment.
 * installSuccess either posts a CopilotEvent through RxBus or shows the save prompt, depending on
 * the Copilot authorization state.
 */
package com.vivo.favorite.common.ui

import android.content.Intent
import android.os.Bundle
import app.AppContext
import com.vivo.favorite.base.rx.RxBus
import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.common.R
import com.vivo.favorite.common.copilot.CopilotAuthReceiver
import com.vivo.favorite.common.copilot.CopilotEvent
import com.vivo.favorite.common.ui.fragment.SettingsAutoFillFragment
import com.vivo.favorite.common.utils.InputMethodUtils
import com.vivo.favorite.common.utils.SettingsUtils2
import com.vivo.vcodecommon.logcat.LogUtil

class SettingAutoFillActivity: BaseActivity() {
    private var settingsFragment: SettingsAutoFillFragment? = null
    private val TAG: String = "SettingAutoFillActivity"

    override fun isImmersive(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenDisplay()
        super.onCreate(savedInstanceState)
        val from = intent.getStringExtra("from")
        if(InputMethodUtils.isFromSystemSettings(from) && !SettingsUtils2.isAutoFillAvailable()) {
            openAutoFillSettings()
            // finish() does not leave onCreate, so the layout is still set and the fragment is
            // still looked up for the finishing activity.
            finish()
        }

        setContentView(R.layout.layout_activity_setting_autofill)
        // The non-null cast throws if the layout lacks this fragment or holds another type; the
        // field is nullable only because it starts as null.
        settingsFragment = supportFragmentManager.findFragmentById(R.id.fragment_settings_autofill) as SettingsAutoFillFragment
    }

    override fun onResume() {
        super.onResume()
        //手动恢复一次statusBar颜色
        refreshStatusBarIconColor()
    }

    private fun openAutoFillSettings() {
        LogUtil.d(TAG, "gotoSettingActivity")
        try {
            val intent = Intent()
            // Targets the package and action explicitly, and FLAG_ACTIVITY_NEW_TASK is required
            // because the start goes through the application context rather than this activity.
            intent.`package` = "com.vivo.favorite"
            intent.action = "com.vivo.favorite.ui.SettingActivity"
            val bundle = Bundle()
            bundle.putString(":settings:fragment_args_key", "vivo_remember_app_switch")
            intent.putExtra(":settings:show_fragment_args", bundle)
            intent.putExtra("from", "com.vivo.favorite")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AppContext.getContext().startActivity(intent)
        } catch (e: Exception) {
            // Failures are only logged, so onCreate still finishes the activity afterwards.
            LogUtil.e(TAG, "gotoSettingActivity exception:" + e.message)
        }
    }

    override fun agreeRequest() {
        super.agreeRequest()
        // Null only before onCreate assigns it; when set, the fragment prepares its settings once
        // consent is given.
        if (settingsFragment != null) {
            settingsFragment!!.onPrepareSettings()
        }
    }

    override fun installSuccess() {
        super.installSuccess()
        // The event is posted only while the user has neither authorized nor declined Copilot;
        // once either has happened, the save prompt is shown with false instead.
        if (!SettingsUtils2.isCopilotAuthorized(this) && !SettingsUtils2.isCopilotAuthDeclined(this)) {
            RxBus.get()
                .post(
                    CopilotEvent("TAG",
                    SettingsUtils2.COPILOT_EVENT_TYPE,
                    CopilotAuthReceiver.HIDE_STATUS,
                    SettingsUtils2.COPILOT_EVENT_EXTRA)
                )
        } else {
            showSavePropt(false)
        }
    }
}
