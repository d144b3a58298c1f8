/*
 * Holds the permission check modes: CHECK_AND needs every permission allowed, CHECK_OR needs any
 * one.
 */
package com.vivo.ai.gptagent.taskmanager.protocol.business.auth

object AuthConstant {
    object PermissionCheckType {
        /**
         * 所有权限全部允许才算通过
         */
        const val CHECK_AND = 1

        /**
         * 任意一个权限允许则通过
         */
        const val CHECK_OR = 2

    }
}
