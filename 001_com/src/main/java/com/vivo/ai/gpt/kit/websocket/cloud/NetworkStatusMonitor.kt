/*
 * Watches the default network once per process and tells registered Callback listeners when it is
 * lost. The first getInstance call registers the system callback. Only onLost is handled, so
 * listeners only ever receive false, 300 ms after the loss.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import com.vivo.ai.gptagent.taskmanager.util.LogUtils

class NetworkStatusMonitor private constructor(private val context: Context) {

    interface Callback {
        fun onStatusChanged(isConnected: Boolean)
    }

    companion object {
        const val TAG = "NetworkStatusMonitor"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: NetworkStatusMonitor? = null

        /**
         * Stores the application context, so the singleton keeps no shorter-lived context.
         */
        fun getInstance(context: Context): NetworkStatusMonitor {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NetworkStatusMonitor(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val netWorkCallbackList = ArrayList<Callback>()

    fun registerNetworkCallback(callback: Callback) {
        synchronized(netWorkCallbackList) {
            if (!netWorkCallbackList.contains(callback)) {
                netWorkCallbackList.add(callback)
            }
        }
    }

    fun unregisterNetworkNetworkCallback(callback: Callback) {
        synchronized(netWorkCallbackList) {
            if (netWorkCallbackList.contains(callback)) {
                netWorkCallbackList.remove(callback)
            }
        }
    }

    private val netWorkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                LogUtils.e(TAG,"NetworkCallback:onLost")
                // Handler() binds to the looper of the thread running onLost, so the delayed
                // notification runs on that same thread.
                Handler().postDelayed({
                    // Copying the list under the lock lets a listener register or unregister
                    // during dispatch without a ConcurrentModificationException.
                    synchronized(netWorkCallbackList) { ArrayList(netWorkCallbackList) }.forEach { callback ->
                        callback.onStatusChanged(false)
                    }
                }, 300)
            }
        }

    /**
     * Property initializers and init blocks run in textual order, so netWorkCallback is already
     * built when it is registered here.
     */
    init {
        connectivityManager.registerDefaultNetworkCallback(netWorkCallback)
    }
}
