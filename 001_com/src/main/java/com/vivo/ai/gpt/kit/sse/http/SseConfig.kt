/*
 * Holds process-wide request settings and device facts for the SSE client. Caller-supplied values
 * such as appId, appKey, openId, businessName, vaid and vivoToken sit in mutable fields that
 * OkHttpSse.init fills. Most other properties are recomputed on every read, so requestId yields a
 * new UUID each time, and systemTime or netType can differ between two reads. businessVersion and
 * vaid fall back to the installed package's version code and to IdentifierUtil until a caller sets
 * them, while businessVersionName and netType read through KitContext.
 */
package com.vivo.ai.gpt.kit.sse.http

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.annotation.RequiresPermission

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.IdentifierUtil

import java.util.UUID

object SseConfig {
    /**
     * Backing fields for the businessName, appId and appKey accessors; empty until a caller
     * supplies values.
     */
    private var value_business_name = ""
    private var value_appid = ""
    private var value_appkey = ""
    /**
     * Read only by funtionName, which is the default function_name of every GptKitQuestion.
     */
    private var value_fun_name = "optimize_expression"

    /**
     * KEY_TOKEN and KEY_VAID are the map keys OkHttpSse.init reads for vivoToken and vaid.
     */
    const val KEY_APPID = "appid"
    const val KEY_OPENID = "openid"
    const val KEY_TOKEN = "vivoToken"
    const val KEY_REQUEST_ID = "requestId"
    const val KEY_BUSINESS_NAME = "business_name"
    const val KEY_VAID = "vaid"
    const val KEY_CLIENT_VERSION = "client_version"
    const val KEY_SYSTEM_TIME = "system_time"
    const val KEY_ANDROID_VERSION = "android_version"
    const val KEY_SYSTEM_VERSION = "system_version"
    const val KEY_SDK_VERSION = "sdk_version"
    const val KEY_PROTOCOL_VERSION = "protocol_version"
    const val KEY_NET_TYPE = "net_type"
    const val KEY_MODEL = "model"
    const val KEY_PRODUCT = "product"
    const val KEY_ROM_VERSION = "rom_ver"
    const val KEY_VERSION_NAME = "version_name"

    /**
     * Volatile so a token set on one thread is seen by a send running on another.
     */
    @Volatile
    var vivoToken: String = ""

    /**
     * Returns -1 when the package lookup fails, so businessVersion then reads "-1".
     */
    private fun getAppVersionCode(context: Context): Long {
        var versionCode: Long = -1
        try {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.e("getAppVersionCode", "Failed to get app version code.", e)
        }
        return versionCode
    }

    /**
     * Yields an empty string when the lookup fails or the package has no versionName.
     */
    private fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: versionName
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.e("getAppVersionName", "Failed to get app version name.", e)
        }
        return versionName
    }

    @Volatile
    private var businessOpenId = ""
    private var businessVersionCode = ""
    /**
     * Null until set; while null, each read of vaid queries IdentifierUtil afresh.
     */
    private var vaidProvided: String? = null
    var appId: String
        get() = value_appid
        set(value) {
            value_appid = value
        }

    var appKey: String
        get() = value_appkey
        set(value) {
            value_appkey = value
        }

    /**
     * 业务传入唯一用户id
     */
    var openId: String
        get() = businessOpenId
        set(value) {
            businessOpenId = value
        }

    /**
     * 请求标识ID
     */

    val requestId: String
        get() = UUID.randomUUID().toString()

    /**
     * 业务传入名称
     */
    var businessName: String
        get() = value_business_name
        set(value) {
            value_business_name = value
        }

    /**
     * 业务传入版本号
     */
    var businessVersion: String
        get() = businessVersionCode.ifEmpty { getAppVersionCode(KitContext.getContext()).toString() }
        set(value) {
            // Storing an empty value makes reads fall back to the package version code again.
            businessVersionCode = value
        }

    /**
     * 业务版本名称
     */
    val businessVersionName: String
        get() = getAppVersionName(KitContext.getContext()).toString()

    /**
     * vaid
     */
    var vaid: String
        get() = vaidProvided ?: IdentifierUtil.instance.getVaid()
        set(value) {
            // Once set, reads return this value and IdentifierUtil is no longer consulted.
            vaidProvided = value
        }

    /**
     * 系统时间戳
     */
    val systemTime: String
        get() = System.currentTimeMillis().toString()

    /**
     * 系统版本 Android15 / Android14
     */
    val androidVersion: String
        get() = android.os.Build.VERSION.RELEASE

    /**
     * Returns the same release string as androidVersion.
     */
    val androidVerion: String
        get() = android.os.Build.VERSION.RELEASE


    /**
     * 协议版本号
     */
    val protocolVersion: String
        get() = "1.0"

    /**
     * 当前联网类型 0:移动网络 1:WiFi
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun getNetworkType(context: Context): Int {
        // Returns -1 when there is no active network, no capabilities, or neither WiFi nor
        // cellular transport.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return -1
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return -1
        return when {
            // WiFi is checked first, so a network reporting both transports yields 1.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 0
            else -> -1
        }
    }

    /**
     * 当前联网类型
     */
    val netType: String
        get() = getNetworkType(KitContext.getContext()).toString()

    /**
     * 当前安卓系统型号
     */
    val model: String
        get() = Build.MODEL

    /**
     * 当前设备的产品名称
     */
    val product: String
        get() = Build.PRODUCT

    /**
     * 当前安卓系统的ROM版本号
     */
    val romVersion: String
        get() = "ROM13"

    /**
     * ROM系统版本
     */
    val systemVersion: String
        get() = Build.VERSION.BASE_OS

    /**
     * 获取请求推理接口
     */
    val funtionName: String
        get() = value_fun_name
}
