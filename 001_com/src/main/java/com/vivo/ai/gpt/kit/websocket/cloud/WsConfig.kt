/*
 * Query and signing key names, plus getters that read device and app details on every access.
 * Those sources are Build, KitContext, DeviceUtils and IdentifierManager. WebSocketConfig uses the
 * constants and the derived getters. It takes appId, openId and the protocol version from
 * KitConfig.initParams, not from the settable fields here.
 */
package com.vivo.ai.gpt.kit.websocket.cloud

import android.os.Build
import androidx.annotation.Keep
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.upload.http.HttpUploadConfig
import com.vivo.ai.gpt.kit.websocket.utils.DeviceUtils
import com.vivo.identifier.IdentifierManager

@Keep
object WsConfig {
    const val KEY_OPENID = "openid"
    const val KEY_APPID = "appid"
    const val KEY_SYSTEM_VERSION = "system_version"
    const val KEY_SYSTEM_TIME = "system_time"
    const val KEY_BUSINESS_NAME = "business_name"
    const val KEY_MODEL = "model"
    const val KEY_PRODUCT = "product"
    const val KEY_CLIENT_VERSION = "client_version"
    const val KEY_AGENT_NAME = "agent_version"
    const val KEY_NET_TYPE = "net_type"
    const val KEY_VAID = "vaid"
    const val KEY_TOKEN = "vivoToken"
    const val KEY_ROM_VERSION = "rom_ver"
    const val KEY_PROTOCOL_VERSION = "protocol_version"
    const val KEY_DEVICE = "device"

    private var businessOpenId = ""

    var openId: String
        set(openid) {
            businessOpenId = openid
        }
        get() = businessOpenId

    private var value_business_name = ""

    var businessName: String
        set(businessName) {
            value_business_name = businessName
        }
        get() = value_business_name

    private var value_appid = ""

    var appId: String
        set(appid) {
            value_appid = appid
        }
        get() = value_appid

    private var value_appkey = ""

    var appKey: String
        set(appkey) {
            value_appkey = appkey
        }
        get() = value_appkey

    /**
     * This and the other derived getters are not cached, so a value such as netType can differ
     * between two reads.
     */
    val systemVersion: String
        get() {
            return Build.VERSION.BASE_OS
        }

    val model: String
        get() {
            return Build.MODEL
        }

    val product: String
        get() {
            return Build.PRODUCT
        }

    val businessVersion: String
        get() {
            return HttpUploadConfig.businessVersion
        }

    val gptAgentVersion: String
        get() {
            return KitContext.context.getAppVersionCode().toString()
        }

    val netType: String
        get() {
            var type: String = ""
            // Whatever getNetworkType returns is turned into text with toString.
            KitContext.context.getNetworkType().also { type = it.toString() }
            return type
        }

    val vaid: String
        get() {
            // Reads the id through IdentifierManager, whereas WebSocketConfig takes its vaid from
            // IdentifierUtil.
            return IdentifierManager.getVAID(KitContext.context)
        }

    private var businessVersionCode = ""

    private var vivoToken = ""

    var token: String
        set(token) {
            vivoToken = token
        }
        get() = vivoToken

    val romVersion: String
        get() {
            return DeviceUtils.getRomVersion().toString()
        }

    /**
     * Starts at "2.0"; the getter also returns "2.0" after an empty string is set.
     */
    private var valueProtocolVersion = "2.0"

    fun setProcolVerson(version: String) {
        valueProtocolVersion = version
    }

    val protocolVersion: String
        get() {
            if (valueProtocolVersion.isNullOrEmpty()) {
                return "2.0"
            }
            return valueProtocolVersion
        }
}
