/*
 * Reports the size of a file or a whole directory tree as readable text. getFileSize chooses the
 * directory or single-file path. getDirectorySize recurses through listFiles and adds
 * getSingleFileSize for each plain file. formatFileSize then turns the byte total into B, KB, MB
 * or GB with two decimals. Any exception is logged and counts as zero bytes.
 */
package app.util

import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat

object FileSizeUtil {
    private fun formatFileSize(fileSize: Long): String {
        // The "#.00" pattern always prints two decimals, e.g. 1536 bytes goes to the KB branch as
        // 1536 / 1024 = 1.5 and is shown as "1.50KB".
        val df = DecimalFormat("#.00")
        val fileSizeString: String = when {
            fileSize == 0L -> {
                // Zero returns early because "#.00" would print ".00" for it.
                return "0B"
            }
            fileSize < 1024 -> {
                df.format(fileSize.toDouble()) + "B"
            }
            fileSize < 1024 * 1024 -> {
                df.format(fileSize.toDouble() / 1024) + "KB"
            }
            fileSize < 1024 * 1024 * 1024 -> {
                df.format(fileSize.toDouble() / 1048576) + "MB"
            }
            else -> {
                df.format(fileSize.toDouble() / 1073741824) + "GB"
            }
        }
        return fileSizeString
    }

    @JvmStatic
    fun getFileSize(filePath: String): String {
        val file = File(filePath)
        var newSize: Long = 0
        newSize = try {
            if (file.isDirectory) {
                getDirectorySize(file)
            } else {
                getSingleFileSize(file)
            }
        } catch (e: Exception) {
            FavoriteLog.error("FileSizeUtil", "getAutoFileOrFilesSize", e)
            0
        }
        return formatFileSize(newSize)
    }

    private fun getSingleFileSize(file: File): Long {
        var size: Long = 0
        var fis: FileInputStream? = null
        try {
            if (file.exists()) {
                fis = FileInputStream(file)
                // The size is the file length as a Long, so large files are counted in full. A
                // missing or unreadable file counts as 0.
                size = file.length()
            }
        } catch (e: Exception) {
            FavoriteLog.error("FileSizeUtil", "getFileSize", e)
        } finally {
            if (fis != null) {
                IOUtils.closeQuietly(fis)
            }
        }
        return size
    }

    private fun getDirectorySize(file: File): Long {
        var totalSize: Long = 0
        val files = file.listFiles()
        // listFiles returns null when the directory cannot be listed, and then it adds nothing to
        // the total.
        if (files != null) {
            for (subFile in files) {
                totalSize += if (subFile.isDirectory) {
                    getDirectorySize(subFile)
                } else {
                    getSingleFileSize(subFile)
                }
            }
        }
        return totalSize
    }
}
