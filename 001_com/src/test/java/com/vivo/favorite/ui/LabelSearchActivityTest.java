package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Opened from a label in the keyword search, the screen lists the favourites with that label and counts them. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class LabelSearchActivityTest {

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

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
    public void listsTheLabelsFavourites() throws Exception {
        UiProcess.start();
        runningProcesses();
        FavoriteEntity entity = new FavoriteEntity("Lake walk", "https://example.org/lake", 1765700000456L);
        entity.setCreateTime(1765700000456L);
        entity.setLabel("Travel");
        UiProcess.save(entity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelSearchActivity.class).putExtra("label", "Travel");
        Activity activity = Robolectric.buildActivity(LabelSearchActivity.class, intent).setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals("Travel", String.valueOf(toolbar.getTitle()));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_container).getVisibility());
        String count = String.format(Locale.getDefault(), activity.getString(R.string.sum_of_favourite), 1);
        assertNotNull(find(activity.getWindow().getDecorView(), count));
    }

    @Test
    public void opensWithoutALabel() throws Exception {
        UiProcess.start();
        runningProcesses();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelSearchActivity.class);
        Activity activity = Robolectric.buildActivity(LabelSearchActivity.class, intent).setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals("", String.valueOf(toolbar.getTitle()));
    }
}
