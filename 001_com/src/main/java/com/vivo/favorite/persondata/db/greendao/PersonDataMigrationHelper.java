package com.vivo.favorite.persondata.db.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Rebuilds the tables of the given DAOs while keeping their rows: each table is copied to a
 * temporary table, dropped, created again from the DAO, and the columns both versions share
 * are copied back.
 */
public final class PersonDataMigrationHelper {

    private static final String TAG = "PersonDataMigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    private PersonDataMigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        if (db == null || daoClasses == null || daoClasses.length == 0) {
            return;
        }
        generateTempTables(db, daoClasses);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            callTableMethod(daoClass, "dropTable", db, true);
            callTableMethod(daoClass, "createTable", db, false);
        }
        restoreData(db, daoClasses);
    }

    @SafeVarargs
    private static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            if (!tableExists(db, tableName)) {
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
        }
    }

    @SafeVarargs
    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            if (!tableExists(db, tempTableName)) {
                continue;
            }
            List<String> tempColumns = getColumns(db, tempTableName);
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (int i = 0; i < daoConfig.properties.length; i++) {
                String columnName = daoConfig.properties[i].columnName;
                if (tempColumns.contains(columnName)) {
                    columns.add("\"" + columnName + "\"");
                    values.add("\"" + columnName + "\"");
                } else if (daoConfig.properties[i].type.isPrimitive()) {
                    columns.add("\"" + columnName + "\"");
                    values.add("0");
                }
            }
            if (!columns.isEmpty()) {
                String columnSql = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columnSql + ") SELECT "
                        + TextUtils.join(",", values) + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        try (Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE name = ? AND type = 'table' UNION ALL "
                        + "SELECT COUNT(*) FROM sqlite_temp_master WHERE name = ? AND type = 'table'",
                new String[]{tableName, tableName})) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "tableExists()", e);
        }
        return false;
    }

    private static List<String> getColumns(Database db, String tableName) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null)) {
            if (cursor != null) {
                return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getColumns()", e);
        }
        return new ArrayList<>();
    }

    private static void callTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String methodName,
                                        Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, methodName + "()", e);
        }
    }
}
