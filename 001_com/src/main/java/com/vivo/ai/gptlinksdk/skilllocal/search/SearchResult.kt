/*
 * The mutable outcome of one search; the empty constructor starts as Success with blank fields.
 */
package com.vivo.ai.gptlinksdk.skilllocal.search

data class SearchResult(
    var code: ResultCode,
    var  data: String,
    var msg: String,
    var resultScore: String
) {
    var failReasonCode: String = ""
    constructor() : this(ResultCode.Success, "", "", "")
}
