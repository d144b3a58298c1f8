/*
 * Logging contract shared by DebugLog, ReleaseLog and LogManger, with one method per level plus
 * variants that take a Throwable.
 */
package com.vivo.favorite.base.log

interface LogInterface {
    fun error(tag: String?, msg: String?)
    fun debug(tag: String?, msg: String?)
    fun info(tag: String?, msg: String?)
    /**
     * Only log has a default body, and it is empty, so implementers need not override it.
     */
    fun log(tag: String?, msg: String?) {}
    fun warn(tag: String?, msg: String?)
    fun verbose(tag: String?, msg: String?)
    fun debugWithThrowable(tag: String?, msg: String?, e: Throwable?)
    fun warnWithThrowable(tag: String?, msg: String?, e: Throwable?)
    fun errorWithThrowable(tag: String?, msg: String?, e: Throwable?)
    fun infoWithThrowable(tag: String?, msg: String?, e: Throwable?)
}
