package com.vivo.favorite.support.globalsearch;

import android.app.job.JobParameters;
import android.app.job.JobService;

import util.LogUtils;

import com.vivo.favorite.datapersistence.event.GlobalSearchEvent;
import com.vivo.favorite.support.FavoriteSupportApplication;

import request.HeavyWorker;

public class UpdateGlobalSearchDataService extends JobService {

    private static final String TAG = "UpdateGlobalSearchDataService";

    /**
     * This is overwritten by each onStartJob. Each runnable finishes the job that was current when it was posted.
     */
    private JobParameters jobParams;

    private void runSearchUpdate(final GlobalSearchEvent event) {
        LogUtils.debug(TAG, "GlobalSearchEvent:" + event.toString());
        final JobParameters params = jobParams;
        // The work runs 500 ms later on the worker. The writes check searchConnected, so if the
        // connection has not been reported by then they are skipped.
        HeavyWorker.getInstance().postToWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                FavoriteSupportApplication.getInstance().getGlobalSearchHelper().handleSearchEvent(event);
                // The job is finished without a reschedule, and then the idle timeout is
                // restarted.
                jobFinished(params, false);
                FavoriteSupportApplication.getInstance().getGlobalSearchHelper().scheduleTimeout();
            }
        }, 500);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        jobParams = params;
        GlobalSearchEvent event = FavoriteSupportApplication.getInstance().getGlobalSearchHelper().getLastEvent();
        if (event == null) {
            LogUtils.warn(TAG, "null found.");
            jobFinished(params, false);
            return false;
        } else {
            LogUtils.debug(TAG, "onStartJob:" + event.getType());
        }
        if (!FavoriteSupportApplication.getInstance().getGlobalSearchHelper().isSearchConnected()) {
            FavoriteSupportApplication.getInstance().getGlobalSearchHelper().connectSearch(getApplicationContext());
        }
        runSearchUpdate(event);
        // Returning true tells the scheduler the work continues elsewhere. jobFinished is called
        // from the runnable.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        LogUtils.debug(TAG, "onStopJob");
        // Returning false means a stopped job is not rescheduled. The posted runnable still runs.
        return false;
    }

}
