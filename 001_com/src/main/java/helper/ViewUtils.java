package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Small view helpers for the guide screen.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Sets the visibility of a view that may not exist yet. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
