package com.vivo.logbuffer.common

/**
 * Marks the log front end of the log buffer.
 */
interface ILog
