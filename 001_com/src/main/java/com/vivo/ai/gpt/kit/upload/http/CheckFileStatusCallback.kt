/*
 * Receives the outcome of a file status check as a code and a raw JSON string.
 */
package com.vivo.ai.gpt.kit.upload.http

interface CheckFileStatusCallback {
    fun onResult(code: Int, resultJson: String)
}
