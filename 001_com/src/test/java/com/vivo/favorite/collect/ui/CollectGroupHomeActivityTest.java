package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A group picked on the groups page opens its own page, which lists the items saved in that group and no others. Own
 * JVM (UiProcess group): the store's singletons outlive a test.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectGroupHomeActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        UiProcess.start();
        // The system's part: the user has agreed to the privacy statement, so saved items may be loaded.
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
    }

    @Test
    public void listsTheGroupsItems() throws InterruptedException {
        SavedItems.save(5401L, "Lemon tart", "group-recipes");
        SavedItems.save(5402L, "Ferry timetable", null);
        SavedItems.save(5403L, "Tomato soup", "group-recipes");
        SavedItems.save(5404L, "Museum tickets", "group-trips");
        AIClassificationBean group = new AIClassificationBean("group-recipes", "Recipes", 0, 1765700000000L, 1765700000000L);

        Activity groups = Robolectric.buildActivity(Activity.class).setup().get();
        CollectGroupHomeActivity.Companion.start(groups, group);
        Intent intent = shadowOf(groups).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CollectGroupHomeActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.favorite_recycler_view);
        assertEquals(List.of("Lemon tart", "Tomato soup"),
                SavedItems.shownTitles((BaseQuickAdapter<?, ?>) list.getAdapter()));
    }
}
