package com.vivo.favorite.collect.utils

/**
 * Plain mutable set with no locking; keep all reads and writes on one thread.
 */
object CollectAnimHelper {
    /**
     * 动画 id 集合
     */
    val animatingIds = mutableSetOf<Long>()
}
