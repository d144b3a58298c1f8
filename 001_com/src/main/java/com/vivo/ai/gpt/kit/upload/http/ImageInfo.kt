package com.vivo.ai.gpt.kit.upload.http

/**
 * Size and quality an image is compressed to before it is uploaded.
 */
class ImageInfo(
    var width: Int = 612,
    var height: Int = 816,
    var quality: Int = 80
)
