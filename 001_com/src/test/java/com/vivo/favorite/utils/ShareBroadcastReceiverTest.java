package com.vivo.favorite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.start.UiProcess;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.TraceEvent;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.FavoriteSwitchPrefsUtil;

/**
 * After the user shares a saved item and picks an app in the system chooser, the chooser's broadcast reports which
 * app the item went to.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastReceiverTest {

    private static TraceEvent shareReport() {
        for (Object event : Tracker.getRecordedEvents()) {
            if (event instanceof TraceEvent && "006|001|01|059".equals(((TraceEvent) event).getEventId())) {
                return (TraceEvent) event;
            }
        }
        return null;
    }

    @Test
    public void chosenAppIsReportedForTheSharedItem() throws Exception {
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        UiProcess.start();
        FavoriteEntity entity = new FavoriteEntity("Sea trip", "https://example.org/sea", 1765700000123L);
        entity.setCreateTime(1765700000123L);
        entity.setPackageName("com.example.reader");
        entity.setClassification(0);
        UiProcess.save(entity);

        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), ShareBroadcastReceiver.class)
                .putExtra("createTime", 1765700000123L)
                .putExtra("location", "detail")
                .putExtra("type", "favorite")
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "com.example.chat.ShareActivity"));
        new ShareBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), chosen);

        TraceEvent report = null;
        long deadline = System.currentTimeMillis() + 15_000;
        while (report == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            report = shareReport();
        }
        assertNotNull("the share was reported", report);
        assertEquals("com.example.chat.ShareActivity", report.getParams().get("shr_to"));
        assertEquals("Sea trip", report.getParams().get("ttl"));
        assertEquals("detail", report.getParams().get("location"));
    }

    /** The chooser broadcast of a shared note carries the note's creation time. */
    @Test
    public void sharedNailCarriesItsCreationTime() {
        Context app = RuntimeEnvironment.getApplication();
        NailEntity nail = new NailEntity();
        nail.setTitle("Sea trip");
        nail.setUrl("https://example.org/sea");
        nail.setCreateTime(1765700000123L);
        ShareUtils.shareNail(app, nail, "Share");

        PendingIntent chosen = PendingIntent.getBroadcast(app, 0, new Intent(app, ShareBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull("the broadcast can take the chosen app", chosen);
        assertEquals(1765700000123L, shadowOf(chosen).getSavedIntent().getLongExtra("createTime", 0));
    }
}
