package com.vivo.favorite.collect.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.AttributionSource;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.common.copilot.FavoriteSwitchEvent;
import com.vivo.favorite.common.utils.SettingsUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** com.vivo.favorite.switch answers the saving switch to all, and lets only the assistant (com.vivo.ai.gptagent) set it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteSwitchProviderTest {

    private static final Uri SWITCH = Uri.parse("content://com.vivo.favorite.switch/favoriteSwitch_State");

    static class Listener {
        final List<FavoriteSwitchEvent> events = new ArrayList<>();

        @RxBus.Subscribe(scheduler = RxBus.IMMEDIATE)
        void onSwitch(FavoriteSwitchEvent event) {
            events.add(event);
        }
    }

    private static int state(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(SWITCH, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    /** The system's part: the provider sees who calls it. */
    private static void callingPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = Process.myUid();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ContentProvider provider;
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.vivo.favorite.switch")) {
            provider = client.getLocalContentProvider();
        }
        ReflectionHelpers.callInstanceMethod(ContentProvider.class, provider, "setCallingAttributionSource",
                ClassParameter.from(AttributionSource.class,
                        new AttributionSource.Builder(Process.myUid()).setPackageName(packageName).build()));
    }

    private static ContentValues on(int value) {
        ContentValues values = new ContentValues();
        values.put("favoriteSwitch_State", value);
        return values;
    }

    @Test
    public void onlyTheAssistantSetsTheSwitch() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Listener listener = new Listener();
        RxBus.get().register(listener);
        try {
            SettingsUtils2.setFavoriteSwitchOn(false);
            assertEquals(0, state(resolver));

            callingPackage("com.example.other");
            assertEquals(-1, resolver.update(SWITCH, on(1), null, null));
            assertEquals(0, state(resolver));

            callingPackage("com.vivo.ai.gptagent");
            assertEquals(1, resolver.update(SWITCH, on(1), null, null));
            assertEquals(1, state(resolver));
            assertTrue(SettingsUtils2.isFavoriteSwitchOn());
            assertEquals(1, listener.events.size());
            assertEquals(1, listener.events.get(0).getFavoriteSwitch());
            assertEquals(-1, resolver.update(SWITCH, new ContentValues(), null, null));
            assertTrue(SettingsUtils2.isFavoriteSwitchOn());
        } finally {
            RxBus.get().unregister(listener);
        }
    }
}
