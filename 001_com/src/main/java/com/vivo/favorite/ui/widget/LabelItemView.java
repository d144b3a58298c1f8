/*
 * Shows one label as a chip whose text color and rounded background follow one of four style
 * codes. initView sets padding and sizes and applies the unselected optional style, and cycleStyle
 * flips a label between the selected and unselected form of its kind. Colors come from the system
 * theme when the system color mode applies, and from app resources otherwise.
 */
package com.vivo.favorite.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.favorite.ui.R;

import app.util.ThemeUtils;
import app.util.CommonUtils;
import app.util.ResourceHelper;

import graphics.ColorHelper;

public class LabelItemView extends TextView {
    // 0: optional selected, 1: optional unselected, 2: recommend selected, 3: recommend unselected
    private int style = -1;
    private final Object styleLock = new Object();
    private Context context;

    public LabelItemView(Context context) {
        this(context, null);
    }

    public LabelItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void applyPrimaryStyle(final boolean isOriginStyle) {
        if (isOriginStyle) {
            // Text uses the level 3 primary color, and the background uses the same color at alpha
            // 0x33 at night and 0x19 by day.
            int primaryColor = ThemeUtils.getPrimaryColorByLevel(3);
            setTextColor(primaryColor);
            ThemeUtils.setRoundBackground(this, ColorHelper.withAlpha(primaryColor, CommonUtils.isNightModeUsed() ? 0x33 : 0x19), 0 , 0);
        } else {
            setTextColor(ThemeUtils.getPrimaryColor());
            ThemeUtils.setRoundBackground(this, ResourceHelper.getColor(R.color.label_bg_color_optional_selected), 0 , 0);
        }
    }

    private void applyOptionalStyle(final boolean isOriginStyle) {
        if (isOriginStyle) {
            int neutralColor = ThemeUtils.getNeutralColor(8);
            setTextColor(ResourceHelper.getColor(R.color.label_text_color_optional_unselected));
            // The background is the level 8 neutral color, made translucent at alpha 30 only in
            // night mode; the text color comes from resources either way.
            ThemeUtils.setRoundBackground(this, CommonUtils.isNightModeUsed() ? ColorHelper.withAlpha(neutralColor, 30) : neutralColor, 0, 0);
        } else {
            setTextColor(ResourceHelper.getColor(R.color.label_text_color_optional_unselected));
            ThemeUtils.setRoundBackground(this, ResourceHelper.getColor(R.color.label_bg_color_optional_unselected), 0, 0);
        }
    }

    private void initView() {
        Resources res = context.getResources();
        setPadding(res.getDimensionPixelSize(R.dimen.label_item_padding_left),
                res.getDimensionPixelSize(R.dimen.label_item_padding_top),
                res.getDimensionPixelSize(R.dimen.label_item_padding_right),
                res.getDimensionPixelSize(R.dimen.label_item_padding_bottom));
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight(res.getDimensionPixelOffset(R.dimen.label_item_height));
        setIncludeFontPadding(false);
        setLabelItemStyle(1);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.label_item_text_size));
        setMinWidth(res.getDimensionPixelOffset(R.dimen.label_item_min_width));
        // This later gravity replaces the vertical-only centering set above.
        setGravity(Gravity.CENTER);
    }

    public boolean isHighlighted() {
        // True for the two selected styles, 0 and 2; false for 1, 3 and any other value.
        return style == 0 ||
                style == 2;
    }

    public void cycleStyle() {
        // Flips 0 and 1, or 2 and 3, so a label stays optional or recommended; any other value
        // keeps the style, though the view is still redrawn.
        switch (style) {
            case 0:
                setLabelItemStyle(1);
                break;
            case 1:
                setLabelItemStyle(0);
                break;
            case 2:
                setLabelItemStyle(3);
                break;
            case 3:
                setLabelItemStyle(2);
                break;
        }
        invalidate();
    }

    public void setLabelItemStyle(final int style) {
        // Setting the current style again is ignored, so a theme change is not picked up until the
        // style changes; the initial -1 matches no code, so the first call always applies colors.
        if (style == this.style) {
            return;
        }
        // Read on every style change: theme colors apply only when isVRomVersion14OrLater and
        // isSystemColorModeEnabled both hold.
        boolean isOriginStyle = CommonUtils.isVRomVersion14OrLater() && ThemeUtils.isSystemColorModeEnabled();
        synchronized (styleLock) {
            this.style = style;
            switch (style) {
                case 0:
                    applyPrimaryStyle(isOriginStyle);
                    break;
                case 1:
                    applyOptionalStyle(isOriginStyle);
                    break;
                // Both recommended styles share one fixed background color and differ only in the
                // text color taken from resources.
                case 2:
                    setTextColor(ResourceHelper.getColor(R.color.label_text_color_recommend_selected));
                    ThemeUtils.setRoundBackground(this, Color.parseColor("#21D3D3D3"), 0, 0);
                    break;
                case 3:
                    setTextColor(ResourceHelper.getColor(R.color.label_text_color_recommend_unselected));
                    ThemeUtils.setRoundBackground(this, Color.parseColor("#21D3D3D3"), 0, 0);
                    break;
            }
        }
    }
}
