package com.vivo.favorite.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.AppContext;

/** Opened offline, the place picker tells the user that it needs the network; a place chosen there is attached to the memory. */
@Category(UiProcess.class)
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

    @Test
    public void aPlaceChosenOnTheMapIsAttachedToTheMemory() throws Exception {
        UiProcess.start();
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        AddEditMemoryInfoActivity add = Robolectric.buildActivity(AddEditMemoryInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddEditMemoryInfoActivity.class)).setup().get();
        View page = add.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getView();
        Thread.sleep(600);
        page.findViewById(R.id.img_rich_editor_console_position).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        SearchMapActivity map = Robolectric.buildActivity(SearchMapActivity.class, pick.intent).setup().get();
        UiProcess.settle();
        ((VToolbar) map.findViewById(R.id.park_title_view)).getRightButton().performClick();
        for (int i = 0; i < 20 && !map.isFinishing(); i++) {
            UiProcess.settle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        UiProcess.settle();
        View tile = ((ViewGroup) page.findViewById(R.id.cl_attachment)).getChildAt(0);
        assertTrue(tile.getWidth() > 0 && tile.getHeight() > 0);
    }
}
