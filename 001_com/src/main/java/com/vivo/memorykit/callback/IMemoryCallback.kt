/*
 * Declares one callback, onResult, that hands a MemoryResult to callers.
 */
package com.vivo.memorykit.callback

import androidx.annotation.Keep
import com.vivo.memorykit.bean.MemoryResult

/**
 * 请求的异步回调函数。
 */
@Keep
interface IMemoryCallback {
    fun onResult(result: MemoryResult)
}
