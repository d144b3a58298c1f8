/*
 * Gson-mapped record pairing one nerType label with its list of NERData entries.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

data class NERDetail(
        @SerializedName("nerType") val nerType : String,
        @SerializedName("dataSet") val dataSet : List<NERData>

)
