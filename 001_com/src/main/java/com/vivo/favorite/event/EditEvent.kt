package com.vivo.favorite.event

/**
 * As a data class, events with equal hideBtn compare equal.
 */
data class EditEvent(
        /**
         * true: 隐藏编辑和完成按钮
         * false:显示
         */
        val hideBtn: Boolean
)
