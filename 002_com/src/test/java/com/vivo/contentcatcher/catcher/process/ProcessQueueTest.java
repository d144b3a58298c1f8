package com.vivo.contentcatcher.catcher.process;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.contentcatcher.IParseNodeReceiver;
import com.vivo.contentcatcher.sdk.helper.ActivityInfoHolder;
import com.vivo.contentcatcher.server.ContentCatcherServer;
import com.vivo.contentcatcher.server.IContentCatcherListener2;
import com.vivo.contentcatcher.server.core.ActivityMonitor2;
import com.vivo.contentcatcher.start.CatcherStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Grab requests after the plug-in's start: the core server queues them on ProcessManager, which runs
 * one at a time, and each ends with an answer to its listener (or, without one, to the registered
 * callbacks). The system's view analyzer is absent under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessQueueTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentCatcherServer server;

    private static class Recorder extends IContentCatcherListener2.Stub {
        final BlockingQueue<Bundle> answers = new LinkedBlockingQueue<>();

        @Override
        public void onCaptured(Bundle result) {
            answers.add(result);
        }

        Bundle answer() throws InterruptedException {
            Bundle answer = answers.poll(5, TimeUnit.SECONDS);
            assertNotNull("no answer", answer);
            return answer;
        }
    }

    @Before
    public void startPlugin() throws Exception {
        server = ContentCatcherServer.ContentCatcherServerStub2.asInterface(CatcherStart.start(new ArrayList<>())
                .get("com.vivo.content.catcher.server.START").get().onBind(new Intent("vivo.content.catcher.server")));
    }

    @After
    public void stopPlugin() {
        CatcherStart.stop();
    }

    private void onScreen(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void requestsSentInARowEachReachTheirListener() throws Exception {
        // The filter refuses the plug-in's own package, so each request ends as soon as it runs.
        onScreen(app.getPackageName());
        CountDownLatch firstAnswered = new CountDownLatch(1);
        CountDownLatch othersSent = new CountDownLatch(1);
        Recorder first = new Recorder() {
            @Override
            public void onCaptured(Bundle result) {
                super.onCaptured(result);
                firstAnswered.countDown();
                try {
                    othersSent.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        Recorder second = new Recorder();
        Recorder third = new Recorder();

        server.fetchContent(null, first);
        // The next two arrive while the queue's thread is still answering the first.
        assertTrue(firstAnswered.await(5, TimeUnit.SECONDS));
        server.fetchContent(null, second);
        server.fetchContent(null, third);
        othersSent.countDown();

        assertFalse(first.answer().getBoolean("succeed"));
        assertFalse(second.answer().getBoolean("succeed"));
        assertFalse(third.answer().getBoolean("succeed"));
    }

    @Test
    public void aRequestWithoutListenerCompletes() throws Exception {
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        shadowOf(app.getPackageManager()).installPackage(reader);
        onScreen(reader.packageName);
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Recorder registered = new Recorder() {
            @Override
            public void onCaptured(Bundle result) {
                worker.set(Thread.currentThread());
                worker.get().setUncaughtExceptionHandler((thread, e) -> thrown.set(e));
                super.onCaptured(result);
            }
        };
        server.registerCallback(registered);

        // Queued as the server queues a grab of every view (fetchContent) sent without a listener;
        // the system's analyzer is not here, so its answer is played once the grab is dispatched.
        ActivityInfoHolder page = ActivityMonitor2.getInstance(app).getComponentInfo();
        ProcessManager.getInstance().enqueue(new GrabAllViewsProcess(app, app.getPackageName(), page.componentName,
                page.packageInfo, 2, System.currentTimeMillis(), null) {
            @Override
            public void dispatchGrab(Bundle config) {
                super.dispatchGrab(config);
                Bundle answer = new Bundle();
                answer.putBoolean("grabResult", true);
                try {
                    IParseNodeReceiver.Stub.asInterface(config.getBinder("IParseNodeReceiver")).onNodeCallback(0, answer, 2);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });

        assertTrue(registered.answer().getBoolean("succeed"));
        // The queue's next task runs on the same thread unless the request threw after its answer.
        AtomicReference<Thread> next = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        ProcessManager.getInstance().post(() -> {
            next.set(Thread.currentThread());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        if (next.get() != worker.get()) {
            worker.get().join(5000);
        }
        assertNull("the request threw after its answer", thrown.get());
    }
}
