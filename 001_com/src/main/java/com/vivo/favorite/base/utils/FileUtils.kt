package com.vivo.favorite.base.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.AppContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * File helpers. The app keeps its files under its own storage: documents and images in the
 * external files dir (Documents, Pictures), hidden working files under Documents/.favorite,
 * screenshots and temporary files in the cache dir. Reading gives null (or false) when a file is
 * missing or unreadable; failures are logged, never thrown.
 */
object FileUtils {
    private const val TAG = "FileUtils"
    private const val AUTHORITY = "com.vivo.favorite.fileprovider"
    private const val HIDE_DIR = ".favorite"

    private val context: Context
        get() = AppContext.getContext()

    // ---- folders ----

    @JvmStatic
    val cacheDir: String
        get() = context.cacheDir.absolutePath

    @JvmField
    val TEMP_DIR: String = "temp"

    /** The temporary folder (cache/temp), created on demand. */
    @JvmStatic
    val tempDirectory: String
        get() = File(context.cacheDir, TEMP_DIR).apply { mkdirs() }.absolutePath

    @JvmStatic
    val screenShotDir: String
        get() = File(context.cacheDir, "screenshot").apply { mkdirs() }.absolutePath

    /** The file the current full-screen shot is written to. */
    @JvmStatic
    val screenShotPath: String
        get() = File(screenShotDir, "screenshot.png").absolutePath

    private fun documentsDir(ctx: Context?): File =
        (ctx ?: context).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: File((ctx ?: context).filesDir, "Documents")

    private fun picturesDir(ctx: Context?): File =
        (ctx ?: context).getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File((ctx ?: context).filesDir, "Pictures")

    /** The app's files folder, or its sub-folder [type]; created on demand. */
    @JvmStatic
    fun getAppFileDir(ctx: Context?, type: String?): String {
        val base = (ctx ?: context).getExternalFilesDir(null) ?: (ctx ?: context).filesDir
        val dir = if (type.isNullOrEmpty()) base else File(base, type)
        dir.mkdirs()
        return dir.absolutePath
    }

    @JvmStatic
    fun getDirPath(ctx: Context?, type: String?): String = getAppFileDir(ctx, type)

    @JvmStatic
    fun getDir(ctx: Context?, name: String): File = File((ctx ?: context).filesDir, name).apply { mkdirs() }

    @JvmStatic
    fun getCacheDirPath(ctx: Context?, sub: String?): String {
        val base = (ctx ?: context).cacheDir
        val dir = if (sub.isNullOrEmpty()) base else File(base, sub)
        dir.mkdirs()
        return dir.absolutePath
    }

    @JvmStatic
    fun getRequestFilePath(requestId: String?): String = File(getAppFileDir(null, "request"), requestId ?: "").absolutePath

    @JvmStatic
    fun getTaskFilePath(taskId: Any?): String = File(getAppFileDir(null, "task"), "$taskId").absolutePath

    @JvmStatic
    fun fileNameFor(taskId: Any?): String = "screenshot_$taskId.png"

    // ---- creating files ----

    @JvmStatic
    fun createDocumentsFile(ctx: Context?, name: String): File =
        File(documentsDir(ctx).apply { mkdirs() }, name).apply { createNewFile() }

    @JvmStatic
    fun createDocumentsHideFile(ctx: Context?, dir: String, name: String): File {
        val d = File(File(documentsDir(ctx), HIDE_DIR), dir)
        d.mkdirs()
        return File(d, name)
    }

    @JvmStatic
    fun createDocumentsHideFilePath(name: String): String =
        File(File(documentsDir(null), HIDE_DIR).apply { mkdirs() }, name).absolutePath

    @JvmStatic
    fun createImageFile(ctx: Context?, name: String): File =
        File(picturesDir(ctx).apply { mkdirs() }, name).apply { createNewFile() }

