/*
 * Opens the encrypted person-data database and hands out greenDAO sessions for it. A process-wide
 * singleton helper registers its DaoMaster and upgrade class in the nested Const registry before
 * it is constructed, because the constructor locks the registry against further additions. The
 * create, upgrade and downgrade callbacks reach the registered DaoMasters' static createAllTables
 * and dropAllTables by reflection and run each registered upgrade class; a failure in one class is
 * logged and the loop goes on. A session is built once per DaoMaster class against the encrypted
 * writable database and then cached.
 */
package com.vivo.favorite.persondata.db.greendao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.DeviceStateUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.common.db.greendao.EditControlHost;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.greendao.gen.DaoMaster;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;

import android.database.sqlite.SQLiteException;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

@SuppressWarnings("unchecked")
public final class PersonDataGreenDaoOpenHelper extends DatabaseOpenHelper {

    private static final String TAG = "PersonDataGreenDaoOpenHelper";

    /**
     * Version stored in the database file; opening a file whose stored version is lower triggers
     * onUpgrade, and a higher one triggers onDowngrade.
     */
    private static final int DB_VERSION = 1;

    public static final String DB_NAME = "person_data.db";

    private static SingleTon<PersonDataGreenDaoOpenHelper> singleTon = new SingleTon<PersonDataGreenDaoOpenHelper>() {
        @Override
        protected PersonDataGreenDaoOpenHelper create() {
            // Registration must happen here, before the constructor runs Const.init(); once init
            // has run, addDaoMaster and addDaoUpgrade throw IllegalStateException.
            Const.get().addDaoMaster(DaoMaster.class).addDaoUpgrade(PersonDataDaoUpgradeManager.class);
            return new PersonDataGreenDaoOpenHelper(AppContext.getContext(), DB_NAME, null);
        }
    };

