/*
 * Fetches recommended memories through AieSessionClient and chooses the first pending one of a
 * supported type. It then notifies now or defers the notification. requestRecommendMemoryFromAIE
 * gets a session id and hands a callback to the client. That callback filters the beans, refreshes
 * RecommendCache and calls handleRecommendMemory. handleRecommendMemory posts the notification
 * between 10:00 and 19:59 local time, and otherwise calls scheduleDelayNotify to queue a
 * MemoryDelayNotifyWork for the next 10:00. Each delayed job carries a tag built from guid and
 * memory id. Immediate notification, cancelDelayNotify and rescheduling use that tag to cancel or
 * replace the job.
 */
package com.vivo.favorite.memory.prompt;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.SafeWorker;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import report.MedalRepository;
import report.ErrorReporter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import recommend.RecommendCache;
import app.AppContext;
import aie.AieSessionClient;
import notify.MemoryNotifier;
import notify.MemoryRecommendCallback;
import store.CallActions;
import title.TitleGenerator;
import source.TitleSource;

public class RequestMemoryInfoWork extends SafeWorker {

    public RequestMemoryInfoWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWorkInternal() {
        // The fetch runs only when this check reports available. Success is returned either way,
        // so the worker is never retried.
        if (MedalRepository.of(() -> requestRecommendMemory()).isAvailable()) {
            requestRecommendMemory();
        }
        return Result.success();
    }

    private void requestRecommendMemory() {
        requestRecommendMemoryFromAIE(beans -> {
            // A null or empty result stops before the cache refresh.
            if (beans == null || beans.isEmpty()) {
                LogUtils.logInfo("RequestMemoryInfoWork", "memoryInfoBeanList Empty");
                return;
            }

            // The cache is refreshed before the switch checks, so it updates even when
            // notifications are turned off.
            RecommendCache.getInstance().refresh();

            if (!SettingsUtils2.isFavoriteSwitchOn()) {
                LogUtils.logInfo("RequestMemoryInfoWork", "isFavoriteSwitchOpen");
                return;
            }

            if (!SettingsUtils2.getAutoGenerateMemorySwitchStatus()) {
                LogUtils.logInfo("RequestMemoryInfoWork", "getAutoGenerateMemorySwitchStatus");
                return;
            }

            // The filter keeps beans with status 0 and a type from 3001 to 3008 inclusive. For
            // example, type 3009, or type 3003 with status 1, is dropped.
            List<MemoryInfoBean> memoryInfoBeans = beans.stream().filter(p -> {
                boolean typeSupport = p.getType() == 3001 || p.getType() == 3002 ||
                        p.getType() == 3003 || p.getType() == 3004 ||
                        p.getType() == 3005 || p.getType() == 3006 ||
                        p.getType() == 3007 || p.getType() == 3008;
                return p.getStatus() == 0 && typeSupport;
            }).toList();
            if (memoryInfoBeans == null || memoryInfoBeans.isEmpty()) {
                LogUtils.logInfo("RequestMemoryInfoWork", "memoryInfoBeans Empty");
                return;
            }
            // Only the first matching bean is handled in this run. The rest are not notified.
            MemoryInfoBean infoBean = memoryInfoBeans.get(0);
            if (infoBean == null) {
                LogUtils.logInfo("RequestMemoryInfoWork", "memoryInfoBean ==null");
                return;
            }

            LogUtils.logInfo("RequestMemoryInfoWork", "guid:" + infoBean.getGuid() + "memoryInfoBean type==" + infoBean.getType() +
                    ",aieMemoryId = " + infoBean.getAieMemoryId() + ", aieSessionId = " + infoBean.getAieSessionId());
            handleRecommendMemory(infoBean.getGuid(), infoBean.getAieMemoryId(), infoBean.getAieSessionId());
        });
    }

    private void handleRecommendMemory(String aieMemoryGuid, long aieMemoryId, String aieSessionId) {
        Context context = AppContext.get();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        LogUtils.logInfo("RequestMemoryInfoWork", "showNotification hour==" + hour);
        // Hours 10 to 19 notify at once. For example, 09:30 gives hour 9 and 20:00 gives hour 20,
        // so both go to scheduleDelayNotify.
        if (hour >= 10 && hour < 20) {
            // The immediate path checks the switches here. The delayed path checks them again in
            // MemoryDelayNotifyWork when it runs.
            if (!SettingsUtils2.isFavoriteSwitchOn()) {
                LogUtils.logInfo("RequestMemoryInfoWork", "isFavoriteSwitchOpen");
                return;
            }
            if (!SettingsUtils2.getAutoGenerateMemorySwitchStatus()) {
                LogUtils.logInfo("RequestMemoryInfoWork", "getAutoGenerateMemorySwitchStatus");
                return;
            }
            // The bean is reloaded by guid from MemoryDataManager rather than taken from the
            // callback list.
            MemoryInfoBean infoBean = MemoryDataManager.get().getMemory(aieMemoryGuid);
            if (infoBean == null) {
                LogUtils.logInfo("RequestMemoryInfoWork", "infoBean==null");
                return;
            }
            String title = infoBean.getTitle();
            LogUtils.logInfo("RequestMemoryInfoWork", "showNotification title==" + LogUtils.desensitize(title) +
                    ",guid==" + aieMemoryGuid + ",infoBean type==" + infoBean.getType());
            if (TextUtils.isEmpty(title)) {
                TitleGenerator generator = new TitleGenerator(new TitleSource());
                title = generator.generateTitle(infoBean);
            }
            String finalTitle = title;
            // This removes any still-pending delayed job for the same memory, so one memory does
            // not also get the 10:00 notification.
            WorkManager.getInstance(context).cancelAllWorkByTag(createDelayWorkTag(aieMemoryGuid, aieMemoryId));
            ThreadUtils.runOnUi(() -> {
                LogUtils.logInfo("RequestMemoryInfoWork", "showNotification content==" + LogUtils.desensitize(finalTitle) + ",aieMemoryId==" + aieMemoryId);
                MemoryNotifier.getInstance().showNotification(ResourceUtils.getString(R.string.new_memory_info),
                        context.getString(R.string.new_memory_info_go_see, finalTitle), aieMemoryId, aieSessionId);
            });
        } else {
            // True for hours 20 to 23. Hours 0 to 9 give false, which targets 10:00 the same day.
            scheduleDelayNotify(hour >= 20, aieMemoryGuid, aieMemoryId, aieSessionId);
        }
    }

