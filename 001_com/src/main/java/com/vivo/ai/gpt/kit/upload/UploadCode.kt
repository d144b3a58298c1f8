/*
 * Result codes put on FileResponse.code: zero marks success, and each negative value names one
 * class of failure.
 */
package com.vivo.ai.gpt.kit.upload

object UploadCode {

    const val CODE_SUCCESS = 0

    const val CODE_PARAM_ERROR = -100

    const val CODE_FILE_SIZE_ERROR = -200

    const val CODE_NET_ERROR = -300

    const val CODE_PARSE_ERROR = -400

    const val CODE_PERMISSION_ERROR = -500

    const val CODE_CHUNK_FILE_ERROR = -600

    const val CODE_CHUNK_FILE_CANCEL = -700

    const val CODE_CHUNK_FILE_NO_UPLOAD_TASK = -800

    const val CODE_UNKNOWN_ERROR = -999

}
