package com.vivo.favorite.memory.db.greendao;

import android.database.Cursor;

import com.vivo.favorite.base.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Rebuilds the tables of the given DAOs with their current columns and keeps the rows: the old
 * table is copied aside, created anew, and the columns both share are copied back. New columns of
 * a primitive type start at 0.
 */
public final class MemoryMigrationHelper {
    private static final String TAG = "MemoryMigrationHelper";

    private MemoryMigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        if (daoClasses == null) {
            return;
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                migrateOne(db, daoClass);
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(TAG, "migrate " + daoClass.getSimpleName(), e);
            }
        }
    }

    private static void migrateOne(Database db, Class<? extends AbstractDao<?, ?>> daoClass) throws Exception {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        String temp = table + "_TEMP";
        Set<String> oldColumns = columnsOf(db, table);
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        if (!oldColumns.isEmpty()) {
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
        }
        Method createTable = daoClass.getDeclaredMethod("createTable", Database.class, boolean.class);
        createTable.invoke(null, db, true);
        if (oldColumns.isEmpty()) {
            return;
        }
        List<String> targets = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        for (Property property : config.properties) {
            String column = property.columnName;
            if (oldColumns.contains(column)) {
                targets.add("\"" + column + "\"");
                sources.add(property.type.isPrimitive() ? "IFNULL(\"" + column + "\", 0)" : "\"" + column + "\"");
            } else if (property.type.isPrimitive()) {
                targets.add("\"" + column + "\"");
                sources.add("0");
            }
        }
        if (!targets.isEmpty()) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", targets) + ") SELECT "
                    + String.join(",", sources) + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
    }

    private static Set<String> columnsOf(Database db, String table) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        }
        return columns;
    }
}
