/*
 * A fixed-size label view for filters, switched between a selected and an unselected style by
 * setLabelItemStyle. The style picks the text color, with dark colors used only when night mode
 * and the system theme are both on. The style also sets the view's selected state. At construction
 * the view applies the unselected style, a text size, a height and a width, and a rounded
 * background taken from a resource.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.memory.R;

/**
 * 标签item
 */
public class LabelItemView extends AppCompatTextView {

    private Context context;
    // 当前样式
    private int currentStyle = -1;
    // 锁
    private final Object lock = new Object();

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
        // Runs during construction, so every new label starts unselected.
        setLabelItemStyle(1);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.tv_size_13));
        setGravity(Gravity.CENTER);

        applyCornerBackground();
        // Height and width are fixed pixel sizes read from dimension resources.
        setHeight(resources.getDimensionPixelOffset(R.dimen.collect_filter_item_height));
        setWidth(resources.getDimensionPixelOffset(R.dimen.collect_filter_item_width));
    }

    /**
     * 设置标签样式
     *
     * @param sytle 样式
     */
    public void setLabelItemStyle(int sytle) {
        // Repeating the current style returns early, so a theme change is not picked up until the
        // style changes.
        if (sytle == currentStyle) {
            return;
        }
        // true 深色模式
        boolean isDarkMode = DeviceUtils2.isNightMode() && ThemeUtils.isSystemThemeEnabled();

        synchronized (lock) {
            currentStyle = sytle;
            // 0 selects the label; 1 and any other value fall back to the unselected style.
            switch (sytle) {
                case 0:
                    // 选中
                    applySelectedStyle(isDarkMode);
                    break;
                case 1:
                    // 默认
                    applyUnselectedStyle(isDarkMode);
                    break;
                default:
                    applyUnselectedStyle(isDarkMode);
                    break;
            }
        }
    }

    /**
     * 设置选中的样式
     *
     * @param isDarkMode true 深色模式
     */
    private void applySelectedStyle(boolean isDarkMode) {
        // setSelected also updates the view's drawable state, which a state-list background can
        // use to pick its look.
        setSelected(true);
        if (isDarkMode) {
            setTextColor(ThemeUtils.getThemeColor(3));
        } else {
            setTextColor(ThemeUtils.getThemeMainColor());
        }
    }

    /**
     * 设置默认的样式
     *
     * @param isDarkMode true 深色模式
     */
    private void applyUnselectedStyle(boolean isDarkMode) {
        setSelected(false);
        if (isDarkMode) {
            setTextColor(ResourceUtils.getColor(R.color.label_text_color_optional_unselected));
        } else {
            setTextColor(ResourceUtils.getColor(R.color.label_text_color_optional_unselected));
        }
    }


    /**
     * 设置标签背景
     */
    private void applyCornerBackground() {
        // 获取原始 Drawable
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.collect_filter_corner_bg);
        // A missing drawable leaves the background untouched. A drawable that is not a state list
        // is set as it is, with no radius change.
        if (drawable != null) {
            if (drawable instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                for (int i = 0; i < stateListDrawable.getStateCount(); i++) {
                    // Each state's drawable is cast to GradientDrawable; the radius is 18 passed
                    // through CornerRadiusUtils and then converted from dp to px.
                    GradientDrawable gradientDrawable = (GradientDrawable) stateListDrawable.getStateDrawable(i);
                    if (gradientDrawable != null) {
                        gradientDrawable.setCornerRadius(DensityUtils.dp2px(CornerRadiusUtils.getCornerRadius(18)));
                    }
                }
            }
            // 设置背景
            setBackground(drawable);
        }
    }
}
