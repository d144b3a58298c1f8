/*
 * Declares the upload component's contract on top of IKitInit: a plain init, single and multi-file
 * uploads with cancel, and chunked uploads that can be resumed, checked and cancelled.
 */
package com.vivo.ai.gpt.kit.upload

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.upload.http.CheckFileRequest
import com.vivo.ai.gpt.kit.upload.http.CheckFileStatusCallback
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback
import com.vivo.ai.gpt.kit.upload.http.UploadRequest
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkUploadRequest

interface IFileUpload : IKitInit {

    /**
     * kitParams: SDK初始化参数
     */
    fun init(kitParams: HashMap<String, String>)

    fun uploadFile(fileRequest: UploadRequest, callback: UploadFileCallback)

    fun cancelUploadFile()


    /**
     * The callback reports the combined outcome of all files, not one result per file.
     */
    fun uploadFiles(fileRequestList: ArrayList<UploadRequest>, callback: UploadFileCallback)

    fun uploadFileWithChunk(fileRequest: ChunkUploadRequest, callback: UploadFileCallback);

    /**
     * Meant to be used when isCanResumeChunkUploadFile reports true.
     */
    fun resumeChunkUploadFile(callback: UploadFileCallback);

    fun isCanResumeChunkUploadFile(): Boolean;

    fun checkFileStatus(checkRequest: CheckFileRequest, callback: CheckFileStatusCallback);

    fun cancelChunkUploadFile();
}
