package com.vivo.favorite.configlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityEvent;

import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.support.accessibility.ActivityMonitorService;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.galteria.PrefsBridge;

/**
 * The app's start reads its configuration from the shipped assets: the activity monitor's white list is loaded, the
 * package list is built from it, and the monitor acts on events of a listed app that the user keeps in sync.
 */
@RunWith(RobolectricTestRunner.class)
@Category(UiProcess.class)
public class ConfigAtStartTest {

    private static boolean logged(String tagPart, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String all = item.msg + (item.throwable != null ? " " + item.throwable : "");
            if (item.tag.contains(tagPart) && all.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static AccessibilityEvent notification(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.getText().add("Saved");
        return event;
    }

    @Test
    public void startLoadsTheWhiteListAndLogsNoFault() throws Exception {
        UiProcess.start();
        UiProcess.settle();
        assertFalse(ActivityMonitorWhiteList.instance.getList().isEmpty());
        assertFalse(logged("", "IllegalAccessException"));
        assertFalse(logged("DataInitPolicy", "NullPointerException"));
    }

    @Test
    public void monitorActsOnAListedApp() throws Exception {
        UiProcess.start();
        UiProcess.setProcess(UiProcess.MAIN);
        PrefsBridge.getInstance().putString3("package_name_list_key", "com.tencent.mmcom.example.reader");
        ActivityMonitorService service = Robolectric.buildService(ActivityMonitorService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        service.onAccessibilityEvent(notification("com.example.reader"));
        Thread.sleep(500);
        assertFalse("an unlisted app's event is dropped", logged("MonitorToast", "configBean"));
        service.onAccessibilityEvent(notification("com.tencent.mm"));
        for (int i = 0; i < 50 && !logged("MonitorToast", "configBean"); i++) {
            Thread.sleep(100);
        }
        assertTrue("the listed app's event reaches its handler", logged("MonitorToast", "configBean"));
    }
}
