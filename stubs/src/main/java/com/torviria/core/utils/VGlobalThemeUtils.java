// Stand-in for the torviria toolkit's global-theme helper (com.torviria.core.utils.VGlobalThemeUtils):
// looks resources up by name in the theme package and falls back to the app's own resource.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public class VGlobalThemeUtils {

    /** A global theme counts as applied when the theme package marks it so in its own resources. */
    public static boolean isApplyGlobalTheme(Context context) {
        if (context == null) return false;
        Resources res = context.getResources();
        int id = res.getIdentifier("global_theme_applied", "bool", "vivo");
        if (id == 0) return false;
        try {
            return res.getBoolean(id);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static int getGlobalIdentifier(Context context, String name, String type, String pkg) {
        if (context == null || name == null) return 0;
        return context.getResources().getIdentifier(name, type, pkg);
    }

    /** The theme's resource of that name where the theme is applied and has it; else the given resource. */
    public static int getGlobalIdentifier(Context context, int resId, boolean applyGlobal, String name, String type, String pkg) {
        if (!applyGlobal || context == null) return resId;
        int id = getGlobalIdentifier(context, name, type, pkg);
        return VResUtils.isAvailableResId(id) ? id : resId;
    }

    /** As above, with the theme resource of the same type as resId in the "vivo" package. */
    public static int getGlobalIdentifier(Context context, int resId, boolean applyGlobal, String name) {
        if (!applyGlobal || context == null || !VResUtils.isAvailableResId(resId)) return resId;
        String type;
        try {
            type = context.getResources().getResourceTypeName(resId);
        } catch (Resources.NotFoundException e) {
            return resId;
        }
        return getGlobalIdentifier(context, resId, true, name, type, "vivo");
    }
}
