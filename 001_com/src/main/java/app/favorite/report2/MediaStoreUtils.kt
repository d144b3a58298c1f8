/*
 * Creates, flags, looks up, copies and deletes image entries in the shared MediaStore images
 * collection, putting new entries under one fixed relative path below DCIM. The methods marked for
 * Android Q act on content Uris, such as the one createTempImage returns. The copy method streams
 * a content Uri into a private File. Several methods log exceptions and return null, false or
 * nothing instead of throwing.
 */
package app.favorite.report2

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.annotation.RequiresApi
import app.util.FavoriteLog
import app.util.IOUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 *
 * android q 兼容文件操作
 *
 */
object MediaStoreUtils {

    /**
     * Relative path where createTempImage places new images, for example DCIM/Screenshots/favorite
     * when the separator is '/'.
     */
    private var relativePath = Environment.DIRECTORY_DCIM + File.separator + "Screenshots" + File.separator + "favorite"

    /**
     * compat for android q
     * 复制公共存储文件到文件私有路径下.
     * @param context                上下文
     * @param srcFile                源文件
     * @param dstFile                私有文件
     * @return                       拷贝是否成功
     */
    @JvmStatic
    fun copyPublicToPrivate(context: Context, srcFile: Uri?, dstFile: File?): Boolean {
        // If either side is missing there is nothing to copy, so false is returned before any
        // descriptor is opened.
        if (dstFile == null || srcFile == null) {
            return false
        }
        val srcStream: FileInputStream
        // Opens the source read-only through the content resolver, and a null descriptor yields
        // false; this call sits before the try below.
        val srcParcel = context.contentResolver.openFileDescriptor(srcFile, "r") ?: return false
        val parentFile = dstFile.parentFile
        // Creates missing parent directories so FileOutputStream can open the destination; if
        // mkdirs fails, opening the stream throws, which is caught below.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs()
        }
        srcStream = FileInputStream(srcParcel.fileDescriptor)

        var dstStream: FileOutputStream? = null
        return try {
            dstStream = FileOutputStream(dstFile)
            // Copies in 4 KB chunks: read returns -1 at end of stream, and only the len bytes
            // actually read are written. For example, a 10,000-byte source takes reads of 4096,
            // 4096 and 1808.
            val buffer = ByteArray(4 * 1024)
            var len: Int
            while (srcStream.read(buffer).also { len = it } != -1) {
                dstStream.write(buffer, 0, len)
            }
            dstStream.flush()
            true
        } catch (e: Exception) {
            FavoriteLog.error("AndroidQUtils", "copyPublicToPrivate Exception", e)
            false
        } finally {
            IOUtils.closeQuietly(srcStream)
            IOUtils.closeQuietly(dstStream)
            IOUtils.closeQuietly(srcParcel)
        }
    }

    /**
     * compat for android q
     * 创建文件
     * @param context                上下文
     * @param imageName              文件名称
     * @return                       文件 Uri
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun createTempImage(context: Context, imageName: String?): Uri? {
        // TextUtils.isEmpty rejects both null and "", since a display name is required for the new
        // entry.
        if (TextUtils.isEmpty(imageName)) {
            FavoriteLog.debug("AndroidQUtils", "createTempImage image name is null")
            return null
        }

        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
        // IS_PENDING 0 makes the entry visible immediately; updatePending can change it
        // afterwards.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        // Returns the new entry's content Uri, or null if the provider creates no row; exceptions
        // from insert are not caught here.
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * compat for android q
     * 删除临时创建的文件
     * @param context                上下文
     * @param imageUri               文件地址
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun deleteFile(context: Context, imageUri: Uri?) {
        // A null Uri is ignored without logging.
        if (imageUri == null) return
        try {
            // delete returns the number of rows removed, so 0 means nothing matched; the count is
            // only logged.
            val imageFlag = context.contentResolver.delete(imageUri, null, null)
            FavoriteLog.debug("AndroidQUtils", "deleteFile flag = $imageFlag")
        } catch (e: Exception) {
            FavoriteLog.error("AndroidQUtils", "deleteFile Exception = ", e)
        }
    }

    /**
     * compat for android q
     * 查询真实的文件路径
     * @param context                上下文
     * @param imageName              文件名称
     * @return                       文件路径
     */
    @JvmStatic
    fun queryRealPath(context: Context, imageName: String?): String? {
        if (TextUtils.isEmpty(imageName)) {
            FavoriteLog.debug("AndroidQUtils", "displayName is null")
            return null
        }

        // imageName is passed as a bound argument for the "=?" placeholder, so it must match
        // DISPLAY_NAME exactly.
        val selectionArgs = arrayOf(imageName)
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA),
            MediaStore.MediaColumns.DISPLAY_NAME + "=?", selectionArgs, null
        )
        try {
            if (cursor != null) {
                // Returns on the first row, so with duplicate names only the first match in the
                // provider's default order is used; no rows or a null cursor give null.
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                }
            }
        } catch (e: Exception) {
            FavoriteLog.error("AndroidQUtils", "queryRealPath Exception = ", e)
        } finally {
            // Closes the cursor on every path, including the early return from inside the loop.
            IOUtils.closeQuietly(cursor)
        }
        return null
    }

    /**
     * compat for android q
     * 更新文件状态
     * @param context                上下文
     * @param imageUri               文件地址
     * @param value                  参数 isPending 取值 0 或 1
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun updatePending(context: Context, imageUri: Uri?, value: Int) {
        // 1 marks the entry pending and 0 publishes it; a null Uri skips the update.
        try {
            val updateImage = ContentValues()
            updateImage.put(MediaStore.Images.Media.IS_PENDING, value)
            if (imageUri != null) {
                // update returns the number of rows changed, which is only logged, and failures
                // are logged rather than thrown.
                val imageFlag = context.contentResolver.update(imageUri, updateImage, null, null)
                FavoriteLog.debug("AndroidQUtils", "updatePending flag = $imageFlag")
            }
        } catch (e: Exception) {
            FavoriteLog.error("AndroidQUtils", "updatePending Exception = ", e)
        }
    }
}
