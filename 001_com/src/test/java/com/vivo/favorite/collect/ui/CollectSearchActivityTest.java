package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.widget.search.VSearchView;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.UIApplication;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.start.UiProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * Typing a keyword on the saved-items search page lists the items whose title holds it, and only those. The saved
 * items live in the collect store alone here (with the app's own start the legacy data module's FAVORITE table holds
 * favorite.db first). Own JVM (UiProcess group): the store's singletons outlive a test.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectSearchActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The collect component starts as the app's stitcher starts it in the main process: its class names its tables
        // to the shared store, and its start holds the application the saved-item rows ask it for.
        UIApplication collect = new UIApplication();
        collect.setApplication(app);
        collect.onCreate();
        // The system's part: the device runs OS 15, where the toolkit draws its own search box.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
    }

    private static void saved(long dbId, String title) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setDbId(dbId);
        bean.setClassification(6);
        bean.setTitle(title);
        CollectDataManager.get().saveCollect(bean);
    }

    @Test
    public void listsTheItemsWithTheKeyword() throws InterruptedException {
        saved(5301L, "Harbour ferry timetable");
        saved(5302L, "Birthday cake recipe");
        saved(5303L, "Night ferry tickets");

        // as the saved-items list's search button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectSearchActivity.class)
                .putExtra("need_jump_to_main", true);
        CollectSearchActivity activity = Robolectric.buildActivity(CollectSearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        VSearchView searchView = activity.findViewById(R.id.sv_search);
        searchView.getSearchEdit().setText("ferry");
        RecyclerView list = activity.findViewById(R.id.rv_search_keyword);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        long deadline = System.currentTimeMillis() + 10_000;
        while (adapter.getData().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        List<String> titles = new ArrayList<>();
        for (Object item : adapter.getData()) {
            titles.add(((CollectInfoBean) item).getTitle());
        }
        titles.sort(null);
        assertEquals(List.of("Harbour ferry timetable", "Night ferry tickets"), titles);
    }
}
