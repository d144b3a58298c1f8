package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.search.VSearchView;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.start.UiProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/**
 * Typing a keyword on the saved-items search page lists the items whose title holds it, and only those. Own JVM
 * (UiProcess group): the store's singletons outlive a test.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectSearchActivityTest {

    @Before
    public void setUp() {
        UiProcess.start();
        // The system's part: the device runs OS 15, where the toolkit draws its own search box.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
    }

    @Test
    public void listsTheItemsWithTheKeyword() throws InterruptedException {
        SavedItems.save(5301L, "Harbour ferry timetable");
        SavedItems.save(5302L, "Birthday cake recipe");
        SavedItems.save(5303L, "Night ferry tickets");

        // as the saved-items list's search button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectSearchActivity.class)
                .putExtra("need_jump_to_main", true);
        CollectSearchActivity activity = Robolectric.buildActivity(CollectSearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        VSearchView searchView = activity.findViewById(R.id.sv_search);
        searchView.getSearchEdit().setText("ferry");
        RecyclerView list = activity.findViewById(R.id.rv_search_keyword);
        assertEquals(List.of("Harbour ferry timetable", "Night ferry tickets"),
                SavedItems.shownTitles((BaseQuickAdapter<?, ?>) list.getAdapter()));
    }
}
