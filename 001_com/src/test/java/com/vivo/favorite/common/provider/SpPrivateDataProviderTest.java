package com.vivo.favorite.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.vivo.favorite.common.utils.SettingsUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;

/**
 * Other apps read the privacy switches through com.vivo.favorite.PrivateData/sp_data_exist?type=N:
 * type 2 adds the input-method switch, type 1 always reports it off, no type gives no cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class SpPrivateDataProviderTest {

    private static final Uri URI = Uri.parse("content://com.vivo.favorite.PrivateData/sp_data_exist");

    @Test
    public void switchesAreReportedByType() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(SpPrivateDataProvider.class, "com.vivo.favorite.PrivateData");
        SettingsUtils2.setInputMethodOn(true);

        int[] typeTwo = row(URI.buildUpon().appendQueryParameter("type", "2").build());
        assertEquals(SettingsUtils2.isRememberAppSwitchOn() ? 1 : 0, typeTwo[0]);
        assertEquals(SettingsUtils2.isLaunchShowAutofillSwitchOn() ? 1 : 0, typeTwo[1]);
        assertEquals(1, typeTwo[2]);
        assertEquals(0, row(URI.buildUpon().appendQueryParameter("type", "1").build())[2]);
        assertEquals(0, row(URI.buildUpon().appendQueryParameter("type", "9").build())[0]);
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(URI, null, null, null, null));
    }

    private static int[] row(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return new int[] {cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)};
        }
    }
}
