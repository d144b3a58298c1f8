/*
 * Tracks per guid, in one shared map, whether a label animation is pending (2) or done (1).
 * setPending marks an entry, consumePending turns it to done, isDone reads it, and the clear
 * methods remove entries. A null guid makes each per-guid method do nothing or return false.
 */
package com.vivo.favorite.memory.utils

object LabelAnimalStateManager {
    private val guidStates = HashMap<String, Int>()

    /**
     * 设置该 guid 的标签为待播放动画（Pending）
     */
    fun setPending(guid: String?) {
        guid?.let {
            guidStates[it] = 2
        } ?: return
    }

    /**
     * 该 guid 是否已完成（Done）
     */
    fun isDone(guid: String?): Boolean {
        return guid?.let {
            val state = guidStates[it]
            return state != null && state == 1
        } ?: false
    }

    /**
     * 消费一次待播动画：把状态从 Pending(2) 切到 Done(1)。
     * 若不是 Pending，则清除该 guid 的状态。
     */
    @Suppress("RemoveRedundantQualifierName")
    fun consumePending(guid: String?) {
        // Any other state, done or absent, is removed. So after setPending, a first consume makes
        // isDone true and a second one makes it false again.
        guid?.let {
            val state = guidStates[it]
            when (state) {
                2 -> {
                    // Pending -> Done
                    guidStates[it] = 1
                }
                else -> {
                    guidStates.remove(it)
                }
            }
        } ?: return
    }

    /**
     * 清除某个 guid 的状态
     */
    fun clearState(guid: String?) {
        // 这里不需要区分 pending / done，统一清理
        guid?.let {
            if(guidStates.containsKey(it)){
                guidStates.remove(it)
            }
        } ?: return
    }

    /**
     * 清空缓存
     */
    fun clearAll() {
        guidStates.clear()
    }

    fun reset() {
        guidStates.clear()
    }
}
