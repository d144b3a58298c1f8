/*
 * Asks system content providers which apps support collection and whether that support is on. It
 * caches the app list as JSON in settings, as a fallback for when the provider gives nothing. For
 * UI, it turns the list into SyncMemoryAppBean items carrying the icon, label, pinyin and per-app
 * enabled flag. It also decides whether the warning switch counts as open: in landscape both of
 * two switches read from a switch-state provider must be on, otherwise app notifications must be
 * enabled. Provider errors are logged and turned into null or false, never thrown.
 */
package com.vivo.favorite.common.sync.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.common.ui.fragment.LandBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

public class SyncMemoryDataManager {
    private static final String TAG = "SyncMemoryDataManager";
    /**
     * create() builds the instance that get() returns through SINGLE_TON.
     */
    private static final SingleTon<SyncMemoryDataManager> SINGLE_TON = new SingleTon<SyncMemoryDataManager>() {
        @Override
        protected SyncMemoryDataManager create() {
            return new SyncMemoryDataManager();
        }
    };

    private boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static SyncMemoryDataManager get() {
        return SINGLE_TON.get();
    }

    /**
     * Returns null when the provider returns no bundle, when the bundle lacks the key
     * (Bundle.getStringArrayList gives null), or when the call throws; the exception is only
     * logged.
     */
    private ArrayList<String> getWhiteAppListFromVivoAccessibility(Context context) {
        ArrayList<String> result = null;
        try {
            Uri uri = Uri.parse("content://vivo.accessibilityenhance.permission.policy");
            Bundle args = new Bundle();
            Bundle installed = context.getContentResolver().call(uri, "METHOD_AI_COLLECT_SUPPORT_APP_LIST", null, args);
            if (installed != null) {
                result = installed.getStringArrayList("supportedAICollectList");

                LogUtils.debug(TAG, "Result: " + JsonUtils2.toJson(result));
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "getWhiteAppList error: " + e.getMessage());
        }
        return result;
    }

    /**
     * Parses the provider's "switchState" JSON into LandBean entries and returns true only when
     * both keys are present with true. For example, notification_selector=true and
     * statusbar_notification=false returns false, and a missing key keeps its default of false.
     */
    private boolean isLandSwitchOpen() {
        Bundle bundle = new Bundle();
        bundle.putInt("scene", 1);
        try {
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            Bundle response = contentResolver.call("com.vivo.assistant.switchstateprovider", "queryCoreNtScene", null, bundle);
            // A null response throws here; the outer catch logs it and the method returns false.
            String switchState = response.getString("switchState");
            List<LandBean> results = null;
            try {
                // Malformed JSON is caught locally and leaves results null, so control falls to
                // the "results is empty" log and false.
                results = (List<LandBean>) JsonUtils2.fromJson(switchState, new TypeToken<List<LandBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogUtils.warn(TAG, "Failed to parse JSON: ");
            }
            if (results != null && !results.isEmpty()) {
                boolean mAtomicNotification = false;
                boolean mAtomicLandSwitch = false;
                // Each matching entry overwrites the flag, so if a key appears twice the last
                // entry wins.
                for (LandBean res : results) {
                    if (res.getKey().equals("superx_notification_selector")) {
                        mAtomicNotification = res.getValue();
                    } else if (res.getKey().equals("superx_statusbar_notification")) {
                        mAtomicLandSwitch = res.getValue();
                    }
                }
                LogUtils.warn(TAG, "getLandSwitch: mAtomicNotification = " + mAtomicNotification
                        + ",mAtomicLandSwitch=" + mAtomicLandSwitch);
                // Open only when both switches are on
                if (!mAtomicNotification || !mAtomicLandSwitch) {
                    return false;
                }
                return true;
            }
            LogUtils.warn(TAG, "getLandSwitch: results is empty");
        } catch (Exception e) {
            LogUtils.warn(TAG, "getCopilotSetting: " + e.getMessage());
        }
        return false;
    }

    /**
     * Resolves each listed package through PackageManager. Packages that are not installed throw
     * NameNotFoundException and are skipped after logging, so the result can be shorter than the
     * list. The order is kept, and an empty list, never null, is returned when nothing resolves.
     */
    public List<SyncMemoryAppBean> getWhiteAppInfoList(Context context) {
        ArrayList<String> whiteAppList = getWhiteAppList(context);
        ArrayList<SyncMemoryAppBean> itemList = new ArrayList<SyncMemoryAppBean>();
        if (!CollectionUtils.isCollectionEmpty(whiteAppList)) {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            for (String packageName : whiteAppList) {
                try {
                    ApplicationInfo packageInfo = packageManager.getApplicationInfo(packageName, 0);
                    if (packageInfo != null) {
                        SyncMemoryAppBean bean = new SyncMemoryAppBean();
                        bean.setAppIcon(packageManager.getApplicationIcon(packageInfo));
                        bean.setAppLabel(packageManager.getApplicationLabel(packageInfo).toString());
                        bean.setPackageName(packageName);
                        // This must follow setAppLabel, because the pinyin is derived from
                        // bean.getAppLabel().
                        bean.setPinYin(IndexUtils.getPinYinByLabel(bean.getAppLabel()));
                        bean.setValue(SettingsUtils2.isSyncMemoryAppEnabled(context, packageName));
                        itemList.add(bean);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils.warn(TAG, "checkApplicationExist exception, " + e.getMessage());
                } catch (Exception e) {
                    LogUtils.warn(TAG, "checkApplicationExist exception, " + e.getMessage());
                }
            }
        }
        return itemList;
    }

    /**
     * Provider data wins: a non-empty result overwrites the cached JSON and is returned. A null or
     * empty result falls back to the cache, and an empty cache yields null, which callers must
     * handle. Example: the provider returns [a, b], which is cached; a later call where the
     * provider fails still returns [a, b] from settings.
     */
    public ArrayList<String> getWhiteAppList(Context context) {
        ArrayList<String> result = getWhiteAppListFromVivoAccessibility(context);
        if (!CollectionUtils.isCollectionEmpty(result)) {
            SettingsUtils2.putWhiteAppListJson(JsonUtils2.toJson(result));
        } else {
            String installed = SettingsUtils2.getWhiteAppListJson();
            if (TextUtils.isEmpty(installed)) {
                return null;
            }
            result = (ArrayList<String>)
                    JsonUtils2.fromJson(installed, new TypeToken<List<String>>() {
                    }.getType());
        }
        return result;
    }

    /**
     * The result is false when the bundle is null, the key is absent (getBoolean defaults to
     * false) or the call throws.
     */
    public boolean isVivoAccessibilityEnabled(Context context) {
        try {
            Uri uri = Uri.parse("content://vivo.accessibilityenhance.permission.policy");
            Bundle args = new Bundle();
            Bundle result = context.getContentResolver().call(uri, "METHOD_AI_COLLECT_SUPPORT", null, args);
            if (result != null) {
                boolean value = result.getBoolean("isSupportedAICollect");
                LogUtils.debug(TAG, "isVivoAccessibilityEnabled. value: " + value);
                return value;
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "isVivoAccessibilityEnabled error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Orientation decides the source: in landscape the two provider switches, otherwise the app's
     * notification permission.
     */
    public boolean isWarningSwitchOpen(Context context) {
        boolean warning = false;
        if (OrientationUtils.isLandMode()) {
            warning = isLandSwitchOpen();
            LogUtils.debug(TAG, " mIsLandSwitchOpen=" + warning);
        } else {
            warning = areNotificationsEnabled(context);
            LogUtils.debug(TAG, " mNotificationSwitchStatus=" + warning);
        }
        return warning;
    }
}
