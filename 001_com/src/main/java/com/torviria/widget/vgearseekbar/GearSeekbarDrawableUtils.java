package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.drawable.VectorDrawableCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 档位调节条drawable工具类
 * 负责处理drawable的创建、颜色操作等功能
 */
/**
 * Utility class for creating gear seekbar drawables
 * Also includes drawable utility methods for color manipulation and vector drawable processing
 */
public class GearSeekbarDrawableUtils {
    /**
     * Create gear progress drawable with default width from resources
     */
    /**
     * Create a gear progress drawable with the specified colors and default width
     */
    public static LayerDrawable createGearProgressDrawable(Context context, int bgColor, int progressColor, int secondaryProgressColor) {
        int defaultGearWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        return createGearProgressDrawableWithWidth(context, bgColor, progressColor, secondaryProgressColor, defaultGearWidth);
    }

    /**
     * Create gear progress drawable with specified colors and width
     * This method uses GradientDrawable for builtin definition
     */
    /**
     * Create a gear progress drawable with the specified colors and width
     */
    public static LayerDrawable createGearProgressDrawableWithWidth(Context context, int bgColor, int progressColor, int secondaryProgressColor, int gearWidth) {
        // Zero or negative widths fall back to the resource dimension, so callers can pass 0 to
        // mean the default.
        if (gearWidth <= 0) {
            // Use default gear width from resources
            gearWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }

        // Integer division, so a 9 px gear width gives a 4 px radius and a 10 px width gives 5.
        int halfHeight = gearWidth / 2;

        // Create background drawable
        GradientDrawable bgDrawable = GearSeekbarDrawableUtils.createGradientDrawable(-1, -1, bgColor, true, 0.0f);
        // The shapes get no fixed size (-1), so they take whatever bounds the layer gives them.
        // The corner radius is set here because createGradientDrawable was given 0.
        bgDrawable.setCornerRadius((float) halfHeight);

        // Create secondary progress drawable
        GradientDrawable secondaryDrawable = GearSeekbarDrawableUtils.createGradientDrawable(-1, -1, secondaryProgressColor, true, 0.0f);
        secondaryDrawable.setCornerRadius((float) halfHeight);
        // Both wrappers respond to the level the bar sets. ClipDrawable passes that level on to
        // the ScaleDrawable it wraps.
        ScaleDrawable scaleSecondaryDrawable = new ScaleDrawable(secondaryDrawable, 3, 1.0f, -1.0f);
        ClipDrawable clipSecondaryDrawable = new ClipDrawable(scaleSecondaryDrawable, 3, 1);

        // Create primary progress drawable
        GradientDrawable proDrawable = GearSeekbarDrawableUtils.createGradientDrawable(-1, -1, progressColor, true, 0.0f);
        proDrawable.setCornerRadius((float) halfHeight);
        // This color list replaces the solid color set just above. A negative id in a state set
        // matches when that state is absent. That entry gives progressColor at 40% of its own
        // alpha (0xFF becomes 102), and the second entry gives progressColor as is. The first
        // matching set wins, so the order matters.
        proDrawable.setColor(new ColorStateList(new int[][]{new int[]{-16842910}, new int[]{16842910}}, new int[]{GearSeekbarDrawableUtils.adjustAlpha(progressColor, 0.4f), progressColor}));
        ScaleDrawable scaleProDrawable = new ScaleDrawable(proDrawable, 3, 1.0f, -1.0f);
        ClipDrawable clipProDrawable = new ClipDrawable(scaleProDrawable, 3, 1);

        // Create layer drawable
        Drawable[] progressArray = new Drawable[]{bgDrawable, clipSecondaryDrawable, clipProDrawable};
        // Array order is draw order: background first, then secondary progress, then primary
        // progress on top.
        LayerDrawable layerDrawable = new LayerDrawable(progressArray);

        // Set IDs for layers
        layerDrawable.setId(0, android.R.id.background);
        // The bar looks these layers up by id, not by index.
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        // Only the background layer gets a gravity and a fixed height. The two progress layers
        // fill the full bounds.
        layerDrawable.setLayerGravity(0, 16);

        // Set heights for layers
        layerDrawable.setLayerHeight(0, gearWidth);
        return layerDrawable;
    }

    /**
     * Create a gear layer drawable with the specified drawables and default width
     */
    public static LayerDrawable createGearLayerDrawable(Context context, Drawable bgDrawable, Drawable progressDrawable, Drawable secondaryProgressDrawable) {
        int defaultGearWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        return createGearLayerDrawableWithWidth(context, bgDrawable, progressDrawable, secondaryProgressDrawable, defaultGearWidth);
    }

