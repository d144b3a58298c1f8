/*
 * Decides whether a task goes through whole-page multi-content capture. The captured task's
 * actionType is copied into the incoming task's status. When actionType is 6, the captured task is
 * passed straight on. Otherwise the page is captured only when the component has no class name or
 * is configured for page content; any other component is logged and passed on unchanged.
 */
package com.vivo.favorite.collect.catcher.html.process

import android.text.TextUtils
import com.vivo.favorite.collect.catcher.config.CollectConfigManager
import com.vivo.favorite.collect.utils.CatcherLogUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource as o_2

internal class HtmlCollectProcessorCatchHtmlTask11 constructor (
    private val taskInfo: HtmlCollectTaskInfo
) : (HtmlCollectTaskInfo) -> o_2<out HtmlCollectTaskInfo> {
    override fun invoke(taskInfo: HtmlCollectTaskInfo)
        : o_2<out HtmlCollectTaskInfo> {
        // Status keeps its old value when catchInfo or actionType is null.
        this.taskInfo.catchInfo?.actionType?.let {
            taskInfo.status = it
        }

        // 如果ActionType 是6 跳过
        if (this.taskInfo.catchInfo?.actionType == 6) {
            return Observable.just(this.taskInfo)
        }

        // 组件名为空或已配置时进行整页内容抓取，否则跳过
        return if (TextUtils.isEmpty(this.taskInfo.componentName.className) ||
            CollectConfigManager.getInstance()
                .isPageContent(this.taskInfo.componentName)) {
            HtmlCollectProcessor
                .fetchWholePageMultiContent(taskInfo)
        } else {
            CatcherLogUtils.logInfo(
                "HtmlCatchProcessor", "catchHtmlTask() componentName is not config " +
                        "${this.taskInfo.componentName.flattenToShortString()}")
            Observable.just(this.taskInfo)
        }
    }
}
