package com.vivo.favorite.fdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.fdg.webview.CallFromJS;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The graph screen loads its shipped page; when the page asks for the graph (as it does once loaded), the screen
 * hands it the tags the graph's sync stored.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GraphTags.ShadowRoamServiceClient.class, instrumentedPackages = "roamservice")
public class AtlasPageTagsTest {

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theShippedPageIsHandedTheTags() throws Exception {
        GraphTags.startAndSync();
        AtlasActivity activity = Robolectric.buildActivity(AtlasActivity.class).setup().get();
        UiProcess.settle();

        WebView page = webViewIn(activity.getWindow().getDecorView());
        assertNotNull(page);
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("file:///android_asset/web/index.html?"));
        try (InputStream shipped = RuntimeEnvironment.getApplication().getAssets().open("web/index.html")) {
            assertTrue(new String(shipped.readAllBytes(), StandardCharsets.UTF_8).contains("kg_jsinterface"));
        }

        ((CallFromJS) shadow.getJavascriptInterface("kg_jsinterface")).getFDGData("100", "onFDGDataCallback");
        String call = null;
        for (int i = 0; i < 30 && (call == null || !call.contains("onFDGDataCallback")); i++) {
            UiProcess.settle();
            call = shadow.getLastEvaluatedJavascript();
        }
        assertNotNull(call);
        String handed = URLDecoder.decode(call, StandardCharsets.UTF_8.name());
        assertTrue(handed, handed.startsWith("javascript:onFDGDataCallback("));
        for (String tag : new String[] {"Ferry", "Harbour", "Museum", "Travel", "Places"}) {
            assertTrue(tag, handed.contains("\"" + tag + "\""));
        }
        assertEquals(-1, handed.indexOf("Packing list"));
    }

    @Test
    public void theSearchItemIsBackOnceTheGraphHasLoaded() throws Exception {
        GraphTags.startAndSync();
        AtlasActivity activity = Robolectric.buildActivity(AtlasActivity.class).setup().get();
        UiProcess.settle();
        // The shipped page reports the end of its layout, as it does once it has drawn the graph.
        WebView page = webViewIn(activity.getWindow().getDecorView());
        ((CallFromJS) shadowOf(page).getJavascriptInterface("kg_jsinterface")).simulationEndStateChanged("\"end\"");
        UiProcess.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.first_enter_layout).getVisibility());

        Fragment atlas = activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);
        VToolbar toolbar = activity.findViewById(R.id.toolbar);
        Finger.tap(toolbar.M(ReflectionHelpers.getField(atlas, "menuItemId")));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelSearchActivity.class.getName(), opened.getComponent().getClassName());
    }
}
