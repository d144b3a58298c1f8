/*
 * Keeps one static SQLiteDatabase and one DbOpenHelper for the process, set by callers and read
 * from anywhere; getDatabase returns null until setDatabase has run.
 */
package data.favorite;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.nail.data.provider.DbOpenHelper;

public class DatabaseHolder {
    private static DbOpenHelper openHelper;

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    private static SQLiteDatabase database;

    public static void setOpenHelper(DbOpenHelper openHelper) {
        DatabaseHolder.openHelper = openHelper;
    }

    public static void  setDatabase(SQLiteDatabase database) {
        DatabaseHolder.database = database;
    }
}