    /**
     * For example, guid "g1" and id 42 give "delayWorkTag_g1_42".
     */
    private static String createDelayWorkTag(String aieMemoryGuid, long aieMemoryId) {
        return "delayWorkTag_" + aieMemoryGuid + "_" + aieMemoryId;
    }

    /**
     * The caller must pass the same guid and id used at scheduling, or the tag will not match and
     * nothing is cancelled.
     */
    public static void cancelDelayNotify(String aieMemoryGuid, long aieMemoryId) {
        WorkManager.getInstance(AppContext.get()).cancelAllWorkByTag(createDelayWorkTag(aieMemoryGuid, aieMemoryId));
    }

    private void scheduleDelayNotify(boolean isAfterEightPM, String aieMemoryGuid, long aieMemoryId, String aieSessionId) {
        Calendar calendar = Calendar.getInstance();
        if (isAfterEightPM) {
            // At 21:15 on day D this moves to day D+1, and the lines below set it to 10:00:00.000.
            // The delay is then about 12 h 45 min.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 10);
        } else {
            // At 07:30 the target is 10:00 today, giving a delay of 2.5 h, which is 9,000,000 ms.
            calendar.set(Calendar.HOUR_OF_DAY, 10);
        }
        // Zeroing minutes, seconds and milliseconds makes the target exactly 10:00:00.000.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long targetTime = calendar.getTimeInMillis();
        long delayTime = targetTime - System.currentTimeMillis();

        LogUtils.logInfo("RequestMemoryInfoWork", "createDelayNotify guid==" + aieMemoryGuid + ",delayTime===" + delayTime +
                ",aieMemoryId==" + aieMemoryId);
        // A zero or negative delay schedules nothing and logs only the computed value.
        if (delayTime > 0) {
            Data data = new Data.Builder().putString("aieMemoryGuid", aieMemoryGuid)
                    .putString("aieSessionId", aieSessionId)
                    .putLong("aieMemoryId", aieMemoryId)
                    .build();

            CallActions.getInstance().putLong("aieSessionId", aieMemoryId);
            CallActions.getInstance().putString("aieMemoryId", aieSessionId);

            String tag = createDelayWorkTag(aieMemoryGuid, aieMemoryId);
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MemoryDelayNotifyWork.class)
                    .setInputData(data)
                    .setInitialDelay(delayTime, TimeUnit.MILLISECONDS)
                    .addTag(tag)
                    .build();
            // The tag doubles as the unique work name. Cancelling by tag and then enqueuing with
            // REPLACE leaves at most one pending job for this memory.
            WorkManager.getInstance(AppContext.get()).cancelAllWorkByTag(tag);
            WorkManager.getInstance(AppContext.get()).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request);
        }
    }

    @WorkerThread
    public void requestRecommendMemoryFromAIE(@NonNull MemoryRecommendCallback callback) {
        LogUtils.logInfo("RequestMemoryInfoWork", "requestRecommendMemoryFromAIEStart>>>>>>>>");
        ArrayList<MemoryInfoBean> memoryInfoBeans = new ArrayList<>();
        // The single-element array lets getSessionId return a flag alongside the id. The request
        // proceeds only when the flag has been set to false.
        boolean[] status = {true};
        String aieSessionId = AieSessionClient.getInstance().getSessionId(status);
        LogUtils.logInfo("RequestMemoryInfoWork", "aieSessionId>>>>>>>>" + aieSessionId);
        if (!status[0]) {
            // The highest recommend memory id stored for this session is passed to the request.
            long maxAieMemoryId = MemoryDataManager.get().getMaxRecommendMemoryId(aieSessionId);
            AieSessionClient.getInstance().requestMemories(maxAieMemoryId, memoryInfoBeans, callback);
            // This runs right after requestMemories returns and passes whether READ_CONTACTS is
            // granted at that moment.
            MemoryDataManager.get().updateMemoryContactEncrypt(ContextCompat.checkSelfPermission(AppContext.get(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
            LogUtils.logInfo("RequestMemoryInfoWork", "requestRecommendMemoryFromAIEEnd>>>>>>>>");
        } else {
            // On this path the callback is never invoked, so none of the filtering or notification
            // steps run.
            ErrorReporter.report(0L, null, "get remote aieSessionId error");
            LogUtils.logInfo("RequestMemoryInfoWork", "requestRecommendMemoryFromAIEErrorEnd>>>>>>>>");
        }
    }
}
