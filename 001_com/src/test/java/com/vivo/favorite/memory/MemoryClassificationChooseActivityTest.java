package com.vivo.favorite.memory;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/** Opened from a classification tab, the picker names that tab and offers the saved memories to move into it. */
@RunWith(RobolectricTestRunner.class)
public class MemoryClassificationChooseActivityTest {

    private static List<String> guids(MemoryClassificationChooseFragment fragment) {
        List<String> guids = new ArrayList<>();
        for (int i = 0; i < fragment.getAdapter().getItemCount(); i++) {
            guids.add(fragment.getAdapter().getItem(i).getGuid());
        }
        return guids;
    }

    @Test
    public void offersTheSavedMemoriesForTheTab() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("choose-memory-1");
        memory.setTitle("Lake walk");
        MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoryClassificationChooseActivity.class)
                .putExtra("resident_memory_from_tab", "Travel");
        MemoryClassificationChooseActivity activity = Robolectric.buildActivity(MemoryClassificationChooseActivity.class, intent).setup().get();
        MemoryClassificationChooseFragment fragment = (MemoryClassificationChooseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        for (int i = 0; i < 100 && guids(fragment).isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Memories other tests of this run saved may be listed too: the page lists every saved memory.
        assertTrue(guids(fragment).contains("choose-memory-1"));
        TextView tips = activity.findViewById(R.id.tv_choose_page_tips);
        assertTrue(String.valueOf(tips.getText()).contains("Travel"));
    }
}
