/*
 * Gathers the data for one collect request reported from a notification or a package name: its
 * source component, content items, CollectInfoBean list and listeners. Content is appended through
 * addContent, which creates the list on demand. The query methods then judge the items by count,
 * collectType and resultCode. startTime and notifyInfo are fixed at construction, so elapsedTime
 * measures from the moment the object was created.
 */
package com.vivo.favorite.collect.data.bean

import android.content.ComponentName
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.collect.catcher.notification.CollectNotifyInfo
import com.vivo.favorite.collect.data.CollectConstant
import com.vivo.favorite.collect.data.event.CollectEvent
import com.vivo.favorite.collect.db.bean.CollectInfoBean

/**
 * 用于暂存数据，来自notification上报或pkg包名上报信息
 */
class CollectCatchInfo {

    /**
     * 开始收藏的时间
     */
    val startTime = System.currentTimeMillis()
    /**
     * 收藏类型
     */
    @CollectConstant.Type
    var collectType = 0
    /**
     * 收藏行为的类型
     */
    @CollectConstant.ActionType
    var actionType: Int = 0
    /**
     * 不为空时优先作为componentName返回
     */
    var realComponentName: ComponentName ?= null
    /**
     * 收藏来源的组件，realComponentName不为空时返回realComponentName
     */
    var componentName: ComponentName? = null
        get() {
            // Reading ignores the stored field whenever realComponentName is set, so
            // setPackageName has no visible effect after setRealPackageName.
            return realComponentName ?: field
        }

    var activityName = ""

    var receiveAction: String ?= null

    /**
     * 具体内容列表
     */
    var contentList: MutableList<CollectContentInfo> ?= null

    /**
     * 是否是图片收藏
     */
    var isImageCollect = false

    /**
     * 标题
     */
    var title: String ?= null

    /**
     * deeplink 深链上报的url
     */
    var deepLink: String ?= null

    /**
     * 所有请求的列表
     */
    val infoBeanList = ArrayList<CollectInfoBean>()

    /**
     * 事件监听，负责将事件向上层分发
     */
    var eventListener: CollectEvent.CollectEventListener ?= null

    var cancelCollectListener: CollectEvent.OnCancelCollectListener ?= null

    /**
     * Built during construction from the identity hash code, because hashCode is not overridden in
     * this class.
     */
    val notifyInfo = CollectNotifyInfo(hashCode())

    var screenShotPath = ""

    var requestId = ""

    /**
     * 添加具体收藏的内容
     */
    fun addContent(content: String?, mimetype: String?): CollectContentInfo? {
        // Null or blank content is dropped and null is returned. Otherwise the new item takes the
        // given mimetype, which may be null.
        if (content == null || content.isBlank()) return null
        val collectContentInfo = CollectContentInfo().apply {
            this.content = content
            this.mimetype = mimetype
        }
        addContent(collectContentInfo)
        return collectContentInfo
    }

    /**
     * 添加具体收藏的内容
     */
    fun addContent(content: CollectContentInfo?) {
        if (content == null) return
        // An empty list is replaced by a new one, just like a null list, and either way the item
        // ends up appended.
        if (contentList.isNullOrEmpty()) {
            contentList = mutableListOf()
        }
        contentList?.add(content)
    }

    private fun getUniqueContentResultCode(): Int {
       // Only a list of exactly one item yields its resultCode. A null, empty or longer list gives
       // 0.
       return if (contentList?.size == 1) {
            contentList?.get(0)?.resultCode ?: 0
        } else {
            0
        }
    }

    /**
     * 是否是多内容收藏
     */
    private fun isMultiContent(): Boolean {
        // Elvis binds tighter than comparison, so this reads (size ?: 0) > 1 and is true only for
        // two or more items.
        return contentList?.isNotEmpty() == true && (contentList?.size ?: 0 > 1)
    }

    fun elapsedTime(): Long {
        return System.currentTimeMillis() - startTime
    }

    val firstContent: CollectContentInfo? get() {
        return if (contentList.isNullOrEmpty() || contentList?.size ?:0 < 1) {
            null
        } else {
            contentList?.get(0)
        }
    }

    fun isActionFromSelf(): Boolean {
        return actionType == 6
    }

    /**
     * 纯文档多内容收藏
     */
    fun isMultiContentDocType(): Boolean {
        // Needs at least two items, all with collectType 5. A null list gives false.
        return isMultiContent() && contentList?.all {
            it.collectType == 5
        } == true
    }

    /**
     * 纯图片多内容收藏
     */
    fun isMultiContentImageType(): Boolean {
        return isMultiContent() && contentList?.all {
            it.collectType == 2
        } == true
    }

    /**
     * 是否是支持的收藏类型，存在结果码不为103的内容即支持
     */
    fun isSupportType(): Boolean {
        // Logs each item until the first whose resultCode is not 103, since any stops there. A
        // null or empty list gives false.
        return contentList?.any {
            LogUtils.logInfo("isSupportType", "isSupportType: ${it.resultCode}")
            it.resultCode != 103
        } == true
    }

    /**
     * 是否需要显示文件大小限制的toast
     */
    fun needShowSizeLimitToast(): Boolean {
        // Example: one item with resultCode 102 gives true. Two such items give false, because the
        // unique code then reads as 0.
        return getUniqueContentResultCode() == 102
    }

    fun setPackageName(packageName: String?) {
        if (packageName == null || packageName.isBlank()) return
        // The class part is left empty. A null or blank name keeps the previous component.
        componentName = ComponentName(packageName, "")
    }

    fun setRealPackageName(packageName: String?) {
        if (packageName == null || packageName.isBlank()) return
        realComponentName = ComponentName(packageName, "")
    }

    override fun toString(): String {
        return "CollectCatchInfo: {" +
                "startTime=" + startTime +
                ", collectType=" + collectType +
                ", actionType=" + actionType +
                ", componentName=" + componentName +
                ", title=" + title +
                ", contentList=" + contentList?.joinToString() +
                ", collectInfoBeanList=" + infoBeanList.joinToString() +
                ", collectEventListener=" + eventListener +
                ", notifyInfo=" + notifyInfo +
                ", screenShotPath=" + screenShotPath +
                "}"
    }
}
