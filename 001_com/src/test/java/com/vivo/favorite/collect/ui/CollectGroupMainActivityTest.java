package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster;
import com.vivo.favorite.collect.db.greendao.gen.DaoSession;
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The groups page (opened from the saved-items list) shows the stored groups, each with the number of items in it, next
 * to the "not grouped" one. Own JVM (UiProcess group): the store's singletons outlive a test.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectGroupMainActivityTest {

    @Before
    public void setUp() {
        UiProcess.start();
    }

    @Test
    public void listsTheStoredGroups() throws InterruptedException {
        ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getAIClassificationBeanDao()
                .insert(new AIClassificationBean("group-recipes", "Recipes", 0, 1765700000000L, 1765700000000L));
        SavedItems.save(5501L, "Lemon tart", "group-recipes");
        SavedItems.save(5502L, "Ferry timetable", null);
        SavedItems.save(5503L, "Bus timetable", null);

        Activity savedItems = Robolectric.buildActivity(Activity.class).setup().get();
        CollectGroupMainActivity.Companion.start(savedItems);
        Intent intent = shadowOf(savedItems).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CollectGroupMainActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Map<String, Integer> shown = new TreeMap<>();
        for (Object group : SavedItems.shown((BaseQuickAdapter<?, ?>) list.getAdapter())) {
            shown.put(((AIClassificationBean) group).getName(), ((AIClassificationBean) group).getCount());
        }
        Map<String, Integer> expected = new TreeMap<>();
        expected.put("Recipes", 1);
        expected.put(activity.getString(R.string.collect_group_non_group), 2);
        assertEquals(expected, shown);
    }

    /** On a phone the groups page, a group's page and its add page each show their bar and content in their own places; the groups page's menu and back answer a finger. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupPagesShowTheirBarsAndAnswerTaps() {
        AIClassificationBean group = new AIClassificationBean("group-recipes", "Recipes", 0, 1765700000000L, 1765700000000L);
        ((DaoSession) GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class)).getAIClassificationBeanDao().insert(group);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CollectGroupMainActivity.Companion.start(caller);
        Activity groups = opened(caller, CollectGroupMainActivity.class);
        CollectGroupHomeActivity.Companion.start(caller, group);
        opened(caller, CollectGroupHomeActivity.class);
        CollectGroupAddActivity.Companion.start(caller, group, "plus");
        opened(caller, CollectGroupAddActivity.class);

        VToolbar toolbar = groups.findViewById(R.id.toolbar);
        Finger.tap(toolbar.getMenuLayout().getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Finger.tap(toolbar.getNavButtonView());
        assertTrue(groups.isFinishing());
    }

    private static Activity opened(Activity caller, Class<? extends Activity> page) {
        Activity activity = Robolectric.buildActivity(page, shadowOf(caller).getNextStartedActivity()).setup().get();
        UiProcess.settle();
        assertTrue(activity.findViewById(R.id.toolbar).getWidth() > 0);
        assertEquals(List.of(), ScreenLook.faults(activity.getWindow().getDecorView()));
        return activity;
    }
}
