/*
 * Callback reporting whether binding succeeded, with an error message on failure.
 */
package com.vivo.ai.gptagent.taskmanager.api

interface IBindCallback {
    fun onSuccess()
    fun onFail(errorMsg: String)
}
