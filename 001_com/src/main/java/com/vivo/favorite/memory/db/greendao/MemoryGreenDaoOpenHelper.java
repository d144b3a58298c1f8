/*
 * Opens memory.db through one shared helper and hands table creation, dropping, upgrades and
 * session creation to DAO master and upgrade classes registered in the nested Const registry. The
 * singleton's create() registers DaoMaster and MemoryDaoUpgradeManager before the constructor
 * runs, and the constructor then locks the registry, so every registration must come before the
 * first get(). Table work calls static createAllTables and dropAllTables methods found by
 * reflection on each registered master, and upgrades instantiate each registered EditControlHost
 * and call its onUpgrade.
 */
package com.vivo.favorite.memory.db.greendao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.memory.db.greendao.gen.DaoMaster;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import editcontrol.EditControl;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import app.AppContext;

import com.vivo.favorite.common.db.greendao.EditControlHost;

/**
 * 描述：仅负责处理Memory项目的GreenDao创建相关
 */

public final class MemoryGreenDaoOpenHelper extends DatabaseOpenHelper {
    private static final String TAG = "MemoryGreenDaoOpenHelper";

    private static final String DB_NAME = "memory.db";
    /**
     * Raising this makes the platform call onUpgrade with the stored version as oldVersion; the
     * highest threshold in MemoryDaoUpgradeManager, below 15, matches this value.
     */
    private static final int DB_VERSION = 15;

    private static SingleTon<MemoryGreenDaoOpenHelper> singleTon
            = new SingleTon<MemoryGreenDaoOpenHelper>() {
        @Override
        protected MemoryGreenDaoOpenHelper create() {
            // Registration has to happen here, before the constructor calls Const.init(); after
            // that, addDaoMaster and addDaoUpgrade throw IllegalStateException.
            Const.get().addDaoMaster(DaoMaster.class).addDaoUpgrade(MemoryDaoUpgradeManager.class);
            return new MemoryGreenDaoOpenHelper(AppContext.get(), DB_NAME, null);
        }
    };

