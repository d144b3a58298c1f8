/*
 * Exposes the favorite service over Binder by implementing IFavoriteServer.Stub and forwarding
 * each call to the owning FavoriteApiKot. Most entry points first check the favorite switch and
 * the caller whitelist. They then either post a task object to HeavyWorker's worker thread or call
 * the owner's combined grab, save or scroll-shot helpers directly. Shared state lives in the
 * owner: saveTasks holds pending save timers keyed by the callback's binder, and favorites holds
 * grabbed favorites keyed by create time.
 */
package com.vivo.favorite.api.favorite

import android.text.TextUtils
import app.favorite.provider.AppConstants
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.ThreadUtils.getProcessName
import com.google.gson.Gson
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2
import com.vivo.favorite.services.IFavoriteRemoteCallback
import com.vivo.favorite.services.IFavoriteRemoteCallback2
import com.vivo.favorite.services.IFavoriteServer
import request.HeavyWorker
import kotlin.jvm.internal.Ref

/**
 * Holds no state of its own; every method reads or changes the owner's maps, context and helpers.
 */
class ExportBinder(private val owner: FavoriteApiKot) : IFavoriteServer.Stub() {
    val favoriteApi: FavoriteApiKot get() = owner

    override fun cancelGrabFavorite(callback: IFavoriteGrabFavoriteCallback?) {
        // When the switch is off or the caller is not whitelisted the call just returns, so the
        // client never hears back through its callback.
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive() || !this.owner.checkIsWhiteListCaller()) return
        val callpackage = getProcessName()
        FavoriteLog.info(owner.tag, "cancelGrabFavorite, callingPackage($callpackage)")
        // A null or dead callback ends the call before any work is queued.
        callback ?: return
        if (this.owner.clientThreadDead(callback)) {
            return
        }
        HeavyWorker.getInstance().postToWorker(StopGrabTask(this, callback))
    }

    override fun cancelGrabFavorite2(callback: IFavoriteGrabFavoriteCallback2?) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive() || !this.owner.checkIsWhiteListCaller()) return
        val callpackage = getProcessName()
        FavoriteLog.info(owner.tag, "cancelGrabFavorite2, callingPackage ($callpackage)")
        callback ?: return
        if (this.owner.clientThreadDead(callback)) {
            return
        }
        // Posts StopGrabAndClearTask, where cancelGrabFavorite posts StopGrabTask.
        HeavyWorker.getInstance().postToWorker(StopGrabAndClearTask(this, callback))
    }

    override fun deleteFavorite(
        key: String?,
        callback: IFavoriteRemoteCallback2?,
        time: Long
    ) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive() || !this.owner.checkIsWhiteListCaller()) return
        // Deletion runs on the worker thread, so this Binder call returns before anything is
        // deleted.
        HeavyWorker.getInstance().postToWorker(DeleteFavoriteTask(this, callback, key))
    }

    override fun deleteFavoriteByMd5(
        md5: String?,
        callback: IFavoriteRemoteCallback2?,
        time: Long
    ) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive() || !this.owner.checkIsWhiteListCaller()) return
        HeavyWorker.getInstance().postToWorker(DeleteFavoriteByMd5Task(owner, callback, md5))
    }

    override fun grabFavorite(
        callback: IFavoriteGrabFavoriteCallback?,
        needSave: Boolean,
        time: Long
    ) {
        val callpackage = getProcessName()
        FavoriteLog.info(
            owner.tag,
            "grabFavorite, callingPackage: $callpackage callback: ${callback == null},needSave($needSave)"
        )
        // This entry point checks the callback, the whitelist and the client thread, but not the
        // favorite switch. The logged callback flag is true when the callback is null.
        callback ?: return
        if (!this.owner.checkIsWhiteListCaller()) {
            return
        }
        if (this.owner.clientThreadDead(callback)) {
            return
        }
        // The task gets the process name read here, plus needSave and time.
        HeavyWorker.getInstance()
            .postToWorker(FavoriteGrabTask(owner, callpackage, callback, needSave, time))
    }

    override fun grabFavorite2(callback: IFavoriteGrabFavoriteCallback2?) {
        if (FavoriteSwitchPrefsUtil.isFavoriteActive() && owner.checkIsWhiteListCaller()) {
            // false selects the normal grab; grabFavoriteByVTouch passes true to the same helper.
            owner.grabFavoriteCombine(callback, false)
        } else {
            FavoriteLog.warn(owner.tag, "grabFavorite2: favorite switch closed")
        }
    }

    override fun grabFavoriteByVTouch(callback: IFavoriteGrabFavoriteCallback2?) {
        if (!owner.checkIsWhiteListCaller()) {
            return
        }
        // Skips the favorite-switch check that grabFavorite2 applies.
        owner.grabFavoriteCombine(callback, true)
    }

    override fun isFavoriteClosed(): Boolean {
        return !FavoriteSwitchPrefsUtil.isFavoriteActive()
    }

    override fun isFavoriteExists(url: String?): Boolean {
        return owner.isExists(url)
    }

    override fun saveFavorite(
        favoriteJson: String?,
        callback: IFavoriteRemoteCallback?,
        delay: Long
    ) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive() || !this.owner.checkIsWhiteListCaller()) {
            return
        }
        // Everything below runs on the worker thread, so the Binder call returns before the JSON
        // is parsed.
        HeavyWorker.getInstance().postToWorker {
            val callpackage = getProcessName()
            FavoriteLog.info(
                owner.tag,
                "saveFavorite start($callpackage)" + (callback == null)
                    .toString() + "," + callpackage.isEmpty() + ',' + favoriteJson
            )
            // An empty process name or missing JSON drops the request without any callback.
            if (callpackage.isNotEmpty() && favoriteJson != null) {
                if (this.owner.clientThreadDead(callback)) return@postToWorker
                var fav: Favorite? = null
                try {
                    fav = Gson().fromJson(
                        favoriteJson,
                        Favorite::class.java
                    )
                    // fav!! turns a null parse result, such as JSON "null", into an exception that
                    // the catch below handles.
                    val createTime: Long = fav!!.createTime
                    // A favorite already cached under the same create time replaces the parsed one
                    if (this.owner.favorites.containsKey(createTime.toString())) fav =
                        this.owner.favorites[createTime.toString()] as Favorite?
                } catch (e: java.lang.Exception) {
                    FavoriteLog.error(owner.tag, "saveFavorite", e)
                    // Only the three listed packages get a non-empty id; any other package passes
                    // an empty id to handleFFPM with its name. If nothing was parsed, the request
                    // ends at the null check below.
                    val fvrtId: String = when (callpackage) {
                        "com.android.bbkmusic" -> "10031_1_7"
                        AppConstants.AppPackages.hiboardPackage -> "10031_1_8"
                        "com.qiyi.video" -> "10031_1_9"
                        else -> ""
                    }
                    this.owner.handleFFPM(fvrtId, callpackage)
                }
                if (fav == null) return@postToWorker

                // Types 6 and 7 both become 7 and every other type becomes 8, e.g. 6 -> 7, 7 -> 7,
                // 3 -> 8.
                if (fav.type != 6 && fav.type != 7) fav.type = 8 else fav.type = 7
                // The save is deferred. The timer gets SaveFavoriteTask, the favorite wrapped in a
                // Ref, the calling package, and delay ms as its length, ticking every 1000 ms.
                val task = FavoriteSaveCountDownTimer(
                    SaveFavoriteTask(owner, callback),
                    Ref.ObjectRef<Favorite>().also { it.element = fav },
                    callpackage,
                    delay,
                    1000L
                )
                task.start()
                // Only a save with a callback is registered in saveTasks, keyed by the callback's
                // binder. A save without a callback cannot be looked up there.
                callback?.let {
                    this.owner.saveTasks.put(it.asBinder(), task)
                }
            }
        }
    }

    override fun saveFavorite2(
        favoriteRaw: String?,
        callback: IFavoriteRemoteCallback2?,
        delay: Long
    ) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteActive() || !this.owner.checkIsWhiteListCaller()) {
            FavoriteLog.warn(owner.tag, "saveFavorite2: favorite switch closed")
            return
        }
        // The explicit null test narrows favoriteRaw to a non-null String for saveFavoriteCombine;
        // empty strings are rejected as well.
        if (favoriteRaw == null || TextUtils.isEmpty(favoriteRaw)) {
            FavoriteLog.warn(owner.tag, "saveFavorite2: favoriteRaw is null")
            return
        }
        owner.saveFavoriteCombine(favoriteRaw, callback, delay, false)
    }

    override fun saveFavoriteByVTouch(
        favoriteRaw: String?,
        callback: IFavoriteRemoteCallback2?,
        delay: Long
    ) {
        // Checks the whitelist but not the favorite switch, and passes true to select the VTouch
        // path.
        if (favoriteRaw == null || TextUtils.isEmpty(favoriteRaw) || !owner.checkIsWhiteListCaller()) {
            FavoriteLog.warn(owner.tag, "saveFavoriteByVTouch: favorite is null")
            return
        }
        owner.saveFavoriteCombine(favoriteRaw, callback, delay, true)
    }

    override fun startScrollShotByVTouch() {
        if (!owner.checkIsWhiteListCaller()) {
            return
        }
        // true selects the VTouch scroll shot; startScrollShotSaveFavorite passes false.
        owner.scrollShotFavorite(owner.context, true)
    }

    override fun startScrollShotSaveFavorite() {
        if (!owner.checkIsWhiteListCaller()) {
            return
        }
        owner.scrollShotFavorite(owner.context, false)
    }

}
