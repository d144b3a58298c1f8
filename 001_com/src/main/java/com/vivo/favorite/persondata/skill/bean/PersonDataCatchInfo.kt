/*
 * Gathers one personal-data capture: content items, an optional image record, the source component
 * and an event listener, with a start time fixed at construction for elapsedTime. The String
 * overload of addContent builds a content item from an image URI and a type name mapped through
 * CardTypeUtils. It then passes that item to the object overload, which creates the list on first
 * use and appends to it.
 */
package com.vivo.favorite.persondata.skill.bean

import android.content.ComponentName
import com.vivo.favorite.persondata.utils.CardTypeUtils

// 个人数据采集信息类
class PersonDataCatchInfo {
    private val startTime: Long = System.currentTimeMillis()
    var actionType: Int = 0
    var componentName: ComponentName? = null
    var isInterrupt: Int = 0
    var personDataId: String = ""
    var contentList: MutableList<PersonDataContentInfo>? = null
    var picPath: PersonDataImageContentInfo? = null

    var eventListener: PersonalDataEventListener? = null
    var source: String = ""

    fun addContent(imageUri: String?, type: Int?): PersonDataContentInfo? {
        // A null or blank URI adds nothing, and the method returns null.
        if (imageUri.isNullOrBlank()) {
            return null
        }

        val collectContentInfo = PersonDataContentInfo().apply {
            this.imageUri = imageUri
            // Whenever imageUri is non-blank, type must not be null, because the !! throws
            // NullPointerException on null.
            this.type = CardTypeUtils.toTypeName(type!!)
        }
        addContent(collectContentInfo)
        return collectContentInfo
    }

    fun addContent(content: PersonDataContentInfo?) {
        if (content == null) {
            return
        }
        // The list is replaced when it is null or empty, so an empty list assigned from outside is
        // swapped for a fresh ArrayList. If items are already present, content is appended to the
        // existing list.
        if (contentList.isNullOrEmpty()) {
            contentList = ArrayList()
        }
        contentList?.add(content)
    }


    fun elapsedTime() = System.currentTimeMillis() - startTime

    fun setPackageName(packageName: String?) {
        packageName?.let {
            if (!packageName.isBlank())
                componentName = ComponentName(packageName, "")
        }
    }

    override fun toString(): String {
        return "PersonDataCatchInfo: {" +
                "startTime=" + startTime +
                ", actionType=" + actionType +
                ", componentName=" + componentName +
                ", source=" + source +
                ", contentList=" + contentList?.joinToString() +
                ", eventListener=" + eventListener +
                "}"
    }


    interface PersonalDataEventListener {
        fun onPersonDataEvent(event: PersonDataEvent?)
    }
}
