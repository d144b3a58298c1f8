/*
 * Maps each custom attribute the menu widget declares to its integer resource identifier, and
 * these same values, in this same order, fill positions 5 through 25 of the VLinearMenuView array
 * in R$styleable, so a value changed here must be changed there too.
 */
package com.torviria.widget.vlinearmenu;

public final class R$attr {
    public static final int canSelect = 2130968730;
    public static final int cornerRadius = 2130968881;
    public static final int filletEnable = 2130969100;
    public static final int icon_only_itemLayout = 2130969189;
    public static final int iconmore = 2130969192;
    public static final int itemSpace = 2130969243;
    public static final int maxFontLevel = 2130969440;
    public static final int menuChoiceMode = 2130969448;
    public static final int menuItemIconTint = 2130969450;
    public static final int menuItemTitleTint = 2130969451;
    public static final int paddingEnd = 2130969516;
    public static final int paddingStart = 2130969519;
    public static final int pop_Background = 2130969550;
    public static final int pop_horizontalOffset = 2130969551;
    public static final int pop_itemTextAppearance = 2130969552;
    public static final int pop_maxPopWidth = 2130969553;
    public static final int pop_minPopWidth = 2130969554;
    public static final int pop_verticalOffset = 2130969555;
    public static final int title_buttom_itemLayout = 2130969933;
    public static final int title_right_itemLayout = 2130969934;
    /**
     * This is the last and highest value here, and it is also the last array entry, matching index
     * 25 in R$styleable.
     */
    public static final int vLinearMenuType = 2130970000;

    private R$attr() {
        // This class is non-instantiable.
    }
}
