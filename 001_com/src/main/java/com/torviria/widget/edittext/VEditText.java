/*
 * Extends the platform edit text with a corner radius and accent colors that can follow system
 * settings. Construction reads style attributes into EditTextAppearanceHelper and, after a short
 * delay, applies the corner radius and then the system color. A configuration change first
 * reapplies the pending style resources, then repeats both steps. The system color helper calls
 * back through the ISystemColorRom14 methods, and each builds a single-color list that
 * applyTextColorStyle uses to tint the cursor, highlight and selection handles. Overridden setters
 * tell the helper which properties the program has set itself.
 */
package com.torviria.widget.edittext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;
import android.widget.EditText;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Field initializers run only after the super constructor returns. Setters that super calls
     * during construction therefore see this as null, which is why the overrides check for it.
     */
    private final EditTextAppearanceHelper appearanceHelper = new EditTextAppearanceHelper(this);
    /**
     * 是否跟随系统圆角
     **/
    private boolean followSystemFillet;
    /**
     * 是否跟随系统颜色
     **/
    private boolean followSystemColor;
    
    /**
     * Construction context, used for the system color and theme main color lookups.
     */
    private Context context;
    /**
     * 控件颜色状态
     **/
    private ColorStateList textColorList;
    /**
     * 记录上一次光标颜色
     **/
    private int lastTintColor;
    /**
     * The tip animation now running, cancelled when the state changes again.
     **/
    private ValueAnimator tipAnimator;
    
    private void applyHighlightColor(int color) {
        // Goes straight to the platform setter, bypassing this class's override, so system-driven
        // colors do not mark the highlight as set in code.
        super.setHighlightColor(color);
    }
    
    private void applySystemColor() {
        // The helper decides which ISystemColorRom14 callback on this view runs, given
        // followSystemColor.
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
    }
    
    private void applyFillet() {
        // Level 1 maps to the 8dp default in setFillet when the system radius is not followed.
        int level = followSystemFillet ? VThemeIconUtils.getSystemFilletLevel() : 1;
        setFillet(level);
    }
    
    private void initView() {
        VLogUtils.d("vedittext_4.1.0.1", "init");
        VReflectionUtils.setNightMode(this, 0);
        /** 是否跟随系统圆角{@link #setFollowSystemFillet(boolean)} */
        followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        /** 是否跟随系统颜色{@link #setFollowSystemColor(boolean)} */
        followSystemColor = VThemeIconUtils.getFollowSystemColor();
        // Corner radius and system color are applied 100 ms later on the view's queue rather than
        // during construction, the radius first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                applyFillet();
                applySystemColor();
            }
        }, 100);
    }
    
    
    public VEditText(Context context) {
        this(context, null);
    }

    public VEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passes 0 for defStyleAttr, so only the layout attributes, their style and the theme's
        // base values contribute.
        appearanceHelper.readAttributes(context, attrs, 0);
        this.context = context;
        initView();
    }
    
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appearanceHelper.readAttributes(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    
    /**
     * 判断两种颜色是否相似
     */
    private boolean isColorSimilar(int color1, int color2) {
        // Alpha is ignored, and the distance is Euclidean over RGB. For example, (255,0,0) against
        // (230,20,10) gives sqrt(625+400+100) ≈ 33.5, which is within 50, so the colors count as
        // similar.
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);
        // 计算颜色距离
        double distance = Math.sqrt(Math.pow(r2 - r1, 2) + Math.pow(g2 - g1, 2) + Math.pow(b2 - b1, 2));
        // 根据距离阈值判断颜色是否相似
        return distance <= 50;
    }
    
    private void applyCursorTint(ColorStateList colorStateList, PorterDuff.Mode colorTintMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getTextCursorDrawable and setTextCursorDrawable exist from API 29. Retinting is
            // skipped when the default color matches the last one applied, while a null list
            // always retints and records -1.
            if (colorStateList == null || colorStateList.getDefaultColor() != lastTintColor) {
                Drawable oldCursorDrawable = getTextCursorDrawable();
                Drawable cursorDrawable = VViewUtils.tintDrawableColor(oldCursorDrawable, colorStateList, colorTintMode);
                // Goes through this class's override, which clears the helper's cursor id, so
                // applyPending no longer replaces the tinted cursor.
                setTextCursorDrawable(cursorDrawable);
                lastTintColor = colorStateList == null ? -1 : colorStateList.getDefaultColor();
            }
        }
    }
    
    private void applyTextColorStyle(ColorStateList colorStateList, PorterDuff.Mode colorTintMode, boolean userDefault) {
        applyCursorTint(colorStateList, colorTintMode);
        // An accent within distance 50 of the current text color is not used as the highlight;
        // only a warning is logged.
        if (isColorSimilar(colorStateList.getDefaultColor(), getCurrentTextColor())) {
            VLogUtils.w("vedittext_4.1.0.1", "setEditTextStyle(), highlight similar to textColor, highlight:" + Integer.toHexString(colorStateList.getDefaultColor()) + ", textColor:" + Integer.toHexString(getCurrentTextColor()));
        } else {
            // Only setViewDefaultColor passes userDefault true. The system color callbacks
            // therefore replace a highlight set in code, while the theme default keeps it.
            if (userDefault && appearanceHelper.isHighlightUserSet()) {
                VLogUtils.w("vedittext_4.1.0.1", "setEditTextStyle(), " + "highlight color is set by user!");
            } else {
                applyHighlightColor(colorStateList.getDefaultColor());
            }
        }
        // Handles are tinted in every case, even when the highlight was skipped.
        applySelectHandleTint(colorStateList, colorTintMode);
    }
    
    private void applySelectHandleTint(ColorStateList colorStateList, PorterDuff.Mode colorTintMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable contentDrawable1 = getTextSelectHandleLeft();
            Drawable contentDrawable2 = getTextSelectHandleRight();
            Drawable contentDrawable3 = getTextSelectHandle();
            if (contentDrawable1 != null) {
                setTextSelectHandleLeft(VViewUtils.tintDrawableColor(contentDrawable1, colorStateList, colorTintMode));
            }
            if (contentDrawable2 != null) {
                setTextSelectHandleRight(VViewUtils.tintDrawableColor(contentDrawable2, colorStateList, colorTintMode));
            }
            if (contentDrawable3 != null) {
                setTextSelectHandle(VViewUtils.tintDrawableColor(contentDrawable3, colorStateList, colorTintMode));
            }
        }
    }
    
    /**
     * Levels 0, 2 and 3 give 3, 11 and 15 dp. Any other level, including the 1 that applyFillet
     * uses when not following the system, gives 8 dp.
     */
    private void setFillet(int rLevel) {
        float radius;
        switch (rLevel) {
            case 0:
                // 原子圆角
                radius = VResUtils.dp2Px(3);
                break;
            case 3:
                // 大圆角
                radius = VResUtils.dp2Px(15);
                break;
            case 2:
                // 中圆角
                radius = VResUtils.dp2Px(11);
                break;
            default:
                radius = VResUtils.dp2Px(8);
                break;
        }
        // A radius can only be set on a GradientDrawable background; any other background, or
        // none, is left as it is.
        if (!(getBackground() instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable drawable = (GradientDrawable) getBackground();
        if (drawable != null) {
            // The background drawable itself is changed in place.
            drawable.setCornerRadius(radius);
            drawable.invalidateSelf();
        }
    }
    
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //先重新应用样式资源，再刷新圆角和系统颜色
        appearanceHelper.applyPending();
        applyFillet();
        applySystemColor();
    }
    
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Drops the style background id so applyPending no longer replaces a drawable set here.
        if (appearanceHelper != null) {
            appearanceHelper.clearBackgroundRes();
        }
    }
    
    /**
     * 设置控件颜色是否跟随系统颜色
     *
     * @param followSystemColor true跟随系统颜色，false不拦截系统颜色入参，开发可按需自行调用
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Only a change in value reapplies the color.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            applySystemColor();
        }
    }
    
    /**
     * 设置控件圆角是否跟随系统圆角
     *
     * @param followSystemFillet true跟随系统圆角，false不拦截系统圆角入参，开发可按需自行调用
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        if (this.followSystemFillet != followSystemFillet) {
            this.followSystemFillet = followSystemFillet;
            applyFillet();
        }
    }
    
    @Override
    public void setHighlightColor(int color) {
        // Marks the highlight as set in code, which setViewDefaultColor then respects.
        applyHighlightColor(color);
        if (appearanceHelper != null) {
            appearanceHelper.markHighlightDirty();
        }
    }
    
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Day mode uses palette entry 2 and night mode entry 1, each as a single-color list tinted
        // with SRC_IN.
        int themeThemeHighColor = colors[2];
        ColorStateList colorStateList = ColorStateList.valueOf(themeThemeHighColor);
        applyTextColorStyle(colorStateList, PorterDuff.Mode.SRC_IN, false);
    }
    
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int themeThemeDarkHighColor = colors[1];
        ColorStateList colorStateList = ColorStateList.valueOf(themeThemeDarkHighColor);
        applyTextColorStyle(colorStateList, PorterDuff.Mode.SRC_IN, false);
    }
    
    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // A result of -1 leaves all colors unchanged.
        if (primaryColor != -1) {
            ColorStateList colorStateList = ColorStateList.valueOf(primaryColor);
            applyTextColorStyle(colorStateList, PorterDuff.Mode.SRC_IN, false);
        }
    }
    
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (appearanceHelper != null) {
            // Marking the text color as set stops applyPending from restoring the style's text
            // color.
            appearanceHelper.markTextColorDirty();
        }
    }
    
    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        if (appearanceHelper != null) {
            appearanceHelper.markTextColorDirty();
        }
    }
    
    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);
        if (appearanceHelper != null) {
            appearanceHelper.clearCursorRes();
        }
    }
    
    @Override
    public void setViewDefaultColor() {
        // Applies the theme main color only while textColorList is null, with userDefault true so
        // a highlight set in code is kept.
        if (textColorList == null) {
            ColorStateList colorStateList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
            applyTextColorStyle(colorStateList, PorterDuff.Mode.SRC_IN, true);
        }
    }

    /**
     * Moves the field to a tip state (0 no tip, 2 error tip) and runs the tip change as a 0 to 1
     * animation that the listener drives (start, each frame, end); without animation it runs in
     * one step. A change still running is cancelled first.
     */
    public void t(int state, boolean animate, b_2 listener) {
        // Cancelling a previous animator that is still running delivers its cancel and end
        // callbacks before the new one starts.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animate ? 250 : 0);
        // Cubic Bezier easing with control points (0.25, 0.1) and (0.25, 1).
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        if (listener != null) {
            animator.addListener(listener);
            animator.addUpdateListener(listener);
        }
        // Stored before start so a later call can cancel it.
        tipAnimator = animator;
        animator.start();
    }

}
