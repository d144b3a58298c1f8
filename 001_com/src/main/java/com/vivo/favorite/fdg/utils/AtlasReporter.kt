package com.vivo.favorite.fdg.utils

import app.favorite.report.VCodeDataUtils
import com.vivo.favorite.fdg.data.LabelContentData

/**
 * Usage reports of the label graph ("atlas") pages. Each event goes to the app's data tracker as
 * "page|event" with its parameters; a content's type is reported as its classification number.
 */
object AtlasReporter {

    private const val PAGE_ATLAS = "atlas"

    /** The shown name of a content type (1 link ... 7 note), "" for other codes. */
    @JvmStatic
    fun getTypeName(type: Int): String = FdgConstants.getTypeName(type)

    /** The reported value of a content type: its classification number. */
    @JvmStatic
    fun getTypeValue(type: Int): String = type.toString()

    /** An event of a page with its parameters (none when null). */
    @JvmStatic
    fun report(page: String, event: String, params: Map<String, String>?) {
        VCodeDataUtils.onSingleEvent("$page|$event", params?.toMutableMap() ?: HashMap())
    }

    @JvmStatic
    fun reportClick(page: String, event: String, params: Map<String, String>?) = report(page, event, params)

    @JvmStatic
    fun reportFilterChange(page: String, event: String, params: Map<String, String>?) = report(page, event, params)

    /** A content of a label's list was opened after a search for the keyword (may be empty). */
    @JvmStatic
    fun reportContentClick(keyword: String?, data: LabelContentData?) {
        report("atlas_label_detail", "content_click", contentParams(keyword, data))
    }

    /** A content in the search results was opened. */
    @JvmStatic
    fun reportSearchResultClick(keyword: String?, data: LabelContentData?) {
        report("search_atlas", "result_click", contentParams(keyword, data))
    }

    private fun contentParams(keyword: String?, data: LabelContentData?): Map<String, String> {
        val params = HashMap<String, String>()
        params["keyword"] = keyword ?: ""
        if (data != null) {
            params["type"] = getTypeValue(data.classification)
            params["id"] = data.id ?: ""
        }
        return params
    }

    /** A content was removed from a label (the label's name and the content's type name). */
    @JvmStatic
    fun reportRemoveContent(label: String?, typeName: String?) {
        report("atlas_label_detail", "remove_content", mapOf("label" to (label ?: ""), "type" to (typeName ?: "")))
    }

    /** A label lost contents: "name^delta". */
    @JvmStatic
    fun reportRemoveLabel(labelChange: String) {
        report(PAGE_ATLAS, "label_change", mapOf("label_change" to labelChange))
    }

    @JvmStatic
    fun reportLabelChange(labelChange: String) = reportRemoveLabel(labelChange)

    /** A label was taken off a content of the given type. */
    @JvmStatic
    fun reportLabelRemove(label: String?, type: String) {
        report("atlas_content_detail", "remove_label", mapOf("label" to (label ?: ""), "type" to type))
    }

    /** The labels of a content were shown: "a|b|" and the content's type. */
    @JvmStatic
    fun reportLabelExposure(page: String, labels: String, type: String) {
        VCodeDataUtils.onTraceEvent("$page|label_exposure", hashMapOf("labels" to labels, "type" to type))
    }

    /** The answer in a confirmation dialog: the dialog's kind, its name and the button. */
    @JvmStatic
    fun reportDialogAction(kind: Int, dialog: String, action: String) {
        report(PAGE_ATLAS, dialog, mapOf("kind" to kind.toString(), "action" to action))
    }

    @JvmStatic
    fun reportLabelAction(kind: Int, dialog: String, action: String) = reportDialogAction(kind, dialog, action)
}
