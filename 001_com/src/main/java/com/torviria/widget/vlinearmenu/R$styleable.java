/*
 * Describes the attribute set of the VLinearMenuView widget: the VLinearMenuView array lists
 * resource ids, and each index constant gives the position of one attribute's value in a typed
 * array obtained with that set. Positions 5 to 25 hold exactly the R$attr values in the same
 * order, and the whole array ascends, which Android's styled-attribute lookup expects. Adding,
 * removing or reordering an entry shifts every position after it, so every index constant past
 * that point must change with it.
 */
package com.torviria.widget.vlinearmenu;

public final class R$styleable {
    public static final int VLinearMenuView_android_background = 0;
    public static final int VLinearMenuView_android_maxWidth = 1;
    public static final int VLinearMenuView_android_maxHeight = 2;
    public static final int VLinearMenuView_android_minWidth = 3;
    public static final int VLinearMenuView_android_minHeight = 4;
    public static final int VLinearMenuView_canSelect = 5;
    public static final int VLinearMenuView_cornerRadius = 6;
    public static final int VLinearMenuView_filletEnable = 7;
    public static final int VLinearMenuView_icon_only_itemLayout = 8;
    public static final int VLinearMenuView_iconmore = 9;
    public static final int VLinearMenuView_itemSpace = 10;
    public static final int VLinearMenuView_maxFontLevel = 11;
    public static final int VLinearMenuView_menuChoiceMode = 12;
    public static final int VLinearMenuView_menuItemIconTint = 13;
    public static final int VLinearMenuView_menuItemTitleTint = 14;
    public static final int VLinearMenuView_paddingEnd = 15;
    public static final int VLinearMenuView_paddingStart = 16;
    public static final int VLinearMenuView_pop_Background = 17;
    public static final int VLinearMenuView_pop_horizontalOffset = 18;
    public static final int VLinearMenuView_pop_itemTextAppearance = 19;
    public static final int VLinearMenuView_pop_maxPopWidth = 20;
    public static final int VLinearMenuView_pop_minPopWidth = 21;
    public static final int VLinearMenuView_pop_verticalOffset = 22;
    public static final int VLinearMenuView_title_buttom_itemLayout = 23;
    public static final int VLinearMenuView_title_right_itemLayout = 24;
    public static final int VLinearMenuView_vLinearMenuType = 25;
    /**
     * Entries 0 to 4 are not among the R$attr constants; their index names mark them as platform
     * attributes.
     */
    public static final int[] VLinearMenuView = new int[]{16842964, 16843039, 16843040, 16843071, 16843072, 2130968730, 2130968881, 2130969100, 2130969189, 2130969192, 2130969243, 2130969440, 2130969448, 2130969450, 2130969451, 2130969516, 2130969519, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969933, 2130969934, 2130970000};

    private R$styleable() {
        // This class is non-instantiable.
    }
}
