/*
 * Holds the result of a file upload or check; only trace_id must be supplied, and every other
 * field defaults to an empty string or, for code, -1.
 */
package com.vivo.ai.gpt.kit.upload.http

class FileResponse(
    var file_id:String ="",
    var sid:String ="",
    var cid:String ="",
    var task_type:String="",
    // 文档地址
    var url:String="",
    var trace_id: String,
    var code:Int =-1,
    var msg:String = "",
    // 任务ID
    var task_id :String = "",
    // doc名称
    var doc_name:String="",
    // doc_word
    var word_count:String="",
) {
    /**
     * True only for code 0, so the default -1 counts as a failure.
     */
    val isSuccessful: Boolean
        get() = code == 0

    override fun toString(): String {
        return "FileResponse(file_id='$file_id', sid='$sid', cid='$cid', task_type='$task_type', url='$url', trace_id='$trace_id', code=$code, msg='$msg',task_id='$task_id',doc_name=$doc_name,word_count=$word_count)"
    }


}
