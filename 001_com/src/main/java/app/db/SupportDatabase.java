/*
 * Database operations the app codes against, with begin, mark-successful and end transaction calls
 * and compiled statements; FrameworkDatabase implements it over SQLiteDatabase.
 */
package app.db;

import android.database.Cursor;
import android.database.SQLException;

public interface SupportDatabase {
    void beginTransaction();

    void execSql(String sql) throws SQLException;

    SupportStatement compileStatement(String sql);

    Object getDatabase();

    void setTransactionSuccessful();

    Cursor rawQuery(String sql, String[] selectionArgs);

    boolean isDbLocked();

    void endTransaction();
}
