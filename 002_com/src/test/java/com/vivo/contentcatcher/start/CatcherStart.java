package com.vivo.contentcatcher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.contentcatcher.catcher.CatcherContext;
import com.vivo.contentcatcher.jargenerate.AppFeature;
import com.vivo.contentcatcher.sdk.util.HeavyWorkerExecutor;
import com.vivo.contentcatcher.server.specialtreatment.SpecialTreatmentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start of the content-catcher plug-in. The host program is not here: this does its part. It
 * creates AppFeature, gives it the application context and calls onCreate; then it has Robolectric
 * run every service the plug-in asked to start (found through the manifest), and prints which came
 * up and what they report. The plug-in's tests start it the same way (start, then stop).
 */
@RunWith(RobolectricTestRunner.class)
public class CatcherStart {

    private static final String[] ACTIONS = {
            "com.vivo.contentcatcher.action.START",
            "com.vivo.content.catcher.server.START",
            "com.vivo.content.catcher.server.special.START",
            "com.vivo.content.catcher.touch.event.START",
            "com.vivo.contentcatcher.clipboard.START",
    };

    /** The services the start brought up, by the action that started them. */
    private static final Map<String, ServiceController<? extends Service>> started = new LinkedHashMap<>();

    @Test
    public void hostStartsPlugin() throws Exception {
        List<Intent> requested = new ArrayList<>();
        start(requested);

        System.out.println("== core server enabled: " + CatcherContext.getInstance().isEnabled());
        System.out.println("== services requested: " + requested.size() + ", came up: " + started.size());
        for (String action : ACTIONS) {
            assertTrue("service not started: " + action, started.containsKey(action));
        }
        assertEquals(ACTIONS.length, started.size());
        assertTrue("core server did not come up", CatcherContext.getInstance().isEnabled());
        stop();
    }

    /**
     * The host's part: creates AppFeature, gives it the application context and calls onCreate, then
     * has Robolectric run every service the plug-in asked to start (found through the manifest), and
     * prints which came up and what they report; it returns once the config engine has loaded its
     * lists. Returns the services by the action that started
     * them; the intents asked for go to requested.
     */
    public static Map<String, ServiceController<? extends Service>> start(List<Intent> requested) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== host: creating AppFeature in " + app.getPackageName());
        AppFeature feature = new AppFeature();
        feature.attachContext(app);
        feature.onCreate();

        ShadowApplication shadowApp = shadowOf(app);
        // Services may ask for more services while they start, so the queue is drained until empty.
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            requested.add(intent);
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            assertNotNull("no service in the manifest for " + intent.getAction(), info);
            @SuppressWarnings("unchecked")
            Class<? extends Service> serviceClass =
                    (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass, intent).create();
            int startResult = controller.get().onStartCommand(intent, 0, requested.size());
            IBinder binder = controller.get().onBind(intent);
            started.put(intent.getAction(), controller);
            System.out.println("== service up: " + serviceClass.getSimpleName()
                    + " (action " + intent.getAction() + ")"
                    + " start=" + describeStart(startResult)
                    + " binder=" + describe(binder)
                    + report(controller.get()));
        }
        ShadowLooper.idleMainLooper();
        awaitWorker();
        return started;
    }

    /**
     * Waits until the plug-in's worker thread has done what was posted to it so far (the config
     * engine loads its lists there, on start and on each pushed change).
     */
    public static void awaitWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HeavyWorkerExecutor.getInstance().post(done::countDown);
        assertTrue("the worker thread did not finish", done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Destroys the services the start brought up, as the host does when it unloads the plug-in, so
     * none of them keeps listening on the plug-in's bus after a test.
     */
    public static void stop() {
        for (ServiceController<? extends Service> controller : started.values()) {
            controller.destroy();
        }
        started.clear();
    }

    private static String describeStart(int result) {
        return result == Service.START_STICKY ? "START_STICKY" : String.valueOf(result);
    }

    private static String describe(IBinder binder) throws RemoteException {
        return binder == null ? "none" : binder.getInterfaceDescriptor();
    }

    private static String report(Service service) {
        if (service instanceof SpecialTreatmentService) {
            StringBuilder modules = new StringBuilder();
            for (Object module : ((SpecialTreatmentService) service).getModules()) {
                modules.append(modules.length() == 0 ? "" : ",").append(module.getClass().getSimpleName());
            }
            return " modules=[" + modules + "]";
        }
        return "";
    }
}
