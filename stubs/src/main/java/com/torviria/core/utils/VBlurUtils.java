// Stand-in for the torviria toolkit's view-blur helper (com.torviria.core.utils.VBlurUtils). Background blur of a view
// is the device renderer's work, which this stand-in does not have: it reports blur as not applied and sets the
// material alpha/frame rate on nothing but the view's own alpha.
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public class VBlurUtils {
    /** Told whether the blur took effect. */
    public interface IBlurResult {
        void onBlurResult(boolean success);
    }

    /** Told when the blur turns on or off. */
    public interface IBlurChanged {
        void onBlurChanged(boolean blurActive);
    }

    public static boolean isSystemSupportBlur() {
        return "1".equals(VSystemPropertiesUtils.get("ro.surface_flinger.supports_background_blur", "0"))
                && !"1".equals(VSystemPropertiesUtils.get("persist.sys.sf.disable_blurs", "0"));
    }

    public static boolean getGlobalBlurEnabled() {
        return isSystemSupportBlur();
    }

    public static boolean getGlobalBlurEnabled(Context context) {
        return isSystemSupportBlur();
    }

    public static boolean getGlobalViewBlurEnabled() {
        return isSystemSupportBlur();
    }

    private static boolean apply(View view, boolean enable) {
        return false;
    }

    public static boolean setBlurEffect(View view, int materialType, boolean editControl, boolean enable,
                                        boolean globalColor, boolean force, boolean accessibility) {
        return apply(view, enable);
    }

    public static boolean setBlurEffect(View view, int materialType, boolean editControl, boolean enable,
                                        boolean globalColor, boolean force, IBlurResult callback) {
        boolean ok = apply(view, enable);
        if (callback != null) callback.onBlurResult(ok);
        return ok;
    }

    public static boolean setBlurEffect(View view, int materialType, Object config, boolean editControl, boolean enable,
                                        boolean globalColor, boolean force, IBlurResult callback) {
        boolean ok = apply(view, enable);
        if (callback != null) callback.onBlurResult(ok);
        return ok;
    }

    public static boolean setBlurEffect(View view, int materialType, Object config, boolean editControl, boolean enable,
                                        boolean globalColor, boolean force, int radius, int color, IBlurChanged callback) {
        boolean ok = apply(view, enable);
        if (callback != null) callback.onBlurChanged(ok);
        return ok;
    }

    public static boolean setBlurEffectCustomized(View view, Object params, IBlurResult callback) {
        boolean ok = apply(view, true);
        if (callback != null) callback.onBlurResult(ok);
        return ok;
    }

    public static void setMaterialAlpha(View view, float alpha) {
        if (view != null && view.getBackground() != null) view.getBackground().setAlpha(Math.round(alpha * 255));
    }

    public static void setMaterialFPS(View view, int fps) {
    }
}
