package com.vivo.favorite.memory.prompt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.vivo.favorite.memory.data.worker.MemoryAttachUriAndPathUpdateWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The memory notice: new data queues a fetch of the memory info; every notice queues the update of the
 * attachments' uri and path.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryNotifyBroadcastReceiverTest {

    private static void send(Application app, boolean hasData) {
        Intent intent = new Intent(app, MemoryNotifyBroadcastReceiver.class)
                .setAction("com.vivo.favorite.memory.aie_memory_notify").putExtra("has_data", hasData);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int queued(Application app, Class<?> worker) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(worker.getName()).get().size();
    }

    @Test
    public void noticeQueuesFetchOnlyWithData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What WorkManager's start-up provider does in the installed app; workers are queued, not run.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(command -> { }).build());

        send(app, false);
        assertEquals(0, queued(app, RequestMemoryInfoWork.class));
        assertEquals(1, queued(app, MemoryAttachUriAndPathUpdateWorker.class));
        send(app, true);
        assertEquals(1, queued(app, RequestMemoryInfoWork.class));
        assertEquals(2, queued(app, MemoryAttachUriAndPathUpdateWorker.class));
    }
}
