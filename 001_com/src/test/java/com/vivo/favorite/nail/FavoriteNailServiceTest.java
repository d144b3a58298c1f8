package com.vivo.favorite.nail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.model.EvteTraEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The nail process (com.vivo.favorite:nail) keeps the nail history; the app's other processes bind
 * "vivo.favorite.nail.picker" and save, mark and read the history through the binder it returns.
 */
@RunWith(RobolectricTestRunner.class)
@Category(UiProcess.class)
public class FavoriteNailServiceTest {

    private static <T> T worker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get(30, TimeUnit.SECONDS);
    }

    @Test
    public void historySavedThroughTheBinderComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system starts the nail process: the application's components set it up.
        UiProcess.setProcess("com.vivo.favorite:nail");
        for (ComponentApplication component : StitcherHelper.getComponents()) {
            if (component instanceof FavoriteNailApplication) {
                component.onCreate();
            }
        }

        Intent intent = new Intent("vivo.favorite.nail.picker").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertEquals(FavoriteNailService.class.getName(), info.serviceInfo.name);
        IBinder service = Robolectric.buildService(FavoriteNailService.class, intent).create().get().onBind(intent);
        // Seen from another process: every call crosses as parcels.
        NailProvider provider = NailProvider.NailProviderStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });

        worker(() -> {
            provider.deleteAllNailHistories();
            return null;
        });
        // A history entry keeps the id of the nail it was made from.
        EvteTraEntity older = new EvteTraEntity(11L, "Older page", "https://example.org/old", "Reader",
                "com.example.reader", null, 1, 0L, 0, 1000L, 0, 0, 0);
        EvteTraEntity newer = new EvteTraEntity(12L, "Newer page", "https://example.org/new", "Reader",
                "com.example.reader", null, 1, 0L, 0, 2000L, 0, 0, 0);
        assertEquals(11L, (long) worker(() -> provider.saveEvteTra(older)));
        assertEquals(12L, (long) worker(() -> provider.saveEvteTra(newer)));

        List<EvteTraEntity> all = worker(provider::getAllNailHistories);
        assertEquals(2, all.size());
        assertEquals("Newer page", all.get(0).getTitle());
        assertEquals("Older page", all.get(1).getTitle());

        worker(() -> {
            provider.updateEvteTraIsAddFavoriteByUrl("https://example.org/old", 1);
            return null;
        });
        List<EvteTraEntity> marked = worker(() -> provider.getNailHistoriesByCreateId(11L));
        assertEquals(1, marked.size());
        assertEquals(1, marked.get(0).getIsAddFavorite());

        worker(() -> {
            provider.deleteAllNailHistories();
            return null;
        });
        assertTrue(worker(provider::getAllNailHistories).isEmpty());
    }
}
