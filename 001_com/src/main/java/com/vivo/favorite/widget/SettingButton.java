/*
 * Outlined text button tinted with the theme's primary color. applyTheme reads the theme on each
 * call, so calling it again picks up changed theme colors. It sets a state-based text color and a
 * state-list background built from two round-rect drawables that differ only in color: full
 * primary, or primary at alpha 77 of 255.
 */
package com.vivo.favorite.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import graphics.ColorHelper;
import app.util.DisplayUtils;
import app.util.DrawableUtils;
import app.util.FontWeightUtil;
import app.util.StateDrawableFactory;
import app.util.ThemeUtils;

public class SettingButton extends AppCompatTextView {
    public SettingButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SettingButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ThemeUtils.setRoundBackgroundWithPrimaryStroke(this, DisplayUtils.dpToPx(1.5f));
        // The text color set here is replaced by the color list that applyTheme sets below.
        setTextColor(ThemeUtils.getPrimaryColor());
        FontWeightUtil.setFontWeight(this, "VIVO_65");
        applyTheme();
    }

    public void applyTheme() {
        int primaryColor = ThemeUtils.getPrimaryColor();
        int modulateColor = ColorHelper.setAlphaComponent(ThemeUtils.getPrimaryColor(), 77);
        int scrollHight;
        // scrollHight is 5dp when the system fillet level is 0 and 30dp otherwise; it and the
        // 1.5dp value go into both drawables.
        if (ThemeUtils.getSystemFilletLevel() == 0) {
            scrollHight = DisplayUtils.dpToPx(5.0f);
        } else {
            scrollHight = DisplayUtils.dpToPx(30.0f);
        }
        int dpToPx = DisplayUtils.dpToPx(1.5f);
        // The primary color is the first of three states given to each factory, and the faded
        // color fills the other two.
        ColorStateList createColorStateList = StateDrawableFactory.createColorStateList(primaryColor, modulateColor, modulateColor);
        GradientDrawable createRoundRectDrawable = DrawableUtils.createRoundRectDrawable(0, scrollHight, dpToPx, primaryColor);
        GradientDrawable createRoundRectDrawable2 = DrawableUtils.createRoundRectDrawable(0, scrollHight, dpToPx, modulateColor);
        StateListDrawable createStateDrawable = StateDrawableFactory.createStateDrawable(createRoundRectDrawable, createRoundRectDrawable2, createRoundRectDrawable2);
        setTextColor(createColorStateList);
        setBackground(createStateDrawable);
    }
}
