package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The collect list's guide item opens the features page, which shows its guide under the detail title. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectAboutFavoriteActivityTest {

    @Test
    public void opensWithItsTitle() {
        UiProcess.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CollectAboutFavoriteActivity.start(caller, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CollectAboutFavoriteActivity.class, intent).setup().get();
        UiProcess.settle();

        assertFalse(activity.isFinishing());
        VToolbar toolbar = activity.findViewById(R.id.article_toolbar);
        assertEquals(activity.getString(R.string.detail), String.valueOf(toolbar.getTitle()));
    }
}
