package com.vivo.favorite.common.utils

import android.content.Context

/**
 * Single-method hook that CommonBridge.callback can hold.
 */
interface OpenMemoryRecycleCallback {
    fun recycle(context: Context): Unit//回收内存需要处理的事情
}
