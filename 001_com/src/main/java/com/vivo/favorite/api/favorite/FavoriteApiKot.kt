/*
 * The service-side core of the favorite export API: it owns the binder handed to clients, built
 * from ExportBinder, and the state shared by the tasks that binder starts. Most entry points push
 * work onto HeavyWorker's worker thread and report back through binder callbacks, with
 * clientThreadDead deciding whether a client is still reachable. grabTasks, saveTasks and
 * favorites are concurrent maps that those tasks read and change from different threads; the timer
 * maps are keyed by the client callback's binder. isExists is the synchronous exception: it blocks
 * briefly on a latch that ExistsCheckTask releases.
 */
package com.vivo.favorite.api.favorite

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.IBinder
import android.os.IInterface
import android.text.TextUtils
import app.catcher.ContentCatcherManager
import app.thread.TaskExecutor
import app.util.ErrorReporter
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.FileUtils2
import app.util.MetaDataUtils
import app.util.FeatureUtils as ScreenUtils
import app.util.SignatureUtils
import app.util.ThreadUtils
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.ShotEvent
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.services.ExportApplication
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2
import com.vivo.favorite.services.IFavoriteRemoteCallback2
import com.vivo.favorite.support.scrollshot.ScrollShotFavoriteManager
import request.HeavyWorker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The ExportBinder is created once when the instance is constructed, and iBinder returns that same
 * object for the instance's whole life.
 */
