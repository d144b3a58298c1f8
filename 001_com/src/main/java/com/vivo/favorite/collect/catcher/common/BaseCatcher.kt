/*
 * Base class for catchers, which are linked into a chain where each one handles a single
 * CollectCatchInfo. startCatch runs a fixed sequence of hooks: set up the notification title,
 * report stats, then run the subclass's doCatch. Each subclass ends a catch by calling onSuccess
 * or onFail. onFail may hand the same info to the next catcher in the chain; otherwise it reports
 * the final result. Every final result goes through notifyResult, which stamps the collect type
 * and posts a CollectEvent. All catchers in a chain share one CollectCatchInfo and update it as
 * they run.
 */
package com.vivo.favorite.collect.catcher.common

import stats.StatsReporter
import com.vivo.favorite.base.rx.RxBus
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.StatsUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.catcher.notification.CollectNotificationManager
import com.vivo.favorite.collect.data.CollectConstant
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.data.event.CollectEvent
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectThreadUtils

/**
 * 采集接口
 */
abstract class BaseCatcher(private val info: CollectCatchInfo) {

    /**
     * The next catcher in the chain, started from onFail. If it is null, any failure is final.
     */
    private var next: BaseCatcher? = null

    abstract fun getTag(): String
    
    @CollectConstant.Type
    abstract fun getCollectType(): Int

    abstract fun prepareNotification()

    abstract fun doCatch()

    /**
     * Beans added here end up in CollectEvent.collections when notifyResult runs.
     */
    fun addInfoBean(bean: CollectInfoBean) {
        this.info.infoBeanList.add(bean)
    }

    val catchInfo: CollectCatchInfo
        get() = info

    fun setNextCatcher(next: BaseCatcher?) {
        this.next = next
    }

    /**
     * The three steps run in this order inside one block passed to CollectThreadUtils.execute, so
     * the notification title and the stats report are set before the subclass starts catching.
     */
    fun startCatch() {
        CatcherLogUtils.logWarning(getTag(), "startCatch(): $info")
        CollectThreadUtils.execute {
            prepareNotification()
            dispatchCatch()
            doCatch()
        }
    }

    fun showNotifyTitle(type: Int) {
        // A resource id of 0 or less gives an empty type name, so the title is just the generic
        // collecting text.
        val typeName: String = if (type > 0) ResourceUtils.getString(type) else ""
        val notifyTitle = typeName + ResourceUtils.getString(R.string.type_favourite_collecting)
        info.notifyInfo.notifyContent = notifyTitle
        // The new title is stored on every call, but it is only pushed to the notification manager
        // once a notification has already been shown.
        if (info.notifyInfo.isNotified) {
            CollectNotificationManager.updateCollectCatchInfo(info)
        }
    }

    open fun dispatchCatch() {
        StatsReporter.report(info)
    }

    fun onSuccess() {
        info.collectType = getCollectType()
        CatcherLogUtils.logMessage(
            getTag(),
            "onSuccess(): elapsedTime = ${info.elapsedTime()}ms, $info"
        )
        notifyResult(200, "collect success")
    }

    /**
     * Hands over to the next catcher only when all of these hold: a next catcher exists;
     * actionType is 9, 10, 16 or 17, or contentList is null or empty; and errorCode is not 102.
     * For example, actionType 1 with one content item ends the collect here even when a next
     * catcher is set.
     */
    fun onFail(errorCode: Int, failMsg: String) {
        // 跳转下一个处理逻辑
        if (next != null //有下一个processor
                && (info.actionType == 9
                || info.actionType == 10
                || info.actionType == 16
                || info.actionType == 17
                || info.contentList.isNullOrEmpty())
            && errorCode != 102
        ) {
            CatcherLogUtils.logWarning(getTag(),
                "onFail(): $failMsg, start next catcher: ${next?.getTag()}, CollectCatchInfo: $info")
            next?.startCatch()
        } else {
            CatcherLogUtils.logDebug(getTag(),
                "onFail(): $failMsg, CollectCatchInfo: $info")
            //其他情况正式失败
            notifyResult(errorCode, failMsg)
            StatsUtils.report(
                "10031_30_2", 2, 0, mutableListOf(
                    errorCode.toString(),
                    failMsg
                )
            )
        }
    }

    fun notifyResult(code: Int, msg: String) {
        // The collect type is set before the event is built, so the event carries the type of the
        // catcher that produced the result.
        info.collectType = getCollectType()
        val event = CollectEvent(getTag(), code)
        event.resultMsg = msg
        event.catchInfo = info
        event.collections = info.infoBeanList
        // The event is posted on RxBus first. After that, the info's own listener, if any,
        // receives the same event object.
        RxBus.get().post(event)
        info.eventListener?.onCollectResult(event)
    }
}
