package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.AppContext;

/**
 * The memory edit page: opened from a memory's detail page (guid + memory_detail) it saves the edit into the memory
 * store; opened blank (the list's add button) it keeps an empty memory from being saved and stores a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEditMemoryInfoActivityTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // What WorkManager's start-up provider does in the installed app (a saved memory queues its engine sync);
        // workers are queued, not run.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().setExecutor(command -> { }).build());
    }

    /**
     * The page closes once its save is stored. The store is read only then: a read racing the save can keep the row
     * it read before the save in the store's entity cache.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static AddEditMemoryInfoActivity open(Intent intent) {
        return Robolectric.buildActivity(AddEditMemoryInfoActivity.class, intent).setup().get();
    }

    private static View page(AddEditMemoryInfoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getView();
    }

    private static View saveButton(AddEditMemoryInfoActivity activity) {
        return ((VToolbar) page(activity).findViewById(R.id.toolbar)).getRightButton();
    }

    /** A tap on save; the app drops a tap that comes within 500 ms of the one before (on any page). */
    private static void tap(View save) throws InterruptedException {
        Thread.sleep(600);
        save.performClick();
    }

    private static MemoryInfoBean storedMemory(String guid, String title, String note, String summaryTitle) {
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid(guid);
        memory.setTitle(title);
        memory.setNote(note);
        memory.setSummaryTitle(summaryTitle);
        memory.setSortTime(System.currentTimeMillis());
        MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
        return memory;
    }

    private static AddEditMemoryInfoActivity editFromDetail(String guid, String shownTitle) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditMemoryInfoActivity.class)
                .putExtra("memory_guid", guid)
                .putExtra("memory_detail", true);
        AddEditMemoryInfoActivity activity = open(intent);
        EditText title = page(activity).findViewById(R.id.edit_title);
        waitFor(() -> shownTitle.equals(title.getText().toString()));
        assertEquals(shownTitle, title.getText().toString());
        return activity;
    }

    @Test
    public void editingAMemoryFromItsDetailPageSavesTheChangeToTheStore() throws Exception {
        storedMemory("memory-edit-1", "Lake walk", "Ducks by the pier", "Walk by the lake");
        AddEditMemoryInfoActivity activity = editFromDetail("memory-edit-1", "Lake walk");

        ((EditText) page(activity).findViewById(R.id.edit_title)).setText("Lake walk at dawn");
        tap(saveButton(activity));

        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        MemoryInfoBean stored = MemoryDataManager.get().getMemory("memory-edit-1");
        assertEquals("Lake walk at dawn", stored.getTitle());
        assertEquals("Ducks by the pier", stored.getNote());
        // A new title drops the summary title made for the old one.
        assertEquals("", stored.getSummaryTitle());
    }

    @Test
    public void editingOnlyTheNoteKeepsTheSummaryTitle() throws Exception {
        storedMemory("memory-edit-2", "Harbour day", "Boats", "A day at the harbour");
        AddEditMemoryInfoActivity activity = editFromDetail("memory-edit-2", "Harbour day");

        ((EditText) page(activity).findViewById(R.id.edit_note)).setText("Boats and gulls");
        tap(saveButton(activity));

        waitFor(activity::isFinishing);
        MemoryInfoBean stored = MemoryDataManager.get().getMemory("memory-edit-2");
        assertEquals("Boats and gulls", stored.getNote());
        assertEquals("A day at the harbour", stored.getSummaryTitle());
    }

    @Test
    public void aBlankMemoryCannotBeSavedAndOneWithATitleIsStoredAsNew() throws Exception {
        // The list's add button opens the page without extras.
        AddEditMemoryInfoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AddEditMemoryInfoActivity.class));
        ShadowLooper.idleMainLooper();
        View save = saveButton(activity);
        EditText title = page(activity).findViewById(R.id.edit_title);

        assertFalse(save.isEnabled());
        // Spaces alone are still an empty memory.
        title.setText("   ");
        assertFalse(save.isEnabled());

        title.setText("Picnic plans");
        assertTrue(save.isEnabled());
        tap(save);

        waitFor(activity::isFinishing);
        MemoryInfoBean stored = findByTitle("Picnic plans");
        assertNotNull(stored);
        assertTrue(stored.getCreateTime() > 0);
    }

    private static MemoryInfoBean findByTitle(String title) {
        for (MemoryInfoBean memory : MemoryDataManager.get().getAllMemoryList()) {
            if (title.equals(memory.getTitle())) {
                return memory;
            }
        }
        return null;
    }
}
