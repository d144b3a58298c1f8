package windowutils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * Screen and window state of the activity a view sits in.
 */
public final class MultiWindowUtils {
    /** Window modes. */
    public static final int WINDOW_MODE_FULL = 0;
    public static final int WINDOW_MODE_SPLIT = 1;

    private MultiWindowUtils() {
    }

    /** The activity behind the context, or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The screen status: 1 portrait, 2 landscape, plus 4 when the screen is at least 600dp wide
     * (pads and unfolded foldables); with useWindow the activity's window decides, else the
     * device's screen.
     */
    public static int getScreenStatus(Activity activity, boolean useWindow) {
        if (activity == null) {
            return 0;
        }
        Configuration c = useWindow ? activity.getResources().getConfiguration()
                : activity.getApplicationContext().getResources().getConfiguration();
        int status = c.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        if (c.smallestScreenWidthDp >= 600) {
            status |= 4;
        }
        return status;
    }

    public static int getWindowMode(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return WINDOW_MODE_FULL;
        }
        return activity.isInMultiWindowMode() ? WINDOW_MODE_SPLIT : WINDOW_MODE_FULL;
    }

    /**
     * The window status bits: 1 full portrait, 16 full landscape, 2 split portrait, 32 split
     * landscape.
     */
    public static int getWindowStatus(int windowMode, Activity activity) {
        boolean land = activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        switch (windowMode) {
            case WINDOW_MODE_SPLIT:
                return land ? 32 : 2;
            default:
                return land ? 16 : 1;
        }
    }
}
