package com.vivo.favorite.collect.data.bean

import kotlinx.serialization.Serializable

/**
 * clearClipBoard is the only optional field and defaults to true; decoding input that lacks any
 * other field fails.
 */
@Serializable
/**
 * @param [cardType] 卡片类型
 * @param [entityName] 实体对象名称
 * @param [jumpLink] 跳转 url
 * @param [pkg] - 包名
 * @param [clearClipBoard] 是否需要清空剪贴板
 * @param [text] 口令文本内容
 * @param [buttonText] button 文字内容
 * @param [buttonTextLocale] button 文字多语言 key
 */
data class CommandEntry(
    val cardType: Int,
    val entityName: String,
    val jumpLink: String,
    val pkg: String,
    val clearClipBoard: Boolean = true,
    val text: String,
    val buttonText: String,
    val buttonTextLocale: String,
)
