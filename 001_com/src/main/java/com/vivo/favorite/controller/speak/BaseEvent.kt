/*
 * Base event type; getName drops everything up to the first '$', or keeps the full name if there
 * is none.
 */
package com.vivo.favorite.controller.speak

open class BaseEvent {
    /**
     * 返回类名中 '$' 之后的部分
     */
    fun getName(): String {
        val name = javaClass.name
        return name.substring(name.indexOf('$') + 1)
    }
}
