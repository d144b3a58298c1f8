/*
 * Holds a nullable status flag and trace id, which toString prints on one line.
 */
package com.vivo.favorite.collect.catcher.bean

import androidx.annotation.Keep

@Keep
data class CollectionDto (
    val status:Boolean?,
    val trace_id:String?
        ) {
    override fun toString(): String {
        return "status:$status, trace_id:$trace_id"
    }
}
