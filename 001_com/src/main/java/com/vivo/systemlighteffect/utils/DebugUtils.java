/*
 * Debug switches for the light effects, read from persistent system properties only while the
 * inherited sEnableDebug flag is set. Outside debug mode every feature-support query returns true
 * and the effect-parameter dump is off. In debug mode each property can override that, falling
 * back to the same value when it is unset. debugViewClipInfo is a diagnostic that also changes
 * layout state.
 */
package com.vivo.systemlighteffect.utils;

import android.os.SystemProperties;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.fastrenderengine.utils.DebugBase;
import com.vivo.fastrenderengine.utils.EditControl;

public class DebugUtils extends DebugBase {

    private static final String TAG = "DebugUtils";

    /**
     * 支持超边框光效
     *
     * @return 是否支持超边框光效
     */
    public static boolean isSupportOuterGrowLight() {
        // Only an explicit false in the property turns this effect off; the other isSupport
        // methods follow the same pattern, each with its own property.
        if (sEnableDebug) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.outgrow", true);
        } else {
            return true;
        }
    }

    /**
     * 支持屏幕光效
     *
     * @return 是否支持屏幕光效
     */
    public static boolean isSupportSurfaceLight() {
        if (sEnableDebug) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.surface", true);
        } else {
            return true;
        }
    }

    /**
     * 支持边框光效
     *
     * @return 是否支持边框光效
     */
    public static boolean isSupportBorderLight() {
        if (sEnableDebug) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.border", true);
        } else {
            return true;
        }
    }

    /**
     * 打印各级父布局的裁切信息，并关闭其子视图裁切
     */
    public static void debugViewClipInfo(View view, String targetId, String from) {
        // Does nothing unless both debug mode and the viewinfo property, which defaults to false,
        // are on; view must then be non-null.
        if (sEnableDebug) {
            if (SystemProperties.getBoolean("persist.debug.systemeffect.viewinfo", false)) {
                EditControl.log(TAG, "debugViewClipInfo start targetId:" + targetId + " from: " + from);
                // A view whose parent is not a ViewGroup skips the walk but still gets the start
                // and end log lines.
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Walks from the direct parent up to the highest ViewGroup ancestor. For each
                    // one it logs the clip flag and size, then turns off child clipping, so
                    // children of every ancestor can draw outside its bounds from then on; the
                    // change is not undone.
                    do {
                        stringBuilder.append("debugViewClipInfo viewGroup:" + parent + " setClipChildren: " + parent.getClipChildren() +
                                " width: " + parent.getWidth() + " height: " + parent.getHeight() + "\n");
                        parent.setClipChildren(false);
                        if (parent.getParent() instanceof ViewGroup) {
                            parent = (ViewGroup) parent.getParent();
                        } else {
                            // Stops at the first ancestor whose parent is not a ViewGroup, such as
                            // the top of the hierarchy.
                            break;
                        }
                    } while (parent != null);
                    EditControl.log(TAG, stringBuilder.toString());
                }
                EditControl.log(TAG, "debugViewClipInfo end targetId:" + targetId);
            }
        }
    }

    /**
     * 是否打印光效参数
     *
     * @return 是否打印光效参数
     */
    public static boolean isEnableEffectParamsDebug() {
        // Off unless debug mode is on and the property is explicitly true.
        if (sEnableDebug) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.effectparams", false);
        }
        return false;
    }

    /**
     * 支持外发光的灵动渲染
     *
     * @return 是否支持灵动渲染
     */
    public static boolean isSupportOuterGrowLightVibrancy() {
        if (sEnableDebug) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true);
        } else {
            return true;
        }
    }

    /**
     * 支持环境光
     *
     * @return 是否支持环境光
     */
    public static boolean isSupportLightEnvi() {
        if (sEnableDebug) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.light.envi", true);
        } else {
            return true;
        }
    }

    /**
     * 支持包裹光效
     *
     * @return 是否支持包裹光效
     */
    public static boolean isSupportLightWrap() {
        if (sEnableDebug) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.light.wrap", true);
        } else {
            return true;
        }
    }
}
