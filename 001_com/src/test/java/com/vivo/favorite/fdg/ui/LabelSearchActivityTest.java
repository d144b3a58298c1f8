package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.fdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import history.SearchHistoryManager;

/** The label search page opens with the keywords searched before. */
@RunWith(RobolectricTestRunner.class)
public class LabelSearchActivityTest {

    @Test
    public void showsEarlierKeywords() throws InterruptedException {
        // The toolkit uses the system search box below OS 14, as the device's property says.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        SearchHistoryManager.getInstance().addSearchKeyWord("holiday");
        LabelSearchActivity activity = Robolectric.buildActivity(LabelSearchActivity.class).setup().get();

        View history = activity.findViewById(R.id.search_history);
        boolean shown = false;
        // The history is read on a worker thread and shown on the main thread.
        for (int i = 0; i < 40 && !shown; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown = containsText(history, "holiday");
        }
        assertTrue(shown);
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
