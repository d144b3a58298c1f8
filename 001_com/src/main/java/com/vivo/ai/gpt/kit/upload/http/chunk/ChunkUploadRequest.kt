package com.vivo.ai.gpt.kit.upload.http.chunk

import com.vivo.ai.gpt.kit.upload.http.UploadRequest

/**
 * An upload sent in slices: slice_num is the slice in this request (from 1), total_num the number
 * of slices of the file.
 */
class ChunkUploadRequest : UploadRequest() {
    var slice_num: Int = 1
    var total_num: Int = 1
}
