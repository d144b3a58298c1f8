package com.vivo.favorite.dataaccess;

import static org.junit.Assert.assertTrue;

import com.vivo.favorite.model.EvteTraEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util.PlatformUtils;

/** An overseas phone has no nail service: the nail history answers at once, empty. */
@RunWith(RobolectricTestRunner.class)
public class NailAccessManagerTest {

    @Test
    public void overseasPhoneGetsAnEmptyNailHistory() throws Exception {
        // The phone's ro.vivo.product.overseas, which PlatformUtils reads once.
        boolean overseas = ReflectionHelpers.getStaticField(PlatformUtils.class, "isOverseas");
        ReflectionHelpers.setStaticField(PlatformUtils.class, "isOverseas", true);
        try {
            List<EvteTraEntity> histories = Executors.newSingleThreadExecutor().submit(() ->
                    NailAccessManager.getInstance().getNailAccessImpl().getAllNailHistories()).get(10, TimeUnit.SECONDS);
            assertTrue(histories.isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(PlatformUtils.class, "isOverseas", overseas);
        }
    }
}
