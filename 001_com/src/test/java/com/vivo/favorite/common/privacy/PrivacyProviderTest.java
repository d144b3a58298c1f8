package com.vivo.favorite.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.favorite.common.utils.SettingsUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Other apps read the privacy state from com.vivo.favorite.common.PrivacyProvider/privacy_state: 1 agreed, 0 never asked,
 * -1 refused here, -2 not agreed; and the auto-generated memory switch with its opening time. Only the app itself may update.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProviderTest {

    private static final String AUTHORITY = "content://com.vivo.favorite.common.PrivacyProvider/";

    private static long[] row(String path) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(AUTHORITY + path), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            long[] values = new long[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = cursor.getLong(i);
            }
            return values;
        }
    }

    @Test
    public void privacyStateFollowsTheAssistantsStatus() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(0, row("privacy_state")[0]);
        Settings.System.putInt(resolver, SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, 0);
        assertEquals(-2, row("privacy_state")[0]);
        SettingsUtils2.setBaseAuthorized(false);
        assertEquals(-1, row("privacy_state")[0]);
        Settings.System.putInt(resolver, SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        assertEquals(1, row("privacy_state")[0]);
    }

    @Test
    public void autoMemoryStateAndUpdateRights() {
        SettingsUtils2.setAutoGenerateMemory(false);
        assertEquals(0, row("auto_generate_memory_state")[0]);
        SettingsUtils2.setAutoGenerateMemory(true);
        SettingsUtils2.onAutoGenerateMemoryOpened();
        long[] on = row("auto_generate_memory_state");
        assertEquals(1, on[0]);
        assertEquals(SettingsUtils2.getAutoGenerateMemoryOpenTime(), on[1]);
        assertTrue(on[1] > 0);
        // A caller that is not the app itself may not update.
        assertEquals(-1, RuntimeEnvironment.getApplication().getContentResolver()
                .update(Uri.parse(AUTHORITY + "privacy_state"), new ContentValues(), null, null));
    }
}
