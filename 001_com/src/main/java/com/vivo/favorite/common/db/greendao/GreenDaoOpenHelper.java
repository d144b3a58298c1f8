/*
 * Opens the single favorite.db file at version 31 and builds its schema from the DaoMaster and
 * upgrader classes listed in the nested DaoRegistry. Those classes must be registered before the
 * helper is first built, because the constructor records an init trace and every later register
 * call then throws. On create, each registered master's static createAllTables runs and the
 * default group row is inserted. On upgrade, missing tables are created and then each upgrader
 * runs; on downgrade, all tables are dropped and rebuilt. getDaoSession hands out one cached
 * session per master class, built on the writable database.
 */
package com.vivo.favorite.common.db.greendao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.common.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import app.AppContext;

/**
 * 数据库升级模块
 */
public final class GreenDaoOpenHelper extends DatabaseOpenHelper {
    private final static String TAG = "GreenDaoOpenHelper";

    /**
     * Supplies the one helper for favorite.db, built from the application context with no cursor
     * factory.
     */
    private static SingleTon<GreenDaoOpenHelper> singleTon = new SingleTon<GreenDaoOpenHelper>() {
        @Override
        protected GreenDaoOpenHelper create() {
            return new GreenDaoOpenHelper(AppContext.getContext(), DB_NAME, null);
        }
    };

    /**
     * 数据库升级用
     */
    public static class DaoRegistry {
        /**
         * Supplies the shared registry that the helper's callbacks read.
         */
        private static SingleTon<DaoRegistry> INSTANCE = new SingleTon<DaoRegistry>() {
            @Override
            protected DaoRegistry create() {
                return new DaoRegistry();
            }
        };

        /**
         * Call stack text captured when the helper was constructed; once it is non-null,
         * registration is closed.
         */
        private String initTrace = null;
        /**
         * Masters whose static createAllTables and dropAllTables are invoked reflectively, in
         * registration order.
         */
        private final List<Class<? extends AbstractDaoMaster>> daoMasterClasses = new ArrayList<>();
        /**
         * Upgrader classes; each is instantiated afresh on every upgrade.
         */
        private final List<Class<? extends EditControlHost>> upgradeClasses = new ArrayList<>();
        /**
         * Reflected methods keyed by class name plus "#" plus method name, so each class is looked
         * up once.
         */
        private final Map<String, Method> methodCache = new HashMap<>();
        /**
         * One session per DaoMaster class name, guarded by synchronizing on this map.
         */
        private final Map<String, AbstractDaoSession> sessionCache = new HashMap<>();

        @SuppressLint("SecDev_Quality_DR_34")
        private void createTables(Class<? extends AbstractDaoMaster> master, Database database, boolean ifNotExists) throws InvocationTargetException, IllegalAccessException {
            Method method = findMethod(master, "createAllTables", Database.class, boolean.class);
            if (method != null) {
                method.invoke(null, database, ifNotExists);
            }
        }

        /**
         * A failure in one master is logged and the loop goes on, so later masters still get their
         * tables.
         */
        private void createAllTables(Database database, boolean ifNotExists) {
            for (Class<? extends AbstractDaoMaster> daoMaster : daoMasterClasses) {
                try {
                    createTables(daoMaster, database, ifNotExists);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callCreateAllTables()", e);
                }
            }
        }

        @SuppressLint("SecDev_Quality_DR_34")
        private void dropTables(Class<? extends AbstractDaoMaster> master, Database database, boolean ifNotExists) throws InvocationTargetException, IllegalAccessException {
            Method method = findMethod(master, "dropAllTables", Database.class, boolean.class);
            if (method != null) {
                method.invoke(null, database, ifNotExists);
            }
        }

        /**
         * Same per-master isolation as createAllTables: a failing drop is logged and the remaining
         * masters are still dropped.
         */
        private void dropAllTables(Database database, boolean ifExists) {
            for (Class<? extends AbstractDaoMaster> daoMaster : daoMasterClasses) {
                try {
                    dropTables(daoMaster, database, ifExists);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callDropAllTables()", e);
                }
            }
        }

        /**
         * The upgrader needs an accessible no-argument constructor; a new instance handles each
         * upgrade.
         */
        private void upgradeWith(Class<? extends EditControlHost> upgrader, Database database, int from, int to) throws IllegalAccessException, InstantiationException {
            EditControlHost upgrade = upgrader.newInstance();
            upgrade.onUpgrade(database, from, to);
        }

        /**
         * Every upgrader gets the same full range, for example 29 to 31, and they run in
         * registration order. A failing upgrader is logged and the rest still run.
         */
        private void upgradeAll(Database database, int from, int to) {
            for (Class<? extends EditControlHost> upgrade : upgradeClasses) {
                try {
                    upgradeWith(upgrade, database, from, to);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callUpgradeAll()", e);
                }
            }
        }

        /**
         * Registration is only allowed before the helper's constructor calls recordInitTrace.
         * After that it logs where initialisation happened and throws IllegalStateException.
         */
        private void checkNotInitialized() {
            if (initTrace != null) {
                LogUtils.logVerbose(TAG, "checkInit(), [cool-start] init again, has be initialize when: " + initTrace);
                throw new IllegalStateException("GreenDaoOpenHelper has been initialized, should be called before GreenDaoOpenHelper.init<>() called");
            }
        }

        public static DaoRegistry getInstance() {
            return INSTANCE.get();
        }

