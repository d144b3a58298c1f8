/*
 * SaveMemoryParams payload entry holding a file list, empty by default.
 */
package com.vivo.favorite.common.aisdk

import com.google.gson.annotations.SerializedName

class PayloadItem {
    @SerializedName("files")
    var files: List<String> = emptyList()
}
