package com.vivo.tipshelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.tipshelper.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The tips screen builds its web view and opens the tips page for this device, showing the loading view meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class TipsJumperActivityTest {

    @Test
    public void opensTheTipsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsJumperActivity.class).putExtra("jumpId", 3);
        Activity activity = Robolectric.buildActivity(TipsJumperActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // While the page loads, the loading view shows; the web view waits hidden in the container until the page arrives.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        CommonWebView web = ReflectionHelpers.getField(activity, "mWebView");
        assertSame(activity.findViewById(R.id.fl_content_container), web.getParent());
        String url = web.getUrl();
        assertTrue(url, url.startsWith("https://static.vendor.example/tipsstatic/tipsv2/?deviceType="));
        assertTrue(url, url.contains("&comefrom=1") && url.endsWith("&pageFrom=sdk"));

    }

    @Test
    public void keepsForeignPagesAwayFromTheBridge() {
        TipsJumperActivity activity = Robolectric.buildActivity(TipsJumperActivity.class).setup().get();
        CommonWebView web = ReflectionHelpers.getField(activity, "mWebView");
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        // Links within the tips pages' own hosts load in place; a link to another site does not.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://static-pre.vendor.example/tipsstatic/tipsv2/faq")));
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://elsewhere.example/page")));
    }

    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(url) : false);
    }

    @Test
    public void offersNetworkSettingsAgainAfterAServerError() {
        TipsJumperActivity activity = Robolectric.buildActivity(TipsJumperActivity.class).setup().get();

        // A server error hides the settings button; a later no-connection error must show it again.
        activity.onDetailPageLoadFail("3");
        activity.onDetailPageLoadFail("1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_exception_tv_set).getVisibility());
    }
}
