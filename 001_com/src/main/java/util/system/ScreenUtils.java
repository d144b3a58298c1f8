package util.system;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Density-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
