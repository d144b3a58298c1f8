package com.vivo.favorite.common.utils;

import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.favorite.common.R;

/**
 * Text that keeps its size whatever font scale the user chose in the system settings.
 */
public class TextScaleUtils {

    /**
     * fixed true: the text is shown at its size without the system font scale (its size divided
     * by the font scale); false: back to the size it had before. Repeated calls do not add up.
     */
    public static void setFontScaleFixed(TextView textView, boolean fixed) {
        if (textView == null) {
            return;
        }
        Object saved = textView.getTag(R.id.tag_text_size_unscaled);
        float originalPx = saved instanceof Float ? (Float) saved : textView.getTextSize();
        if (!(saved instanceof Float)) {
            textView.setTag(R.id.tag_text_size_unscaled, originalPx);
        }
        float fontScale = textView.getResources().getConfiguration().fontScale;
        float sizePx = fixed && fontScale > 0f ? originalPx / fontScale : originalPx;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }
}
