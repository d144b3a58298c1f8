package com.vivo.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Editing a saved text: the screen shows the text, and "complete" stores the new text and closes. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class FavoriteEditActivityTest {

    private static final long CREATED = 1765700000789L;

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
    public void editsAndSavesTheText() throws Exception {
        UiProcess.start();
        runningProcesses();
        FavoriteEntity entity = new FavoriteEntity("Note", "", CREATED);
        entity.setCreateTime(CREATED);
        entity.setClassification(2);
        entity.setSummary("Buy bread");
        UiProcess.save(entity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteEditActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("createTime", CREATED);
        Activity activity = Robolectric.buildActivity(FavoriteEditActivity.class, intent).setup().get();
        UiProcess.settle();

        EditText text = activity.findViewById(R.id.favorite_edit_text);
        assertEquals("Buy bread", text.getText().toString());
        text.setText("Buy bread and milk");
        VToolbar toolbar = activity.findViewById(R.id.common_tool_bar);
        assertEquals(activity.getString(R.string.complete), toolbar.getRightButton().getText().toString());
        toolbar.getRightButton().performClick();
        UiProcess.settle();
        assertTrue(activity.isFinishing());

        List<FavoriteEntity> stored = Executors.newSingleThreadExecutor().submit(() ->
                DataAccessManager.getInstance().getDataAccessImpl().getFavoriteByCreateTime(CREATED)).get(30, TimeUnit.SECONDS);
        assertEquals("Buy bread and milk", stored.get(0).getSummary());
    }

    @Test
    public void leavesAnUneditedTextAsStored() throws Exception {
        UiProcess.start();
        runningProcesses();
        FavoriteEntity entity = new FavoriteEntity("Note", "", CREATED + 1);
        entity.setCreateTime(CREATED + 1);
        entity.setClassification(2);
        entity.setSummary("Buy bread\n");
        UiProcess.save(entity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteEditActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("createTime", CREATED + 1);
        Activity activity = Robolectric.buildActivity(FavoriteEditActivity.class, intent).setup().get();
        UiProcess.settle();
        ((VToolbar) activity.findViewById(R.id.common_tool_bar)).getRightButton().performClick();
        UiProcess.settle();

        List<FavoriteEntity> stored = Executors.newSingleThreadExecutor().submit(() ->
                DataAccessManager.getInstance().getDataAccessImpl().getFavoriteByCreateTime(CREATED + 1)).get(30, TimeUnit.SECONDS);
        assertEquals("Buy bread\n", stored.get(0).getSummary());
    }
}
