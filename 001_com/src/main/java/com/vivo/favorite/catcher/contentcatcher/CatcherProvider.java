/*
 * Exposes favorite-capture decisions to other apps through ContentProvider.call, while the table
 * operations do nothing. Three methods are answered. An activity-enter notice is turned into an
 * EnterAppInfoEntity and posted on RxBus after a delay. A query reports whether the authorization
 * dialog was shown, and a check says whether capture is allowed for a given activity and touch
 * type by combining the CatcherFilterManager result with the matching double-finger switch.
 * Creating the provider starts the ConfigurationManager engine.
 */
package com.vivo.favorite.catcher.contentcatcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import request.HeavyWorker;
import app.galteria.PrefsBridge;
import app.util.FavoriteSwitchPrefsUtil;
import util.LogUtils;
import app.util.MetaDataUtils;
import app.util.PackageUtils;

import com.vivo.favorite.manager.ConfigurationManager;
import com.vivo.favorite.model.EnterAppInfoEntity;
import com.vivo.favorite.sdk.rx.RxBus;

import filter.CatcherFilterManager;

/**
 * contentprovider 通知应用是否拥有抓取权限等
 */
public class CatcherProvider extends ContentProvider {

    /**
     * Copies eleven extras into an EnterAppInfoEntity; absent strings become null and absent ints
     * 0. The entity is posted on RxBus from the main thread after 200 ms, but only when sync
     * config is supported and the favorite feature is authorized; otherwise it is dropped.
     */
    private void handleEnterAppInfo(@NonNull Bundle extras) {
        String typeHint = extras.getString("typeHint");
        String toastCancelText = extras.getString("toastCancelText");
        String toastConfirmText = extras.getString("toastConfirmText");
        String className = extras.getString("className");
        int type = extras.getInt("type");
        String eventType = extras.getString("eventType");
        String packageName = extras.getString("packageName");
        int activityType = extras.getInt("activityType");
        ComponentName mComponentName = extras.getParcelable("componentName");
        String contentDescription = extras.getString("contentDescription");
        String iconName = extras.getString("iconName");
        EnterAppInfoEntity enterAppInfoEntity = new EnterAppInfoEntity();
        enterAppInfoEntity.setTypeHint(typeHint);
        enterAppInfoEntity.setToastCancelText(toastCancelText);
        enterAppInfoEntity.setToastConfirmText(toastConfirmText);
        enterAppInfoEntity.setClassName(className);
        enterAppInfoEntity.setType(type);
        enterAppInfoEntity.setEventType(eventType);
        enterAppInfoEntity.setPackageName(packageName);
        enterAppInfoEntity.setActivityType(activityType);
        enterAppInfoEntity.setComponentName(mComponentName);
        enterAppInfoEntity.setContentDescription(contentDescription);
        enterAppInfoEntity.setIconName(iconName);
        //首先判断支持云控配置，其次为收藏夹权限的判断
        if (MetaDataUtils.isSupportSyncConfig() && FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            // 延迟发送
            HeavyWorker.getInstance().postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("CatcherProvider", "post enter info delay");
                    RxBus.getInstance().post(enterAppInfoEntity);
                }
            }, 200);
        }
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Empty or unknown method names, and the enter notice once handled, fall through to return
        // null.
        if (!TextUtils.isEmpty(method)) {
            if ("onFavoriteActivityEnter".equals(method)) {
                // Without extras there is nothing to build the entity from, so the call returns
                // null.
                if (extras == null) {
                    return null;
                }
                handleEnterAppInfo(extras);
            } else if ("isAuthDialogShow".equals(method)) {
                Bundle bundle = new Bundle();
                // Reports the stored flag, which is false when it was never set.
                bundle.putBoolean("is_shown_auth_dialog", PrefsBridge.getInstance().
                        getBoolean2("is_shown_auth_dialog", false));
                return bundle;
            } else if ("isAllowedFavorite".equals(method) && extras != null) {
                String packageName = extras.getString("packageName");
                String activityName = extras.getString("activityName");
                int touchType = extras.getInt("touchType");
                LogUtils.debug("CatcherProvider", "isAllowedFavorite call: packageName = "+packageName+", activityName ="+activityName + ", touchType = "+touchType);
                // A missing package or activity name yields isAllowed false without consulting the
                // filter.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) {
                    // 参数错误，返回false
                    extras = new Bundle();
                    extras.putBoolean("isAllowed", false);
                    return extras;
                }
                CatcherFilterManager catcherFilterManager = new CatcherFilterManager(getContext());
                // Same filter check as CatcherService, with an empty third argument and the
                // package's version code.
                boolean isAllowed = catcherFilterManager.check(packageName, activityName, "",PackageUtils.getVersionCode(getContext(), packageName));
                LogUtils.debug("CatcherProvider","call: check isAllowed = "+isAllowed );
                if (isAllowed) { //如果在蓝线白线中
                    // A passing filter is narrowed by the switch matching touchType: 0 uses the
                    // shot switch, 1 the article switch and 2 the text switch, while any other
                    // touchType keeps the filter result. For example, touchType 1 with the article
                    // switch off turns true into false.
                    if (0 == touchType) {
                        LogUtils.debug("CatcherProvider","call: double shot switch");
                        //判断截屏收藏开关是否打开
                        if (FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen()) {
                            isAllowed = true;
                        } else {
                            isAllowed = false;
                        }
                    } else if (1 == touchType) { //如果触发的是长图文
                        LogUtils.debug("CatcherProvider","call: double article switch");
                        //判断长图文开关状态
                        if (FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen()) {
                            isAllowed = true;
                        } else {
                            isAllowed = false;
                        }
                    } else if (2 == touchType) { //如果触发的是纯文本
                        LogUtils.debug("CatcherProvider","call: double text switch");
                        //判断文本开关状态
                        if (FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen()) {
                            isAllowed = true;
                        } else {
                            isAllowed = false;
                        }
                    }
                }
                // A fresh Bundle is returned instead of writing into the caller's extras.
                extras = new Bundle();
                extras.putBoolean("isAllowed", isAllowed);
                return extras;

            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Starts the configuration engine when the provider is created, which Android does at
        // process start, before Application.onCreate.
        ConfigurationManager.getInstance(getContext()).startEngine();
        return false;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Only call() carries behavior; getType, insert and query return null, and delete and
        // update report 0 rows.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
