/*
 * Shows a progress notification for a collect run only when the run lasts long enough. Start,
 * progress and finish calls are turned into messages on one main-looper Handler, each carrying its
 * CollectCatchInfo. Because of this, notifyInfo is read and changed on the main thread in posting
 * order. Start schedules the first notification 500 ms later; a finish before then removes the
 * pending show, so nothing appears. Once shown, progress reuses the stored builder, and finish
 * keeps the notification visible for at least 1500 ms before cancelling. actionType 8 never posts
 * a message.
 */
package com.vivo.favorite.collect.catcher.notification

import android.app.NotificationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.core.app.NotificationCompat

import app.AppContext

import channel.EditControlHost

import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.catcher.CollectManager
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.utils.CallerVerifier

/**
 * 采集，通知管理类
 * 操作CollectCatchInfo
 */
object CollectNotificationManager {
    /**
     * getSystemService may return null, which is why every use goes through a safe call.
     */
    private val notificationManager =
        AppContext.getContext().getSystemService(NotificationManager::class.java)
    private val channelId: String

    /**
     * Runs on first access to the object, so the channel exists and channelId is set before any
     * notify call.
     */
    init {
        val channel = EditControlHost.getNotificationChannel()
        channelId = channel.id
        notificationManager?.createNotificationChannel(channel)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A message whose obj is not a CollectCatchInfo is dropped before dispatch.
            val catchInfo = msg.obj as? CollectCatchInfo ?: return
            when (msg.what) {
                MSG_KEY_START -> {
                    val delayMsg = Message.obtain()
                    delayMsg.what = MSG_KEY_UPDATE
                    delayMsg.obj = catchInfo
                    // This delay is what hides short runs: a FINISH handled within 500 ms removes
                    // this pending UPDATE.
                    sendMessageDelayed(delayMsg, DELAY_TIME_MILLIS)
                }
                MSG_KEY_UPDATE -> {
                    //记录时间
                    catchInfo.notifyInfo.notifyTime = System.currentTimeMillis()
                    CollectNotificationManager.showNotification(catchInfo)
                    // Set only after notify, because COLLECTED and FINISH use it to know there is
                    // a notification to change or cancel.
                    catchInfo.notifyInfo.isNotified = true
                }
                MSG_KEY_COLLECTED -> {
                    // Progress before the first show is ignored; the show itself reads the current
                    // counts.
                    if (catchInfo.notifyInfo.isNotified) {
                        CollectNotificationManager.updateNotification(catchInfo)
                    }
                }
                MSG_KEY_FINISH -> {
                    //通知显示不足1500ms时，延迟到1500ms后再调cancel去除
                    if (hasMessages(MSG_KEY_UPDATE, catchInfo)) {
                        removeMessages(MSG_KEY_UPDATE, catchInfo)
                    }
                    if (hasMessages(MSG_KEY_COLLECTED, catchInfo)) {
                        removeMessages(MSG_KEY_COLLECTED, catchInfo)
                    }

                    if (catchInfo.notifyInfo.isNotified) {
                        // Example: shown at t=1000 and finish handled at t=1600 gives duration
                        // 600, so FINISH is re-posted 900 ms later; on that pass duration is at
                        // least 1500 and the notification is cancelled.
                        val duration = System.currentTimeMillis() - catchInfo.notifyInfo.notifyTime
                        if (duration < 1500) {
                            val delayMsg = Message.obtain()
                            delayMsg.what = MSG_KEY_FINISH
                            delayMsg.obj = catchInfo
                            sendMessageDelayed(delayMsg, 1500 - duration)
                        } else {
                            CollectNotificationManager.cancelNotification(catchInfo)
                        }
                    }
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }

    fun startCollect(catchInfo: CollectCatchInfo?) {
        LogUtils.logInfo("CollectNotificationManager", "startCollect()")
        catchInfo ?: return
        // actionType 8 hands the start time to CollectManager.collectToLand instead. finishCollect
        // and updateCollectCatchInfo also return early for 8, so no notification exists for such
        // runs.
        if (catchInfo.actionType == 8) {
            CollectManager.get().collectToLand(catchInfo.startTime)
            return
        }
        // If notifying is refused, no START is posted, isNotified stays false and the later FINISH
        // does nothing.
        if (!CallerVerifier.shouldNotify(catchInfo.actionType)) {
            return
        }
        val msg = Message.obtain()
        msg.what = MSG_KEY_START
        msg.obj = catchInfo
        handler.sendMessage(msg)
    }

    /**
     * 通知采集已完成，取消通知
     */
    fun finishCollect(catchInfo: CollectCatchInfo?) {
        LogUtils.logInfo("CollectNotificationManager", "finishCollect()")
        catchInfo ?: return
        if (catchInfo.actionType == 8) {
            return
        }
        val msg = Message.obtain()
        msg.what = MSG_KEY_FINISH
        msg.obj = catchInfo
        handler.sendMessage(msg)
    }

    fun updateCollectCatchInfo(catchInfo: CollectCatchInfo?) {
        LogUtils.logInfo("CollectNotificationManager", "updateCollectCatchInfo()")
        catchInfo ?: return
        catchInfo.notifyInfo ?: return
        if (catchInfo.actionType == 8) {
            return
        }
        val msg = Message.obtain()
        msg.what = MSG_KEY_COLLECTED
        msg.obj = catchInfo
        handler.sendMessage(msg)
    }

    private fun showNotification(catchInfo: CollectCatchInfo) {
        val notifyInfo = catchInfo.notifyInfo
        LogUtils.logInfo("CollectNotificationManager", "showNotification(): notifyId: ${notifyInfo.notifyId}")

        // This same builder (the setters return it) is stored at the end so updateNotification can
        // change only the title, progress and text.
        val tempBuilder = NotificationCompat.Builder(AppContext.getContext(), channelId)

        val title = notifyInfo.notifyContent
            ?: ResourceUtils.getString(com.vivo.favorite.collect.R.string.type_favourite_collecting)
        val text = "${notifyInfo.successCount}/${notifyInfo.totalCount}"

        val drawable = R.drawable.favorite_status_bar_icon
        val builder = tempBuilder.setContentTitle(title)
            .setSmallIcon(drawable)
            .setAutoCancel(false)
            .setProgress(notifyInfo.totalCount, notifyInfo.successCount, false)
            .setContentText(text)

        val extraParams = Bundle().apply {
            // Passes a second icon resource id in the notification extras under this key.
            putInt("vivo.summaryIconRes", R.drawable.favorite_notify_icon)
        }
        val notification = builder.addExtras(extraParams).build()
        notifyInfo.setNotifyBuilder(tempBuilder)
        notificationManager?.notify(notifyInfo.notifyId, notification)
    }

    private fun updateNotification(catchInfo: CollectCatchInfo) {
        val notifyInfo = catchInfo.notifyInfo ?: return
        val builder = notifyInfo.getNotifyBuilder() ?: return
        val title = notifyInfo.notifyContent
            ?: ResourceUtils.getString(com.vivo.favorite.collect.R.string.type_favourite_collecting)
        val content = "${notifyInfo.successCount}/${notifyInfo.totalCount}"
        LogUtils.logInfo("CollectNotificationManager", "updateNotification(): notifyId: ${notifyInfo.notifyId}, title: $title, content: $content")
        builder.setContentTitle(title)
            .setProgress(notifyInfo.totalCount, notifyInfo.successCount, false)
            .setContentText(content)
            .build()
        notifyInfo.setNotifyBuilder(builder)
        // Re-posting with the same notifyId replaces the visible notification in place.
        notificationManager?.notify(notifyInfo.notifyId, builder.build())
    }

    /**
     * Cancels at once by notifyId, without the 1500 ms minimum that the FINISH message applies.
     */
    fun cancelNotification(catchInfo: CollectCatchInfo) {
        val notifyInfo = catchInfo.notifyInfo ?: return
        LogUtils.logInfo("CollectNotificationManager", "cancelNotification(): notifyId: ${notifyInfo.notifyId}");
        notificationManager?.cancel(notifyInfo.notifyId)
    }

    private const val MSG_KEY_START = 0x01
    private const val MSG_KEY_UPDATE = MSG_KEY_START + 1
    private const val MSG_KEY_COLLECTED = MSG_KEY_START + 2
    private const val MSG_KEY_FINISH = MSG_KEY_START + 3
    private const val DELAY_TIME_MILLIS: Long = 500
}
