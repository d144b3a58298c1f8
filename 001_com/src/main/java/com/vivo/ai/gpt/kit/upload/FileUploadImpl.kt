/*
 * Sends files through OkManager and chunked files through ChunkFileManager, after init copies SDK
 * parameters into the shared HttpUploadConfig. uploadFiles starts one upload per request and
 * gathers every per-file response in a shared list. When the last response arrives, uploadFileIds
 * sends the ids of the files that succeeded as one request. The caller gets onSuccess only if
 * every file and that request succeed, and onMultiInFail otherwise, while per-file progress is
 * passed straight through.
 */
package com.vivo.ai.gpt.kit.upload

import com.google.gson.Gson
import com.vivo.ai.gpt.kit.core.KitBusinessManage
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.core.version.BusinessCopilot
import com.vivo.ai.gpt.kit.core.version.BusinessNote
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.upload.http.CheckFileRequest
import com.vivo.ai.gpt.kit.upload.http.CheckFileStatusCallback
import com.vivo.ai.gpt.kit.upload.http.FileResponse
import com.vivo.ai.gpt.kit.upload.http.HttpUploadConfig
import com.vivo.ai.gpt.kit.upload.http.OkManager
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback
import com.vivo.ai.gpt.kit.upload.http.UploadRequest
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkFileManager
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkUploadRequest
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FileUploadImpl : IFileUpload {
    internal val TAG: String = "FileUpload"
    /**
     * Set to true only by the three-argument init; the one-argument init configures HTTP but
     * leaves this false, and nothing in this class clears it.
     */
    private var mIsInit = false

    override fun init(kitParams: HashMap<String, String>) {
        // Registers the note and copilot businesses, and the protocol version produced by that
        // chain is stored in HttpUploadConfig.
        val protocolVersion = KitBusinessManage.initBusiness(kitParams).addBusiness(BusinessNote())
            .addBusiness(BusinessCopilot())
            .getProtocolVersion()
        HttpUploadConfig.apply {
            this.protocolVersion = protocolVersion
            // Each key is copied only when present, so a missing key keeps whatever value
            // HttpUploadConfig already held.
            kitParams["openId"]?.let { openId = it }
            kitParams["appId"]?.let { appId = it }
            kitParams["appKey"]?.let { appKey = it }
            kitParams["vivoToken"]?.let { setVivoToken(it) }
            kitParams["businessName"]?.let { businessName = it }

            kitParams["vaid"]?.let { vaid = it }
        }
    }

    override fun isInit(): Boolean {
        return mIsInit
    }

    override fun init(
        kitParams: HashMap<String, String>,
        taskClient: ITaskClient,
        initListener: InitListener?
    ) {
        // Records the init state only; kitParams are not applied here.
        mIsInit = true
    }

    override fun unInit() {
        super.unInit()
    }

    override fun uploadFile(fileRequest: UploadRequest, callback: UploadFileCallback) {
        // Unlike the overload below, this does not clear OkManager's call list and always passes
        // isMutable as false.
        OkManager.asyncUploadFile(fileRequest, false, callback)
    }

    fun uploadFile(fileRequest: UploadRequest, isMutable: Boolean = false, callback: UploadFileCallback) {
        // Clears OkManager's tracked calls before starting this upload; uploadFiles goes through
        // this overload, so this runs once per file.
        OkManager.clearCallList()
        OkManager.asyncUploadFile(fileRequest, isMutable, callback)
    }

    override fun resetConfig(map: HashMap<String, String>) {
        super.resetConfig(map)
    }

    override fun cancelUploadFile() {
        OkManager.cancelUpload()
    }

    override fun uploadFiles(
        fileRequestList: ArrayList<UploadRequest>,
        callback: UploadFileCallback
    ) {
        OkManager.clearCallList()
        // Callbacks may complete on different threads, so the add and the size check are done
        // under one lock; exactly one completion sees the full count, e.g. with 3 requests only
        // the third response sees size 3.
        val fileResponseList = CopyOnWriteArrayList<FileResponse>()
        for (request in fileRequestList) {
            uploadFile(request, true, object : UploadFileCallback() {

                override fun onSuccess(response: FileResponse) {
                    // The code is forced to success before storing, so uploadFileIds can tell
                    // success from failure by isSuccessful.
                    response.code = UploadCode.CODE_SUCCESS
                    val isLast = synchronized(fileResponseList) {
                        fileResponseList.add(response)
                        fileResponseList.size == fileRequestList.size
                    }
                    // Every completion, success or failure, adds its response. Only the one that
                    // fills the list goes on to send the batch.
                    if (isLast) uploadFileIds(fileRequestList, fileResponseList, callback)
                }

                override fun onFail(request: UploadRequest, response: FileResponse) {
                    val isLast = synchronized(fileResponseList) {
                        fileResponseList.add(response)
                        fileResponseList.size == fileRequestList.size
                    }
                    if (isLast) uploadFileIds(fileRequestList, fileResponseList, callback)
                }

                override fun onProgress(progress: Int) {
                    // Progress is forwarded per file as reported, not combined, so values from
                    // different files interleave.
                    callback.onProgress(progress)
                }

            })

        }

    }

    /**
     * Once every file has a response, sends the ids of the successful uploads as one batch request.
     */
    private fun uploadFileIds(
        fileRequestList: ArrayList<UploadRequest>,
        fileResponseList: CopyOnWriteArrayList<FileResponse>,
        callback: UploadFileCallback
    ) {

        // Returns without notifying the caller when the list is empty or responses are still
        // outstanding.
        if (fileRequestList.isEmpty() || fileResponseList.size < fileRequestList.size) {
            return
        }
        KitLogUtils.d(TAG, "uploadFileIds  start")
        // Ids are taken in completion order, not request order; e.g. 3 files with 2 successes give
        // 2 ids and batch_size 2.
        var keys = mutableListOf<String>()
        for (response in fileResponseList) {
            if (response.isSuccessful) {
                keys.add(response.file_id)
            }
        }
        val json = Gson().toJson(keys)
        // Reuses the caller's first request object as the batch request, so its type, ids, file
        // and flags are overwritten after this call.
        val requestList: UploadRequest = fileRequestList[0]
        requestList.type = UploadTypes.UPLOAD_IMAGE_LIST_STATE
        requestList.file_id = UUID.randomUUID().toString()
        requestList.request_id = UUID.randomUUID().toString()
        // The file field carries the JSON array of ids, e.g. ["a","b"], as text.
        requestList.file = json
        requestList.batch_size = keys.size
        requestList.isFile = false
        // If no file succeeded, no batch request is sent and the caller gets onMultiInFail with
        // all per-file responses.
        if (keys.isNotEmpty()) {
            OkManager.asyncUploadFile(requestList, true, object : UploadFileCallback() {

                override fun onSuccess(response: FileResponse) {
                    response.code = UploadCode.CODE_SUCCESS
                    // Even when the batch request succeeds, a single failed file routes the result
                    // to onMultiInFail with the per-file responses; only full success yields
                    // onSuccess with the batch response.
                    val isUnSuccess = fileResponseList.isNotEmpty() && fileResponseList.any {
                        !it.isSuccessful
                    }
                    if (isUnSuccess) {
                        callback.onMultiInFail(fileRequestList, fileResponseList)
                    } else {
                        callback.onSuccess(response)
                    }

                    // The shared IPCParamsCache params object is updated in place before being
                    // sent to KitTrackBus.
                    KitTrackBus.sendUp(IPCParamsCache.ipcParams.apply {
                        request = fileRequestList
                        code = response.code
                        respons = response
                    })

                    KitLogUtils.d(TAG, "uploadFileIds onSuccess:$response")

                }

                override fun onFail(request: UploadRequest, response: FileResponse) {
                    KitLogUtils.d(TAG, "uploadFileIds onFail:$response")
                    KitTrackBus.sendUp(IPCParamsCache.ipcParams.apply {
                        this.request=fileRequestList
                        code = response.code
                        respons = response
                    })

                    // The batch failure response replaces the first entry, so the caller finds it
                    // at index 0 instead of that file's own response.
                    fileResponseList[0] = response
                    callback.onMultiInFail(fileRequestList, fileResponseList)

                }

            })
        }else{
            callback.onMultiInFail(fileRequestList, fileResponseList)
        }
    }

    override fun uploadFileWithChunk(fileRequest: ChunkUploadRequest, callback: UploadFileCallback) {
        ChunkFileManager.asyncUploadFile(fileRequest, callback)
    }

    override fun resumeChunkUploadFile(callback: UploadFileCallback) {
        ChunkFileManager.resumeUploadFile(callback)
    }

    override fun isCanResumeChunkUploadFile(): Boolean {
        return ChunkFileManager.isCanResumeChunkUploadFile()
    }

    override fun checkFileStatus(
        checkRequest: CheckFileRequest,
        callback: CheckFileStatusCallback
    ) {
        ChunkFileManager.checkFileStatus(checkRequest, callback)
    }

    override fun cancelChunkUploadFile() {
        ChunkFileManager.cancelUploadFile()
    }
}
