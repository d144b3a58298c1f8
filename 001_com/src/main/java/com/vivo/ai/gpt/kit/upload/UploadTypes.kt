/*
 * String values for request types and file extensions; uploadFileIds sets UPLOAD_IMAGE_LIST_STATE
 * on the batch id request.
 */
package com.vivo.ai.gpt.kit.upload

object UploadTypes {

    const val VIDEO_FRAME = "video_frame";

    const val IMAGE = "image";
    const val UPLOAD_IMAGE_LIST_STATE = "upload_image_list_state";

    const val FILE = "file";

    const val HISTORY = "history"

    const val JPG = "jpg"

    const val PNG = "png"

    const val PDF = "pdf"

    const val TXT = "txt"

    const val URL = "url"

    const val DOC = "doc"

    const val DOCX = "docx"

}
