/*
 * Parses the sorter's JSON output into fields, with each missing key falling back to false, 0, an
 * empty string or 0.0. A malformed string makes the constructor throw JSONException.
 * requestLocalSearch reads bestCheck, message and resultJson from it.
 */
package com.vivo.ai.gptlinksdk.skilllocal.search

import org.json.JSONException
import org.json.JSONObject

class SortedSearchResult @Throws(JSONException::class) constructor(inputJson: String) {

    val code: Int
    val message: String
    val resultJson: String
    val sort: SortDTO
    var bestCheck: Boolean

    init {
        val jsonObj = JSONObject(inputJson)
        bestCheck = jsonObj.optBoolean("bestCheck", false)
        code = jsonObj.optInt("code", 0)
        message = jsonObj.optString("message", "")
        resultJson = jsonObj.optString("result", "")
        sort = SortDTO()
        // When "sort" is absent, the weights keep whatever SortDTO() sets.
        val sortObj = jsonObj.optJSONObject("sort")
        if (null != sortObj) {
            sort.schedule = sortObj.optDouble("schedule", 0.0)
            sort.contacts = sortObj.optDouble("contacts", 0.0)
            sort.note = sortObj.optDouble("note", 0.0)
            sort.file = sortObj.optDouble("file", 0.0)
            sort.sms = sortObj.optDouble("sms", 0.0)
        }
    }
}
