/*
 * Holds the state of the collect-group list screen: an edit-mode flag and the list of groups,
 * exposed read-only through uiState. Each change goes to CollectGroupDataManager first. Only in
 * that call's completion callback is the state replaced, through a copied list. After the first
 * load, add, delete, disband and rename patch the current list in place of a reload. Edit mode is
 * toggled by enterEditMode and exitEditMode, and a rename also turns it off.
 */
package com.vivo.favorite.collect.ui.vm

import androidx.lifecycle.ViewModel
import com.vivo.favorite.base.rx.RxBus
import com.vivo.favorite.collect.data.CollectGroupDataManager
import com.vivo.favorite.collect.data.event.CollectGroupDisbandedEvent
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.collect.utils.CallerVerifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 收集组界面main收集全部页面ViewModel层
 */
class CollectGroupMainViewModel: ViewModel() {
    /**
     * Every update in this class builds a new list and copies the state rather than mutating data.
     */
    data class CollectGroupUiState(
        val toolBarEditMode: Boolean = false,
        val data:MutableList<AIClassificationBean> = mutableListOf()
    )

    private val mutableUiState = MutableStateFlow(CollectGroupUiState())
    val uiState: StateFlow<CollectGroupUiState> = mutableUiState.asStateFlow()

    override fun onCleared() {
        super.onCleared()
    }

    //获取收集组列表
    fun loadCollectGroups(){
        CollectGroupDataManager.fetchCollectGroups { list ->
            mutableUiState.update {
                // toMutableList gives the state its own list, separate from the one the manager
                // passed in.
                it.copy(data = list.toMutableList())
            }
        }

    }
    //进入编辑模式
    fun enterEditMode(){
        mutableUiState.update {
            it.copy(toolBarEditMode = true)
        }
    }
    //退出编辑模式
    fun exitEditMode(){
        mutableUiState.update {
            it.copy(toolBarEditMode = false)
        }
    }
    //添加收集组
    fun addCollectGroup(name:String){
        val bean = AIClassificationBean().apply {
            dbId = CallerVerifier.generateId()
            this.name = name
            type = 0
            createTime = System.currentTimeMillis()
        }
        CollectGroupDataManager.addCollectGroup(bean) {
            mutableUiState.update { current ->
                val newList = current.data.toMutableList()
                // New groups go at index 1, below the first entry, so [A, B] becomes [A, new, B].
                // On an empty list add(1, …) would throw, so index 0 is used.
                if (newList.isEmpty()) {
                    newList.add(bean)
                }else{
                    newList.add(1, bean)
                }
                current.copy(data = newList)
            }
        }
    }

    //批量删除收集组和收集组内内容
    fun deleteCollectGroupAndContent(groups:List<AIClassificationBean>){
        // The ids are captured now so the callback can filter by dbId after the deletion finishes.
        val copy = ArrayList(groups)
        val groupIds=groups.map { it.dbId }

        for (group in copy){
            // A disband event is posted for every group before the deletion is requested.
            RxBus.get().post(CollectGroupDisbandedEvent("",group))
        }

        CollectGroupDataManager.deleteCollectGroupAndContents(copy){
            mutableUiState.update { current ->
                val newList = current.data.toMutableList()
                // Entries are matched by dbId, so stale bean instances in the state are still
                // removed.
                newList.removeAll{it.dbId in  groupIds}
                current.copy(data = newList)
            }

        }
    }
    //批量解散收集组（只删除收集组）
    fun disbandCollectGroups(groups:List<AIClassificationBean>){
        val copy = ArrayList(groups)
        val groupIds=groups.map { it.dbId }
        // The counts of the disbanded groups are summed to be credited to the unclassified entry.
        // For example, groups with counts 3 and 5 give 8.
        var deletedSize = 0
        for (group in groups){
            deletedSize += group.count
        }
        for (group in copy){
            RxBus.get().post(CollectGroupDisbandedEvent("",group))
        }
        val listHasContent  = mutableListOf<AIClassificationBean>()
        copy.forEach { item ->
            if(item.contentList!=null&&item.contentList.size>0){
                listHasContent.add(item)
            }
        }
        val groupContents   = mutableListOf<CollectInfoBean>()
        listHasContent.forEach { item ->
            groupContents.addAll(item.contentList)
        }
        val infos = groupContents.toList()
        CollectGroupDataManager.deleteCollectGroupsByGroupIds(groupIds){
            mutableUiState.update { current ->
                val newList = current.data.toMutableList()
                //解散时需要删除实际收集组，并为未分组添加count and contentList
                newList.removeAll{it.dbId in  groupIds}
                // The entry whose dbId is "unclassified" is replaced by a copy whose count grows
                // by deletedSize, for example 2 + 8 = 10. Its contents are a new list with the
                // disbanded items appended. The bean in the previous state and its list are left
                // unchanged, and replacing by index is allowed during forEachIndexed.
                newList.forEachIndexed{ index,item->
                    if (item.dbId=="unclassified"){
                        newList.getOrNull(index)?.copy()?.apply {
                            count  = deletedSize+count
                            this.contentList = item.contentList?.toMutableList() ?: mutableListOf()
                            this.contentList.addAll(infos)
                        }?.let{deletedGroup->
                            newList[index] = deletedGroup
                        }
                    }
                }
                current.copy(data = newList)
            }

        }
    }

    //重命名收集组
    fun renameCollectGroup(bean: AIClassificationBean,newName:String){
        // The rename is applied to a copy that is also deselected. The entry with the same dbId is
        // swapped for it, and edit mode is left in the same update.
        val newBean = bean.copy()
        newBean.name = newName
        newBean.updateTime=System.currentTimeMillis()
        newBean.setSelected(false)
        CollectGroupDataManager.updateCollectGroup(newBean){
            mutableUiState.update { current ->
                val newList = current.data.toMutableList()
                for (i in newList.indices){
                    if(newList[i].dbId == bean.dbId){
                        newList[i] = newBean
                        break
                    }
                }
                current.copy(toolBarEditMode = false, data = newList)
            }

        }
    }
    //更新收集组数量，完成后回调
    fun updateCollectGroupCount(groups:List<AIClassificationBean>?, callback: () -> Unit){
        // With a null or empty list the method returns without calling callback.
        if (groups.isNullOrEmpty())
            return
        CollectGroupDataManager.updateCollectGroupsCount(groups) {
            callback()
        }
    }

}
