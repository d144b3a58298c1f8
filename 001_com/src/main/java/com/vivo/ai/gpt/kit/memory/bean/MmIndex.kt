/*
 * Describes one media item by file path, optional URL, MIME type and extra text. Each constructor
 * sets only path, URL, type and optionally extra.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

/**
 * 多媒体索引
 */
@Keep
class MmIndex {

    /**
     * Every constructor leaves this null, so it is set only through the property.
     */
    var mediaId: String? = null

    /**
     * 多媒体文件路径
     */
    var filePath: String = ""

    /**
     * 多媒体文件使用链接
     */
    var fileUrl: String? = null

    /**
     * 多媒体类型
     */
    var mimeType: String = ""

    /**
     * 额外的字符串
     */
    var extra: String? = null

    constructor()

    constructor(filePath: String, fileUrl: String?, mimeType: String) {
        this.filePath = filePath
        this.fileUrl = fileUrl
        this.mimeType = mimeType
    }

    constructor(filePath: String, fileUrl: String?, mimeType: String, extra: String?) {
        this.filePath = filePath
        this.fileUrl = fileUrl
        this.mimeType = mimeType
        this.extra = extra
    }

    /**
     * extra is wrapped in quotes even when null, so it prints as 'null'.
     */
    override fun toString(): String {
        return "MmIndex(mediaId=$mediaId, filePath='$filePath', fileUrl=$fileUrl, mimeType='$mimeType', extra='$extra')"
    }
}
