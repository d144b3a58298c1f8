package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.collect.ui.CollectGroupMainActivity;
import com.vivo.favorite.collect.ui.CollectSearchActivity;
import com.vivo.favorite.collect.ui.fragment.CollectListFragment;
import com.vivo.favorite.collect.ui.fragment.HomeCollectFragment;
import com.vivo.favorite.collect.widget.CollectTabLayout;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen's collect page, opened by its favorite://home link and by its tab, lists a saved item; the item opens
 * its detail screen, and the list's toolbar opens the search and group screens.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectPageTest {

    /** The collect page's list, once its background load has shown the saved item (header row first). */
    private static CollectListFragment shownList(FavoriteMainActivity activity) {
        HomeCollectFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeCollectFragment) {
                page = (HomeCollectFragment) fragment;
            }
        }
        CollectListFragment list = null;
        for (int i = 0; i < 20 && (list == null || list.getView() == null || rows(list).getAdapter().getItemCount() < 2); i++) {
            UiProcess.settle();
            for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
                if (fragment instanceof CollectListFragment) {
                    list = (CollectListFragment) fragment;
                }
            }
        }
        return list;
    }

    private static RecyclerView rows(CollectListFragment list) {
        RecyclerView rows = list.getView().findViewById(com.vivo.favorite.collect.R.id.favorite_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2340);
        return rows;
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void collectPageOpensAnItemAndItsSearchAndGroups() {
        FavoriteMainActivityTest.start();
        CollectInfoBean bean = new CollectInfoBean();
        bean.setDbId(6101L);
        bean.setClassification(6);
        bean.setTitle("Ferry timetable");
        CollectDataManager.get().saveCollect(bean);

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://home?from=com.example.home&pageIndexName=tabCollect"));
        FavoriteMainActivity linked = FavoriteMainActivityTest.open(link);
        assertTrue(linked.isCollectListDataTab());
        CollectListFragment list = shownList(linked);
        RecyclerView rows = rows(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AiSummaryDetailActivity.class.getName(), nextScreen(linked));

        VToolbar toolbar = ((VCommonLayoutCoordinator) list.getView()
                .findViewById(com.vivo.favorite.collect.R.id.collect_root_view)).getVToolbar();
        toolbar.getMenu().performIdentifierAction((int) ReflectionHelpers.getField(list, "searchMenuId"), 0);
        assertEquals(CollectSearchActivity.class.getName(), nextScreen(linked));
        toolbar.getMenu().performIdentifierAction((int) ReflectionHelpers.getField(list, "groupMenuId"), 0);
        assertEquals(CollectGroupMainActivity.class.getName(), nextScreen(linked));

        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.main_tab_collect).performClick();
        assertTrue(main.isCollectListDataTab());
        assertEquals(2, rows(shownList(main)).getAdapter().getItemCount());
    }

    /** With two notes shared in, the page shows its header, category strip and rows each in its own place; a tap chooses "Other". */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectPageLaysOutHeaderStripAndRows() throws Exception {
        FavoriteMainActivityTest.start();
        for (String title : new String[] {"Ferry timetable", "Bus times"}) {
            CollectInfoBean note = new CollectInfoBean();
            note.setClassification(6);
            note.setTitle(title);
            note.setPackageName("com.example.notes");
            CollectDataManager.get().saveCollect(note);
        }
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        Finger.tap(main.findViewById(R.id.main_tab_collect));
        FavoriteMainActivityTest.textsShowing(main, "Bus times");
        FavoriteMainActivityTest.screenshot(main, "collect-page.png");
        View decor = main.getWindow().getDecorView();
        List<String> faults = ScreenLook.faults(decor);
        assertTrue(faults.toString(), faults.isEmpty());
        View page = shownList(main).getView();
        CollectTabLayout strip = page.findViewById(com.vivo.favorite.collect.R.id.category_tabLayout);
        int[] at = new int[2];
        strip.getLocationOnScreen(at);
        int[] rows = new int[2];
        page.findViewById(com.vivo.favorite.collect.R.id.favorite_recycler_view).getLocationOnScreen(rows);
        assertTrue(at[1] + strip.getHeight() <= rows[1]);

        Finger.tap(FavoriteMainActivityTest.textView(decor, "Other"));
        assertEquals(1, strip.getSelectedTabPosition());
        List<String> texts = FavoriteMainActivityTest.textsShowing(main, "Bus times");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ferry timetable", "Bus times")));
    }
}
