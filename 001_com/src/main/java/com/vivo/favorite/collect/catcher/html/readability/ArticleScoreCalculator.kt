/*
 * Scores how article-like a page is. scoreHtml takes the page's whole text through Jsoup, treats
 * each line as a paragraph, and counts characters and the paragraphs longer than 30 characters.
 * These counts and a caller-supplied image count each go through a logarithmic curve to 0..100.
 * The three sub-scores are then blended 0.45/0.4/0.15 into the finalScore of a new
 * ArticleScoreBean.
 */
package com.vivo.favorite.collect.catcher.html.readability

import com.vivo.favorite.base.utils.LogUtils

import org.jsoup.Jsoup

import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min

object ArticleScoreCalculator {

    /**
     * Maps count onto the score range as leftScore + log2(1 +
     * (count-leftCount)/(rightCount-leftCount)) * (rightScore-leftScore), clamped to [leftScore,
     * rightScore]. At rightCount the log is exactly 1, so full marks are reached there and
     * anything larger is capped. Example: 3 images on 0..10 gives log2(1.3)≈0.379, so 37.9. An
     * empty or inverted range returns 0.
     */
    private fun logScore(count: Int, leftCount: Int, rightCount: Int, leftScore: Int, rightScore: Int): Double {
        if (rightCount <= leftCount || rightScore <= leftScore) {
            return 0.0
        }

        val log2Inner = 1 + (count - leftCount) / (rightCount-leftCount).toDouble()
        val log2Score = log2(log2Inner) * (rightScore - leftScore)
        return min(rightScore.toDouble(), max(leftScore.toDouble(), leftScore + log2Score))
    }

    private fun imageScore(imageCount: Int): Double {
        return logScore(imageCount, 0, 10, 0, 100)
    }

    private fun paragraphScore(paraCount: Int): Double {
        return logScore(paraCount, 0, 25, 0, 100)
    }

    /**
     * Full text marks need 2500 characters; 1250 characters gives log2(1.5)≈0.585, so 58.5.
     */
    private fun textScore(textCount: Int): Double {
        return logScore(textCount, 0, 2500, 0, 100)
    }

    /**
     * @param text html页面文本
     */
    private fun calculateWholeTextScore2(text: String, imageCount: Int): ArticleScoreBean {
        val lines = text.split("\n")

        // Only trailing empty strings are dropped here. Blank lines elsewhere are skipped in the
        // loop, so empty input ("" splits to [""]) yields zero paragraphs.
        val nonBlankLines =lines.dropLastWhile {
            it.isEmpty()}.toTypedArray()
        val replaceRegex = Regex("\\s+")
        val replaceText = replaceRegex.replace(text, " ")

        // Counted after every whitespace run is collapsed to one space, so newlines and
        // indentation add at most one character per run.
        var textCount = replaceText.length
        var paraCount = 0
        var vldParaCount = 0
        for (para in nonBlankLines) {
            if (para.isBlank()) continue
            // 连续空白字符折叠为一个空格后再计算段落长度
            val paraText = replaceRegex.replace(para, " ")
            val paraTextLen = paraText.length
            paraCount +=1
            // The more-than-30 test is applied after collapsing, so padding spaces cannot push a
            // short line over it. Only vldParaCount feeds the score; paraCount is kept for
            // reporting.
            if (paraTextLen > 30) vldParaCount+=1
        }

        val result = ArticleScoreBean()
        result.textCount = textCount
        result.imageCount = imageCount

        result.paraCount = paraCount
        result.vldParaCount = vldParaCount

        result.textCountScore = textScore(textCount)
        result.vldParaCountScore = paragraphScore(vldParaCount)
        result.imageCountScore = imageScore(imageCount)

        val w1 = 0.45
        val w2 = 0.4
        val w3 = 0.15

        // Example: 1250 chars (58.5), 10 valid paragraphs (log2(1.4) gives 48.5) and 3 images
        // (37.9) give 26.3 + 19.4 + 5.7 ≈ 51.4, which is an article of ARTICLE_TYPE_SHORT.
        result.finalScore = w1 * result.textCountScore + w2 * result.vldParaCountScore + w3 * result.imageCountScore

        LogUtils.logFine("ArticleScoreCalculator", "calculateWholeTextScore(): $result")

        return result
    }


    /**
     * For null or blank html the text is empty and only images can score. That caps finalScore at
     * 15, so the page is never an article.
     */
    fun scoreHtml(html: String?, imageCount: Int): ArticleScoreBean {
        // 假设纯文本per line一段落
        val nativeFullText =
             if (html.isNullOrBlank()) {
                 ""
             } else {
                 // Whole text keeps the source whitespace, so paragraph splitting follows the
                 // newlines of the HTML layout.
                 Jsoup.parse(html).wholeText()
        }
        return  calculateWholeTextScore2(nativeFullText, imageCount)
    }

}
