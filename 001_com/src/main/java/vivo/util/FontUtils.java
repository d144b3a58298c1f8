/*
 * Holds font-related static state: a fallback font name, a typeface cache and a font scale. It
 * also holds a font file path chosen by SDK level when the class loads, and a check for whether a
 * file exists.
 */
package vivo.util;

import android.graphics.Typeface;
import android.os.Build;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FontUtils {
    public static String fallbackFontName = "DroidSansFallbackBBK";
    private static float fontScale = 0.0f;
    /**
     * Concurrent map, so threads can read and write the cache without extra locking.
     */
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    public static String vivoFontPath;

    static {
        // API levels above R (30), that is 31 and later, use the vfonts directory. Older ones use
        // the fonts directory.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            vivoFontPath = "/data/vfonts/VivoFont.ttf";
        } else {
            vivoFontPath = "/data/fonts/VivoFont.ttf";
        }
    }

    public static boolean fileExists(String fileName) {
        boolean status;
        try {
            status = new File(fileName).exists();
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the file check, is reported as the
            // file not existing.
            status = false;
        }
        return status;
    }
}
