/*
 * Loads favorite items for a group page and reassigns items to a group. Database work runs on a
 * background thread through ThreadUtils.execute, and results come back on the UI thread. Fetched
 * lists are published through pageData, while reassignment reports back only through its callback.
 */
package com.vivo.favorite.collect.ui.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.collect.data.CollectDataManager
import com.vivo.favorite.collect.db.bean.CollectInfoBean

class CollectGroupContentViewModel : ViewModel() {

    val pageData by lazy { MutableLiveData<CollectGroupListPageData>() }

    /**
     * groupData stays empty when the page is not a detail page; otherGroupData holds collects from
     * the other groups.
     */
    data class CollectGroupListPageData(
        val groupData: List<CollectInfoBean> = mutableListOf(),
        val otherGroupData: List<CollectInfoBean> = mutableListOf()
    )

    companion object {
        private const val TAG = "CollectGroupContentView"
    }

    fun addCollectsToGroup(collects: List<CollectInfoBean>, aiClassificationId: String, listener: (() -> Unit)) {
        ThreadUtils.execute {
            collects.forEach {
                // The new group id is written onto each passed bean in place, so the caller's
                // objects change as well.
                it.aiClassificationIdUpdate = aiClassificationId
            }
            CollectDataManager.get().updateAll(collects)
            // The listener runs on the UI thread, only after updateAll has returned.
            ThreadUtils.runUi {
                listener.invoke()
            }
        }
    }

    fun fetchCollectsByGroupId(groupId: String, isDetailPage: Boolean) {
        LogUtils.logInfo(TAG, "groupId:$groupId ; isDetailPage: $isDetailPage")
        ThreadUtils.execute {
            // The id "unclassified" is a special case. The detail list shows ungrouped collects,
            // and the other list holds all grouped collects instead of every group except this id.
            val isUnclassified = TextUtils.equals(groupId, "unclassified")
            val groupData = if(isDetailPage) {
                if (isUnclassified) CollectDataManager.get().nonGroupCollects else CollectDataManager.get().getCollectsByAiClassificationId(groupId)
            } else {
                mutableListOf()
            }
            val otherGroupData = if (isUnclassified) {
                CollectDataManager.get().hasGroupCollects
            } else {
                CollectDataManager.get().getGroupCollectsExcept(groupId)
            }
            // LiveData.setValue must be called on the main thread, hence the hop back to the UI
            // thread.
            ThreadUtils.runUi { pageData.setValue(CollectGroupListPageData(groupData, otherGroupData)) }
        }
    }

}
