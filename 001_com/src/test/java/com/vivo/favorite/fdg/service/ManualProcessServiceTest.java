package com.vivo.favorite.fdg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

import app.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ManualProcessServiceTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void progressIsShownAndCancelRemovesIt() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ManualProcessService.class);
        intent.putExtra("EXTRA_PAUSE", false);
        intent.putExtra("EXTRA_PROCESS", 40.0f);
        ServiceController<ManualProcessService> controller = Robolectric.buildService(ManualProcessService.class, intent);
        controller.create().startCommand(0, 1);

        Notification notification = shadowOf(manager).getNotification(65520);
        assertNotNull(notification);
        assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));

        Intent cancel = new Intent(context, ManualProcessService.class);
        cancel.putExtra("EXTRA_CANCEL_NOTIFICATION", true);
        controller.withIntent(cancel).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(65520));
    }
}
