package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adapter.MemoryAdapter;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.FavoriteMainActivityTest;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/** Searching the memories by a word lists the memories whose title holds it, and no others; a finger on the box's clear button empties it. */
@RunWith(RobolectricTestRunner.class)
public class MemorySearchActivityTest {

    private static void save(String guid, String title) {
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid(guid);
        memory.setTitle(title);
        MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
    }

    private static List<String> guids(RecyclerView results) {
        List<String> guids = new ArrayList<>();
        MemoryAdapter adapter = (MemoryAdapter) results.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            guids.add(adapter.getItem(i).getGuid());
        }
        return guids;
    }

    @Test
    public void listsTheMemoriesMatchingTheQuery() throws Exception {
        // The device's part: the app runs on an OS release whose search bar is the toolkit's own.
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        AppContext.init(RuntimeEnvironment.getApplication());
        save("search-memory-1", "Kayak trip on the lake");
        save("search-memory-2", "Dentist appointment");

        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("Travel");
        tabs.add("Health");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorySearchActivity.class)
                .putStringArrayListExtra("ORIGINAL_TAB_LIST", tabs)
                .putExtra("resident_memory_from_tab", "Travel");
        MemorySearchActivity activity = Robolectric.buildActivity(MemorySearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.onQuerySubmit("Kayak");

        RecyclerView results = activity.findViewById(R.id.empty_slip_recycler_search);
        for (int i = 0; i < 100 && guids(results).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(guids(results).contains("search-memory-1"));
        assertFalse(guids(results).contains("search-memory-2"));
    }

    @Test
    @Category(UiProcess.class)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aFingerOnTheClearButtonEmptiesTheBox() {
        FavoriteMainActivityTest.start();
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        save("search-memory-1", "Kayak trip on the lake");
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        UiProcess.settle();
        // A finger on the memory page's search item.
        Object page = main.getSupportFragmentManager().getFragments().get(0);
        Finger.tap(((VToolbar) ReflectionHelpers.getField(page, "toolbar")).M(ReflectionHelpers.getField(page, "searchMenuId")));
        MemorySearchActivity search = Robolectric.buildActivity(MemorySearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.vigour_search_edit);
        box.setText("Kayak");
        UiProcess.settle();

        // The clear button, not the Cancel beside it: the box empties and the search stays open.
        Finger.tap(search.findViewById(R.id.vigour_search_clear_image));
        assertEquals("", box.getText().toString());
        assertFalse(search.isFinishing());
    }
}
