/*
 * A fixed-size filter label whose look follows its selected state. initView sets the text size,
 * centring, size and a rounded state-list background, and setLabelItemStyle switches between a
 * selected style and an unselected one. Style 0 is selected and every other value is unselected.
 * Toggling setSelected lets the background's state list follow, while the text color is set
 * directly.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;

public class LabelItemView extends TextView {
    private Context context;

    /**
     * Last applied style; starting at -1 lets the call with 1 from initView take effect.
     */
    private int labelStyle = -1;
    /**
     * Guards the update of labelStyle together with the style it applies.
     */
    private final Object styleLock = new Object();

    public LabelItemView(Context context) {
        this(context, null);
    }

    public LabelItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        Resources resources = context.getResources();

        setGravity(Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
        setLabelItemStyle(1);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) resources.getDimensionPixelSize(R.dimen.tv_size_13));

        setGravity(Gravity.CENTER);

        applyCornerBackground();
        setHeight(resources.getDimensionPixelOffset(R.dimen.collect_filter_item_height));
        setWidth(resources.getDimensionPixelOffset(R.dimen.collect_filter_item_width));
    }

    public void setLabelItemStyle(int style) {
        // Calling again with the current value skips the state and color updates.
        if (style == labelStyle) {
            return;
        }

        // Read outside the lock; system colors count only in night mode.
        final boolean nightModeEnable = DeviceUtils2.isNightMode() && ThemeUtils.isSystemColorEnabled();

        synchronized(styleLock) {
            labelStyle = style;
            switch (style) {
                case 0: {
                    // 选中
                    applySelectedStyle(nightModeEnable);
                    break;
                }
                case 1: {
                    applyUnselectedStyle(nightModeEnable);
                    break;
                }
                default: {
                    applyUnselectedStyle(nightModeEnable);
                    break;
                }
            }
        }
    }

    private void applySelectedStyle(boolean nightModeEnable) {
        setSelected(true);
        // Selected text takes a system color in night mode with system colors on, and the theme
        // color otherwise.
        if (nightModeEnable) {
            setTextColor(ThemeUtils.getSystemColor(3));
        } else {
            setTextColor(ThemeUtils.getThemeColor());
        }
    }

    private void applyUnselectedStyle(boolean nightModeEnable) {
        setSelected(false);

        if (nightModeEnable) {
            setTextColor(ResourceUtils.getColor(R.color.label_text_color_optional_unselected));
        } else {
            setTextColor(ResourceUtils.getColor(R.color.label_text_color_optional_unselected));
        }
    }

    private void applyCornerBackground() {
        Drawable background = ResourceUtils.getDrawable(R.drawable.collect_filter_corner_bg);
        if (background != null) {

            // Each state of a state-list background gets a corner radius of 18 scaled through
            // CornerRadiusUtils and converted from dp. Any other drawable is set as loaded, and a
            // null drawable leaves the background unchanged.
            if (background instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) background;
                for (int j = 0; j < stateListDrawable.getStateCount(); j++) {
                    GradientDrawable current = (GradientDrawable) stateListDrawable.getStateDrawable(j);
                    if (current != null) {
                        current.setCornerRadius(DensityUtils.dp2px(CornerRadiusUtils.getScaledRadius(18)));
                    }
                }
            }

            setBackground(background);
        }
    }
}
