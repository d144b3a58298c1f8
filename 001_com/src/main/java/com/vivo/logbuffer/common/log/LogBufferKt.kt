/*
 * Private default message, built once when this file's facade class is initialised.
 */
@file:JvmName("LogBufferKt")

package com.vivo.logbuffer.common.log

private val defaultMessage = LogMessageImpl.createDefault()
