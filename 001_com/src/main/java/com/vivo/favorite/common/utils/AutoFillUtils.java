package com.vivo.favorite.common.utils;

import android.net.Uri;

import com.vivo.favorite.base.utils.LogUtils;

import app.AppContext;

/**
 * Tells the input method and the other readers of the app's private-data provider
 * (com.vivo.favorite.PrivateData) that what they show for form filling changed: the switches
 * (state), the personal data (data, with the kind of change), the account (login) and the outcome
 * of a fill (result). Readers observe the provider's URIs and query again.
 */
public class AutoFillUtils {
    private static final String TAG = "AutoFillUtils";
    private static final String AUTHORITY = "content://com.vivo.favorite.PrivateData/";
    /** The path SpPrivateDataProvider answers the switches on. */
    private static final Uri STATE_URI = Uri.parse(AUTHORITY + "sp_data_exist");
    private static final Uri DATA_URI = Uri.parse(AUTHORITY + "person_data");
    private static final Uri LOGIN_URI = Uri.parse(AUTHORITY + "login_state");
    private static final Uri RESULT_URI = Uri.parse(AUTHORITY + "result_type");

    /** Kind of data change: 0 names or search keys changed, so cached suggestions are rebuilt. */
    public static final int REFRESH_NAME = 0;

    private AutoFillUtils() {
    }

    private static void notifyChange(Uri uri) {
        try {
            AppContext.getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "notifyChange " + uri, e);
        }
    }

    private static Uri withType(Uri uri, int type) {
        return uri.buildUpon().appendQueryParameter("type", String.valueOf(type)).build();
    }

    /** The personal data changed in a way that needs the readers' suggestions rebuilt. */
    public static void refresh(int type) {
        LogUtils.logInfo(TAG, "refresh type=" + type);
        notifyChange(withType(DATA_URI, type));
    }

    public static void refresh() {
        refresh(REFRESH_NAME);
    }

    /** The personal data was written: readers load it again. */
    public static void reload() {
        notifyChange(DATA_URI);
    }

    /** The autofill or input-method switch changed. */
    public static void updateState() {
        notifyChange(STATE_URI);
    }

    /** The account changed; 0 means logged out, and the data shown so far is loaded again. */
    public static void handleLoginState(int state) {
        LogUtils.logInfo(TAG, "handleLoginState state=" + state);
        notifyChange(withType(LOGIN_URI, state));
        if (state == 0) {
            reload();
        }
    }

    /** How a fill ended, for the readers that track it; 1 means the assistant app went away. */
    public static void reportResultType(int type) {
        LogUtils.logInfo(TAG, "reportResultType type=" + type);
        notifyChange(withType(RESULT_URI, type));
    }
}
