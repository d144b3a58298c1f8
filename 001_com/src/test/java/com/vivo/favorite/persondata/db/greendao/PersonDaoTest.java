package com.vivo.favorite.persondata.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.greendao.gen.DaoMaster;
import com.vivo.favorite.persondata.db.greendao.gen.DaoSession;
import com.vivo.favorite.persondata.db.greendao.gen.PersonCardDao;
import com.vivo.favorite.persondata.db.greendao.gen.PersonDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonDaoTest {
    private SQLiteDatabase sqlite;
    private DaoSession session;

    @Before
    public void setUp() {
        sqlite = SQLiteDatabase.create(null);
        StandardDatabase db = new StandardDatabase(sqlite);
        DaoMaster.createAllTables(db, false);
        session = new DaoMaster(db).newSession();
    }

    @After
    public void tearDown() {
        sqlite.close();
    }

    @Test
    public void personRowRoundTripsEveryColumn() {
        Person person = new Person("p1", "张三", "张", "三", true, "1990.03.07", "男", "汉",
                "京A12345", 2, 1000L, 5);
        session.getPersonDao().insert(person);
        session.clear();

        Person loaded = session.getPersonDao().load("p1");
        assertNotNull(loaded);
        assertEquals("张三", loaded.getPersonName());
        assertEquals("张", loaded.getFirstName());
        assertEquals("三", loaded.getLastName());
        assertTrue(loaded.getIsSelf());
        assertEquals("1990.03.07", loaded.getPersonalBirthDate());
        assertEquals("男", loaded.getGender());
        assertEquals("汉", loaded.getMinZu());
        assertEquals("京A12345", loaded.getCommonCardNumber());
        assertEquals(2, loaded.getSyncAieState());
        assertEquals(Long.valueOf(1000L), loaded.getInsertTime());
        assertEquals(5, loaded.getSortOrder());

        List<Person> self = session.getPersonDao().queryBuilder()
                .where(PersonDao.Properties.IsSelf.eq(Boolean.TRUE)).list();
        assertEquals(1, self.size());
    }

    @Test
    public void cardsAreFoundByPersonAndType() {
        session.getPersonCardDao().insert(new PersonCard("c1", 201, "p1", "/a.jpg", "/b.jpg", "{}"));
        session.getPersonCardDao().insert(new PersonCard("c2", 202, "p1", null, null, "{}"));
        session.getPersonCardDao().insert(new PersonCard("c3", 201, "p2", null, null, "{}"));
        session.clear();

        List<PersonCard> cards = session.getPersonCardDao().queryBuilder()
                .where(PersonCardDao.Properties.PersonId.eq("p1"))
                .where(PersonCardDao.Properties.CardInfoType.eq(201)).list();
        assertEquals(1, cards.size());
        assertEquals("c1", cards.get(0).getId());
        assertEquals("{}", cards.get(0).getCardInfoJson());
        assertFalse(session.getPersonCardDao().queryBuilder()
                .where(PersonCardDao.Properties.PersonId.eq("p3")).list().size() > 0);
    }
}
