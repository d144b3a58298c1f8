/*
 * Manages collection groups kept in a greenDAO table, through one singleton object whose write
 * methods and full fetch run on BackgroundTaskUtils and report back through callbacks called from
 * onResult. A fetch reads every group, orders them by createTime, makes sure one row with dbId
 * "unclassified" exists, and fills each bean with its collects from CollectDataManager. Group
 * deletion either removes the group's collects too or passes the group id to CollectDataManager.
 * Only the two find methods query on the calling thread.
 */
package com.vivo.favorite.collect.data

import android.text.TextUtils
import app.AppContext as AppContextHolder
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.collect.db.greendao.gen.AIClassificationBeanDao
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster
import com.vivo.favorite.collect.db.greendao.gen.DaoSession
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper
import com.vivo.favorite.common.utils.BackgroundTaskUtils

object CollectGroupDataManager {

    /**
     * The getter asks GreenDaoOpenHelper for the session on every access, so nothing is cached in
     * this object.
     */
    private val aiClassificationDao: AIClassificationBeanDao
        get() = (GreenDaoOpenHelper.get().getDaoSession(DaoMaster::class.java) as DaoSession)
            .aiClassificationBeanDao

    /**
     * This is only called from the fetch's background task, and only when no row with the
     * "unclassified" id exists. The insert goes through the DAO session rather than the DAO
     * itself.
     */
    private fun createNonGroupBean(): AIClassificationBean {
        val copyNonGroup = AIClassificationBean().apply {
            dbId = "unclassified"
            name = AppContextHolder.getContext().getString(R.string.collect_group_non_group)
            type = 1
        }
        aiClassificationDao.session.insert(copyNonGroup)
        return copyNonGroup
    }

    // 加载的过程
    private fun loadGroupContents(sortNamedList: List<AIClassificationBean>) {
        // Each bean is changed in place. count and contentList come from the same list, so count
        // always equals the contentList size. The non-group bean takes nonGroupCollects, and every
        // other bean is looked up by its dbId.
        sortNamedList.forEach {
            val collects = if (it.isNonCollectGroup) {
                CollectDataManager.get().nonGroupCollects
            } else {
                CollectDataManager.get().getCollectsByAiClassificationId(it.dbId)
            }
            it.count = collects.size
            it.contentList = collects
        }
    }

    fun addCollectGroup(bean: AIClassificationBean, callback: (result: Long) -> Unit) {
        BackgroundTaskUtils.execute(object : BackgroundTaskUtils.BackgroundTask<Long>() {
            override fun doInBackground(): Long {
                return try {
                    // The insert returns the new row id. If it fails, the error is logged and the
                    // callback receives 0.
                    aiClassificationDao.insert(bean)
                } catch (t: Exception) {
                    LogUtils.logFatalWithThrowable(javaClass.simpleName, "addCollectGroup error", t)
                    0
                }
            }

            override fun onResult(result: Long) {
                callback.invoke(result)
            }
        })
    }

    fun findCollectGroupById(aiClassificationId: String?): AIClassificationBean? {
        // A null or empty id returns null without running a query.
        if (TextUtils.isEmpty(aiClassificationId)) return null
        val queryAIClass = aiClassificationDao?.queryBuilder()
            ?.where(AIClassificationBeanDao.Properties.DbId.eq(aiClassificationId))
        // unique expects at most one row for this dbId.
        val item = queryAIClass?.unique()
        val id = item?.dbId ?: ""
        // Only the "unclassified" row gets its name replaced from resources. The change stays in
        // memory and is not saved.
        if ("unclassified" == id && item != null)
            item.name = ResourceUtils.getString(R.string.collect_group_non_group)
        return item
    }

    fun findCollectGroupByName(groupName: String?): AIClassificationBean? {
        if (TextUtils.isEmpty(groupName)) return null
        val list = aiClassificationDao?.queryBuilder()
            ?.where(AIClassificationBeanDao.Properties.Name.eq(groupName))
            ?.list()

        // When several groups share a name, the first row the query returns is used.
        return if (list.isNullOrEmpty()) null
        else
            list[0]
    }

