/*
 * Tracks connectivity for the app. On first use the object registers a default-network callback
 * and a telephony display-info callback. Network gains and losses are posted to the main-thread
 * handler with a 100 ms delay. After that delay the current transport is read fresh from
 * ConnectivityManager and pushed to the registered listeners. The telephony callback only caches
 * the radio network type, which getSignalStrength consults when no usable Wi-Fi reading exists.
 * The type queries read system state on demand rather than caching a connection result.
 */
package com.vivo.favorite.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import app.AppContext
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.common.ui.constant.NetworkType
import com.vivo.favorite.common.ui.listener.NetworkStatusListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * 网络状态管理类，用于监听网络变化并提供网络状态信息
 */
object NetworkStatusManager {
    private const val TAG = "NetworkStatusManager"

    /**
     * Last radio type seen by the telephony callback. It is written on that callback's executor
     * thread and read by other callers, hence volatile. It stays null until the first display-info
     * event arrives.
     */
    @Volatile
    private var networkType :Int?=null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write, so listeners can be added or removed while notifyListeners iterates on the
     * main thread.
     */
    private val listeners = CopyOnWriteArrayList<NetworkStatusListener>()
    private val connectivityManager =
        AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val telephonyManager =
        AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Single listener told on every notifyListeners call, whatever the fromCallback flag is.
     */
    private var listener: NetworkStatusListener? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            notifyDelayed(true)
        }

        override fun onLost(network: Network) {
            notifyDelayed(true)
        }
    }

    private val telephonyCallback = object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
        override fun onDisplayInfoChanged(info: TelephonyDisplayInfo) {
            networkType = info.networkType
            LogUtils.logFine(TAG,  "onDisplayInfoChanged:$networkType")
            //4G 13 LTE
            //5G 20 NR
        }
    }

    /**
     * Runs when the object is first accessed, so both callbacks are registered on the first use of
     * any member.
     */
    init {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        telephonyManager.registerTelephonyCallback(
            Executors.newSingleThreadExecutor(), telephonyCallback
        )
    }


    private fun getWifiSignalLevel(context: Context): Int? {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo? = wifiManager.connectionInfo
        // A valid reading needs an rssi other than Int.MAX_VALUE and a networkId other than -1.
        // Otherwise null tells getSignalStrength to fall back to the cellular branch.
        return if (wifiInfo != null && wifiInfo.rssi != Int.MAX_VALUE && wifiInfo.networkId != -1) {
            // Maps RSSI onto 100 buckets, giving a level from 0 to 99.
            WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
        } else null
    }


    /**
     * 添加状态变化回调
     */
    fun addListener(listener: NetworkStatusListener?) {
        listener?.also { listeners.add(it) }
    }

    private fun notifyDelayed(fromCallback: Boolean) {
        // The 100 ms delay on the main looper means the type is read after connectivity has had
        // time to change. Each onAvailable or onLost posts its own delayed task, so back-to-back
        // events notify listeners more than once.
        handler.postDelayed({ notifyListeners(fromCallback) }, 100)
    }

    private fun notifyListeners(fromCallback: Boolean) {
        // The type is read when the delayed task runs, not when the system callback fired.
        val type = getActiveNetworkType()
        listener?.onNetworkStatusChanged(type)
        if (fromCallback) {
            listeners.forEach { it.onNetworkStatusChanged(type) }
        }
    }

    /**
     * 获取信号强度等级
     * @return 信号强度等级（1-4）
     */
    fun getSignalStrength(context: Context): Int {
        val activeNetworkType = getActiveNetworkType()
        // Levels are 1 for no network, 2 for weak Wi-Fi, 3 for non-NR cellular, and 4 for strong
        // Wi-Fi or NR. The Wi-Fi check below runs whenever a valid Wi-Fi association exists, even
        // if the active type is MOBILE.
        if (activeNetworkType == NetworkType.NONE) return 1
        getWifiSignalLevel(context)?.let {
            LogUtils.logFine(TAG, "wifiStrength:$it")
            // Example: a Wi-Fi level of 85 gives 2, and a level of 95 gives 4.
            return if (it < 90) 2 else 4
        }
        LogUtils.logFine(TAG,"networkType："+networkType)
        // A null cached type compares unequal to NR, so it yields 3, the same as any non-NR radio.
        return networkType.let {
            if (it == TelephonyManager.NETWORK_TYPE_NR) 4 else 3
        }
    }

    /**
     * 获取当前活跃的网络类型
     * @return 网络类型
     */
    fun getActiveNetworkType(): NetworkType {
        // A missing active network and missing capabilities both collapse to NONE.
        val network = connectivityManager.activeNetwork ?: return NetworkType.NONE
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return NetworkType.NONE

        // Order matters: Wi-Fi transports are tested before cellular, so a network reporting both
        // counts as WIFI.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            capabilities.hasTransport(9) -> NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
            else -> NetworkType.NONE
        }
    }

    /**
     * 判断是否为Wi-Fi连接
     * @return 是否为Wi-Fi连接
     */
    fun isWifi(): Boolean {
        return getActiveNetworkType() == NetworkType.WIFI
    }

    /**
     * 移除状态变化回调
     * @param listener 要移除的回调对象
     */
    fun removeListener(listener: NetworkStatusListener?) {
        listener?.also { listeners.remove(it) }
    }

}
