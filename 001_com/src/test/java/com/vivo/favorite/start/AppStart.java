package com.vivo.favorite.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.favorite.base.stitcher.StitcherApplication;
import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.lifecycle.ComponentApplication;
import com.vivo.favorite.model.FavoriteEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import favorite.data.DataProvider;

/**
 * The app's start: Robolectric plays the phone. It creates the application the manifest names, does the system's part
 * of binding the app's data service by its action, starts the launcher's process, launches the manifest's launcher screen, prints the texts on it
 * and saves a screenshot under target/. Then it saves an item through the app's data service and starts the screen
 * again: the item is on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String HOME = "com.example.home";

    @Test
    public void launcherShowsTheSavedItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application class from the manifest", app instanceof StitcherApplication);
        String mainProcess = app.getPackageName();
        IBinder data = bindByAction(app, "vivo.favorite.data.picker", mainProcess);
        answerInProcess(app, "vivo.favorite.data", mainProcess);
        settle(); // the main process runs its delayed start (data policies, first-run seeding) before the UI process starts
        installSystemApp("android");
        installSystemApp(HOME);
        startProcess(mainProcess + ":ui");

        List<String> empty = launch(app, "start-screen.png");
        assertFalse(empty.contains("Saved page"));

        DataProvider provider = DataProvider.Stub.asInterface(data);
        Executors.newSingleThreadExecutor().submit(() -> {
            FavoriteEntity entity = new FavoriteEntity("Saved page", "https://example.org/a", 1765700000123L);
            entity.setCreateTime(1765700000123L);
            entity.setPackageName("com.example.reader");
            entity.setClassification(0);
            provider.saveFavorite(entity);
            return null;
        }).get(30, TimeUnit.SECONDS);

        List<String> after = launch(app, "start-screen-saved.png");
        assertTrue("the saved item is listed", after.contains("Saved page"));
    }

    /**
     * The system starts the launcher's process (the manifest puts it in ":ui"): the same application, whose components
     * each set up what that process needs. Robolectric runs one process, named after the package.
     */
    private static void startProcess(String processName) {
        setProcess(processName);
        for (ComponentApplication component : StitcherHelper.getComponents()) {
            component.onCreate();
        }
    }

    /** Sets the name ActivityThread.currentProcessName() answers; returns the one before. */
    private static String setProcess(String processName) {
        Object bound = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mBoundApplication");
        String before = ReflectionHelpers.getField(bound, "processName");
        ReflectionHelpers.setField(bound, "processName", processName);
        return before;
    }

    /** Calls on a binder reach it in the process that serves it, through real parcels. */
    private static IBinder inProcess(IBinder target, String processName) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                String caller = setProcess(processName);
                try {
                    return target.transact(code, data, reply, flags);
                } finally {
                    setProcess(caller);
                }
            }
        };
    }

    /** The manifest's provider for the authority answers in the process that runs it. */
    private static void answerInProcess(Application app, String authority, String processName) {
        ContentProvider target;
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(authority)) {
            target = client.getLocalContentProvider();
        }
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            private <T> T in(Callable<T> call) {
                String caller = setProcess(processName);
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

    /** A package the platform key signed and the system installed, as the framework and the phone's home screen are. */
    private static void installSystemApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature("0a0b0c0d")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The system's part: a bind by action reaches the service the manifest names for it. */
    @SuppressWarnings("unchecked")
    private static IBinder bindByAction(Application app, String action, String processName) throws Exception {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
        IBinder binder = inProcess(Robolectric.buildService(type, intent).create().get().onBind(intent), processName);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        return binder;
    }

    /** Lets two seconds pass on the main thread while the workers run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> launch(Application app, String shotName) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        String name = launchers.get(0).activityInfo.name;
        main.setClassName(app, name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), main);
        // Started from the home screen: the system gives the launched screen its caller as the referrer.
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", HOME);
        controller.setup();
        settle();
        Activity activity = controller.get();
        assertFalse("launcher stays open", activity.isFinishing());

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Launcher " + name + " shows: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File("target/" + shotName);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        controller.pause().stop().destroy();
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
