/*
 * Builds typefaces from one fixed system font file, keyed by a font variation settings string and
 * cached in a static HashMap, so each string loads once. getVariableTypeface turns weight and
 * width into that string; for weight 70 and width 0 it gives "'wght' 700". getFontByWeight instead
 * delegates to a separate font helper.
 */
package app.util;

import android.graphics.Typeface;
import android.os.Build;

import java.util.HashMap;

public class TypefaceUtils {

    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * The cache key is the font path joined with the settings string. Failed loads aren't cached
     * and are tried again. Before O the settings are ignored, yet the result is still cached under
     * that settings key.
     */
    private static Typeface loadTypeface(String settings) {
        if (typefaceCache.containsKey(FROMFILE + settings)) {
            return typefaceCache.get(FROMFILE + settings);
        }
        try {
            Typeface typeface;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = new Typeface.Builder(FROMFILE).setFontVariationSettings(settings).build();
            } else {
                typeface = Typeface.createFromFile(FROMFILE);
            }
            typefaceCache.put(FROMFILE + settings, typeface);
            return typeface;
        } catch (Exception e) {
            FavoriteLog.debug("TypefaceUtils", "getHanYiTypeface exception: " + e.getMessage());
        }
        return null;
    }

    static Typeface getFontByWeight(int fontWeight) {
        return VivoFontHelper.getHanYiTypeface(fontWeight, 0, false, false);
    }

    /**
     * Zero means unset for either value. Weight 50 with width 1 gives "'wght' 500,'wdth' 100".
     */
    static Typeface getVariableTypeface(int fontWeight, int fontWidth) {
        if (fontWeight == 0 && fontWidth == 0) {
            return getTypefaceWithSettings("");
        }

        if (fontWidth == 0) {
            return getTypefaceWithSettings(WGHT + fontWeight * BASE);
        }

        if (fontWeight == 0) {
            return getTypefaceWithSettings(WDTH + fontWidth * WIDTH_BASE);
        }

        return getTypefaceWithSettings(WGHT + fontWeight * BASE + COMMON + WDTH + fontWidth * WIDTH_BASE);
    }

    private static Typeface getTypefaceWithSettings(String fontVariationSettings) {
        if (fontVariationSettings.isEmpty()) {
            return loadTypeface("");
        }
        return loadTypeface(fontVariationSettings);
    }

    private static final String WGHT = "'wght' ";
    private static final String WDTH = "'wdth' ";
    private static final String COMMON = ",";
    private static final String FROMFILE = "system/fonts/DroidSansFallbackMonster.ttf";
    private static final int BASE = 10;
    private static final int WIDTH_BASE = 100;
}
