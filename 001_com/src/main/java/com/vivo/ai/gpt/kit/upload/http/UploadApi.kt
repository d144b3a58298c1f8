/*
 * Builds the three upload endpoint URLs by joining a host, a fixed path and, when set, extra query
 * text from a system property. The host is looked up on every call, but the query text is read
 * only once, when the object is first used.
 */
package com.vivo.ai.gpt.kit.upload.http

import sysprop.SystemProperties2

object UploadApi {
    private const val KIT_COPILOT_HOST = "sys.copilot_https_host"
    private const val PUB_URL = "https://upload.example"

    /**
     * Because this is read once at initialisation, later changes to the property are not seen.
     * When it is empty, no query string is appended.
     */
    val testParams = SystemProperties2.getPropertyOrDefault("sys.copilot_params", "")

    // The host can be overridden through a system property
    private fun createURL(): String {
        val url = SystemProperties2.getProperty(KIT_COPILOT_HOST)
        return if (url.isNullOrEmpty()) PUB_URL else url
    }

    private fun createMethod() = "/common/upload_doc"

    private fun createChunkFileMethod() = "/common/upload_chunck_doc"

    private fun createFileStatus() = "/common/check_doc_status"

    fun getUrl(): String {
        return if (testParams.isNotEmpty()) {
            createURL() + createMethod() + "?" + testParams
        } else createURL() + createMethod()
    }

    fun getFileStatusUrl(): String {
        return if (testParams.isNotEmpty()) {
            createURL() + createFileStatus() + "?" + testParams
        } else createURL() + createFileStatus()
    }

    fun getChunkFileUrl(): String {
        return if (testParams.isNotEmpty()) {
            createURL() + createChunkFileMethod() + "?" + testParams
        } else createURL() + createChunkFileMethod()
    }
}
