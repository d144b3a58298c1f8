package com.vivo.favorite.collect.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.start.UiProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A travel app asks com.vivo.favorite.favorites whether its road book is saved ("result" 1 or 0), renames the saved
 * one and removes it. Own JVM (UiProcess group): the store's singletons outlive a test.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ModifyFavoriteProviderTest {

    private static final Uri STATE = Uri.parse("content://com.vivo.favorite.favorites/crudFavorites_State");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        UiProcess.start();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void roadBookIsFoundRenamedAndRemoved() {
        CollectInfoBean roadBook = new CollectInfoBean();
        roadBook.setDbId(4101L);
        roadBook.setClassification(10);
        roadBook.setTitle("Trip");
        roadBook.setExtras("travel-7");
        CollectDataManager.get().saveCollect(roadBook);

        assertEquals(1, result("travel-7"));
        assertEquals(0, result("travel-8"));

        assertEquals(1, resolver.update(travel("travel-7").appendQueryParameter("name", "Trip to the sea").build(), null, null, null));
        assertEquals("Trip to the sea", CollectDataManager.get().getCollectTravelId("travel-7").getTitle());
        assertEquals(0, resolver.update(travel("travel-8").appendQueryParameter("name", "Other").build(), null, null, null));

        assertEquals(1, resolver.delete(travel("travel-7").build(), null, null));
        assertEquals(0, result("travel-7"));
        assertEquals(0, resolver.delete(travel("travel-7").build(), null, null));
    }

    private static Uri.Builder travel(String travelId) {
        return STATE.buildUpon().appendQueryParameter("travelId", travelId);
    }

    private int result(String travelId) {
        try (Cursor cursor = resolver.query(travel(travelId).build(), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndexOrThrow("result"));
        }
    }
}