    private PersonDataGreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DB_VERSION);
        // Marks the registry as initialized, freezing the DaoMaster and upgrade lists for the rest
        // of the process.
        Const.get().init();
    }

    public static PersonDataGreenDaoOpenHelper get() {
        return singleTon.get();
    }

    /**
     * Builds diagnostic text for exception messages, such as "elapsedRealtime=5000, isFbe=true,
     * isUnLocked=false"; if a device-state query throws, the text gathered so far is returned and
     * the error is only logged verbosely.
     */
    private String getMessageLog() {
        StringBuilder sb = new StringBuilder();
        try {

            sb.append("elapsedRealtime=").append(SystemClock.elapsedRealtime());
            sb.append(", isFbe=").append(DeviceStateUtils.isFbe());
            sb.append(", isUnLocked=" + DeviceStateUtils.isUnLocked());

        } catch (Exception e) {
            LogUtils.logVerbose(TAG, e.getMessage());
        }
        return sb.toString();
    }


    /**
     * Requires a non-empty password from PersonDataPasswordHelper; an empty one fails fast with a
     * RuntimeException carrying the device-state text, and an SQLiteException while opening is
     * rethrown the same way with its cause kept.
     */
    public <T extends AbstractDaoSession> T getDaoSession(Class<? extends AbstractDaoMaster> clazz) {
        String pwd = PersonDataPasswordHelper.getDBPassword();
        if (TextUtils.isEmpty(pwd)) {
            throw new RuntimeException("pwd is empty, " + getMessageLog());
        }
        try {
            // The opened database matters only the first time a session for this DaoMaster class
            // is built; later calls get the cached session.
            Database database = getEncryptedWritableDb(pwd);
            return Const.get().getDaoSession(clazz, database);
        } catch (SQLiteException e) {
            throw new RuntimeException(getMessageLog(), e);
        }
    }

    /**
     * Runs for a new file: tables are created without the if-not-exists guard because none can
     * exist yet, and then default rows are inserted.
     */
    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        LogUtils.logFine(TAG, "onCreate()");

        Const.get().callCreateAllTables(db, false);

        PersonDataManager.insertDefaultValue(db);
    }

    // 降级时删除并重建所有表
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The raw SQLiteDatabase is wrapped in greenDAO's StandardDatabase so the reflective
        // DaoMaster methods can take it; dropping and recreating discards all stored data before
        // the defaults are reinserted.
        Database database = new StandardDatabase(db);
        Const.get().callDropAllTables(database, true);
        Const.get().callCreateAllTables(database, true);
        PersonDataManager.insertDefaultValue(database);
    }

    /**
     * Both steps tolerate existing state: tables are created only if missing, then each registered
     * upgrade class receives the old and new version.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        LogUtils.logFine(TAG, "onUpgrade(), from:" + oldVersion + ", to:" + newVersion);

        // 1. 检确认原有表已存在，不存在则创建(切勿在此表删除原有表)
        Const.get().callCreateAllTables(db, true);
        // 2. 升级处理数据
        Const.get().callUpgradeAll(db, oldVersion, newVersion);

    }


    /**
     * Process-wide registry of DaoMaster classes and upgrade classes, plus caches of reflected
     * methods and built sessions.
     */
    public static class Const {

        private static SingleTon<Const> singleTon = new SingleTon<Const>() {
            @Override
            protected Const create() {
                return new Const();
            }
        };

        /**
         * Set once by init(); after that, checkInit rejects any registration.
         */
        private boolean hasInitOpenHelper = false;
        private final List<Class<? extends AbstractDaoMaster>> daoMasterList = new ArrayList<>();
        private final List<Class<? extends EditControlHost>> daoUpgradeList = new ArrayList<>();

        /**
         * Keyed by class name and method name joined by "#", for example the DaoMaster class name
         * followed by #createAllTables.
         */
        private final Map<String, Method> methodMap = new HashMap<>();
        /**
         * Keyed by DaoMaster class name; getDaoSession guards it by synchronizing on the map
         * itself.
         */
        private final Map<String, AbstractDaoSession> daoSessionMap = new HashMap<>();

        public static Const get() {
            return singleTon.get();
        }

        private void init() {
            hasInitOpenHelper = true;
        }

        public Const addDaoMaster(Class<? extends AbstractDaoMaster> clazz) {
            checkInit();
            daoMasterList.add(clazz);
            return this;
        }

        public Const addDaoUpgrade(Class<? extends EditControlHost> clazz) {
            checkInit();
            daoUpgradeList.add(clazz);
            return this;
        }

        private void checkInit() {
            if (hasInitOpenHelper) {
                throw new IllegalStateException("PersonalDataGreenDaoOpenHelper has been initialized, should be called before GreenDaoOpenHelper.init<>() called");
            }
        }

        /**
         * Looks up a declared method once, makes it accessible and caches it; a missing method is
         * logged as fatal and null is returned, which callCreate and callDrop treat as nothing to
         * call.
         */
        private Method getMethod(Class<?> clazz, String functionName, Class<?>... params) {
            try {
                String key = clazz.getName() + "#" + functionName;
                Method method = methodMap.get(key);
                if (method == null) {
                    method = clazz.getDeclaredMethod(functionName, params);
                    method.setAccessible(true);
                    methodMap.put(key, method);
                }
                return method;
            } catch (NoSuchMethodException e) {
                LogUtils.logFatalWithThrowable(TAG, "getMethod()", e);
            }
            return null;
        }

        /**
         * Each DaoMaster is handled on its own, so an exception from one is logged and the rest
         * still run; ignoreFlag goes to createAllTables, where true means create only tables that
         * are absent.
         */
        private void callCreateAllTables(Database db, boolean ignoreFlag) {
            for (Class<? extends AbstractDaoMaster> clazz : daoMasterList) {
                try {
                    callCreate(clazz, db, ignoreFlag);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callCreateAllTables()", e);
                }
            }
        }


        @SuppressLint("SecDev_Quality_DR_34")
        private void callCreate(Class<? extends AbstractDaoMaster> clazz, Database db, boolean ignoreFlag) throws InvocationTargetException, IllegalAccessException {
            Method method = getMethod(clazz, "createAllTables", Database.class, boolean.class);
            if (method != null) {
                // Invoked with a null receiver because greenDAO's generated createAllTables is
                // static.
                method.invoke(null, db, ignoreFlag);
            }
        }

        @SuppressLint("SecDev_Quality_DR_34")
        private void callDrop(Class<? extends AbstractDaoMaster> clazz, Database db, boolean ignoreFlag) throws InvocationTargetException, IllegalAccessException {
            Method method = getMethod(clazz, "dropAllTables", Database.class, boolean.class);
            if (method != null) {
                method.invoke(null, db, ignoreFlag);
            }
        }
        private void callDropAllTables(Database db, boolean ignoreFlag) {
            for (Class<? extends AbstractDaoMaster> clazz : daoMasterList) {
                try {
                    callDrop(clazz, db, ignoreFlag);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callDropAllTables()", e);
                }
            }
        }

        private void callUpgradeAll(Database db, int oldVersion, int newVersion) {
            for (Class<? extends EditControlHost> clazz : daoUpgradeList) {
                try {
                    callUpgrade(clazz, db, oldVersion, newVersion);
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "callUpgradeAll()", e);
                }
            }
        }

        /**
         * Creates a fresh upgrade instance on every call through its no-argument constructor and
         * calls only onUpgrade, not doUpgrade.
         */
        private void callUpgrade(Class<? extends EditControlHost> clazz, Database db, int oldVersion, int newVersion) throws IllegalAccessException, InstantiationException {
            EditControlHost dao = clazz.newInstance();
            dao.onUpgrade(db, oldVersion, newVersion);
        }


        /**
         * Returns null for a null class or when building the session fails, which is logged; the
         * cast to T is unchecked, so a caller that expects the wrong session type fails at its own
         * assignment.
         */
        private <T extends AbstractDaoSession> T getDaoSession(Class<? extends AbstractDaoMaster> clazz, Database db) {
            if (clazz == null) {
                return null;
            }
            String className = clazz.getName();
            AbstractDaoSession daoSession;
            // Holding the map lock across lookup and creation means two threads asking for the
            // same DaoMaster share one session.
            synchronized (daoSessionMap) {
                daoSession = daoSessionMap.get(className);
                if (daoSession == null) {
                    try {
                        Constructor<? extends AbstractDaoMaster> constructor = clazz.getConstructor(Database.class);
                        AbstractDaoMaster daoMaster = constructor.newInstance(db);
                        AbstractDaoSession session = daoMaster.newSession();
                        daoSession = session;
                        daoSessionMap.put(className, daoSession);
                    } catch (Exception e) {
                        LogUtils.logFatalWithThrowable(TAG, "getDaoSession() failed, try check your DaoMaster.int<>()", e);
                    }
                }
            }
            return (T) daoSession;
        }

    }
}
