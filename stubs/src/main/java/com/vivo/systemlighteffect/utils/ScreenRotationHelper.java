/*
 * Stand-in for the light-effect kit's screen-rotation helper (the kit's class is not in this
 * tree): the display's rotation in degrees.
 */
package com.vivo.systemlighteffect.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public final class ScreenRotationHelper {
    private ScreenRotationHelper() {
    }

    public static int getScreenRotationDegree(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
