package com.vivo.favorite.utils;

import static org.junit.Assert.assertTrue;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.galteria.PrefsBridge;

/** The pass that rebuilds labels from the saved items' labels records that it ran, so it runs once. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class LostLabelRetrieverTest {

    @Test
    public void aFinishedPassIsRecorded() throws Exception {
        UiProcess.start();
        FavoriteEntity entity = new FavoriteEntity("Sea trip", "https://example.org/sea", 1765700000123L);
        entity.setLabel("travel:work");
        UiProcess.save(entity);

        LostLabelRetriever.retrieveLostLabels();
        long deadline = System.currentTimeMillis() + 15_000;
        while (!PrefsBridge.getInstance().getBoolean("is_retrieve_label", false) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(PrefsBridge.getInstance().getBoolean("is_retrieve_label", false));
    }
}
