package com.vivo.favorite.support.accessibility;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import com.vivo.contentcatcher.server.IContentCatcherListener;
import com.vivo.contentcatcher.server.IContentCatcherServer;
import com.vivo.favorite.configlist.ActivityMonitorWhiteList;
import com.vivo.favorite.configlist.ActivityMonitorWhiteList.ActivityMonitorBean;
import com.vivo.favorite.configlist.ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.catcher.ContentCatcherManager;
import app.galteria.PrefsBridge;
import vivo.contentcatcher.ITouchEventListener;

/**
 * The accessibility service, connected as the system connects it: the save toast of an app that is both in the
 * monitor config and chosen in the sync settings makes it bind the content catcher server and ask it for the screen
 * in front (the page to collect).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMonitorServiceTest {

    /** The content catcher server of the device; records the question the app asks it. */
    static class CatcherServer extends IContentCatcherServer.Stub {
        final CountDownLatch askedForScreen = new CountDownLatch(1);

        @Override
        public ComponentName queryCurrentResumeComponentName() {
            askedForScreen.countDown();
            return new ComponentName("com.example.news", "com.example.news.ArticleActivity");
        }

        @Override public void queryNode(int x, int y, IContentCatcherListener listener) { }
        @Override public void queryWebViewInfo(IContentCatcherListener listener) { }
        @Override public void registerContentCatcherTouchEvent(ITouchEventListener listener) { }
        @Override public void unregisterContentCatcherTouchEvent(ITouchEventListener listener) { }
        @Override public void dumpSpecifyMemory(Bundle params, IContentCatcherListener listener) { }
        @Override public void execuScreenShot(Bundle params, IContentCatcherListener listener) { }
        @Override public void findWidgetByWholePage(Bundle params, IContentCatcherListener listener) { }
        @Override public void grabWholePage(Bundle params, IContentCatcherListener listener) { }
    }

    private static AccessibilityEvent toast(String packageName, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.getText().add(text);
        return event;
    }

    @Test
    public void aSaveToastOfAWatchedAppAsksTheCatcherForTheScreenInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigBean saveToast = new ConfigBean();
        saveToast.setType("1");
        saveToast.setToastConfirmText("Saved");
        ActivityMonitorBean news = new ActivityMonitorBean();
        news.setPackageName("com.example.news");
        news.setConfig(Collections.singletonList(saveToast));
        ActivityMonitorWhiteList.instance.setList(Collections.singletonList(news));
        PrefsBridge.getInstance().putString3("package_name_list_key", "com.example.news");

        CatcherServer server = new CatcherServer();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("vivo.content.catcher.server").setPackage("com.vivo.contentcatcher"),
                new ComponentName("com.vivo.contentcatcher", "com.vivo.contentcatcher.server.ContentCatcherServer"),
                server);
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);

        ActivityMonitorService service = Robolectric.setupService(ActivityMonitorService.class);
        service.onServiceConnected();

        // The first save toast finds no catcher bound: the task binds it.
        service.onAccessibilityEvent(toast("com.example.news", "Saved to favorites"));
        for (int i = 0; i < 100 && !ContentCatcherManager.getInstance().isServerReady(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ContentCatcherManager.getInstance().isServerReady());

        // The next one asks the bound catcher which page is in front.
        service.onAccessibilityEvent(toast("com.example.news", "Saved to favorites"));
        assertTrue(server.askedForScreen.await(5, TimeUnit.SECONDS));
    }
}
