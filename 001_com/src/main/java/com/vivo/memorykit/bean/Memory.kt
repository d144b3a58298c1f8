/*
 * Groups moment, person and note lists; each starts empty but may be set to null.
 */
package com.vivo.memorykit.bean

import androidx.annotation.Keep

@Keep
data class Memory(
    var momentList: List<Moment>? = ArrayList(),
    var personList: List<Person>? = ArrayList(),
    var noteList: List<Note>? = ArrayList()
)
