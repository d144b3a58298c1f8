package com.vivo.favorite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.galteria.PrefsBridge;

/** The pass that rebuilds labels from the saved items' labels stores the missing ones and records that it ran, so it runs once. */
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

    /** With no label stored at all, every label the saved items carry is stored. */
    @Test
    public void labelsAreRebuiltWhenNoneAreStored() throws Exception {
        UiProcess.start();
        // The first start's preset labels and pass are done first; then no label is stored and the pass runs again.
        for (int i = 0; i < 20 && !PrefsBridge.getInstance().getBoolean2("sync_application", false); i++) {
            UiProcess.settle();
        }
        UiProcess.settle();
        ExecutorService store = Executors.newSingleThreadExecutor();
        store.submit(DataAccessManager.getInstance().getDataAccessImpl()::clearLabels).get();
        FavoriteEntity entity = new FavoriteEntity("Sea trip", "https://example.org/sea", 1765700000123L);
        entity.setLabel("travel:work");
        UiProcess.save(entity);
        PrefsBridge.getInstance().putBoolean("is_retrieve_label", false);

        LostLabelRetriever.retrieveLostLabels();
        Set<String> names = new HashSet<>();
        for (long end = System.currentTimeMillis() + 15_000; names.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            for (LabelEntity label : store.submit(DataAccessManager.getInstance().getDataAccessImpl()::getAllLabels).get()) {
                names.add(label.getLabel());
            }
        }
        store.shutdown();
        assertEquals(new HashSet<>(Arrays.asList("travel", "work")), names);
    }
}
