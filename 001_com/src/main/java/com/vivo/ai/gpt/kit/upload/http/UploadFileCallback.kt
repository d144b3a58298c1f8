/*
 * Defines hooks for upload results, each with an empty default body, so a subclass overrides only
 * the events it handles.
 */
package com.vivo.ai.gpt.kit.upload.http

abstract class UploadFileCallback {

    open fun onSuccess(fileResponse: FileResponse) {}

    open fun onProgress(pregress: Int) {}

    open fun onFail(uploadRequest: UploadRequest, fileResponse: FileResponse) {}

    open fun onMultiInFail(uploadRequest: List<UploadRequest>, fileResponses: List<FileResponse>) {}

    open fun onCancel(fileResponse: FileResponse) {}
}
