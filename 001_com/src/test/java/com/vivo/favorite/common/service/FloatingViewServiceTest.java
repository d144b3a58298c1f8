package com.vivo.favorite.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vivo.favorite.common.manager.FloatingViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/** Started, the floating view service puts the floating view over other apps and runs the waiting work. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    private static List<View> overlayViews(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof ImageView) {
                views.add(view);
            }
        }
        return views;
    }

    @Test
    public void createShowsFloatingViewAndRunsPendingWork() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
        FloatingViewManager manager = FloatingViewManager.getInstance();
        List<String> ran = new ArrayList<>();
        manager.runWhenReady(() -> ran.add("save"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.isEmpty());

        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertEquals(1, ran.size());
            assertEquals(1, overlayViews(controller.get()).size());
        } finally {
            manager.hide();
        }
        assertTrue(overlayViews(controller.get()).isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
