/*
 * Bound service that exposes a Messenger. Its main-looper handler forwards every incoming
 * message's data bundle to GPTKit.onMsgReceive, tagged with source 1. Nothing is sent back to the
 * caller.
 */
package com.vivo.ai.gpt.kit.core.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils

class GptKitService : Service() {
    companion object {
        const val TAG = "GptKitService"
    }

    /**
     * Lazy, so it is created on the first bind, and every later bind gets the same binder.
     */
    private val messenger by lazy {
        Messenger(
            object : Handler(Looper.getMainLooper()) {
                // msg.what is ignored; each message is handled the same way, on the main thread.
                override fun handleMessage(msg: Message) {
                    KitLogUtils.i(TAG, "onReceive agent msg")
                    // 1：来自助理Messenger的消息
                    GPTKit.onMsgReceive(1, msg.data)
                }
            }
        )
    }

    override fun onBind(intent: Intent?): IBinder? {
        KitLogUtils.i(TAG, "onBind")
        return messenger.binder
    }

    override fun onCreate() {
        KitLogUtils.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        KitLogUtils.i(TAG, "onDestroy")
        super.onDestroy()
    }
}
