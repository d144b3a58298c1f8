/*
 * Holds the state of one form-fill data capture: a caller-set JSON payload, action type, trace id,
 * source, target component and event listener. It also keeps a start time fixed at construction,
 * so elapsedTime reports the milliseconds since this object was created.
 */
package com.vivo.favorite.persondata.skill.bean

import android.content.ComponentName

// 表单个人数据采集信息类
class FillFormCatchInfo {
    var dataJson: String =""
    var actionType: Int = 0
    private val startTime: Long = System.currentTimeMillis()
    var componentName: ComponentName? = null

    var traceId: String = ""
    var source: String = ""
    var eventListener: FillFormDataEventListener? = null


    /**
     * A null or blank name leaves componentName unchanged. The class part is an empty string, so
     * only the package name is filled in.
     */
    fun setPackageName(packageName: String?) {
        packageName?.let {
            if (!packageName.isBlank())
                componentName = ComponentName(packageName, "")
        }
    }

    fun elapsedTime() = System.currentTimeMillis() - startTime


    override fun toString(): String {
        return "PersonDataCatchInfo: {" +
                "startTime=" + startTime +
                ", actionType=" + actionType +
                ", componentName=" + componentName +
                ", source=" + source +
                ", eventListener=" + eventListener +
                "}"
    }


    interface FillFormDataEventListener {
        fun onFillFormDataEvent(event: FillFormDataEvent?)
    }
}
