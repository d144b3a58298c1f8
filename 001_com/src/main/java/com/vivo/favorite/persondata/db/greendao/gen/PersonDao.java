package com.vivo.favorite.persondata.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.persondata.db.bean.Person;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for the person table. The key is the entity's own String id.
 */
public class PersonDao extends AbstractDao<Person, String> {

    public static final String TABLENAME = "person";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PersonName = new Property(1, String.class, "personName", false, "PERSON_NAME");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
        public final static Property IsSelf = new Property(4, boolean.class, "isSelf", false, "IS_SELF");
        public final static Property PersonalBirthDate = new Property(5, String.class, "personalBirthDate", false, "PERSONAL_BIRTH_DATE");
        public final static Property Gender = new Property(6, String.class, "gender", false, "GENDER");
        public final static Property MinZu = new Property(7, String.class, "minZu", false, "MIN_ZU");
        public final static Property CommonCardNumber = new Property(8, String.class, "commonCardNumber", false, "COMMON_CARD_NUMBER");
        public final static Property SyncAieState = new Property(9, int.class, "syncAieState", false, "SYNC_AIE_STATE");
        public final static Property InsertTime = new Property(10, Long.class, "insertTime", false, "INSERT_TIME");
        public final static Property SortOrder = new Property(11, int.class, "sortOrder", false, "SORT_ORDER");
    }

    public PersonDao(DaoConfig config) {
        super(config);
    }

    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"person\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"PERSON_NAME\" TEXT," +
                "\"FIRST_NAME\" TEXT," +
                "\"LAST_NAME\" TEXT," +
                "\"IS_SELF\" INTEGER NOT NULL," +
                "\"PERSONAL_BIRTH_DATE\" TEXT," +
                "\"GENDER\" TEXT," +
                "\"MIN_ZU\" TEXT," +
                "\"COMMON_CARD_NUMBER\" TEXT," +
                "\"SYNC_AIE_STATE\" INTEGER NOT NULL," +
                "\"INSERT_TIME\" INTEGER," +
                "\"SORT_ORDER\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"person\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Person entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(2, personName);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
        stmt.bindLong(5, entity.getIsSelf() ? 1L : 0L);

        String personalBirthDate = entity.getPersonalBirthDate();
        if (personalBirthDate != null) {
            stmt.bindString(6, personalBirthDate);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }

        String minZu = entity.getMinZu();
        if (minZu != null) {
            stmt.bindString(8, minZu);
        }

        String commonCardNumber = entity.getCommonCardNumber();
        if (commonCardNumber != null) {
            stmt.bindString(9, commonCardNumber);
        }
        stmt.bindLong(10, entity.getSyncAieState());

        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(11, insertTime);
        }
        stmt.bindLong(12, entity.getSortOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Person entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(2, personName);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
        stmt.bindLong(5, entity.getIsSelf() ? 1L : 0L);

        String personalBirthDate = entity.getPersonalBirthDate();
        if (personalBirthDate != null) {
            stmt.bindString(6, personalBirthDate);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }

        String minZu = entity.getMinZu();
        if (minZu != null) {
            stmt.bindString(8, minZu);
        }

        String commonCardNumber = entity.getCommonCardNumber();
        if (commonCardNumber != null) {
            stmt.bindString(9, commonCardNumber);
        }
        stmt.bindLong(10, entity.getSyncAieState());

        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(11, insertTime);
        }
        stmt.bindLong(12, entity.getSortOrder());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Person readEntity(Cursor cursor, int offset) {
        Person entity = new Person(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10),
            cursor.getInt(offset + 11)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPersonName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsSelf(cursor.getShort(offset + 4) != 0);
        entity.setPersonalBirthDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMinZu(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCommonCardNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSyncAieState(cursor.getInt(offset + 9));
        entity.setInsertTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSortOrder(cursor.getInt(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(Person entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(Person entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Person entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
