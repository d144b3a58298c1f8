/*
 * Forwards every favorite, label and package operation to a DataProvider and turns remote failures
 * into quiet fallback values. Each public method follows one pattern. First it passes the current
 * provider to DataAccessManager.checkIDataProvider and stores the result back in mDataProvider. It
 * then calls the same-named provider method only if that stored reference is non-null. A
 * RemoteException from either step is logged under TAG and swallowed, so callers never see it.
 * Writes return null as their Void result, while reads return the provider's result or a
 * per-method fallback of an empty ArrayList, 0L or null.
 */
package com.vivo.favorite.dataaccess;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.model.PackageEntity;

import java.util.ArrayList;
import java.util.List;

import util.LogUtils;

import favorite.data.DataProvider;

/**
 * The five type arguments fix the return types below: package lists, favorite lists, label lists,
 * Long for counts and for what saveLabel returns, and Void for every write, which is why each
 * write method ends with return null.
 */
public class DataAccessImpl implements
        IDataAccess<List<PackageEntity>, List<FavoriteEntity>, List<LabelEntity>, Long, Void> {
    /**
     * Prefix for every error log line; each message also names the method that failed and appends
     * the exception's string form.
     */
    private static final String TAG = "DataAccessImpl";
    /**
     * Kept only to hand to checkIDataProvider on each call; nothing else in this class reads it.
     */
    private Context mContext;
    /**
     * Not final: every method overwrites it with what checkIDataProvider returns before using it,
     * so a null result leaves it null until a later call gets a non-null value back.
     */
    private DataProvider mDataProvider;

    /**
     * Package-private, so only code in com.vivo.favorite.dataaccess can build one; neither
     * argument is checked here, and the provider is refreshed and null-checked inside each method
     * before any call.
     */
    DataAccessImpl(Context context, DataProvider dataProvider) {
        mContext = context;
        mDataProvider = dataProvider;
    }

    /**
     * Hands the entity straight to the provider without checking it; if the refreshed provider is
     * null the save is skipped with no log line, and the caller gets null either way, so success
     * and skip look the same.
     */
    @Override
    public Void saveFavorite(FavoriteEntity entity) {
        try {
            // Whatever checkIDataProvider returns replaces the field, so the next call starts from
            // this value rather than the one passed to the constructor.
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.saveFavorite(entity);
            }
        } catch (RemoteException e) {
            // Only RemoteException is caught here and in every method below; any other exception
            // thrown by the provider propagates to the caller.
            LogUtils.error(TAG, "saveFavorite, RemoteException = " + e);
        }
        return null;
    }

    /**
     * The whole list goes across in one provider call, so empty lists, duplicates and per-item
     * handling are left to the provider.
     */
    @Override
    public Void saveFavorites(List<FavoriteEntity> entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.saveFavorites(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "saveFavorites, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Forwards one entity to the provider's deleteFavoriteAll and returns null whether the call
     * ran, was skipped or threw.
     */
    @Override
    public Void deleteFavoriteAll(FavoriteEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteFavoriteAll(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteFavoriteAll, RemoteException = " + e);
        }
        return null;
    }

    /**
     * List form of deleteFavoriteAll; a RemoteException produces a single log line for the whole
     * list, with no record of which entries were handled.
     */
    @Override
    public Void deleteFavoritesAll(List<FavoriteEntity> entities) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteFavoritesAll(entities);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteFavoritesAll, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Same guarded pattern as saveFavorite, aimed at the provider's deleteFavorite; the entity is
     * not inspected before forwarding.
     */
    @Override
    public Void deleteFavorite(FavoriteEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteFavorite(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteFavorite, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Batch form of deleteFavorite; the list reference is passed through as given.
     */
    @Override
    public Void deleteFavorites(List<FavoriteEntity> entities) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteFavorites(entities);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteFavorites, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Takes no argument; with no provider nothing is cleared and nothing is logged, because
     * logging happens only inside the catch block.
     */
    @Override
    public Void clearFavorites() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.clearFavorites();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "clearFavorites, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Same shape as clearFavorites but calls the provider's clearFavoritesAll; the two wrappers
     * differ only in which provider method they reach.
     */
    @Override
    public Void clearFavoritesAll() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.clearFavoritesAll();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "clearFavoritesAll, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Forwards the entity unchanged to updateFavorite; a skipped or failed update still returns
     * null.
     */
    @Override
    public Void updateFavorite(FavoriteEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.updateFavorite(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "updateFavorite, RemoteException = " + e);
        }
        return null;
    }

    /**
     * List form of updateFavorite, sent in one provider call.
     */
    @Override
    public Void updateFavorites(List<FavoriteEntity> entities) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.updateFavorites(entities);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "updateFavorites, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Returns 0L both when the provider is missing and when the remote call throws, so callers
     * cannot tell those cases from an empty store; for example, a count taken while the provider
     * is unavailable reads as zero favorites.
     */
    @Override
    public Long getAllFavoritesCount() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                // Returning inside the try means the fallback at the end runs only when the
                // provider is null or the call threw.
                return mDataProvider.getAllFavoritesCount();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getAllFavoritesCount, RemoteException = " + e);
        }
        return 0L;
    }

    /**
     * On success the provider's list is returned as is; on failure a fresh empty ArrayList, so
     * failure paths need no null check before iterating.
     */
    @Override
    public List<FavoriteEntity> getAllFavoritesWithFilter() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getAllFavoritesWithFilter();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getAllFavoritesWithFilter, RemoteException = " + e);
        }
        // A new list is built on each failure rather than a shared one, so a caller that adds to
        // it affects no other result.
        return new ArrayList<>();
    }

    /**
     * Same list-query pattern; an empty list comes back when the provider is null or throws.
     */
    @Override
    public List<FavoriteEntity> getAllUnCachedFavorites() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getAllUnCachedFavorites();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getAllUnCachedFavorites, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * The url goes to the provider unchanged; no trimming, null check or normalising happens here.
     */
    @Override
    public List<FavoriteEntity> getFavoritesByUrl(String url) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoritesByUrl(url);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoritesByUrl, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * The title is forwarded as given; matching rules belong to the provider.
     */
    @Override
    public List<FavoriteEntity> getFavoritesByTitle(String title) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoritesByTitle(title);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoritesByTitle, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Label lookup by plain string; a missing provider and a label with no favorites both yield an
     * empty list.
     */
    @Override
    public List<FavoriteEntity> getFavoritesByLabel(String label) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoritesByLabel(label);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoritesByLabel, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Forwards packageName unchanged and returns the provider's list, or an empty one on failure.
     */
    @Override
    public List<FavoriteEntity> getFavoritesByPackageName(String packageName) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoritesByPackageName(packageName);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoritesByPackageName, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * The md5 string is passed through without checking its length or case.
     */
    @Override
    public List<FavoriteEntity> getFavoritesByMD5(String md5) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoritesByMD5(md5);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoritesByMD5, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns a list even though the key is a single timestamp, so several entries can come back
     * for one createTime.
     */
    @Override
    public List<FavoriteEntity> getFavoriteByCreateTime(long createTime) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoriteByCreateTime(createTime);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoriteByCreateTime, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Identical wrapper to getFavoriteByCreateTime apart from the provider method it calls; any
     * difference in filtering lives in the provider.
     */
    @Override
    public List<FavoriteEntity> getFavoriteByCreateTimeNoFilter(long createTime) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoriteByCreateTimeNoFilter(createTime);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoriteByCreateTimeNoFilter, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Takes an array of timestamps and forwards the same array reference; an empty or null array
     * is not special-cased here.
     */
    @Override
    public List<FavoriteEntity> getFavoriteIncludeDeletedByCreateTime(long[] createTime) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoriteIncludeDeletedByCreateTime(createTime);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoriteIncludeDeletedByCreateTime, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * pageSize, offset and classification reach the provider exactly as given, with no range
     * checks; for example pageSize 20 and offset 40 are sent as 20 and 40, and negative values are
     * not rejected.
     */
    @Override
    public List<FavoriteEntity> getFavoritesPage(
            int pageSize, int offset, int[] classification) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoritesPage(pageSize, offset, classification);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoritesPage, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * The classification array is forwarded unchanged; an empty list is the fallback.
     */
    @Override
    public List<FavoriteEntity> getFavoritesByClassification(int[] classification) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getFavoritesByClassification(classification);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getFavoritesByClassification, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Deletes by url string in a single provider call; returns null whether or not anything was
     * deleted.
     */
    @Override
    public Void deleteFavoriteByUrl(String url) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteFavoriteByUrl(url);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteFavoriteByUrl, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Deletes by a single timestamp; the long is forwarded unchanged.
     */
    @Override
    public Void deleteFavoriteByCreateTime(long createTime) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext,
                    mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteFavoriteByCreateTime(createTime);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteFavoriteByCreateTime, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Unlike getAllFavoritesCount, the fallback here is null, not 0L, so unboxing the result into
     * a long without a null check throws NullPointerException when the provider is missing or the
     * call fails.
     */
    @Override
    public Long getTodayFavoriteNumber() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getTodayFavoriteNumber();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getTodayFavoriteNumber, RemoteException = " + e);
        }
        // Reached only on the failure paths; a successful call has already returned.
        return null;
    }

    /**
     * Returns the provider's list, or a fresh empty list on failure.
     */
    @Override
    public List<FavoriteEntity> getNewFavorites() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getNewFavorites();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getNewFavorites, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Same list-query pattern as getNewFavorites.
     */
    @Override
    public List<FavoriteEntity> getRecentReadFavorites() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getRecentReadFavorites();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getRecentReadFavorites, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Same list-query pattern; with no provider the result is empty rather than null.
     */
    @Override
    public List<FavoriteEntity> getHelpFavorites() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getHelpFavorites();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getHelpFavorites, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * The only list query here whose fallback is null rather than an empty list, so callers must
     * null-check before iterating.
     */
    @Override
    public List<FavoriteEntity> searchByKeyword(String keyword) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.searchByKeyword(keyword);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "searchByKeyword, RemoteException = " + e);
        }
        // Null, not new ArrayList, is returned for both the missing-provider and the exception
        // case.
        return null;
    }

    /**
     * Returns the Long the provider gives for the saved label, and 0L when the provider is null or
     * the call throws.
     */
    @Override
    public Long saveLabel(LabelEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.saveLabel(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "saveLabel, RemoteException = " + e);
        }
        return 0L;
    }

    /**
     * Batch save in one provider call; unlike saveLabel it returns no value.
     */
    @Override
    public Void saveLabels(List<LabelEntity> entities) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.saveLabels(entities);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "saveLabels, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Forwards the label entity unchanged and returns null.
     */
    @Override
    public Void deleteLabel(LabelEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteLabel(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteLabel, RemoteException = " + e);
        }
        return null;
    }

    /**
     * List form of deleteLabel, sent as one call.
     */
    @Override
    public Void deleteLabels(List<LabelEntity> entities) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteLabels(entities);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteLabels, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Takes no argument; a missing provider means nothing is cleared and nothing is logged.
     */
    @Override
    public Void clearLabels() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.clearLabels();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "clearLabels, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Forwards the entity to updateLabel without checking it.
     */
    @Override
    public Void updateLabel(LabelEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.updateLabel(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "updateLabel, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Both the entity and newName go to the provider unchanged; empty or duplicate names are not
     * checked in this class.
     */
    @Override
    public Void renameLabel(LabelEntity entity, String newName) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.renameLabel(entity, newName);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "renameLabel, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Positions are forwarded as given; for example reSortLabels(3, 0) sends 3 and 0, and there is
     * no bounds check or shortcut for fromPos equal to toPos, so even a move to the same place
     * costs a provider call.
     */
    @Override
    public Void reSortLabels(int fromPos, int toPos) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.reSortLabels(fromPos, toPos);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "reSortLabels, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Returns a list, so more than one label can match a name; an empty list on failure.
     */
    @Override
    public List<LabelEntity> getLabelByName(String name) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getLabelByName(name);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getLabelByName, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the provider's full label list, or a fresh empty list.
     */
    @Override
    public List<LabelEntity> getAllLabels() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getAllLabels();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getAllLabels, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Takes a list of favorites and returns the provider's label list for them; the input list is
     * passed by reference, unchanged.
     */
    @Override
    public List<LabelEntity> getLabelsByFavorites(List<FavoriteEntity> favorites) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getLabelsByFavorites(favorites);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getLabelsByFavorites, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Creates a label from a bare name string; the name is not validated here.
     */
    @Override
    public Void addNewLabel(String name) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.addNewLabel(name);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "addNewLabel, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Keyed by the label's name string rather than a LabelEntity; returns null whatever the
     * outcome.
     */
    @Override
    public Void removeLabelFromAllFavorites(String name) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.removeLabelFromAllFavorites(name);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "removeLabelFromAllFavorites, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Both labels go across in one call with srcLabel first, so swapping the arguments swaps their
     * roles in the provider call.
     */
    @Override
    public Void mergeLabel(LabelEntity srcLabel, LabelEntity destLabel) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.mergeLabel(srcLabel, destLabel);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "mergeLabel, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Saves the whole package list in one provider call.
     */
    @Override
    public Void savePackages(List<PackageEntity> entities) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.savePackages(entities);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "savePackages, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Package lookup by name; an empty list is the fallback.
     */
    @Override
    public List<PackageEntity> getPackagesByName(String name) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getPackagesByName(name);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getPackagesByName, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns every package the provider gives, or a fresh empty list.
     */
    @Override
    public List<PackageEntity> getAllPackages() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getAllPackages();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getAllPackages, RemoteException = " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Clears packages through the provider; nothing happens and nothing is logged when the
     * provider is null.
     */
    @Override
    public Void clearPackages() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.clearPackages();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "clearPackages, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Forwards the entity to deleteScrollShotFavoritePic and returns null.
     */
    @Override
    public Void deleteScrollShotFavoritePic(FavoriteEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteScrollShotFavoritePic(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteScrollShotFavoritePic, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Same guarded pattern, calling deleteScrollShotFavorite; the two scroll-shot wrappers differ
     * only in the provider method called.
     */
    @Override
    public Void deleteScrollShotFavorite(FavoriteEntity entity) {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                mDataProvider.deleteScrollShotFavorite(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteScrollShotFavorite, RemoteException = " + e);
        }
        return null;
    }

    /**
     * Shares getTodayFavoriteNumber's null fallback, so the result needs a null check before
     * unboxing.
     */
    @Override
    public Long getTodayMusicNumber() {
        try {
            mDataProvider = DataAccessManager.checkIDataProvider(mContext, mDataProvider);
            if (mDataProvider != null) {
                return mDataProvider.getTodayMusicNumber();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getTodayMusicNumber, RemoteException = " + e);
        }
        // Null here covers both the missing-provider and the RemoteException case.
        return null;
    }
}
