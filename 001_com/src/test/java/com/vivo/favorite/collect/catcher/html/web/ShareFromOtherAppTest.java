package com.vivo.favorite.collect.catcher.html.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.webkit.WebView;

import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Another app shares a link and a text: the system's chooser finds the app's share target through the package manager,
 * the target starts in the UI process and the two items are saved in collect's store; a shared link, once its page has
 * finished and given its HTML, is saved with the page's title before the load's time-out (15 s).
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ShareFromOtherAppTest {

    private static final String READER = "com.example.reader";

    @Test
    public void sharedLinkAndTextAreSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UiProcess.start();
        // The user has agreed to the privacy terms.
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);

        share(app, "Worth reading https://example.org/shared-page");
        share(app, "Buy milk on the way home");

        long deadline = System.currentTimeMillis() + 20_000;
        List<String> saved = saved();
        while (saved.size() < 2 && System.currentTimeMillis() < deadline) {
            UiProcess.settle();
            saved = saved();
        }
        assertTrue("saved: " + saved, saved.contains("https://example.org/shared-page"));
        assertTrue("saved: " + saved, saved.contains("Buy milk on the way home"));
    }

    @Test
    public void sharedLinkKeepsItsPagesTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UiProcess.start();
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        long shared = System.currentTimeMillis();
        share(app, "Worth reading https://example.org/lake-day");

        // The web's part: the page the app's web view loads finishes, and its HTML is read.
        Map<String, WebView> pages;
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("com.vivo.favorite.collect.web.provider")) {
            pages = ReflectionHelpers.getField(client.getLocalContentProvider(), "pages");
        }
        for (int i = 0; i < 20 && pages.isEmpty(); i++) {
            UiProcess.settle();
        }
        WebView page = pages.values().iterator().next();
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://example.org/lake-day");
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote("<html><head><title>A day at the lake"
                + "</title></head><body><article><p>First paragraph of the article about the lake and the boats on it.</p>"
                + "<p>Second paragraph of the article, with the walk back along the shore.</p></article></body></html>"));

        List<String> saved = saved();
        while (!saved.contains("A day at the lake") && System.currentTimeMillis() < shared + 14_000) {
            UiProcess.settle();
            saved = saved();
        }
        assertTrue("saved: " + saved, saved.contains("A day at the lake"));
    }

    /** The chooser's part: the other app's share resolves to this app's target, which starts with it. */
    @SuppressWarnings("unchecked")
    private static void share(Application app, String text) throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        ResolveInfo target = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(send, 0)) {
            if (app.getPackageName().equals(info.activityInfo.packageName)) {
                target = info;
            }
        }
        assertEquals(IntentReceiveActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);
        send.setClassName(app, target.activityInfo.name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(target.activityInfo.name), send);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", READER);
        controller.setup();
        UiProcess.settle();
    }

    /** The url or text of each item in collect's store. */
    private static List<String> saved() {
        List<String> found = new ArrayList<>();
        List<CollectInfoBean> all = CollectDataManager.get().getAllCollectList();
        if (all != null) {
            for (CollectInfoBean bean : all) {
                found.add(bean.getUrl());
                found.add(bean.getSummary());
                found.add(bean.getTitle());
            }
        }
        return found;
    }
}
