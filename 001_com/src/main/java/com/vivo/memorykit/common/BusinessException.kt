/*
 * Defines an Exception that carries an integer error code with its message and, in the second
 * constructor, a wrapped cause.
 */
package com.vivo.memorykit.common

/**
 * @description Custom business exceptions.
 */
class BusinessException : Exception {
    val errorCode: Int

    constructor(errorCode: Int, message: String) : super(message) {
        this.errorCode = errorCode
    }

    constructor(errorCode: Int, message: String, cause: Exception) : super(message, cause) {
        this.errorCode = errorCode
    }
}
