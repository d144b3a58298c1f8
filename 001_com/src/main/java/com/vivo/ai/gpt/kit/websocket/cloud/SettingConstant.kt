/*
 * Groups string constants: two package names, two support-switch identifiers and one settings key.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

object SettingConstant {
    const val AIE_META_SWITCH_SUPPORT = "com.vivo.aiengine.support.switch.gptagent"
    const val GPTAGENT_META_SWITCH_SUPPORT = "com.vivo.ai.gptagent.support.privacy.notice"
    const val GPTAGENT_SETTINGS_SWITCH_KEY = "setupwizard_gptagent_status"
    const val PKG_GPTAGENT = "com.vivo.ai.gptagent"
    const val PKG_AIE = "com.vivo.aiengine"
}
