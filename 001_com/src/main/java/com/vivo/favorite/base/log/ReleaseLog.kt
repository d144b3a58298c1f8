/*
 * Logger built by LogManger. Every level and Throwable variant maps to the same VLog call as in
 * DebugLog, so switching between the two changes nothing in the output.
 */
package com.vivo.favorite.base.log

import vivo.util.VLog

class ReleaseLog : LogInterface {

    override fun error(tag: String?, msg: String?) {
        VLog.e(tag, msg)
    }

    override fun debug(tag: String?, msg: String?) {
        VLog.d(tag, msg)
    }

    override fun info(tag: String?, msg: String?) {
        VLog.i(tag, msg)
    }

    /**
     * Delegates to the empty default body in LogInterface, so messages sent through log are
     * dropped.
     */
    override fun log(tag: String?, msg: String?) {
        super.log(tag, msg)
    }

    override fun warn(tag: String?, msg: String?) {
        VLog.w(tag, msg)
    }

    override fun verbose(tag: String?, msg: String?) {
        VLog.v(tag, msg)
    }

    override fun debugWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        VLog.d(tag, msg, e)
    }

    override fun warnWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        VLog.w(tag, msg, e)
    }

    override fun errorWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        VLog.e(tag, msg, e)
    }

    override fun infoWithThrowable(tag: String?, msg: String?, e: Throwable?) {
        VLog.i(tag, msg, e)
    }
}
