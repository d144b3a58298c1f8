/*
 * Fetches an identifier string by type ("vaid", "oaid" or "aaid") from IdentifierManager, using
 * the shared KitContext context. It returns "" when the feature is unsupported, the type is
 * unknown, the value is empty or the lookup throws.
 */
package com.vivo.ai.gpt.kit.utils

import android.text.TextUtils

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.identifier.IdentifierManager

object IdentifierUtil {
    val instance: IdentifierUtil get() = this


    fun getVaid() = getIdentifier("vaid")

    fun getIdentifier(type: String): String {
        try {
            // On a device that is not supported, the method skips straight to the empty result.
            if (IdentifierManager.isSupported(KitContext.context)) {
                val identifier = when {
                    "vaid" == type -> {
                        IdentifierManager.getVAID(KitContext.context)
                    }
                    "oaid" == type -> {
                        IdentifierManager.getOAID(KitContext.context)
                    }
                    "aaid" == type -> {
                        IdentifierManager.getAAID(KitContext.context)
                    }
                    else -> {
                        // An unknown type yields null, which the emptiness check below treats as
                        // empty.
                        null
                    }
                }
                // TextUtils.isEmpty is true for null, so the !! is reached only with a non-null
                // value.
                if (!TextUtils.isEmpty(identifier)) {
                    return identifier!!
                }
            }

        } catch (e: Exception) {
            KitLogUtils.d("IdentifierUtil", "getVivoIdentifier: ${e.message}")
        }

        KitLogUtils.d("IdentifierUtil", "getVivoIdentifier empty: $type")

        return ""
    }
}