    /** The folder for one item's files (named by its hash) under the app's files. */
    @JvmStatic
    fun createFile(ctx: Context?, name: String): File = File(getAppFileDir(ctx, "collect"), name).apply { mkdirs() }

    @JvmStatic
    fun createFileName(): String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(Date())

    @JvmStatic
    fun generateFileName(): String = createFileName()

    @JvmStatic
    fun getTimestamp(): String = System.currentTimeMillis().toString()

    @JvmStatic
    fun generateGuid(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString().replace("-", "")

    // ---- names and types ----

    /** The extension without the dot, lower case; "" when there is none. */
    @JvmStatic
    fun getExtension(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val clean = name.substringBefore('?').substringAfterLast('/')
        val dot = clean.lastIndexOf('.')
        return if (dot >= 0 && dot < clean.length - 1) clean.substring(dot + 1).lowercase(Locale.ROOT) else ""
    }

    @JvmStatic
    fun getNameWithoutExtension(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) else name
    }

    @JvmStatic
    fun getMimeType(extension: String?): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension?.lowercase(Locale.ROOT) ?: "") ?: "*/*"

    @JvmStatic
    fun getExtensionFromMime(mimeType: String?): String =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType ?: "") ?: ""

    @JvmStatic
    fun getDisplayName(resolver: ContentResolver?, uri: Uri?): String? {
        if (resolver == null || uri == null) return null
        return try {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment
        } catch (e: Exception) {
            LogUtils.logError(TAG, "getDisplayName: $e")
            uri.lastPathSegment
        }
    }

    @JvmStatic
    fun getFileName(ctx: Context?, uri: Uri?): String? = getDisplayName((ctx ?: context).contentResolver, uri)

    @JvmStatic
    fun getFileName(path: String?): String = path?.substringAfterLast('/') ?: ""

    /** The id of the drawable resource of that name, 0 when there is none. */
    @JvmStatic
    fun getDrawableId(ctx: Context?, name: String): Int {
        val c = ctx ?: context
        return c.resources.getIdentifier(name, "drawable", c.packageName)
    }

    @JvmStatic
    fun hash(text: String?): String {
        val md = MessageDigest.getInstance("SHA-256")
        return md.digest((text ?: "").toByteArray()).joinToString("") { "%02x".format(it) }
    }

    // ---- uris ----

    /** A content uri (through the app's file provider) for a file path; a uri text is parsed as it is. */
    @JvmStatic
    fun getFileUri(ctx: Context?, path: String?): Uri? {
        if (path.isNullOrEmpty()) return null
        if (path.startsWith("content:") || path.startsWith("file:")) return Uri.parse(path)
        return try {
            FileProvider.getUriForFile(ctx ?: context, AUTHORITY, File(path))
        } catch (e: IllegalArgumentException) {
            LogUtils.logError(TAG, "getFileUri: $e")
            Uri.fromFile(File(path))
        }
    }

    @JvmStatic
    fun getFileUri(path: String?): Uri? = getFileUri(null, path)

    @JvmStatic
    fun getUri(ctx: Context?, path: String?): Uri? = getFileUri(ctx, path)

    @JvmStatic
    fun getUriForPath(ctx: Context?, path: String?): Uri? = getFileUri(ctx, path)

    private fun mediaUri(ctx: Context?, path: String?, collection: Uri): Uri? {
        if (path.isNullOrEmpty()) return null
        return try {
            (ctx ?: context).contentResolver.query(
                collection, arrayOf(MediaStore.MediaColumns._ID),
                MediaStore.MediaColumns.DATA + "=?", arrayOf(path), null
            )?.use { if (it.moveToFirst()) Uri.withAppendedPath(collection, it.getLong(0).toString()) else null }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "mediaUri: $e")
            null
        }
    }

    @JvmStatic
    fun getImageUri(ctx: Context?, path: String?): Uri? = mediaUri(ctx, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    @JvmStatic
    fun getImageUriFromPath(ctx: Context?, path: String?): Uri? = getImageUri(ctx, path)

    @JvmStatic
    fun getVideoUri(ctx: Context?, path: String?): Uri? = mediaUri(ctx, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)

    @JvmStatic
    fun getVideoUriFromPath(ctx: Context?, path: String?): Uri? = getVideoUri(ctx, path)

    /** The file path of a file or media uri, or null. */
    @JvmStatic
    fun getPathFromUri(ctx: Context?, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        return try {
            (ctx ?: context).contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "getPathFromUri: $e")
            null
        }
    }

    @JvmStatic
    fun isUriExists(ctx: Context?, uri: Uri?): Boolean {
        if (uri == null) return false
        if (ContentResolver.SCHEME_FILE == uri.scheme) return File(uri.path ?: return false).exists()
        return try {
            (ctx ?: context).contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isUriExists(ctx: Context?, uri: String?): Boolean = !uri.isNullOrEmpty() && isUriExists(ctx, Uri.parse(uri))

    @JvmStatic
    fun isUriExist(ctx: Context?, uri: Uri?): Boolean = isUriExists(ctx, uri)

    @JvmStatic
    fun isUriExist(ctx: Context?, uri: String?): Boolean = isUriExists(ctx, uri)

    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun isFileExist(path: String?): Boolean = isFileExists(path)

    /** Opens the file with an app that views [mimeType]; false when none can. */
    @JvmStatic
    fun openFile(activity: Activity?, path: String?, mimeType: String?, chooserTitle: String?): Boolean {
        if (activity == null || path.isNullOrEmpty()) return false
        val uri = getFileUri(activity, path) ?: return false
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType ?: getMimeType(getExtension(path)))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return try {
            activity.startActivity(if (chooserTitle != null) Intent.createChooser(intent, chooserTitle) else intent)
            true
        } catch (e: ActivityNotFoundException) {
            LogUtils.logError(TAG, "openFile: $e")
            false
        }
    }

    // ---- copying ----

    @JvmStatic
    fun copyFile(src: String?, dst: String?): Boolean {
        if (src.isNullOrEmpty() || dst.isNullOrEmpty()) return false
        return try {
            File(dst).parentFile?.mkdirs()
            FileInputStream(src).use { i -> FileOutputStream(dst).use { o -> i.copyTo(o) } }
            true
        } catch (e: Exception) {
            LogUtils.logError(TAG, "copyFile: $e")
            false
        }
    }

    /** Copies the uri's content to [path]; the path, or null on failure. */
    @JvmStatic
    fun copyUriToFile(uri: Uri?, resolver: ContentResolver?, path: String?): String? {
        if (uri == null || resolver == null || path.isNullOrEmpty()) return null
        return try {
            File(path).parentFile?.mkdirs()
            resolver.openInputStream(uri)?.use { i -> FileOutputStream(path).use { o -> i.copyTo(o) } } ?: return null
            path
        } catch (e: Exception) {
            LogUtils.logError(TAG, "copyUriToFile: $e")
            null
        }
    }

    @JvmStatic
    fun copyUriToFile(uri: Uri?, ctx: Context?, path: String?): String? = copyUriToFile(uri, (ctx ?: context).contentResolver, path)

    @JvmStatic
    fun deleteDirContents(dir: File?): Boolean {
        if (dir == null || !dir.isDirectory) return false
        var ok = true
        dir.listFiles()?.forEach { ok = it.deleteRecursively() && ok }
        return ok
    }

    // ---- reading ----

    @JvmStatic
    fun readText(path: String?): String? = if (path.isNullOrEmpty()) null else loadFileContent(File(path))

    @JvmStatic
    fun readString(path: String?): String? = readText(path)

    @JvmStatic
    fun loadFileContent(file: File?): String? = try {
        if (file == null || !file.exists()) null else file.readText()
    } catch (e: Exception) {
        LogUtils.logError(TAG, "read ${file?.name}: $e")
        null
    }

    @JvmStatic
    fun readFile(file: File?): String? = loadFileContent(file)

    /** A file of the app's private files dir by name. */
    @JvmStatic
    fun readFile(name: String?): String? = if (name.isNullOrEmpty()) null else loadFileContent(File(context.filesDir, name))

    @JvmStatic
    fun readBytes(path: String?): ByteArray? = try {
        if (path.isNullOrEmpty()) null else File(path).readBytes()
    } catch (e: Exception) {
        LogUtils.logError(TAG, "readBytes: $e")
        null
    }

    /** At most [max] characters of the file (all when max <= 0); [ellipsis] is added when cut. "" when unreadable. */
    @JvmStatic
    fun readTextFile(file: File?, max: Int, ellipsis: String?): String {
        val text = loadFileContent(file) ?: return ""
        return if (max > 0 && text.length > max) text.substring(0, max) + (ellipsis ?: "") else text
    }

    @JvmStatic
    fun readAssetFile(ctx: Context?, path: String): String? = loadAssetTextAsString(ctx, path)

    @JvmStatic
    fun loadAssetTextAsString(ctx: Context?, path: String): String? = try {
        (ctx ?: context).assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        LogUtils.logError(TAG, "asset $path: $e")
        null
    }

    @JvmStatic
    fun readObjectFromFile(file: File?): Any? = try {
        if (file == null || !file.exists()) null else FileInputStream(file).use { ObjectInputStream(it).readObject() }
    } catch (e: Exception) {
        LogUtils.logError(TAG, "readObjectFromFile: $e")
        null
    }

    // ---- writing ----

    @JvmStatic
    fun writeString(file: File?, text: String?): Boolean {
        if (file == null) return false
        return try {
            file.parentFile?.mkdirs()
            file.writeText(text ?: "")
            true
        } catch (e: Exception) {
            LogUtils.logError(TAG, "write ${file.name}: $e")
            false
        }
    }

    @JvmStatic
    fun writeStringToFile(file: File?, text: String?): Boolean = writeString(file, text)

    @JvmStatic
    fun writeText(file: File?, text: String?): Boolean = writeString(file, text)

    @JvmStatic
    fun writeFile(file: File?, text: String?): Boolean = writeString(file, text)

    /** A file of the app's private files dir by name. */
    @JvmStatic
    fun writeFile(name: String?, text: String?): Boolean = !name.isNullOrEmpty() && writeString(File(context.filesDir, name), text)

    @JvmStatic
    fun writeToFile(path: String?, text: String?): Boolean = !path.isNullOrEmpty() && writeString(File(path), text)

    /** Writes the text of an item to the files dir under its md5 name. */
    @JvmStatic
    fun writeContentFile(ctx: Context?, md5: String?, text: String?): Boolean =
        !md5.isNullOrEmpty() && writeString(File(getAppFileDir(ctx, "content"), md5), text)

    /** Writes [content] to cache/[dir]/[name]; the file's path, or null on failure. */
    @JvmStatic
    fun writeTempHtml(dir: String, name: String, content: String?): String? {
        val file = File(getCacheDirPath(null, dir), name)
        return if (writeString(file, content)) file.absolutePath else null
    }

    @JvmStatic
    fun writeObjectToFile(file: File?, obj: Serializable?): Boolean {
        if (file == null) return false
        return try {
            file.parentFile?.mkdirs()
            ObjectOutputStream(FileOutputStream(file)).use { it.writeObject(obj) }
            true
        } catch (e: Exception) {
            LogUtils.logError(TAG, "writeObjectToFile: $e")
            false
        }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String?): Boolean {
        if (bitmap == null || path.isNullOrEmpty()) return false
        return try {
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use {
                val png = getExtension(path) == "png"
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 95, it)
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "saveBitmap: $e")
            false
        }
    }
}
