/*
 * Recursively deletes files and directories accepted by a FileFilter, and offers a close that
 * swallows errors. Children are visited before their parent, so a directory is removed only after
 * its contents, and only if the filter accepts it.
 */
package com.vivo.contentcatcher.sdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;

public class IOUtils {
    private static final String TAG = "IOUtils";
    public static void deleteFile(File file, FileFilter filter) {
        deleteFileImpl(file, filter);
    }

    private static void deleteFileImpl(File file, FileFilter filter) {
        // A nonexistent path returns silently; file and filter must be non-null.
        if(!file.exists()){
            return;
        }
        // A plain file rejected by the filter falls through both branches and is left untouched.
        if(file.isFile() && filter.accept(file)) {
            boolean result = file.delete();
            ContentLog.logDebug(TAG,"[deleteFileImpl] delete file("
                    +file.getAbsolutePath()+") succeed ? "+result);
            return;
        }
        if(file.isDirectory()) {
            // listFiles returns null on an I/O error or unreadable directory, in which case the
            // children are skipped.
            File[] childFiles = file.listFiles();
            if(childFiles != null) {
                for (File childFile : childFiles) {
                    deleteFile(childFile, filter);
                }
            }
            boolean result = false;
            // File.delete fails on a non-empty directory, so a directory still holding rejected
            // children survives.
            if(filter.accept(file)) {
                result = file.delete();
            }
            ContentLog.logDebug(TAG,"[deleteFileImpl] delete file("
                    +file.getAbsolutePath()+") succeed ? "+result);
            return;
        }
    }

    /**
     * Same as CommonUtils.closeStream but without a result.
     */
    public static void closeStream(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Exception e) {
                ContentLog.logError(TAG,"[closeStream] Exception " + e);
            }
        }
    }
}
