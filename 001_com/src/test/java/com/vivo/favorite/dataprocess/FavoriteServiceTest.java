package com.vivo.favorite.dataprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.event.RawFavorite;
import com.vivo.favorite.favoriteprocess.ConstructRawFavorite;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util.FavoriteSwitchPrefsUtil;
import favorite.data.DataProvider;

/**
 * The saved-item store behind the "vivo.favorite.data.picker" service: the action resolves to
 * DataProcessService, and an item saved through the binder it gives (taken the way
 * DataAccessManager takes it) is read back through the same binder. The store refuses the main
 * thread, so the calls run on a worker, as binder calls do.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteServiceTest {

    @Test
    public void savedFavoriteIsReadBackThroughTheBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull("the application's DataApplication component started", DataApplication.getInstance());

        Intent bindIntent = new Intent("vivo.favorite.data.picker").setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveService(bindIntent, 0);
        assertNotNull(resolved);
        assertEquals(DataProcessService.class.getName(), resolved.serviceInfo.name);

        IBinder binder = Robolectric.buildService(DataProcessService.class, bindIntent).create().get().onBind(bindIntent);
        final DataProvider provider = DataProvider.Stub.asInterface(binder);
        final long createTime = 1765700000123L;

        ExecutorService binderThread = Executors.newSingleThreadExecutor();
        try {
            List<FavoriteEntity> read = binderThread.submit(() -> {
                FavoriteEntity entity = new FavoriteEntity("Saved page", "https://example.org/a", createTime);
                entity.setCreateTime(createTime);
                entity.setPackageName("com.example.reader");
                entity.setClassification(0);
                provider.saveFavorite(entity);
                return provider.getFavoriteByCreateTime(createTime);
            }).get(30, TimeUnit.SECONDS);

            assertEquals(1, read.size());
            assertEquals("Saved page", read.get(0).getTitle());
            assertEquals("https://example.org/a", read.get(0).getUrl());
            assertEquals("com.example.reader", read.get(0).getPackageName());
        } finally {
            binderThread.shutdownNow();
        }
    }

    /** Renaming label "b" to "d" on a favorite labelled "b:ab:c" leaves its label "ab" as it was. */
    @Test
    public void renamingALabelKeepsTheFavoritesOtherLabels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bindIntent = new Intent("vivo.favorite.data.picker").setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(DataProcessService.class, bindIntent).create().get().onBind(bindIntent);
        final DataProvider provider = DataProvider.Stub.asInterface(binder);
        final long createTime = 1765700000456L;

        ExecutorService binderThread = Executors.newSingleThreadExecutor();
        try {
            List<FavoriteEntity> read = binderThread.submit(() -> {
                provider.addNewLabel("b");
                provider.addNewLabel("ab");
                provider.addNewLabel("c");
                FavoriteEntity entity = new FavoriteEntity("Labelled page", "https://example.org/b", createTime);
                entity.setCreateTime(createTime);
                entity.setClassification(0);
                entity.setLabel("b:ab:c");
                provider.saveFavorite(entity);
                provider.renameLabel(provider.getLabelByName("b").get(0), "d");
                return provider.getFavoriteByCreateTime(createTime);
            }).get(30, TimeUnit.SECONDS);

            assertEquals(1, read.size());
            assertEquals("d:ab:c", read.get(0).getLabel());
        } finally {
            binderThread.shutdownNow();
        }
    }

    /** An image favorite saved without a url is gone once it is deleted. */
    @Test
    public void deletedImageFavoriteWithoutUrlIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bindIntent = new Intent("vivo.favorite.data.picker").setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(DataProcessService.class, bindIntent).create().get().onBind(bindIntent);
        final DataProvider provider = DataProvider.Stub.asInterface(binder);
        final long createTime = 1765700000789L;

        ExecutorService binderThread = Executors.newSingleThreadExecutor();
        try {
            List<FavoriteEntity> read = binderThread.submit(() -> {
                FavoriteEntity entity = new FavoriteEntity("Saved picture", null, createTime);
                entity.setCreateTime(createTime);
                entity.setClassification(1);
                provider.saveFavorite(entity);
                provider.deleteFavoriteAll(provider.getFavoriteByCreateTime(createTime).get(0));
                return provider.getFavoriteByCreateTime(createTime);
            }).get(30, TimeUnit.SECONDS);

            assertEquals(0, read.size());
        } finally {
            binderThread.shutdownNow();
        }
    }

    /** A page that can't be fetched on Wi-Fi is not reported as cached (no "cached" event, 4, is posted). */
    @Test
    public void failedCachingIsNotReportedAsCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        FavoriteSwitchPrefsUtil.enableFavorite();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<Integer> posted = new ArrayList<>();
        RxBus.getInstance().register(new Object() { @RxBus.Subscribe void on(RawFavorite e) { posted.add(e.opration); } });
        Favorite favorite = new Favorite("Unreachable page", "http://127.0.0.1:1/a", 1765700000999L);
        new ConstructRawFavorite(app, new RawFavorite(3, favorite, "com.example.reader"), favorite).process();
        for (int i = 0; i < 100 && favorite.getCacheState() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, favorite.getCacheState());
        assertEquals("[]", posted.toString());
    }
}
