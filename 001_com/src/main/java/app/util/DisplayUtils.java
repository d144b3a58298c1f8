/*
 * Converts between density-independent pixels and pixels using the application's display density,
 * rounding by adding 0.5 before the cast truncates.
 */
package app.util;

import com.vivo.favorite.sdk.SdkApplication;

public class DisplayUtils {
    public static int dpToPx(float dp) {
        float density = SdkApplication.getInstance().getApplication().getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp is 27.5, plus 0.5 gives 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(float px) {
        float density = SdkApplication.getInstance().getApplication().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
