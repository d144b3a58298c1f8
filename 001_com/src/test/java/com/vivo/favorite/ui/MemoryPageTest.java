package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.AddEditMemoryInfoActivity;
import com.vivo.favorite.memory.DetailsMemoryInfoActivity;
import com.vivo.favorite.memory.MemorySearchActivity;
import com.vivo.favorite.memory.RecommendedMemoryFragment;
import com.vivo.favorite.start.AppStart;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's memory page, opened by its favorite://home link, by its tab and as the default page: its add button opens the add
 * screen, the memory saved there is listed on the page once it is back in front and a tap opens it; the toolbar opens
 * the search.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class MemoryPageTest {

    private static RecommendedMemoryFragment memoryPage(FavoriteMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecommendedMemoryFragment) {
                return (RecommendedMemoryFragment) fragment;
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity, String wanted) {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 20 && !texts.contains(wanted); i++) {
            UiProcess.settle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 2340);
            texts.clear();
            AppStart.collectTexts(decor, texts);
        }
        return texts;
    }

    @Test
    public void memoryPageAddsAMemoryListsAndOpensItAndOpensSearch() throws Exception {
        AppStart.installSystemApp("android");
        AppStart.installSystemApp(AppStart.HOME);
        UiProcess.start();
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);

        FavoriteMainActivity linked = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://home?from=com.example.home&pageIndexName=tabMemory")));
        assertTrue(linked.isMemoryDataTab());
        linked.findViewById(R.id.main_tab_collect).performClick();
        linked.findViewById(R.id.main_tab_memory).performClick();
        assertTrue(linked.isMemoryDataTab());
        assertTrue(memoryPage(linked).isVisible());

        ActivityController<FavoriteMainActivity> controller = Robolectric.buildActivity(FavoriteMainActivity.class,
                new Intent(Intent.ACTION_MAIN));
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", AppStart.HOME);
        FavoriteMainActivity main = controller.setup().get();
        RecommendedMemoryFragment page = memoryPage(main);
        UiProcess.settle();
        VToolbar toolbar = ReflectionHelpers.getField(page, "toolbar");
        Menu menu = toolbar.getMenu();
        String addTitle = page.getString(com.vivo.favorite.memory.R.string.record_add);
        for (int i = 0; i < menu.size(); i++) {
            if (addTitle.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddEditMemoryInfoActivity.class.getName(), add.getComponent().getClassName());

        AddEditMemoryInfoActivity addScreen = Robolectric.buildActivity(AddEditMemoryInfoActivity.class, add).setup().get();
        View form = addScreen.getSupportFragmentManager().findFragmentById(com.vivo.favorite.memory.R.id.fragment_view).getView();
        ((EditText) form.findViewById(com.vivo.favorite.memory.R.id.edit_title)).setText("Picnic plans");
        // The app drops a tap that comes within 500 ms of the one before.
        Thread.sleep(600);
        ((VToolbar) form.findViewById(com.vivo.favorite.memory.R.id.toolbar)).getRightButton().performClick();
        for (int i = 0; i < 30 && !addScreen.isFinishing(); i++) {
            UiProcess.settle();
        }
        assertTrue(addScreen.isFinishing());

        controller.pause().resume();
        List<String> texts = texts(main, "Picnic plans");
        assertTrue(texts.toString(), texts.contains("Picnic plans"));

        RecyclerView rows = ReflectionHelpers.getField(page, "recyclerView");
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            AppStart.collectTexts(rows.getChildAt(i), rowTexts);
            if (rowTexts.contains("Picnic plans")) {
                row = rows.getChildAt(i);
            }
        }
        Thread.sleep(600);
        row.performClick();
        UiProcess.settle();
        assertEquals(DetailsMemoryInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String searchTitle = page.getString(com.vivo.favorite.memory.R.string.memory_search_title);
        for (int i = 0; i < menu.size(); i++) {
            if (searchTitle.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        assertEquals(MemorySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
