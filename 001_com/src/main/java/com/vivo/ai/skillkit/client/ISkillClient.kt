/*
 * Defines synchronous and asynchronous skill call entry points, backed by one lazily created
 * shared instance.
 */
package com.vivo.ai.skillkit.client

import android.content.Context
import android.os.Bundle

interface ISkillClient {
    fun syncCall(cmdJson: String?, info: Bundle?, isThrowError: Boolean): Bundle?
    fun asyncCall(
        cmdJson: String?,
        info: Bundle? = null,
        callback: SkillCallback,
        isThrowError: Boolean = false
    ): SkillRequest?
    companion object {
        private var instance: ISkillClient? = null

        fun getInstance(appContext: Context): ISkillClient {
            // The first call builds and caches SkillClientImpl; later calls return that cached
            // client and ignore the context passed.
            return instance ?: SkillClientImpl(
                appContext
            ).also { instance = it }
        }

    }
}