    /**
     * Create a gear layer drawable with the specified drawables and width
     */
    public static LayerDrawable createGearLayerDrawableWithWidth(Context context, Drawable bgDrawable, Drawable progressDrawable, Drawable secondaryProgressDrawable, int gearWidth) {
        // Returns null without a background or a primary progress drawable. A missing secondary
        // drawable is replaced by the background further down.
        if (bgDrawable == null || progressDrawable == null) {
            return null;
        }
        
        if (gearWidth <= 0) {
            // Use default gear width from resources
            gearWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }

        int radius = gearWidth / 2;
        // Step 1: Create background with rounded corners
        Drawable roundedBg = GearSeekbarDrawableUtils.createRoundedDrawable(context, bgDrawable, radius);
        
        // Step 2: Create progress drawable with rounded corners  
        Drawable roundedProgress = GearSeekbarDrawableUtils.createRoundedDrawable(context, progressDrawable, radius);
        // There is no ClipDrawable here, unlike createGearProgressDrawableWithWidth. The bar's
        // level goes straight to this ScaleDrawable.
        ScaleDrawable scaleProDrawable = new ScaleDrawable(roundedProgress, 3, 1.0f, -1.0f);

        // Step 3: Create secondary progress drawable with rounded corners
        Drawable roundedSecondary = GearSeekbarDrawableUtils.createRoundedDrawable(context, 
                secondaryProgressDrawable != null ? secondaryProgressDrawable : bgDrawable, radius);
        ScaleDrawable scaleSecondaryDrawable = new ScaleDrawable(roundedSecondary, 3, 1.0f, -1.0f);

        // Step 4: Create layer drawable with proper order
        Drawable[] customLayerList = new Drawable[]{roundedBg, scaleSecondaryDrawable, scaleProDrawable};
        // Here primary progress is drawn last, on top of secondary progress. This is the same
        // order as in createGearProgressDrawableWithWidth.
        LayerDrawable layerDrawable = new LayerDrawable(customLayerList);

        // Set IDs for layers
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        // All three layers get the same gravity and the gear width as their height, so they line
        // up inside taller bounds.
        layerDrawable.setLayerGravity(0, 16);
        layerDrawable.setLayerGravity(1, 16);
        layerDrawable.setLayerGravity(2, 16);

        // Set heights for layers
        layerDrawable.setLayerHeight(0, gearWidth);
        layerDrawable.setLayerHeight(1, gearWidth);
        layerDrawable.setLayerHeight(2, gearWidth);
        return layerDrawable;
    }

    /**
     * Create a gradient drawable with specified parameters
     */
    /**
     * Create a gradient drawable with the specified dimensions, color and shape
     */
    public static GradientDrawable createGradientDrawable(int width, int height, int color, boolean isRectangle, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        
        // Size is set only when both dimensions are given. A -1 in either leaves no intrinsic
        // size, and drawableToBitmap returns null for such a drawable.
        if (width != -1 && height != -1) {
            drawable.setSize(width, height);
        }
        
        if (isRectangle) {
            drawable.setShape(GradientDrawable.RECTANGLE);
            // For an oval the corner radius is not applied.
            drawable.setCornerRadius(cornerRadius);
        } else {
            drawable.setShape(GradientDrawable.OVAL);
        }
        
        drawable.setColor(color);
        
        return drawable;
    }

    /**
     * Create state drawable for enabled/disabled states
     */
    /**
     * Create a state list drawable for enabled/disabled states
     */
    public static StateListDrawable createEnableStateDrawable(Context context, Drawable enableDrawable, Drawable disableDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable picks the first matching entry. The catch-all empty set therefore has
        // to stay last, and disableDrawable shows only when the view is not enabled.
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        stateDrawable.addState(new int[0], enableDrawable);
        return stateDrawable;
    }

    /**
     * Create pressed state drawable
     */
    /**
     * Create a state list drawable for normal, pressed and selected states
     */
    public static StateListDrawable createPressedStateDrawable(Drawable normalDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        // Returns null when there is no normal drawable. The pressed and selected entries are
        // optional.
        if (normalDrawable == null) {
            return null;
        } else {
            StateListDrawable listDrawable = new StateListDrawable();
            if (pressedDrawable != null) {
                // This entry is checked before the selected one, so when both states hold, the
                // pressed drawable wins.
                listDrawable.addState(new int[]{16842919}, pressedDrawable);
            }
            if (selectedDrawable != null) {
                listDrawable.addState(new int[]{16842913}, selectedDrawable);
            }
            // The empty state set matches everything, so it must be added last.
            listDrawable.addState(new int[0], normalDrawable);
            return listDrawable;
        }
    }

