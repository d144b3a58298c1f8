package com.vivo.favorite.catcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The AI key and the content catcher bind the catcher service: the AI key always gets a messenger, the catcher only
 * from the version that sends its gestures as messages. A start keeps the service sticky after a brief foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class CatcherServiceTest {

    private static void installCatcher(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.contentcatcher";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.vivo.contentcatcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void bindsAnswerByCallerAndCatcherVersion() throws Exception {
        ServiceController<CatcherService> controller = Robolectric.buildService(CatcherService.class).create();
        CatcherService service = controller.get();
        assertEquals("android.os.IMessenger",
                service.onBind(new Intent("vivo.settings.JOVI_KEY_SETTINGS_ACTION")).getInterfaceDescriptor());
        installCatcher(6080506);
        assertNull(service.onBind(new Intent("vivo.favorite.start.catcher")).getInterfaceDescriptor());
        installCatcher(6080507);
        assertEquals("android.os.IMessenger",
                service.onBind(new Intent("vivo.favorite.start.catcher")).getInterfaceDescriptor());
        assertNull(service.onBind(new Intent("other")).getInterfaceDescriptor());

        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue("foreground entered and left", shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
    }
}
