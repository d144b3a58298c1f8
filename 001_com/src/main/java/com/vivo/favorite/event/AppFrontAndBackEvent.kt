package com.vivo.favorite.event

/**
 * 程序前后台切换
 */
data class AppFrontAndBackEvent(val foreground: Boolean)
