/*
 * Static helpers that find menu item data and views inside a VToolbar and choose resource ids,
 * colors, typefaces and layout flags by ROM version, deviceType and style. Menu lookups go from
 * the VToolbar to its first VToolbarInternal child, then to that child's first
 * VActionMenuViewInternal, and read the item object each menu view stores as a tag; a null at any
 * step ends in null. The romMerge methods choose from their arguments, except where they read the
 * ROM version from VRomVersionUtils or resolve values through the theme utilities. Many of them
 * return resource ids that the caller still has to resolve.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.ArrayList;
import java.util.List;

import device.DeviceInfo;

@SuppressLint("RestrictedApi")
public class VToolbarUtils {

    /**
     * 获取代理的{@link VActionMenuViewInternal}
     */
    @Nullable
    private static VActionMenuViewInternal getActionMenuView(VToolbar toolBar) {
        // Only direct children are searched at each level, and the first match wins.
        VToolbarInternal innerVtoolBar = null;
        for (int i = 0; i < toolBar.getChildCount(); i++) {
            View childAt = toolBar.getChildAt(i);
            if (childAt instanceof VToolbarInternal) {
                innerVtoolBar = (VToolbarInternal) childAt;
                break;
            }
        }
        if (innerVtoolBar == null) {
            return null;
        }
        for (int i = 0; i < innerVtoolBar.getChildCount(); i++) {
            View childAt = innerVtoolBar.getChildAt(i);
            if (childAt instanceof VActionMenuViewInternal) {
                return (VActionMenuViewInternal) childAt;
            }
        }
        return null;
    }

    @Nullable
    public static h.a_2 getMenuItemImpl(View view) {
        if (view == null) {
            return null;
        }
        // A view without this tag, or whose tag holds another type, yields null.
        Object tag = view.getTag(R.id.torviria_vtoolbar_vmenuItemview_itemdata_rom14_0);
        return ((tag instanceof h.a_2) ? (h.a_2) tag : null);
    }


    @Nullable
    private static View getViewFromMenuItemImpl(h.a_2 itemImpl) {
        if (itemImpl == null) {
            return null;
        }
        // The view from i() wins; getActionView is used only when it returns null.
        View view = itemImpl.i();//提供代理的处理逻辑
        if (view != null) {
            return view;
        }
        return itemImpl.getActionView();
    }

    public static List<h.a_2> getCurrentMenuItems(VActionMenuViewInternal actionMenuView) {
        // Children without item data are skipped, so the list follows child order and is empty,
        // not null, when nothing matches.
        List<h.a_2> menuItemList = new ArrayList();
        for (int i = 0; i < actionMenuView.getChildCount(); i = i + 1) {
            View menuItemView = actionMenuView.getChildAt(i);
            h.a_2 menuItemImpl = getMenuItemImpl(menuItemView);
            if (menuItemImpl != null) {
                menuItemList.add(menuItemImpl);
            }
        }
        return menuItemList;
    }

    @Nullable
    public static h.a_2 getMenuItemImpl(VActionMenuViewInternal actionMenuView, int itemId) {
        // Scans children in order; with duplicate ids only the first matching item is returned,
        // and no match returns null.
        int i = 0;
        while (true) {
            if (i >= actionMenuView.getChildCount()) {
                return null;
            }
            h.a_2 menuItemImpl = getMenuItemImpl(actionMenuView.getChildAt(i));
            if (menuItemImpl != null && menuItemImpl.getItemId() == itemId) {
                return menuItemImpl;
            }
            i++;
        }
    }

    @Nullable
    public static h.a_2 getMenuItemImpl(@NonNull VToolbar toolBar, int itemId) {
        VActionMenuViewInternal actionMenuView = getActionMenuView(toolBar);
        if (actionMenuView == null) {
            return null;
        }
        return getMenuItemImpl(actionMenuView, itemId);
    }

    @Nullable
    public static View getMenuItemView(@NonNull VToolbar toolBar, int itemId) {
        // Null when the action menu view is missing, the item is missing, or the item has neither
        // view.
        return getViewFromMenuItemImpl(getMenuItemImpl(toolBar, itemId));
    }

    @Nullable
    public static View getMenuItemView(@NonNull VActionMenuViewInternal actionMenuView, int itemId) {
        return getViewFromMenuItemImpl(getMenuItemImpl(actionMenuView, itemId));
    }


    public static void removeViewAccessibilityButton(View view) {
        if (view == null) {
            return;
        }
        // Replaces any delegate already set on the view. Each time node info is built, the click
        // action and the clickable flag are removed after the default setup, so accessibility
        // services do not offer the view as clickable.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setClickable(false);
            }
        });
    }

    @DimenRes
    public static int romMergeTitleHeightDimenResId(float currentVersion, final int toolBarLevel, DeviceInfo deviceInfo) {
        // deviceType 2 is checked first and overrides every version, so deviceInfo must be
        // non-null. Otherwise thresholds run from highest down. For example, 12.5 gives the rom12
        // height, 11.5 picks the first or second level by toolBarLevel, and 8 falls to rom4_5.
        if (deviceInfo.deviceType == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_default_height_rom14_0;
        }

        if (currentVersion >= 13) {
            return R.dimen.torviria_vtoolbar_default_height_rom13_5;
        }
        if (currentVersion >= 12) {
            return R.dimen.torviria_vtoolbar_default_height_rom12;
        }
        if (currentVersion >= 11) {
            return toolBarLevel == 1 ? R.dimen.torviria_vtoolbar_default_height_level_first_rom11_0 : R.dimen.torviria_vtoolbar_default_height_level_second_rom11_0;
        }

        if (currentVersion >= 9) {
            return R.dimen.torviria_vtoolbar_default_height_rom9;
        }

        return R.dimen.torviria_vtoolbar_default_height_rom4_5;
    }

    public static int romMergeTitleMarginStartEnd(float currentVersion) {

        // Returns plain numbers, not resource ids: 11 gives 55, 5 gives 54, 2.8 gives 48 and 2.0
        // gives 54. A float 2.6f widens to slightly under the double 2.6, so it gives 54.
        if (currentVersion >= 11) {
            return 55;
        } else if (currentVersion >= 3) {
            return 54;
        } else if (currentVersion >= 2.6) {
            return 48;
        }
        return 54;
    }

    public static int[] romMergePaddingStartEndResId_VToolBar(float currentVersion, DeviceInfo deviceInfo) {
        // Index 0 holds the start padding id and index 1 the end padding id; only deviceType
        // chooses between the padtablet pair and the default pair.
        int[] ints = new int[2];
        if (deviceInfo.deviceType == 2) {
            ints[0] = R.dimen.torviria_vtoolbar_padtablet_padding_start_rom13_5;
            ints[1] = R.dimen.torviria_vtoolbar_padtablet_padding_end_rom13_5;
        } else {
            ints[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
            ints[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
        }
        return ints;
    }

    public static int romMergeMarginStartResId_VToolBarMenuItem(float currentVersion, DeviceInfo deviceInfo) {
        // Only deviceType decides here, and deviceInfo must be non-null.
        if (deviceInfo.deviceType == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5;
        }
        return R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5;
    }

    public static int romMergeTextSizeResId_FirstTitle(float currentVersion) {
        // Uses the version reported by VRomVersionUtils: 14.0 and above gives the rom14_0 size,
        // and 13.5 gives the rom13_5 size.
        if (VRomVersionUtils.getCurrentRomVersion() >= 14.0F) {
            return R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
        }
        return R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
    }

    public static int romMergeTextSizeResId_SecondTitle(float currentVersion, boolean hasSubTitle, boolean padStyle) {
        int res = 0;
        // padStyle picks the landstyle family. Only at 14.0 and above does hasSubTitle choose
        // between two sizes; for example, padStyle false at 14.0 with a subtitle gives the
        // with_subtitle size.
        float currentVersion_ = VRomVersionUtils.getCurrentRomVersion();
        if (padStyle) {
            if (currentVersion_ >= 14.0F) {
                if (hasSubTitle) {
                    res = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0;
                } else {
                    res = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                }
            } else {
                res = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
            }
        } else {
            if (currentVersion_ >= 14.0F) {
                if (hasSubTitle) {
                    res = R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0;
                } else {
                    res = R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
                }
            } else {
                res = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
            }
        }
        return res;
    }

    public static int romMergeTextSizeResId_SecondSubTitle(float currentVersion, boolean padStyle) {
        int res = 0;
        // padStyle alone chooses between the two ids.
        if (padStyle) {
            res = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
        } else {
            res = R.dimen.torviria_vtoolbar_subtitle_text_size_rom13_5;
        }
        return res;
    }

    public static void romMergeTextWeight_SecondTitle(TextView secondTitle, float currentVersion) {
        // Weight 60 applies from ROM 14.0 as reported by VRomVersionUtils; older versions go
        // through setTextWeight75.
        if (VRomVersionUtils.getCurrentRomVersion() >= 14.0) {
            VTextWeightUtils.setTextWeightRom14(secondTitle, 60);
        } else {
            VTextWeightUtils.setTextWeight75(secondTitle);
        }
    }

    public static int romMergeTitleAndSubtitleOffset_FirstTitle(float currentVersion) {
        // Same version source and 14.0 threshold as the first-title text size.
        if (VRomVersionUtils.getCurrentRomVersion() >= 14.0F) {
            return R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0;
        }
        return R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5;
    }

    public static int romMergeTitleAndSubtitleOffset_SecondTitle(float currentVersion) {
        return R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom13_5;
    }
    //toolbar菜单相关

    /**
     * 菜单Menu文本颜色取值处理
     */
    public static int romMergeTextColorValue_VToolBarMenuItem(Context context, float currentVersion, boolean isBlueMode, DeviceInfo deviceInfo, @ColorRes int defaultItemTextColor) {
        // A null deviceInfo skips the theme lookups and resolves defaultItemTextColor directly.
        if (deviceInfo == null) {
            return VResUtils.getColor(context, defaultItemTextColor);
        }
        int finalColor;
        if (deviceInfo.deviceType == 2) {
            finalColor = getMenuTextColorForBlueMode(context, isBlueMode);
        } else {
            // Version 14 and above takes the theme colour here. For example, 13.5 falls
            // back to defaultItemTextColor. deviceType 2 always takes the theme colour.
            if (currentVersion >= 14) {
                finalColor = getMenuTextColorForBlueMode(context, isBlueMode);
            } else {
                finalColor = VResUtils.getColor(context, defaultItemTextColor);
            }
        }
        return finalColor;
    }


    private static int getMenuTextColorForBlueMode(Context context, boolean isBlueMode) {
        // Blue mode resolves a color id through two nested global-identifier lookups and reads it
        // with VResUtils; otherwise the theme API supplies the color by key, with the theme main
        // color passed as the last argument.
        if (isBlueMode) {
            //隐性获取系统颜色
            int tempColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, VGlobalThemeUtils.getGlobalIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light");
            return VResUtils.getColor(context, tempColorRes);
        }
        //调用主题api
        int finalColor = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
        return finalColor;
    }

    public static void romMergeTextWeight_FirstTitle(TextView firstTitle, float currentVersion) {
        // When the default-font check fails, the title is set bold and no version-specific weight
        // is applied.
        if (!VTextWeightUtils.verifyDefaultFont()) {
            firstTitle.setTypeface(Typeface.DEFAULT_BOLD);
            return;
        }
        float currentVersion_ = VRomVersionUtils.getCurrentRomVersion();
        // From 14.0 a weight of 70 is applied. From 13.0 to below 14.0 the specific typeface is
        // used if it loads, otherwise DEFAULT_BOLD, which is also used below 13.0.
        if (currentVersion_ >= 14.0F) {
            VTextWeightUtils.setTextWeightRom14(firstTitle, 70);
        } else {
            Typeface typeface = Typeface.DEFAULT_BOLD;
            if (currentVersion_ >= 13.0F) {
                Typeface hanYiLiLiang = VTextWeightUtils.getHanYiLiLiang(firstTitle.getContext());
                if (hanYiLiLiang != null) {
                    typeface = hanYiLiLiang;
                }
            }
            firstTitle.setTypeface(typeface);
        }
    }

    /**
     * 是否居中显示
     */
    public static boolean romMergeTitleCenter(float currentVersion, final int toolBarLevel, boolean hasSubTitle) {
        // First-level titles are centered only up to 4.5: 4.5 gives true and 5 gives false.
        if (toolBarLevel == 1) {
            return !(currentVersion > 4.5);
        }
        // For other levels, a subtitle or a version of 14 and above turns centering off.
        if (hasSubTitle || currentVersion >= 14) {
            return false;
        }
        // With the version below 14 at this point, this is true below 11 or from 13 on, and false
        // from 11 to below 13. For example, 10 and 13.5 give true, and 12 gives false.
        return (currentVersion <= 13.5 && currentVersion >= 13) || !(11 <= currentVersion) || !(currentVersion < 13);
    }

    public static boolean romMergeTitleHighLight(float currentVersion, final int toolBarLevel) {
        // First level highlights only from 13 to 13.5 inclusive, so 13.5 gives true while 14 and
        // 12 give false. Other levels also highlight from 14.0 up.
        if (toolBarLevel == 1) {
            return !(currentVersion >= 14.0F) && (currentVersion <= 13.5 && currentVersion >= 13);
        }
        //二级需要处理
        return currentVersion >= 14.0F || (currentVersion <= 13.5 && currentVersion >= 13);
    }

    public static int romMergeBgColorResId(Context merge_context, boolean isMergeMode, boolean isBrightestNight, boolean isSystemThemeLightOnly, final int style, DeviceInfo deviceInfo) {
        // Returns 0 outside merge mode and for any style not listed below, so callers must treat 0
        // as no background.
        if (!isMergeMode) {
            return 0;
        }
        // With deviceType 2 the night flags are ignored and each listed style maps to a fixed
        // color id. The other branch returns drawable ids, so the kind of resource depends on the
        // branch.
        if (deviceInfo.deviceType == 2) {
            if (style == R.style.Torviria_VToolBar || style == R.style.Torviria_VToolBar_BlackStyle) {
                //白色
                return R.color.torviria_vtoolbar_padtablet_background_color_white_rom13_5;
            } else if (style == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                //黑色
                return R.color.torviria_vtoolbar_padtablet_background_color_black_nonightrom13_5;
            } else if (style == R.style.Torviria_VToolBar_WhiteStyle) {
                //黑色
                return R.color.torviria_vtoolbar_padtablet_background_color_black_rom13_5;
            } else if (style == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                //白色
                return R.color.torviria_vtoolbar_padtablet_background_color_white_nonight_rom13_5;
            } else {
                return 0;
            }
        }

        // Both drawable ids are looked up by name before the style is matched.
        int defaultWindowBackgroundLight = VGlobalThemeUtils.getGlobalIdentifier(merge_context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
        int defaultWindowBackgroundDark = VGlobalThemeUtils.getGlobalIdentifier(merge_context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");

        // R.style 在库模块中不是常量，不能用于 switch
        if (style == R.style.Torviria_VToolBar || style == R.style.Torviria_VToolBar_BlackStyle) {
            // For the default and black styles, dark is chosen only when isBrightestNight is false
            // and isSystemThemeLightOnly is true; any other pair gives light.
            return !isBrightestNight && isSystemThemeLightOnly ? defaultWindowBackgroundDark : defaultWindowBackgroundLight;
        } else if (style == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            return defaultWindowBackgroundLight;
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            return defaultWindowBackgroundDark;
        } else if (style == R.style.Torviria_VToolBar_WhiteStyle) {
            // White style mirrors this: dark when isBrightestNight is true or
            // isSystemThemeLightOnly is false, so only false with true gives light.
            return isBrightestNight || !isSystemThemeLightOnly ? defaultWindowBackgroundDark : defaultWindowBackgroundLight;
        }
        return 0;
    }
}
