package com.vivo.favorite.event

import android.app.Activity

/**
 * Activity页面切换
 */
data class LocalActivityStateChangeEvent(
        val activity: Activity,
        /**
         * 用户打开悬浮球：@PageState.PAGE_STATE_FLOATVIEW_OPEN
         * 用户隐藏悬浮球：@PageState.PAGE_STATE_FLOATVIEW_CLOSE
         */
        val state: Int
)
