/*
 * Saves a batch of caught entries of mixed kinds one by one and counts successes and failures on
 * the notification info. Each entry's kind is resolved by CollectCatcherUtils, reported to
 * StatsReporter and routed to the matching save helper, and the notification title is set to
 * match. The batch outcome comes at the end, in a single onSuccess or onFail call.
 */
package com.vivo.favorite.collect.catcher.common

import stats.StatsReporter
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.bean.CollectCatchInfo
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectCatcherUtils

/**
 * Catch and handle the multi-collect type, used for collecting multi contents.
 */
class MultiCatcher(info: CollectCatchInfo) : BaseCatcher(info) {

    companion object {
        private const val TAG = "MultiCatcher"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getCollectType(): Int {
        return -1
    }

    override fun dispatchCatch() {
    }

    override fun prepareNotification() {
        // no need;
    }

    override fun doCatch() {
        val notifyInfo = catchInfo.notifyInfo
        // totalCount is the full list size, or 0 for a null list, so blank entries count both in
        // the total and as failures.
        notifyInfo.totalCount = catchInfo.contentList?.size ?: 0
        catchInfo.contentList?.forEach { info ->
            if (info.content.isNullOrBlank()) {
                info.result = false
                notifyInfo.failCount++
                CatcherLogUtils.logDebug(TAG, "doCatch(): empty content: $info")
                // Blank entries are neither reported to stats nor passed to a save helper.
                return@forEach
            }

            val type = CollectCatcherUtils.resolveCollectType(info)
            StatsReporter.report(catchInfo, info)

            // Types 2, 5, 6 and 1 go to the image, doc, note and HTML helpers. -1 is passed
            // instead of a title string when the entry's type is unknown, and any other type fails
            // with resultCode 103.
            val isSuccess: Boolean = when (type) {

                2 -> {
                    showNotifyTitle(
                        if (info.unknownType) {
                            -1
                        } else {
                            R.string.favorite_type_image
                        }
                    )
                    CollectCatcherUtils.saveImage2(this@MultiCatcher, info)
                }
                5 -> {
                    showNotifyTitle(
                        if (info.unknownType) {
                            -1
                        } else {
                            R.string.favorite_type_doc
                        }
                    )
                    CollectCatcherUtils.saveDoc3(this@MultiCatcher, info)
                }
                6 -> {
                    showNotifyTitle(
                        if (info.unknownType) {
                            -1
                        } else {
                            R.string.favorite_type_note
                        }
                    )
                    CollectCatcherUtils.saveNote2(this@MultiCatcher, info)
                }
                1 -> {
                    showNotifyTitle(
                        if (info.unknownType) {
                            -1
                        } else {
                            R.string.favorite_type_html
                        }
                    )
                    CollectCatcherUtils.saveHtml2(this@MultiCatcher, info)
                }
                else -> {
                    showNotifyTitle(-1)
                    info.resultCode = 103
                    info.resultMsg = "doCatch() unsupported collect type ${info.content}"
                    CatcherLogUtils.logDebug(TAG, "doCatch(): unsupported collect type: $info")
                    false
                }
            }

            info.result = isSuccess
            if (isSuccess) notifyInfo.successCount++ else notifyInfo.failCount++
        }

        // The batch is judged by catchInfo.infoBeanList rather than by successCount. For example,
        // with entry A blank, B saved and C unsupported, the counts end as 3 total, 1 success and
        // 2 failures.
        if (catchInfo.infoBeanList.size > 0) {
            showNotifyTitle(-1)
            onSuccess()
        } else {
            onFail(10000, "Catch fail, info.contentList: ${catchInfo.contentList?.joinToString()}")
        }
    }
}
