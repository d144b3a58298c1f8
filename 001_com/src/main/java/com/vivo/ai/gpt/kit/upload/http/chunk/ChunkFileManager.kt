/*
 * Uploads one file to a server as a series of 5 MiB slices, one multipart POST per slice over a
 * shared OkHttp client, and can also post a JSON status query. asyncUploadFile checks the file and
 * records the request plus a ChunkFileEntity with block size and slice count. It then runs
 * upLoadData on an IO coroutine. Each accepted slice raises the entity's chunkIndex, and
 * upLoadData calls itself for the next slice until the entity reports success; handleSuccess then
 * parses the last body. The isUploading flag lets only one upload run, and later callers only get
 * progress. The stored request and entity let resumeUploadFile continue from the entity's offset.
 */
package com.vivo.ai.gpt.kit.upload.http.chunk

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.upload.http.CheckFileRequest
import com.vivo.ai.gpt.kit.upload.http.CheckFileStatusCallback
import com.vivo.ai.gpt.kit.upload.http.FileResponse
import com.vivo.ai.gpt.kit.upload.http.UploadApi
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback
import com.vivo.ai.gpt.kit.upload.http.UploadInterceptor
import com.vivo.ai.gpt.kit.upload.http.UploadRequest
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gptagent.taskmanager.protocol.business.chat.GsonUtils
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * One shared instance holds the state of a single upload at a time, and every public entry point
 * that touches it locks on this object.
 */
object ChunkFileManager {
    const val TAG = "ChunkFileManager"
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; used both to count slices and as the read length in
     * getBlock.
     */
    const val FILE_CHUNK_SIZE_5M = 5 * 1024 * 1024L // 5M
    /**
     * Form field name of the binary part; buildParamsMap's "file" entry is skipped as a text
     * field, so this name carries the slice bytes instead.
     */
    private const val NAME = "file"

    /**
     * Holds the call for the slice now in flight; it is replaced on every slice, so
     * cancelUploadFile cancels only the current one.
     */
    @Volatile
    private var mHttpCall: Call? = null

    /**
     * Request of the current or last upload; its slice_num is rewritten before each slice, and
     * resumeUploadFile reuses it.
     */
    @Volatile
    internal var mChunkFileRequest: ChunkUploadRequest? = null

    /**
     * Its uploadOffset, chunkIndex, uploadProgress and isUploadSuccess drive which bytes are sent
     * next and when the loop stops.
     */
    @Volatile
    internal var mChunkFileEntity: ChunkFileEntity? = null

