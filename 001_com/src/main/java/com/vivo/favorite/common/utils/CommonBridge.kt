/*
 * Holds a single global memory-recycle callback, null until assigned.
 */
package com.vivo.favorite.common.utils

object CommonBridge {

    var callback: OpenMemoryRecycleCallback? = null

}
