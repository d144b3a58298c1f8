package com.vivo.favorite.catcher.contentcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.favorite.model.EnterAppInfoEntity;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteSwitchPrefsUtil;

/** The content catcher asks com.vivo.favorite.catcher.provider whether a page may be saved, and tells it which page was entered. */
@RunWith(RobolectricTestRunner.class)
public class CatcherProviderTest {

    private static final Uri URI = Uri.parse("content://com.vivo.favorite.catcher.provider");

    public static class Events {
        final List<EnterAppInfoEntity> entered = new ArrayList<>();

        @RxBus.Subscribe
        public void onEnter(EnterAppInfoEntity entity) {
            entered.add(entity);
        }
    }

    private static boolean allowed(String packageName, String activityName, int touchType) {
        Bundle extras = new Bundle();
        extras.putString("packageName", packageName);
        extras.putString("activityName", activityName);
        extras.putInt("touchType", touchType);
        Bundle reply = RuntimeEnvironment.getApplication().getContentResolver().call(URI, "isAllowedFavorite", null, extras);
        assertEquals(1, reply.size());
        return reply.getBoolean("isAllowed");
    }

    @Test
    public void savingIsAllowedByTheGestureSwitch() {
        assertFalse("no activity", allowed("com.example.reader", "", 0));
        FavoriteSwitchPrefsUtil.openDoubleFingerShot();
        FavoriteSwitchPrefsUtil.closeDoubleFingerArticle();
        assertTrue("screenshot gesture on", allowed("com.example.reader", "com.example.reader.Page", 0));
        assertFalse("article gesture off", allowed("com.example.reader", "com.example.reader.Page", 1));
        FavoriteSwitchPrefsUtil.closeDoubleFingerShot();
        assertFalse("screenshot gesture off", allowed("com.example.reader", "com.example.reader.Page", 0));
        assertTrue("no gesture of that kind", allowed("com.example.reader", "com.example.reader.Page", 7));
    }

    @Test
    public void enteredPageIsPostedWhenTheCatcherSyncsAndSavingIsAuthorized() {
        PackageInfo catcher = new PackageInfo();
        catcher.packageName = "com.vivo.contentcatcher";
        catcher.applicationInfo = new ApplicationInfo();
        catcher.applicationInfo.packageName = "com.vivo.contentcatcher";
        catcher.applicationInfo.metaData = new Bundle();
        catcher.applicationInfo.metaData.putInt("com.vivo.contentcatcher.support_sync_favorite", 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(catcher);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Bundle extras = new Bundle();
        extras.putString("packageName", "com.example.reader");
        extras.putString("className", "com.example.reader.Page");
        extras.putInt("type", 2);
        extras.putParcelable("componentName", new ComponentName("com.example.reader", "com.example.reader.Page"));
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            FavoriteSwitchPrefsUtil.revokeFavoriteAuth();
            resolver.call(URI, "onFavoriteActivityEnter", null, extras);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(0, events.entered.size());

            FavoriteSwitchPrefsUtil.authorizeFavorite();
            resolver.call(URI, "onFavoriteActivityEnter", null, extras);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("posted 200 ms later", 0, events.entered.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(1, events.entered.size());
            assertEquals("com.example.reader", events.entered.get(0).getPackageName());
            assertEquals("com.example.reader.Page", events.entered.get(0).getClassName());
            assertEquals(2, events.entered.get(0).getType());
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }
}
