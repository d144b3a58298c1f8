/*
 * Keeps an open helper and a database in static fields so code anywhere in the process can reach
 * them; getDatabase returns null until setDatabase is called.
 */
package db;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.datapersistence.contentprovider.DbOpenHelper;

public class DatabaseHolder {

    private static DbOpenHelper openHelper;
    private static SQLiteDatabase database;

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static void setOpenHelper(DbOpenHelper openHelper) {
        DatabaseHolder.openHelper = openHelper;
    }

    public static void setDatabase(SQLiteDatabase database) {
        DatabaseHolder.database = database;
    }
}
