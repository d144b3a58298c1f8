/*
 * Selects media by a list of ids. The list is null until assigned.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

@Keep
class MediaGetParams : GetParams() {

    /**
     * 多媒体id集合
     */
    var ids: MutableList<String>? = null

    override fun toString(): String {
        return "MediaGetParams(ids=$ids)"
    }
}
