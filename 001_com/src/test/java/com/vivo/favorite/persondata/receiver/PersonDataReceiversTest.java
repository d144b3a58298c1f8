package com.vivo.favorite.persondata.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The person-data receivers: account sign-out, the encryption notice and the gallery notice. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataReceiversTest {

    private static void send(Application app, Class<?> receiver) {
        app.sendBroadcast(new Intent(app, receiver));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutAccountTellsTheFormReadersToReload() {
        Application app = RuntimeEnvironment.getApplication();
        List<Uri> changes = new ArrayList<>();
        app.getContentResolver().registerContentObserver(Uri.parse("content://com.vivo.favorite.PrivateData"), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changes.add(uri);
                    }
                });
        send(app, AccountLoginReceiver.class);
        assertTrue(changes.toString(), changes.contains(Uri.parse("content://com.vivo.favorite.PrivateData/login_state?type=0")));
        assertTrue(changes.toString(), changes.contains(Uri.parse("content://com.vivo.favorite.PrivateData/person_data")));
    }

    @Test
    public void encryptionNoticeOpensThePersonalDataTabAskingForEncryption() {
        Application app = RuntimeEnvironment.getApplication();
        send(app, EncryptionGuidanceBroadcastReceiver.class);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("tabPersonalData", started.getStringExtra("tab"));
        assertTrue(started.getBooleanExtra("encrypt", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void galleryNoticeRecordsTheNotificationClick() {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        send(app, FavoriteGallaryReceiver.class);
        assertEquals(6, Settings.Secure.getInt(app.getContentResolver(), "favorite_show_notification", 0));
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "favorite_is_click_notification", 0));
        assertTrue(Settings.Secure.getLong(app.getContentResolver(), "favorite_show_notification_time", 0) >= before);
    }
}
