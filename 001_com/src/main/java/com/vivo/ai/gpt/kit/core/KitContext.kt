/*
 * Holds the application Context and the current session id for the process.
 */
package com.vivo.ai.gpt.kit.core

import android.content.Context

import java.util.UUID

object KitContext {
   /**
    * Reading before setApp throws UninitializedPropertyAccessException.
    */
   private lateinit var mContext: Context

     fun getContext(): Context {
        return mContext
     }

    val context: Context
        @JvmName("context") get() = mContext

    fun setApp(context: Context) {
        mContext = context
    }

    /**
     * Null until set or updated.
     */
    @JvmField
    var sessionId: String? = null

    fun getSessionId():String?{
        return sessionId
    }

    fun setSessionId(sid:String){
        sessionId = sid
    }

    /**
     * Replaces any session id with a random UUID.
     */
    fun updateSessionId(){
        sessionId =  UUID.randomUUID().toString()
    }
}
