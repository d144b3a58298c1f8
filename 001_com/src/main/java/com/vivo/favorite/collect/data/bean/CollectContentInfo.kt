/*
 * Describes one content item inside a CollectCatchInfo, holding the raw content, its mimetype and
 * the pre-parse outcome. CollectCatchInfo reads collectType and resultCode from these items to
 * classify multi-content requests and to decide support and size-limit toasts.
 */
package com.vivo.favorite.collect.data.bean

import com.vivo.favorite.collect.data.CollectConstant

class CollectContentInfo {

    @CollectConstant.Type
    var collectType = 0

    /**
     * 收藏内容数据
     */
    var content: String ?= null
    /**
     * 描述json
     */
    var contentJson: String ?= null
    /**
     * mimetype
     */
    var mimetype: String ?= null
    /**
     * 是否是无法识别的内容类型
     */
    var unknownType = false
    /**
     * 标题
     */
    var title: String ?= null
    /**
     * 收藏预解析结果
     */
    var result = false
    /**
     * 收藏结果码
     */
    var resultCode = 0
    /**
     * 收藏结果码描述
     */
    var resultMsg: String ?= null

    /**
     * 截取的部分文档内容
     */
    var text = ""

    /**
     * Prints every field except collectType and text.
     */
    override fun toString(): String {
        return "CollectContentInfo: {" +
                "content=" + content +
                "contentJson=" + contentJson +
                ", mimetype=" + mimetype +
                ", unknownType=" + unknownType +
                ", title=" + title +
                ", result=" +  result +
                ", resultCode=" + resultCode +
                ", resultMsg=" + resultMsg +
                "}"
    }
}
