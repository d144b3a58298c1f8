package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torviria.widget.search.VSearchView;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.AppJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

/** The search page opened from the settings' recommendation shows its search box, and its cancel button closes it. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchActivityTest {

    @Test
    public void cancelClosesTheSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the device runs OS 15, where the toolkit draws its own search box.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        AppJumpUtils.jumpToSearch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(KeywordSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        VSearchView searchView = activity.findViewById(R.id.sv_search);
        assertEquals(activity.getString(R.string.favourite_collect_search_hint_tip),
                String.valueOf(searchView.getSearchEdit().getHint()));
        searchView.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }
}
