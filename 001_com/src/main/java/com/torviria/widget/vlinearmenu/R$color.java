/*
 * Lists consecutive integer resource identifiers, not color values, for the menu's background and
 * stroke, icon and text in normal and selected states, the icon spot shadow, the end shadow, the
 * dim layer, and the tablet-pad background and stroke.
 */
package com.torviria.widget.vlinearmenu;

public final class R$color {
    public static final int torviria_vlinearmenu_background_color_rom13_5 = 2131100411;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5 = 2131100412;
    public static final int torviria_vlinearmenu_color_button_background_rom13_5 = 2131100413;
    public static final int torviria_vlinearmenu_icon_normal_rom13_5 = 2131100414;
    public static final int torviria_vlinearmenu_icon_selected_rom13_5 = 2131100415;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = 2131100416;
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = 2131100417;
    public static final int torviria_vlinearmenu_shadow_color_end_rom13_5 = 2131100418;
    public static final int torviria_vlinearmenu_stroke_color_rom13_5 = 2131100419;
    /**
     * The tabletpad background and stroke entries are distinct identifiers from the plain
     * background and stroke entries at the top of the list.
     */
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 2131100420;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 2131100421;
    public static final int torviria_vlinearmenu_text_normal_rom13_5 = 2131100422;
    public static final int torviria_vlinearmenu_text_selected_rom13_5 = 2131100423;

    private R$color() {
        // This class is non-instantiable.
    }
}
