package com.vivo.favorite.collect.utils

import cache.MemoryCache

/**
 * AI 摘要继续生成信息持有器
 *
 */
object AiSummaryContinuationHelper {
    /**
     * 未完成的 AI 摘要完成时的信息持有器
     */
    val unFinishInfoHolder: MemoryCache<AiSummaryUnFinishInfo> = MemoryCache()
}
