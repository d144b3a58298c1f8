package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
}
