package com.vivo.favorite.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.vivo.favorite.event.PackageChangeEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import request.HeavyWorker;

/** A system app's data being cleared is passed on to the app's bus; user apps and other actions are not. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

    public static class Events {
        final List<String> packages = Collections.synchronizedList(new ArrayList<>());

        @RxBus.Subscribe
        public void onChange(PackageChangeEvent event) {
            packages.add(event.packageName + "/" + event.className);
        }
    }

    private static void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void send(Application app, String action, String packageName) throws InterruptedException {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)).setClass(app, PackageChangeReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        HeavyWorker.getInstance().postToWorker(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void systemAppDataClearedIsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.user", 0);
        Events events = new Events();
        RxBus.getInstance().register(events);
        try {
            send(app, Intent.ACTION_PACKAGE_DATA_CLEARED, "com.example.user");
            send(app, Intent.ACTION_PACKAGE_ADDED, "com.example.system");
            send(app, Intent.ACTION_PACKAGE_DATA_CLEARED, "com.example.system");
            assertEquals(List.of("com.example.system/" + Intent.ACTION_PACKAGE_DATA_CLEARED), events.packages);
        } finally {
            RxBus.getInstance().unregister(events);
        }
    }
}
