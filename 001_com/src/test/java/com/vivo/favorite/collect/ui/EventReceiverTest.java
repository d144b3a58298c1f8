package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.start.UiProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The "delete" button of a collect notification sends the receiver type_delete_favorite with the item's dbId: that
 * item leaves the saved items, the others stay. Own JVM (UiProcess group): the store's singletons outlive a test.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    @Before
    public void setUp() {
        UiProcess.start();
    }

    @Test
    public void deleteFromTheNotificationRemovesThatItem() throws InterruptedException {
        SavedItems.save(4201L, "first note");
        SavedItems.save(4202L, "second note");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventReceiver.class)
                .putExtra("dbId", 4201L)
                .putExtra("id", 0L)
                .putExtra("type", "type_delete_favorite");
        new EventReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        long deadline = System.currentTimeMillis() + 10_000;
        while (CollectDataManager.get().getCollectById(4201L) != null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(CollectDataManager.get().getCollectById(4201L));
        assertNotNull(CollectDataManager.get().getCollectById(4202L));
    }
}
