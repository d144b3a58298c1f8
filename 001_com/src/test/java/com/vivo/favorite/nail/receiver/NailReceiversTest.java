package com.vivo.favorite.nail.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.favorite.event.NailShowEvent;
import com.vivo.favorite.sdk.rx.RxBus;

import org.junit.After;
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

/** The nail (floating ball) hides while a screenshot or the touch scan is on screen and shows again after. */
@RunWith(RobolectricTestRunner.class)
public class NailReceiversTest {

    public static class Events {
        final List<Boolean> shown = Collections.synchronizedList(new ArrayList<>());

        @RxBus.Subscribe
        public void onNail(NailShowEvent event) {
            shown.add(event.isShow);
        }
    }

    private final Events events = new Events();

    @After
    public void tearDown() {
        RxBus.getInstance().unregister(events);
    }

    private static void send(Application app, Intent intent) throws InterruptedException {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        HeavyWorker.getInstance().postToWorker(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void smartShotHidesAtStartAndShowsAtFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RxBus.getInstance().register(events);
        send(app, new Intent(app, NailSmartShotReceiver.class).setAction("vivo.smartshot.screencapture.start"));
        send(app, new Intent(app, NailSmartShotReceiver.class).setAction("vivo.smartshot.other"));
        send(app, new Intent(app, NailSmartShotReceiver.class).setAction("vivo.smartshot.screencapture.finish"));
        assertEquals(List.of(false, true), events.shown);
    }

    @Test
    public void touchScanShownHidesTheNail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RxBus.getInstance().register(events);
        String action = "com.vivo.touchscan.touch_scan_component_show";
        send(app, new Intent(app, NailVTouchReceiver.class).setAction(action).putExtra("is_show", "true"));
        send(app, new Intent(app, NailVTouchReceiver.class).setAction(action).putExtra("is_show", "maybe"));
        send(app, new Intent(app, NailVTouchReceiver.class).setAction(action).putExtra("is_show", "false"));
        assertEquals(List.of(false, true), events.shown);
    }
}
