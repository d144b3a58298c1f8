package com.vivo.favorite.controller.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.R;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import request.HeavyWorker;

/** The reader's notification buttons: "next" with nothing left to read tells the user and ends the service; only the speaker bind gets a messenger. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class SpeakServiceTest {

    @Test
    public void nextWithNothingToReadToastsAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UiProcess.start(); // the reader belongs to the UI process's application
        UiProcess.clearFavorites();
        Intent next = new Intent("action_next_speak").setClass(app, SpeakService.class);
        ServiceController<SpeakService> controller = Robolectric.buildService(SpeakService.class, next).create().startCommand(0, 1);
        CountDownLatch done = new CountDownLatch(1);
        HeavyWorker.getInstance().postToWorker(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.speak_no_next_favorite), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        SpeakService service = controller.get();
        IBinder speaker = service.onBind(new Intent("vivo.favorite.speaker"));
        assertEquals("android.os.IMessenger", speaker.getInterfaceDescriptor());
        assertNull(service.onBind(new Intent("other")).getInterfaceDescriptor());
    }
}
