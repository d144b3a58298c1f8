/*
 * Holds the fields of one upload request with defaults. Each new instance gets a fresh random UUID
 * for file_id, request_id and trace_id.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.upload.file.FileBean
import java.util.UUID

open class UploadRequest {
    var file_name: String = ""
    var type: String = ""
    var file_id: String = UUID.randomUUID().toString()
    /**
     * Taken from KitContext.sessionId at construction time. If that is null, a random UUID is used
     * instead, so requests made without a session do not share a sid.
     */
    var sid: String = KitContext.sessionId ?: UUID.randomUUID().toString()
    var request_id: String = UUID.randomUUID().toString()
    var trace_id: String = UUID.randomUUID().toString()
    var isFile: Boolean = true
    var file: String = ""
    var openid: String = ""
    var filePath: String = ""
    var module: String = "copilot"
    var fileBean: FileBean? = null
    var source: String = "1"
    var batch_size: Int = 0
    var experience : Boolean = false
    var verify_code : String = ""
    var extra: String = ""
    var isImageZip: Boolean = true
    var imageInfo: ImageInfo = ImageInfo()
    var bytes: ByteArray = ByteArray(0)
    var extendParams: HashMap<String, String>? = null


    /**
     * Lists most fields but leaves out bytes, imageInfo, isImageZip and verify_code.
     */
    override fun toString(): String {
        return "UploadRequest(file_name='$file_name', type='$type', file_id='$file_id', sid='$sid', request_id='$request_id', trace_id='$trace_id', isFile=$isFile, file='$file', openid='$openid', filePath='$filePath', module='$module', fileBean=$fileBean, source='$source', batch_size=$batch_size, experience=$experience, extra='$extra', extendParams=$extendParams)"
    }


}
