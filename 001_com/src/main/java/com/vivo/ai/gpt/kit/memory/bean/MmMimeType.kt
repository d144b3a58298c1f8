/*
 * Groups MIME type string constants by media kind in nested objects, read as MmMimeType.Image.PNG
 * for example. The holder and its nested objects only declare constants and have no state.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

@Keep
object MmMimeType {

    object Video {
        const val MPEG = "video/mpeg"
        const val AVI = "video/x-msvideo"
    }

    object Audio {
        const val BASIC = "audio/basic"
        const val RAM = "audio/x-pn-realaudio"
    }

    object Image {
        const val JPEG = "image/jpeg"
        const val PNG = "image/png"
        const val GIF = "image/gif"
        const val WEBP = "image/webp"
    }

    object Zip {
        const val GZIP = "application/x-gzip"
        const val TAR = "application/x-tar"
    }

    /**
     * These values are a file/ prefix plus an extension-like name, so callers must match these
     * exact strings.
     */
    object File {
        const val PDF = "file/pdf"
        const val TXT = "file/txt"
        const val DOC = "file/doc"
        const val EXCEL = "file/excel"
        const val PPT = "file/ppt"
    }
}
