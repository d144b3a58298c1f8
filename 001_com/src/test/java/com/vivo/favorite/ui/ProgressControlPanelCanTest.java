package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.vivo.favorite.event.CloseControlPanelEvent;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.speak.control.ProgressControlPanel;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading control panel opens out of the floating ball's rectangle and closes when the app asks it to. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ProgressControlPanelCanTest {

    @Test
    public void showsThePanelAndClosesOnRequest() {
        UiProcess.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgressControlPanelCan.class)
                .putExtra("start_rect", new RectF(10f, 200f, 110f, 300f))
                .putExtra("thumbnail", "speak-thumbnail")
                .putExtra("rotate", 0f);
        ProgressControlPanelCan activity = Robolectric.buildActivity(ProgressControlPanelCan.class, intent).setup().get();
        UiProcess.settle();

        ViewGroup root = activity.findViewById(R.id.progress_control_root);
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof ProgressControlPanel);
        assertFalse(activity.isFinishing());

        RxBus.getInstance().post(new CloseControlPanelEvent());
        UiProcess.settle();
        assertTrue(activity.isFinishing());
    }
}
