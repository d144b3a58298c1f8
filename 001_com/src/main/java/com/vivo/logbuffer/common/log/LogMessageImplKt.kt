/*
 * Exposes DefaultMessagePrinter as the default printer for messages.
 */
@file:JvmName("LogMessageImplKt")

package com.vivo.logbuffer.common.log

val defaultPrinter: (LogMessage) -> String = DefaultMessagePrinter
