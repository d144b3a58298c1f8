package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The label manager lists the labels the user made, titled as the label manager. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class LabelManagerActivityTest {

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
    public void listsTheLabels() throws Exception {
        UiProcess.start();
        runningProcesses();
        DataAccessManager.getInstance();
        UiProcess.settle();
        Executors.newSingleThreadExecutor().submit(() ->
                DataAccessManager.getInstance().getDataAccessImpl().addNewLabel("Travel plans")).get(30, TimeUnit.SECONDS);

        Activity activity = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        UiProcess.settle();

        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.label_manager), String.valueOf(toolbar.getTitle()));
        RecyclerView list = activity.findViewById(R.id.rv_label_manager);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        UiProcess.settle();
        assertNotNull(find(list, "Travel plans"));
    }
}
