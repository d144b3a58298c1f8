/*
 * Gson-mapped result of a support query, with availability flags, versions and a nested list of
 * ModelInfo entries.
 */
package com.vivo.ai.gpt.kit.locallm

import com.google.gson.annotations.SerializedName

/**
 * 查询回请求回调的参数
 * 当前支持的能力
 * 格式以实际为准
 */
class SupportInfo {

    @SerializedName("subs_type")
    var subsType = "" // 基础数据中的subsType的值
    
    @SerializedName("subs_type_version")
    var subsVersion = ""

    /**
     * The JSON key "supportness" fills available, and a key absent from the JSON leaves its
     * default, such as false here.
     */
    @SerializedName("supportness")
    var available = false

    @SerializedName("isSupportLLMDownload")
    var isSupportLLMDownload = false
    
    @SerializedName("model_infos")
    var modelInfos: List<ModelInfo> = emptyList()

    @SerializedName("extra_data")
    var extraData = ""

    /**
     * Prints available first rather than in declaration order, and expands modelInfos through each
     * ModelInfo.toString.
     */
    override fun toString(): String {
        return StringBuilder("available=")
            .append(available)
            .append(",subsVersion=")
            .append(subsVersion)
            .append(",subsType=")
            .append(subsType)
            .append(",isSupportLLMDownload=")
            .append(isSupportLLMDownload)
            .append(", modelInfos=")
            .append(modelInfos)
            .append(", extraData=")
            .append(extraData)
            .toString()
    }
}
