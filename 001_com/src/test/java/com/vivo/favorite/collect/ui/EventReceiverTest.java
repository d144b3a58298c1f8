package com.vivo.favorite.collect.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.start.UiProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.AppContext;

/**
 * The "delete" button of a collect notification sends the receiver type_delete_favorite with the item's dbId: that
 * item leaves the saved items, the others stay. The saved items live in the collect store alone here (with the app's
 * own start the legacy data module's FAVORITE table holds favorite.db first). Own JVM (UiProcess group): the store's
 * singletons outlive a test.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReceiverTest {

    @Before
    public void setUp() throws ClassNotFoundException {
        AppContext.init(RuntimeEnvironment.getApplication());
        Class.forName("com.vivo.favorite.collect.UIApplication");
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
