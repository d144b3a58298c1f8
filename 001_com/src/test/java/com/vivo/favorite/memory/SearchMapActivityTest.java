package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.AppContext;

/** Opened offline, the place picker tells the user that it needs the network. */
@RunWith(RobolectricTestRunner.class)
public class SearchMapActivityTest {

    @Test
    public void offlineItSaysTheNetworkIsNeeded() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        SearchMapActivity activity = Robolectric.buildActivity(SearchMapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.memoryinfo_network_not_connected_hint),
                ShadowToast.getTextOfLatestToast());
    }
}
