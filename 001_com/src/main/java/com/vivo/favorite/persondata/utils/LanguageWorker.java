/*
 * WorkManager worker that refreshes the pinned shortcut when the device language no longer matches
 * the one saved under "app_current_language". createRequest builds a one-time request carrying the
 * action key. doWorkInternal runs syncLanguage only for "action_sync_language" and returns failure
 * for a missing or different key. Success is returned whether or not a shortcut was actually
 * updated.
 */
package com.vivo.favorite.persondata.utils;

import android.content.Context;
import android.content.pm.ShortcutManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import app.AppContext;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.SafeWorker;
import com.vivo.favorite.common.utils.ShortcutStateUtils;

import store.CallActions;

import java.util.Locale;

public class LanguageWorker extends SafeWorker {
    public LanguageWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static OneTimeWorkRequest createRequest(String actionKey) {
        Data inputData = new Data.Builder()
                .putString("action_key", actionKey)
                .build();
        return new OneTimeWorkRequest.Builder(LanguageWorker.class).setInputData(inputData).build();
    }


    private void syncLanguage() {
        // Locales are compared as BCP 47 tags. For example, a saved "en-US" and a current "zh-CN"
        // differ, so the shortcut check below runs; equal tags skip it entirely.
        String currLocale = Locale.getDefault().toLanguageTag();
        String preLocale = CallActions.getInstance().getString("app_current_language", "");
        LogUtils.logInfo("LanguageWorker" ,"syncLanguage currentLanguage: " + currLocale + " , savedLanguage: " + preLocale);
        if (!currLocale.equals(preLocale)) {
            /*
            当语言改变后，才重绘长按图标
             */
            ShortcutManager shortcutManager = (ShortcutManager) AppContext.get().getSystemService(Context.SHORTCUT_SERVICE);
            // The update happens only when the launcher supports pin requests and
            // ShortcutStateUtils reports that a pin shortcut was added. Otherwise a language
            // change does nothing here.
            if (shortcutManager.isRequestPinShortcutSupported() && ShortcutStateUtils.isPinShortcutAdded()) {
                LogUtils.logInfo("LanguageWorker" ,"updatePinShortcut");
                ShortcutStateUtils.updatePinShortcut();
            }
        }
    }

    @Override
    public ListenableWorker.Result doWorkInternal() {
        String action = getInputData().getString("action_key");
        if (action == null) {
            return ListenableWorker.Result.failure();
        }

        if (action.equals("action_sync_language")) {
            syncLanguage();
            return ListenableWorker.Result.success();
        }
        return ListenableWorker.Result.failure();
    }
}
