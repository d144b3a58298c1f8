/*
 * Builds the command string that SkillClientImpl parses: a top-level object with cmd
 * "skillExecute", optional operationId and serviceId, and a "params" object filled by the put
 * methods. Each setter returns the builder for chaining.
 */
package com.vivo.ai.skillkit.client

import org.json.JSONObject

/**
 * 构建skillSdk需要的参数格式
 */
class SkillCmdBuilder {
    private val dataJsonObj = JSONObject().apply {
        put("cmd", "skillExecute")
    }
    private val params = JSONObject()

    fun putInt(key: String, value: Int): SkillCmdBuilder {
        params.put(key, value)
        return this
    }

    fun putString(key: String, value: String): SkillCmdBuilder {
        params.put(key, value)
        return this
    }

    fun putObject(key: String, value: JSONObject): SkillCmdBuilder {
        params.put(key, value)
        return this
    }

    /**
     * params is attached by reference, so puts made after build still change the shared objects
     * and appear in the next build.
     */
    fun build(): String {
        dataJsonObj.put("params", params)
        return dataJsonObj.toString()
    }

    fun setOperationId(operationId: String): SkillCmdBuilder {
        dataJsonObj.put("operationId", operationId)
        return this
    }

    fun setServiceId(serviceId: String): SkillCmdBuilder {
        dataJsonObj.put("serviceId", serviceId)
        return this
    }

    companion object {
    }
}
