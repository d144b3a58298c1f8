package com.vivo.memorykit.bean

import androidx.annotation.Keep

/**
 * 人物对象，人物字段没有&source
 *
 * @param outerId 外部对象id
 * @param name 人物姓名
 * @param relationship 人物关系
 * @param slotList 人物要素列表
 * @param cardList 人物要素卡片列表
 * @param description 人物描述
 */
@Keep
data class Person(
        val outerId: String,
        var name: String? = null,
        var relationship: String? = null,
        var slotList: MutableList<Slot>? = mutableListOf(),
        var cardList: MutableList<Card>? = mutableListOf(),
        var description: String? = null
)
