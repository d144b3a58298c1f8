/*
 * An edit text that resets its selection highlight color whenever the selection changes.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.torviria.widget.edittext.VEditText;
import com.vivo.favorite.base.utils.ThemeUtils;

public class HighlightEditText extends VEditText {
    public HighlightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Alpha 102 of 255 over the current theme color, reapplied on each change so a theme
        // change shows at the next selection.
        this.setHighlightColor(ColorUtils.setAlphaComponent(ThemeUtils.getThemeColor(), 102));//颜色不改变,只设置透明度
    }
}
