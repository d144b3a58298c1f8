package com.vivo.favorite.event

import android.content.ComponentName

/**
 * 截屏成功
 */
data class ShotEvent(
        /**
         * 组件名称
         */
        val component: ComponentName
)
