package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

/** The pinned-memories page lists exactly the pinned memories whose guids it was opened with. */
@RunWith(RobolectricTestRunner.class)
public class ResidentMemoryActivityTest {

    private static MemoryInfoBean memory(String guid, String title) {
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid(guid);
        memory.setTitle(title);
        memory.setIsTop(true);
        return memory;
    }

    @Test
    public void listsTheGivenMemories() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryDataManager.get().saveMemory(memory("memory-1", "Lake walk"), new ArrayList<>(), null);
        MemoryDataManager.get().saveMemory(memory("memory-2", "Dentist"), new ArrayList<>(), null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResidentMemoryActivity.class)
                .putExtra("resident_memory_guid_array", new String[]{"memory-1"});
        ResidentMemoryActivity activity = Robolectric.buildActivity(ResidentMemoryActivity.class, intent).setup().get();
        ResidentMemoryFragment fragment = (ResidentMemoryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        for (int i = 0; i < 100 && fragment.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, fragment.getAdapter().getItemCount());
    }
}
