package helper;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The font size the user chose, for pages that scale their own text.
 */
public final class FontScaleHelper {
    private FontScaleHelper() {
    }

    /** The configuration's font scale (1.0 is the default size). */
    public static float fontScaleOf(Context context) {
        if (context == null) {
            return 1f;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.fontScale > 0 ? config.fontScale : 1f;
    }

    /** The ratio a page multiplies its text by for the given font scale; never below 1. */
    public static float ratioOf(float fontScale) {
        return fontScale < 1f ? 1f : fontScale;
    }
}
