package com.vivo.favorite.common.copilot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.favorite.common.utils.SettingsUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the assistant is removed the app clears its own data, unless it was told to keep it. */
@RunWith(RobolectricTestRunner.class)
public class CopilotRemoveReceiverTest {

    private static boolean removedAndCleared(Application app) {
        app.sendBroadcast(new Intent("com.vivo.copilot.PACKAGE_REMOVED.FAVORITE"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared();
    }

    @Test
    public void assistantRemovalClearsDataOnlyWhenNotKept() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsUtils2.setDataCleared(false);
        assertFalse("data kept", removedAndCleared(app));
        SettingsUtils2.setDataCleared(true);
        assertTrue("data cleared", removedAndCleared(app));
    }
}
