package com.vivo.contentcatcher.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Bundle;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.catcher.events.CatcherResult;
import com.vivo.contentcatcher.sdk.helper.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The core server enables the catcher while it runs and hands each grab result to the listener the
 * request named, with the "succeed" flag set.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCatcherServerServiceTest {

    private static class Recorder extends IContentCatcherListener2.Stub {
        final List<Bundle> results = new ArrayList<>();

        @Override
        public void onCaptured(Bundle result) {
            results.add(result);
        }
    }

    private static class AppRecorder extends IContentCatcherListener.Stub {
        final List<Bundle> results = new ArrayList<>();

        @Override
        public void onCallback(Bundle result) {
            results.add(result);
        }
    }

    @Test
    public void appVersionOfTheServerIsAnsweredOnTheSameBinder() throws Exception {
        ServiceController<ContentCatcherServerService> controller =
                Robolectric.buildService(ContentCatcherServerService.class).create();
        IBinder binder = controller.get().onBind(new Intent("vivo.content.catcher.server"));
        assertEquals("com.vivo.contentcatcher.server.IContentCatcherServer", binder.getInterfaceDescriptor());

        // The app's call travels by transaction code to the server and its answer comes back
        // through the app's own listener type: a screenshot request without a rect fails at once.
        AppRecorder listener = new AppRecorder();
        IContentCatcherServer appSide = IContentCatcherServer.Stub.asInterface(binder);
        appSide.execuScreenShot(null, listener);
        assertEquals(1, listener.results.size());
        assertFalse(listener.results.get(0).getBoolean("isSuccess", true));

        // The plug-in's own version is still the binder's local interface.
        assertTrue(ContentCatcherServer.ContentCatcherServerStub2.asInterface(binder) instanceof ContentCatcherServer);
        controller.destroy();
    }

    @Test
    public void resultsReachTheRequestingListener() {
        ServiceController<ContentCatcherServerService> controller =
                Robolectric.buildService(ContentCatcherServerService.class).create();
        assertTrue(CatcherContext.getInstance().isEnabled());

        Recorder requester = new Recorder();
        Recorder other = new Recorder();
        Bundle content = new Bundle();
        content.putString("content", "hello");
        content.putInt("pointx", 12);
        RxBus.getInstance().post(new CatcherResult(true, "com.vivo.vtouch", content,
                new ComponentName("com.app", "com.app.Main"), null, requester));
        RxBus.getInstance().post(new CatcherResult(false, true, "com.vivo.vtouch", null,
                new ComponentName("com.app", "com.app.Main"), null, requester));

        assertEquals(2, requester.results.size());
        Bundle first = requester.results.get(0);
        assertTrue(first.getBoolean("succeed"));
        assertEquals("hello", first.getString("content"));
        assertEquals(12, first.getInt("pointx"));
        Bundle second = requester.results.get(1);
        assertFalse(second.getBoolean("succeed"));
        assertTrue(second.getBoolean("needTakeScreenShot"));
        assertTrue(other.results.isEmpty());

        controller.destroy();
        assertFalse(CatcherContext.getInstance().isEnabled());
        // After the server stops, results no longer reach anyone.
        RxBus.getInstance().post(new CatcherResult(true, "com.vivo.vtouch", content, null, null, requester));
        assertEquals(2, requester.results.size());
    }
}
