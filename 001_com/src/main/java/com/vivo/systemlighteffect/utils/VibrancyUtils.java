/*
 * Sets up and clears a view's vibrancy material effect by handing the view, a method name and
 * arguments to CalendarUtils.invokeMethod. setVibrancyEffect runs in three steps: it enables the
 * effect for a content type and position, then applies one set of material parameters, then sets
 * an optimization level. The material set comes from a debug override, or else from the caller's
 * light type and, inside the system UI packages, a customized type. Each helper logs any exception
 * through EditControl and swallows it rather than throwing.
 */
package com.vivo.systemlighteffect.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.CalendarUtils;

public class VibrancyUtils {

    private static final String TAG = "VibrancyUtils";
    /**
     * Content-type values for the type argument of setVibrancyEffect; this class only forwards and
     * logs them and never branches on them.
     */
    public static final int MATERIAL_TYPE_WINDOW = 0;//底层
    public static final int MATERIAL_TYPE_CONTENT = 1;//内容层
    public static final int MATERIAL_TYPE_WINDOW_OR_CONTENT = 2;  //底层与内容层二选一
    public static final int MATERIAL_TYPE_WINDOW_AND_CONTENT = 3;//同时渲染底层与内容层Vibrancy
    public static final int MATERIAL_TYPE_WINDOW_NO_DELAY = 4;

    /**
     * Equals the -1 that the four-argument setVibrancyEffect passes as customizedType; no branch
     * tests for it.
     */
    public static final int MATERIAL_CUSTOMIZED_DEFAULT = -1;

    /**
     * Position values forwarded as materialPositionType; getMaterialPositionByOrder never returns
     * NONE.
     */
    public static class MaterialPositionType {
        public static final int MATERIAL_POSITION_TYPE_NONE = -1;
        public static final int MATERIAL_POSITION_TYPE_CONTENT = 0;
        public static final int MATERIAL_POSITION_TYPE_FOREGROUND= 1;
        public static final int MATERIAL_POSITION_TYPE_BACKGROUND = 2;
        public static final int MATERIAL_POSITION_TYPE_AFTER_BACKGROUND = 3;
        public static final int MATERIAL_POSITION_TYPE_AFTER_FOREGROUND= 4;
    }

    /**
     * Chooses which fixed setMaterialCustomized set setVibrancyEffect applies; any other value
     * applies none.
     */
    public static class MaterialLightType {
        public static final int MATERIAL_LIGHT_TYPE_AMBIENT = 1;
        public static final int MATERIAL_LIGHT_TYPE_BORDER = 2;
        public static final int MATERIAL_LIGHT_TYPE_OUTGROW = 3;
    }

    /**
     * Consulted only when lightType is ambient and the view's app is one of the two system UI
     * packages below.
     */
    public static class SystemUIMaterialCustomizedType {
        public static final int SYSTEMUI_MATERIAL_TYPE_11 = 11;
        public static final int SYSTEMUI_MATERIAL_TYPE_21 = 21;
        public static final int SYSTEMUI_MATERIAL_TYPE_22 = 22;
    }

    private static final String SYSTEMUI_PACKAGE_NAME = "com.android.systemui";
    private static final String SYSTEMUI_PLUG_PACKAGE_NAME = "com.vivo.systemuiplugin";

