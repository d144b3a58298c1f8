/*
 * One chat history entry with mutable, nullable role and content strings.
 */
package com.vivo.ai.gpt.kit.upload.file

data class HistoryBean(
    var role: String?,
    var content:String?
)
