/*
 * Audio catcher: it shows the audio notification title, reports collect type 4, and fails every
 * catch with code 1000 through BaseCatcher.onFail.
 */
package com.vivo.favorite.collect.catcher.common

import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.bean.CollectCatchInfo

class AudioCatcher(info: CollectCatchInfo) : BaseCatcher(info) {
    companion object {
        private const val TAG = "AudioCatcher"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getCollectType(): Int {
        return 4
    }

    override fun prepareNotification() {
        showNotifyTitle(R.string.favorite_type_audio)
    }

    override fun doCatch() {
        LogUtils.logFine(TAG, "doCatch(): unsupported type!")
        // Whether this failure passes control to a next catcher or ends the collect is decided by
        // BaseCatcher.onFail.
        onFail(1000, "doCatch(): unsupported type!")
    }
}
