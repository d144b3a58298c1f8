package com.vivo.favorite.persondata.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.persondata.db.bean.PersonCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for the person_card table. The key is the entity's own String id.
 */
public class PersonCardDao extends AbstractDao<PersonCard, String> {

    public static final String TABLENAME = "person_card";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CardInfoType = new Property(1, int.class, "cardInfoType", false, "CARD_INFO_TYPE");
        public final static Property PersonId = new Property(2, String.class, "personId", false, "PERSON_ID");
        public final static Property ImageFirst = new Property(3, String.class, "imageFirst", false, "IMAGE_FIRST");
        public final static Property ImageTwo = new Property(4, String.class, "imageTwo", false, "IMAGE_TWO");
        public final static Property CardInfoJson = new Property(5, String.class, "cardInfoJson", false, "CARD_INFO_JSON");
    }

    public PersonCardDao(DaoConfig config) {
        super(config);
    }

    public PersonCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"person_card\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CARD_INFO_TYPE\" INTEGER NOT NULL," +
                "\"PERSON_ID\" TEXT," +
                "\"IMAGE_FIRST\" TEXT," +
                "\"IMAGE_TWO\" TEXT," +
                "\"CARD_INFO_JSON\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"person_card\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonCard entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCardInfoType());

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(3, personId);
        }

        String imageFirst = entity.getImageFirst();
        if (imageFirst != null) {
            stmt.bindString(4, imageFirst);
        }

        String imageTwo = entity.getImageTwo();
        if (imageTwo != null) {
            stmt.bindString(5, imageTwo);
        }

        String cardInfoJson = entity.getCardInfoJson();
        if (cardInfoJson != null) {
            stmt.bindString(6, cardInfoJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonCard entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCardInfoType());

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(3, personId);
        }

        String imageFirst = entity.getImageFirst();
        if (imageFirst != null) {
            stmt.bindString(4, imageFirst);
        }

        String imageTwo = entity.getImageTwo();
        if (imageTwo != null) {
            stmt.bindString(5, imageTwo);
        }

        String cardInfoJson = entity.getCardInfoJson();
        if (cardInfoJson != null) {
            stmt.bindString(6, cardInfoJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PersonCard readEntity(Cursor cursor, int offset) {
        PersonCard entity = new PersonCard(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PersonCard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCardInfoType(cursor.getInt(offset + 1));
        entity.setPersonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageFirst(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageTwo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCardInfoJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(PersonCard entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(PersonCard entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PersonCard entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
