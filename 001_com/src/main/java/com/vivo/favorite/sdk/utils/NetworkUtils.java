/*
 * Provides connectivity helpers that read ConnectivityManager's active NetworkInfo. Each method
 * first checks FavoriteSwitchPrefsUtil.isFavoriteSwitchSet; when that is false, it reports no
 * network (NULL or false) or does nothing, without querying the system. getNetWorkType and
 * isWifiConnected take a Context. isNetworkAvailable reaches the application through
 * SdkApplication.getInstance, so it only works after the application has been attached.
 */
package com.vivo.favorite.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.vivo.favorite.sdk.SdkApplication;

import app.util.FavoriteSwitchPrefsUtil;
import app.util.FavoriteLog;

public class NetworkUtils {

    public static enum NetWorkType {
        WIFI, MOBILE, BLUETOOTH, NULL
    }

    public static NetWorkType getNetWorkType(Context context) {
        // An unset favorite switch gives NULL without touching ConnectivityManager.
        if (!FavoriteSwitchPrefsUtil.isFavoriteSwitchSet()) {
            return NetWorkType.NULL;
        }
        // The lookup goes through the application context, so any Context can be passed in.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                State state = activeNetworkInfo.getState();
                if (state != null) {
                    // Only a CONNECTED state yields a type; a network that is still connecting,
                    // suspended or disconnected falls through to NULL.
                    if (state == State.CONNECTED) {//wifi,free flow,mobile or bluetooth
                        int Type = activeNetworkInfo.getType();
                        if (Type == ConnectivityManager.TYPE_WIFI) {
                            return NetWorkType.WIFI;
                        }
                        if (Type == ConnectivityManager.TYPE_MOBILE) {
                            return NetWorkType.MOBILE;
                        }
                        // Other connected types, such as ethernet or VPN, also fall through to
                        // NULL.
                        if (Type == ConnectivityManager.TYPE_BLUETOOTH) {
                            return NetWorkType.BLUETOOTH;
                        }
                    }
                }
            }
        }
        return NetWorkType.NULL;
    }

    public static void gotoNetworkSetting(Context context) {
        // An unset favorite switch opens no settings screen.
        if (!FavoriteSwitchPrefsUtil.isFavoriteSwitchSet()) {
            return;
        }
        try {
            Intent settingsIntent = new Intent((android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            // NEW_TASK lets a non-Activity context, such as the application, start the settings
            // screen.
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
        } catch (Exception ex) {
            FavoriteLog.error("NetworkUtils", "gotoNetworkSetting ex:" + ex.getMessage());
            Intent settingsIntent = new Intent((android.provider.Settings.ACTION_SETTINGS));
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
        }
    }

    /**
     * 判断网络状态是否可用
     */
    public static boolean isNetworkAvailable() {
        if (!FavoriteSwitchPrefsUtil.isFavoriteSwitchSet()) {
            return false;
        }
        // Uses the application held by SdkApplication, so this needs no Context argument.
        ConnectivityManager connectivityManager = (ConnectivityManager) SdkApplication.getInstance().getApplication().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            // isAvailable can be true while the network is still connecting, so this may return
            // true when getNetWorkType still reports NULL.
            return activeNetworkInfo.isAvailable();
        }
        return false;
    }


    public static boolean isWifiConnected(Context context) {
        if (!FavoriteSwitchPrefsUtil.isFavoriteSwitchSet()) {
            return false;
        }
        boolean ret = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                android.net.NetworkInfo.State state1 = activeNetworkInfo.getState();
                int Type = activeNetworkInfo.getType();
                // Requires both CONNECTED and TYPE_WIFI, the same rule under which getNetWorkType
                // returns WIFI.
                if (State.CONNECTED == state1 && Type == ConnectivityManager.TYPE_WIFI) {
                    ret = true;
                }
            }
        }
        return ret;
    }

}
