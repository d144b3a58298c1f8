/*
 * Sets up the favorite data layer when running in the favorite process. It opens or reuses the
 * process-wide SQLite database, wraps it in one DAO session, and builds the synchronous and
 * Observable-based favorite, manager and package accessors on that session; the getters hand these
 * out through the static instance. After setup it starts one-off background passes, each guarded
 * by a boolean in the "initialization" preferences: an image-path check over all favorites in
 * pages of 500, a retitling of the help entry, and a data-level rewrite. In any other process
 * onCreate does nothing beyond the superclass, so getInstance returns null there.
 */
package com.vivo.favorite;

import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.favorite.dataprocess.DataPolicyManager;
import com.vivo.favorite.datapersistence.IFavorite;
import com.vivo.favorite.datapersistence.IFavoriteManager;
import com.vivo.favorite.datapersistence.IPackage;
import com.vivo.favorite.datapersistence.contentprovider.DbOpenHelper;
import com.vivo.favorite.datapersistence.db.DaoMaster;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;
import com.vivo.favorite.datapersistence.model.Package;
import com.vivo.favorite.datapersistence.presenter.FavoriteDataImpl;
import com.vivo.favorite.datapersistence.presenter.FavoriteDataImplManager;
import com.vivo.favorite.datapersistence.presenter.PackageDataImpl;
import com.vivo.favorite.datapersistence.presenter.RxFavoriteDataImplMaker;
import com.vivo.favorite.datapersistence.presenter.RxFavoriteDataImplManagerMaker;
import com.vivo.favorite.datapersistence.presenter.RxPackageDataImplMaker;

import java.util.List;

import app.core.ComponentAppLibrary;
import app.favorite.dao.DaoSession;
import app.favorite.data.LocaleChangeHandler;
import app.galteria.PrefsBridge;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.ThreadUtils;
import db.DatabaseHolder;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import request.HeavyWorker;
import rx.Observable;
import rx.Observer;
import app.thread.TaskExecutor;

public class DataApplication extends ComponentAppLibrary {
    private static final String TAG = "DataApplication";
    /**
     * Fallback used by userAgent only when reading the http.agent property throws.
     */
    private static final String DEFAULT_AGENT = "Mozilla/5.0 (Linux; Android 9.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Mobile Safari/537.36";
    /**
     * Single DAO session shared by all six accessors built in initFavorite; null until
     * initGreenDao succeeds.
     */
    private DaoSession daoSession;
    private IFavoriteManager<List<Favorite>, Void> mFavoriteImplMgr;
    private IFavoriteManager<Observable<List<Favorite>>, Observable<Void>> mRxFavoriteImplMgr;
    /**
     * Built as a FavoriteDataImpl, which checkOldData relies on when it casts this field to call
     * checkFavoriteImagePath.
     */
    private IFavorite<List<Favorite>, List<Label>, Long, Void> mFavorite;
    /**
     * Observable-returning counterpart of mFavorite over the same session; updateFavoriteHelp
     * reads and writes the help entry through it.
     */
    private IFavorite<Observable<List<Favorite>>, Observable<List<Label>>, Observable<Long>, Observable<Void>> mRxFavorite;
    private IPackage<Observable<List<Package>>, Observable<Void>> mRxPackage;
    private PackageDataImpl mPackage;
    /**
     * Assigned only in onCreate inside the favorite process, before the init steps, so the worker
     * task in checkOldData can reach getFavorite through it.
     */
    private static DataApplication sInstance;
    private String mUserAgent;

    public static DataApplication getInstance() {
        return sInstance;
    }

    /**
     * Reuses the database stored in DatabaseHolder when one is already open in this process;
     * otherwise opens it through the DbOpenHelper singleton and publishes both helper and database
     * there for later users. Any failure, or a null session, ends the process, since every
     * accessor built afterwards needs the session.
     */
    private void initGreenDao() {
        DbOpenHelper helper = null;
        try {
            if (DatabaseHolder.getDatabase() == null) {
                helper = DbOpenHelper.getInstance(getApplication());
                SQLiteDatabase db = helper.getWritableDatabase();

                DaoMaster daoMaster = new DaoMaster(db);
                daoSession = daoMaster.newSession();
                DatabaseHolder.setOpenHelper(helper);
                DatabaseHolder.setDatabase(db);
            } else {
                DaoMaster daoMaster = new DaoMaster(DatabaseHolder.getDatabase());
                daoSession = daoMaster.newSession();
            }

            if (daoSession == null) {
                FavoriteLog.error(TAG, "FavoriteContentProvider install failed," +
                        "need exit app!");
                System.exit(0);
            }
        } catch (Throwable e) {
            // helper is non-null only on the fresh-open path, so a failure while reusing the held
            // database closes nothing.
            if (helper != null) {
                helper.close();
            }
            FavoriteLog.error(TAG, "initGreenDao", e);
            FavoriteLog.error(TAG, "green dao initialization failed,exit process!");
            System.exit(0);
        }
    }

