/*
 * Serializable request for one permission check, naming the task, the app package, the permissions
 * and how to combine them, and recording whether the check ran and what it returned.
 */
package com.vivo.ai.gptagent.taskmanager.protocol.business.auth

import java.io.Serializable

open class PermissionParams : Serializable {
    var taskID = ""
    var permissionList: List<String> = mutableListOf() // 权限列表
    var checkType = 0 // 校验方式 1：所有权限都允许才算通过，2：任意一个允许则通过
    var pkgName: String? = ""  // 需要授权的应用
    var hadChecked = false // 是否已经鉴权
    var checkResult = false // 鉴权结果
    var traceId = ""

    /**
     * Valid only when taskID, the permission list and pkgName are all non-empty; checkType is not
     * checked.
     */
    fun isValid(): Boolean {
        return !(taskID.isEmpty() || permissionList.isEmpty() || pkgName.isNullOrEmpty())
    }

    override fun toString(): String {
        return "PermissionParams(taskID=$taskID, permissionList='$permissionList', checkType='$checkType', pkgName=$pkgName, hadChecked='$hadChecked', checkResult='$checkResult, traceId=$traceId')"
    }


}
