package app.util;

import android.app.Dialog;

import java.lang.reflect.Method;

/**
 * Switches dialog features that only some system dialog builds expose, found by reflection; on
 * a plain platform dialog the call does nothing.
 */
public final class ReflectDialogHelper {
    private static final String TAG = "ReflectDialogHelper";

    private ReflectDialogHelper() {
    }

    /**
     * Turns the slide-in window animation of the dialog on or off.
     */
    public static void setDialogWindowSlide(Dialog dialog, boolean slide) {
        if (dialog == null) {
            return;
        }
        try {
            Method method = dialog.getClass().getMethod("setWindowSlide", boolean.class);
            method.invoke(dialog, slide);
        } catch (NoSuchMethodException e) {
            FavoriteLog.debug(TAG, "window slide not supported by " + dialog.getClass().getName());
        } catch (Exception e) {
            FavoriteLog.error(TAG, "setDialogWindowSlide", e);
        }
    }
}
