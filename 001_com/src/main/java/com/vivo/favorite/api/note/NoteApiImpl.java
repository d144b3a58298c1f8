/*
 * Gathers a favorites summary into a NoteExport and sends it to a remote callback. A caller flag
 * set from outside gates the whole export. getNoteExport checks the callback and the flag
 * synchronously, then starts an RxJava chain that runs its stages in sequence. The chain counts
 * all favorites, takes the creation time of the newest one, and picks the recently read favorites
 * or, failing that, the help favorites. The final stage runs on the HeavyWorker looper, turns the
 * first picked favorite into the exported list, adds counters read from preferences, and calls the
 * callback. Because the chain runs asynchronously, the flag matters only at the moment
 * getNoteExport is called.
 */
package com.vivo.favorite.api.note;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.export.FavoriteBeanExport;
import com.vivo.favorite.export.FavoriteNoteCallback;
import com.vivo.favorite.export.NoteExport;
import com.vivo.favorite.export.R;

import request.HeavyWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.PackageUtils;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.FavoriteLog;

import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;

import rx.functions.Action1;
import rx.functions.Func1;

public class NoteApiImpl implements NoteApi {
    private static final String TAG = "NoteApiImpl";

    /**
     * Used to look up app labels and to load the clipboard string resource.
     */
    private Context mContext;
    private static final String NOTE_PACKAGE = "com.android.notes";
    /**
     * Defaults to false, so every export is refused unless setmIsWhiteListCaller(true) has been
     * called first.
     */
    private boolean mIsWhiteListCaller = false;

    NoteApiImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Performs no signature check of its own and only reports the flag that NoteApiStub set.
     */
    private boolean checkSignature() {
        return mIsWhiteListCaller;
    }

    /**
     * NoteApiStub sets this to true just before an export and back to false right after.
     */
    protected void setmIsWhiteListCaller(boolean isWhiteListCaller) {
        this.mIsWhiteListCaller = isWhiteListCaller;
    }

    @Override
    public void getNoteExport(FavoriteNoteCallback noteCallback, boolean isDelay) {
        // A null callback or an unset flag ends the call after logging, and the caller never
        // receives a reply.
        if (noteCallback == null || !checkSignature()){
            FavoriteLog.warn(TAG, "callback is " + noteCallback);
            return;
        }
        // One shared NoteExport instance that each stage below fills in turn before the subscriber
        // sends it.
        final NoteExport noteExport = new NoteExport();
        // When isDelay is true the chain waits 500 ms before the count query, otherwise 0 ms. The
        // work is then subscribed and observed on the HeavyWorker looper.
        Observable.just(1).delay(isDelay ? 500 : 0, TimeUnit.MILLISECONDS).flatMap(new Func1<Integer, Observable<Long>>() {
            @Override public Observable<Long> call(Integer integer) {
                //获取收藏数量
                return DataApplication.getInstance().getRxFavorite().getAllFavoritesCount();
            }
        }).flatMap(new Func1<Long, Observable<List<Favorite>>>() {
            @Override public Observable<List<Favorite>> call(Long aLong) {
                // The count is narrowed with intValue, so a value above Integer.MAX_VALUE would
                // wrap.
                noteExport.setFavTotalCount(aLong.intValue());
                FavoriteLog.debug(TAG,"favTotalCount = "+ aLong);
                return DataApplication.getInstance().getRxFavorite().getNewFavorites();
            }
        }).flatMap(new Func1<List<Favorite>, Observable<List<Favorite>>>() {
            @Override public Observable<List<Favorite>> call(List<Favorite> favorites) {
                //最新一条收藏
                if (favorites != null && favorites.size() > 0) {
                    noteExport.setFavNewTime(favorites.get(0).getCreateTimeDes());
                }
                return DataApplication.getInstance().getRxFavorite().getRecentReadFavorites();
            }
        }).flatMap(new Func1<List<Favorite>, Observable<List<Favorite>>>() {
            @Override public Observable<List<Favorite>> call(List<Favorite> favorites) {
                // The recent-read list is kept only when it is non-empty and its first entry has a
                // non-zero read time. Otherwise the help favorites are emitted instead.
                if (favorites != null && favorites.size() > 0 && favorites.get(0).getReadTimeNew() != 0) {
                    return Observable.just(favorites);
                }
                return DataApplication.getInstance().getRxFavorite().getHelpFavorites();
            }
        }).subscribeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                .observeOn(AndroidSchedulers.from(HeavyWorker.getInstance().getLooper()))
                .subscribe(new Action1<List<Favorite>>() {
                    @Override public void call(List<Favorite> favorites) {

                        // The exported list ends up with zero or one element, because only the
                        // first favorite is converted.
                        ArrayList<FavoriteBeanExport> objects = new ArrayList<>();
                        if (favorites != null && favorites.size() > 0) {
                            Favorite favorite = favorites.get(0);
                            if (favorite != null) {
                                // The stored label wins, and a null label falls back to the app
                                // label looked up from the package name.
                                String packageLabel = favorite.getPackageLabel() == null ?
                                        PackageUtils.getAppLabel(mContext, favorite.getPackageName()) : favorite.getPackageLabel();
                                // Clipboard entries always show the clipboard string resource,
                                // whatever label was found above.
                                if (TextUtils.equals(favorite.getPackageName(), "com.android.clipboard")) {
                                    packageLabel = mContext.getString(R.string.str_clipboard);
                                }
                                String title = favorite.getTitle();
                                String imageUri = favorite.getImageUri();
                                // Classification 1 maps to 0 and any other classification maps to
                                // 1. Type 4 then overrides both to 2, so a favorite with
                                // classification 1 and type 4 exports 2.
                                int listenType = favorite.getClassification() == 1 ? 0 : 1;
                                if (favorite.getType() == 4) {
                                    listenType = 2;
                                }
                                objects.add(new FavoriteBeanExport(favorite.getCreateTime(), title, packageLabel,
                                        favorite.getCreateTimeDes(), listenType, imageUri));
                                FavoriteLog.debug(TAG, "FavoriteBeanExport: " + " title = " + title + " packageLabel = "
                                        + packageLabel + " createTime = " + favorite.getCreateTimeDes() + " type = "
                                        + listenType + " id = " + favorite.getCreateTime());
                            }
                        }
                        // The list is set even when empty, so the receiver gets an empty list
                        // rather than none.
                        noteExport.setRecentFavList(objects);
                        // The new-favorite count and use time come from preferences, not from the
                        // queries above.
                        int newFavoriteCount = FavoriteSwitchPrefsUtil.getNewFavoriteCount();
                        noteExport.setFavNewCount(newFavoriteCount);
                        FavoriteLog.debug(TAG,"newFavoriteCount = "+ newFavoriteCount);

                        long favoriteUseTime = FavoriteSwitchPrefsUtil.getFavoriteUseTime();
                        noteExport.setFavUseTime(favoriteUseTime);
                        FavoriteLog.debug(TAG,"FavoriteUseTime = "+ favoriteUseTime);
                        try {
                            // Runs on the HeavyWorker looper thread, and a RemoteException from a
                            // vanished caller is only logged.
                            noteCallback.onNoteExport(noteExport);
                        } catch (RemoteException e) {
                            FavoriteLog.error(TAG, "RemoteException", e);
                        }
                    }
                }, new Action1<Throwable>() {
                    // An error in any stage ends the chain here with a debug log, and the callback
                    // is not called.
                    @Override public void call(Throwable throwable) {
                        FavoriteLog.debug(TAG, "getNoteExport, throwable is " + throwable);
                    }
                });
    }
}
