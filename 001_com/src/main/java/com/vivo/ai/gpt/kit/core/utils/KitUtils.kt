/*
 * Reads an integer version from application meta-data under a fixed namespace and key, and logs it
 * before returning it.
 */
package com.vivo.ai.gpt.kit.core.utils

import android.content.Context
import com.vivo.ai.gptagent.taskmanager.util.Utils

object KitUtils {

    const val META_DATA_NAMESPACE = "com.vivo.ai.gptagent"
    const val META_DATA_KEY_VERSION = "com.vivo.ai.gptagent.agent.version"


    fun getGptAgentProVersion(context: Context): Int {
        val appContext = context.applicationContext
        // The application context is used for the lookup, with 0 passed as the default value.
        var version = Utils.getIntMetaData(appContext, META_DATA_NAMESPACE, META_DATA_KEY_VERSION, 0)

        KitLogUtils.d("KitUtils", "GPT Agent Pro Version = $version")
        return version
    }


}
