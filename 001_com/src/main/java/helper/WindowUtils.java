package helper;

import android.content.Context;

/**
 * Window measures the guide pages ask for.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** The status bar's height in dp (0 when unknown). */
    public static float getDisplayMetrics(Context context) {
        if (context == null) {
            return 0f;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id == 0) {
            return 0f;
        }
        int px = context.getResources().getDimensionPixelSize(id);
        return px / context.getResources().getDisplayMetrics().density;
    }
}
