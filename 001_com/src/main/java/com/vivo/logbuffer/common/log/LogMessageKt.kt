/*
 * Private US-locale formatter for month, day and time down to milliseconds.
 */
@file:JvmName("LogMessageKt")

package com.vivo.logbuffer.common.log

import java.text.SimpleDateFormat
import java.util.Locale

private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)