    /**
     * 设置底层Vibrancy信息
     *
     * @param view 底层的背景view
     * @param type 蒙版类型
     * @param materialPositionType 渲染位置
     * @param lightType material效果类型
     * @param customizedType 自定义material类型
     */
    public static void setVibrancyEffect(View view, int type, int materialPositionType,
                                         int lightType,
                                         int customizedType) {
        // A single try covers the whole sequence, so a failure at any call skips every later call,
        // including the opt-level call, and is only logged.
        try {
            // Enables the effect before any material parameters are set; 301 and 1 pass through
            // unchanged alongside the caller's type and position.
            CalendarUtils.invokeMethod(view, "setVibrancyEffect", 301, 1, type, materialPositionType);
            Context context = view.getContext();
            // A stored value of 1 takes priority, so lightType and customizedType are ignored in
            // debug mode.
            if (SettingsUtils.getInt(context, "ambient_debug_key", 0) == 1) {
                EditControl.log(TAG, "setVibrancyEffect debug mode");
                // Same argument layout as the fixed sets below: two floats, then three groups of
                // colour, opacity and int, then a final opacity and int, then the position. With
                // no keys stored, the defaults give the ambient set used for apps outside the
                // system UI packages.
                CalendarUtils.invokeMethod(view, "setMaterialCustomized", SettingsUtils
                                .getFloat(context, "ambient_debug_vibrance_blur_radius_key", 0.5f),
                        SettingsUtils
                                .getFloat(context, "ambient_debug_vibrance_saturation_key", 100f),
                        //1
                        Color.rgb(SettingsUtils
                                .getInt(context, "ambient_debug_vibrance_mask1_r_key", 255),
                                SettingsUtils
                                        .getInt(context, "ambient_debug_vibrance_mask1_g_key", 255),
                                SettingsUtils
                                        .getInt(context, "ambient_debug_vibrance_mask1_b_key",
                                                255)),
                        SettingsUtils
                                .getFloat(context, "ambient_debug_vibrance_opacity1_key", 0f),
                        SettingsUtils.getInt(context, "ambient_debug_vibrance_fusion1_key", 10),
                        //2
                        Color.rgb(SettingsUtils
                                .getInt(context, "ambient_debug_vibrance_mask2_r_key", 200),
                                SettingsUtils
                                        .getInt(context, "ambient_debug_vibrance_mask2_g_key", 200),
                                SettingsUtils
                                        .getInt(context, "ambient_debug_vibrance_mask2_b_key",
                                                200)),
                        SettingsUtils
                                .getFloat(context, "ambient_debug_vibrance_opacity2_key", 1f),
                        SettingsUtils.getInt(context, "ambient_debug_vibrance_fusion2_key", 6),
                        //3
                        Color.rgb(SettingsUtils
                                .getInt(context, "ambient_debug_vibrance_mask3_r_key", 0),
                                SettingsUtils
                                        .getInt(context, "ambient_debug_vibrance_mask3_g_key", 0),
                                SettingsUtils
                                        .getInt(context, "ambient_debug_vibrance_mask3_b_key", 0)),
                        SettingsUtils
                                .getFloat(context, "ambient_debug_vibrance_opacity3_key", 0f),
                        SettingsUtils.getInt(context, "ambient_debug_vibrance_fusion3_key", 0),
                        //final
                        SettingsUtils
                                .getFloat(context, "ambient_debug_vibrance_opacity_final_key", 1f),
                        SettingsUtils.getInt(context, "ambient_debug_vibrance_fusion_final_key", 0),
                        materialPositionType);
            } else if (lightType == MaterialLightType.MATERIAL_LIGHT_TYPE_AMBIENT) {
                // Checks the view's application package, so the same light type yields different
                // values in the system UI and its plugin than in other apps.
                if (context != null && (SYSTEMUI_PACKAGE_NAME.equals(
                        context.getApplicationInfo().packageName) || SYSTEMUI_PLUG_PACKAGE_NAME
                        .equals(context.getApplicationInfo().packageName))) {
                    // Type 11 and the fallback branch pass identical values, so 22, -1 and any
                    // unknown value behave like 11. Only 21 differs, with 0.2f and 20f as the
                    // first two values and a darker (50,50,50) second mask.
                    if (customizedType == SystemUIMaterialCustomizedType.SYSTEMUI_MATERIAL_TYPE_11) {
                        CalendarUtils.invokeMethod(view, "setMaterialCustomized", 0.5f, 50f,
                                Color.rgb(255, 255, 255), 0f, 10,
                                Color.rgb(120, 120, 120), 1f, 6,
                                Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialPositionType);
                    } else if (customizedType == SystemUIMaterialCustomizedType.SYSTEMUI_MATERIAL_TYPE_21) {
                        CalendarUtils.invokeMethod(view, "setMaterialCustomized", 0.2f, 20f,
                                Color.rgb(255, 255, 255), 0f, 10,
                                Color.rgb(50, 50, 50), 1f, 6,
                                Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialPositionType);
                    } else {
                        CalendarUtils.invokeMethod(view, "setMaterialCustomized", 0.5f, 50f,
                                Color.rgb(255, 255, 255), 0f, 10,
                                Color.rgb(120, 120, 120), 1f, 6,
                                Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialPositionType);
                    }
                } else {
                    // Outside the two system UI packages, the second value is 100f and the second
                    // mask is a lighter (200,200,200).
                    CalendarUtils.invokeMethod(view, "setMaterialCustomized", 0.5f, 100f,
                            Color.rgb(255, 255, 255), 0f, 10,
                            Color.rgb(200, 200, 200), 1f, 6,
                            Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialPositionType);
                }
            } else if (lightType == MaterialLightType.MATERIAL_LIGHT_TYPE_BORDER) {
                // The only set with a nonzero first-group opacity (0.1f); its second mask is
                // white.
                CalendarUtils.invokeMethod(view, "setMaterialCustomized", 0.2f, 80f,
                        Color.rgb(255, 255, 255), 0.1f, 10,
                        Color.rgb(255, 255, 255), 1f, 6,
                        Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialPositionType);
            } else if (lightType == MaterialLightType.MATERIAL_LIGHT_TYPE_OUTGROW) {
                CalendarUtils.invokeMethod(view, "setMaterialCustomized", 0.2f, 90f,
                        Color.rgb(255, 255, 255), 0f, 10,
                        Color.rgb(150, 150, 150), 1f, 6,
                        Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialPositionType);
            }
            // Runs for every light type, including values that set no material, provided nothing
            // above threw.
            CalendarUtils.invokeMethod(view, "setVibrancyEffectOptLevel", 4, materialPositionType);
            EditControl.log(TAG, "setVibrancyEffect and setVibrancyEffectOptLevel success viewId = "
                    + view.getId()
                    + "; contentType = " + type + "; materialPositionType = "
                    + materialPositionType
                    + "; lightType = " + lightType);
        } catch (Exception e) {
            EditControl.logError(TAG, "setVibrancyEffectOptLevel error = " + e);
        }
    }

