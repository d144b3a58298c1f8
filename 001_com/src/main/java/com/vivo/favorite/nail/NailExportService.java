/*
 * Exposes the nail to other processes through an INailExport binder whose methods act on the
 * manager held by FavoriteNailInstaller. Show and hide requests go out as NailShowEvent posts on
 * RxBus. Menu refreshes first check the favorite switch on an io thread and then run on the main
 * thread. The query methods read the manager directly and fall back to defaults when no manager
 * exists yet.
 */
package com.vivo.favorite.nail;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.nail.model.NailModel;
import com.vivo.favorite.sdk.rx.RxBus;

import rx.functions.Func1;

import options.Options;

import app.galteria.PrefsBridge;

import rx.Observable;

import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.FeatureUtils;

public class NailExportService extends Service {
    public NailExportService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same stub instance.
        return exportBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Binder calls arrive on binder threads, so each method here either posts work elsewhere or
     * reads state.
     */
    INailExport.NailExportStub exportBinder = new INailExport.NailExportStub() {
        @Override
        public void startNail() throws RemoteException {
            FavoriteLog.verbose("NailExportService", "openNail");
            // The first flag asks for the nail to show, and killNailProcess sends false; the
            // second flag is false in both.
            RxBus.getInstance().post(new NailShowEvent(true, false));
        }

        @Override
        public void exitProcess() throws RemoteException {
            // The preference is read on an io thread. When the switch is off, the value is
            // filtered out and nothing reaches the main thread; when it is on, refreshMenu
            // detaches the menu window.
            Observable.just(1).filter(new Func1<Integer, Boolean>() {
                @Override
                public Boolean call(Integer integer) {
                    return FavoriteSwitchPrefsUtil.isFavoriteEnabled();
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    FavoriteNailManager nailManager = FavoriteNailInstaller.getNailManager();
                    if (nailManager != null) {
                        nailManager.refreshMenu();
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                // Errors are only logged, and the remote call has already returned by then.
                @Override
                public void call(Throwable throwable) {
                    FavoriteLog.debug("NailExportService", "closeNailMenu, throwable is " + throwable);
                }
            });
        }

        @Override
        public void killNailProcess() throws RemoteException {
            FavoriteLog.verbose("NailExportService", "closeNail");
            RxBus.getInstance().post(new NailShowEvent(false, false));
        }

        @Override
        public boolean isNailEnabled() throws RemoteException {
            // Reports whether the menu is expanded, and false when no manager exists.
            boolean nailShowExpand = false;
            FavoriteNailManager nailManager = FavoriteNailInstaller.getNailManager();
            if (nailManager != null) {
                nailShowExpand = nailManager.isMenuExpanded();
            }
            return nailShowExpand;
        }

        @Override
        public NailModel getNailModel() throws RemoteException {
            FavoriteLog.verbose("NailExportService", "getNailStatusAndPosition");
            // When there is no manager, the NailModel is returned without any field set by this
            // method.
            NailModel nailModel = new NailModel();
            FavoriteNailManager nailManager = FavoriteNailInstaller.getNailManager();
            if (nailManager != null) {
                Options nailConfig = nailManager.getNailConfig();
                int width = nailConfig.getTop();
                // x places the ball against the far end of the short side. For example, a short
                // side of 1080 and a getTop value of 120 give x = 960.
                int offsetX = FeatureUtils.getShortSide() - width;
                nailModel.setX(offsetX);
                // The stored y is used when present; otherwise the default is getLeft plus the
                // status bar height.
                int offsetY = PrefsBridge.getInstance().getInt3("LAST_POSITION_Y", nailConfig.getLeft() + FeatureUtils.getStatusBarHeight());
                nailModel.setY(offsetY);
                nailModel.setWidth(width);
                // Width comes from getTop and height from getRight of the nail options.
                nailModel.setHeight(nailConfig.getRight());
                nailModel.setNailShow(nailManager.isShowing());
            }
            return nailModel;
        }

        @Override
        public void refreshNails() throws RemoteException {
            // Same switch check and threading as exitProcess, but ends in openNailMenu, which
            // attaches the menu only when the store has items.
            Observable.just(1).filter(new Func1<Integer, Boolean>() {
                @Override
                public Boolean call(Integer integer) {
                    return FavoriteSwitchPrefsUtil.isFavoriteEnabled();
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    FavoriteNailManager nailManager = FavoriteNailInstaller.getNailManager();
                    if (nailManager != null) {
                        nailManager.openNailMenu();
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    FavoriteLog.debug("NailExportService", "openNailMenu, throwable is " + throwable);
                }
            });
        }
    };
}
