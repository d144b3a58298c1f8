/*
 * Records a user's consent choice by inserting one row into a content provider. The row holds
 * fixed package, type and version fields, the current time and timezone, the agree flag, a state
 * of 1 and the calling path. If the first insert returns no URI, it retries once without the state
 * and path columns. Any exception is logged, not thrown.
 */
package app.favorite.report

import android.content.ContentValues
import android.net.Uri
import app.util.LogUtils
import com.vivo.favorite.sdk.SdkApplication
import java.util.TimeZone

object BuriedLogger {
    const val TAG = "ABEReporter"

    private val CONTENT_URI =
        Uri.parse("content://com.vivo.abe.user.conset.record.provider")


    /*
     * 获取时区名称
     * */
    private fun getTimezoneName(): String {
        val zone: TimeZone = TimeZone.getDefault()
        // Uses the short standard-time name even during daylight saving time, so the stored value
        // does not change with the season.
        return zone.getDisplayName(false, TimeZone.SHORT)
    }

    /**
     * 保存记录到 content provider
     * @param agree 是否同意
     * @param path 同意或不同意所调用方法
     */
    fun saveRecord(agree: Int, path: String) {
        val cv = ContentValues()
        cv.put("package_name", "com.vivo.favorite")
        cv.put("type", "33700")
        cv.put("version", "20220914") //注意版本号修改
        cv.put("timestamp", System.currentTimeMillis())
        cv.put("timezone", getTimezoneName())
        cv.put("agree", agree)
        cv.put("state", 1)
        cv.put("path", path)
        try {
            val app = SdkApplication.getInstance().application
            if (null != app) {
                val uri = app.contentResolver.insert(CONTENT_URI, cv)
                if (null == uri) {
                    cv.remove("state")
                    cv.remove("path") //再次尝试不带state的插入
                    LogUtils.debug(TAG, "try insert again ,uri = " + app.contentResolver.insert(CONTENT_URI, cv));
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtils.error(TAG, "insert error", e);
        }
    }
}
