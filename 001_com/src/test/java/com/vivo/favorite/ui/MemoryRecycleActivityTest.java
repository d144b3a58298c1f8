package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.greendao.MemoryGreenDaoOpenHelper;
import com.vivo.favorite.memory.db.greendao.gen.DaoMaster;
import com.vivo.favorite.memory.db.greendao.gen.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.AppContext;

/** The recycle page (opened from settings search) lists the deleted memories, and only those. */
@RunWith(RobolectricTestRunner.class)
public class MemoryRecycleActivityTest {

    private static MemoryInfoBean memory(String guid, String title) {
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid(guid);
        memory.setTitle(title);
        return memory;
    }

    @Test
    public void listsTheDeletedMemories() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The memory store outlives a test here: start from an empty one.
        MemoryGreenDaoOpenHelper.get().<DaoSession>getDaoSession(DaoMaster.class).getMemoryInfoBeanDao().deleteAll();
        MemoryDataManager.get().saveMemory(memory("memory-kept", "Lake walk"), new ArrayList<>(), null);
        MemoryDataManager.get().saveMemory(memory("memory-gone", "Dentist"), new ArrayList<>(), null);
        MemoryDataManager.get().deleteMemory("memory-gone");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoryRecycleActivity.class).putExtra("source", "system");
        MemoryRecycleActivity activity = Robolectric.buildActivity(MemoryRecycleActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }
}