        @SuppressWarnings("unchecked")
        private <T extends AbstractDaoSession> T getOrCreateSession(Class<? extends AbstractDaoMaster> daoMasterClass, Database database) {
            if (daoMasterClass == null) {
                return null;
            }
            String daoMasterClassName = daoMasterClass.getName();
            AbstractDaoSession session;
            synchronized (sessionCache) {
                session = sessionCache.get(daoMasterClassName);
                if (session == null) {
                    try {
                        AbstractDaoMaster daoMaster = (AbstractDaoMaster) daoMasterClass.getConstructor(Database.class).newInstance(database);
                        session = daoMaster.newSession();
                    } catch (Exception e) {
                        LogUtils.logFatalWithThrowable(TAG, "getDaoSession() failed, try check your DaoMaster.int<>()", e);
                        return null;
                    }
                    sessionCache.put(daoMasterClassName, session);
                }
            }
            return (T) session;
        }

        /**
         * getDeclaredMethod sees only methods declared on that exact class, not inherited ones,
         * and setAccessible allows non-public ones to be invoked. A missing method is logged and
         * null is returned.
         */
        private Method findMethod(Class<?> daoMaster, String methodName, Class<?>... paramTypes) {
            try {
                String infoKey = daoMaster.getName() + "#" + methodName;
                Method method = methodCache.get(infoKey);
                if (method == null) {
                    method = daoMaster.getDeclaredMethod(methodName, paramTypes);
                    method.setAccessible(true);
                    methodCache.put(infoKey, method);
                }
                return method;
            } catch (NoSuchMethodException e) {
                LogUtils.logFatalWithThrowable(TAG, "getMethod()", e);
                return null;
            }
        }

        /**
         * Saves the caller's stack as text; from here on registerDaoMaster and registerUpgrader
         * throw.
         */
        private void recordInitTrace() {
            initTrace = LogUtils.getCallStack(4, 8);
            LogUtils.logFine(TAG, "init<>(), init from:" + initTrace);
        }

        /**
         * Returns this so registrations can be chained. Duplicates are not filtered, so a class
         * added twice has its tables created twice.
         */
        public DaoRegistry registerDaoMaster(Class<? extends AbstractDaoMaster> master) {
            checkNotInitialized();
            daoMasterClasses.add(master);
            return this;
        }

        public DaoRegistry registerUpgrader(Class<? extends EditControlHost> upgrader) {
            checkNotInitialized();
            upgradeClasses.add(upgrader);
            return this;
        }
    }

    /**
     * Raising this value makes SQLite call onUpgrade on existing files with the old and new
     * numbers. Lowering it makes SQLite call onDowngrade, which wipes the stored rows.
     */
    private final static int DB_VERSION = 31;
    private final static String DB_NAME = "favorite.db";

    public final static int DB_VERSION_NEW_COLLECT = 16;

    /**
     * Private, so the only instance comes from get(). Recording the init trace here is what closes
     * DaoRegistry to further registration.
     */
    private GreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DB_VERSION);
        LogUtils.logFine(TAG, "DB_VERSION: " + DB_VERSION);
        DaoRegistry.getInstance().recordInitTrace();
    }

    public static GreenDaoOpenHelper get() {
        return singleTon.get();
    }

    /**
     * 高版本数据库支持分组后需手动插入一条默认值， 插入未分类
     */
    public static void insertDefaultValueInCollectGroupTable(Database database) {
        // Inserts one row into AI_CLASSIFICATION, binding in column order: db_id "unclassified",
        // the localized group name, TYPE "1", CREATE_TIME "0" and UPDATE_TIME "0". The table must
        // already exist, so callers run this after createAllTables.
        String[] initContent = new String[5];
        initContent[0] = "unclassified";
        initContent[1] =
                AppContext.getContext().getString(
                        R.string.collect_group_non_group);
        initContent[2] = "1";
        initContent[3] = "0";
        initContent[4] = "0";
        database.execSQL(
                "insert into \"AI_CLASSIFICATION\" (db_id, NAME, TYPE, CREATE_TIME, UPDATE_TIME) values (?, ?, ?, ?, ?)",
                initContent);
    }

    /**
     * getWritableDb opens or creates the file, which can first trigger onCreate, onUpgrade or
     * onDowngrade. It then returns the cached session for that master.
     */
    public <T extends AbstractDaoSession> T getDaoSession(Class<? extends AbstractDaoMaster> daoMaster) {
        return DaoRegistry.getInstance().getOrCreateSession(daoMaster, getWritableDb());
    }

    /**
     * Fresh file: creates every registered table without IF NOT EXISTS, then adds the default
     * group row, which requires a registered master that creates AI_CLASSIFICATION.
     */
    @Override
    public void onCreate(Database database) {
        super.onCreate(database);
        LogUtils.logFine(TAG, "onCreate()");
        DaoRegistry.getInstance().createAllTables(database, false);
        // 高版本数据库支持分组后需手动插入一条默认值
        insertDefaultValueInCollectGroupTable(database);
    }

    /**
     * A file newer than DB_VERSION is rebuilt. All registered tables are dropped and recreated
     * empty, losing every stored row, and then the default group row is put back.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StandardDatabase database = new StandardDatabase(db);
        DaoRegistry.getInstance().dropAllTables(database, true);
        DaoRegistry.getInstance().createAllTables(database, true);
        insertDefaultValueInCollectGroupTable(database);
    }

    /**
     * Existing tables and rows are kept. createAllTables with IF NOT EXISTS adds only the tables
     * absent from the old file, and then the upgraders run with the version range. The default
     * group row is not inserted on this path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.logFine(TAG, "onUpgrade(), from:" + oldVersion + ", to:" + newVersion);
        StandardDatabase database = new StandardDatabase(db);
        DaoRegistry.getInstance().createAllTables(database, true); // add new tables
        DaoRegistry.getInstance().upgradeAll(database, oldVersion, newVersion);
    }


}