class FavoriteApiKot(
    /** 上下文实例  */
    internal var context: Context,
) {


    /** 采集任务管理  */
    internal val grabTasks: MutableMap<IBinder, GrabCountDownTimer> = ConcurrentHashMap()

    /** 保存任务管理  */
    internal val saveTasks: MutableMap<IBinder, GrabCountDownTimer> = ConcurrentHashMap()


    /** 采集回调传递的收藏列表 */
    internal val favorites: MutableMap<String, Favorite> = ConcurrentHashMap()

    internal val contentCatcherManager = ContentCatcherManager.getInstance()


    /**
     * An instance copy of TAG, so that tasks in this package log under the same name through
     * favoriteApi.tag.
     */
    internal val tag = TAG


    /**
     * 是否白名单调用者
     */
    internal fun checkIsWhiteListCaller(): Boolean {
        // The signature check runs on every call, since each call may come from another app.
        val isWhiteListCaller = SignatureUtils.isTrustedApp(ExportApplication.instance.application)
        // A rejected caller is only logged here; acting on the false result is left to whoever
        // calls this method.
        if (!isWhiteListCaller) {
            FavoriteLog.error(tag, "check error : is not whiteListCaller")
        }
        return isWhiteListCaller
    }


    /**
     * 从收藏夹获取收藏
     * @param callback 服务回调实体
     */
    internal fun grabFavoriteCombine(callback: IFavoriteGrabFavoriteCallback2?, fromCombine: Boolean) {
        val callingPackage = ThreadUtils.getProcessName()
        FavoriteLog.info(tag, "grabFavoriteCombine, callingPackage: $callingPackage, callback: ${callback == null}, fromCombine: $fromCombine")
        // A null callback ends the call at once, because the grab results would have nowhere to
        // go; fromCombine is only logged.
        if (callback == null) {
            return
        }

        HeavyWorker.getInstance().postToWorker(GrabCombineTask(this, callingPackage, callback))
    }


    internal fun handleFFPM(url: String?, displayName: String?) {
        // Null or empty URLs are never reported, and that check is what makes the url!! below
        // non-null.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The URL and displayName go into the report message; a null displayName appears as the
        // text null through the string template.
        ErrorReporter.report("10031_1", url!!, 4, 1, "$displayName: failed to add content to favorite SDK")
    }

    internal fun isExists(url: String?): Boolean {
        // The count is one: whichever of ExistsSuccessAction or ExistsErrorAction runs releases
        // it.
        val countDownLatch = CountDownLatch(1)
        // A BooleanRef lets the worker task write its result back to this caller; it starts false,
        // so an early return or a timeout yields false.
        val exists = Ref.BooleanRef()
        exists.element = false
        HeavyWorker.getInstance().postToWorker(ExistsCheckTask(this, url, exists, countDownLatch))
        try {
            // Waits at most 100 ms and ignores whether the latch reached zero; if the query is
            // slower, false is returned while the task may still set found later.
            countDownLatch.await(100, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            FavoriteLog.debug(tag, "thread is interrupted")
            // Restores the interrupt flag that the catch cleared, so code further up the stack can
            // still see it.
            Thread.currentThread().interrupt()
        }
        return exists.element
    }

    /**
     * 通知客户端采集状态
     * @param code 采集状态码
     * @param value 采集的信息
     *
     */
    internal fun onGrabFavoriteAction(callback: IFavoriteGrabFavoriteCallback2?, code: Int, value: String?) {
        try {
            // Skips delivery when the callback is null or its binder no longer answers.
            if (clientThreadDead(callback)) {
                return
            }
            if (callback != null) {
                callback.onGrabFavoriteAction(code, value)
            }
        } catch (exception: Exception) {
            // Errors from the remote call, such as a RemoteException when the client dies between
            // the check and the call, are logged at debug level and dropped.
            FavoriteLog.debug(tag, exception.toString())
        }
    }

    /**
     * 保存收藏
     * @param favoriteJson 收藏对象
     */
    internal fun saveFavoriteCombine(favoriteJson: String?, callback: IFavoriteRemoteCallback2?, bundleType: Long, fromCombine: Boolean) {
        // Only queues the work; SaveFavoriteCombineTask receives the raw JSON, the callback,
        // bundleType and fromCombine as they are.
        HeavyWorker.getInstance().postToWorker(SaveFavoriteCombineTask(this, callback, favoriteJson, fromCombine, bundleType))
    }


    // 延迟截屏，保存为jpg文件
    private fun screenshot() {
        // Width and height are read for the focused display, so the capture matches the screen
        // that currently has focus.
        val displayId = ScreenUtils.getFocusedDisplayId(context)
        val width = ScreenUtils.getScreenWidthByDisplayId(displayId)
        val height = ScreenUtils.getScreenHeightByDisplayId(displayId)
        // The snowflake id names the jpg file and is also passed to ScreenshotTask, which ties
        // that file to the id.
        val snowId = SnowFlakeIdGenManager.getInstance().nextId()
        val file = FileUtils2.getPictureFile(context, snowId.toString() + ".jpg")
        val fileAbsolutePath = file.absolutePath

        // The display, size and file path are fixed before the delay, so the capture uses the
        // display that had focus when the request came in.
        TaskExecutor.postFunctionDelayed(200L) {
            // 延迟200ms后，执行截屏动作
            ScreenshotTask(this, width, height, displayId, fileAbsolutePath, snowId).invoke()
        }
    }

    /**
     * 操作长截屏收藏
     * @param activityContext 用于跳转弹框Activity
     * @param isScreenshot true:截屏收藏 false:模拟滚动长截屏收藏
     */
    internal fun scrollShotFavorite(activityContext: Context, isScreenshot: Boolean) {
        if (isScreenshot) {
            // 若未授权：则显示对应的弹窗；若已授权，则继续后续的操作
            if (!FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
                // Starting the auth dialog is a UI action, so it is posted to the main thread; the
                // extra marks the request as coming from the screenshot path.
                HeavyWorker.getInstance().postToMain {
                    FavoriteLog.debug(tag, "scrollShotFavorite: show favorite auth dialog")
                    val intent = Intent(activityContext, HoldDialogActivity::class.java)
                    intent.putExtra("intent_start_favorite_is_screenshot", true)
                    // NEW_TASK lets a context that is not an Activity start the dialog; CLEAR_TOP
                    // removes anything stacked above an existing HoldDialogActivity in its task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    activityContext.startActivity(intent)
                }
                // Nothing more runs for this request once the dialog has been started.
                return
            }
        } else {
            // 模拟滚动长截屏收藏需要判断收藏的激活开关
            if (!FavoriteSwitchPrefsUtil.isFavoriteActive()) {
                return
            }
        }

        // Everything after the gates runs on the worker thread; the receiver is registered before
        // the process-name and component checks, so it is registered even when they abort.
        HeavyWorker.getInstance().postToWorker {

            // 获取当前的callingPackageName 以及对应的component
            ScrollShotFavoriteManager.getInstance().registerReceiver()

            val callingPackageName = ThreadUtils.getProcessName()
            val tag = this.tag
            FavoriteLog.info(tag, "scrollShotFavorite start($callingPackageName)")
            if (callingPackageName.isEmpty()) {
                return@postToWorker
            }
            val manager = ContentCatcherManager.getInstance()
            // The component of the currently resumed app is the capture target; without one there
            // is nothing to capture.
            val component = manager.currentResumeComponent
            if (component == null) {
                FavoriteLog.warn(tag, "scrollShotFavorite: component is null ")
                return@postToWorker
            }


            if (isScreenshot) {
                if (MetaDataUtils.isContentCatcherSupportScreenshot()) {
                    // 支持截屏新功能
                    screenshot()
                } else {
                    // 不支持时，发送截屏事件
                    RxBus.getInstance().post(ShotEvent(component))
                }
            } else {
                // The component is recorded on the manager before the long-shot flow starts.
                ScrollShotFavoriteManager.getInstance().setSourceComponent(component)

                // 开启收藏长截屏流程
                ScrollShotFavoriteManager.getInstance().startScrollShot(activityContext)
            }
        }
    }


    /**
     * This is the binder returned to clients; it is always the single ExportBinder built for this
     * instance.
     */
    val iBinder: IBinder
        /**
         * 获取服务实体
         */
    get() = exportBinder

    // 构建服务实体
    private val exportBinder: IBinder = ExportBinder(this)

    /**
     * 客户端线程死掉
     */
    fun clientThreadDead(callback: IInterface?): Boolean {
        // A null callback counts as dead, so callers can treat the missing and the unreachable
        // client with one check.
        if (callback == null) {
            return true
        }
        // pingBinder must succeed and isBinderAlive must still be true; a null binder or any
        // failed check falls through to the log and returns true.
        if (callback.asBinder() != null && callback.asBinder().pingBinder()) {
            val binder = callback.asBinder()
            if (binder.isBinderAlive()) {
                return false
            }
        }
        FavoriteLog.info(tag, "client thread unexpected dead,do nothing!")
        return true
    }


    /**
     * The timer type stored in grabTasks and saveTasks; stop gives StopGrabTask and
     * StopGrabAndClearTask a way to end a running timer.
     */
    abstract class GrabCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        abstract fun stop()
    }

    companion object {


        private const val TAG = "FavoriteApiKot"

    }
}
