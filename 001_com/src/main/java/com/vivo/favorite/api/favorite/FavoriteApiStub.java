/*
 * Serves the favorite service to remote callers. The constructor builds an IFavoriteServer.Stub in
 * which every method passes its arguments straight to FavoriteApiImpl and returns that result. It
 * also builds a FavoriteApiKot from the same context. getStub picks one of the two binders using
 * mUserOldVersion. That field is private, starts true and is never assigned anywhere else in the
 * class, so getStub returns FavoriteApiKot's binder and the forwarding stub is built but not
 * handed out.
 */
package com.vivo.favorite.api.favorite;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.favorite.api.IStub;
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback;
import com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2;
import com.vivo.favorite.services.IFavoriteRemoteCallback;
import com.vivo.favorite.services.IFavoriteRemoteCallback2;
import com.vivo.favorite.services.IFavoriteServer;

public class FavoriteApiStub implements IStub{

    /**
     * Final binder whose methods delegate to mFavoriteApiImpl, reading the field at call time
     * rather than capturing a copy.
     */
    private final IFavoriteServer .Stub mStub;
    /**
     * Target of every forwarded call on mStub.
     */
    private FavoriteApiImpl mFavoriteApiImpl;
    /**
     * Source of the binder that getStub returns while mUserOldVersion is true.
     */
    private FavoriteApiKot mFavoriteApiKot;
    /**
     * Chooses between the two binders in getStub, where true selects FavoriteApiKot.
     */
    private boolean mUserOldVersion = true;

    public FavoriteApiStub(Context context) {
        // The anonymous stub is created before mFavoriteApiImpl is assigned below. This works
        // because the methods dereference the field only when a call arrives, and no caller can
        // reach the binder before getStub runs after construction.
        this.mStub = new IFavoriteServer.Stub() {
            @Override
            public boolean isFavoriteExists(String packageName) throws RemoteException {
                // The parameter named packageName is passed through as the URL that
                // FavoriteApiImpl looks up.
                return mFavoriteApiImpl.isFavoriteExists(packageName);
            }

            @Override
            public boolean isFavoriteClosed() throws RemoteException {
                return mFavoriteApiImpl.isFavoriteClosed();
            }

            @Override
            public void saveFavorite(String articleInfo, final IFavoriteRemoteCallback callback, long id) throws RemoteException {
                // Callbacks cross the binder as proxies, and replies to the caller depend on
                // FavoriteApiImpl invoking them.
                mFavoriteApiImpl.saveFavorite(articleInfo,callback,id);
            }

            @Override
            public void saveFavorite2(String articleInfo, IFavoriteRemoteCallback2 callback, long id) throws RemoteException {
                mFavoriteApiImpl.saveFavorite2(articleInfo, callback, id);
            }


            @Override
            public void grabFavoriteByVTouch(IFavoriteGrabFavoriteCallback2 callback) throws RemoteException {
                mFavoriteApiImpl.grabFavoriteByVTouch(callback);
            }

            @Override
            public void saveFavoriteByVTouch(String articleInfo, IFavoriteRemoteCallback2 callback, long id) throws RemoteException {
                mFavoriteApiImpl.saveFavoriteByVTouch(articleInfo, callback, id);
            }

            @Override
            public void grabFavorite(final IFavoriteGrabFavoriteCallback callback, boolean isSync,
                                     long id)
                    throws RemoteException {
                mFavoriteApiImpl.grabFavorite(callback, isSync, id);
            }

            @Override
            public void grabFavorite2(final IFavoriteGrabFavoriteCallback2 callback) throws RemoteException {
                mFavoriteApiImpl.grabFavorite2(callback);
            }

            @Override
            public void cancelGrabFavorite2(final IFavoriteGrabFavoriteCallback2 callback) throws RemoteException {
                mFavoriteApiImpl.cancelGrabFavorite2(callback);
            }

            @Override
            public void cancelGrabFavorite(final IFavoriteGrabFavoriteCallback callback) throws RemoteException {
                mFavoriteApiImpl.cancelGrabFavorite(callback);
            }

            @Override
            public void deleteFavoriteByMd5(String article_id, IFavoriteRemoteCallback2 callback, long callTime) throws RemoteException {
                mFavoriteApiImpl.deleteFavoriteByMd5(article_id, callback, callTime);
            }

            @Override
            public void deleteFavorite(String article_id, IFavoriteRemoteCallback2 callback, long callTime) throws RemoteException {
                mFavoriteApiImpl.deleteFavorite(article_id, callback, callTime);
            }

            @Override
            public void startScrollShotSaveFavorite() throws RemoteException {
                mFavoriteApiImpl.startScrollShotSaveFavorite();
            }

            @Override
            public void startScrollShotByVTouch() throws RemoteException {
                mFavoriteApiImpl.startScrollShotByVTouch();
            }


        };
        // The implementation must be assigned before getStub exposes mStub, or a forwarded call
        // would hit a null field.
        mFavoriteApiImpl = new FavoriteApiImpl(context);
        // Built in the same constructor so that getStub always has a binder to return.
        mFavoriteApiKot = new FavoriteApiKot(context);
    }

    @Override
    public IBinder getStub() {
        // With the flag at its initial true, the FavoriteApiKot binder is the one returned, and
        // mStub is reached only if the flag were false.
        return mUserOldVersion ? mFavoriteApiKot.getIBinder() : mStub;
    }
}
