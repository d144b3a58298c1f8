/*
 * Fetches a map of remote config file descriptors at most once every 24 hours and downloads each
 * file whose version is newer than the stored one. checkOnlineConfigInfo first passes the gate in
 * checkOnlineConfigCondition, which keeps the last check time in SharedPreferences through
 * SpDelegates. The fetched map is then walked on a CollectThreadUtils task, where
 * checkConfigVersion picks the stored version for each file name. downloadConfigFile saves the
 * file to a temp path, reads it, deletes it and passes the text to the handler for that same name.
 * The name lists in checkConfigVersion and in the download callback must stay in step.
 */
package com.vivo.favorite.collect.catcher.config

import androidx.annotation.WorkerThread
import app.AppContext
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.SystemPropertiesUtils
import com.vivo.favorite.base.utils.TimeUtils
import com.vivo.favorite.collect.catcher.bean.ConfigFileDto
import com.vivo.favorite.collect.net.CollectNetOperation
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.collect.utils.CollectThreadUtils
import download.DownloadManager
import host.EditControlHost
import com.vivo.favorite.persondata.fillform.FillFormManager
import io.reactivex.SingleObserver as t_2
import io.reactivex.disposables.Disposable
import java.io.File
import rxhelper.RxHelper

object OnlineConfigManager {

    private const val TAG = "OnlineConfigManager"

    /**
     * Set the system property to "1" to bypass the 24-hour gate. It is read once, when the object
     * is initialized.
     */
    private val configDebug = "1" == SystemPropertiesUtils.get("debug.favorite.collect.online_config", "0")

    /**
     * Holds the last check time in milliseconds under check_online_config_time, with 0 as the
     * default. Each read or write of checkOnlineConfigTime goes through SharedPreferences and is
     * logged.
     */
    private val checkOnlineConfigTimeSp = SpDelegates("check_online_config_time", 0L)
    private var checkOnlineConfigTime: Long by checkOnlineConfigTimeSp

    /**
     * 检查配置文件是否更新
     */
    private fun checkConfigVersion(configFile: ConfigFileDto) {
        // Descriptors without a name or URL are skipped, and names not in the list below are
        // ignored silently.
        if (configFile.fileName.isNullOrBlank() || configFile.fileUrl.isNullOrBlank()) {
            return
        }
        when (configFile.fileName) {
            "parse_html_config" -> downloadConfigFile(configFile, CollectConfigManager.getInstance().htmlConfigVersionSp)
            "parse_activity_config" -> downloadConfigFile(configFile, CollectConfigManager.getInstance().activityConfigVersionSp)
            "parse_fillform_config" -> downloadConfigFile(configFile, CollectConfigManager.getInstance().fileFillFormCfgVer)
            "parse_html_article_config" -> downloadConfigFile(configFile, CollectConfigManager.getInstance().htmlArticleCfgVer)
            "parse_page_content_config" -> downloadConfigFile(configFile, CollectConfigManager.getInstance().pageContentCfgVer)
            "parse_file_activity_config" -> downloadConfigFile(configFile, CollectConfigManager.getInstance().fileActivityCfgVer)
            "parse_image_activity_config" -> downloadConfigFile(configFile, CollectConfigManager.getInstance().imgActivityCfgVer)
        }
    }

    private fun checkOnlineConfigCondition(): Boolean {
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - checkOnlineConfigTime
        // The limit is 86,400,000 ms. For example, a stored time of 1000 and a current time of 500
        // give an interval of -500, which passes, so a clock set backwards never blocks the check.
        val timeCheck = interval >= 24 * 3600 * 1000L || interval < 0 || checkOnlineConfigTime == 0L || currentTime < checkOnlineConfigTime
        val formatInterval = TimeUtils.formatInterval(interval)
        val msg = "timeCheck=$timeCheck, " +
                "checkInterval=$formatInterval " +
                "checkOnlineConfigTime=" + TimeUtils.formatTime(checkOnlineConfigTime) + " " +
                "currentTime=" + TimeUtils.formatTime(currentTime) + " " +
                "formatInterval=$formatInterval " +
                "isPreNet=${EditControlHost.isPreNet()}"
        // The time is recorded before the fetch begins, so a failed or empty fetch still waits a
        // full day before the next try. The debug bypass does not update the stored time.
        return if (timeCheck) {
            CatcherLogUtils.logInfo(TAG, "checkOnlineConfigCondition(): true, check time over 24 hours, $msg")
            checkOnlineConfigTime = currentTime
            true
        } else if (configDebug) {
            CatcherLogUtils.logInfo(TAG, "checkOnlineConfigCondition(): true, through by configDebug, $msg")
            true
        } else {
            CatcherLogUtils.logInfo(TAG, "checkOnlineConfigCondition(): false, check time not until 24 hours, $msg")
            false
        }
    }

