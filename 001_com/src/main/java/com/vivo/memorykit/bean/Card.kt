/*
 * Holds a card keyed by outerId and type, with front and back URI lists and slots, each nullable
 * but empty by default.
 */
package com.vivo.memorykit.bean

import androidx.annotation.Keep

@Keep
data class Card(
    val outerId: String,
    val type: String,

    var frontUriList: List<String>? = ArrayList(),
    var backUriList: List<String>? = ArrayList(),
    var slotList: List<Slot>? = ArrayList()

)