    // 表获取所有内容和未分组的个数
    fun fetchCollectGroups(callback: (List<AIClassificationBean>) -> Unit) {
        BackgroundTaskUtils.execute(object : BackgroundTaskUtils.BackgroundTask<List<AIClassificationBean>>() {
            override fun doInBackground(): List<AIClassificationBean> {
                // 先获取分组数据，然后按照创建时间排序
                val allAIBeans = aiClassificationDao.queryBuilder().list()
                // Beans with createTime 0 go ahead of the rest, and the others are sorted newest
                // first. For example, times 0, 5 and 9 come out as 0, 9, 5.
                val sortNamedList = allAIBeans.sortedWith(Comparator { bean1, bean2 ->
                    when {
                        bean1.createTime == 0L -> -1
                        bean2.createTime == 0L -> 1
                        else -> -(bean1.createTime.compareTo(bean2.createTime))
                    }
                }).toMutableList()

                // 检查是否唯一 插入唯一
                val nonGroupId = "unclassified"
                if (sortNamedList.none { it.dbId == nonGroupId }) {
                    // A missing non-group row is created and put at index 0, ahead of every sorted
                    // group.
                    sortNamedList.add(0, createNonGroupBean())
                }
                sortNamedList.forEach {
                    if (nonGroupId == it.dbId) {
                        // An existing non-group row also has its stored name replaced, but only in
                        // memory.
                        it.name = ResourceUtils.getString(R.string.collect_group_non_group)
                    }
                }
                // 检查内容
                loadGroupContents(sortNamedList)
                return sortNamedList
            }

            override fun onResult(resultList: List<AIClassificationBean>) {
                callback(resultList)
            }
        })
    }

    // 删除分组，同时删除分组的所属的内容
    fun deleteCollectGroupAndContents(
        groups: List<AIClassificationBean>,
        callback: () -> Unit
    ) {
        BackgroundTaskUtils.execute(object : BackgroundTaskUtils.BackgroundTask<Boolean>() {
            override fun onResult(result: Boolean) {
                callback.invoke()
            }

            override fun doInBackground(): Boolean {
                groups.forEach {
                    // Rows are deleted by dbId. contentList is whatever the caller's beans hold,
                    // usually what loadGroupContents filled in, so a bean that was never loaded
                    // deletes no collects.
                    aiClassificationDao.deleteByKey(it.dbId)
                    if (it.contentList.isNotEmpty()) {
                        CollectDataManager.get().removeListCollects(it.contentList)
                    }
                }
                return true
            }
        })
    }

    fun deleteCollectGroupsByGroupIds(groupIds: List<String>, callback: () -> Unit) {
        BackgroundTaskUtils.execute(object : BackgroundTaskUtils.BackgroundTask<Boolean>() {
            override fun doInBackground(): Boolean {
                groupIds.forEach {
                    aiClassificationDao.deleteByKey(it)
                    // The group row is deleted first, and then the id is passed to
                    // CollectDataManager for its own handling.
                    CollectDataManager.get().disbandCollectGroupByAiClassificationId(it)
                }
                return true
            }

            override fun onResult(result: Boolean) {
                callback.invoke()
            }

        })
    }

    // 更新
    fun updateCollectGroup(bean: AIClassificationBean, callback: () -> Unit) {
        BackgroundTaskUtils.execute(object : BackgroundTaskUtils.BackgroundTask<Boolean>() {
            override fun doInBackground(): Boolean {
                // Unlike addCollectGroup, the update has no catch here, so a failing update is not
                // turned into a result value.
                aiClassificationDao.update(bean)
                return true
            }

            override fun onResult(result: Boolean) {
                callback.invoke()
            }
        })
    }

    // 更新群组内容数量
    fun updateCollectGroupsCount(groups: List<AIClassificationBean>, callback: () -> Unit) {
        BackgroundTaskUtils.execute(object : BackgroundTaskUtils.BackgroundTask<Boolean>() {
            override fun onResult(result: Boolean) {
                callback.invoke()
            }

            override fun doInBackground(): Boolean {
                // This recomputes count and contentList on the caller's own bean objects. Callers
                // should read them after the callback runs.
                loadGroupContents(groups)
                return true
            }
        })
    }
}
