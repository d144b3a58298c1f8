package com.vivo.favorite.base.utils

import android.app.KeyguardManager
import android.content.Context
import android.os.UserManager
import app.AppContext

/**
 * Storage encryption and unlock state, for code that must not touch credential-encrypted storage
 * before the user unlocks.
 */
object DeviceStateUtils {
    /** File-based encryption is in use ("ro.crypto.type" is "file"). */
    @JvmStatic
    fun isFbe(): Boolean = "file" == SystemPropertiesUtils.getString("ro.crypto.type", "")

    /** The user has unlocked since boot, so credential-encrypted storage can be read. */
    @JvmStatic
    fun isUnLocked(): Boolean {
        val um = AppContext.getContext().getSystemService(Context.USER_SERVICE) as? UserManager
        return um?.isUserUnlocked ?: true
    }

    @JvmStatic
    fun isKeyguardLocked(): Boolean {
        val km = AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return km?.isKeyguardLocked ?: false
    }
}
