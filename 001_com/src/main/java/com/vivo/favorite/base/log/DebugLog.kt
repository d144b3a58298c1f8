/*
 * Logger that passes each level straight to VLog with the same tag and message. The Throwable
 * variants also pass the exception through.
 */
package com.vivo.favorite.base.log

import vivo.util.VLog

class DebugLog : LogInterface {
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
     * super.log reaches the empty default body in LogInterface, so log writes nothing here, as in
     * ReleaseLog.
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
