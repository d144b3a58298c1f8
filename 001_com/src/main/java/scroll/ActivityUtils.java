package scroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Scroll and screen questions the spring scroll layouts ask about their content.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Whether the view can still scroll its content towards the top. */
    public static boolean canScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    /** Whether the view can still scroll its content towards the bottom. */
    public static boolean canScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    public static boolean canScrollLeft(View view) {
        return view != null && view.canScrollHorizontally(-1);
    }

    public static boolean canScrollRight(View view) {
        return view != null && view.canScrollHorizontally(1);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
