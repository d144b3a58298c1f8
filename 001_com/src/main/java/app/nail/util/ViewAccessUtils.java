package app.nail.util;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

/**
 * Accessibility text and night-mode colours for the nail's views.
 */
public class ViewAccessUtils {

    private ViewAccessUtils() {
    }

    /** The text TalkBack reads for the view. */
    public static void setTalkbackDescription(View view, String description) {
        if (view == null) {
            return;
        }
        view.setContentDescription(description);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /** Sets dayColor, or nightColor when the view's configuration is in night mode. */
    public static void setTextColorByNightMode(TextView textView, int dayColor, int nightColor) {
        if (textView == null) {
            return;
        }
        int uiMode = textView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        textView.setTextColor(uiMode == Configuration.UI_MODE_NIGHT_YES ? nightColor : dayColor);
    }
}
