package com.vivo.favorite.common.globalsearch;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.favorite.base.utils.AppLogger;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchEvent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Job that hands the next pending global search event to the global search manager.
 */
public class UpdateGlobalSearchDataService extends JobService {

    private static final String TAG = "UpdateGlobalSearchDataService";

    private JobParameters mJobParams;

    private final AtomicInteger mPendingJobs = new AtomicInteger(0);

    @Override
    public boolean onStartJob(JobParameters jobParametersBean) {
        // Kept so the delayed work below can call jobFinished. The next job start overwrites it,
        // so handleEvent keeps its own copy.
        this.mJobParams = jobParametersBean;
        GlobalSearchEvent event = GlobalSearchManager.getInstance().pollEvent();
        if (event == null) {
            AppLogger.w(TAG, "null found.");
            jobFinished(mJobParams, false);
            // No event means no work, so the job ends at once and is not rescheduled.
            return false;
        }
        AppLogger.d(TAG, "onStartJob:" + event.getType());
        if (!GlobalSearchManager.getInstance().isInitialized()) {
            GlobalSearchManager.getInstance().init(getApplicationContext());
        }

        handleEvent(event);

        // Returning true keeps the job running until jobFinished is called in handleEvent.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParametersBean) {
        AppLogger.d(TAG, "onStopJob");
        // A stopped job is not rescheduled.
        return false;
    }

    private void handleEvent(GlobalSearchEvent event) {
        AppLogger.d(TAG, "GlobalSearchEvent:" + event.toString());
        final JobParameters params = mJobParams;
        mPendingJobs.incrementAndGet();

        ThreadUtils.postDelayed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                GlobalSearchManager.getInstance().updateData(event);
                // The order matters: the data is updated first, then the job finishes, then the
                // manager is released once no other job is pending. The next start calls init again.
                jobFinished(params, false);
                if (mPendingJobs.decrementAndGet() == 0) {
                    GlobalSearchManager.getInstance().release();
                }
                return null;
            }
        }, 500L);
    }

}
