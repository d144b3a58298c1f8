/*
 * Keeps a broadcast receiver for two screen-capture actions registered only while the nail store
 * holds at least one nail. On construction, and again when an RxBus NotifyNailDataEvent of type 1
 * or 3 arrives on the main thread, refreshReceiverState loads all nails and then registers or
 * unregisters the receiver. The receiver instance and the registered flag are state shared by both
 * paths, and each path checks them, so repeated refreshes with the same result change nothing. One
 * manager exists per process, created through obtain.
 */
package com.vivo.favorite.nail.receiver

import android.content.Context
import android.content.IntentFilter
import com.vivo.favorite.event.NotifyNailDataEvent
import com.vivo.favorite.nail.FavoriteNailApplication
import com.vivo.favorite.sdk.rx.RxBus
import java.lang.ref.WeakReference
import app.util.CommonUtils
import app.util.FavoriteLog

class SmartShotReceiverManager private constructor(context: Context) {

    // 用于指定弱引用，防止发生内存泄漏
    private val contextRef: WeakReference<Context>

    private var smartShotReceiver: NailSmartShotReceiver? = null
    private var registered: Boolean = false

    /**
     * The context reference must be set before refreshReceiverState runs, because registration
     * reads it. The manager then joins RxBus so that later nail events reach
     * receiverNailDataNotify.
     */
    init {
        contextRef = WeakReference(context)
        refreshReceiverState()
        RxBus.getInstance().register(this)
    }

    /**
     * 刷新接收器状态
     */
    private fun refreshReceiverState() {
        // The decision is made in the subscribe callback: an empty list unregisters, a non-empty
        // one registers, and errors go to NailDataErrorHandler.
        FavoriteNailApplication.getInstance().rxNail.getAllNails()
            .subscribe({
                FavoriteLog.debug("SmartShotReceiverManager", "nail size = ${it.size} ")
                if (it.isEmpty()) {
                    unregisterSmartShotReceiver()
                } else {
                    registerSmartShotReceiver()
                }
            }, NailDataErrorHandler.instance)
    }



    /**
     *  注册接收器
     */
    private fun registerSmartShotReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction("vivo.smartshot.screencapture.start")
            addAction("vivo.smartshot.screencapture.finish")
        }
        try {
            // Because the receiver already exists after the first registration, a refresh that
            // finds nails again does not register twice.
            if (smartShotReceiver == null) {
                FavoriteLog.info("SmartShotReceiverManager", "registerSmartShotReceiver")
                smartShotReceiver = NailSmartShotReceiver()
                // From Android T on, registerReceiver needs an export flag; RECEIVER_EXPORTED lets
                // broadcasts from other apps reach this receiver.
                if (CommonUtils.isAndroidTOrLater()) {
                    if (!registered) {
                        registered = true
                        contextRef.get()?.applicationContext?.registerReceiver(smartShotReceiver, intentFilter, Context.RECEIVER_EXPORTED)
                    }
                } else {
                    if (!registered) {
                        registered = true
                        contextRef.get()?.applicationContext?.registerReceiver(smartShotReceiver, intentFilter)
                    }
                }
            }
        } catch (e: Exception) {
            FavoriteLog.error("SmartShotReceiverManager", "registerSmartShotReceiver", e)
        }

    }

    /**
     * 移除接收器
     */
    private fun unregisterSmartShotReceiver() {
        try {
            // Both conditions must hold, so calling this when nothing is registered is a no-op.
            // Clearing both fields afterwards lets a later register start fresh.
            if (registered && smartShotReceiver != null) {
                FavoriteLog.info("SmartShotReceiverManager", "unRegisterSmartShotReceiver ")
                contextRef.get()?.applicationContext?.unregisterReceiver(smartShotReceiver)
                smartShotReceiver = null
                registered = false
            }
        } catch (e: Exception) {
            FavoriteLog.error("SmartShotReceiverManager", "unRegisterSmartShotReceiver", e)
        }
    }

    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private fun receiverNailDataNotify(event: NotifyNailDataEvent) {
        FavoriteLog.info("SmartShotReceiverManager", "receiverNailDataNotify event = $event")
        // Only types 1 and 3 re-query the nails; any other type is just logged.
        if (event.type == 3 || event.type == 1) {
            refreshReceiverState()
        }
    }

    companion object {

        @Volatile
        private var instance: SmartShotReceiverManager? = null

        @JvmStatic
        fun obtain(context: Context): SmartShotReceiverManager {
            // Double-checked locking: the volatile read skips the lock once an instance exists. A
            // context passed on later calls is ignored.
            return instance ?: synchronized(this) {
                instance ?: SmartShotReceiverManager(context).also { instance = it }
            }
        }
    }

}
