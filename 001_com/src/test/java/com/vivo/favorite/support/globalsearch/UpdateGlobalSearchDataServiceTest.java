package com.vivo.favorite.support.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;

import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import opensearch.OpenSearchListener;
import opensearch.OpenService;

/**
 * A newly saved item schedules the global search job; when the system runs it, the job connects to the phone's global
 * search and adds the item (title, id) to its index.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class UpdateGlobalSearchDataServiceTest {

    /** The phone's global search service: keeps what it is given. */
    private static class GlobalSearch extends OpenService.Stub {
        final BlockingQueue<String> added = new LinkedBlockingQueue<>();

        GlobalSearch() {
            attachInterface(this, "com.vivo.globalsearch.openinterface.IOpenService");
        }

        @Override
        public void addSearchData(String data) {
            added.add(data);
        }

        @Override
        public void updateSearchData(String data) {
        }

        @Override
        public void deleteSearchItems(String packageName, List items) {
        }

        @Override
        public void deleteAllSearchData(String packageName) {
        }

        @Override
        public void registerListener(OpenSearchListener listener) {
        }

        @Override
        public void unregisterListener(OpenSearchListener listener) {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void savedItemReachesTheGlobalSearchIndex() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalSearch search = new GlobalSearch();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.globalsearch.OpenService").setPackage("com.vivo.globalsearch"),
                new ComponentName("com.vivo.globalsearch", "com.vivo.globalsearch.OpenService"), search);

        Favorite saved = new Favorite("Sea trip", "https://example.org/sea", 1765800000000L);
        saved.setPackageName("com.example.reader");
        Executors.newSingleThreadExecutor().submit(() -> {
            DataApplication.getInstance().getFavorite().saveFavorite(saved);
            return null;
        }).get(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(1000);
        assertNotNull("the save scheduled the job", job);
        assertEquals(UpdateGlobalSearchDataService.class.getName(), job.getService().getClassName());

        UpdateGlobalSearchDataService service = Robolectric.buildService(UpdateGlobalSearchDataService.class).create().get();
        assertTrue("the work goes on after onStartJob", service.onStartJob(null));
        String added = null;
        long deadline = System.currentTimeMillis() + 15_000;
        while (added == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            added = search.added.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the item was added to the index", added);
        assertTrue(added, added.contains("Sea trip"));
        assertTrue(added, added.contains(String.valueOf(saved.getCreateTime())));
    }
}
