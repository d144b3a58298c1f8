/*
 * Serves as the provider-call entry point: takes the Parcelable that RxBus stored under ARGS and
 * reposts it on this process's bus. The method and arg are ignored, and the result is always null.
 */
package com.vivo.favorite.sdk.rx;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.FavoriteLog;

public class RxCall {
    public static final String TAG = "RxCall";

    public static Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (extras != null) {
            try {
                RxBus.getInstance().post(extras.getParcelable(RxBus.MULTI_PROCESS_BUNDLE_ARGS));
            } catch (Exception e) {
                FavoriteLog.error(TAG, "Exception", e);
            }
        }
        return null;
    }

}
