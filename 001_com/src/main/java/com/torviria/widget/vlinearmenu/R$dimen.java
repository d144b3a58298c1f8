/*
 * Lists integer identifiers for the menu's dimension resources: stroke widths, corner radii at
 * four levels, elevation, bar height and width, item margins and padding, icon and text sizes,
 * item heights and minimum widths, popup offsets and widths, and tablet-pad heights, widths and
 * maximum widths. Many come as a plain entry paired with an immersive one, and the bar sizes also
 * have tablet-pad variants. They are identifiers to resolve through resources, not pixel sizes,
 * and the values run consecutively in declaration order.
 */
package com.torviria.widget.vlinearmenu;

public final class R$dimen {
    public static final int torviria_vlinearmenu_background_stroke_width_rom13_5 = 2131166161;
    /**
     * The four corner radius entries carry the suffixes leve0 to leve3, spelled that way, and any
     * reference must use that exact spelling.
     */
    public static final int torviria_vlinearmenu_corner_radius_leve0_rom13_5 = 2131166162;
    public static final int torviria_vlinearmenu_corner_radius_leve1_rom13_5 = 2131166163;
    public static final int torviria_vlinearmenu_corner_radius_leve2_rom13_5 = 2131166164;
    public static final int torviria_vlinearmenu_corner_radius_leve3_rom13_5 = 2131166165;
    public static final int torviria_vlinearmenu_elevation_rom13_5 = 2131166166;
    /**
     * The height, tabletpad height, tabletpad width and width entries spell it immesive, while the
     * item entries spell it immersive, so a reference must match each name exactly.
     */
    public static final int torviria_vlinearmenu_height_immesive_rom13_5 = 2131166167;
    public static final int torviria_vlinearmenu_height_rom13_5 = 2131166168;
    public static final int torviria_vlinearmenu_item_bottom_margin_immersive_rom13_5 = 2131166169;
    public static final int torviria_vlinearmenu_item_bottom_margin_rom13_5 = 2131166170;
    public static final int torviria_vlinearmenu_item_dim_layer_width_rom13_5 = 2131166171;
    public static final int torviria_vlinearmenu_item_end_padding_end_rom13_5 = 2131166172;
    public static final int torviria_vlinearmenu_item_first_padding_start_rom13_5 = 2131166173;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_rom13_5 = 2131166174;
    public static final int torviria_vlinearmenu_item_icon_size_rom13_5 = 2131166175;
    public static final int torviria_vlinearmenu_item_right_type_button_minsize_rom13_5 = 2131166176;
    public static final int torviria_vlinearmenu_item_right_type_title_right_padding_rom13_5 = 2131166177;
    public static final int torviria_vlinearmenu_item_space_rom13_5 = 2131166178;
    public static final int torviria_vlinearmenu_item_text_size_rom13_5 = 2131166179;
    public static final int torviria_vlinearmenu_item_title_buttom_padding_rom13_5 = 2131166180;
    public static final int torviria_vlinearmenu_item_top_margin_float_rom13_5 = 2131166181;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_rom13_5 = 2131166182;
    public static final int torviria_vlinearmenu_margin_bottom_rom13_5 = 2131166183;
    public static final int torviria_vlinearmenu_menuitem_height_immersive_rom13_5 = 2131166184;
    public static final int torviria_vlinearmenu_menuitem_height_rom13_5 = 2131166185;
    public static final int torviria_vlinearmenu_menuitem_height_save_clip_rom13_5 = 2131166186;
    public static final int torviria_vlinearmenu_menuitem_minwidth_rom13_5 = 2131166187;
    public static final int torviria_vlinearmenu_menuitem_paddingstartend_rom13_5 = 2131166188;
    /**
     * The popup horizontal and vertical offsets and the min and max widths share their names with
     * the pop_horizontalOffset, pop_verticalOffset, pop_minPopWidth and pop_maxPopWidth attributes
     * in R$attr.
     */
    public static final int torviria_vlinearmenu_pop_horizontalOffset_rom13_5 = 2131166189;
    public static final int torviria_vlinearmenu_pop_item_icon_size_rom13_5 = 2131166190;
    public static final int torviria_vlinearmenu_pop_item_maxWidth_rom13_5 = 2131166191;
    public static final int torviria_vlinearmenu_pop_item_minWidth_rom13_5 = 2131166192;
    public static final int torviria_vlinearmenu_pop_verticalOffset_rom13_5 = 2131166193;
    public static final int torviria_vlinearmenu_stroke_corner_fillet_rom13_5 = 2131166194;
    public static final int torviria_vlinearmenu_stroke_corner_radius_rom13_5 = 2131166195;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 = 2131166196;
    public static final int torviria_vlinearmenu_tabletpad_height_immesive_rom13_5 = 2131166197;
    public static final int torviria_vlinearmenu_tabletpad_height_rom13_5 = 2131166198;
    /**
     * These two maximum-width entries use the originui prefix instead of torviria. Together with
     * the entry that follows, the suffixes 1_4, 5_6 and 7 tell apart three tablet-pad maximum
     * widths, so a reference must use the prefix each one actually has.
     */
    public static final int originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5 = 2131166199;
    public static final int originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5 = 2131166200;
    public static final int torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5 = 2131166201;
    public static final int torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5 = 2131166202;
    public static final int torviria_vlinearmenu_tabletpad_width_immesive_rom13_5 = 2131166203;
    public static final int torviria_vlinearmenu_width_immesive_rom13_5 = 2131166204;
    public static final int torviria_vlinearmenu_width_rom13_5 = 2131166205;

    private R$dimen() {
        // This class is non-instantiable.
    }
}
