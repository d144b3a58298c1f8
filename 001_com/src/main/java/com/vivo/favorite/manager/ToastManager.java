/*
 * Shows a Toast for the given context, text and duration in one call.
 */
package com.vivo.favorite.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastManager {

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
