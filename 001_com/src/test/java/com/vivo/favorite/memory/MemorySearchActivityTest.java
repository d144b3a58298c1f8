package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import adapter.MemoryAdapter;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.search.VSearchView;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.CollectSearchHistoryDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.CollectSearchActivity;
import com.vivo.favorite.common.ui.KeywordSearchActivity;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.CollectPageTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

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
        MemorySearchActivity search = openSearch(main);
        EditText box = search.findViewById(R.id.vigour_search_edit);
        box.setText("Kayak");
        UiProcess.settle();

        // The clear button, not the Cancel beside it: the box empties and the search stays open.
        Finger.tap(search.findViewById(R.id.vigour_search_clear_image));
        assertEquals("", box.getText().toString());
        assertFalse(search.isFinishing());
    }

    /** A finger on the memory page's search item opens the memory search. */
    private static MemorySearchActivity openSearch(FavoriteMainActivity main) {
        Finger.tap(FavoriteMainActivityTest.toolbarItem(FavoriteMainActivityTest.page(main, RecommendedMemoryFragment.class),
                "toolbar", "searchMenuId"));
        return Robolectric.buildActivity(MemorySearchActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Each word typed in the search box, the keyboard's search key and a finger on the box's clear button; then one on Cancel. */
    private static void searchAndCancel(KeywordSearchActivity<?> search, String... words) {
        EditText box = search.findViewById(R.id.vigour_search_edit);
        for (String word : words) {
            box.setText(word);
            UiProcess.settle();
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            UiProcess.settle();
            Finger.tap(search.findViewById(R.id.vigour_search_clear_image));
        }
        Finger.tap(((VSearchView) search.findViewById(R.id.sv_search)).getRightButton());
    }

    /**
     * A searched word is kept. The memory search opened again shows "wifi" as a tag under the history title, with no
     * toast, and keeps it stored; the collect search shows two words as tags newest first, a finger on a tag searches it, and
     * Clear all (delete mode, then the confirm dialog) keeps the history on Cancel and empties it on Delete.
     */
    @Test
    @Category(UiProcess.class)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aSearchedWordIsKeptAsATagUntilClearAllDeletesIt() throws Exception {
        FavoriteMainActivityTest.start();
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        CollectInfoBean item = new CollectInfoBean();
        item.setTitle("Harbour ferry timetable");
        item.setClassification(6);
        CollectDataManager.get().saveCollect(item);
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        UiProcess.settle();

        searchAndCancel(openSearch(main), "wifi");
        ShadowToast.reset();
        MemorySearchActivity memorySearch = openSearch(main);
        View history = memorySearch.findViewById(R.id.search_history);
        assertNotNull(FavoriteMainActivityTest.textView(history, memorySearch.getString(R.string.search_history_title)));
        assertNotNull(FavoriteMainActivityTest.textView(history, "wifi"));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("wifi", MemoryDataManager.get().getAllMemorySearchHistory().get(0).getSearchHistoryWord());
        Finger.tap(((VSearchView) memorySearch.findViewById(R.id.sv_search)).getRightButton());

        Finger.tap(main.findViewById(R.id.main_tab_collect));
        FavoriteMainActivityTest.textsShowing(main, "Harbour ferry timetable");
        searchAndCancel(CollectPageTest.openSearch(main), "ferry", "lemon");
        CollectSearchActivity collectSearch = CollectPageTest.openSearch(main);
        history = collectSearch.findViewById(R.id.search_history);
        View lemon = FavoriteMainActivityTest.textView(history, "lemon");
        View ferry = FavoriteMainActivityTest.textView(history, "ferry");
        int[] lemonAt = new int[2];
        int[] ferryAt = new int[2];
        lemon.getLocationInWindow(lemonAt);
        ferry.getLocationInWindow(ferryAt);
        assertTrue(lemonAt[0] + " " + ferryAt[0], lemonAt[0] < ferryAt[0]);
        Finger.tap(ferry);
        assertTrue(FavoriteMainActivityTest.textsShowing(collectSearch, "Harbour ferry timetable").contains("Harbour ferry timetable"));

        Finger.tap(collectSearch.findViewById(R.id.vigour_search_clear_image));
        Finger.tap(history.findViewById(R.id.search_history_delete_img));
        Thread.sleep(600);
        Finger.tap(FavoriteMainActivityTest.textView(history, collectSearch.getString(R.string.torviria_search_history_delete_all)));
        Finger.tap(FavoriteMainActivityTest.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), collectSearch.getString(R.string.cancel)));
        assertEquals(2, CollectSearchHistoryDataManager.get().getAllCollectSearchHistory().size());
        Thread.sleep(600);
        Finger.tap(FavoriteMainActivityTest.textView(history, collectSearch.getString(R.string.torviria_search_history_delete_all)));
        Finger.tap(FavoriteMainActivityTest.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), collectSearch.getString(R.string.delete)));
        assertTrue(CollectSearchHistoryDataManager.get().getAllCollectSearchHistory().isEmpty());
        assertTrue(FavoriteMainActivityTest.textsShowing(collectSearch, collectSearch.getString(R.string.no_search_history))
                .contains(collectSearch.getString(R.string.no_search_history)));
    }
}
