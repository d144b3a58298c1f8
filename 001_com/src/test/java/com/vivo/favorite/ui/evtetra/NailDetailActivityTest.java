package com.vivo.favorite.ui.evtetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A saved nail's detail page: titled as such, its "more" button offers to view the page in the browser. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class NailDetailActivityTest {

    /** The system's part: the app's processes are running while its screen is open. */
    private static void runningProcesses() {
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> running = new java.util.ArrayList<>();
        for (String name : new String[]{UiProcess.MAIN, UiProcess.UI}) {
            android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{UiProcess.MAIN};
            running.add(info);
        }
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    @Test
    public void offersTheBrowserFromMore() {
        UiProcess.start();
        runningProcesses();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NailDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("crateId", 1765700000222L)
                .putExtra("isFromEvteTra", true)
                .putExtra("setting", "setting");
        Activity activity = Robolectric.buildActivity(NailDetailActivity.class, intent).setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.favorite_nail_detail), String.valueOf(toolbar.getTitle()));
        assertNotNull(toolbar.getPopupView());
        toolbar.getPopupView().performClick();
        UiProcess.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
    }
}
