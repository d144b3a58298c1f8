package com.vivo.contentcatcher.catcher.process;

import static org.junit.Assert.assertEquals;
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
import android.os.Parcel;
import android.os.RemoteException;
import android.webkit.WebView;
import android.widget.TextView;

import com.vivo.contentcatcher.IParseJsResultReceiver;
import com.vivo.contentcatcher.IParseNodeReceiver;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherTextViewWhiteList;
import com.vivo.contentcatcher.sdk.helper.ActivityInfoHolder;
import com.vivo.contentcatcher.sdk.helper.JsHelperFactory;
import com.vivo.contentcatcher.server.ContentCatcherServer;
import com.vivo.contentcatcher.server.IContentCatcherListener2;
import com.vivo.contentcatcher.server.core.ActivityMonitor2;
import com.vivo.contentcatcher.start.CatcherStart;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import vivo.contentcatcher.Node;
import vivo.contentcatcher.TtsParameter;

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

    /** Installs a reader app and puts it in front; returns its page as the server takes it. */
    private ActivityInfoHolder readerOnScreen() {
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        shadowOf(app.getPackageManager()).installPackage(reader);
        onScreen(reader.packageName);
        return ActivityMonitor2.getInstance(app).getComponentInfo();
    }

    @Test
    public void aRequestWithoutListenerCompletes() throws Exception {
        readerOnScreen();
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

    /** The reader's page: one web view (device pixel ratio 2) showing two paragraphs. */
    private static final String PAGE = "var window = this; var devicePixelRatio = 2;"
            + "function getComputedStyle() { return {color: 'rgb(0, 0, 0)'}; }"
            + "function p(text, top) { return {innerText: text, closest: function () { return null; },"
            + " getBoundingClientRect: function () { return {left: 10, top: top, right: 110, bottom: top + 20}; }}; }"
            + "var paragraphs = [p('The river rose', 0), p('Today the river rose', 30)];"
            + "var document = {title: 'River', body: {innerText: 'The river rose\\n\\nToday the river rose'},"
            + " querySelectorAll: function () { return paragraphs; },"
            + " elementFromPoint: function (x, y) { return paragraphs[y < 25 ? 0 : 1]; }};";

    /**
     * Plays the system's web view for a grab on the reader's page (the tests below play its view analyzer
     * by handing the web view's node to prepareGrab): it evaluates the request's prefixes, then the script
     * the traffic bus serves, and answers with the keys of the value (a string value as its JSON text, under content).
     */
    private static void playWebView(Bundle config, String script) {
        Bundle answer = new Bundle();
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            Scriptable page = js.initStandardObjects();
            js.evaluateString(page, PAGE, "page", 1, null);
            for (Object prefix : ((Map<?, ?>) config.getSerializable("jsMaps")).values()) {
                js.evaluateString(page, (String) prefix, "prefix", 1, null);
            }
            Object value = js.evaluateString(page, script, "script", 1, null);
            if (value instanceof Scriptable) {
                for (Object key : ((Scriptable) value).getIds()) {
                    answer.putString((String) key, String.valueOf(((Scriptable) value).get((String) key, page)));
                }
            } else {
                answer.putString("content", (String) NativeJSON.stringify(js, page, value, null, null));
            }
            answer.putBoolean("grabResult", true);
        } catch (RhinoException e) {
            answer.putBoolean("grabResult", false);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        try {
            IParseJsResultReceiver.Stub.asInterface(config.getBinder("IParseJsResultReceiver")).onJsResultCallback(0, answer, 0);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    private static Node webView() {
        Node node = new Node();
        node.rect = new android.graphics.Rect(0, 0, 1080, 2000);
        return node;
    }

    @Test
    public void aReadAloudRequestForAPackageWithoutRulesReturnsThePageText() throws Exception {
        ActivityInfoHolder page = readerOnScreen();
        TtsParameter read = new TtsParameter();
        read.setTtsAction(TtsParameter.ACTION_PROCESS_CONTENT);
        Recorder listener = new Recorder();
        GrabTTSContentProcess process = new GrabTTSContentProcess(app, app.getPackageName(), page.componentName,
                page.packageInfo, 4, System.currentTimeMillis(), listener) {
            @Override
            public void dispatchGrab(Bundle config) {
                prepareGrab(webView());
            }

            @Override
            public void dispatchJsGrab(Bundle config) {
                super.dispatchJsGrab(config);
                playWebView(config, JsHelperFactory.getInstance(app).get().getTtsJs());
            }
        };
        process.setTtsParameter(read);
        ProcessManager.getInstance().enqueue(process);

        Bundle answer = listener.answer();
        assertTrue(answer.getBoolean("succeed"));
        assertEquals("The river rose\nToday the river rose", answer.getString("content"));
    }

    /**
     * A read-aloud request on the reader's page, whose view tree the played analyzer answers with one view of
     * the given class, the node crossing a parcel as from the system; the page in it is PAGE.
     */
    private Bundle readAloud(Class<?> view) throws Exception {
        ActivityInfoHolder page = readerOnScreen();
        TtsParameter read = new TtsParameter();
        read.setTtsAction(TtsParameter.ACTION_PROCESS_CONTENT);
        Recorder listener = new Recorder();
        GrabTTSContentProcess process = new GrabTTSContentProcess(app, app.getPackageName(), page.componentName,
                page.packageInfo, 4, System.currentTimeMillis(), listener) {
            @Override
            public void dispatchGrab(Bundle config) {
                super.dispatchGrab(config);
                Node node = webView();
                node.setClass(view);
                Bundle tree = new Bundle();
                tree.putParcelable("Node", node);
                Parcel parcel = Parcel.obtain();
                tree.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                try {
                    IParseNodeReceiver.Stub.asInterface(config.getBinder("IParseNodeReceiver"))
                            .onNodeCallback(0, Bundle.CREATOR.createFromParcel(parcel), 2);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void dispatchJsGrab(Bundle config) {
                super.dispatchJsGrab(config);
                playWebView(config, JsHelperFactory.getInstance(app).get().getTtsJs());
            }
        };
        process.setTtsParameter(read);
        ProcessManager.getInstance().enqueue(process);
        return listener.answer();
    }

    @Test
    public void theShippedListsFindAPageInAPlainWebViewAndNoOtherView() throws Exception {
        Bundle answer = readAloud(WebView.class);
        assertTrue(answer.getBoolean("succeed"));
        assertEquals("android.webkit.WebView", answer.getString("classPath"));
        assertEquals("The river rose\nToday the river rose", answer.getString("content"));
        assertFalse(readAloud(TextView.class).getBoolean("succeed"));
    }

    @Test
    public void aWebPointCatchGivesTheContentRectInTheNativeForm() throws Exception {
        ActivityInfoHolder page = readerOnScreen();
        Recorder listener = new Recorder();
        GrabPointContentProcess process = new GrabPointContentProcess(app, app.getPackageName(), page.componentName,
                page.packageInfo, 1, System.currentTimeMillis(), listener) {
            @Override
            public void dispatchGrab(Bundle config) {
                prepareGrab(webView());
            }

            @Override
            public void dispatchJsGrab(Bundle config) {
                super.dispatchJsGrab(config);
                playWebView(config, JsHelperFactory.getInstance(app).get().getPointJs());
            }
        };
        process.setPoint(100, 20);
        ProcessManager.getInstance().enqueue(process);

        Bundle answer = listener.answer();
        assertEquals("The river rose", answer.getString("content"));
        // As PointAnalyseStage writes a native view's rect.
        assertEquals("{\"left\":20,\"top\":0,\"right\":220,\"bottom\":40}", answer.getString("content_rect"));
    }

    @Test
    public void aWholePageCatchKeepsItsParagraphsApart() throws Exception {
        ActivityInfoHolder page = readerOnScreen();
        Recorder listener = new Recorder();
        ProcessManager.getInstance().enqueue(new GrabWholePageProcess(app, null, app.getPackageName(),
                page.componentName, page.packageInfo, 3, System.currentTimeMillis(), listener) {
            @Override
            public void dispatchGrab(Bundle config) {
                prepareGrab(webView());
            }

            @Override
            public void dispatchJsGrab(Bundle config) {
                super.dispatchJsGrab(config);
                playWebView(config, JsHelperFactory.getInstance(app).get().getWholeJs());
            }
        });

        assertEquals("The river rose  Today the river rose", listener.answer().getString("content"));
    }

    @Test
    public void aWholePageCatchInNotesDropsAListedViewWithoutText() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.android.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        shadowOf(app.getPackageManager()).installPackage(notes);
        onScreen(notes.packageName);
        ActivityInfoHolder page = ActivityMonitor2.getInstance(app).getComponentInfo();
        CatcherTextViewWhiteList.instance = new Gson().fromJson("{\"version\":2,\"list\":[{\"clazzName\":"
                + "\"com.android.notes.widget.LinedEditText\",\"components\":[]}]}", CatcherTextViewWhiteList.class);
        Node root = webView();
        Node note = webView();
        note.text = "Buy milk__RECORD__";
        Node empty = webView();
        empty.classPath.add("com.android.notes.widget.LinedEditText");
        root.setChildViewInList(note);
        root.setChildViewInList(empty);
        Recorder listener = new Recorder();
        ProcessManager.getInstance().enqueue(new GrabWholePageProcess(app, null, app.getPackageName(),
                page.componentName, page.packageInfo, 3, System.currentTimeMillis(), listener) {
            @Override
            public void dispatchGrab(Bundle config) {
                super.dispatchGrab(config);
                Bundle tree = new Bundle();
                tree.putParcelable("Node", root);
                try {
                    IParseNodeReceiver.Stub.asInterface(config.getBinder("IParseNodeReceiver")).onNodeCallback(0, tree, 2);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });

        assertEquals("Buy milk  ", listener.answer().getString("content"));
    }
}
