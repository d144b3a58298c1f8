/*
 * Builds a file favorite from a CatcherEvent and posts it. The event URL is URL-decoded, and the
 * decoded form supplies the title (the last path segment when it has an extension), the stored URL
 * and, for classification 5, the file to measure. Package details come from the event's component
 * through PackageUtils. The MD5 is taken from the raw event URL, not the decoded one.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import android.content.pm.PackageInfo
import android.text.TextUtils
import com.vivo.favorite.datapersistence.R
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.CatcherEvent
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import app.util.FileSizeUtil
import util.LogUtils
import app.util.Md5Utils
import app.util.PackageUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class FileTypeFavoriteProcess(
        mContext: Context,
        catcherEvent: CatcherEvent?
) : BaseFavoriteProcess(mContext, null, null) {
    override var tag: String = "FileTypeProcess"
    /**
     * Holds the event from the constructor. process() reads it and passes it to buildFileFavorite.
     */
    private var event : CatcherEvent ?= null

    init {
        event = catcherEvent
    }

    private fun buildFileFavorite(event: CatcherEvent?) {
        // TextUtils.isEmpty is true for a null string, so a null event or a null or empty URL ends
        // here. This is why the later event!! cannot fail.
        if (TextUtils.isEmpty(event?.url)) {
            LogUtils.warn(tag, "event is invalid.")
            return
        }

        val fileFavorite = Favorite()
        fileFavorite.createTime = SnowFlakeIdGenManager.getInstance().nextId()
        var url: String ?= event?.url
        try {
            // If decoding throws, url keeps the raw event URL and the build goes on with it.
            url = URLDecoder.decode(event?.url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            LogUtils.error(tag, "parseShareFileFavoriteData", e)
        } catch (e: IllegalArgumentException) {
            LogUtils.error(tag, "parseShareFileFavoriteData", e)
        }

        // This scroll-shot label is the title only if the URL block below does not run. Any
        // non-empty URL replaces it with a file name or the default share name.
        fileFavorite.title = context?.getString(R.string.str_label_scrollshot_favorite)
        if (!TextUtils.isEmpty(url)) {
            val slashIndex: Int = url!!.lastIndexOf("/")
            val dotIndex: Int = url.lastIndexOf(".")
            // The title is the text after the last slash, used only when a dot follows that
            // slash. For example, "a/b.txt" gives "b.txt". "x.y/z" has its dot first, so it gets
            // the default file name.
            if (dotIndex > slashIndex && slashIndex >= 0 && dotIndex < url.length) {
                fileFavorite.title = url.substring(slashIndex + 1)
            } else {
                fileFavorite.title = context?.getString(R.string.share_default_file_name)
            }
        }

        fileFavorite.url = url
        fileFavorite.type = 5
        if (event?.classificationType == 1) {
            // Only classification type 1 uses the decoded URL as its image URI as well.
            fileFavorite.imageUri = url
        }

        fileFavorite.packageName = event?.componentName?.packageName
        val info: PackageInfo? = PackageUtils.getPackageInfo(context, event?.componentName?.packageName)
        if (null != info) {
            fileFavorite.packageVersionCode = info.versionCode.toLong()
            fileFavorite.packageVersionName = info.versionName
        }
        fileFavorite.deeplink = event?.deeplink
        fileFavorite.activityName = event?.componentName?.className
        fileFavorite.createTimeDes = System.currentTimeMillis()
        fileFavorite.deleted = 0
        fileFavorite.dirty = 0
        fileFavorite.readFlag = 0
        fileFavorite.readTimeDesc = 0
        fileFavorite.previewType = 0
        fileFavorite.classification = event!!.classificationType
        fileFavorite.mimeType = event.mimeType
        fileFavorite.isAlreadyExist = false
        // Hashing the undecoded event URL gives the same MD5 whether or not decoding succeeded
        // above.
        fileFavorite.md5 = Md5Utils.getMd5(event.url)
        fileFavorite.packageLabel = PackageUtils.getAppLabel(context, fileFavorite.packageName)

        if (5 == fileFavorite.classification && (null != url)) {
            if (url.length > 6) {
                if (url.startsWith("file://")) {
                    url = url.substring(6)
                }
                fileFavorite.fileSize = FileSizeUtil.getFileSize(url)
            }
        }

        postFavorite(fileFavorite)
    }

    override fun process() {
        super.process()
        try {
            buildFileFavorite(event)
        } catch (e: Exception) {
            // Any exception from building is logged here, and the event produces no favorite.
            LogUtils.error(tag, e.toString())
        }
    }
}
