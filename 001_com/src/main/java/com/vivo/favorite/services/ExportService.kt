/*
 * A bound service that picks which binder to return from the intent action. One action returns the
 * NoteApiStub binder and another returns the HiBoardApiSub binder. A null intent, a null action,
 * or any other action falls through to a FavoriteApiStub binder. Each bind builds a new stub from
 * the application context and keeps it in the matching field.
 */
package com.vivo.favorite.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.util.FavoriteLog
import com.vivo.favorite.api.favorite.FavoriteApiStub
import com.vivo.favorite.api.hiboard.HiBoardApiSub
import com.vivo.favorite.api.note.NoteApiStub

class ExportService:Service() {

    companion object {
        private const val ACTION_EXPORT_SERVICE = "vivo.favorite.exportservice"
        private const val ACTION_HIBOARD_SERVICE = "vivo.favorite.hiboardservice"
    }

    private val tag = "ExportService"

    private var favoriteApiStub: FavoriteApiStub? = null

    private var hiBoardApiSub: HiBoardApiSub? = null

    private var noteApiStub: NoteApiStub? = null

    override fun onCreate() {
        super.onCreate()
        FavoriteLog.info(tag, "onCreate")
    }

    override fun onBind(intent: Intent?): IBinder? {
        FavoriteLog.info(tag, "onBind, intent is $intent")
        intent?.let {
            // The constant is compared first, so a null action simply fails the check and moves on
            // to the next branch or the default.
            if(ACTION_EXPORT_SERVICE == it.action) {
                noteApiStub = NoteApiStub(applicationContext)
                return noteApiStub?.getStub()
            }else if(ACTION_HIBOARD_SERVICE == it.action){
                hiBoardApiSub = HiBoardApiSub(applicationContext)
                return hiBoardApiSub?.getStub()
            }
        }
        favoriteApiStub = FavoriteApiStub(applicationContext)
        return favoriteApiStub?.getStub()
    }

}
