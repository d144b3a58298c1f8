/*
 * Sets up the nail feature of the favorites app in different ways depending on the process it runs
 * in. onCreate records the singleton first, then does nothing more on overseas builds. In the
 * favorite process it binds the nail picker service and subscribes to RxBus. In the nail process
 * it opens the GreenDao database, builds the synchronous and Rx data accessors, and registers
 * settings observers and broadcast receivers. In the nail process, configuration changes update
 * the static flags on FavoriteNailInstaller and post a NailShowEvent.
 */
package com.vivo.favorite.nail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.vivo.favorite.event.NailProcessEvent;
import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.nail.data.db.DaoMaster;
import com.vivo.favorite.nail.data.model.Nail;
import com.vivo.favorite.nail.data.model.EvteTra;
import com.vivo.favorite.nail.data.presenter.INail;
import com.vivo.favorite.nail.data.presenter.NailDataImpl;
import com.vivo.favorite.nail.data.presenter.EvteTraData;
import com.vivo.favorite.nail.data.presenter.EvteTraDataImpl;
import com.vivo.favorite.nail.data.presenter.RxNailDataImplMaker;
import com.vivo.favorite.nail.data.presenter.RxEvteTraDataMaker;
import com.vivo.favorite.nail.data.provider.DbOpenHelper;
import com.vivo.favorite.nail.receiver.NailVTouchReceiver;
import com.vivo.favorite.nail.receiver.SmartShotReceiverManager;
import com.vivo.favorite.sdk.rx.RxBus;

import dao.DaoSession;

import data.favorite.DatabaseHolder;

import app.nail.util.NailIconUtils;
import observer.NavigationGestureObserver;

import favorite.nail.NailContentObserver;

import app.galteria.PrefsBridge;

import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.ThreadUtils;

import app.core.ComponentAppLibrary;

import rx.Observable;

import java.util.List;

public class FavoriteNailApplication extends ComponentAppLibrary {
    /**
     * Assigned in onCreate before the overseas and process checks, so getInstance returns this
     * object in every process once onCreate has run.
     */
    private static FavoriteNailApplication sInstance;
    private static final String TAG = "FavoriteNailApplication";
    /**
     * This and the next three accessors are assigned only in the nail process, by initNailHandler;
     * elsewhere getNail, getEvteTra and getRxEvteTra return null.
     */
    private INail<List<Nail>, Void, Long> mNail; //sync access
    private INail<Observable<List<Nail>>, Observable<Void>, Observable<Long>> mRxNail; //rx support
    private EvteTraData<List<EvteTra>, Void, Long> mEvteTra; //sync access
    private EvteTraData<Observable<List<EvteTra>>, Observable<Void>, Observable<Long>> mRxEvteTra; //rx support
    /**
     * Built by initGreenDao and passed to all four accessors, so it must exist before
     * initNailHandler runs.
     */
    private DaoSession mDaoSession;
    private boolean nailServiceRunning = false;
    Intent intent;
    /**
     * Captured only in the favorite process; receiveNailProcessEvent checks it for null so it does
     * not unbind in a process that never bound.
     */
    Application  application;
    /**
     * Preference key behind isKillNailProcess and setKillNailProcess.
     */
    private final String NEED_KILL_NAIL_PROCESS = "kil_nail_process";
    /**
     * Uses an action limited to one package so only that package's service can match, and
     * BIND_AUTO_CREATE starts it if it is not running. Errors are logged rather than thrown, so
     * onCreate and the event handler carry on.
     */
    private void bindFavoriteNailService() {
        try {
            intent = new Intent("vivo.favorite.nail.picker");
            intent.setPackage("com.vivo.favorite");
            getApplication().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable tr) {
            FavoriteLog.error(TAG, "bindFavoriteNailService", tr);
        }
    }
    public static FavoriteNailApplication getInstance() {
        return sInstance;
    }

