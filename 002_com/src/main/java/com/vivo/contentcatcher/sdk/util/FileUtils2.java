/*
 * Reads a whole asset or file into a UTF-8 string, returning "" on any failure so callers never
 * receive null. Both methods size one buffer from available() and fill it with a single read,
 * closing the stream in finally through CommonUtils.closeStream.
 */
package com.vivo.contentcatcher.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils2 {
    private static final String TAG = "FileUtils";

    /**
     * 读文件
     */
    public static String readAsset(Context context, String assetName) {
        // A null context or empty asset name returns "" without touching the asset manager.
        if (context == null || TextUtils.isEmpty(assetName)) {
            return "";
        }

        InputStream dataIs = null;
        try {
            dataIs = context.getAssets().open(assetName);
            // available() is taken as the full length; zero-length data gives an empty buffer and
            // so an empty string.
            int len = dataIs.available();
            byte[] bytes = new byte[len];
            if (-1 == dataIs.read(bytes)) {
                return "";
            }
            String result = new String(bytes, StandardCharsets.UTF_8);
            ContentLog.logInfo(TAG, "[readAsset] ReadAsset success, len = " + result.length());
            return result;
        } catch (Throwable e) {
            ContentLog.logInfoWithThrowable(TAG, "[readAsset] asset path is " + assetName, e);
            return "";
        } finally {
            CommonUtils.closeStream(dataIs);
        }
    }

    /**
     * 读文件
     */
    public static String readFile(String fileName) {
        FileInputStream stream = null;
        try {
            File file = new File(fileName);
            stream = new FileInputStream(file);
            // Same single-buffer read as readAsset, sized from available().
            byte[] bytes = new byte[stream.available()];
            if (-1 == stream.read(bytes)) {
                ContentLog.logError(TAG, "[readFile] read file failed,file length is -1");
                return "";
            }
            String result = new String(bytes, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e1) {
            // Only the file name is logged; control falls through to the final return of "".
            ContentLog.logError(TAG, "[readFile] fileName: " + fileName);
        } finally {
            CommonUtils.closeStream(stream);
        }

        return "";
    }
}
