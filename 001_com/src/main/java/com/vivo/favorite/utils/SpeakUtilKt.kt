/*
 * Chooses a text-to-speech speaker key and checks whether the system AI service supports multiple
 * speakers. The speaker index comes from the system setting "voice_tone", which is read once,
 * cached and clamped, and then serves only as the default for a stored preference. getSpeaker uses
 * that index to pick from a two-entry list of voice keys that is built lazily.
 */
@file:JvmName("SpeakUtilKt")

package com.vivo.favorite.utils

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.vivo.favorite.UIApplication
import app.favorite.provider.AppConstants.SpeakerKeys
import app.galteria.PrefsBridge
import app.util.FavoriteLog
import app.util.PlatformUtils
import app.util.runSafely

private var speakers: ArrayList<String>? = null
/**
 * -1 means the system setting has not been read yet.
 */
private var speakerId: Int = -1

private val lock = Any()
fun getSpeaker(): String {
    // An index at or past the list size (2) yields an empty string instead of an out-of-range
    // access.
    return if (getSpeakerId() < getSpeakers().size) {
        getSpeakers()[getSpeakerId()]
    } else ""
}

fun getSpeakerId(): Int {
    // The setting is read only once; when it is missing, 0 is cached so the lookup is not retried.
    if (speakerId < 0) {
        try {
            speakerId = Settings.System.getInt(
                UIApplication.getInstance().application.contentResolver,
                "voice_tone"
            )
        } catch (e: Settings.SettingNotFoundException) {
            FavoriteLog.error("SpeakUtil", "SettingNotFoundException", e)
            speakerId = 0
        }
    }
    // Only 0 and 1 are valid for the two voice keys, so a setting of 3, for example, falls back to
    // 0.
    if (speakerId > 1) {
        speakerId = 0
    }
    val i = if (speakerId >= 0) speakerId else 0
    // A value stored under speakerKeyId takes precedence, and the system-derived index is used
    // only when nothing has been stored.
    return PrefsBridge.getInstance()
        .getIntFrom(SpeakerKeys.speakerKeyId, i, "initialization")
}

fun getSpeakers(): ArrayList<String> {
    if (speakers == null) {
        synchronized(lock) {
            // The second null check inside the lock stops two threads from both building the list.
            if (speakers == null) {
                speakers = ArrayList()
                speakers!!.add(SpeakerKeys.speakerKeyVoiceA)
                speakers!!.add(SpeakerKeys.speakerKeyVoiceB)
            }
        }
    }
    return speakers!!
}

fun isPackageInstalled(context: Context, packageName: String): Boolean {
    try {
        context.packageManager.getPackageInfo(packageName, 1)
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }
    return true
}

fun isSupportMultipleSpeakers(context: Context): Boolean {
    var isSupport = false
    runSafely {
        if (isPackageInstalled(
                context,
                "com.vivo.aiservice"
            )
        ) {
            val appInfo = context.packageManager.getApplicationInfo(
                "com.vivo.aiservice",
                PackageManager.GET_META_DATA
            )
            if (appInfo?.metaData != null) {
                // isSupport stays false unless the app is installed, has metadata and carries this
                // flag as true.
                isSupport = appInfo.metaData["aiservice.support.tts"] as Boolean
            }
        }
    }
    FavoriteLog.debug("SpeakUtil", "--isSupportMultipleSpeakers --$isSupport")
    return isSupport
}

fun isNetworkOffline(): Boolean = !PlatformUtils.isOverseas()