    private MemoryGreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DB_VERSION);
        Const.get().init();
    }

    public static MemoryGreenDaoOpenHelper get() {
        return singleTon.get();
    }

    /**
     * Opening the writable database can run onCreate or onUpgrade first; the session comes from
     * Const's cache, so the database matters only on the first call per DaoMaster class. The cast
     * to T is unchecked, and null is returned when the class is null or the session cannot be
     * built.
     */
    public <T extends AbstractDaoSession>
    T getDaoSession(Class<? extends AbstractDaoMaster> daoMasterClz) {
        Database database = getWritableDb();
        return (T) Const.get().getDaoSession(daoMasterClz, database);
    }

    /**
     * A new database file has no tables yet, so every registered master creates its tables without
     * IF NOT EXISTS before EditControl setup runs on the same database.
     */
    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        LogUtils.logFine(TAG, "onCreate()");

        Const.get().callCreateAllTables(db, false);

        EditControl.setup(db);
    }

    /**
     *  清表降级：删除所有表后重新创建
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade discards all data: every registered master's tables are dropped and
        // recreated empty, then EditControl setup runs again as in onCreate.
        Database database = new StandardDatabase(db);
        Const.get().callDropAllTables(database, true);
        Const.get().callCreateAllTables(database, true);
        EditControl.setup(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.logFine(TAG, "onUpgrade(), from:" + oldVersion + ", to:" + newVersion);

        // 先创建尚不存在的表，再执行各升级
        Database database = new StandardDatabase(db);
        Const.get().callCreateAllTables(database, true);

        // Each registered upgrade class is instantiated fresh and receives the same old and new
        // versions; an exception from one is logged and the next still runs.
        Const.get().callUpgradeAll(database, oldVersion, newVersion);
    }

    /**
     * Process-wide registry behind the helper: ordered lists of DaoMaster and EditControlHost
     * classes, a cache of reflected methods and a cache of sessions keyed by class name. The lists
     * are filled before the helper is constructed, then walked in registration order by the
     * create, drop and upgrade passes.
     */
    public static class Const {
        private static SingleTon<Const> singleTon = new SingleTon<Const>() {
            @Override
            protected Const create() {
                return new Const();
            }
        };

        private final List<Class<? extends AbstractDaoMaster>> daoMasterList = new ArrayList<>();
        private final List<Class<? extends EditControlHost>> daoUpgradeList = new ArrayList<>();
        private final Map<String, Method> methodMap = new HashMap<>();
        private final Map<String, AbstractDaoSession> daoSessionMap = new HashMap<>();

        private boolean hasInitOpenHelper = false;

        @SuppressLint("SecDev_Quality_DR_34")
        private void callCreate(Class<? extends AbstractDaoMaster> clz,
                                Database database, boolean ifNotExists
        ) throws InvocationTargetException, IllegalAccessException {
            // Looks up a static createAllTables(Database, boolean) declared on the master class
            // itself and invokes it with a null receiver; if the lookup failed, getMethod has
            // already logged it and this master is skipped.
            Method createAllMethod = getMethod(clz, "createAllTables", Database.class, boolean.class);
            if (createAllMethod != null) {
                createAllMethod.invoke(null, database, ifNotExists);
            }
        }

        private void callCreateAllTables(Database database, boolean ifNotExists) {
            for (Class<? extends AbstractDaoMaster> clz : daoMasterList) {
                // One try per master, so a failure in one master's tables does not stop the rest
                // from being created.
                try {
                    callCreate(clz, database, ifNotExists);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callCreateAllTables()", e);
                }
            }
        }

        @SuppressLint("SecDev_Quality_DR_34")
        private void callDrop(Class<? extends AbstractDaoMaster> clz,
                              Database database, boolean ifExists
        ) throws InvocationTargetException, IllegalAccessException {
            Method dropAllMethod = getMethod(clz, "dropAllTables", Database.class, boolean.class);
            if (dropAllMethod != null) {
                dropAllMethod.invoke(null, database, ifExists);
            }
        }

        private void callDropAllTables(Database database, boolean ifExists) {
            for (Class<? extends AbstractDaoMaster> clz : daoMasterList) {
                try {
                    callDrop(clz, database, ifExists);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callDropAllTables()", e);
                }
            }
        }

        private void callUpgrade(Class<? extends EditControlHost> clz,
                                 Database database,
                                 int oldVer,
                                 int newVer
        ) throws IllegalAccessException, InstantiationException {
            // newInstance needs an accessible no-argument constructor; the instance serves this
            // one call and is not kept.
            EditControlHost daoUpgrade = clz.newInstance();
            daoUpgrade.onUpgrade(database, oldVer, newVer);
        }

        private void callUpgradeAll(Database database, int oldVer, int newVer) {
            for (Class<? extends EditControlHost> clz : daoUpgradeList) {
                try {
                    callUpgrade(clz, database, oldVer, newVer);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callUpgradeAll()", e);
                }
            }
        }

        private void checkInit() {
            if (hasInitOpenHelper) {
                String message
                        = "MemoryGreenDaoOpenHelper has been initialized,"
                        + " should be called before GreenDaoOpenHelper.init<>() called";
                throw new IllegalStateException(message);
            }
        }

        public static Const get() {
            return singleTon.get();
        }

        private <T extends AbstractDaoSession>
        T getDaoSession(Class<? extends AbstractDaoMaster> clz, Database database) {
            if (clz == null) {
                return null;
            }

            String key = clz.getName();
            AbstractDaoSession daoSession;
            // Lookup and creation share one lock on the map, so concurrent first calls for the
            // same master build only one session.
            synchronized (daoSessionMap) {
                daoSession = daoSessionMap.get(key);
                if (daoSession == null) {
                    try {
                        Constructor<? extends AbstractDaoMaster> constructor
                                = clz.getConstructor(Database.class);
                        // Builds a new DaoMaster around the given database and opens a session
                        // from it; on failure null is returned and nothing is cached, so the next
                        // call tries again.
                        daoSession = constructor.newInstance(database).newSession();
                    } catch (Exception e) {
                        String message
                                = "getDaoSession() failed,"
                                + " try check your DaoMaster.int<>()";
                        LogUtils.logFatalWithThrowable(TAG, message, e);
                        return null;
                    }
                    daoSessionMap.put(key, daoSession);
                }
            }
            return (T) daoSession;
        }

        private Method getMethod(Class<?> clz, String name, Class<?>... paramClz) {
            try {
                // Cached by class name and method name; setAccessible allows non-public methods to
                // be invoked, and a missing method is logged and reported as null instead of
                // thrown.
                String key = clz.getName() + "#" + name;
                Method method = methodMap.get(key);
                if (method == null) {
                    method = clz.getDeclaredMethod(name, paramClz);
                    method.setAccessible(true);
                    methodMap.put(key, method);
                }
                return method;
            } catch (NoSuchMethodException e) {
                LogUtils.logFatalWithThrowable(TAG, "getMethod()", e);
            }
            return null;
        }

        private void init() {
            hasInitOpenHelper = true;
        }

        public Const addDaoMaster(Class<? extends AbstractDaoMaster> clz) {
            checkInit();
            daoMasterList.add(clz);
            return this;
        }

        public Const addDaoUpgrade(Class<? extends EditControlHost> clz) {
            checkInit();
            daoUpgradeList.add(clz);
            return this;
        }
    }
}
