/*
 * Wraps an Android CountDownTimer so callers supply tick and finish lambdas instead of subclassing
 * it. Every start goes through startWithInterval, which stops any previous timer first, so each
 * instance drives at most one countdown at a time.
 */
package com.vivo.favorite.common.utils

import android.os.CountDownTimer

class CountDownTimerUtil {
    var onTick: ((seconds: Long) -> Unit)? = null

    //倒计时是否正在进行中
    private var running = false

    //定时器结束调用此方法
    var onFinish: (() -> Unit)? = null
    private var timer: CountDownTimer? = null

    //定时器的总时间 默认5000毫秒
    private var totalTime = 5000L

    //定时器每次触发回调的时间间隔
    private var interval = 1000L

    // 响应回调
    private fun createNewTimer(time: Long, interval: Long): CountDownTimer {
        return object : CountDownTimer(time, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks report whole seconds left, truncated: 4500 ms remaining becomes 4.
                onTick?.invoke(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                running = false
                this@CountDownTimerUtil.onFinish?.invoke()
            }
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
        running = false
    }

    fun start2(time: Long) {
        startWithInterval(time, interval)
    }

    //自定义间隔
    fun startWithInterval(time: Long, interval: Long) {
        // Cancelling first keeps an earlier timer from firing the same callbacks alongside the new
        // one.
        stop()
        totalTime = time
        this.interval = interval
        running = true
        timer = createNewTimer(time, interval)
        timer?.start()
    }
}
