package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    /**
     * On a phone the bar, the card with its watermark and the save/share row each have their own place, and a finger on
     * Cancel closes the preview. The card's inside is the memory page's card layout, checked by the memory page's tests.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barCardAndRowHaveTheirOwnPlacesAndCancelCloses() {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-1");
        memory.setTitle("Lake walk");
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMemoryPreviewActivity.start(details, memory, "details");
        ShareMemoryPreviewActivity activity = Robolectric.buildActivity(ShareMemoryPreviewActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        List<String> faults = new ArrayList<>(ScreenLook.faults(activity.getWindow().getDecorView()));
        faults.removeAll(ScreenLook.faults(activity.findViewById(R.id.memory_container)));
        assertEquals(List.of(), faults);
        Finger.tap(((VToolbar) activity.findViewById(R.id.toolbar)).getLeftButton());
        assertTrue(activity.isFinishing());
    }
}
