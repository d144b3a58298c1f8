/*
 * Reports whether the assistant may be used on the device, and tells one registered observer when
 * the secure setting behind that answer changes. isAgentSwitchEnable combines two
 * component-enabled checks with the secure setting. observeAgentSwitch caches the context and
 * registers a single shared ContentObserver proxy, but only when no observer is set; later calls
 * just swap the observer. The proxy recomputes the full state with the cached context and forwards
 * it. unobserveAgentSwitch unregisters the proxy and clears the observer, so the next observe call
 * registers again.
 */
package com.vivo.ai.gpt.kit.core.manager

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.AppInfoUtils
import com.vivo.ai.gpt.kit.websocket.cloud.IAgentSwitchObserver

object AgentSwitchManager {
    const val TAG = "AgentSwitchManager"

    /**
     * Only one observer is held. Whether it is null also tells observe and unobserve whether the
     * proxy is currently registered.
     */
    private var agentSwitchObserver: IAgentSwitchObserver? = null
    /**
     * Set only when the proxy gets registered, and never cleared by unobserveAgentSwitch. The
     * proxy needs it to recompute the state.
     */
    private var cachedAppContext: Context? = null

    /**
     * 判断助理在设备上是否能使用（是否在设置中开启）
     *
     * @param appContext context
     */
    fun isAgentSwitchEnable(appContext: Context): Boolean {
        // Without an application context the assistant is reported as unusable.
        if (appContext.applicationContext != null) {
            // 隐私声明
            val hasPrivacyNotice = AppInfoUtils.isComponentEnabled(appContext.applicationContext, "com.vivo.ai.gptagent",
                "com.vivo.ai.gptagent.support.privacy.notice")
            // switch
            val hasSwitch = AppInfoUtils.isComponentEnabled(appContext.applicationContext, "com.vivo.aiengine",
                "com.vivo.aiengine.support.switch.gptagent")

            // The setting is read only when both components are enabled. A missing setting
            // defaults to 1, which counts as enabled.
            val enableInSettings = when {
                hasPrivacyNotice && hasSwitch -> {
                    val privacyNoticeStatus = Settings.Secure.getInt(appContext.applicationContext.contentResolver,
                        "setupwizard_gptagent_status", 1)
                    privacyNoticeStatus != 0
                }
                else -> true
            }

            // When either component is disabled the result is true whatever the setting holds. For
            // example, both components enabled with the setting at 0 gives false, while one
            // component disabled with the setting at 0 gives true.
            return !hasPrivacyNotice || !hasSwitch || enableInSettings
        }

        return false
    }

    /**
     * 监听助理是否启用
     *
     * @param appContext context
     * @param observer 助理启用状态的观察者
     */
    fun observeAgentSwitch(appContext: Context, observer: IAgentSwitchObserver) {
        // Registration happens only for the first observer, so the proxy is never registered
        // twice.
        if (agentSwitchObserver == null) {
            cachedAppContext = appContext
            if (appContext.applicationContext != null) {
                appContext.applicationContext.contentResolver.registerContentObserver(
                    Settings.Secure.getUriFor("setupwizard_gptagent_status"),
                    false,
                    agentSwitchObserverProxy
                )
            }
        }
        // Replaced on every call, so the newest observer receives the callbacks.
        agentSwitchObserver = observer
    }

    /**
     * 取消监听助理是否启用
     *
     * @param appContext context
     */
    fun unobserveAgentSwitch(appContext: Context) {
        // Unregisters only while an observer is set, which matches the condition under which the
        // proxy was registered.
        if (agentSwitchObserver != null && appContext.applicationContext != null) {
            appContext.applicationContext.contentResolver.unregisterContentObserver(agentSwitchObserverProxy)
        }
        agentSwitchObserver = null
    }

    /**
     * 监听助理是否启用的代理
     */
    private val agentSwitchObserverProxy = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // Runs on the main thread because the proxy's Handler uses the main looper.
        override fun onChange(selfChange: Boolean) {
            if (cachedAppContext == null) {
                KitLogUtils.e(TAG, "agentSwitchEnable changed, however cachedAppContext is null")
            } else {
                // Re-evaluates the component checks too, not just the changed setting value, so
                // the observer always gets the combined result.
                val isEnable = isAgentSwitchEnable(cachedAppContext!!)
                KitLogUtils.i(TAG, "agentSwitchEnable changed, $isEnable")
                agentSwitchObserver?.onChange(isEnable)
            }
        }
    }

}
