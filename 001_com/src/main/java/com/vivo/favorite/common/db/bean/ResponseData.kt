/*
 * Gson-mapped payload carried in Response.data: it holds summary text and title alongside audit,
 * source, category and type values, and links nested records, schedule suggestions through
 * RecDetail, named-entity groups through NERDetail and a list of Tag.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName
import com.vivo.favorite.common.aisdk.Extra

data class ResponseData(
        @SerializedName("summary") val summary : String,
        @SerializedName("audit") val audit : Boolean,
        @SerializedName("extra") val extra : Extra,
        @SerializedName("recDetail") val recDetail : RecDetail,
        @SerializedName("source") val source : String,
        @SerializedName("category") val category : Category,
        @SerializedName("type") val type : String,
        @SerializedName("summaryTitle") val summaryTitle : String,
        @SerializedName("requestId") val requestId : String,
        @SerializedName("nerDetail") val nerDetail : List<NERDetail>,
        @SerializedName("tags") val tags : List<Tag>
)