    /**
     * green dao init
     */
    private void initGreenDao() {
        // Declared outside the try so the catch block can close a helper that was opened before
        // the failure.
        DbOpenHelper dbOpenHelper = null;
        try {
            // new GreenDao Session
            if (DatabaseHolder.getDatabase() == null) {
                // Only the first initialization opens a writable database; it stores both the
                // helper and the database in DatabaseHolder so later calls can reuse them.
                dbOpenHelper = DbOpenHelper.getInstance(getApplication());
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                DaoMaster daoMaster = new DaoMaster(db);
                mDaoSession = daoMaster.newSession();
                //保存数据库连接
                DatabaseHolder.setOpenHelper(dbOpenHelper);
                DatabaseHolder.setDatabase(db);
            } else {
                // Reuses the stored connection and builds only a new DaoMaster and session, so no
                // second database is opened.
                DaoMaster daoMasterOpe = new DaoMaster(DatabaseHolder.getDatabase());
                mDaoSession = daoMasterOpe.newSession();
            }

            // Every accessor in initNailHandler depends on the session, so the process exits
            // instead of continuing without one.
            if (mDaoSession == null) {
                FavoriteLog.error(TAG, "NailContentProvider install failed,need exit app!");
                System.exit(0);
            }
        } catch (Throwable tr) {
            // Stays null if DbOpenHelper.getInstance itself threw, so the helper is closed only
            // when it was obtained.
            if (dbOpenHelper != null) {
                dbOpenHelper.close();
            }
            FavoriteLog.error(TAG, "initGreenDao", tr);
            FavoriteLog.error(TAG, "green dao initialization failed,exit process!");
            // Any failure here, including from getWritableDatabase, ends the process.
            System.exit(0);
        }
    }

    private void initNailHandler() {
        // Depends on mDaoSession, so onCreate must call initGreenDao first; the Rx variants come
        // from maker objects that wrap the same session.
        mNail = new NailDataImpl(this, mDaoSession);
        mRxNail = (new RxNailDataImplMaker(this, mDaoSession)).make();
        mEvteTra = new EvteTraDataImpl(this, mDaoSession);
        mRxEvteTra = (new RxEvteTraDataMaker(this, mDaoSession)).create();
    }

    private void registerVTouchReceiver() {
        // listen for touch scan component show broadcasts
        IntentFilter vTouchFilter = new IntentFilter();
        vTouchFilter.addAction("com.vivo.touchscan.touch_scan_component_show");
        NailVTouchReceiver receiver = new NailVTouchReceiver();
        if (CommonUtils.isAndroidTOrLater()) {
            // On Android T or later it uses the overload that takes an extra flags argument; both
            // branches require senders to hold the component_show permission.
            getApplication().getApplicationContext().registerReceiver(receiver,vTouchFilter,"com.vivo.touchscan.component_show",null,2);
        }else {
            getApplication().getApplicationContext().registerReceiver(receiver, vTouchFilter,"com.vivo.touchscan.component_show", null);
        }
    }

    /**
     * for app interface
     */
    public INail<List<Nail>, Void, Long> getNail() {
        // Null outside the nail process, because only that process runs initNailHandler.
        return mNail;
    }

    /**
     * Get the nail history object
     *
     * @return Return the nail history object
     */
    public EvteTraData<List<EvteTra>, Void, Long> getEvteTra() {
        return mEvteTra;
    }

    /**
     * for rx app interface
     */
    public INail<Observable<List<Nail>>, Observable<Void>, Observable<Long>> getRxNail() {
        //onCreate will not create the nail database. with some process do not
        if (mRxNail == null) {
            // If the accessor was never built, it is created here on first use and cached. The
            // process exits instead when no session exists.
            if (mDaoSession == null) {
                FavoriteLog.error(TAG, "NailContentProvider install failed,need exit app!");
                System.exit(0);
            }
            mRxNail = (new RxNailDataImplMaker(this, mDaoSession)).make();
        }
        return mRxNail;
    }

    /**
     * Get the nail history object
     *
     * @return Return the nail history object
     */
    public EvteTraData<Observable<List<EvteTra>>, Observable<Void>, Observable<Long>> getRxEvteTra() {
        // Unlike getRxNail, this has no lazy fallback and can return null.
        return mRxEvteTra;
    }

    public boolean isKillNailProcess(){
        // Returns true when the key has never been written; receiveNailProcessEvent writes false
        // for action 2.
        return PrefsBridge.getInstance().getBoolean2(NEED_KILL_NAIL_PROCESS, true);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped on overseas builds, matching the early return in onCreate.
        if (PlatformUtils.isOverseas()) {
            FavoriteLog.debug(TAG, "overseas version. ignore nail!");
            return;
        }
        // A folded screen takes precedence over orientation. When not folded, landscape hides the
        // nail, and running records why it is hidden.
        if (ThreadUtils.isFavoriteNailProcess()) {
            if (FeatureUtils.isFolded()) {
                FavoriteLog.verbose(TAG, "current screen is fold, so show the nail");
                // When folded, showBlocked follows NailContentObserver.shouldShowNail instead of
                // being cleared, and the event still asks to show. For example, a folded device in
                // landscape takes this branch, so its orientation is never checked.
                FavoriteNailInstaller.showBlocked = NailContentObserver.shouldShowNail(getApplication());
                FavoriteNailInstaller.running = false;
                RxBus.getInstance().post(new NailShowEvent(true, false));
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FavoriteLog.verbose(TAG, "current screen orientation is LANDSCAPE, so hide the nail");
                // Landscape is the only case that sets running to true.
                FavoriteNailInstaller.showBlocked = true;
                FavoriteNailInstaller.running = true;
                RxBus.getInstance().post(new NailShowEvent(false, false));
            } else {
                FavoriteLog.verbose(TAG, "current screen orientation is not LANDSCAPE, so show the nail");
                FavoriteNailInstaller.showBlocked = false;
                FavoriteNailInstaller.running = false;
                RxBus.getInstance().post(new NailShowEvent(true, false));
            }
        }
    }

