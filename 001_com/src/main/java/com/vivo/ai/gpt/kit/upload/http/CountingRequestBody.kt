/*
 * Wraps another request body, passing its length and type through, while a forwarding sink counts
 * the bytes on each write and reports a running percentage to an optional listener.
 */
package com.vivo.ai.gpt.kit.upload.http

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * Wraps a request body and reports upload progress as a percentage.
 */
class CountingRequestBody(private val requestBody: RequestBody, private val progressListener: UploadFileCallback?) :
    RequestBody() {

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink,progressListener,contentLength())
        // The buffer sits above the counting sink, so progress is reported for each chunk the
        // buffer emits, not for each small write from the wrapped body.
        val bufferedSink = countingSink.buffer()
        requestBody.writeTo(bufferedSink)
        // Flushing pushes the last buffered bytes through the counting sink, so they are counted
        // and reported.
        bufferedSink.flush()
    }

    inner class CountingSink(sink: Sink, private val progressListener: UploadFileCallback?, private val contentLength:Long) : ForwardingSink(
        sink
    ) {
        private var bytesWritten: Long = 0
        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // Integer division truncates the percentage; for example, 512 of 2048 bytes gives
            // 51200 / 2048 = 25.
            val progress = (bytesWritten * 100 / contentLength).toInt()
            progressListener?.onProgress(progress)
        }
    }
}
