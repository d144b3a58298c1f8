/*
 * Builds one error report from a fixed id, the package version name, level, trouble, sub type,
 * reason and any extra data items, then sends it.
 */
package app.util

import app.report.ReportBuilder

/**
 * 错误上报
 */
object ErrorReporter {
    private const val REPORT_ID = 10031

    @JvmStatic
    fun report(subType: String, reason: String, level: Int, trouble: Int, vararg data: Any?) {
        var reportBuilder: ReportBuilder = ReportBuilder(
            REPORT_ID,
            CommonUtils.getPackageVersionName("com.vivo.favorite"),
            level,
            trouble
        ).setSubType(subType).setReason(reason)
        for ((itemIndex, o) in data.withIndex()) {
            // Data slots count from 1, and a null item is sent as the text "null".
            reportBuilder = reportBuilder.putData(itemIndex + 1, o.toString())
        }
        reportBuilder.report()
    }
}
