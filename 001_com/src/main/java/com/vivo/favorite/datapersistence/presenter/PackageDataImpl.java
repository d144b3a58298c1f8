/*
 * Wraps the generated PackageDao from the DaoSession to clear, list, look up by name and
 * bulk-insert Package rows. Each public method first runs the thread check, then makes one DAO
 * call inside its own try block.
 */
package com.vivo.favorite.datapersistence.presenter;

import android.os.Looper;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.IPackage;
import com.vivo.favorite.datapersistence.db.PackageDao;
import com.vivo.favorite.exception.FavoriteDataException;

import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteLog;

import app.favorite.dao.DaoSession;

/**
 * Database access for packages. Every method rejects the main thread. DAO exceptions on reads and
 * clearing are only logged and give null or an empty list; a failed save is logged and thrown.
 */
public class PackageDataImpl implements IPackage<List<com.vivo.favorite.datapersistence.model.Package>, Void> {

    private static final String TAG = "PackageDataImpl";

    private PackageDao mPackageDao;

    public PackageDataImpl(DataApplication application, DaoSession daoSession){
        mPackageDao = daoSession.getPackageDao();
    }

    /**
     * Compares the main Looper's thread with the current one and throws FavoriteDataException;
     * since it runs before each try block, this exception always reaches the caller instead of
     * being logged.
     */
    private void checkThread() {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new FavoriteDataException("Method may be called only in work thread,but you called in main thread!");
        }
    }

    @Override
    public Void clearPackages() {
        checkThread();
        try {
            mPackageDao.deleteAll();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "clearPackages", e);
        }

        return  null;
    }

    @Override
    public List<com.vivo.favorite.datapersistence.model.Package> getAllPackages() {
        checkThread();
        try {
            // loadAll returns every row; only on an exception does the caller get a new empty list
            // instead.
            return mPackageDao.loadAll();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getAllPackages", e);
        }
        return new ArrayList<>();
    }

    @Override
    public List<com.vivo.favorite.datapersistence.model.Package> getPackagesByName(String packageName) {
        checkThread();
        try {
            // eq builds an exact equality condition on the package name column, so every row with
            // that name is returned and a differently cased name matches nothing.
            return mPackageDao
                    .queryBuilder()
                    .where(PackageDao.Properties.PackageName.eq( packageName))
                    .build()
                    .list();
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getPackagesByName", e);
        }
        return new ArrayList<>();
    }

    @Override
    public Void savePackages(List<com.vivo.favorite.datapersistence.model.Package> packageDatas) {

        checkThread();
        try {
            // A failure is logged and then thrown to the caller.
            mPackageDao.insertInTx(packageDatas);
        } catch (Exception e) {
            FavoriteLog.error(TAG, "savePackages", e);
            // Only this message reaches the caller; the DAO's exception is recorded in the log,
            // not attached to the thrown one.
            throw new FavoriteDataException("savePackages failed");
        }
        return null;
    }
}
