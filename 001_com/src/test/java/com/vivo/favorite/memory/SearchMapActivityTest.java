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
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.AppContext;

/**
 * Opened offline, the place picker tells the user that it needs the network; its zoom, my-location and search-box delete
 * buttons take a finger; a place chosen there is attached to the memory.
 */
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

    /** The app's start on a phone that may locate it, with a fix at 31.23, 121.47. */
    private static void startLocated() {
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
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void fingerTapsPressZoomMyLocationAndTheSearchBoxDelete() {
        startLocated();
        SearchMapActivity map = Robolectric.buildActivity(SearchMapActivity.class).setup().get();
        UiProcess.settle();
        AMap aMap = ReflectionHelpers.getField(map, "aMap");
        float zoom = aMap.getCameraPosition().zoom;
        Finger.tap(map.findViewById(R.id.location_zoom_in_bt));
        assertEquals(zoom + 1, aMap.getCameraPosition().zoom, 0.01f);
        Finger.tap(map.findViewById(R.id.location_zoom_out_bt));
        assertEquals(zoom, aMap.getCameraPosition().zoom, 0.01f);

        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.0, 120.0)));
        Finger.tap(map.findViewById(R.id.park_my_location_bt));
        assertEquals(31.23, aMap.getCameraPosition().target.latitude, 1e-6);

        EditText searchKey = map.findViewById(R.id.park_searchkey);
        searchKey.setText("Harbour");
        UiProcess.settle();
        assertEquals("[]", ScreenLook.faults(map.getWindow().getDecorView()).toString());
        Finger.tap(map.findViewById(R.id.park_delete_button));
        assertEquals("", searchKey.getText().toString());
    }

    @Test
    public void aPlaceChosenOnTheMapIsAttachedToTheMemory() throws Exception {
        startLocated();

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
