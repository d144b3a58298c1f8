package com.vivo.favorite.common.utils;

import android.view.View;

/**
 * Small view animations shared by the pages.
 */
public class AnimUtils {

    /** Fades the view in from transparent over the given milliseconds. */
    public static void setFadeDuration(View view, long duration) {
        if (view == null) {
            return;
        }
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
    }
}
