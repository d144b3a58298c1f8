package com.vivo.favorite.common.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * content://com.vivo.favorite.data/<table> reads and writes the shared database's table the path
 * names: a bulk insert is one transaction and counts its rows, update and delete return the rows
 * they touched, and only writes that changed rows tell the URI's observers.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectContentProviderTablesTest {

    private static final Uri HISTORY = Uri.parse("content://com.vivo.favorite.data/search_history");

    private static List<String> words(ContentResolver resolver) {
        List<String> words = new ArrayList<>();
        try (Cursor cursor = resolver.query(HISTORY, new String[] {"SEARCH_HISTORY_WORD"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        }
        return words;
    }

    private static ContentValues word(String word) {
        ContentValues values = new ContentValues();
        values.put("SEARCH_HISTORY_WORD", word);
        return values;
    }

    @Test
    public void searchHistoryTableIsReadAndWrittenThroughItsUri() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.delete(HISTORY, null, null);

        assertEquals(2, resolver.bulkInsert(HISTORY, new ContentValues[] {word("lake"), word("forest")}));
        assertEquals(List.of("lake", "forest"), words(resolver));
        assertTrue(shadowOf(resolver).getNotifiedUris().stream().anyMatch(n -> HISTORY.equals(n.uri)));

        assertEquals(1, resolver.update(HISTORY, word("river"), "SEARCH_HISTORY_WORD = ?", new String[] {"lake"}));
        assertEquals(List.of("river", "forest"), words(resolver));

        int notified = shadowOf(resolver).getNotifiedUris().size();
        assertEquals(0, resolver.delete(HISTORY, "SEARCH_HISTORY_WORD = ?", new String[] {"desert"}));
        assertEquals("nothing removed, nobody told", notified, shadowOf(resolver).getNotifiedUris().size());
        assertEquals(1, resolver.delete(HISTORY, "SEARCH_HISTORY_WORD = ?", new String[] {"forest"}));
        assertEquals(notified + 1, shadowOf(resolver).getNotifiedUris().size());
        assertEquals(List.of("river"), words(resolver));
    }
}
