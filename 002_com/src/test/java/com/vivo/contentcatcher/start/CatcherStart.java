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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start of the content-catcher plug-in. The host program is not here: this does its part. It
 * creates AppFeature, gives it the application context and calls onCreate; then it has Robolectric
 * run every service the plug-in asked to start (found through the manifest), and prints which came
 * up and what they report.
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

    @Test
    public void hostStartsPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== host: creating AppFeature in " + app.getPackageName());
        AppFeature feature = new AppFeature();
        feature.attachContext(app);
        feature.onCreate();

        ShadowApplication shadowApp = shadowOf(app);
        List<Intent> requested = new ArrayList<>();
        Set<String> cameUp = new LinkedHashSet<>();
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
            cameUp.add(intent.getAction());
            System.out.println("== service up: " + serviceClass.getSimpleName()
                    + " (action " + intent.getAction() + ")"
                    + " start=" + describeStart(startResult)
                    + " binder=" + describe(binder)
                    + report(controller.get()));
        }
        ShadowLooper.idleMainLooper();

        System.out.println("== core server enabled: " + CatcherContext.getInstance().isEnabled());
        System.out.println("== services requested: " + requested.size() + ", came up: " + cameUp.size());
        for (String action : ACTIONS) {
            assertTrue("service not started: " + action, cameUp.contains(action));
        }
        assertEquals(ACTIONS.length, cameUp.size());
        assertTrue("core server did not come up", CatcherContext.getInstance().isEnabled());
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
