package com.vivo.favorite.nail.data.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.nail.data.model.Nail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dao.DaoSession;

@RunWith(RobolectricTestRunner.class)
public class NailDaoTest {

    @Test
    public void savedNailsComeBackNewestFirstWithoutDeletedOnes() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), "nail_test.db") {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        NailDao dao = session.getNailDao();

        Nail old = new Nail(null, "old", "http://a", "A", "pkg.a", null, 1, 11L, 0, 100L, 2, 0, "S2");
        Nail recent = new Nail(null, "recent", "http://b", "B", "pkg.b", "app://b", 1, 12L, 0, 200L, 2, 1, "S2");
        Nail gone = new Nail(null, "gone", "http://c", "C", "pkg.c", null, 1, 13L, 1, 300L, 2, 0, "S2");
        dao.insert(old);
        dao.insert(recent);
        dao.insert(gone);
        dao.detachAll();

        List<Nail> nails = dao.queryBuilder().where(NailDao.Properties.Deleted.eq(0))
                .orderDesc(NailDao.Properties.CreateTime).build().list();
        assertEquals(2, nails.size());
        assertEquals("recent", nails.get(0).getTitle());
        assertEquals("app://b", nails.get(0).getDeeplink());
        assertEquals(1, nails.get(0).getReadFlag());
        assertEquals(12L, nails.get(0).getFavoriteId());
        assertEquals("old", nails.get(1).getTitle());
        assertEquals(recent.getCreateId(), nails.get(0).getCreateId());
    }
}