    /**
     * Built on first use and shared by slice uploads and status checks; up to 3 idle connections
     * are kept for 5 minutes, and reads may wait 60 s.
     */
    private val okHttpClient by lazy {
        return@lazy OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(UploadInterceptor())
            .connectionPool(ConnectionPool(3, 5, TimeUnit.MINUTES))
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Set by the compareAndSet claim in asyncUploadFile or resumeUploadFile, and cleared by the
     * success, failure and early-return paths and by cancelUploadFile.
     */
    internal val isUploading = AtomicBoolean(false)
    /**
     * Upload work runs on IO threads, so callers of asyncUploadFile return before any file access.
     */
    private val scope =
        CoroutineScope(Job() + Dispatchers.IO)


    /**
     * Turns the request into text form fields, converting numeric fields to strings; the "file"
     * key is added here but dropped again in upLoadData.
     */
    private fun buildParamsMap(fileRequest: ChunkUploadRequest): HashMap<String, String> {
        val params = hashMapOf(
            "file" to fileRequest.file,
            "type" to fileRequest.type,
            "file_id" to fileRequest.file_id,
            "file_name" to fileRequest.file_name,
            "source" to fileRequest.source,
            "sid" to fileRequest.sid,
            "openid" to fileRequest.openid,
            "request_id" to fileRequest.request_id,
            "model" to fileRequest.module,
            "experience" to fileRequest.experience.toString(),
            "batch_size" to fileRequest.batch_size.toString(),
            "extra" to fileRequest.extra,
            "trace_id" to fileRequest.trace_id,
            "file_path" to fileRequest.filePath,
            "slice_num" to fileRequest.slice_num.toString(),
            "total_num" to fileRequest.total_num.toString()
        )
        // Only the last slice carries verify_code; with total_num 3, it is sent on slice 3 alone.
        if (fileRequest.slice_num == fileRequest.total_num) {
            params.put("verify_code", fileRequest.verify_code)
        }
        // Extra parameters are merged last, so a key equal to a built-in one replaces it.
        if (!fileRequest.extendParams.isNullOrEmpty()) {
            params.putAll(fileRequest.extendParams!!)
        }
        return params
    }

    /**
     * Echoes the request's file_id, sid and trace_id in the response handed to callbacks; a null
     * message becomes an empty string.
     */
    private fun buildRepose(
        fileRequest: UploadRequest,
        code: Int,
        message: String?
    ): FileResponse {
        return FileResponse(
            fileRequest.file_id,
            fileRequest.sid,
            trace_id = fileRequest.trace_id,
            code = code,
            msg = message ?: ""
        )
    }

    /**
     * Common failure exit: it reports the failed result, logs, calls onFail and then frees the
     * upload slot; the code defaults to -999.
     */
    private fun handleFailure(
        fileRequest: UploadRequest,
        messageCode: Int = -999,
        message: String? = null,
        callback: UploadFileCallback
    ) {
        VCodeDataReportUtil.report(
            fileRequest.sid,
            fileRequest.trace_id,
            fileRequest.request_id,
            fileRequest.file_id,
            false,
            message.toString(),
            message ?: "上传失败",
            true,
            false
        )
        KitLogUtils.e(TAG, "chunk file uploaded onFail, code = $messageCode")
        KitLogUtils.d(TAG, "chunk file uploaded onFail, code = $messageCode, msg = $message")
        callback.onFail(
            fileRequest,
            buildRepose(
                fileRequest, messageCode, message ?: "上传失败"
            )
        )
        // The flag is cleared after onFail returns, so an upload started from inside onFail would
        // still find it set and only receive progress.
        isUploading.set(false)
    }

    /**
     * Parses the final slice's body into the success result or routes it to handleFailure.
     */
    private fun handleSuccess(
        fileRequest: UploadRequest,
        body: String,
        callback: UploadFileCallback
    ) {
        try {
            val uploadResponse = JSONObject(body)
            val code = uploadResponse.optInt("code")
            // optInt yields 0 when "code" is absent, so a body without a code takes the success
            // branch.
            if (code == 0) {
                val data = uploadResponse.optJSONObject("data")?.let {
                    FileResponse(
                        it.optString("file_id", ""),
                        it.optString("sid", ""),
                        it.optString("cid", ""),
                        it.optString("task_type", ""),
                        it.optString("url", ""),
                        it.optString("trace_id", ""),
                        code,
                        task_id = it.optString("task_id", "")
                    )
                }
                // A zero code without a "data" object is treated as a parse error, -400.
                if (data == null) {
                    handleFailure(fileRequest, -400, "解析异常", callback)
                } else {
                    KitLogUtils.d(TAG, "chunk file uploaded onSuccess:$data")
                    callback.onSuccess(data)
                    VCodeDataReportUtil.report(
                        fileRequest.sid,
                        data.trace_id,
                        fileRequest.request_id,
                        fileRequest.file_id,
                        false,
                        "",
                        "",
                        true,
                        true
                    )
                    // The slot is freed only after onSuccess and the report have run.
                    isUploading.set(false)
                }
            } else {
                handleFailure(
                    fileRequest,
                    code,
                    uploadResponse.optString("desc") ?: "上传失败",
                    callback
                )
            }
        } catch (e: java.lang.Exception) {
            // Catches any exception in the block, including one thrown by callback.onSuccess, and
            // turns it into a -400 failure.
            handleFailure(
                fileRequest,
                -400,
                e.message ?: "解析异常",
                callback
            )
        }
    }

    //异步上传文件
    @Synchronized
    fun asyncUploadFile(
        fileRequest: ChunkUploadRequest,
        callback: UploadFileCallback
    ) {
        // The atomic claim decides which caller starts work; a losing caller gets the current
        // progress if an entity exists, otherwise nothing.
        if (isUploading.compareAndSet(false, true)) {
            scope.launch {
                KitLogUtils.i(TAG, "asyncUploadFile begin")
                isUploading.set(true)
                // The request is stored before the file check, so isCanResumeChunkUploadFile
                // returns true even if the check below fails.
                mChunkFileRequest = fileRequest
                var file = File(fileRequest.filePath)
                // A missing or unreadable file fails with -100 before any entity is made.
                if (!file.exists() || !file.canRead()) {
                    KitLogUtils.e(TAG, "File cannot be empty")
                    callback.onFail(
                        fileRequest,
                        buildRepose(fileRequest, -100, "File cannot be empty")
                    )
                    isUploading.set(false)
                    return@launch
                }
                //每段上传大小
                val blockSize = calculateBlockSize(file.length())
                // For a 12 MiB file the block is 5 MiB and the count is 3; an empty file gives 0
                // for both.
                val chunkTotalNum = calculateChunkTotalNum(file.length(), blockSize)
                // A new entity replaces any earlier one, so progress from a previous upload is
                // dropped.
                mChunkFileEntity = ChunkFileEntity(
                    fileRequest.filePath,
                    fileRequest.file_id,
                    file.length(),
                    fileRequest.request_id,
                    blockSize,
                    chunkTotalNum
                )
                // Slice numbers sent to the server start at 1.
                mChunkFileRequest!!.slice_num = 1
                mChunkFileRequest!!.total_num = chunkTotalNum
                upLoadData(mChunkFileRequest!!, callback)
            }
        } else {
            mChunkFileEntity?.let {
                callback.onProgress(it.uploadProgress)
            }
        }

    }

    /**
     * Any positive length gets the fixed 5 MiB block; zero or negative lengths get 0, which makes
     * calculateChunkTotalNum return 0.
     */
    fun calculateBlockSize(fileLength: Long): Long {
        var blockSize = 0L
        if (fileLength > 0) {
            // 分段文件总长度大于0，则计算每段文件大小
            // 默认分段上传五M的文件
            blockSize = FILE_CHUNK_SIZE_5M
        }
        return blockSize
    }

    /**
     * Ceiling division: 12 MiB / 5 MiB is 2 with 2 MiB left, giving 3 slices; 10 MiB gives exactly
     * 2; a zero length or block gives 0.
     */
    fun calculateChunkTotalNum(fileLength: Long, blockSize: Long): Int {
        //计算分段总数量
        var chunkFileTotalCount = 0
        if (fileLength != 0L && blockSize != 0L) {
            chunkFileTotalCount = (fileLength / blockSize).toInt()
            if (fileLength % blockSize > 0) {
                // 分段总数 = 计算商值+1
                chunkFileTotalCount++
            }
        }
        return chunkFileTotalCount
    }

    //取消文件上传
    @Synchronized
    fun cancelUploadFile() {
        // Cancelling the call makes OkHttp fail it, and upLoadData's failure handler treats the
        // message "Canceled" as a cancel.
        KitLogUtils.i(TAG, "cancelUploadFile")
        if (mHttpCall != null) {
            mHttpCall?.cancel()
        }
        // The flag is cleared at once, but the request and entity stay, so resumeUploadFile can
        // continue later.
        isUploading.set(false)
    }

    /**
     * 查询文件上传状态
     */
    fun checkFileStatus(checkRequest: CheckFileRequest, callback: CheckFileStatusCallback) {
        // Serialises the request with Gson and posts it as JSON; the result reaches
        // callback.onResult on an OkHttp thread.
        val checkRequestStr = GsonUtils.toJson(checkRequest)
        val uploadParamRequest = RequestBody.create("application/json".toMediaType(), checkRequestStr);
        val fileStatusUrl = UploadApi.getFileStatusUrl()
        val request = Request.Builder().url(fileStatusUrl).post(uploadParamRequest).build()
        KitLogUtils.i(TAG, "checkFileStatus");
        KitLogUtils.d(TAG, "checkFileStatus begin url=$fileStatusUrl");
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Failures default to -400; DNS or connect errors, detected by their message text,
                // become -300.
                var messageCode = -400
                e.message?.let {
                    if (it.contains("No address associated with hostname")
                        || it.contains("Software caused connection abort")
                        || it.contains("Failed to connect")
                    ) {
                        messageCode = -300
                    }
                }

                // A missing network forces -300 whatever the message said.
                if (NetWorkUtils.isNetAvailable(KitContext.context) == false) {
                    messageCode = -300
                }
                KitLogUtils.e(TAG, "checkFileStatus onFailure $messageCode")

                callback.onResult(messageCode, e.message ?: "未知异常")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The whole JSON text goes to onResult with the body's "code", or 0 if absent.
                    val json = JSONObject(response.body?.string())
                    val messageCode = json.optInt("code")
                    LogUtils.i(TAG, "checkFileStatus messageCode=$messageCode")
                    callback.onResult(messageCode, json.toString())
                } catch (e: JSONException) {
                    KitLogUtils.e(TAG, "checkFileStatus onResponse json error")
                    // A body that is not JSON reports -300.
                    callback.onResult(-300, "Response Json Error")
                } catch (e: IOException) {
                    // An I/O error while reading the body reuses the failure classification above.
                    onFailure(call, e)
                }
            }
        })
    }

    //获取文件中指定的块数据
    fun getBlock(offset: Long, file: File, blockSize: Long): ByteArray? {
        // Reads up to blockSize bytes from offset and returns them. At end of file or on an I/O
        // error it returns null; for example, offset 10 MiB in a 12 MiB file yields a 2 MiB array.
        var accessFile: RandomAccessFile? = null
        val fileOffset: Long = offset //	 偏离初始端的字节偏移量
        // The buffer is always blockSize long, however little of the file remains.
        val bs = ByteArray(blockSize.toInt()) //	 要读的字节数
        try {
            //	 打开一个随机访问文件流，按只读方式
            accessFile = RandomAccessFile(file, "r")
            //	 定位文件指针的位置，fileOffset为距离初始端的偏移量，以字节为单位
            accessFile.seek(fileOffset)
            // A single read call; its count decides between the full buffer, a trimmed copy and
            // null.
            val readSize = accessFile.read(bs)
            if (readSize == -1) return null
            if (readSize == bs.size) return bs
            return bs.copyOf(readSize)
        } catch (e: IOException) {
            LogUtils.e(TAG, "ChunkFileManager getBlock e=$e")
        } finally {
            // The file is closed on every path, including early returns inside try.
            if (accessFile != null) try {
                accessFile.close()
            } catch (e: IOException) {
                LogUtils.e(TAG, "ChunkFileManager accessFile fail e=$e")
            }
        }
        return null
    }

    //是否有可以恢复的分段上传文件
    fun isCanResumeChunkUploadFile(): Boolean {
        // True exactly when a request is stored; the entity's progress or success state is not
        // consulted.
        var isResume = false
        synchronized(this) {
            if (mChunkFileRequest != null) {
                isResume = true
            }
        }
        return isResume
    }

    //恢复文件上传
    @Synchronized
    fun resumeUploadFile(callback: UploadFileCallback) {
        // Resumes with the stored request, starting from the entity's current offset and
        // slice_num; with no request it fails with -800.
        KitLogUtils.i(TAG, "resumeUploadFile")
        if (mChunkFileRequest == null) {
            KitLogUtils.e(TAG, "resumeUploadFile mChunkFileRequest==null")
            // An empty request is built so onFail still gets a non-null request.
            val request = UploadRequest()
            callback.onFail(
                request,
                buildRepose(
                    request,
                    -800,
                    "当前没有可恢复的文件上传任务"
                )
            )
            return
        }
        // Same single-upload claim as asyncUploadFile; a losing caller only receives progress.
        if (isUploading.compareAndSet(false, true)) {
            scope.launch {
                KitLogUtils.i(TAG, "resumeUploadFile upLoadData")
                upLoadData(mChunkFileRequest!!, callback);
            }
        } else {
            mChunkFileEntity?.let {
                callback.onProgress(it.uploadProgress)
            }
        }
    }

    /**
     * Sends one slice. When the entity is missing or already complete, it frees the slot and
     * returns without calling back.
     */
    @Synchronized
    fun upLoadData(
        fileRequest: ChunkUploadRequest,
        callback: UploadFileCallback
    ) {
        if (mChunkFileEntity == null) {
            KitLogUtils.e(TAG, "upLoadData mChunkFileEntity == null")
            isUploading.set(false)
            return
        }
        if (mChunkFileEntity?.isUploadSuccess == true) {
            KitLogUtils.i(TAG, "upLoadData chunkFile isUploadSuccess")
            isUploading.set(false)
            return
        }

        val filePath = fileRequest.filePath
        var file = File(filePath)
        val params = buildParamsMap(fileRequest)
        if (okHttpClient == null) {
            KitLogUtils.e(TAG, "upLoadData okHttpClient == null")
            isUploading.set(false)
            return
        }
        // The offset comes from the entity, but the read length is always FILE_CHUNK_SIZE_5M.
        val data =
            getBlock(mChunkFileEntity?.uploadOffset ?: 0L, file, FILE_CHUNK_SIZE_5M)
        // Null means the offset is at or past the end of the file or the read failed; both report
        // -100.
        if (data == null) {
            KitLogUtils.e(TAG, "File cannot be empty")
            callback.onFail(
                fileRequest,
                buildRepose(fileRequest, -100, "File cannot be empty")
            )
            isUploading.set(false)
            return
        }
        val fileName = file.name
        // The part's filename is the file's name, URL-encoded as UTF-8.
        val newFileName = URLEncoder.encode(fileName, "UTF-8")
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            if (NAME != key) {
                builder.addFormDataPart(key, value)
            }
        }
        // The part body receives the entity and callback along with the slice bytes.
        val body =
            ChunkRequestBody(data, "multipart/form-data", mChunkFileEntity!!, callback)
        builder.addFormDataPart(NAME, newFileName, body)
        val requestBody: MultipartBody = builder.build()
        val chunkFileUrl = UploadApi.getChunkFileUrl()
        val request =
            Request.Builder().url(chunkFileUrl).post(requestBody)
                .build()
        // Stored before enqueue so cancelUploadFile can reach this call.
        mHttpCall = okHttpClient.newCall(request)
        KitLogUtils.d(TAG, "upLoadData begin url=$chunkFileUrl");
        KitLogUtils.d(TAG, "upLoadData send request = $fileRequest")
        KitLogUtils.i(
            TAG,
            "upLoadData kitVersion=3.7.0.8,business=" + KitConfig.initParams["businessName"]
        )
        // Runs asynchronously; both handlers run on OkHttp threads.
        mHttpCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Errors default to -999, network-type messages become -300, and "Canceled" goes
                // to onCancel with -700 without handleFailure or a report.
                var messageCode = -999
                if (e.message != null) {
                    if (e.message?.contains("No address associated with hostname") == true
                        || e.message?.contains("Software caused connection abort") == true
                        || e.message?.contains("Failed to connect") == true
                    ) {
                        messageCode = -300
                    } else if ("Canceled".equals(e.message)) {
                        //取消上传
                        KitLogUtils.i(TAG, "onFailure Cancel file upload")
                        callback.onCancel(
                            buildRepose(
                                fileRequest,
                                -700,
                                "File Upload Cancel"
                            )
                        )
                        return
                    }
                }
                // Checked after the cancel test, so a cancel is never reported as -300.
                if (NetWorkUtils.isNetAvailable(KitContext.context) == false) {
                    messageCode = -300
                }
                KitLogUtils.e(TAG, "upLoadData onFailure $messageCode")
                KitLogUtils.d(TAG, "upLoadData onFailure $messageCode,message=${e.message}")
                handleFailure(fileRequest, messageCode, e.message, callback)
            }

            override fun onResponse(call: Call, response: Response) {
                // With no entity the response is ignored and no callback fires.
                if (mChunkFileEntity != null) {
                    if (response.isSuccessful) {
                        try {
                            var jsonObject = JSONObject(response.body?.string())
                            val code: Int = jsonObject.optInt("code")
                            KitLogUtils.i(
                                TAG,
                                "upLoadData onResponse response code = $code"
                            )
                            KitLogUtils.d(TAG, "upLoadData onResponse response.body=$jsonObject");
                            if (code == 0) {
                                // The server accepted this slice, so the index advances; the
                                // entity then decides whether the file is complete.
                                mChunkFileEntity!!.chunkIndex++
                                if (mChunkFileEntity!!.isUploadSuccess == false) {
                                    //递归调用
                                    synchronized(this@ChunkFileManager) {
                                        if (call.isCanceled()) {
                                            KitLogUtils.i(TAG, "onResponse Cancel file upload")
                                            callback.onCancel(
                                                buildRepose(
                                                    fileRequest,
                                                    -700,
                                                    "File Upload Cancel"
                                                )
                                            )
                                        } else {
                                            mChunkFileRequest?.apply {
                                                // If chunkIndex is 1 after the increment, the next
                                                // slice goes out as slice_num 2.
                                                slice_num = mChunkFileEntity!!.chunkIndex + 1//切片起始从1开始
                                                upLoadData(this, callback)
                                            }
                                        }
                                    }
                                } else {
                                    KitLogUtils.i(TAG, "upLoadData Success")
                                    // Last slice: progress reaches 100, then handleSuccess parses
                                    // this same body again.
                                    callback.onProgress(100)
                                    handleSuccess(fileRequest, jsonObject.toString(), callback)
                                }
                            } else {
                                // A non-zero server code fails with the whole body text as the
                                // message.
                                handleFailure(fileRequest, code, jsonObject.toString(), callback)
                            }

                        } catch (e: JSONException) {
                            KitLogUtils.e(TAG, "upLoadData onResponse JSONException")
                            // An unparsable body fails with -400 and the HTTP reason phrase.
                            handleFailure(fileRequest, -400, response.message, callback)
                        } catch (e: IOException) {
                            KitLogUtils.e(TAG, "upLoadData onResponse IOException")
                            // An I/O error while reading the body uses the default code -999.
                            handleFailure(fileRequest, message = e.message, callback = callback)
                        }
                    } else {
                        KitLogUtils.d(
                            TAG,
                            "upLoadData onResponse fail = ${response.code},message${response.message}"
                        )
                        // The body is closed, and the HTTP status, such as 500, becomes the
                        // failure code.
                        response.close()
                        handleFailure(fileRequest, response.code, response.message, callback)
                    }
                }
            }
        })
    }
}
