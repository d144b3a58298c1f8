package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.R;

/**
 * Builds the texts that the screen reader speaks for views.
 */
public class AccessibilityTextUtils {

    /** Appends the text followed by the spoken role of a button. */
    public static void appendButtonText(StringBuilder builder, String text) {
        builder.append(text).append(", ").append(ResourceUtils.getString(R.string.talkback_button));
    }
}
