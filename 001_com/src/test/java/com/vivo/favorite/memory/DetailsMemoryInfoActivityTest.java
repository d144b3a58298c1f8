package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.AppContext;

/** The memory page, opened with a memory's guid as the list opens it, shows that memory read-only. */
@RunWith(RobolectricTestRunner.class)
public class DetailsMemoryInfoActivityTest {

    @Test
    public void showsTheStoredMemoryReadOnly() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-details-1");
        memory.setTitle("Lake walk");
        memory.setNote("Ducks by the pier");
        memory.setSortTime(System.currentTimeMillis());
        MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsMemoryInfoActivity.class)
                .putExtra("memory_guid", "memory-details-1");
        DetailsMemoryInfoActivity activity = Robolectric.buildActivity(DetailsMemoryInfoActivity.class, intent).setup().get();

        EditText title = activity.findViewById(R.id.edit_title);
        EditText note = activity.findViewById(R.id.edit_note);
        for (int i = 0; i < 100 && !"Lake walk".equals(title.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Lake walk", title.getText().toString());
        assertEquals("Ducks by the pier", note.getText().toString());
        // The detail page shows the memory; typing is left to the edit page.
        assertNull(title.getKeyListener());
        assertNull(note.getKeyListener());
    }
}
