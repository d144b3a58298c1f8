package com.vivo.memorykit.bean

import androidx.annotation.Keep

/**
 * 妙记类
 *
 * @param outerId 外部id
 * @param type 类型
 * @param description 描述
 * @param personList 人物列表
 * @param slotList 要素列表
 * @param timeInfoList 时间列表
 * @param locationInfoList 位置列表
 * @param personOIds 人物外部对象id
 * @param questions 延伸问题
 */
@Keep
data class Moment(
    val outerId: String,
    var type: String? = null,
    var description: String? = null,
    var personList: MutableList<Person>? = mutableListOf(),
    var slotList: MutableList<Slot>? = mutableListOf(),
    var timeInfoList: MutableList<TimeInfo>? = mutableListOf(),
    var locationInfoList: MutableList<LocationInfo>? = mutableListOf(),
    var personOIds: MutableList<String>? = mutableListOf(),
    var questions: MutableList<String>? = mutableListOf()
)
