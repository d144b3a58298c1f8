package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vivo.favorite.base.web.VCommonWebView;
import com.vivo.favorite.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The licence page loads only the licence site's pages; any other address shows the error page instead. */
@RunWith(RobolectricTestRunner.class)
public class LicensePageActivityTest {

    private static Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicensePageActivity.class).putExtra("param_load_url", url);
        Activity activity = Robolectric.buildActivity(LicensePageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void loadsOnlyTheLicenceSite() {
        Activity activity = open("https://ospo.example/licenses/favorite");
        VCommonWebView web = activity.findViewById(R.id.webView);
        assertEquals("https://ospo.example/licenses/favorite", web.getUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.no_content_layout).getVisibility());

        activity = open("https://elsewhere.example/licenses");
        web = activity.findViewById(R.id.webView);
        assertEquals(null, web.getUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_content_layout).getVisibility());
    }
}
