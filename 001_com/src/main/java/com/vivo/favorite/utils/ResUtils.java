/*
 * Reads strings, colors, dimensions and drawables through the application context from
 * UIApplication, so callers need no Activity. Applies theme- and device-dependent styling. Night
 * mode picks between light and night resources. The fold state picks the system UI flags and the
 * toolbar top margin. The OS version check picks between two strings or values.
 */
package com.vivo.favorite.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.VNightModeUtils;
import com.vivo.favorite.UIApplication;

import compat.ResourceCompat;
import app.util.CommonUtils;
import app.util.FavoriteLog;
import app.util.IrregularScreenUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;

/**
 * 资源获取类
 */

public class ResUtils {
    private static final String TAG = "ResUtils";

    public static void setViewBackgroundColor(View view, int lightResId, int nightResId) {
        // The night path also passes the view to VNightModeUtils before setting the night color;
        // the light path sets only the color.
        if (CommonUtils.isNightModeUsed()) {
            VNightModeUtils.setNightMode(view, 0);
            view.setBackgroundColor(getColor(nightResId));
        } else {
            view.setBackgroundColor(getColor(lightResId));
        }
    }

    public static void setViewBackground(View view, int lightResId, int nightResId) {
        if (CommonUtils.isNightModeUsed()) {
            VNightModeUtils.setNightMode(view, 0);
            view.setBackground(ResourceCompat.getDrawable(UIApplication.getInstance().getApplication(), nightResId));
        } else {
            view.setBackground(ResourceCompat.getDrawable(UIApplication.getInstance().getApplication(), lightResId));
        }
    }

    public static void setStatusBarStyle(Activity activity) {
        applyImmersiveStatusBar(activity);
    }

    public static Window applyImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (null != window) {
            // Folded devices get only the light status bar flag; otherwise the layout also extends
            // under the status and navigation bars, which is why setToolBarMarginTop adds a top
            // margin on non-folded devices. A null window is returned unchanged.
            if (FeatureUtils.isFolded()) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
            }
        }
        return window;
    }


    /**
     * Uses the application instance, so UIApplication must already be initialised when any of
     * these getters run.
     */
    public static String getString(int strId) {
        return UIApplication.getInstance().getApplication().getString(strId);
    }

    public static int getColor(int colorId) {
        return ResourceCompat.getColor(UIApplication.getInstance().getApplication(), colorId);
    }

    public static int getDimensionPixelSize(int id) {
        return UIApplication.getInstance().getApplication().getResources().getDimensionPixelSize(id);
    }



    /**
     * 按系统版本获取String，只需选择资源id时可用{@link com.vivo.favorite.utils.ResUtils#pickByOsVersion(int, int)}
     *
     * @param baseVosRes 旧版本使用的String
     * @param vos4Res    新版本使用的String
     */
    public static String getStringByOsVersion(int baseVosRes, int vos4Res) {
        // Version 14 or later gets vos4Res; earlier versions get baseVosRes. pickByOsVersion
        // applies the same test to plain values.
        if (CommonUtils.isVRomVersion14OrLater()) {
            return UIApplication.getInstance().getApplication().getString(vos4Res);
        }
        return UIApplication.getInstance().getApplication().getString(baseVosRes);
    }

    /**
     * 按系统版本选择对应的值
     *
     * @param value1 旧版本使用的值
     * @param value2 新版本使用的值
     */
    public static int pickByOsVersion(int value1, int value2) {
        if (CommonUtils.isVRomVersion14OrLater()) {
            return value2;
        }
        return value1;
    }

    public static void setToolBarMarginTop(View view) {
        if (view != null) {
            int topMargin = 0;
            // Folded devices keep a margin of 0. Otherwise the notch height is used when
            // supported, falling back to the status bar height, matching the layout flags set in
            // applyImmersiveStatusBar.
            if (!FeatureUtils.isFolded()) {
                if (IrregularScreenUtils.isSupported()) {
                    topMargin = IrregularScreenUtils.getEarHeight();
                } else {
                    topMargin = FeatureUtils.getStatusBarHeight();
                }
            }

            // Only Linear, Relative and Constraint layout params are updated; a view under any
            // other params type keeps its existing margin.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.topMargin = topMargin;
                view.setLayoutParams(params);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                params.topMargin = topMargin;
                view.setLayoutParams(params);
            } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                params.topMargin = topMargin;
                view.setLayoutParams(params);
            }
        } else {
            FavoriteLog.e(TAG, "setToolBarMarginTop: NPE");
        }
    }

    public static void setIconDrawable(View v, int imageID, boolean enabled) {
        Drawable drawable = ResourceHelper.getDrawable(imageID);
        // Alpha ranges over 0 to 255, so true draws the icon at 77 of 255 and false draws it fully
        // opaque.
        if (enabled) {
            drawable.setAlpha(77);
        } else {
            drawable.setAlpha(255);
        }
        // An ImageView gets the drawable as its image and a Button as its background; other views
        // and null are left unchanged.
        if (v != null) {
            if (v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(drawable);
            } else if (v instanceof Button) {
                v.setBackground(drawable);
            }
        }
    }
}
