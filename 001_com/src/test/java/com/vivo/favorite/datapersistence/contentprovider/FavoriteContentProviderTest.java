package com.vivo.favorite.datapersistence.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * vivo.favorite.data holds the labels, packages and favorites for the app's other processes, and answers their
 * preference calls ("PREFS") from the main process's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteContentProviderTest {

    private static final Uri LABELS = Uri.parse("content://vivo.favorite.data/label");
    private static final Uri PACKAGES = Uri.parse("content://vivo.favorite.data/package");

    private static ContentValues label(String name) {
        ContentValues values = new ContentValues();
        values.put("LABEL", name);
        values.put("DELETED", 0);
        values.put("DIRTY", 1);
        values.put("UPDATE_TIME", 1765700000123L);
        values.put("IS_NEW_CREATE", 1);
        return values;
    }

    private static int count(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void labelsAreStoredInTheirTable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<Uri> changes = new ArrayList<>();
        resolver.registerContentObserver(LABELS, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        int packages = count(resolver, PACKAGES);
        int labels = count(resolver, LABELS);

        assertEquals(2, resolver.bulkInsert(LABELS, new ContentValues[] {label("Trips"), label("Recipes")}));
        assertEquals(labels + 2, count(resolver, LABELS));
        assertEquals(packages, count(resolver, PACKAGES));
        ContentValues deleted = new ContentValues();
        deleted.put("DELETED", 1);
        assertEquals(1, resolver.update(LABELS, deleted, "LABEL=?", new String[] {"Trips"}));
        try (Cursor cursor = resolver.query(LABELS, new String[] {"DELETED"}, "LABEL=?", new String[] {"Trips"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
        assertEquals(1, resolver.delete(LABELS, "LABEL=?", new String[] {"Recipes"}));
        assertEquals(labels + 1, count(resolver, LABELS));
        assertEquals(3, changes.size());
    }

    @Test
    public void preferenceCallsUseTheMainProcessPreferences() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri provider = Uri.parse("content://vivo.favorite.data");
        Bundle put = new Bundle();
        put.putString("KEY", "night_mode");
        put.putString("NAME", "display");
        put.putBoolean("VALUE", true);
        resolver.call(provider, "PREFS", "putBoolean_name", put);

        Bundle get = new Bundle();
        get.putString("KEY", "night_mode");
        get.putString("NAME", "display");
        get.putBoolean("VALUE", false);
        assertTrue(resolver.call(provider, "PREFS", "getBoolean_name", get).getBoolean("RESULT"));
        get.putString("NAME", "other");
        assertFalse("kept per preference file", resolver.call(provider, "PREFS", "getBoolean_name", get).getBoolean("RESULT"));

        Bundle contains = new Bundle();
        contains.putString("KEY", "absent");
        contains.putString("NAME", "display");
        assertFalse(resolver.call(provider, "PREFS", "containsKey_name", contains).getBoolean("RESULT"));
    }
}
