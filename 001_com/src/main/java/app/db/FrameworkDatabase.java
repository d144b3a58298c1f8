/*
 * Adapts an Android SQLiteDatabase to the SupportDatabase interface and passes each call straight
 * to the wrapped database. compileStatement wraps the compiled statement in FrameworkStatement so
 * callers stay on the Support types, and getDatabase exposes the underlying SQLiteDatabase for
 * code that needs it.
 */
package app.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class FrameworkDatabase implements SupportDatabase {
    private final SQLiteDatabase db;

    public FrameworkDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void execSql(String sql) throws SQLException {
        db.execSQL(sql);
    }

    @Override
    public SupportStatement compileStatement(String sql) {
        return new FrameworkStatement(db.compileStatement(sql));
    }

    @Override
    public Object getDatabase() {
        return db;
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public boolean isDbLocked() {
        // Reports only a lock held by the calling thread, not one held by other threads.
        return db.isDbLockedByCurrentThread();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }
}
