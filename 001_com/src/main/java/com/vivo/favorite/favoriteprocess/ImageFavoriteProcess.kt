/*
 * Completes an image favorite passed in from outside and posts it through the base postFavorite.
 * It stamps a new snowflake id, the current time and zeroed status flags, and forces
 * classification 1. The MD5 comes from the path part of the image URI, and the package label is
 * looked up from the favorite's own package name.
 */
package com.vivo.favorite.favoriteprocess

import android.content.Context
import android.net.Uri
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.manager.SnowFlakeIdGenManager
import app.util.Md5Utils
import app.util.PackageUtils

class ImageFavoriteProcess(mContext: Context, favorite: Favorite?) : BaseFavoriteProcess(mContext, favorite, null) {
    override var tag: String = "ConstructImageFavorite"
    override fun process() {
        super.process()
        buildImageFavorite(favorite)
    }

    private fun buildImageFavorite(favorite: Favorite?) {
        favorite?.createTime = SnowFlakeIdGenManager.getInstance().nextId()
        favorite?.createTimeDes = System.currentTimeMillis()
        favorite?.deleted = 0
        favorite?.dirty = 0
        favorite?.readFlag = 0
        favorite?.readTimeDesc = 0
        favorite?.previewType = 0
        favorite?.classification = 1
        favorite?.isAlreadyExist = false
        // Only the path of the image URI feeds the hash, so the same file path gives the same MD5
        // whatever the scheme or query.
        val uri = Uri.parse(favorite?.imageUri)
        val path = uri.path
        favorite?.md5 = Md5Utils.getPathMd5(path)
        favorite?.packageLabel = PackageUtils.getAppLabel(context, favorite?.packageName)
        postFavorite(favorite)
    }
}
