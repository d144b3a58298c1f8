/*
 * Bound service that hands out a binder only for one action; a null intent or any other action
 * binds to nothing.
 */
package com.vivo.favorite.api.export

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vivo.favorite.api.hiboard.HiBoardApiSub
import com.vivo.favorite.base.utils.LogUtils

class ExportService: Service() {
    private val tag = ExportService::class.java.simpleName
    private var hiBoardApi: HiBoardApiSub? = null

    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.logFine(tag, "onBind, intent is $intent")
        // A matching bind builds a new HiBoardApiSub from the application context, replaces the
        // earlier one in hiBoardApi and returns its stub.
        return if (intent != null && "vivo.favorite.hiboardservice" == intent.action) {
            hiBoardApi = HiBoardApiSub(applicationContext)
            hiBoardApi?.getStub()
        } else null
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.logFine(tag, "onCreate")
    }

    companion object {

    }
}
