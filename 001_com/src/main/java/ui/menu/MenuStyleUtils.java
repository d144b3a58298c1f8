/*
 * Picks menu styling by device: deviceType 2 selects the tabletpad resources, and any other type,
 * including a null DeviceInfo, selects the default ones. The color and stroke-width getters return
 * resource ids for the caller to resolve. The item count, item width, height and width getters
 * resolve actual values through VResUtils. A viewState of 1 selects the immersive height and
 * width.
 */
package ui.menu;

import android.content.Context;
import android.view.ViewGroup;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.vlinearmenu.R;

import com.vivo.responsivecore.DeviceInfo;

public class MenuStyleUtils {

    /**
     * Returns a color resource id, not a color value, so the caller must resolve it.
     */
    public static int getBackgroundColor(DeviceInfo deviceInfo) {
        int backColor;
        if (deviceInfo != null && deviceInfo.deviceType == 2) {
            backColor = R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
        } else {
            backColor = R.color.torviria_vlinearmenu_background_color_rom13_5;
        }
        return backColor;
    }

    public static int getBackgroundStrokeColor(DeviceInfo deviceInfo) {
        int strokeColor;
        if (deviceInfo != null && deviceInfo.deviceType == 2) {
            strokeColor = R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5;
        } else {
            strokeColor = R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
        }
        return strokeColor;
    }

    /**
     * Returns a dimen resource id, not a pixel size.
     */
    public static int getBackgroundStrokeWidth(DeviceInfo deviceInfo) {
        int strokeWidth;
        if (deviceInfo != null && deviceInfo.deviceType == 2) {
            strokeWidth = R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5;
        } else {
            strokeWidth = R.dimen.torviria_vlinearmenu_background_stroke_width_rom13_5;
        }
        return strokeWidth;
    }

    /**
     * Unlike the getters above, this one returns the resolved integer, not the resource id.
     */
    public static int getMaxItemCount(Context context, DeviceInfo deviceInfo) {
        int maxItemCount;
        if (deviceInfo != null && deviceInfo.deviceType == 2) {
            maxItemCount = VResUtils.getInteger(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5);
        } else {
            maxItemCount = VResUtils.getInteger(context, R.integer.torviria_vlinearmenu_max_itemcount_rom13_5);
        }
        return maxItemCount;
    }

    public static int getMinItemWidth(Context context, int menuItemMinWidth, DeviceInfo deviceInfo) {
        // A positive width from the caller wins: 120 returns 120. Zero or a negative value falls
        // back to the resource for the device type.
        if (menuItemMinWidth > 0) {
            return menuItemMinWidth;
        }
        int minItemWidth;
        if (deviceInfo != null && deviceInfo.deviceType == 2) {
            minItemWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5);
        } else {
            minItemWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_menuitem_minwidth_rom13_5);
        }
        return minItemWidth;
    }

    public static int getMenuHeight(Context context, DeviceInfo deviceInfo, int viewState) {
        // Only viewState 1 selects the immersive height; any other value selects the standard
        // height.
        boolean landscape = viewState == 1;
        int height;
        if (deviceInfo != null && deviceInfo.deviceType == 2) {
            height = landscape ? VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5) :
                    VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_height_rom13_5);
        } else {
            height = landscape ? VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_rom13_5) :
                    VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_rom13_5);
        }
        return height;
    }

    public static int getMenuWidth(Context context, DeviceInfo deviceInfo, int viewState, int itemCount) {
        boolean landscape = viewState == 1;
        int width;
        if (deviceInfo != null && deviceInfo.deviceType == 2) {
            // For deviceType 2, immersive ignores itemCount. Otherwise the width is picked from
            // buckets of 7 or more, 5 to 6 and 1 to 4 items, so 6 items gets the 5_6 width.
            if (landscape) {
                width = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_width_immesive_rom13_5);
            } else if (itemCount >= 7) {
                width = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5);
            } else if (itemCount >= 5) {
                width = VResUtils.getDimensionPixelSize(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
            } else if (itemCount >= 1) {
                width = VResUtils.getDimensionPixelSize(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
            } else {
                // Zero or a negative count gives WRAP_CONTENT (-2), a layout flag, not a pixel
                // size.
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            // For other devices itemCount has no effect; only the immersive flag changes the
            // width.
            width = landscape ? VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_width_immesive_rom13_5) :
                    VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_width_rom13_5);
        }
        return width;
    }

}
