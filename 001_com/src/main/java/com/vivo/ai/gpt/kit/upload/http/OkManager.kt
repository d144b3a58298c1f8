/*
 * Uploads an UploadRequest as a multipart POST to the URL from UploadApi through one shared
 * OkHttpClient and reports the outcome to an UploadFileCallback. asyncUploadFile runs on an IO
 * coroutine. It turns the request into form fields and picks a body: plain fields, in-memory
 * bytes, or a file that may first be compressed when it is an image. It then enqueues the call and
 * records it by request_id. The OkHttp callbacks drop that record and route to handleSuccess or
 * handleFailure. These parse the JSON reply, report through VCodeDataReportUtil, and send tracking
 * through KitTrackBus unless the upload is mutable. cancelUpload cancels every recorded call and
 * empties the map.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.utils.ImageUtils
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

object OkManager {
    const val TAG: String = "FileUpload"
    private const val NAME = "file"
    private const val SOCKET_CLOSE = "Socket closed"

    /**
     * Built on first use and shared by all uploads. It allows 10 s to connect and 60 s per read,
     * keeps up to 3 idle connections for 5 minutes, and passes every request through
     * UploadInterceptor.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(UploadInterceptor())
            .connectionPool(ConnectionPool(3, 5, TimeUnit.MINUTES))
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 使用 ConcurrentHashMap，防止多线程修改异常
     */
    private val mFilesHttpCallsMap = ConcurrentHashMap<String, Call>()
    /**
     * SupervisorJob keeps a failing upload coroutine from cancelling the scope, so later
     * asyncUploadFile calls still run. IO suits the file reading and image compression done before
     * enqueue.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Builds a failure reply that carries only file_id, sid, trace_id, the code and the message.
     * Every other field is an empty string.
     */
    private fun buildRepose(fileRequest: UploadRequest, code: Int, msg: String?): FileResponse {
        return FileResponse(fileRequest.file_id, fileRequest.sid, "", "", "", fileRequest.trace_id, code, msg ?: "", "", "", "")
    }

    /**
     * A default code of -999 is used for exceptions without a known code. The steps run in order:
     * tracking (only when isMutable is false), then the report, then the callback. A null message
     * becomes "上传失败" in the report and the reply.
     */
    private fun handleFailure(fileRequest: UploadRequest, isMutable: Boolean, messageCode: Int = -999, message: String? = null, callback: UploadFileCallback) {
        if (!isMutable) {
            val ipcParams = IPCParamsCache.ipcParams
            ipcParams.request = fileRequest
            ipcParams.code = messageCode
            ipcParams.respons = message ?: ""
            KitTrackBus.sendUp(ipcParams)
        }

        VCodeDataReportUtil.report(
            fileRequest.sid,
            fileRequest.trace_id,
            fileRequest.request_id,
            fileRequest.file_id, isMutable,
            messageCode.toString(), message ?: "上传失败",
            isSceneReq = false,
            success = false
        )
        KitLogUtils.d(TAG, "Single file uploaded onFail, code = $messageCode, msg = $message")
        callback.onFail(fileRequest, buildRepose(fileRequest, messageCode, message ?: "上传失败"))
    }

    /**
     * Treats a reply as successful only when "code" is 0. A missing "code" reads as 0 through
     * optInt. For example, {"code":5,"desc":"x"} fails with code 5 and message "x".
     */
    private fun handleSuccess(fileRequest: UploadRequest, isMutable: Boolean, body: String?, callback: UploadFileCallback) {
        try {
            val jsonObject = JSONObject(body)
            val code = jsonObject.optInt("code")
            if (code != 0) {
                handleFailure(fileRequest, isMutable, code, jsonObject.optString("desc") ?: "上传失败", callback = callback)
                return
            }
            val data = jsonObject.optJSONObject("data")
            val mFileRespons = data?.let {
                val file_id = it.optString("file_id", "")
                val sid = it.optString("sid", "")
                val cid = it.optString("cid", "")
                val task_type = it.optString("task_type", "")
                val url = it.optString("url", "")
                val trace_id = it.optString("trace_id", "")
                val word_count = it.optString("word_count", "")
                val doc_name = it.optString("doc_name", "")
                // code is always 0 at this point, and the message fields stay empty.
                FileResponse(file_id, sid, cid, task_type, url, trace_id, code, "", "", doc_name, word_count)
            }
            // A missing "data" object, or one that is not a JSON object, is reported as -400.
            if (null == mFileRespons) {
                handleFailure(fileRequest, isMutable, -400, "解析异常", callback = callback)
                return
            }
            KitLogUtils.d(TAG, "Single file uploaded onSuccess:$mFileRespons")
            // The caller is notified before the report and the tracking run.
            callback.onSuccess(mFileRespons)

            VCodeDataReportUtil.report(
                fileRequest.sid,
                mFileRespons.trace_id,
                fileRequest.request_id,
                fileRequest.file_id, isMutable, "", "",
                isSceneReq = false,
                success = true
            )

            if (!isMutable) {
                val ipcParams = IPCParamsCache.ipcParams
                ipcParams.request = fileRequest
                ipcParams.code = code
                ipcParams.respons = mFileRespons
                KitTrackBus.sendUp(ipcParams)
            }
        } catch (e: Exception) {
            // Any exception raised inside the try, including a JSON parse error on a malformed or
            // absent body, becomes a -400 failure carrying the exception message.
            handleFailure(fileRequest, isMutable, -400, e.message ?: "解析异常", callback = callback)
        }
    }

    /**
     * Sends every parameter as a text field, including "file", with no binary part.
     */
    private fun buildNomalRequest(params: Map<String, String>): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            builder.addFormDataPart(key, value)
        }
        return builder.build()
    }

    /**
     * Removes the "bytes" and "file" text entries so that the only part named "file" is the binary
     * one. The bytes are sent under the request's file_name.
     */
    private fun buildBytesRequest(params: Map<String, String>, bytes: ByteArray, fileName: String): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            if ("bytes" != key && NAME != key) {
                builder.addFormDataPart(key, value)
            }
        }
        return builder.addFormDataPart(NAME, fileName, RequestBody.create("multipart/form-data".toMediaTypeOrNull(), bytes)).build()
    }

    /**
     * The "file" text entry is skipped so it cannot clash with the file part. The part is named by
     * fileName, and its filename is file.name, which after compression is the compressed file's
     * name. CountingRequestBody wraps the body with the callback as its listener.
     */
    private fun buildFileRequestBody(params: Map<String, String>, fileName: String, file: File, progressListener: UploadFileCallback): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            if (NAME != key) {
                builder.addFormDataPart(key, value)
            }
        }
        val body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val requestBody = CountingRequestBody(body, progressListener)
        builder.addFormDataPart(fileName, file.name, requestBody)
        return builder.build()
    }

    /**
     * The module is sent under the key "model". extendParams is applied last, so its keys override
     * the built-in ones. For example, extendParams {"source":"x"} replaces the request's source.
     */
    private fun buildParamsMap(fileRequest: UploadRequest): Map<String, String> {
        val paramsMap = hashMapOf(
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
            "verify_code" to fileRequest.verify_code
        )
        fileRequest.extendParams?.let {
            paramsMap.putAll(it)
        }
        return paramsMap
    }

    /**
     * Returns at once, and results arrive later on the callback. An exception thrown before
     * enqueue, such as from compression, reaches the CoroutineExceptionHandler and is reported as
     * a -999 failure.
     */
    fun asyncUploadFile(fileRequest: UploadRequest, isMutable: Boolean = false, callback: UploadFileCallback) {
        scope.launch(CoroutineExceptionHandler { _, e -> handleFailure(fileRequest, isMutable, message = e.message, callback = callback) }) {
            val paramsMap = buildParamsMap(fileRequest)
            val requestBody = if (!fileRequest.isFile) {
                buildNomalRequest(paramsMap)
            } else {
                // Non-empty bytes take precedence over filePath.
                if (fileRequest.bytes.isNotEmpty()) {
                    buildBytesRequest(paramsMap, fileRequest.bytes, fileRequest.file_name)
                } else {
                    var file = File(fileRequest.filePath)
                    // A missing or unreadable file fails with -100 directly on the callback, with
                    // no report or tracking.
                    if (!file.exists() || !file.canRead()) {
                        KitLogUtils.d(TAG, "File cannot be empty")
                        callback.onFail(fileRequest, buildRepose(fileRequest, -100, "File cannot be empty"))
                        return@launch
                    } else {
                        // Compression runs only when isImageZip is set and the path is recognised
                        // as an image. The compressed copy replaces the original for the upload.
                        if (fileRequest.isImageZip && ImageUtils.isImageFile(file.absolutePath)) {
                            val destFile = Compressor.compress(KitContext.context, file) {
                                default(
                                    width = fileRequest.imageInfo.width,
                                    height = fileRequest.imageInfo.height,
                                    quality = fileRequest.imageInfo.quality
                                )
                            }
                            file = destFile
                        }
                    }
                    buildFileRequestBody(paramsMap, NAME, file, callback)
                }
            }

            val url = UploadApi.getUrl()
            KitLogUtils.d(TAG, "asyncUploadFile begin url=$url")
            KitLogUtils.d(TAG, "asyncUploadFile send request = $fileRequest")
            KitLogUtils.i(TAG, "asyncUploadFile kitVersion=3.7.0.8,business=${KitConfig.initParams["businessName"] as String?}")
            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
            val call = okHttpClient.newCall(request)
            // The call is stored before enqueue, keyed by request_id, and removed when it
            // completes. A repeated request_id replaces the earlier entry, so cancelUpload reaches
            // only the latest call for that id.
            mFilesHttpCallsMap[fileRequest.request_id] = call
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // call, so a newer call with the same request_id stays recorded.
                    mFilesHttpCallsMap.remove(fileRequest.request_id, call)
                    val errorMsg = e.message
                    // Closed or canceled calls are not reported as failures
                    if (SOCKET_CLOSE != errorMsg && (errorMsg == null || !errorMsg.contains("Canceled")) && (errorMsg == null || !errorMsg.contains("Socket is closed"))) {
                        // The message picks the code. For example, "Failed to connect to host"
                        // gives -300, while a timeout message falls through to -999.
                        val errorCode = when {
                            errorMsg?.contains("No address associated with hostname") == true -> {
                                -300
                            }

                            errorMsg?.contains("Software caused connection abort") == true -> {
                                -300
                            }

                            errorMsg?.contains("Failed to connect") == true -> {
                                -300
                            }

                            else -> {
                                -999
                            }
                        }
                        // With no network available, the code is -300 whatever the message said.
                        val connected = NetWorkUtils.isNetworkAvailable(KitContext.context)
                        val code = if (!connected) {
                            -300
                        } else errorCode

                        KitLogUtils.e(TAG, "asyncUploadFile onFailure $code")
                        KitLogUtils.d(TAG, "asyncUploadFile onFailure $code,message=${e.message}")
                        handleFailure(fileRequest, isMutable, code, e.message, callback = callback)
                    } else {
                        KitLogUtils.i(TAG, "asyncUploadFile isCancel $SOCKET_CLOSE")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    mFilesHttpCallsMap.remove(fileRequest.request_id, call)
                    KitLogUtils.i(TAG, "asyncUploadFile onResponse response")
                    KitLogUtils.d(TAG, "asyncUploadFile onResponse response=$response")
                    // A 2xx status goes to JSON parsing. If reading the body throws an
                    // IOException, the failure uses the default -999.
                    if (response.isSuccessful) {
                        try {
                            handleSuccess(fileRequest, isMutable, response.body?.string(), callback)
                        } catch (e: IOException) {
                            handleFailure(fileRequest, isMutable, message = e.message, callback = callback)
                        }
                    } else {
                        // A non-2xx reply fails with the HTTP status and reason, for example 500
                        // with its reason text.
                        handleFailure(fileRequest, isMutable, response.code, response.message, callback)
                        response.close()
                    }
                }
            })
        }
    }

    /**
     * Cancelling triggers onFailure with a cancel message, which is filtered out, so cancelled
     * uploads never call onFail. After clear, the callbacks' remove calls find nothing to delete.
     */
    fun cancelUpload() {
        KitLogUtils.i(TAG, "cancelUpload")
        if (!mFilesHttpCallsMap.isEmpty()) {
            KitLogUtils.i(TAG, "cancelUpload HttpCallsMap")
            for ((_, call) in mFilesHttpCallsMap) {
                call.cancel()
            }
            mFilesHttpCallsMap.clear()
        }
    }

    /**
     * Forgets the recorded calls without cancelling them. They still run and report, but
     * cancelUpload can no longer reach them.
     */
    fun clearCallList() {
        mFilesHttpCallsMap.clear()
    }
}
