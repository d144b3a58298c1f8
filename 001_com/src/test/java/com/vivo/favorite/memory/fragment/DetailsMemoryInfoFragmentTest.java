package com.vivo.favorite.memory.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.memory.DetailsMemoryInfoActivity;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.AppContext;

/** Rules of the memory detail page: the category change and the labels it shows. */
@RunWith(RobolectricTestRunner.class)
public class DetailsMemoryInfoFragmentTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryDataManager.get().saveClassification(new Classification("9001", "Trips", false));
        MemoryDataManager.get().saveClassification(new Classification("9002", "Work", false));
    }

    private static DetailsMemoryInfoActivity open(MemoryInfoBean memory) throws InterruptedException {
        MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsMemoryInfoActivity.class)
                .putExtra("memory_guid", memory.getGuid());
        DetailsMemoryInfoActivity activity = Robolectric.buildActivity(DetailsMemoryInfoActivity.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.edit_title);
        for (int i = 0; i < 100 && !memory.getTitle().equals(title.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static MemoryInfoBean memory(String guid, String classification) {
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid(guid);
        memory.setTitle("Harbour day");
        memory.setMemoryClassification(classification);
        memory.setSortTime(System.currentTimeMillis());
        return memory;
    }

    @Test
    public void changingTheCategoryStoresItOnlyForAKnownOtherName() throws Exception {
        DetailsMemoryInfoActivity activity = open(memory("memory-cat-1", "9001"));
        DetailsMemoryInfoFragment fragment = (DetailsMemoryInfoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_linear);

        fragment.changeClassification("Work");
        assertEquals("9002", MemoryDataManager.get().getMemory("memory-cat-1").getMemoryClassificationValue());

        // A name no category carries changes nothing.
        fragment.changeClassification("Nowhere");
        assertEquals("9002", MemoryDataManager.get().getMemory("memory-cat-1").getMemoryClassificationValue());
    }

    @Test
    public void anAlbumMemoryShowsTheAlbumLabelFirst() throws Exception {
        MemoryInfoBean album = memory("memory-album-1", "9001");
        album.setType(3009);
        album.setLabel("beach|sunset");
        DetailsMemoryInfoActivity activity = open(album);

        CustomDetailTagView labels = activity.findViewById(R.id.ll_item_collect_label);
        assertEquals(3, labels.getTagRecyclerView().getAdapter().getItemCount());
    }
}
