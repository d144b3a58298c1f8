/*
 * Handles broadcasts tied to an in-progress collect shown in the island UI and branches on the
 * "type" extra. Every broadcast carries "dbId", which is looked up through CollectDataManager, and
 * "id", which is the key CollectManager uses; both default to -1. Depending on the type, it
 * retries a collect and posts an AI classification event, closes the island and opens the AI
 * summary page or the favorite tab, deletes a favourite, or re-queues classification or clears
 * cached page files. Database deletion runs on a thread pool. Navigation starts from the top
 * activity when one is available, and otherwise from the application context in a new, cleared
 * task.
 */
package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import stats.StatsReporter;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.DpConvertUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.manager.aiclassification.AIClassificationRunningTaskRecorder;
import com.vivo.favorite.collect.manager.aiclassification.CollectAIClassificationEvent;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.OrientationUtils;

import taskmode.TaskModeManager;

import app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏相关广播的受理事件.
 */
public class EventReceiver extends BroadcastReceiver {

    private static final String TAG = "EventReceiver";

    /**
     * Wraps the single bean in a list to match the batch removal call. Stats are reported only
     * when removal did not throw, and any failure is only logged.
     */
    private void deleteFavourites(final CollectInfoBean collectInfo) {
        ThreadUtils.executePool(() -> {
            try {
                List<CollectInfoBean> deletedIds = new ArrayList<>();
                deletedIds.add(collectInfo);

                CollectDataManager.get().removeListCollects(deletedIds);


                StatsReporter.reportDelete(deletedIds);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG, "deleteFavourites2Db failed!" + e.getMessage());
            }
        });
    }




    private void jumpToAiSummaryDetail(long dbId) {
        Uri uri;
        if (OrientationUtils.isLandscape()) {
            uri = Uri.parse("favorite://aisummary?from=com.vivo.favorite&dbId=" + dbId + "&source=isLand");
        } else {
            uri = Uri.parse("favorite://aisummary?from=com.vivo.favorite&dbId=" + dbId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting from the top activity opens the page in that activity's task, and setPackage
        // limits resolution to that activity's package.
        Activity topStackActivityWithoutFinishing = ConfigManager.getInstance().getTopActivity();
        if (AppIconUtils.isActivityAvailable(topStackActivityWithoutFinishing)) {
            try {
                intent.setPackage(topStackActivityWithoutFinishing.getPackageName());
                // When TaskModeManager asks for it, the "android:activity.addTaskToMain" flag is
                // passed in the start options bundle.
                if (TaskModeManager.getInstance().shouldAddTaskToMain()) {
                    android.app.ActivityOptions activityOptions = android.app.ActivityOptions.makeBasic();
                    Bundle bundle = activityOptions.toBundle();
                    bundle.putBoolean("android:activity.addTaskToMain", true);
                    topStackActivityWithoutFinishing.startActivity(intent, bundle);
                } else {
                    topStackActivityWithoutFinishing.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.logInfo(TAG, "context available jump AiSummaryDetailFragment error:" + e.getMessage());
            }

        } else {
            // A start from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also
            // clears whatever that task already holds.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                intent.setPackage(AppContext.get().getPackageName());
                if (TaskModeManager.getInstance().shouldAddTaskToMain()) {
                    android.app.ActivityOptions activityOptions = android.app.ActivityOptions.makeBasic();
                    Bundle bundle = activityOptions.toBundle();
                    bundle.putBoolean("android:activity.addTaskToMain", true);
                    AppContext.get().startActivity(intent, bundle);
                } else {
                    AppContext.get().startActivity(intent);
                }
            } catch (Exception e1) {
                LogUtils.logInfo(TAG, "jump AiSummaryDetailFragment error:" + e1.getMessage());
            }
        }
    }

    /**
     * Uses the same launch logic as jumpToAiSummaryDetail, with the intent built by AppJumpUtils
     * for -1L, and logs with the same message text.
     */
    private void jumpToFavoriteTab() {
        Intent intent = AppJumpUtils.buildFavoriteTabIntent(-1L);
        Activity topStackActivityWithoutFinishing = ConfigManager.getInstance().getTopActivity();
        if (AppIconUtils.isActivityAvailable(topStackActivityWithoutFinishing)) {
            try {
                intent.setPackage(topStackActivityWithoutFinishing.getPackageName());
                if (TaskModeManager.getInstance().shouldAddTaskToMain()) {
                    android.app.ActivityOptions activityOptions = android.app.ActivityOptions.makeBasic();
                    Bundle bundle = activityOptions.toBundle();
                    bundle.putBoolean("android:activity.addTaskToMain", true);
                    topStackActivityWithoutFinishing.startActivity(intent, bundle);
                } else {
                    topStackActivityWithoutFinishing.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.logInfo(TAG, "context available jump AiSummaryDetailFragment error:" + e.getMessage());
            }

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                intent.setPackage(AppContext.get().getPackageName());
                if (TaskModeManager.getInstance().shouldAddTaskToMain()) {
                    android.app.ActivityOptions activityOptions = android.app.ActivityOptions.makeBasic();
                    Bundle bundle = activityOptions.toBundle();
                    bundle.putBoolean("android:activity.addTaskToMain", true);
                    AppContext.get().startActivity(intent, bundle);
                } else {
                    AppContext.get().startActivity(intent);
                }
            } catch (Exception e1) {
                LogUtils.logInfo(TAG, "jump AiSummaryDetailFragment error:" + e1.getMessage());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both ids become -1 when absent. The lookup may return null, and every branch below
        // checks collectInfo before using it.
        long dbID = intent.getLongExtra("dbId", -1);
        long id = intent.getLongExtra("id", -1);
        String type = intent.getStringExtra("type");
        LogUtils.logFine(TAG, "onReceive dbId: " + dbID + "," + id + ",type:" + type);
        CollectInfoBean collectInfo = CollectDataManager.get().getCollectById(true, dbID);
        if (collectInfo != null) {
            // The bean carries the broadcast's id as its start time for the CollectManager calls
            // below.
            collectInfo.setStartTime(id);
        }
        // A retry raises the in-memory retry count whenever CollectManager still holds the bean.
        // If the row exists, action type 13 goes through collectSuccessNoFeel with the bean, other
        // types go through collectSuccess with both ids, and a classification event with mode 2 is
        // posted. If the row is missing, the island is closed with code 8.
        if ("type_retry_favorite".equals(type)) {
            CollectBean bean = CollectManager.get().getCollectBean(id);
            // 重试次数加1
            if (bean != null) {
                bean.setRetryNum(bean.getRetryNum() + 1);
            }
            if (collectInfo != null) {
                if (collectInfo.getActionType() == 13) {
                    CollectManager.get().collectSuccessNoFeel(id, collectInfo);
                } else {
                    CollectManager.get().collectSuccess(id, dbID);
                }
                // 触发AI分类任务
                RxBus.get().post(new CollectAIClassificationEvent("EventReceiver", collectInfo, 2));
            } else {
                CollectManager.get().closeIsLand(id, 8, collectInfo);
            }
        } else if ("type_go_AiSummaryDetail".equals(type)) {
            CollectManager.get().closeIsLand(id, 7, collectInfo);
            if (collectInfo == null) {
                jumpToFavoriteTab();
            } else {
                jumpToAiSummaryDetail(dbID);
            }
        } else if ("type_delete_favorite".equals(type)) {
            // CollectManager is told about the deletion even when the row is gone; removal from
            // the database happens only when the bean was found.
            CollectManager.get().deleteFavourite(id, dbID);
            if (collectInfo != null) {
                deleteFavourites(collectInfo);
            }
        } else if ("type_go_favoriteTab".equals(type)) {
            CollectManager.get().closeIsLand(id, 7, collectInfo);
            jumpToFavoriteTab();
        } else if ("type_ai_classification_favorite".equals(type)) {
            if (collectInfo != null) {
                LogUtils.logFine(TAG, "onReceive dbId: " + collectInfo.getAiClassificationId());
                if ("unclassified".equals(collectInfo.getAiClassificationId())) {
                    collectInfo.setErrorCode(777);
                    // 触发AI分类任务
                    RxBus.get().post(
                            new CollectAIClassificationEvent("EventReceiver", collectInfo,
                                    AIClassificationRunningTaskRecorder.INSTANCE.contains(collectInfo.getDbId()) ?
                                            2 : 1));
                } else {
                    try {
                        List<CollectInfoBean> remainDatas =
                                CollectDataManager.get().getRemainCollectInfoBeansByUrl(collectInfo);
                        // Cached files are deleted only when the lookup returns an empty list,
                        // meaning no other item uses this URL; a null result leaves them in place.
                        if (remainDatas != null) {
                            if (remainDatas.isEmpty()) {
                                String url = collectInfo.getRealUrl();
                                // The SHA-256 digest of the real URL names the four cached HTML
                                // variants deleted below.
                                String urlHash = StringUtil.digestString(url, null,
                                        "SHA-256");

                                String cacheDir = FileUtils.getCacheDirPath(AppContext.get(), null);
                                DpConvertUtils.deleteFile(new File(cacheDir, String.format("saved_prepare_content_%s.html",
                                        urlHash)));
                                DpConvertUtils.deleteFile(new File(cacheDir, String.format("saved_origin_content_%s.html",
                                        urlHash)));
                                DpConvertUtils.deleteFile(new File(cacheDir, String.format("saved_ready_content_%s.html",
                                        urlHash)));
                                DpConvertUtils.deleteFile(new File(cacheDir, String.format("saved_elements_%s.html",
                                        urlHash)));
                            }
                        }
                    } catch (Exception e) {
                        // Errors are logged and swallowed so that one failed cleanup does not
                        // escape onReceive.
                        LogUtils.logVerbose(TAG, "delete error:" + e);
                    }
                }
            }
        }
    }
}