    /**
     * Runs on the caller's worker thread. The reading and parsing of the file happen later, in the
     * DownloadManager callback.
     */
    @WorkerThread
    private fun downloadConfigFile(configFile: ConfigFileDto, spVersion: Long) {
        // Equal versions skip the download. For example, remote 5 against stored 5 returns here,
        // while remote 6 downloads.
        if (configFile.configVersion <= spVersion) {
            CatcherLogUtils.logInfo(TAG, "downloadConfigFile(): return by version check. $configFile, spVersion:$spVersion")
            return
        }
        // 需要更新, 下载配置文件并解析
        CatcherLogUtils.logInfo(TAG, "downloadConfigFile(): $configFile, spVersion:$spVersion")
        val tmpConfigDir = FileUtils.getDir(AppContext.getContext(), "temp_config")
        // The temp path depends only on the config name, so repeated downloads of one config reuse
        // the same file.
        val tmpConfigFile = File(tmpConfigDir, configFile.fileName)
        DownloadManager.getInstance().download(configFile.fileUrl, tmpConfigFile, null, object : DownloadManager.Callback {
            override fun onProgress(total: Long, current: Long) {}

            override fun onDownloaded(success: Boolean, size: Long) {}

            // Only onFinish acts. Progress and per-download callbacks are ignored.
            override fun onFinish(success: Boolean) {
                if (!success) {
                    CatcherLogUtils.logDebug(TAG, "downloadConfigFile(): onFinish fail! ${configFile.fileName}")
                    return
                }
                CatcherLogUtils.logWarning(TAG, "downloadConfigFile(): onFinish success! ${configFile.fileName}")
                val fileContent = FileUtils.readFile(tmpConfigFile)
                // The temp file is deleted before the content check, so it is removed even when
                // the text is blank.
                tmpConfigFile.delete()
                if (fileContent.isNullOrBlank()) {
                    CatcherLogUtils.logDebug(TAG, "downloadConfigFile(): fileContent is null")
                    return
                }
                fileContent.let {
                    // This routing must match checkConfigVersion. The fill-form branch does
                    // nothing when FillFormManager.getInstance() returns null.
                    when (configFile.fileName) {
                        "parse_html_config" -> CollectConfigManager.getInstance().initHtmlConfigDatabase(it)
                        "parse_activity_config" -> CollectConfigManager.getInstance().initActivityConfigDatabase(it)
                        "parse_fillform_config" -> FillFormManager.getInstance()?.updateFillFormConfig(it)
                        "parse_html_article_config" -> CollectConfigManager.getInstance().checkHtmlArticleConfigUpdate(it)
                        "parse_page_content_config" -> CollectConfigManager.getInstance().checkPageContentConfigUpdate(it)
                        "parse_file_activity_config" -> CollectConfigManager.getInstance().checkFileConfigUpdate(it)
                        "parse_image_activity_config" -> CollectConfigManager.getInstance().checkImageConfigUpdate(it)
                    }
                }
            }
        })
    }

    /**
     * Entry point. It returns at once when the gate fails; otherwise it subscribes to the fetch
     * without keeping the Disposable.
     */
    fun checkOnlineConfigInfo() {
        if (!checkOnlineConfigCondition()) {
            return
        }

        RxHelper.subscribe(CollectNetOperation.fetchConfigFiles(), object : t_2<Map<String, ConfigFileDto>> {
            override fun onSuccess(configMap: Map<String, ConfigFileDto>) {
                if (configMap.isEmpty()) {
                    CatcherLogUtils.logDebug(TAG, "getOnlineConfigInfo(): onSuccess: empty map")
                    return
                }
                // Version checks leave the callback thread for a CollectThreadUtils task. Entries
                // are processed in map iteration order, and null values are skipped.
                CollectThreadUtils.execute {
                    CatcherLogUtils.logInfo(TAG, "onSuccess(): config = $configMap")
                    configMap.values.forEach { fileInfo ->
                        fileInfo?.let {
                            checkConfigVersion(it)
                        }
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {}

            // Errors are only logged, and no retry is scheduled here.
            override fun onError(e: Throwable) {
                CatcherLogUtils.logDebug(TAG, "getOnlineConfigInfo(): onError: $e")
            }
        })
    }
}
