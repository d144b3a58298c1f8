package com.vivo.memorykit.bean

import androidx.annotation.Keep

/**
 * 笔记类
 *
 * @param outerId 外部对象id
 * @param description 描述
 * @param personList 人物列表
 * @param slotList 要素列表
 * @param personOIds 人物外部对象id
 * @param questions 延伸问题
 */
@Keep
data class Note(
        val outerId: String,
        var description: String? = null,
        var personList: MutableList<Person>? = mutableListOf(),
        var slotList: MutableList<Slot>? = mutableListOf(),
        var personOIds: MutableList<String>? = mutableListOf(),
        var questions: MutableList<String>? = mutableListOf()
)
