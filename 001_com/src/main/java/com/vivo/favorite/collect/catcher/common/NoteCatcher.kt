/*
 * Saves the first caught entry as a note and reports the result once.
 */
package com.vivo.favorite.collect.catcher.common

import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.utils.CollectCatcherUtils

/**
 * 拦截笔记数据，并回调到业务层，返回拦截状态结果
 */
class NoteCatcher(info: CollectCatchInfo) : BaseCatcher(info) {

    companion object {
        private const val TAG = "NoteCatcher"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getCollectType(): Int {
        return 6
    }

    override fun prepareNotification() {
        showNotifyTitle(R.string.favorite_type_note)
    }

    override fun doCatch() {
        // Entries after firstContent are ignored. A failed save reports code 1600 with that entry
        // in the message.
        val isSuccess = CollectCatcherUtils.saveNote2(this@NoteCatcher, catchInfo.firstContent)
        if (isSuccess) {
            onSuccess()
        } else {
            onFail(
                1600, "saveNote(List), failed, content=${catchInfo.firstContent}"
            )
        }
    }
}
