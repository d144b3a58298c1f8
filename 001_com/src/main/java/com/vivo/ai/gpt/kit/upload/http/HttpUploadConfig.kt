/*
 * Supplies the parameter names and values used to build HTTP upload requests, as one process-wide
 * object. Values that callers set (token, app id and key, business name, open id, vaid) are kept
 * in private fields, so they should be set before requests are built. Values derived from the
 * device are recomputed on every read: build and package data, the current time, a fresh UUID and
 * the active network type. So two reads of requestId or systemTime give different results. Reading
 * businessVersion or netType needs KitContext.context to be usable; token and open id writes are
 * volatile so other threads see them.
 */
package com.vivo.ai.gpt.kit.upload.http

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

object HttpUploadConfig {

    /* 参数通用key Start */
    const val KEY_REQUEST_ID = "requestId"
    const val KEY_TOKEN = "vivoToken"
    const val KEY_APPID = "appid"
    const val KEY_BUSINESS_NAME = "business_name"
    const val KEY_PROTOCOL_VERSION = "protocol_version"
    const val KEY_CLIENT_VERSION = "client_version"
    const val KEY_VAID = "vaid"
    const val KEY_SID = "sid"
    const val KEY_NET_TYPE = "net_type"
    const val KEY_SYSTEM_TIME = "system_time"
    const val KEY_ROM_VERSION = "rom_ver"
    const val KEY_EXPERIENCE = "experience"
    const val KEY_ANDROID_VERSION = "android_version"
    const val KEY_PRODUCT = "product"
    const val KEY_MODEL = "model"
    const val KEY_SYSTEM_VERSION = "system_version"
    const val KEY_DEVICE = "device"
    const val KEY_OPENID = "openid"
    const val KEY_EXTRA = "extra"
    const val KEY_FILE = "file"
    const val KEY_FILE_NAME = "file_name"
    const val KEY_FILE_PATH = "file_path"
    const val KEY_TYPE = "type"
    const val KEY_TOTAL_NUM = "total_num"
    const val KEY_SLICE_NUM = "slice_num"
    const val KEY_REQUEST_ID_UPLOAD = "request_id"
    const val KEY_TRACE_ID = "trace_id"
    const val KEY_FILE_ID = "file_id"
    const val KEY_FILE_SOURCE = "source"
    const val KEY_VERIFY_CODE = "verify_code"
    const val KEY_BATCH_SIZE = "batch_size"

    @Volatile
    private var vivoToken: String = ""

    private var value_business_name: String = ""
    private var value_appid: String = ""
    private var value_appkey: String = ""
    private var value_fun_name: String = "optimize_expression"

    private var businessVersionCode: String = ""
    @Volatile
    private var businessOpenId: String = ""
    /**
     * Null means no vaid has been set, and the vaid getter then falls back to IdentifierUtil.
     */
    private var vaidProvided: String? = null
    /**
     * The getter replaces an empty value with "2.0", so setting "" and reading back yields "2.0",
     * not "".
     */
    var protocolVersion: String = "2.0"
        set(version) {
            field = version
        }
        get() {
            if (field.isEmpty()) {
                field = "2.0"
            }
            return field
        }

    var appId: String
        get() = value_appid
        set(appid) {
            value_appid = appid
        }

    var appKey: String
        get() = value_appkey
        set(appkey) {
            value_appkey = appkey
        }

    /**
     * Looks up this package's own versionName; if the lookup throws NameNotFoundException it logs
     * and returns null.
     */
    fun getAppVersionName(context: Context): String? {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.e("getAppVersionName", "Failed to get app version name.", e)
            null
        }
    }

    var businessName: String
        get() = value_business_name
        set(businessName) {
            value_business_name = businessName
        }

    /**
     * The getter reads the package version code on every call and converts it to text; a failed
     * lookup gives "-1".
     */
    var businessVersion: String
        get() = getAppVersionCode(KitContext.context).toString()
        set(versionCode) {
            businessVersionCode = versionCode
        }

    val funtionName: String
        get() = value_fun_name

    val androidVersion: String
        get() = Build.VERSION.RELEASE

    val product: String
        get() = Build.PRODUCT

    val model: String
        get() = Build.MODEL

    var openId: String
        get() = businessOpenId
        set(openid) {
            businessOpenId = openid
        }

    val systemVersion: String
        get() = Build.VERSION.BASE_OS

    var vaid: String
        get() {
            // A value passed to the setter takes precedence; otherwise each read asks
            // IdentifierUtil again.
            return vaidProvided?.let { vaidProvided } ?: IdentifierUtil.instance.getVaid()
        }
        set(vaid) {
            vaidProvided = vaid
        }

    val systemTime: String
        get() = System.currentTimeMillis().toString()

    val androidVerion: String
        get() = Build.VERSION.RELEASE

    /**
     * Each read creates a new random UUID, so read it once per request if several fields must
     * carry the same id.
     */
    val requestId: String
        get() = UUID.randomUUID().toString()

    val romVersion: String
        get() = "ROM13"

    /**
     * Returns the integer code from getNetworkType as text: "1", "0" or "-1".
     */
    val netType: String
        get() {
            return getNetworkType(KitContext.context).toString()
        }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun getNetworkType(context: Context): Int {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = -1 //-1是默认的网络类型未知（-1是随意的一个int，没有其他含义）
        //获取连接网络的类型
        val network = connectivityManager.activeNetwork ?: return result
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return result
        // Wi-Fi is tested before cellular, so a network reporting both transports yields 1. A
        // network with neither transport, such as ethernet, returns -1.
        result = if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            1
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            0
        } else {
            return result
        }
        return result
    }

    /**
     * Falls back to -1 and logs when the package lookup fails, so callers always receive a number.
     */
    private fun getAppVersionCode(context: Context): Long {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            KitLogUtils.e("getAppVersionCode", "Failed to get app version code.", e)
            -1
        }
    }

    fun setVivoToken(token: String) {
        vivoToken = token
    }

    fun getVivoToken(): String {
        return vivoToken
    }

}
