/*
 * Rejects every catch request. doCatch logs a warning and calls onFail with code 1000 without
 * saving anything. The notification title, the collect type 3 and the tag are still supplied to
 * BaseCatcher.
 */
package com.vivo.favorite.collect.catcher.common

import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.utils.CatcherLogUtils

class VideoCatcher(info: CollectCatchInfo) : BaseCatcher(info) {
    override fun prepareNotification() {
        showNotifyTitle(R.string.favorite_type_video)
    }

    override fun doCatch() {
        CatcherLogUtils.logWarning("VideoCatcher", "doCatch(): unsupported type!")
        onFail(1000, "doCatch(): unsupported type!")
    }

    override fun getCollectType(): Int {
        return 3
    }

    override fun getTag(): String {
        return "VideoCatcher"
    }

}
