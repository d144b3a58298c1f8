package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.event.MemoryEvent;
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

import app.AppContext;

/**
 * Opened with the memory classifications, the page lists them with a create row last; picking one
 * tells the memory pages which classification was chosen and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryClassificationListActivityTest {

    static class Picks {
        final List<MemoryEvent> events = new ArrayList<>();

        @RxBus.Subscribe(scheduler = RxBus.IMMEDIATE)
        void onMemoryEvent(MemoryEvent event) {
            events.add(event);
        }
    }

    private static MemoryClassificationListActivity open() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        ArrayList<Classification> classifications = new ArrayList<>();
        classifications.add(new Classification("custom-7", "Garden", false));
        classifications.add(new Classification("custom-8", "Recipes", false));
        SafeIntent intent = new SafeIntent("android.intent.action.VIEW");
        intent.setClass(RuntimeEnvironment.getApplication(), MemoryClassificationListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("classification_data_list", classifications);
        intent.putExtras(bundle);

        return Robolectric.buildActivity(MemoryClassificationListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheClassificationsAndPicksOne() throws Exception {
        MemoryClassificationListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.memory_classification_list_rv);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            list.measure(1080, 2000);
            list.layout(0, 0, 1080, 2000);
        }
        assertEquals(3, list.getAdapter().getItemCount());
        VListContent first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.belongs_name);
        assertEquals("Garden", String.valueOf(first.getTitleView().getText()));

        Picks picks = new Picks();
        RxBus.get().register(picks);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        RxBus.get().unregister(picks);
        assertEquals(1, picks.events.size());
        assertEquals(13, picks.events.get(0).getType());
        assertEquals("custom-8", picks.events.get(0).getTag());
        assertTrue(activity.isFinishing());
    }

    /** On a phone the bar and the classifications each have their own place. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barAndListHaveTheirOwnPlaces() throws InterruptedException {
        MemoryClassificationListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.memory_classification_list_rv);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.findViewById(R.id.common_tool_bar).getWidth() > 0);
        assertEquals(List.of(), ScreenLook.faults(activity.getWindow().getDecorView()));
    }
}
