/*
 * Draws a plain divider line as a view whose whole background is the line color. Its thickness is
 * fixed along one axis, and the other axis takes the size the parent offers. The constructor reads
 * color, thickness and orientation from attributes, then checkFollowColor picks the background.
 * Configuration changes, becoming visible and setFollowColor run that choice again. Background
 * sources are tried in order: a global theme drawable, a color from setDividerColor, a
 * dividerColor that differs from the default, and last the system color callbacks.
 */
package com.torviria.widget.components.divider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p class="note"><b>入参说明:</b>
 * <pre>{@code 属性值/属性值:
 *      dividerColor:分割线颜色
 *      dividerHeight:分割线高度
 *</pre>
 */

public class VDivider extends View {
    
    /**
     * 是否应用系统外观框架的全局主题
     */
    private boolean isApplyGlobalTheme;
    /**
     * 分割线背景的资源Id
     */
    private int globalThemeDividerResId = 0;
    /**
     * Kept so checkFollowColor and onConfigurationChanged can resolve colors against the
     * construction context's resources.
     */
    private final Context mContext;
    private int mColor;
    /**
     * Resource Id that dividerColor resolved to, or 0 when it was a literal color value.
     */
    private int mColorResId;
    /**
     * Line thickness in pixels, used as the height when horizontal and as the width otherwise.
     */
    private int mHeight;
    private int mOrientation;
    /**
     * Color from setDividerColor. 0 means none, so checkFollowColor falls through to the other
     * sources, and a 0 set here is replaced on the next refresh.
     */
    private int mCustomColor;
    
    /**
     * Passed to the system color helper on each refresh and changed only through setFollowColor.
     */
    private boolean followColor = true;
    /**
     * Last seen uiMode, so onConfigurationChanged re-resolves mColor only when this value actually
     * changes.
     */
    private int mCurrentUiMode;
    
    public VDivider(Context context) {
        this(context, null);
    }
    
    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.d("vcomponents_4.1.0.1","new instance");
        VReflectionUtils.setNightMode(this, 0);
        mCurrentUiMode = getResources().getConfiguration().uiMode;
        mContext = context;
        // R.style.VDivider_Default supplies values the layout leaves out. The fallbacks passed to
        // the getters below apply when neither of them sets an attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VDivider, 0, R.style.VDivider_Default);
        mColor = typedArray.getColor(R.styleable.VDivider_dividerColor, context.getResources().getColor(R.color.torviria_divider_default_rom13_0));
        // getResourceId returns 0 for a literal color such as #FF0000, which keeps
        // onConfigurationChanged from reloading it. When the attribute is absent, the default
        // color resource is recorded instead.
        mColorResId = typedArray.hasValue(R.styleable.VDivider_dividerColor) ? typedArray.getResourceId(R.styleable.VDivider_dividerColor, 0) : R.color.torviria_divider_default_rom13_0;
        mHeight = typedArray.getDimensionPixelOffset(R.styleable.VDivider_dividerHeight, context.getResources().getDimensionPixelOffset(R.dimen.torviria_divider_default_height_rom13_0));
        // 0 means horizontal, and any other value, not only 1, is measured as vertical.
        mOrientation = typedArray.getInt(R.styleable.VDivider_android_orientation, 0);
        typedArray.recycle();
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // A nonzero id here takes priority over every other color source in checkFollowColor.
        globalThemeDividerResId = VGlobalThemeUtils.getGlobalIdentifier(context, globalThemeDividerResId, isApplyGlobalTheme,"vigour_linear_view_divider_light", "drawable", "vivo");
        
        checkFollowColor();
    }
    
    private void checkFollowColor() {
        if(globalThemeDividerResId!=0){
            // 如果存在系统外观框架全局主题
            setBackground(VResUtils.getDrawable(this.getContext(), globalThemeDividerResId));
            return;
        }
        if (mCustomColor != 0) {
            setBackgroundColor(mCustomColor);
            return;
        }
        // Compared by value, so a dividerColor equal to the default color, even one given as a
        // literal, counts as unset and lets the system color callbacks decide.
        if (mColor != mContext.getResources().getColor(R.color.torviria_divider_default_rom13_0)) {
            setBackgroundColor(mColor);
            return;
        }
        // The helper picks which callback runs. The day and night callbacks read entries 12 and 6
        // of the supplied palette, and the older-system callback falls back to mColor.
        VThemeIconUtils.setSystemColorOS4(getContext(), followColor, new VThemeIconUtils.ISystemColorRom14() {
            public void setSystemColorRom13AndLess(float alpha) {
                setViewDefaultColor();
            }
            public void setSystemColorByDayModeRom14(int[] colors) {
                int themeHighColor = colors[12];
                setBackgroundColor(themeHighColor);
            }
            public void setSystemColorNightModeRom14(int[] colors) {
                int themeHighColor = colors[6];
                setBackgroundColor(themeHighColor);
            }
            public void setViewDefaultColor() {
                setBackgroundColor(mColor);
            }
        });
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mColor is re-resolved from the resource that dividerColor referenced in the layout XML
        // or style; a literal color value is kept as it is.
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            if (mColorResId != 0) {
                mColor = mContext.getResources().getColor(mColorResId);
            }
        }
        // Runs on every configuration change, not only uiMode changes, so the global theme
        // drawable and system colors are applied again too.
        checkFollowColor();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a measured size first, and the lines below replace it using the spec size
        // whatever its mode. For example, a horizontal divider with a width spec of 1080 and
        // mHeight 2 measures 1080 by 2.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (mOrientation) {
            case HORIZONTAL:
                final int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, mHeight);
                break;
            case VERTICAL:
            default:
                final int height = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(mHeight, height);
                break;
        }
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only becoming visible refreshes the color; hiding leaves the background as it is.
        if (visibility == VISIBLE) {
            checkFollowColor();
        }
    }
    
    /**
     * Sets the background directly rather than through checkFollowColor. Because mCustomColor is
     * stored, later refreshes keep this color unless a global theme drawable exists.
     */
    public void setDividerColor(int color) {
        if (mCustomColor != color) {
            mCustomColor = color;
            setBackgroundColor(color);
        }
    }
    
    public void setDividerHeight(int height) {
        if (mHeight != height) {
            mHeight = height;
            // Thickness feeds onMeasure, so a new measure pass is requested.
            requestLayout();
        }
    }
    
    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
        // Reapplies the colors at once with the new flag.
        checkFollowColor();
    }
    
    public void setOrientation(@Orientation int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }
    
    /**
     * Source retention only: the annotation has no members and marks orientation arguments for
     * readers and tools.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {}
    
    /**
     * Matched by onMeasure and stored by setOrientation; being private, callers pass the raw ints.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
}
