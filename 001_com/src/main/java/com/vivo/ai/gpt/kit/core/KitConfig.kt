/*
 * Holds process-wide SDK parameters in one shared map: updateInitParams merges entries in,
 * resetParams clears them, and each getter returns "" for an absent key.
 */
package com.vivo.ai.gpt.kit.core

object KitConfig {
    /**
     * Exposed to Java as a static field.
     */
    @JvmField
    val initParams = HashMap<String, String>()

    /**
     * Returns the live map, so changes made through it alter the shared state.
     */
    fun getInitParams(): HashMap<String, String> = initParams
    val vCodeParams = HashMap<String, String>()
    const val APP_ID = "appId"
    const val APP_KEY = "appKey"
    const val VIVO_TOKEN = "vivoToken"
    const val OPEN_ID = "openId"
    const val VIVO_SWITCH_AGENT = "sys.agent.switch"
    const val VIVO_LLM_DISABLE = "ro.vendor.vivo.software.ai.llm.disable"

    fun isInitParamsEmpty(): Boolean {
        return initParams.isEmpty()
    }

    fun resetParams() {
        initParams.clear()
    }

    /**
     * Keys present in kitParams overwrite; keys only in initParams are kept.
     */
    fun updateInitParams(kitParams: HashMap<String, String>) {
        kitParams.entries.forEach {
            initParams[it.key] = it.value
        }
    }

    fun getAppID(): String {
       return initParams[APP_ID] ?: ""
    }

    fun getAppKey(): String {
        return initParams[APP_KEY] ?: ""
    }

    fun getVivoToken(): String {
        return initParams[VIVO_TOKEN] ?: ""
    }

    fun getOpenId(): String {
        return initParams[OPEN_ID] ?: ""
    }

    fun getProtocolVersion(): String {
        return initParams[KitConst.KitParamsKey.PROTOCOL_VERSION] ?: ""
    }
}
