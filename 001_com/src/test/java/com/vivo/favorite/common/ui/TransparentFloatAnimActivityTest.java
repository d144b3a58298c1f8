package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.favorite.common.service.FloatingViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;

/** The transparent screen starts the floating view service and closes at once. */
@RunWith(RobolectricTestRunner.class)
public class TransparentFloatAnimActivityTest {

    @Test
    public void startsFloatingViewServiceAndFinishes() {
        AppContext.init(RuntimeEnvironment.getApplication());
        TransparentFloatAnimActivity activity = Robolectric.buildActivity(TransparentFloatAnimActivity.class).create().get();

        assertTrue(activity.isFinishing());
        boolean started = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            started |= intent.getComponent() != null
                    && FloatingViewService.class.getName().equals(intent.getComponent().getClassName());
        }
        assertTrue(started);
    }
}
