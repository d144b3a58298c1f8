/*
 * Routes incoming favorite-scheme URIs to the main list, a single favorite, or settings. Only
 * system-app callers are accepted, and only when both scheme and host match the constants below.
 * The "/favorites/" path loads a favorite by the createTime extra on a worker thread and picks a
 * screen from its classification. If no favorite matches, it falls back to the about page. Each
 * route forwards the source and come_from extras, and the routing screen finishes itself after
 * handing off.
 */
package com.vivo.favorite.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.vivo.favorite.dataaccess.DataAccessManager
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.utils.ClickUtils
import com.vivo.favorite.utils.FavoriteUtils
import request.HeavyWorker
import app.util.FavoriteLog
import app.util.SignatureUtils

class DeeplinkRouterActivity : Activity() {
    private val TAG = "DeeplinkRouterActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleDeeplink()
    }

    /**
     * Expected URI parts. "/favorites" and "/favorites/" are separate routes: the trailing slash
     * selects the lookup by creation time.
     */
    private val scheme = "favorite"
    private val host = "favorite.example"
    private val favoritesPath = "/favorites"
    private val favoritesSlashPath = "/favorites/"
    private val settingsPath = "/settings"

    fun handleDeeplink() {
        try {
            // Any caller that SignatureUtils does not report as a system app is logged and closed
            // without routing.
            if (intent != null && SignatureUtils.isCallerSystemApp(this)) {
                if (intent == null || intent.data == null) {
                    finish()
                }
                val data = intent.data
                val scheme = data?.scheme
                val host = data?.host
                val path = data?.path
                if (scheme == null) {
                    finish()
                }
                if (host == null) {
                    finish()
                }
                if (path == null) {
                    finish()
                }
                // A scheme or host mismatch finishes the activity and returns immediately.
                if (!(scheme == this.scheme)) {
                    finish()
                    return
                } else if (!(host == this.host)) {
                    finish()
                    return
                }
                if (path == favoritesPath) {
                    openMain()
                } else if (path == favoritesSlashPath) {
                    routeByCreateTime()
                } else if (path == settingsPath) {
                    openSettings()
                } else {
                    finish()
                }
            } else {
                FavoriteLog.error(TAG, "check error info:$intent")
                finish()
            }
        } catch (e: Exception) {
            // Exceptions are only logged; the activity is not finished on this path.
            FavoriteLog.error(TAG, "handleDeeplink: Exception", e)
        }
    }

    private fun openSettings() {
        try {
            val intent = Intent()
            intent.setClass(this, SettingActivity::class.java)
            intent.putExtra("source", getIntent().getStringExtra("source"))
            intent.putExtra("come_from", getIntent().getStringExtra("come_from"))
            // Passes the settings fragment argument key through so SettingActivity can receive it.
            intent.putExtra(":settings:fragment_args_key", getIntent().getStringExtra(":settings:fragment_args_key"))
            // The new task and clear top flags keep SettingActivity from stacking duplicate
            // copies.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "Exception", e)
        }
    }

    fun openMain() {
        try {
            val intent = Intent()
            intent.setClass(this, FavoriteMainActivity::class.java)
            intent.putExtra("source", getIntent().getStringExtra("source"))
            intent.putExtra("come_from", getIntent().getStringExtra("come_from"))
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "Exception", e)
        }
    }

    /**
     * Does not finish this activity itself; the caller in routeByCreateTime finishes afterwards.
     */
    fun openAboutFavorite(jumpIntent: Intent) {
        jumpIntent.setClass(this, AboutFavoriteActivity::class.java)
        jumpIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(jumpIntent)
    }

    fun routeByCreateTime() {
        HeavyWorker.getInstance().postToWorker {
            var createTime: Long = 0
            try {
                // A missing createTime extra reads as 0, and 0 is still used for the lookup.
                createTime = intent.getLongExtra("createTime", 0)
            } catch (e: Exception) {
                FavoriteLog.error(TAG, "Exception", e)
            }
            DataAccessManager.getInstance().rxDataAccessMaker.getFavoriteByCreateTime(
                createTime
            ).subscribe(
                { favoriteEntities ->
                    val favorite = favoriteEntities?.takeIf { it.size > 0 }?.get(0)
                    val intent = Intent()
                    try {
                        intent.putExtra(
                            "source", getIntent().getStringExtra("source")
                        )
                        intent.putExtra(
                            "come_from", getIntent().getStringExtra("come_from")
                        )
                    } catch (e: Exception) {
                        FavoriteLog.error(TAG, "Exception", e)
                    }
                    if (favorite != null) {
                        // Classification 3 opens the about page, 5 and 6 open the main screen with
                        // the openFile or openVideo action, and 7 opens music. Any other value
                        // opens the stored deeplink in its app when isWeiboEntity matches, or the
                        // detail screen otherwise.
                        when (favorite.classification) {
                            3 -> openAboutFavorite(intent)
                            // These branches receive the original incoming intent, not the one
                            // built above with forwarded extras.
                            5 -> FavoriteUtils.launchFavoriteMain(this, "openFile", favorite, getIntent())
                            6 -> FavoriteUtils.launchFavoriteMain(this, "openVideo", favorite, getIntent())
                            7 -> ClickUtils.openMusicEntity(this, favorite)

                            else -> if (isWeiboEntity(favorite)) {
                                FavoriteUtils.openDeepLinkInApp(this, favorite.deeplink, favorite.packageName)
                            } else {
                                openDetail(intent)
                            }
                        }
                    }
                    if (favorite == null) {
                        // No match opens the about page with about=setting.
                        intent.putExtra("about", "setting")
                        openAboutFavorite(intent)
                    }
                    // Finishes after every successful lookup, matched or not. The error callback
                    // only logs, so the activity stays open on failure.
                    finish()
                },
                { throwable -> FavoriteLog.error(TAG, "Throwable", throwable) })
        }
    }

    private fun isWeiboEntity(favorite: FavoriteEntity): Boolean {
        // Both conditions must hold: the exact package name and classification 0.
        return "com.sina.weibo" == favorite.packageName && favorite.classification == 0
    }

    fun openDetail(deepIntent: Intent) {
        try {
            deepIntent.setClass(this, DetailActivity::class.java)
            // Copies the lookup and notification extras from the incoming intent so DetailActivity
            // can load the same favorite.
            deepIntent.putExtra("createTime", getIntent().getLongExtra("createTime", 0L))
            deepIntent.putExtra("action_notification", getIntent().getBooleanExtra("action_notification", false))
            deepIntent.putExtra("packageName", getIntent().getStringExtra("packageName"))
            deepIntent.putExtra("isSpeakFavorite", getIntent().getBooleanExtra("isSpeakFavorite", false))
            if (TextUtils.equals(
                    "note", getIntent().getStringExtra("source")
                )
            ) {
                // Replaces the forwarded source "note" with "note_list", overwriting the value set
                // in routeByCreateTime.
                deepIntent.putExtra("source", "note_list")
            }
            startActivity(deepIntent)
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "Exception", e)
        }
    }
}
