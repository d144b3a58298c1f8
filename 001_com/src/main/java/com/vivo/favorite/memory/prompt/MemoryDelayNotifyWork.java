/*
 * Shows the deferred new-memory notification that RequestMemoryInfoWork schedules for 10:00. It
 * reads the memory guid, memory id and session id from the work input and looks the memory up
 * again. It checks both settings switches and the local hour when the work runs, not when it was
 * queued. Only within the 10-to-20 window does it post the notification on the UI thread,
 * generating a title when the stored one is empty. In every case it reports success.
 */
package com.vivo.favorite.memory.prompt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.SafeWorker;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import app.AppContext;
import store.CallActions;
import notify.MemoryNotifier;
import title.TitleGenerator;
import source.TitleSource;

import java.util.Calendar;

public class MemoryDelayNotifyWork extends SafeWorker {

    public MemoryDelayNotifyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWorkInternal() {
        Data inputData = getInputData();
        String aieMemoryGuid = inputData.getString("aieMemoryGuid");
        // A missing id becomes -1. The missing strings become null and are passed through
        // unchanged.
        long aieMemoryId = inputData.getLong("aieMemoryId", -1L);
        String aieSessionId = inputData.getString("aieSessionId");
        showDelayedNotification(aieMemoryGuid, aieMemoryId, aieSessionId);
        // Success is returned even when nothing was shown, so WorkManager never retries a skipped
        // notification.
        return Result.success();
    }

    //显示延迟通知，在不打扰用户的时间10点到20点之间进行主动通知
    private void showDelayedNotification(String aieMemoryGuid, long aieMemoryId, String aieSessionId) {
        // A memory deleted during the delay is found missing here and produces no notification.
        MemoryInfoBean infoBean = MemoryDataManager.get().getMemory(aieMemoryGuid);
        if (infoBean == null) {
            LogUtils.logInfo("MemoryDelayNotifyWork", "infoBean==null");
            return;
        }
        // Both switches are read at run time, so turning either off during the delay suppresses
        // the notification.
        if (!SettingsUtils2.isFavoriteSwitchOn()) {
            LogUtils.logInfo("MemoryDelayNotifyWork", "isFavoriteSwitchOpen");
            return;
        }
        if (!SettingsUtils2.getAutoGenerateMemorySwitchStatus()) {
            LogUtils.logInfo("MemoryDelayNotifyWork", "getAutoGenerateMemorySwitchStatus");
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        LogUtils.logInfo("MemoryDelayNotifyWork", "showNotification hour==" + hour);

        // Outside the window nothing is rescheduled. For example, a run starting at 20:05 (hour
        // 20) just ends.
        if (hour >= 10 && hour < 20) {
            String title = infoBean.getTitle();
            LogUtils.logInfo("MemoryDelayNotifyWork", "handleDelayDelayNotify title==" + LogUtils.desensitize(title) +
                    ",guid==" + aieMemoryGuid + ",infoBean type==" + infoBean.getType());
            if (TextUtils.isEmpty(title)) {
                TitleGenerator generator = new TitleGenerator(new TitleSource());
                title = generator.generateTitle(infoBean);
            }
            // The lambda below needs an effectively final copy because title may have been
            // reassigned above.
            String finalTitle = title;
            ThreadUtils.runOnUi(() -> {
                // These writes overwrite the two CallActions values that scheduleDelayNotify
                // stored when it queued this work.
                CallActions.getInstance().putLong("aieSessionId", -1L);
                CallActions.getInstance().putString("aieMemoryId", "");
                LogUtils.logInfo("MemoryDelayNotifyWork", "showNotification content==" + LogUtils.desensitize(finalTitle) +
                        ",aieMemoryId==" + aieMemoryId + ",aieSessionId==" + aieSessionId);
                // The second string is the go-see resource formatted with the final title.
                MemoryNotifier.getInstance().showNotification(ResourceUtils.getString(R.string.new_memory_info),
                        AppContext.get().getString(R.string.new_memory_info_go_see, finalTitle), aieMemoryId, aieSessionId);
            });
        }
    }
}
