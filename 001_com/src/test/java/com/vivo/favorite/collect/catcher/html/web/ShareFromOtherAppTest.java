package com.vivo.favorite.collect.catcher.html.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.vivo.favorite.collect.catcher.html.process.HtmlParseProcessor;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Another app shares a link and a text: the system's chooser finds the app's share target through the package manager,
 * the target starts in the UI process and the two items are saved in collect's store; a shared link, once its page has
 * finished and given its HTML, is saved with the page's title before the load's time-out (15 s), once, also when the
 * page finishes twice or gives the article only on the app's re-read; a page finishing after the time-out changes
 * nothing.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ShareFromOtherAppTest {

    public static final String READER = "com.example.reader";
    public static final String ARTICLE = "<html><head><title>A day at the lake</title></head><body><article><p>First paragraph of"
            + " the article about the lake and the boats on it.</p><p>Second paragraph of the article, with the walk back along"
            + " the shore.</p></article></body></html>";

    private ValueCallback<String> answered;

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
    public void textSharedWithAFileIsSavedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UiProcess.start();
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        File png = new File(app.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The other app shares a text together with a file.
        String text = "Buy bread on the way home";
        Intent send = new Intent(app, IntentReceiveActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png));
        ActivityController<IntentReceiveActivity> controller = Robolectric.buildActivity(IntentReceiveActivity.class, send);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", READER);
        controller.setup();

        long deadline = System.currentTimeMillis() + 20_000;
        while (!saved().contains(text) && System.currentTimeMillis() < deadline) {
            UiProcess.settle();
        }
        for (int i = 0; i < 5; i++) {
            UiProcess.settle();
        }
        assertEquals("saved: " + saved(), 1, CollectDataManager.get().getAllCollectList().stream()
                .filter(bean -> text.equals(bean.getSummary()) || text.equals(bean.getTitle())).count());
    }

    @Test
    public void sharedLinkKeepsItsPagesTitle() throws Exception {
        long shared = System.currentTimeMillis();
        WebView page = sharedPage("https://example.org/lake-day");
        finish(page, ARTICLE);

        assertEquals(List.of("A day at the lake"), titlesBy(shared + 14_000, "https://example.org/lake-day"));
    }

    @Test
    public void pageWithAlmostNoTextAtFirstIsSavedWithTheArticleOnTheReRead() throws Exception {
        long shared = System.currentTimeMillis();
        WebView page = sharedPage("https://example.org/lake-slow");
        finish(page, "<html><head><title>Loading</title></head><body><p>Loading</p></body></html>");
        // The app reads the page again a second later; by then the page's script has put the article in.
        answer(page, ARTICLE);

        assertEquals(List.of("A day at the lake"), titlesBy(shared + 14_000, "https://example.org/lake-slow"));
    }

    @Test
    public void pageFinishingTwiceIsSavedOnce() throws Exception {
        long shared = System.currentTimeMillis();
        WebView page = sharedPage("https://example.org/lake-moved");
        // The page reports its finish twice (as after a redirect) before its script answers the first read.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        ValueCallback<String> firstRead = shadowOf(page).getLastEvaluatedJavascriptCallback();
        finish(page, ARTICLE);
        firstRead.onReceiveValue(JSONObject.quote(ARTICLE));

        assertEquals(List.of("A day at the lake"), titlesBy(shared + 14_000, "https://example.org/lake-moved"));
    }

    @Test
    public void pageFinishingAfterTheTimeOutLeavesTheItemAsTheTimeOutDid() throws Exception {
        String link = "https://example.org/lake-late";
        WebView page = sharedPage(link);
        // A first finish (a redirect) whose read the page's script never answers: the load times out after 15 s.
        shadowOf(page).getWebViewClient().onPageFinished(page, link);
        for (int i = 0; i < 20 && HtmlParseProcessor.INSTANCE.isUrlParsing(link); i++) {
            UiProcess.settle();
        }
        List<String> timedOut = titles(link);
        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            finish(page, ARTICLE);
            UiProcess.settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }

        assertEquals(List.of(), thrown);
        assertEquals(timedOut, titles(link));
    }

    /** The app's start, with the user's consent; the other app shares a link, and the app loads its page in a web view. */
    private static WebView sharedPage(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UiProcess.start();
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        share(app, "Worth reading " + link);
        Map<String, WebView> pages = pages(app);
        for (int i = 0; i < 20 && pages.isEmpty(); i++) {
            UiProcess.settle();
        }
        return pages.values().iterator().next();
    }

    /** The pages the app loads in its web views, by link. */
    public static Map<String, WebView> pages(Application app) {
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("com.vivo.favorite.collect.web.provider")) {
            return ReflectionHelpers.getField(client.getLocalContentProvider(), "pages");
        }
    }

    /** The web's part: the page finishes, and its script answers the app's read of its HTML. */
    private void finish(WebView page, String html) {
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        answer(page, html);
    }

    /** The page's script answers the app's next read of its HTML (waiting up to 10 s for the read). */
    private void answer(WebView page, String html) {
        for (int i = 0; i < 10 && shadowOf(page).getLastEvaluatedJavascriptCallback() == answered; i++) {
            UiProcess.settle();
        }
        answered = shadowOf(page).getLastEvaluatedJavascriptCallback();
        answered.onReceiveValue(JSONObject.quote(html));
    }

    /** The titles of the link's items in collect's store once the page's title is among them, or at the deadline. */
    private static List<String> titlesBy(long deadline, String link) {
        List<String> titles = titles(link);
        while (!titles.contains("A day at the lake") && System.currentTimeMillis() < deadline) {
            UiProcess.settle();
            titles = titles(link);
        }
        return titles;
    }

    private static List<String> titles(String link) {
        return CollectDataManager.get().getAllCollectList().stream().filter(bean -> link.equals(bean.getUrl()))
                .map(CollectInfoBean::getTitle).collect(Collectors.toList());
    }

    /** The chooser's part: the other app's share resolves to this app's target, which starts with it. */
    @SuppressWarnings("unchecked")
    public static void share(Application app, String text) throws Exception {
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
