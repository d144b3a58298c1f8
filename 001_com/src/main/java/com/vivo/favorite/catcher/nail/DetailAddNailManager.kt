/*
 * Adds a nail from a detail page. On an AddNailEvent from RxBus it checks the content-catcher
 * server on an io thread, then, back on the main thread, builds a NailEntity from the favorite and
 * requests a full-screen screenshot into a picture file. The entity is posted on the nail topic,
 * either from the screenshot listener or straight away when capture fails or is unsupported. One
 * instance, made by getManager, holds the bus registration.
 */
package com.vivo.favorite.catcher.nail

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import app.catcher.ContentCatcherManager
import com.vivo.contentcatcher.server.IContentCatcherListener
import com.vivo.favorite.catcher.CatcherApplication
import com.vivo.favorite.event.AddNailEvent
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.model.NailEntity
import com.vivo.favorite.sdk.rx.RxBus
import java.io.File
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import app.util.FavoriteLog
import app.util.FileUtils2
import app.util.MetaDataUtils
import app.util.FeatureUtils as ScreenUtils

class DetailAddNailManager private constructor() {

    init {
        // Registering here means the subscription exists once getManager has first been called.
        RxBus.getInstance().register(this)
    }

    private fun captureNail(favorite: FavoriteEntity) {
        val nailEntity = buildNailEntity(favorite)

        // The screenshot covers the whole focused display, so width and height are read for that
        // display's id.
        val displayId = ScreenUtils.getFocusedDisplayId(CatcherApplication.getInstance().application)
        val screenWidth = ScreenUtils.getScreenWidthByDisplayId(displayId)
        val screenHeight = ScreenUtils.getScreenHeightByDisplayId(displayId)

        val absPath: String
        // Without a target file nothing is captured and no nail is posted.
        val file: File = FileUtils2.getPictureFile(CatcherApplication.getInstance().application, "nail.jpg") ?: run {
            FavoriteLog.warn(TAG, "receiveNailAddEvent:file is null ")
            return
        }
        absPath = file.absolutePath // 返回路径
        nailEntity.isFromDetail = 1 // 来自详情
        val isSupportScreenShot = MetaDataUtils.isContentCatcherSupportScreenshot()
        val rect = Rect(0, 0, screenWidth, screenHeight)
        // The capture is requested even when the support flag is false; the listener posts the
        // entity when the catcher answers.
        val isShotSuccess = ContentCatcherManager.getInstance().addRectCatcher(rect, displayId, absPath, NailScreenshotListener(absPath, nailEntity))
        FavoriteLog.debug(TAG, "receiveNailAddEvent: isSupportScreenShot = $isSupportScreenShot, isShotSuccess = $isShotSuccess")
        // Posting here sends the entity without screenPath, so the add flow goes on without a
        // picture.
        if (!isShotSuccess || !isSupportScreenShot) {
            FavoriteLog.debug(TAG, "receiveNailAddEvent: not supported Screenshot")
            // 截图失败或机型不支持，就发送钉子添加流程通知
            RxBus.getInstance().post(nailEntity, "com.vivo.favorite:nail")
        }
    }

    private fun buildNailEntity(favorite: FavoriteEntity): NailEntity {
        val nailEntity = NailEntity()
        nailEntity.createId = SnowFlakeIdGenManager.getInstance().nextId()
        nailEntity.title = favorite.title
        nailEntity.url = favorite.url
        nailEntity.packageLabel = favorite.packageLabel
        nailEntity.packageName = favorite.packageName
        nailEntity.deleted = 0
        nailEntity.createTime = favorite.createTimeDes
        nailEntity.favoriteType = favorite.classification
        nailEntity.favoriteId = favorite.createTime
        // An empty or null deeplink gives type 2 and leaves deeplink unset; otherwise type is 1
        // and the deeplink is copied.
        if (TextUtils.isEmpty(favorite.deeplink)) {
            //没有deeplink
            nailEntity.type = 2
        } else {
            // 有deeplink
            nailEntity.type = 1
            nailEntity.deeplink = favorite.deeplink
        }
        return nailEntity
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private fun receiveNailAddEvent(addNailEvent: AddNailEvent) {
        FavoriteLog.debug(TAG, "receiveNailAddEvent")
        // The value 1 only starts the chain; captureNail runs only if the last map returns true,
        // and any error just ends in a log line.
        Observable.just(1)
                .map(BindServerFunc)
                .map(ScreenAvailableFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Boolean> {
                    if (it) {
                        captureNail(addNailEvent.favorite)
                    }
                }, ErrorLogAction)
    }

    private object BindServerFunc : Func1<Int, Boolean> {
        override fun call(integer: Int): Boolean {
            // While the server is still connecting or binding, touch is turned off; the result is
            // always true, so the next step always runs.
            if (ContentCatcherManager.getInstance().isServerConnecting || ContentCatcherManager.getInstance().isServerBinding) {
                FavoriteLog.debug(TAG, "receiveNailAddEvent, bindServer!")
                ContentCatcherManager.getInstance().setTouchEnabled(false)
            }
            return true
        }
    }

    private object ScreenAvailableFunc : Func1<Boolean, Boolean> {
        override fun call(bound: Boolean): Boolean {
            // 服务端未就绪，detail页面不能收藏
            if (!ContentCatcherManager.getInstance().isServerReady) {
                // When not ready, isServerBound is called and isServerReady is read again, so that
                // second read decides whether a nail is captured.
                ContentCatcherManager.getInstance().isServerBound()
            }
            return ContentCatcherManager.getInstance().isServerReady
        }
    }

    private object ErrorLogAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            FavoriteLog.debug(TAG, "receiveNailAddEvent, throwable is $throwable")
        }
    }

    private class NailScreenshotListener(private val absolutePath: String, private val entity: NailEntity) : IContentCatcherListener.Stub() {
        override fun onCallback(bundle: Bundle) {
            // screenPath is set only on reported success with a positive width and height; a
            // success with a 0 by 0 image still posts, without a path.
            if (bundle.getBoolean("isSuccess", false)) {
                val imageSize = FileUtils2.getImageSize(absolutePath)
                if (imageSize.width > 0 && imageSize.height > 0) {
                    entity.screenPath = absolutePath
                }
            }
            // Posted for every callback, failed or not.
            RxBus.getInstance().post(entity, "com.vivo.favorite:nail")
        }
    }

    companion object {
        private const val TAG = "DetailAddNailManager"

        @Volatile
        private var sInstance: DetailAddNailManager? = null

        @JvmStatic
        fun getManager(): DetailAddNailManager {
            var instance = sInstance
            // Double-checked locking: the volatile field is read without the lock, then again
            // inside it, so only one thread constructs and registers the manager.
            if (instance == null) {
                synchronized(this) {
                    instance = sInstance
                    if (instance == null) {
                        instance = DetailAddNailManager()
                        sInstance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
