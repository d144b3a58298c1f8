package com.vivo.favorite.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.vivo.favorite.collect.utils.CallerVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the code sends - the links, actions and authorities its own parts, the plug-in and other apps use - reaches the
 * component that handles it through the package manager, in the process its code runs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestRoutesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    private String activity(Intent intent) {
        ResolveInfo info = pm.resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    private List<String> services(Intent intent) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentServices(intent, 0)) {
            names.add(info.serviceInfo.name);
        }
        return names;
    }

    private String receiver(String action) {
        List<ResolveInfo> found = pm.queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
        assertEquals(action, 1, found.size());
        return found.get(0).activityInfo.name;
    }

    @Test
    public void linksAndActionsReachTheirScreens() throws Exception {
        // EventReceiver, the collect toast and the assistant's result open a saved item by its link.
        Intent summary = new Intent(Intent.ACTION_VIEW, Uri.parse(CallerVerifier.buildLink(7L, 0)));
        assertEquals("com.vivo.favorite.collect.ui.AiSummaryDetailActivity", activity(summary));
        assertEquals("com.vivo.favorite.persondata.ui.AddCertificateTypeActivity", activity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://AddCertificateActivity?from=x&actionType=2&type=1&personId=3"))));
        assertEquals("com.vivo.favorite.persondata.ui.FillFormActivity", activity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("favorite://com.vivo.favorite/FillFormActivity?from=x")).setPackage("com.vivo.favorite")));
        // FavoriteNailInstaller, NailMenu and the settings callers start these actions in the app's package.
        assertEquals("com.vivo.favorite.ui.evtetra.NailDetailActivity",
                activity(new Intent("com.vivo.favorite.NailDetail").setPackage(app.getPackageName())));
        assertEquals("com.vivo.favorite.ui.evtetra.EvteTraActivity",
                activity(new Intent("com.vivo.favorite.evtetra.view").setPackage(app.getPackageName())));
        assertEquals("com.vivo.favorite.common.ui.SettingActivity",
                activity(new Intent("com.vivo.favorite.ui.SettingActivity").setPackage("com.vivo.favorite")));

        // Every screen runs in the UI process.
        for (ActivityInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            assertEquals(info.name, "com.vivo.favorite:ui", info.processName);
        }
    }

    @Test
    public void bindsBroadcastsAndAuthoritiesReachTheirComponents() throws Exception {
        String pkg = "com.vivo.favorite";
        // The plug-in (from the version that sends its gestures as messages) binds the catcher by its action.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.vivo.contentcatcher";
        plugin.versionCode = 6080507;
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(pm).installPackage(plugin);
        Intent catcher = new Intent("vivo.favorite.start.catcher").setPackage(pkg);
        assertEquals(List.of("com.vivo.favorite.catcher.CatcherService"), services(catcher));
        ServiceInfo catcherInfo = pm.resolveService(catcher, 0).serviceInfo;
        assertTrue(catcherInfo.exported);
        Service service = Robolectric.buildService(Class.forName(catcherInfo.name).asSubclass(Service.class), catcher)
                .create().get();
        assertEquals("android.os.IMessenger", service.onBind(catcher).getInterfaceDescriptor());
        assertEquals(List.of("com.vivo.favorite.catcher.CatcherService"),
                services(new Intent("vivo.settings.JOVI_KEY_SETTINGS_ACTION").setPackage(pkg)));
        assertEquals(List.of("com.vivo.favorite.controller.speak.SpeakService"),
                services(new Intent("vivo.favorite.speaker").setPackage(pkg)));
        assertEquals(List.of("com.vivo.favorite.services.ExportService"),
                services(new Intent("vivo.favorite.exportservice").setPackage(pkg)));
        assertTrue(services(new Intent("vivo.favorite.hiboardservice").setPackage(pkg)).containsAll(List.of(
                "com.vivo.favorite.services.ExportService", "com.vivo.favorite.api.export.ExportService")));
        // Bound or sent to by the assistant, the island and the account by name.
        for (String name : new String[]{"com.vivo.favorite.SkillProviderService",
                "com.vivo.ai.gpt.kit.core.service.GptKitService", "com.vivo.favorite.persondata.service.FillFormService"}) {
            assertTrue(name, pm.getServiceInfo(new ComponentName(app, name), 0).exported);
        }
        for (String name : new String[]{"com.vivo.favorite.collect.ui.IsLandStateChangedReceiver",
                "com.vivo.favorite.common.copilot.CopilotAuthReceiver", "com.vivo.favorite.persondata.receiver.AccountLoginReceiver"}) {
            assertTrue(name, pm.getReceiverInfo(new ComponentName(app, name), 0).exported);
        }
        assertEquals("com.vivo.favorite.memory.prompt.MemoryNotifyBroadcastReceiver",
                receiver("com.vivo.favorite.memory.aie_memory_notify"));
        assertEquals("com.vivo.favorite.receiver.ConfigurationReceiver",
                receiver("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_Favorite"));
        assertEquals("com.vivo.favorite.receiver.ConfigurationReceiver",
                receiver("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_Favorite_simulate"));

        // HtmlParseProcessor loads a shared link's page through this authority.
        assertEquals("com.vivo.favorite.collect.provider.WebCollectProvider",
                pm.resolveContentProvider(app.getPackageName() + ".collect.web.provider", 0).name);
        assertEquals("com.vivo.favorite:nail", pm.resolveContentProvider("vivo.nail.data", 0).processName);
        assertEquals("com.vivo.favorite:ui", pm.resolveContentProvider("vivo.favorite.ui.data", 0).processName);
        for (String name : new String[]{"com.vivo.favorite.common.globalsearch.UpdateGlobalSearchDataService",
                "com.vivo.favorite.support.globalsearch.UpdateGlobalSearchDataService"}) {
            assertEquals(name, "android.permission.BIND_JOB_SERVICE",
                    pm.getServiceInfo(new ComponentName(app, name), 0).permission);
        }

        // The system finds both accessibility services, each with its configuration.
        List<ResolveInfo> accessibility = pm.queryIntentServices(
                new Intent("android.accessibilityservice.AccessibilityService").setPackage(pkg), PackageManager.GET_META_DATA);
        List<String> found = new ArrayList<>();
        for (ResolveInfo info : accessibility) {
            assertEquals("android.permission.BIND_ACCESSIBILITY_SERVICE", info.serviceInfo.permission);
            AccessibilityServiceInfo config = new AccessibilityServiceInfo(info, app);
            assertTrue(info.serviceInfo.name, config.eventTypes != 0);
            found.add(info.serviceInfo.name);
        }
        assertTrue(found.containsAll(List.of("com.vivo.favorite.persondata.fillform.FillFormAccessibilityService",
                "com.vivo.favorite.support.accessibility.ActivityMonitorService")));
    }
}
