package com.vivo.favorite.common.globalsearch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJobService;

import java.lang.reflect.Constructor;

/**
 * The scheduler starts the search-index job; with no search change waiting, the job finishes at
 * once, is not rescheduled, and a stop is not rescheduled either.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateGlobalSearchDataServiceTest {

    /** The parameters the job scheduler hands the job (its constructor is the system's own). */
    private static JobParameters params(int jobId) throws Exception {
        Constructor<?> constructor = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (c.getParameterCount() > 2) {
                constructor = c;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idSet ? 0 : jobId;
                idSet = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == long.class) {
                args[i] = 0L;
            }
        }
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }

    @Test
    public void jobWithNothingWaitingEndsAtOnce() throws Exception {
        UpdateGlobalSearchDataService service = Robolectric.buildService(UpdateGlobalSearchDataService.class).create().get();
        JobParameters params = params(1000);

        assertFalse("no work keeps running", service.onStartJob(params));
        ShadowJobService job = shadowOf(service);
        assertTrue(job.getIsJobFinished());
        assertFalse(job.getIsRescheduleNeeded());
        assertFalse(GlobalSearchManager.getInstance().isInitialized());
        assertFalse(service.onStopJob(params));
    }
}
