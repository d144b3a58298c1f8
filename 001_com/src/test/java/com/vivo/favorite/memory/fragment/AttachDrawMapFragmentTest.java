package com.vivo.favorite.memory.fragment;

import static org.junit.Assert.assertSame;

import com.vivo.favorite.memory.view.DrawPointsMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map page's map view, destroyed with the page's view. */
@RunWith(RobolectricTestRunner.class)
public class AttachDrawMapFragmentTest {

    /** The map is destroyed on the UI thread before the view goes, so a rebuilt view's map is never touched. */
    @Test
    public void destroyingTheViewDestroysTheMapOnTheUiThread() {
        Thread[] destroyedOn = new Thread[1];
        AttachDrawMapFragment fragment = new AttachDrawMapFragment();
        fragment.mapView = new DrawPointsMapView(RuntimeEnvironment.getApplication()) {
            @Override
            public void destroyMap() {
                destroyedOn[0] = Thread.currentThread();
            }
        };
        fragment.onDestroyView();
        assertSame(Thread.currentThread(), destroyedOn[0]);
    }
}
