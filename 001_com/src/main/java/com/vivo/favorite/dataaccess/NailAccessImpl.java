/*
 * Forwards each nail-history operation to the NailProvider binder held by NailAccessManager. Every
 * method first calls NailAccessManager.checkIDataProvider, which can rebind and then blocks until
 * a provider connects. It stores the returned provider in mNailProvider and makes the remote call
 * only if that provider is non-null. A RemoteException is logged and swallowed, so a missing or
 * failed provider yields the method's fallback value rather than an exception.
 */
package com.vivo.favorite.dataaccess;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.nail.NailProvider;

import java.util.ArrayList;
import java.util.List;

import util.LogUtils;

public class NailAccessImpl implements INailAccess<List<EvteTraEntity>, Long, Void, List<NailEntity>> {
    private static final String TAG = "NailAccessImpl";

    /**
     * Starts null, because NailAccessManager builds this object before any connection exists. Each
     * call replaces it with the manager's provider at that moment.
     */
    private NailProvider mNailProvider;
    private Context mContext;

    NailAccessImpl(Context context, NailProvider nailProvider) {
        this.mContext = context;
        this.mNailProvider = nailProvider;
    }

    @Override
    public List<EvteTraEntity> getAllNailHistories() {
        try {
            // Blocks the calling thread while the service is connecting, so these methods belong
            // off the main thread. A null result means an overseas build or an interrupted wait.
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                return mNailProvider.getAllNailHistories();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getAllNailHistories, RemoteException = " + e);
        }
        // On failure this getter returns an empty list, while the other getters return null, so
        // callers must handle both.
        return new ArrayList<>();
    }

    @Override
    public List<EvteTraEntity> getNailHistoriesByCreateId(long createId) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                return mNailProvider.getNailHistoriesByCreateId(createId);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getNailHistoriesByCreateTime, RemoteException = " + e);
        }
        // Null when there is no provider or a RemoteException occurred.
        return null;
    }

    @Override
    public List<NailEntity> getNailsByCreateId(long createId) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                return mNailProvider.getNailEntities(createId);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "getNailsByCreateId, RemoteException = " + e);
        }
        return null;
    }

    @Override
    public Long saveEvteTra(EvteTraEntity entity) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                // The remote call's result is not used; this method returns null in every case.
                mNailProvider.saveEvteTra(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "saveEvteTra, RemoteException = " + e);
        }
        return null;
    }

    @Override
    public Void updateEvteTra(EvteTraEntity entity) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                mNailProvider.updateEvteTra(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "updateEvteTra, RemoteException = " + e);
        }
        // Like the other write methods, returns null whether or not the provider was reached, so
        // callers cannot tell a skipped write from a completed one.
        return null;
    }

    @Override
    public Void updateNailHistories(List<EvteTraEntity> list) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                mNailProvider.updateNailHistories(list);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "updateNailHistories, RemoteException = " + e);
        }
        return null;
    }

    @Override
    public Void updateEvteTraIsAddFavoriteByCreateId(long createId, int isAddFavorite) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                // The flag value goes to the provider exactly as given; no range check happens on
                // this side.
                mNailProvider.updateEvteTraIsAddFavoriteByCreateId(createId, isAddFavorite);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "updateEvteTraIsAddFavoriteByCreateId, RemoteException = " + e);
        }
        return null;
    }

    @Override
    public Void updateEvteTraIsAddFavoriteByUrl(String url, int isAddFavorite) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                mNailProvider.updateEvteTraIsAddFavoriteByUrl(url, isAddFavorite);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "updateEvteTraIsAddFavoriteByUrl, RemoteException = " + e);
        }
        return null;
    }

    @Override
    public Void deleteNailHistories(List<EvteTraEntity> list) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                // The list goes to the provider as passed, including when it is empty.
                mNailProvider.deleteNailHistories(list);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteNailHistories, RemoteException = " + e);
        }
        return null;
    }

    @Override
    public Void deleteAllNailHistories() {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                mNailProvider.deleteAllNailHistories();
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteAllNailHistories, RemoteException = " + e);
        }
        return null;
    }

    @Override
    public Void deleteEvteTra(EvteTraEntity entity) {
        try {
            mNailProvider = NailAccessManager.checkIDataProvider(mContext, mNailProvider);
            if (mNailProvider != null) {
                mNailProvider.deleteEvteTra(entity);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "deleteEvteTra, RemoteException = " + e);
        }
        return null;
    }
}