    /**
     * Must run after initGreenDao: each accessor receives daoSession at construction, so a null
     * session here would be captured by all six.
     */
    private void initFavorite() {
        mFavorite = new FavoriteDataImpl(this, daoSession);
        mRxFavorite = new RxFavoriteDataImplMaker(this, daoSession).make();
        mFavoriteImplMgr = new FavoriteDataImplManager(this, daoSession);
        mRxFavoriteImplMgr = new RxFavoriteDataImplManagerMaker(this, daoSession).make();
        mPackage = new PackageDataImpl(this, daoSession);
        mRxPackage = new RxPackageDataImplMaker(this, daoSession).make();
    }

    private void initSpForEasyShareComm() {
        PrefsBridge.getInstance().putBooleanTo("init", true, "initialization");
    }

    private void initUserAgent() {
        try {
            mUserAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            mUserAgent = DEFAULT_AGENT;
        }
    }

    @Override
    public int level() {
        return 101;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locale handling is done only in the favorite process; other processes run just the
        // superclass handler.
        if (ThreadUtils.isFavoriteProcess()) {
            FavoriteLog.debug(TAG, "onConfigurationChanged current language = " + newConfig.getLocales().toString());
            LocaleChangeHandler.handleLocaleChange();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ThreadUtils.isFavoriteProcess()) {
            FavoriteLog.info(TAG, "onCreate");
            sInstance = this;
            // Order matters: the session must exist before initFavorite, and checkOldData and
            // updateImageDataLevel read mFavorite, so both init calls come first.
            initGreenDao();
            initFavorite();

            // DataPolicyManager is first created 500 ms later on the main thread rather than
            // during onCreate.
            TaskExecutor.instance.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    DataPolicyManager.getInstance();
                }
            }, 500L);
            initSpForEasyShareComm();
            checkOldData();
            updateImageDataLevel();
        }
    }

    /**
     * Runs the image-path scan once, then refreshes the help entry; when the scan is already
     * recorded as done, or mFavorite is null, only the help refresh is posted. Either way the help
     * refresh runs on the HeavyWorker thread.
     */
    private void checkOldData() {
        if (mFavorite != null && !FavoriteSwitchPrefsUtil.isCheckFavoriteImgPath()) {
            FavoriteLog.debug(TAG, "checkErrorImage");
            // The done flag is written before the scan is posted, so a scan cut short by a crash
            // or error is not repeated on a later start.
            FavoriteSwitchPrefsUtil.setCheckFavoriteImgPath(true);
            HeavyWorker.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    final IFavorite<List<Favorite>, List<Label>, Long, Void> dataFavorite = DataApplication.getInstance().getFavorite();
                    long allCount = (long) dataFavorite.getAllFavoritesCount();
                    FavoriteLog.debug(TAG, "all favorite count = " + allCount);
                    // pages of 500 favorites each
                    long pageCount = allCount % 500 != 0 ? allCount / 500 + 1 : allCount / 500;
                    // Page numbers start at 0. With 1,001 favorites, 1001 % 500 is 1, so pageCount
                    // is 1001 / 500 + 1 = 3 and pages 0, 1 and 2 are read; with 1,000 it is
                    // exactly 2; with 0 the range is empty and onCompleted fires at once, still
                    // triggering the help refresh.
                    Observable.range(0, (int) pageCount)
                            .flatMap(new Func1<Integer, Observable<List<Favorite>>>() {
                                @Override
                                public Observable<List<Favorite>> call(Integer page) {
                                    // No scheduler is applied, so each page query runs
                                    // synchronously on the worker thread when flatMap calls this
                                    // function.
                                    return Observable.just(dataFavorite.getFavoritesPage(page, 500, null));
                                }
                            }).filter(new Func1<List<Favorite>, Boolean>() {
                        @Override
                        public Boolean call(List<Favorite> favorites) {
                            // Empty pages are dropped so onNext never receives an empty list.
                            return !favorites.isEmpty();
                        }
                    }).subscribe(new Observer<List<Favorite>>() {
                        @Override
                        public void onNext(List<Favorite> list) {
                            FavoriteLog.debug(TAG, "call:[getFavoriteByFavoriteType] next " + " call size==" + list.size());
                            for (Favorite favorite : list) {
                                // Only favorites for which checkFavoriteImagePath returns true are
                                // written back; the cast holds because initFavorite creates
                                // mFavorite as a FavoriteDataImpl.
                                if (((FavoriteDataImpl)mFavorite).checkFavoriteImagePath(favorite)) {
                                    mFavorite.updateFavorite(favorite);
                                }
                            }
                        }
                        @Override
                        public void onCompleted() {
                            // The help entry's title is refreshed after the pages have been
                            // scanned, so both jobs run on the same worker chain.
                            updateFavoriteHelp();
                        }
                        @Override
                        public void onError(Throwable e) {
                            // A failing page query ends the stream here, yet the help refresh
                            // still runs, so it does not depend on the scan succeeding.
                            FavoriteLog.error(TAG, e.getMessage());
                            updateFavoriteHelp();
                        }
                    });
                }
            });
        } else {
            HeavyWorker.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    updateFavoriteHelp();
                }
            });
        }
    }

    /**
     * Sets the first help favorite's title to the localized how-to-use string, once: the
     * updateFavoriteHelp flag is checked first and written only when the update observable emits.
     * A null or empty help list leaves the flag false, so the attempt repeats on the next start.
     */
    private void updateFavoriteHelp() {
        if (mRxFavorite != null) {
            boolean result = PrefsBridge.getInstance().getBooleanFrom("updateFavoriteHelp", false, "initialization");
            if (result) {
                FavoriteLog.debug(TAG, "Favorite is update");
                return;
            }
            // 帮助内容的更新
            mRxFavorite.getHelpFavorites()
                    .subscribe(new Action1<List<Favorite>>() {
                        @Override
                        public void call(List<Favorite> favoriteEntities) {
                            if (favoriteEntities != null && favoriteEntities.size() > 0) {
                                // Only the first help entry is retitled; any others returned are
                                // left unchanged.
                                Favorite helpFav = favoriteEntities.get(0);
                                helpFav.setTitle(getInstance().getApplication().getString(
                                        com.vivo.favorite.datapersistence.R.string.str_how_to_use_favorite));
                                mRxFavorite.updateFavorite(helpFav)
                                        .subscribe(new Action1<Void>() {
                                            @Override
                                            public void call(Void aVoid) {
                                                PrefsBridge.getInstance().putBooleanTo("updateFavoriteHelp",
                                                        true, "initialization");
                                                FavoriteLog.debug(TAG, "updateFavoriteHelp success");
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                FavoriteLog.error(TAG, "updateFavoriteHelp fail " + throwable.getMessage());
                                            }
                                        });
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            FavoriteLog.error(TAG, "Throwable", throwable);
                        }
                    });
        }
    }

    /***
     * 更新收藏夹图片数据
     */
    private void updateImageDataLevel() {
        // Once the updateFavoriteLevel flag is true, the whole pass is skipped on later starts.
        boolean result = PrefsBridge.getInstance().getBooleanFrom("updateFavoriteLevel", false, "initialization");
        if (result) {
            FavoriteLog.debug(TAG, "Favorite is update");
            return;
        }
        // Reads all favorites on the HeavyWorker thread in pages of 500, with the page count
        // derived as in checkOldData.
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                long allCount = (long) mFavorite.getAllFavoritesCount();
                FavoriteLog.debug(TAG, "all favorite count = " + allCount);
                long pageCount = allCount % 500 != 0 ? allCount / 500 + 1 : allCount / 500;
                Observable.range(0, (int) pageCount)
                        .flatMap(new Func1<Integer, Observable<List<Favorite>>>() {
                            @Override
                            public Observable<List<Favorite>> call(Integer page) {
                                return Observable.just(mFavorite.getFavoritesPage(page, 500,
                                        null));
                            }
                        }).subscribe(new Action1<List<Favorite>>() {
                    @Override
                    public void call(List<Favorite> items) {
                        if (items != null && items.size() > 0) {
                            for (Favorite favorite : items) {
                                // Classification 1 gets level S4 and is written only when its
                                // level differs; every other favorite is set to S2 and written
                                // unconditionally, even if it already holds S2.
                                if (favorite.getClassification() == 1) {
                                    if (!TextUtils.equals(favorite.getDataLevel(), "S4")) {
                                        favorite.setDataLevel("S4");
                                        mFavorite.updateFavorite(favorite);
                                    }
                                } else {
                                    favorite.setDataLevel("S2");
                                    mFavorite.updateFavorite(favorite);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error stops the stream before the completion action, so the done flag
                        // stays false and the whole pass runs again on the next start.
                        FavoriteLog.error(TAG, "updateFavoriteDataLevel fail " + throwable.getMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // The done flag is written once, after every page has finished.
                        FavoriteLog.debug(TAG, "updateFavoriteDataLevel success");
                        PrefsBridge.getInstance().putBooleanTo("updateFavoriteLevel", true, "initialization");
                    }
                });
            }
        });
    }

    /**
     * Reads the http.agent system property lazily on first use. DEFAULT_AGENT is used only when
     * reading throws; if the property is absent, mUserAgent stays null, null is returned, and the
     * next call tries again.
     */
    public String userAgent() {
        if (TextUtils.isEmpty(mUserAgent)) {
            initUserAgent();
        }
        return mUserAgent;
    }

    /**
     * This and the getters below return null until onCreate has run in the favorite process.
     */
    public PackageDataImpl getPackage() {
        return mPackage;
    }

    public IPackage<Observable<List<Package>>, Observable<Void>> getRxPackage() {
        return mRxPackage;
    }

    public IFavoriteManager<List<Favorite>, Void> getFavoriteImplMgr() {
        return mFavoriteImplMgr;
    }

    public IFavoriteManager<Observable<List<Favorite>>, Observable<Void>> getRxFavoriteImplMgr() {
        return mRxFavoriteImplMgr;
    }

    public IFavorite<List<Favorite>, List<Label>, Long, Void> getFavorite() {
        return mFavorite;
    }

    public IFavorite<Observable<List<Favorite>>, Observable<List<Label>>, Observable<Long>,
            Observable<Void>> getRxFavorite() {
        return mRxFavorite;
    }
}
