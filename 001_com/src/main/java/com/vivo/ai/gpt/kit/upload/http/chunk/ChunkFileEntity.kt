/*
 * Holds one file's chunked-upload state, where the current chunkIndex drives the derived byte
 * offset, the percent and the success flag.
 */
package com.vivo.ai.gpt.kit.upload.http.chunk

class ChunkFileEntity(
    // 文件地址
    var filePath: String,
    // 文件Id
    var fileId: String,
    // 文件大小
    var fileLength: Long,
    // 请求id
    var requestId: String,
    // 块大小
    var blockSize: Long,
    // 总块数
    var chunkTotalNum: Int
) {
    // 当前第几块
    var chunkIndex = 0

    // 已上传偏移
    val uploadOffset: Long
        get() = blockSize * chunkIndex

    // 上传进度
    val uploadProgress: Int
        get() = if (chunkIndex < 0) 0 else (chunkIndex + 1) * 100 / chunkTotalNum

    var curProgress = 0

    /**
     * With 10 chunks, chunkIndex 10 gives 1000/10 = 100 and counts as success, while 9 gives 90
     * and does not.
     */
    val isUploadSuccess:Boolean get() = chunkIndex > 0 && (chunkIndex * 100 / chunkTotalNum) ==100

}
