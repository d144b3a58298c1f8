package com.vivo.favorite.api.favorite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A favourite held back for the guide: the screen shows the function guide shortly after it opens and stays until it is answered. */
@RunWith(RobolectricTestRunner.class)
public class HoldDialogActivityTest {

    /** The system's part: the app's main process is running while its screen is open. */
    private static void runningProcesses() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        info.processName = "com.vivo.favorite";
        info.pkgList = new String[]{"com.vivo.favorite"};
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(info));
    }

    @Test
    public void showsTheFunctionGuide() {
        runningProcesses();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoldDialogActivity.class)
                .putExtra("intent_start_favorite_is_screenshot", false);
        Activity activity = Robolectric.buildActivity(HoldDialogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertTrue(guide.isShowing());
        assertFalse(activity.isFinishing());
    }
}
