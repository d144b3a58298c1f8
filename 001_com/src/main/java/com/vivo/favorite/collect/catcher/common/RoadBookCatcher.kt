/*
 * Saves a caught item by passing this catcher, its first content and a fixed encoded string to
 * CollectCatcherUtils.saveRoadBook, then reports the Boolean result to BaseCatcher. A true result
 * goes to onSuccess and a false one to onFail with code 1600. Items are tagged with collect type
 * 6.
 */
package com.vivo.favorite.collect.catcher.common

import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.utils.CollectCatcherUtils

/**
 * 导览图
 */
class RoadBookCatcher(info: CollectCatchInfo) : BaseCatcher(info) {

    override fun prepareNotification() {
        showNotifyTitle(R.string.favorite_type_note)
    }

    override fun doCatch() {
        // A false return is the only path to the 1600 failure, and the message carries the full
        // first content.
        if (CollectCatcherUtils.saveRoadBook(this, catchInfo.firstContent, "/9j/4AAQSkZJRgABAQEASABIAAD/2wBDAAEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/2wBDAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/wAARCAAQABADAREAAhEBAxEB/8QAFAABAAAAAAAAAAAAAAAAAAAAAv/EABQQAQAAAAAAAAAAAAAAAAAAAAD/xAAUAQEAAAAAAAAAAAAAAAAAAAAA/8QAFBEBAAAAAAAAAAAAAAAAAAAAAP/aAAwDAQACEQMRAD8AkgA//9k=")) {
            onSuccess()
        } else {
            onFail(1600, "saveNote(List), failed, content=${catchInfo.firstContent}")
        }
    }

    override fun getCollectType(): Int {
        return 6
    }

    override fun getTag(): String {
        return "RoadBookCatcher"
    }

}
