/*
 * Builds an image favorite from a ScrollShotEvent and publishes it on the RxBus. The event's file
 * path becomes a file URI used as both URL and image URI, and the event's component supplies the
 * package name, label, version and activity. The event's createTime is used as the id, and the MD5
 * comes from the raw file path. No tag is set here, so the base tag is used in the logs.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.vivo.favorite.datapersistence.R
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.event.ScrollShotEvent
import com.vivo.favorite.sdk.rx.RxBus
import util.LogUtils
import app.util.Md5Utils
import app.util.PackageUtils
import java.io.File

class ScrollShotFavoriteProcess (
        mContext: Context,
        event: ScrollShotEvent
) : BaseFavoriteProcess(mContext, null, null) {

    private var event: ScrollShotEvent = event

    override fun process() {
        super.process()
        // A zero createTime or an empty file path ends the process without publishing anything.
        if (0L == event.createTime || TextUtils.isEmpty(event.filePath)) {
            LogUtils.warn(tag, "event is invalid.")
            return
        }
        val favorite  = Favorite()
        favorite.createTime = event.getCreateTime()
        val data = Uri.fromFile(File(event.filePath)).toString()
        favorite.title = context?.getString(R.string.str_label_scrollshot_favorite)
        favorite.url = data
        favorite.imageUri = data
        favorite.type = 2
        favorite.mimeType = "image/*"
        val packageName = event.componentName.packageName
        favorite.packageName = packageName
        favorite.packageLabel = PackageUtils.getAppLabel(context, packageName)
        val packageInfo = PackageUtils.getPackageInfo(context, event.componentName.packageName)
        if (null != packageInfo) {
            favorite.packageVersionCode = packageInfo.versionCode.toLong()
            favorite.packageVersionName = packageInfo.versionName
        }
        favorite.activityName = event.componentName.className
        favorite.createTimeDes = System.currentTimeMillis()
        favorite.deleted = 0
        favorite.dirty = 0
        favorite.readFlag = 0
        favorite.readTimeDesc = 0
        favorite.classification = 1
        favorite.isAlreadyExist = false
        // The hash uses the plain file path, not the file URI stored above.
        favorite.md5 = Md5Utils.getPathMd5(event.filePath)
        RxBus.getInstance().post(favorite)
        LogUtils.info(tag, "[parseScrollShotFavoriteData] :$favorite")
    }
}
