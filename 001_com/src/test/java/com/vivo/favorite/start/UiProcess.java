package com.vivo.favorite.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.model.FavoriteEntity;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import favorite.data.DataProvider;

/**
 * Plays the app's UI process (com.vivo.favorite:ui) for the tests of its screens, as AppStart does: the system starts
 * the process and the application's components set up what it needs; the data provider (vivo.favorite.data) keeps
 * answering in the main process that runs it, and so does the data service the screens bind by its action. Robolectric runs one process, named after the package.
 */
public final class UiProcess {

    public static final String MAIN = "com.vivo.favorite";
    public static final String UI = "com.vivo.favorite:ui";

    private UiProcess() {
    }

    private static IBinder data;
    private static final ExecutorService BINDER_THREADS = Executors.newCachedThreadPool();

    public static void start() {
        startMain();
        startProcess(UI);
    }

    /** The main process, which Robolectric has started: the phone has the app as a system app signed with the platform key. */
    public static void startMain() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.signatures = new Signature[] {new Signature(AppStart.PLATFORM_KEY)};
        own.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        createProviders(app);
        data = bindByAction(app, "vivo.favorite.data.picker");
        dataInMainProcess();
        settle();
    }

    /** The system starts a new process: it has none of the other processes' application instances, and the application's components set up what it needs. */
    public static void startProcess(String processName) {
        ReflectionHelpers.setStaticField(com.vivo.favorite.UIApplication.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.vivo.favorite.collect.UIApplication.class, "sInstance", null);
        setProcess(processName);
        for (ComponentApplication component : StitcherHelper.getComponents()) {
            component.onCreate();
        }
    }

    /** The system's part at the main process's start: its content providers are created (Robolectric creates them on first use). */
    private static void createProviders(Application app) {
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (info.processName == null || info.processName.equals(app.getPackageName())) {
                    try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(info.authority.split(";")[0])) {
                        client.getLocalContentProvider();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Saves an item through the app's data service, as the app's other parts do. */
    public static void save(FavoriteEntity entity) throws Exception {
        DataProvider provider = DataProvider.Stub.asInterface(data);
        Executors.newSingleThreadExecutor().submit(() -> {
            provider.saveFavorite(entity);
            return null;
        }).get(30, TimeUnit.SECONDS);
    }

    /** Removes every saved item through the app's data service. */
    public static void clearFavorites() throws Exception {
        DataProvider provider = DataProvider.Stub.asInterface(data);
        Executors.newSingleThreadExecutor().submit(() -> {
            provider.clearFavoritesAll();
            return null;
        }).get(30, TimeUnit.SECONDS);
    }

    /** Lets a second pass on the main thread while the workers run. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The system's part: a bind by action reaches the service the manifest names for it, which runs in the main process. */
    @SuppressWarnings("unchecked")
    private static IBinder bindByAction(Application app, String action) {
        try {
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            IBinder target = Robolectric.buildService(type, intent).create().get().onBind(intent);
            IBinder binder = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) throws RemoteException {
                    String caller = setProcess(MAIN);
                    try {
                        // Another process's call is served on a binder thread of the main process while the caller waits.
                        return MAIN.equals(caller) ? target.transact(code, in, reply, flags)
                                : BINDER_THREADS.submit(() -> target.transact(code, in, reply, flags)).get();
                    } catch (InterruptedException | ExecutionException e) {
                        if (e.getCause() instanceof RuntimeException) {
                            throw (RuntimeException) e.getCause();
                        }
                        throw new RemoteException(e.toString());
                    } finally {
                        setProcess(caller);
                    }
                }
            };
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
            return binder;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the name ActivityThread.currentProcessName() answers; returns the one before. */
    public static String setProcess(String processName) {
        Object bound = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mBoundApplication");
        String before = ReflectionHelpers.getField(bound, "processName");
        ReflectionHelpers.setField(bound, "processName", processName);
        return before;
    }

    private static void dataInMainProcess() {
        String authority = "vivo.favorite.data";
        ContentProvider target;
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(authority)) {
            target = client.getLocalContentProvider();
        }
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            private <T> T in(Callable<T> call) {
                String caller = setProcess(MAIN);
                try {
                    return call.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    setProcess(caller);
                }
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                return in(() -> target.call(method, arg, extras));
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return in(() -> target.query(uri, projection, selection, args, order));
            }

            @Override
            public String getType(Uri uri) {
                return in(() -> target.getType(uri));
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return in(() -> target.insert(uri, values));
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return in(() -> target.delete(uri, selection, args));
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return in(() -> target.update(uri, values, selection, args));
            }
        });
    }
}
