package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.start.ScreenLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A detail page with nothing to show: titled as the detail, it plays the "no page" guide animation. */
@RunWith(RobolectricTestRunner.class)
public class EmptyDetailsActivityTest {

    @Test
    public void showsTheNoPageGuide() {
        Activity activity = Robolectric.buildActivity(EmptyDetailsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.detail), String.valueOf(toolbar.getTitle()));
        LottieAnimationView guide = activity.findViewById(R.id.iv_guide_click);
        assertNotNull(guide.getComposition());
    }

    /** Opened from a summary whose page is gone, on a phone: the bar and the guide each have their own place. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barAndGuideHaveTheirOwnPlaces() {
        Activity summary = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyDetailsActivity.start(summary);
        Activity activity = Robolectric.buildActivity(EmptyDetailsActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.findViewById(R.id.common_tool_bar).getWidth() > 0);
        assertEquals(List.of(), ScreenLook.faults(activity.getWindow().getDecorView()));
    }
}
