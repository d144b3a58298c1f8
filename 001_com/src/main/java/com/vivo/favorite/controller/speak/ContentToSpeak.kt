/*
 * Keeps split text segments with a cursor and converts between the cursor and a 0–1 progress by
 * character counts. forward, back and currentPoint keep the cursor within 0..maxPoint.
 * currentProgress sums the lengths up to and including the current segment and stores that count.
 * The no-argument setPointByProgress later maps that stored count back to an index.
 */
package com.vivo.favorite.controller.speak

import app.util.FavoriteLog

/**
 * @des 保存分割后需要朗读的内容，方便操作
 */
class ContentToSpeak(content: List<String>) {

    private val TAG = "ContentToSpeak"

    // 已经朗读的字符总数，用于计算进度
    private var hasSpeakWords = 0
    // 朗读的内容总字符数
    private var numberOfAllCharacters = 0
    // 朗读内容到第几个元素了
    var point = 0
    // 将朗读的内容切割后，文本列
    private val divideContent = content
    // 最后一个元素的位数
    val maxPoint = content.size - 1

    init {
        content.forEach {
            numberOfAllCharacters += it.length
        }
    }

    /**
     * 返回当前内容
     */
    fun currentContent(): String {
        return divideContent[point]
    }

    /**
     * 移动点，向后移动1位
     */
    fun forward(): Int {
        if (point != maxPoint) {
            point++
        }
        return point
    }

    /**
     * 移动点，向前移动1位
     */
    fun back(): Int {
        if (point != 0) {
            point--
        }
        return point
    }

    /**
     * 是否有下一个内容
     */
    fun hasNextContent(): Boolean {
        return point != divideContent.size - 1
    }

    /**
     * 重置当前位数
     */
    fun reset() {
        point = 0
    }

    /**
     * 设置当前的位数位置
     */
    var currentPoint: Int
    get() = point
    set(value) {
        // Out-of-range values are ignored, leaving point unchanged.
        if (value < 0 || value > maxPoint) {
            return
        }
        point = value
    }

    /**
     * 根据已经朗读的字符数，计算出对应的位数
     */
    private fun pointByProgress(): Int {
        var hasSpeak = 0
        divideContent.forEachIndexed { index, content ->
            if (hasSpeak + content.length >= hasSpeakWords) {
                return index
            } else {
                hasSpeak += content.length
            }
        }
        return maxPoint
    }


    /**
     * 根据当前正在读的内容计算离开始读所进行的进度
     */
    fun currentProgress(): Float {
        // Reset first so repeated calls don't accumulate.
        hasSpeakWords = 0
        divideContent.subList(0, point + 1).forEach {
            hasSpeakWords += it.length
        }
        // Lengths 3,4,5 at point 1 give 7/12, because the current segment counts in full as read.
        return hasSpeakWords.toFloat() / numberOfAllCharacters.toFloat()
    }

    /**
     * 根据已经读的内容计算出需要设置的 point
     */
    fun setPointByProgress() {
        // Uses the count left by the last currentProgress call; before any such call the count is
        // 0, which gives index 0.
        currentPoint = pointByProgress()
    }

    override fun toString(): String {
        return currentContent()
    }

    /**
     * 根据进度，设置point的位数
     */
    fun setPointByProgress(progress: Float) {
        currentPoint = pointByProgress(progress)
    }

    /**
     * 根据进度返回需要设置的位数
     */
    fun pointByProgress(progress: Float): Int {
        FavoriteLog.debug(TAG, "drag progress")
        // 计算需要朗读到第几个字符（百分之几的进度）
        val needSpeakWords = progress * numberOfAllCharacters
        var hasSpeak = 0
        divideContent.forEachIndexed { index, content ->
            if (hasSpeak + content.length >= needSpeakWords) {
                return index
            } else {
                hasSpeak += content.length
            }
        }
        return maxPoint
    }
}
