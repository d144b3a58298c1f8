package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.ThemeUtils;

/**
 * Whether a system theme colours the app's pages.
 */
public class SkinUtils {

    /** A system theme colour is applied (the system colour mode is on). */
    public static boolean isThemeApplied() {
        return ThemeUtils.isSystemColorModeEnabled();
    }
}
