package com.vivo.favorite.common.utils;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import com.vivo.favorite.base.utils.ThemeUtils;

/**
 * Tints icons in the theme's primary colour (a checked filter, a selected state) and takes the
 * tint off again.
 */
public class IconTintUtils {

    /** The colour icons and their labels are tinted with: the theme's primary colour. */
    public static int getTintColor() {
        return ThemeUtils.getPrimaryColor();
    }

    public static void applyTint(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageTintList(ColorStateList.valueOf(getTintColor()));
        }
    }

    /** The icon shows its own colours again. */
    public static void clearTint(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageTintList(null);
        }
    }
}
