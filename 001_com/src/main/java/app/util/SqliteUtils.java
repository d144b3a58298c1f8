/*
 * Small helpers over SQLite databases: schema checks against sqlite_master, dropping a table,
 * running raw SQL, and reading one table into NailEntity objects. Each catches and logs its
 * exceptions instead of throwing. Every method that opens a cursor closes it with
 * IOUtils.closeQuietly in a finally block. Table names are trimmed and have single quotes doubled
 * before they are placed between single quotes in the SQL text.
 */
package app.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.SupportDatabase;
import com.vivo.favorite.model.NailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc SqliteUtils
 */
public class SqliteUtils {
    private static final String TAG = "e";
    /**
     * Looks for the sqlite_master row named tableName whose stored CREATE text contains
     * columnName.
     */
    public static boolean checkColumnExists(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "select * from sqlite_master where name = ? and sql like ?";
            // Both values are bound as parameters; the LIKE pattern matches columnName anywhere in
            // that text, not only as a whole column name.
            cursor = db.rawQuery(sql, new String[]{tableName, "%" + columnName + "%"});
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "checkColumnExists...", e);
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        return !result;
    }

    public static void deleteTable(SQLiteDatabase db, String tableName) {
        try {
            // SQLite accepts a single-quoted string where a table name is expected. A missing
            // table makes DROP TABLE fail, which is logged.
            String sql1 = "DROP TABLE '" + tableName.trim().replace("'", "''") + "' ";
            db.execSQL(sql1);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "deleteTable", e);
        }
    }

    /**
     * Errors are logged together with the SQL text and then swallowed, so callers can't tell
     * whether the statement ran.
     */
    public static void execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "execSQL: " + sql, e);
        }
    }
    /**
     * Maps each row by column position: columns 0 to 5 can come back null, as a Long and five
     * Strings, while columns 6 to 11 are read as primitives. A blank table name returns an empty
     * list. An exception partway through keeps the rows already added.
     */
    public static List<NailEntity> queryNailList(SQLiteDatabase db, String tableName) {
        List<NailEntity> nailEntities = new ArrayList<NailEntity>();
        if (TextUtils.isEmpty(tableName)) {
            FavoriteLog.debug(TAG, "queryNailList, nailEntities is null!");
            return nailEntities;
        }
        Cursor cursor = null;
        try {
            String sql1 = "select * from '" + tableName.trim().replace("'", "''") + "' ";
            cursor = db.rawQuery(sql1, null);
            if(cursor == null) {
                return nailEntities;
            }
            // On an empty result the cursor ends up after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            FavoriteLog.verbose("NailRemainHelper", "queryNailList, count is " + cursor.getCount());
            while (!cursor.isAfterLast()) {
                NailEntity nailEntity = new NailEntity(
                        cursor.isNull(0) ? null : cursor.getLong(0),
                        cursor.isNull(1) ? null : cursor.getString(1),
                        cursor.isNull(2) ? null : cursor.getString(2),
                        cursor.isNull(3) ? null : cursor.getString(3),
                        cursor.isNull(4) ? null : cursor.getString(4),
                        cursor.isNull(5) ? null : cursor.getString(5),
                        cursor.getInt(6),
                        cursor.getLong(7),
                        cursor.getInt(8),
                        cursor.getLong(9),
                        cursor.getInt(10),
                        cursor.getInt(11));
                nailEntities.add(nailEntity);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "queryNailList", e);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return nailEntities;
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name; a null name returns false
     * without running a query.
     */
    public static boolean isTableExistWithDb(SupportDatabase db, String tableName) {
        boolean isExist = false;
        if (null == tableName) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim().replace("'", "''") + "' ";
            cursor = db.rawQuery(sql, null);
            // count(*) always produces exactly one row, so moveToNext only guards against a cursor
            // that comes back empty.
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "tableIsExist", e);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return isExist;
    }

    /**
     * Same check as isTableExistWithDb, run on a plain SQLiteDatabase.
     */
    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        boolean isExist = false;
        if (null == tableName) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim().replace("'", "''") + "' ";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "tableIsExist", e);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return isExist;
    }
}
