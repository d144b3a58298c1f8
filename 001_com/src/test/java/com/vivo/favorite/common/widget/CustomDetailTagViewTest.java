package com.vivo.favorite.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** A removed tag leaves the strip once its remove animation has played. */
@RunWith(RobolectricTestRunner.class)
public class CustomDetailTagViewTest {

    @Test
    public void aRemovedTagLeavesTheStrip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDetailTagView tags = new CustomDetailTagView(activity);
        activity.setContentView(tags);
        tags.setTagName(new ArrayList<>(Arrays.asList("beach", "sunset", "ferry")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, tags.getTagRecyclerView().getChildCount());

        tags.removeTag(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, tags.getTagRecyclerView().getChildCount());
    }
}
