package display;

import android.content.res.Resources;

/**
 * Display measures shared by the common layouts: how far the content scrolls under the top and
 * bottom bars before their blur is fully on (24dp each, in pixels).
 */
public final class DisplayUtils {
    private static final float BLUR_PADDING_DP = 24f;

    public static final int blurPaddingTop = dp(BLUR_PADDING_DP);
    public static final int blurPaddingBottom = dp(BLUR_PADDING_DP);

    private DisplayUtils() {
    }

    private static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
