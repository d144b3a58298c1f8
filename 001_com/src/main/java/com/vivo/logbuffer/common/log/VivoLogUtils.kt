/*
 * Implements ILog with no body, so it relies on ILog's default members.
 */
package com.vivo.logbuffer.common.log

import com.vivo.logbuffer.common.ILog

object VivoLogUtils : ILog
