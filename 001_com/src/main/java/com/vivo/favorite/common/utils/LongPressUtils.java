package com.vivo.favorite.common.utils;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * The deep press that starts a drag: it comes the system's drag delay after the finger went down,
 * that is the long-press timeout plus the extra time returned here.
 */
public class LongPressUtils {

    /**
     * How much longer than a long press the drag delay is (for example 700 - 400 = 300 ms); 0 when
     * the drag delay is not longer.
     */
    public static int getExtraTimeout(Context context) {
        if (context == null) {
            return 0;
        }
        return Math.max(0, DragAndDropUtils.getDragDelay(context) - ViewConfiguration.getLongPressTimeout());
    }

    public static int getLongPressDelayOffset(Context context) {
        return getExtraTimeout(context);
    }

    public static int getExtraDelay(Context context) {
        return getExtraTimeout(context);
    }
}
