/*
 * Holds four string descriptors for the request's tms section, each starting empty.
 */
package com.vivo.ai.gpt.kit.locallm.bean

open class BaseTmsBody {
    /** 包名 */
    var packageName = ""

    /** 场景 */
    var scene = ""

    /** 内容源 */
    var contentSource = ""

    /** 知识库类型 */
    var kbType = ""
}
