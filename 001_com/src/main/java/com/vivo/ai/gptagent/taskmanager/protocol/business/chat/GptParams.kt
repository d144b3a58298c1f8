/*
 * Models one message exchanged with the server, covering the result code, identifiers, data type
 * and payload, and speech and input flags. Each new instance gets a fresh random request_id and
 * trace_id and the current time. parseFromBody builds instances from a JSON body, and its generic
 * overload also turns data into a given class. copy duplicates an instance, textMessage reads the
 * text key out of data, and a code of 0 counts as success.
 */
package com.vivo.ai.gptagent.taskmanager.protocol.business.chat

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonParser
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import java.io.Serializable
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

open class GptParams : Serializable {
    /** 服务端响应结果码 */
    var code: Int = -1

    /** 业务交互 id */
    var sid = ""

    /** 端侧请求 id */
    var request_id = UUID.randomUUID().toString()

    /** 端侧请求时间 */
    var request_time: Long = System.currentTimeMillis()

    /** 链路追踪 id */
    var trace_id = UUID.randomUUID().toString()

    /** 数据主类型 */
    var main_type = "data"

    /** 数据子类型 */
    var subs_type = ""

    /** 数据内容 */
    var data: Any? = ""

    /** 数据内容 text */
    @SerializedName("data.text")
    var text: String = ""

    /** 第三方返回消息标识 */
    var ack_id: String = ""

    /** code 字段对应的描述 */
    var desc: String = ""

    /** 是否是全量数据（默认 true） */
    var is_last: Boolean = true

    /** 是否是创建语音临时会话（默认 false） */
    var auto_tts: Boolean = false

    var voice_auto_tts: Boolean = false // 语音触发 tts 播报
    var keyboard_auto_tts: Boolean = false // 键盘触发 tts 播报

    // 标识是否来源于语音
    var inputmode: String = ""

    // 该消息是否属于体验内容
    var experience: Boolean = false

    // 产品标识
    var pro_id: String = ""

    /*************************业务扩展字段***************************/
    var ack = false

    /**
     * Copies each field onto a new instance; data is assigned by reference, so both objects share
     * the same payload object.
     */
    fun copy(): GptParams {
        return GptParams().apply {
            code = this@GptParams.code
            sid = this@GptParams.sid
            request_id = this@GptParams.request_id
            request_time = this@GptParams.request_time
            trace_id = this@GptParams.trace_id
            main_type = this@GptParams.main_type
            subs_type = this@GptParams.subs_type
            data = this@GptParams.data
            ack_id = this@GptParams.ack_id
            desc = this@GptParams.desc
            is_last = this@GptParams.is_last
            ack = this@GptParams.ack
            pro_id = this@GptParams.pro_id
            text = this@GptParams.text
            auto_tts = this@GptParams.auto_tts
            voice_auto_tts = this@GptParams.voice_auto_tts
            keyboard_auto_tts = this@GptParams.keyboard_auto_tts
            inputmode = this@GptParams.inputmode
            experience = this@GptParams.experience
        }
    }

    /**
     * Serializes data back to JSON and reads its text key; a missing key yields an empty string,
     * while data whose serialized form is not a JSON object makes the JSONObject constructor throw
     * JSONException.
     */
    val textMessage: String
        @Throws(JSONException::class)
        get() {
            val dataStr = GsonUtils.toJson(data)
            return JSONObject(dataStr).optString("text") // 智能体返回文本信息
        }

    fun isSuccessful(): Boolean {
        return code == 0
    }

    override fun toString(): String {
        return "GptParams(code=$code, sid='$sid', request_id='$request_id', request_time=$request_time, trace_id='$trace_id', main_type='$main_type', pro_id='$pro_id', subs_type='$subs_type', data=$data, ack_id='$ack_id', desc='$desc', is_last=$is_last, ack=$ack, isSuccessful=${isSuccessful()})"
    }

    companion object {

        //用于序列化
        private val serialVersionUID: Long = -2917817

        /**
         * Maps the whole body onto the fields without giving data a specific type.
         */
        fun parseFromBody(body: String?): GptParams {
            return GsonUtils.fromJson(body, GptParams::class.java)
        }

        fun <T> parseFromBody(body: String?, classOfT: Class<T>): GptParams {
            // Any failure, such as a body whose data is missing or not a JSON object, is logged
            // and yields a fresh default instance with code -1, so isSuccessful returns false.
            try {
                // Data is pulled out as its own JSON string first so it can be parsed again into
                // classOfT, replacing the untyped value set by the full-body parse.
                val dataStr = JsonParser.parseString(body).asJsonObject.get("data").asJsonObject.toString()
                return GsonUtils.fromJson(body, GptParams::class.java).apply {
                    data = GsonUtils.fromJson(
                        dataStr,
                        classOfT
                    )
                }
            } catch (e: Exception) {
                LogUtils.e("GptParams", "parseFromBody failed, e: ${e.message}")
            }
            return GptParams()
        }
    }
}