    public static void setVibrancyOffset(View view, int left, int top,  int width, int height, int radius) {
        try {
            // The five ints are forwarded as one Object array.
            CalendarUtils.invokeMethod(view, "setVibrancyEffectOffset", new Object[]{left, top, width, height, radius});
        } catch (Exception e) {
            EditControl.logError(TAG, "setVibrancyOffset error = " + e);
        }
    }

    public static void setVibrancyOffset(View view, int width, int radius) {
        // Builds a square of side width placed at (-width, -width); for example width 40 and
        // radius 12 give left -40, top -40, width 40, height 40, radius 12.
        int l = -width;
        setVibrancyOffset(view, l, l, width, width, radius);
    }

    /**
     * 设置底层Vibrancy信息
     *
     * @param view 底层的背景view
     * @param type 蒙版类型
     * @param materialPositionType 渲染位置
     * @param lightType material效果类型
     */
    public static void setVibrancyEffect(View view, int type, int materialPositionType, int
            lightType) {
        // Passing -1 changes nothing outside the system UI ambient path; inside it, the call takes
        // the type-11-equivalent fallback set.
        setVibrancyEffect(view, type, materialPositionType, lightType, -1);
    }

    /**
     * 清除Vibrancy信息
     *
     * @param view 底层的背景view
     * @param materialPositionType 渲染位置
     * @param lightType material效果类型
     */
    public static void clearVibrancyEffect(View view, int materialPositionType, int lightType) {
        try {
            // Clears the effect and then the material at the same position; if this call throws,
            // clearMaterial is skipped. lightType is used only in the log line.
            CalendarUtils.invokeMethod(view, "clearVibrancyEffect", materialPositionType);
            CalendarUtils.invokeMethod(view, "clearMaterial", materialPositionType);
            EditControl.log(TAG, "clearVibrancyEffect success viewId = " + view.getId()
                    + "; materialPositionType = " + materialPositionType
                    + "; lightType = " + lightType);
        } catch (Exception e) {
            EditControl.logError(TAG, "clearVibrancyEffect error = " + e);
        }
    }


    /**
     * Maps a layer order to a position: 0 to background (2), 1 to foreground (1), 2 to
     * after-background (3) and 3 to after-foreground (4). Any other order, such as -1 or 5, gives
     * content (0).
     */
    public static int getMaterialPositionByOrder(int order) {
        switch (order) {
            case 0:
                return MaterialPositionType.MATERIAL_POSITION_TYPE_BACKGROUND;
            case 1:
                return MaterialPositionType.MATERIAL_POSITION_TYPE_FOREGROUND;
            case 2:
                return MaterialPositionType.MATERIAL_POSITION_TYPE_AFTER_BACKGROUND;
            case 3:
                return MaterialPositionType.MATERIAL_POSITION_TYPE_AFTER_FOREGROUND;
        }
        return MaterialPositionType.MATERIAL_POSITION_TYPE_CONTENT;
    }
}
