/*
 * Holds the counts and sub-scores that ArticleScoreCalculator computes for one page, and turns
 * finalScore into a yes/no article verdict and one of eight type codes. The calculator fills every
 * field; isArticle and getArticleType only read finalScore, so they give meaningful answers only
 * after it is set. toString calls both, so logging a bean also writes the isArticle log line.
 */
package com.vivo.favorite.collect.catcher.html.readability

import androidx.annotation.Keep

import com.vivo.favorite.base.utils.LogUtils

@Keep
class ArticleScoreBean {
    val TAG = "ArticleScoreBean"

    /**
     * 解析结果
     */
    var parseResult = false

    /**
     * 解析失败reason
     */
    var parseFailedReason = ""

    /**
     * 整页所有文本数量
     */
    var textCount = 0

    /**
     * 整页所有段落数量
     */
    var paraCount = 0

    /**
     * 整页所有有效段落数量（段落字数>30）
     */
    var vldParaCount = 0

    /**
     * 整页文章图片数量
     */
    var imageCount = 0

    /**
     * 文本分
     */
    var textCountScore = 0.0

    /**
     * 段落分
     */
    var vldParaCountScore = 0.0

    /**
     * 图片分
     */
    var imageCountScore = 0.0

    /**
     * 最终综合分
     */
    var finalScore = 0.0

    /**
     * The threshold 40 is the lower edge of the lowest non-NOT band in getArticleType, so this is
     * true exactly when the type is not ARTICLE_TYPE_NOT.
     */
    fun isArticle(): Boolean {
        LogUtils.logInfo(TAG, "finalScore=$finalScore")
        return finalScore >= 40
    }

    // 40以下：非文章
    // 40-50：简单网页
    // 50-60：短文
    // 60-70：中文
    // 70-80：长文
    // 80-90：完整网页
    // 90-100：美观高质量网页
    // 100及以上：完美网页
    fun getArticleType(): Int {
        // Thresholds are tested from highest to lowest and the first match wins, so each lower
        // bound is inclusive: 69.9 gives ARTICLE_TYPE_MIDDLE and 70.0 gives ARTICLE_TYPE_LONG. The
        // calculator's weights sum to 1.0 and each sub-score is capped at 100, so a calculated
        // bean reaches ARTICLE_TYPE_PERFECT only at exactly 100.
        return when {
            finalScore >= 100 -> ARTICLE_TYPE_PERFECT
            finalScore >= 90 -> ARTICLE_TYPE_HIGH_QUALITY
            finalScore >= 80 -> ARTICLE_TYPE_COMPLETE
            finalScore >= 70 -> ARTICLE_TYPE_LONG
            finalScore >= 60 -> ARTICLE_TYPE_MIDDLE
            finalScore >= 50 -> ARTICLE_TYPE_SHORT
            finalScore >= 40 -> ARTICLE_TYPE_SIMPLE
            else -> ARTICLE_TYPE_NOT
        }
    }

    override fun toString(): String {
        return "ArticleScoreBean:{ " +
                "parseResult=$parseResult, " +
                "textCount=$textCount, " +
                "paraCount=$paraCount, " +
                "vldParaCount=$vldParaCount, " +
                "imageCount=$imageCount, " +
                "textCountScore=$textCountScore, " +
                "vldParaCountScore=$vldParaCountScore, " +
                "imageCountScore=$imageCountScore, " +
                "finalScore=$finalScore, " +
                "isArticle=${isArticle()}, " +
                "articleType=${getArticleType()} }"
    }

    /**
     * Codes rise from 1 to 8 in the same order as the score bands, so a larger code always means a
     * higher finalScore band.
     */
    companion object {
        const val ARTICLE_TYPE_NOT = 1 // 非文章
        const val ARTICLE_TYPE_SIMPLE = 2 // 简单网页
        const val ARTICLE_TYPE_SHORT = 3 // 短文
        const val ARTICLE_TYPE_MIDDLE = 4 // 中文
        const val ARTICLE_TYPE_LONG = 5 // 长文
        const val ARTICLE_TYPE_COMPLETE = 6 // 完整网页
        const val ARTICLE_TYPE_HIGH_QUALITY = 7 // 美观高质量网页
        const val ARTICLE_TYPE_PERFECT = 8 // 完美网页
    }
}
