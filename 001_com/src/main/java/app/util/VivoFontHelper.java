/*
 * Chooses a Typeface for text from the ROM version, a global setting, and whether the system font
 * file is a symlink to the fallback font. getHanYiTypeface is the entry point: it calls
 * isDefaultFontLinked and, on ROM 14 and later, getVivoTypeface. getVivoTypeface caches reflected
 * typefaces by name and weight and falls back to TypefaceUtils.getVariableTypeface when the
 * reflective call fails. The cache and fontScale are static fields shared by all callers.
 */
package app.util;

import android.graphics.Typeface;
import android.os.Build;
import android.os.FtBuild;
import android.os.SystemProperties;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.favorite.sdk.SdkApplication;

import java.lang.reflect.Method;
import java.util.HashMap;

public class VivoFontHelper {

    /**
     * Symlink checked by isDefaultFontLinked; releases above Android R use the /data/vfonts
     * location.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R?
            "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    public static String fallbackFontName = "DroidSansFallbackBBK";

    private static final HashMap<String, Typeface> vivoTypefaces = new HashMap<>();

    /**
     * Baseline font size, read once at class load from a system property and 550 when unset. It is
     * the denominator when fontScale is computed.
     */
    public static final int defaultFontSize = SystemProperties.getInt("persist.vivo.defaultsize",
            550);

    private static float fontScale = 0.0f;

    private static Typeface getVivoTypeface(int wght, String name) {
        // The cache key is the name followed by the weight, e.g. "default" and 500 give
        // "default500". The name only keeps entries apart; the reflective call depends on wght
        // alone.
        final String key = name + wght;
        if (VivoFontHelper.vivoTypefaces.containsKey(key)) {
            LogUtils.info("FontWeightOsFour", "vivoTypefaces containsKey key:" + key
                    + ", vivoTypefaces size:" + VivoFontHelper.vivoTypefaces.size());
            return VivoFontHelper.vivoTypefaces.get(key);
        }

        try {
            final Class<?> clazz = Class.forName("android.graphics.Typeface");
            // getDeclaredMethod throws rather than returning null when the method is absent, so
            // that case goes to the catch and then to the fallback below.
            final Method method = clazz.getDeclaredMethod("getVivoTypeface", int.class);
            if (null != method) {
                method.setAccessible(true);
                // For a static method, reflection ignores the receiver argument, so passing clazz
                // here has no effect.
                final Object typeface = method.invoke(clazz, wght);
                if (typeface instanceof Typeface) {
                    final Typeface face = (android.graphics.Typeface)typeface;
                    VivoFontHelper.vivoTypefaces.put(key, face);
                    return face;
                }
            }
        } catch (Exception e) {
            LogUtils.error("FontWeightOsFour", "getVivoTypeface error :" + e.getMessage());
        }

        LogUtils.debug("FontWeightOsFour", "getVivoTypeface: wght = " + wght);

        // Fallback results are not cached, so the reflective lookup is tried again on each call.
        return TypefaceUtils.getVariableTypeface(wght, Typeface.NORMAL);
    }

    public static Typeface getHanYiTypeface(int wght, int normal, boolean isHanYi,
                                            boolean needScaleFontSize) {
        // On ROM 14 and later, normal and needScaleFontSize are ignored. A linked default font
        // uses the reflected "default" typeface. Otherwise a global "cur_old_def_font_type" of 1
        // selects the "vivoqihei" entry, and any other value gives Typeface.DEFAULT_BOLD.
        if (FtBuild.getRomVersion() >= 14) {
            if (isDefaultFontLinked()) {
                LogUtils.debug("FontWeightOsFour", "setHanYiTypeface: default");
                return getVivoTypeface(wght, "default");
            } else {
                if (Settings.Global.getInt(SdkApplication.getInstance().getApplication()
                        .getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                    LogUtils.debug("FontWeightOsFour", "setHanYiTypeface: vivoqihei");
                    return getVivoTypeface(wght, "vivoqihei");
                }
                LogUtils.debug("FontWeightOsFour", "setHanYiTypeface: default_bold");
                return Typeface.DEFAULT_BOLD;
            }
        } else if (isHanYi) {
            if (isDefaultFontLinked()) {
                if (needScaleFontSize) {
                    final int customFontSize = SystemProperties
                            .getInt("persist.system.vivo.fontsize", defaultFontSize);
                    // Scales the weight by the user's font size relative to the default. For
                    // example, size 660 over default 550 gives 1.2, so wght 400 becomes 480, and
                    // the int cast drops any fraction. fontScale is overwritten on each scaled
                    // call.
                    fontScale = (customFontSize * 1.0f) / defaultFontSize;
                    wght = (int) (wght * fontScale);
                }
                return TypefaceUtils.getVariableTypeface(wght, normal);
            } else {
                return Typeface.DEFAULT;
            }
        } else {
            LogUtils.debug("FontWeightOsFour", "setHanYiTypeface: wght = " + wght);
            return TypefaceUtils.getVariableTypeface(wght, normal);
        }
    }

    /**
     * Reads the target of the vivoFontPath symlink and reports whether it contains
     * fallbackFontName. If readlink fails, for a missing file or one that is not a symlink, the
     * path stays empty and the result is false.
     */
    private static boolean isDefaultFontLinked() {
        String path = "";
        try {
            path = Os.readlink(vivoFontPath);
            LogUtils.debug("FontWeightOsFour", "Font Path: " + path);
        } catch (ErrnoException errnoException) {
            LogUtils.error("FontWeightOsFour", "verifyDefaultFont", errnoException);
        }
        return path.contains(fallbackFontName);
    }
}
