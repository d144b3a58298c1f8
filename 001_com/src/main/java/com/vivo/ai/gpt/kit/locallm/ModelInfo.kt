/*
 * Gson-mapped description of one model entry, listed in SupportInfo.modelInfos; JSON keys that are
 * absent keep the defaults shown.
 */
package com.vivo.ai.gpt.kit.locallm

import com.google.gson.annotations.SerializedName

class ModelInfo {
    
    @SerializedName("model_name")
    var modelName = ""
    
    @SerializedName("model_version")
    var modelVersion = 0
    
    @SerializedName("downloaded")
    var downloaded = false
    
    @SerializedName("device_support")
    var deviceSupport = false

    @SerializedName("extra_data")
    var extraData = ""

    /**
     * Builds a one-line key=value summary of all five fields in declaration order.
     */
    override fun toString(): String {
        return  StringBuilder("modelName=")
            .append(modelName)
            .append(", modelVersion=")
            .append(modelVersion)
            .append(", downloaded=")
            .append(downloaded)
            .append(", deviceSupport=")
            .append(deviceSupport)
            .append(",extraData=")
            .append(extraData)
            .toString()
    }
}
