package com.vivo.favorite.memory.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.vivo.favorite.memory.utils.AieMemoryDataWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

/** The AI engine's "data cleared" broadcast queues one memory sync with the sync action. */
@RunWith(RobolectricTestRunner.class)
public class AieMemoryDataReceiverTest {

    @Test
    public void dataClearedQueuesTheSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What WorkManager's start-up provider does in the installed app; workers are queued, not run.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(command -> { }).build());

        // WorkManager's store outlives a test here: only work queued by this broadcast counts.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        WorkManager.getInstance(app).pruneWork().getResult().get();
        app.sendBroadcast(new Intent("com.vivo.aiengine.action.OTHER"));
        app.sendBroadcast(new Intent("com.vivo.aiengine.action.DATA_CLEARED"));
        shadowOf(Looper.getMainLooper()).idle();

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(AieMemoryDataWorker.class.getName()).get();
        assertEquals(1, work.size());
        String id = work.get(0).getId().toString();
        WorkManagerImpl workManager = (WorkManagerImpl) WorkManager.getInstance(app);
        assertEquals("action_sync_data", Executors.newSingleThreadExecutor()
                .submit(() -> workManager.getWorkDatabase().workSpecDao().getWorkSpec(id).input.getString("action_key")).get());
    }
}
