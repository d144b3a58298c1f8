package com.vivo.favorite.memory.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.AppContext;

/**
 * Other apps ask content://com.vivo.favorite.MemoryData whether a memory still exists
 * (MemoryData_exit?memoryId=...) and which data protocol this device reads (MemoryData_support_line):
 * one row, one column named after the path; any other path gives no cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryDataProviderTest {

    private static final Uri BASE = Uri.parse("content://com.vivo.favorite.MemoryData");

    @Test
    public void existenceAndProtocolAreAnswered() {
        AppContext.init(RuntimeEnvironment.getApplication());
        MemoryInfoBean memory = new MemoryInfoBean();
        memory.setGuid("memory-7");
        memory.setTitle("Harbour trip");
        MemoryDataManager.get().saveMemory(memory, new ArrayList<>(), null);

        Uri exit = Uri.withAppendedPath(BASE, "MemoryData_exit");
        assertEquals(1, value(exit.buildUpon().appendQueryParameter("memoryId", "memory-7").build(), "MemoryData_exit"));
        assertEquals(0, value(exit.buildUpon().appendQueryParameter("memoryId", "memory-8").build(), "MemoryData_exit"));

        Uri supportLine = Uri.withAppendedPath(BASE, "MemoryData_support_line");
        assertEquals(1, value(supportLine, "MemoryData_support_line"));
        // A watch does not run the memory data: protocol 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.type.watch", true);
        assertEquals(0, value(supportLine, "MemoryData_support_line"));

        assertNull(RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.withAppendedPath(BASE, "other"), null, null, null, null));
    }

    private static int value(Uri uri, String column) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        }
    }
}
