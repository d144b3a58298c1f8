package com.vivo.favorite.base.utils

/** Names for new files: the time stamp of [FileUtils.createFileName]. */
object FileNameUtils {
    @JvmStatic
    fun createName(): String = FileUtils.createFileName()
}
