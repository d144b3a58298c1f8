/*
 * Maps the Package entity to the PACKAGE table for greenDAO's AbstractDao, keyed by a Long that is
 * the SQLite row id. createTable and dropTable manage the schema. The overrides are the hooks the
 * base class calls to bind an entity into an insert or update, to rebuild one from a cursor row,
 * and to store the row id after an insert. Column position is the shared contract: Properties
 * ordinals 0 to 4, the CREATE TABLE column order, bind indexes 1 to 5 and cursor offsets offset+0
 * to offset+4 must stay aligned, so a new column changes all four.
 */
package com.vivo.favorite.datapersistence.db;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.favorite.datapersistence.model.Package;

import app.db.SupportDatabase;
import app.favorite.dao.DaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class PackageDao extends AbstractDao<Package, Long> {

    public static final String TABLENAME = "PACKAGE";

    /**
     * Properties of entity Package.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property PackageLabel = new Property(2, String.class, "packageLabel", false, "PACKAGE_LABEL");
        /**
         * Status is a primitive int over a NOT NULL column, which is why it is bound and read
         * without the null checks the other columns get.
         */
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property DataLevel = new Property(4, String.class, "dataLevel", false, "DATA_LEVEL");
    }


    public PackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SupportDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, the call does nothing on an existing table instead of failing with
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSql("CREATE TABLE " + constraint + "\"PACKAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"PACKAGE_LABEL\" TEXT," + // 2: packageLabel
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"DATA_LEVEL\" TEXT" + // 4: dataLevel
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SupportDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE\"";
        db.execSql(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Package entity) {
        // The statement is reused, and a null field below is simply not bound; clearing first
        // makes such a parameter NULL instead of the value left by the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: id has ordinal 0 and
            // index 1.
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        String packageLabel = entity.getPackageLabel();
        if (packageLabel != null) {
            stmt.bindString(3, packageLabel);
        }
        stmt.bindLong(4, entity.getStatus());

        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            stmt.bindString(5, dataLevel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Package entity) {
        // Same bindings as the DatabaseStatement overload above; keep the two identical, since the
        // base class picks one by the type of statement it holds.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        String packageLabel = entity.getPackageLabel();
        if (packageLabel != null) {
            stmt.bindString(3, packageLabel);
        }
        stmt.bindLong(4, entity.getStatus());

        String dataLevel = entity.getDataLevel();
        if (dataLevel != null) {
            stmt.bindString(5, dataLevel);
        }
    }

    @Override
    public Long getKey(Package entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Package readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, nonzero when its columns follow
        // another entity's in a join; with offset 3, id comes from column 3 and status from column
        // 6.
        Package entity = new Package(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageLabel
                cursor.getInt(offset + 3), // status
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // dataLevel
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Package entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setDataLevel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Package entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the inserted
        // row's id is rowId and is written back onto the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean hasKey(Package entity) {
        // A null id means the row has not been inserted; the insert then leaves _id NULL and
        // SQLite assigns the next rowid.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
