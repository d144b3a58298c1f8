package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The visa fill page (a BaseFillFormActivity) ends the fill flow when the user leaves by the home
 * key or the swipe-up gesture, and stays for other system-dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaFillFormActivityTest {

    private VisaFillFormActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisaFillFormActivity.class)
                .putExtra("fill_form_trace_id", "trace-visa");
        ActivityController<VisaFillFormActivity> controller =
                Robolectric.buildActivity(VisaFillFormActivity.class, intent).create().start().resume();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void homeKeyEndsTheFill() {
        VisaFillFormActivity activity = open();

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeUpEndsTheFill() {
        VisaFillFormActivity activity = open();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.vivo.upslide.intent.action.GESTURE_START"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
