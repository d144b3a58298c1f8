package com.vivo.favorite.memory;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.AppContext;

/** The share preview shows the memory it was opened with as a card, read out by its title. */
@RunWith(RobolectricTestRunner.class)
public class ShareMemoryPreviewActivityTest {

    @Test
    public void showsTheMemoryAsACard() {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-1");
        memory.setTitle("Lake walk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMemoryPreviewActivity.class)
                .putExtra("memory_info_bean", memory)
                .putExtra("src", "top");

        ShareMemoryPreviewActivity activity = Robolectric.buildActivity(ShareMemoryPreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ViewGroup container = activity.findViewById(R.id.memory_container);
        assertTrue(container.getChildCount() > 0);
        CharSequence description = container.getChildAt(0).getContentDescription();
        assertTrue(String.valueOf(description).contains("Lake walk"));
    }
}
