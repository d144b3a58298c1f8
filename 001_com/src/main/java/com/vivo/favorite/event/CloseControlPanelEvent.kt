package com.vivo.favorite.event

/**
 * 关闭控制面板
 */
class CloseControlPanelEvent