    @Override
    public int level() {
        return 1002;
    }

    /**
     * Both callbacks only log; the binder passed in is not kept.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            FavoriteLog.debug(TAG, "bindFavoriteNailService onServiceConnected!");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            FavoriteLog.debug(TAG, "bindFavoriteNailService onServiceDisconnected!");
        }
    };

    /**
     * Registered only in the favorite process and runs on the posting thread. Action 1 unbinds,
     * action 2 clears the kill flag and binds again, and any other value is ignored.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.immediate)
    public void receiveNailProcessEvent(NailProcessEvent nailProcessEvent) {
        FavoriteLog.debug(TAG, "receiveNailProcessEvent, nailProcessEvent is " + nailProcessEvent);
        int action = nailProcessEvent.action;
        if (action == 1) {
            try {
                if (application != null) {
                    FavoriteLog.debug(TAG, " unbindService :" + application);
                    // unbindService throws when nothing is bound, for example on a second action
                    // 1; the catch logs this instead of crashing.
                    application.unbindService(mServiceConnection);
                }
            } catch (Exception e) {
                FavoriteLog.debug(TAG, " unbindService :" + e);
            }
        } else if (action == 2){
            // Clears the kill flag before binding, so isKillNailProcess returns false afterwards.
            getInstance().setKillNailProcess(false);
            bindFavoriteNailService();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the overseas return so getInstance works even when the nail feature is
        // skipped.
        sInstance = this;
        if (PlatformUtils.isOverseas()) {
            FavoriteLog.debug(TAG, "overseas version. ignore nail!");
            return;
        }
        if(ThreadUtils.isFavoriteProcess()){
            bindFavoriteNailService();
            // Registration makes receiveNailProcessEvent reachable; application is stored so that
            // handler can unbind later.
            RxBus.getInstance().register(this);
            application = getApplication();
        }
        if (ThreadUtils.isFavoriteNailProcess()) {
            FavoriteLog.debug(TAG, "onCreate");
            // Order matters: initGreenDao sets mDaoSession, which initNailHandler needs.
            initGreenDao();
            initNailHandler();
            // A single observer instance is registered for the fullscreen, children mode and game
            // mode settings.
            NailContentObserver nailContentObserver = new NailContentObserver(getApplication().getApplicationContext(), new Handler());
            getApplication().getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    "vivo_fullscreen_flag"), true, nailContentObserver);
            //support the children mode
            if(CommonUtils.hasChildModeSetting()){
                // The children mode flag is watched in the Secure table when
                // CommonUtils.hasChildModeSetting is true, and in the System table otherwise.
                getApplication().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
                        "vivo_children_mode_enable"), true, nailContentObserver);
            }else{
                getApplication().getContentResolver().registerContentObserver(Settings.System.getUriFor(
                        "vivo_children_mode_enable"), true, nailContentObserver);
            }
            getApplication().getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    "is_game_mode"), true, nailContentObserver);
            registerVTouchReceiver();
            NavigationGestureObserver globalContentObserver =
                    new NavigationGestureObserver(new Handler());
            // Passes false for notifyForDescendants, unlike the other registrations here, which
            // pass true.
            getApplication().getContentResolver().registerContentObserver(Settings.Secure.getUriFor("navigation_gesture_on"), false, globalContentObserver);
            // The second argument tags the caller as this onCreate.
            NailIconUtils.reacquireNailIcon(getApplication(), "FavoriteNailApplication-onCreate");
            SmartShotReceiverManager.obtain(getApplication().getApplicationContext());
        }
    }
    public void setKillNailProcess(boolean needKillNailService) {
        // Persists the flag that isKillNailProcess reads; when the key was never written,
        // isKillNailProcess returns true.
        PrefsBridge.getInstance().putBoolean2(NEED_KILL_NAIL_PROCESS, needKillNailService);
    }
}
