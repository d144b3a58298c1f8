/*
 * Keeps one connection to an accessibility-enhance service and sends request bundles through it,
 * passing each result to the caller's callback through ThreadUtils. Every request enters
 * requestAccessibilityEnhance. If there is no connection, the request becomes the pending one, or
 * joins queuedRequests if one is already pending, and bindEnhanceService is called.
 * serviceConnection then stores the binder interface, sets isConnected and calls
 * requestAccessibilityEnhance again for the pending request and then the queued ones. A refused or
 * failed bind clears the pending request. getEnhanceBundle stamps a fresh requestId and the
 * actionType onto a bundle before it is sent.
 */
package com.vivo.favorite.common.accessibility

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import app.AppContext
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.StringUtil
import com.vivo.favorite.base.utils.ThreadUtils
import vivo.accessibilityenhance.server.AccessibilityEnhanceClient
import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo
import vivo.accessibilityenhance.server.IEnhanceCallback
import vivo.accessibilityenhance.server.IEnhanceService

/**
 * Binds to the accessibility-enhance service when the first request arrives, then sends requests
 * over the binder. While binding, it holds the requests that arrive and replays them in order.
 */
open class BaseVivoAccessibilityManager() {

    companion object

    private val servicePackage = "com.vivo.accessibilityenhance"
    private val serviceAction = "vivo.accessibility.enhance.server"

    /**
     * This is set to true by the connection callbacks and back to false on disconnect.
     * requestAccessibilityEnhance uses it to choose between binding and sending.
     */
    private var isConnected = false
    /**
     * The pending flag, bundle and callback together form the first queued request. They are set
     * together and cleared after the replay; later requests wait in queuedRequests.
     */
    private var pending = false
    private var pendingBundle: Bundle? = null
    private var pendingCallback: AccessibilityEnhanceClient.AccessibilityEnhanceCallback? = null;
    /**
     * Holds requests that arrive after the pending one but before the bind completes.
     * serviceConnection drains them in the order they arrived.
     */
    private val queuedRequests = mutableListOf<Pair<Bundle, AccessibilityEnhanceClient.AccessibilityEnhanceCallback>>()
    private val accessibilityManager: android.view.accessibility.AccessibilityManager
    /**
     * Set from the binder in serviceConnection.onServiceConnected and used when a request is sent
     * on the connected path.
     */
    private var enhanceService: IEnhanceService? = null

    init {
        // If the context or the system service is null, this cast to a non-null type throws while
        // the instance is being built.
        accessibilityManager = AppContext.getContext()?.getSystemService(Context.ACCESSIBILITY_SERVICE) as android.view.accessibility.AccessibilityManager
    }

    private val enhanceConnection: AccessibilityEnhanceClient.AccessibilityEnhanceConnection =
        object : AccessibilityEnhanceClient.AccessibilityEnhanceConnection {
            override fun onServiceConnected() {
                log("bindServerAm onServiceConnected")
                isConnected = true
                if (pending) {
                    val bundle = pendingBundle
                    val callback = pendingCallback
                    if (bundle != null && callback != null) {
                        requestAccessibilityEnhance(bundle, callback)
                        pendingBundle = null
                        pendingCallback = null
                    }
                    pending = false
                }
            }

            override fun onServiceDisconnected() {
                log("bindServerAm onServiceDisconnected")
                isConnected = false
            }
        }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            log("onServiceConnected")
            isConnected = true
            // This is stored before the replay because the replayed calls take the connected
            // branch and send through this interface.
            enhanceService = IEnhanceService.Stub.asInterface(iBinder)
            // Replay the request that triggered the bind, if any
            if (pending) {
                val bundle = pendingBundle
                val callback = pendingCallback
                if (bundle != null && callback != null) {
                    // isConnected is already true, so this call sends at once instead of queuing
                    // again.
                    requestAccessibilityEnhance(bundle, callback)
                    pendingBundle = null
                    pendingCallback = null
                }
                pending = false
                // The list is copied before it is cleared, so requests added during the replay are
                // not iterated in this pass. Because isConnected is true, those requests send
                // directly anyway.
                val queued = queuedRequests.toList()
                queuedRequests.clear()
                queued.forEach { (b, c) -> requestAccessibilityEnhance(b, c) }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // enhanceService is left as it is. The next request sees isConnected as false and
            // starts a new bind.
            isConnected = false
        }
    }

    private fun log(msg: String) {
        LogUtils.logFine("BaseVivoAccessibilityManager", msg)
    }

    private fun clearPending() {
        pending = false
        pendingBundle = null
        pendingCallback = null
    }

    private fun bindEnhanceService() {
        try {
            val intent = Intent()
            intent.`package` = servicePackage
            intent.action = serviceAction
            // BIND_AUTO_CREATE starts the service if needed. A false result means no connection
            // callback will come, so the pending request is dropped and the next request can try
            // the bind again.
            val bound = AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            log("startBind")
            if (!bound) {
                clearPending()
            }
        } catch (e: Exception) {
            // An exception from bindService, such as a SecurityException, is handled the same way
            // as a refused bind.
            LogUtils.logFatalWithThrowable("BaseVivoAccessibilityManager", "registerAccessibility(): ", e)
            clearPending()
        }
    }

    /**
     * This changes the passed bundle and returns it. Calling it twice on the same bundle replaces
     * requestId with a new id.
     */
    fun getEnhanceBundle(actionType: String, bundle: Bundle = Bundle()): Bundle {
        bundle.putString("requestId", StringUtil.generateId())
        bundle.putString("actionType", actionType)
        LogUtils.logFine("BaseVivoAccessibilityManager", "getEnhanceBundle(): actionType: $actionType, bundle: $bundle")
        return bundle
    }

    fun requestAccessibilityEnhance(bundle: Bundle, callback: AccessibilityEnhanceClient.AccessibilityEnhanceCallback) {
        if (!isConnected) {
            // A request that arrives while a bind is in progress is queued and replayed after the
            // first one.
            if (pending) {
                queuedRequests.add(bundle to callback)
                return
            }
            // The first request made while disconnected owns the bind. Setting pending before
            // binding makes later callers queue instead of starting a second bind.
            pending = true
            pendingBundle = bundle
            pendingCallback = callback
            bindEnhanceService()
        } else {
            log("requestAccessibilityEnhance(): bundle = $bundle")
            try {
                // A new IEnhanceCallback stub is created for each request, so each result reaches
                // that caller's own callback.
                enhanceService!!.requestEnhance(bundle, object : IEnhanceCallback.Stub() {
                    override fun onCallback(enhanceInfo: AccessibilityEnhanceInfo) {
                        try {
                            log("requestAccessibilityEnhance(): enhanceInfo = $enhanceInfo")
                            // The caller's callback is handed to ThreadUtils.execute rather than
                            // being run directly on the binder thread that called onCallback.
                            ThreadUtils.execute {
                                callback.onRequestResult(
                                    enhanceInfo
                                )
                            }
                        } catch (e1: Throwable) {
                            // This catch only sees errors from logging or from handing off to
                            // ThreadUtils. Exceptions thrown inside the callback surface wherever
                            // ThreadUtils runs it.
                            LogUtils.logFatalWithThrowable(
                                "BaseVivoAccessibilityManager",
                                "requestAccessibilityEnhance(): onRequestResult: ",
                                e1
                            )
                        }
                    }
                })
            } catch (e: Throwable) {
                // If requestEnhance fails, for example with a RemoteException, the error is logged
                // and the callback is never called for this request.
                LogUtils.logFatalWithThrowable("BaseVivoAccessibilityManager", "requestAccessibilityEnhance(): ", e)
            }
        }
    }
}