    /**
     * Convert dp to px
     */
    /**
     * Convert density-independent pixels to pixels
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest. 3 dp at density 2.75 is 8.25 px and
        // becomes 8; at density 2.5 it is 7.5 px and becomes 8.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Convert drawable to bitmap with night mode support
     */
    /**
     * Convert a drawable to bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            Bitmap bitmap = null;
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Drawables with no intrinsic size (reporting 0 or -1) yield null instead of a bitmap.
            if (w > 0 && h > 0) {
                // An opacity of -1 gets RGB_565, which has no alpha channel. Every other opacity
                // gets ARGB_8888.
                bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                try {
                    // If Canvas lacks setNightMode, the error is caught and a fresh canvas is
                    // used. Drawing continues either way.
                    canvas.setNightMode(0);
                } catch (NoSuchMethodError e) {
                    canvas = new Canvas(bitmap);
                } catch (Exception e) {
                    canvas = new Canvas(bitmap);
                }

                // The drawable keeps these bounds after the method returns.
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }

            return bitmap;
        }
    }

    /**
     * Adjust alpha of a color
     */
    /**
     * Adjust the alpha channel of a color by the specified opacity factor
     */
    public static int adjustAlpha(int color, float opacity) {
        // Scales the existing alpha rather than replacing it, truncating toward zero. Alpha 0xFF
        // at 0.4 gives 102, and alpha 0x80 at 0.5 gives 64. Opacity is expected to be between 0
        // and 1.
        int alpha = (int) ((float) Color.alpha(color) * opacity);
        // The mask keeps red, green and blue and drops the old alpha before the new one is shifted
        // in.
        return alpha << 24 | 16777215 & color;
    }

    /**
     * 为drawable添加圆角效果
     */
    /**
     * Create a rounded drawable from the original drawable
     */
    public static Drawable createRoundedDrawable(Context context, Drawable originalDrawable, int radius) {
        // 获取原始drawable的Bitmap
        Bitmap bitmap = drawableToBitmap(originalDrawable);
        
        // 创建圆角Drawable
        s.c_2 roundedDrawable = s.d_2.a(
                context.getResources(), bitmap);
        // The radius is in pixels. Callers in this class pass half the gear width.
        roundedDrawable.e(radius);
        
        return roundedDrawable;
    }

    /**
     * Get system property value
     */
    /**
     * Get a system property value
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // SystemProperties is reached by reflection. Any failure, including a missing class or
        // method, returns defaultValue.
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Fill vector color
     */
    /**
     * Fill color for vector drawable paths
     */
    public static Drawable fillVectorColor(Drawable drawable, HashMap<String, Integer> colorMap) {
        // Drawables that are not VectorDrawable are logged and returned unchanged.
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            
            try {
                // Colors are changed in place on the drawable passed in, which is also the return
                // value.
                Method getTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
                getTargetByNameMethod.setAccessible(true);
                
                // The try is outside the loop, so one bad entry, such as an unknown path name,
                // stops all entries after it. Entries already handled keep their color. HashMap
                // order is unspecified, so which entries were applied cannot be predicted.
                for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {
                    String pathName = entry.getKey();
                    Integer color = entry.getValue();
                    Object target = getTargetByNameMethod.invoke(vectorDrawable, pathName);
                    // getDeclaredMethod searches only the target's own class, not its
                    // superclasses.
                    Method setFillColorMethod = target.getClass().getDeclaredMethod("setFillColor", int.class);
                    setFillColorMethod.setAccessible(true);
                    setFillColorMethod.invoke(target, color);
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil", "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * Stroke vector color
     */
    /**
     * Stroke color for vector drawable paths
     */
    public static Drawable strokeVectorColor(Drawable drawable, HashMap<String, Integer> colorMap) {
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            
            try {
                // This uses the same reflection pattern as fillVectorColor. A failure stops the
                // remaining entries and is logged with the same message.
                Method getTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
                getTargetByNameMethod.setAccessible(true);
                
                for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {
                    String pathName = entry.getKey();
                    Integer color = entry.getValue();
                    Object target = getTargetByNameMethod.invoke(vectorDrawable, pathName);
                    Method setStrokeColorMethod = target.getClass().getDeclaredMethod("setStrokeColor", int.class);
                    setStrokeColorMethod.setAccessible(true);
                    setStrokeColorMethod.invoke(target, color);
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil", "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * Create a vector drawable with the specified theme and drawable resource ID
     */
    public static VectorDrawableCompat createVectorDrawable(Context context, int themeResId, int drawableResId) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeResId);
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), drawableResId, contextThemeWrapper.getTheme());
        // mutate gives this instance its own state, so later color changes do not reach other
        // drawables loaded from the same resource.
        return (VectorDrawableCompat) drawable.mutate();
    }

    /**
     * Create a vector drawable with the specified drawable resource ID and fill the target path with the specified color
     */
    public static Drawable createVectorDrawableWithFill(Context context, int drawableResId, String targetName, int targetColor) {
        VectorDrawableCompat vectorDrawableCompat = GearSeekbarDrawableUtils.createVectorDrawable(context, 0, drawableResId);
        if (vectorDrawableCompat != null && vectorDrawableCompat instanceof VectorDrawableCompat) {
            Object targetByName = vectorDrawableCompat.getTargetByName(targetName);
            // Only a full path takes the fill. A missing name or any other kind of target is left
            // unchanged, and nothing is logged.
            if (targetByName instanceof VectorDrawableCompat.VFullPath) {
                ((VectorDrawableCompat.VFullPath) targetByName).setFillColor(targetColor);
            }
        } else {
            vectorDrawableCompat = null;
        }
        return vectorDrawableCompat;
    }
}
