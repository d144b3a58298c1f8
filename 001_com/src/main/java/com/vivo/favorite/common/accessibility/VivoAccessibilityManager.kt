/*
 * Provides one shared instance of the accessibility manager and builds the request bundle for
 * grabbing a whole page's content. getInstance uses double-checked locking on a volatile field, so
 * threads racing on first use still create only one instance. getWholePageMultiContent starts from
 * getEnhanceBundle and adds the options for a multi-window, article-summary grab.
 */
package com.vivo.favorite.common.accessibility

import android.os.Bundle
import com.vivo.favorite.base.utils.LogUtils

/**
 * vivo 无障碍专用类
 */
class VivoAccessibilityManager private constructor() : BaseVivoAccessibilityManager() {

    companion object {
        @Volatile
        private var instance: VivoAccessibilityManager? = null

        fun getInstance(): VivoAccessibilityManager {
            return instance ?: synchronized(this) {
                instance ?: VivoAccessibilityManager().also { instance = it }
            }
        }
    }


    /**
     * 获取网页全部内容
     */
    fun getWholePageMultiContent(): Bundle {
        // getEnhanceBundle sets requestId and actionType, so each call returns a bundle with a
        // fresh id. The bundle is only built here; it is sent through requestAccessibilityEnhance.
        var bundle = getEnhanceBundle(
            "grabWholePageMultiContent",
            Bundle()
        )
        bundle.putBoolean("supportMultiWindowGrab", true)
        bundle.putBoolean("articleSummary", true)//是否为文章概述场景
        bundle.putBoolean("limitDecorViewRect", false)//是否限制decorView_rect
        bundle.putInt("imageMinHeight", 300)
        bundle.putInt("imageMinWidth", 300)
        bundle.putStringArrayList(
            "sceneType",
            arrayListOf(
                "Banner",
                "Card",
                "DetailText",
            )
        )
        LogUtils.logInfo("VivoAccessibilityManager", "--->> getWholePageMultiContent reqBundle: ${bundle}")
        return bundle
    }
}
