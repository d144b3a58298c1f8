/*
 * Keeps bound service connections in a list; unbindAll unbinds each one through the application
 * context, then clears the list so none is unbound twice.
 */
package com.vivo.favorite.collect.utils

import android.content.ServiceConnection

import app.AppContext

object DocConvertServiceHelper {
    /**
     * Doc文档转换服务连接池
     */
    val boundConnections: MutableList<ServiceConnection> = mutableListOf()

    /**
     * 解绑所有文档转换服务连接
     */
    fun unbindAll() {
        boundConnections.forEach {
            AppContext
                .get().unbindService(it)
        }
        boundConnections.clear()
    }
}
