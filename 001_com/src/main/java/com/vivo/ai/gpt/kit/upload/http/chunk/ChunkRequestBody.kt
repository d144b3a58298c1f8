/*
 * Sends one chunk's bytes as an OkHttp request body, writing them to the sink in 5 KB slices.
 * While it writes, it reports whole-file upload percent to the callback. The percent counts the
 * bytes written so far plus a fixed stride of 5242880 bytes for each earlier chunkIndex. The
 * shared entity's curProgress records the last reported value, so the reported percent only rises.
 */
package com.vivo.ai.gpt.kit.upload.http.chunk

import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

class ChunkRequestBody(
        /**
         *  请求体内容
         */
        private val content: ByteArray,
        /**
         * 文件类型
         */
        private val contentType: String,
        /**
         *  分片信息实体
         */
        private var chunkFileEntity: ChunkFileEntity,
        private val callback: UploadFileCallback
) : RequestBody() {
    private val ONE_CHUNK_SIZE = 5 * 1024


    override fun contentLength(): Long {
        return content.size.toLong()
    }

    override fun contentType(): MediaType? {
        return contentType.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        var offset = 0
        // This is ceiling division: 12000 bytes in 5120-byte slices gives 2 full slices plus 1
        // partial slice, 3 in all.
        val chunkCount = content.size / ONE_CHUNK_SIZE + if (content.size % ONE_CHUNK_SIZE != 0) 1 else 0
        var count = 0
        for (i in 0 until chunkCount) {
            val len: Int = if (i != chunkCount - 1) {
                ONE_CHUNK_SIZE
            } else {
                // The last slice takes whatever remains, for example 12000 - 10240 = 1760 bytes.
                content.size - offset
            }
            sink.outputStream().write(content, offset, len)
            sink.outputStream().flush()
            offset += len

            // count starts at 0 and is reset to 0 before the increment, so the first report comes
            // at slice index 16 and later reports every 16 slices.
            if (count == 16) { //每写入16个片段回调一次进度
                val readPercent = offset.toLong() + chunkFileEntity.chunkIndex * 5242880L;
                // Once the position reaches fileLength no report is made, so this method never
                // sends 100.
                if (readPercent < chunkFileEntity.fileLength) {
                    val progress = (readPercent * 100 / chunkFileEntity.fileLength).toInt()
                    if (progress > chunkFileEntity.curProgress) {
                        callback.onProgress(progress)
                        chunkFileEntity.curProgress = progress
                    }

                }
                count = 0
            }
            count++
        }
    }
}
