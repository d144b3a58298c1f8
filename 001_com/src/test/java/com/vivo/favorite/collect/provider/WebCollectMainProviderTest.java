package com.vivo.favorite.collect.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * A page loaded elsewhere reports back through the main provider's "notifyResult" call
 * (authority com.vivo.favorite.collect.main.provider); the listener waiting for that request gets
 * its title, cached html and error.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCollectMainProviderTest {

    @Test
    public void notifyResultReachesTheRequestsListener() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        Robolectric.buildContentProvider(WebCollectMainProvider.class).create();

        List<String> results = new ArrayList<>();
        WebCollectMainProvider.HtmlLoadListeners listeners = WebCollectMainProvider.HtmlLoadListeners.getInstance();
        listeners.addListener2("req-1", (title, html, errorMsg) -> results.add(title + "|" + html + "|" + errorMsg));
        listeners.addListener2("req-2", (title, html, errorMsg) -> results.add("wrong listener"));

        WebCollectMainProvider.HtmlLoadListeners.sendResult(context, "req-1", "Title", "<p>body</p>", null);

        assertEquals(1, results.size());
        assertEquals("Title|<p>body</p>|null", results.get(0));

        WebCollectMainProvider.HtmlLoadListeners.sendResult(context, "req-3", "Other", "<p/>", "timeout");
        assertEquals(1, results.size());
    }
}
