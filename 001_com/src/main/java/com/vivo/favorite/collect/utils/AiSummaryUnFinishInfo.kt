package com.vivo.favorite.collect.utils

/**
 * 未完成的 AI 摘要的进度信息
 *
 */
class AiSummaryUnFinishInfo(
    /**
     * 进度
     */
    val process: Long,
    /**
     * 已展示的摘要文本
     */
    val showedSummaryText: String
)
