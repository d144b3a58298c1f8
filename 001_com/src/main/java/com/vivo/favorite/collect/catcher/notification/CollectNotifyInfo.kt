/*
 * Per-run notification state read and written by CollectNotificationManager. notifyId names the
 * system notification, and notifyTime and isNotified drive the 1500 ms minimum display time.
 * successCount and totalCount fill the progress bar and text, and the stored builder lets progress
 * updates reuse the first notification's settings.
 */
package com.vivo.favorite.collect.catcher.notification

import androidx.core.app.NotificationCompat

class CollectNotifyInfo(val notifyId: Int) {
    var notifyTime: Long = 0
    var notifyContent: String? = null
    var isNotified = false
    var totalCount = 0
    var successCount = 0
    var failCount = 0
    private var notifyBuilder: NotificationCompat.Builder? = null
    var isShowToast = false

    fun setNotifyBuilder(notifyBuilder: NotificationCompat.Builder?) {
        this.notifyBuilder = notifyBuilder
    }

    fun getNotifyBuilder(): NotificationCompat.Builder? {
        return notifyBuilder
    }

    override fun toString(): String {
        return "CollectNotifyInfo: {notifyTime=$notifyTime, notifyContent=$notifyContent, notified=$isNotified, totalCount=$totalCount, successCount=$successCount, failCount=$failCount, notifyBuilder=$notifyBuilder, showToast=$isShowToast}"
    }
}
