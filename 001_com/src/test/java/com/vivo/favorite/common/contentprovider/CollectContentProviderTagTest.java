package com.vivo.favorite.common.contentprovider;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper;
import com.vivo.favorite.common.db.tag.TagBean;
import com.vivo.favorite.fdg.greendao.gen.DaoMaster;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import session.DaoSession2;

/** content://com.vivo.favorite.data/tag lists the tags saved in the label graph's tag table. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class CollectContentProviderTagTest {

    @Test
    public void listsTheSavedTags() {
        UiProcess.start();
        DaoSession2 session = GreenDaoOpenHelper.get().getDaoSession(DaoMaster.class);
        session.getTagBeanDao().insertOrReplaceInTx(new TagBean("1003", "Ferry"), new TagBean("1009", "Museum"));

        List<String> names = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.vivo.favorite.data/tag"), new String[] {"ID", "NAME"}, null, null, "ID")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0) + " " + cursor.getString(1));
            }
        }
        assertEquals(List.of("1003 Ferry", "1009 Museum"), names);
    }
}
