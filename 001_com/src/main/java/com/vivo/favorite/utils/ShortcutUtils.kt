/*
 * Adds a home-screen shortcut to FavoriteMainActivity and checks whether one is already pinned. On
 * API 26 and later it asks ShortcutManager to pin the shortcut; on older releases it sends the
 * launcher's install-shortcut broadcast. Both paths start the same launcher intent with source
 * "desk". The pinned-state check runs on a coroutine from the object's own MainScope and delivers
 * its answer through ResultCallback.
 */
package com.vivo.favorite.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.text.TextUtils
import androidx.core.content.pm.ShortcutManagerCompat
import com.vivo.favorite.ui.FavoriteMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.util.FavoriteLog

/**
 * Delegating to MainScope lets queryPinnedShortcut call launch directly; each launch overrides the
 * dispatcher with IO.
 */
internal object ShortcutUtils : CoroutineScope by MainScope() {
    @JvmStatic
    fun createShortcut(context: Context, id: String, label: String, iconRes: Int) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
                val actionIntent = Intent(Intent.ACTION_MAIN).apply {
                    setClass(context, FavoriteMainActivity::class.java)
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    addFlags(268468224)
                    putExtra("source", "desk")
                }
                val icon = Icon.createWithResource(context, iconRes)
                // The id must be "favorite_shortcut" for hasPinnedShortcut to recognise the pinned
                // shortcut later.
                val pinShortcutInfo = ShortcutInfo.Builder(context, id).apply {
                    setIcon(icon)
                    setShortLabel(label)
                    setIntent(actionIntent)
                    setActivity(ComponentName("com.vivo.favorite", FavoriteMainActivity::class.java.name))
                }.build()
                // With a null callback no IntentSender fires after the user confirms, so this call
                // cannot tell whether pinning succeeded.
                shortcutManager.requestPinShortcut(pinShortcutInfo, null)
            } else {
                val shortcut = Intent("com.android.launcher.action.INSTALL_SHORTCUT").apply {
                    // Asks the launcher not to add a second icon when a shortcut with this name
                    // already exists.
                    putExtra("duplicate", false)
                    putExtra(Intent.EXTRA_SHORTCUT_NAME, label)
                    putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes))
                    val action = Intent(Intent.ACTION_MAIN).apply {
                        setClass(context, FavoriteMainActivity::class.java)
                        addCategory(Intent.CATEGORY_LAUNCHER)
                        // Uses the same flag combination as the API 26 branch, so both paths
                        // launch the activity in the same way.
                        addFlags(268468224)
                        putExtra("source", "desk")
                    }
                    putExtra(Intent.EXTRA_SHORTCUT_INTENT, action)
                }
                context.sendBroadcast(shortcut)
            }
        } catch (e: Exception) {
            // Any exception, such as a failed service cast or an invalid icon resource, is only
            // logged, and the caller gets no signal.
            FavoriteLog.error("ShortcutUtils", e.toString())
        }
    }

    @JvmStatic
    fun queryPinnedShortcut(context: Context, callback: ResultCallback) {
        launch(Dispatchers.IO) {
            // The callback runs on an IO thread, not the main thread, so callers that update the
            // UI must switch threads themselves.
            callback.onResult(hasPinnedShortcut(context))
        }
    }

    fun hasPinnedShortcut(ctx: Context): Boolean {
        // FLAG_MATCH_PINNED limits the result to this app's pinned shortcuts; the match below
        // compares only the shortcut id.
        val shortcuts = ShortcutManagerCompat.getShortcuts(ctx, ShortcutManagerCompat.FLAG_MATCH_PINNED)
        if (shortcuts.isNotEmpty()) {
            for (shortcut in shortcuts) {
                FavoriteLog.info("ShortcutUtils", "$shortcut${shortcut.id}")
                if (TextUtils.equals("favorite_shortcut", shortcut.id)) {
                    return true
                }
            }
        }
        return false
    }

    interface ResultCallback {
        fun onResult(pinned: Boolean)
    }
}
