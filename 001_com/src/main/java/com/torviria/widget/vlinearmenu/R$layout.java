/*
 * Holds identifiers for five layouts: a recycler-view container, an icon-only item, a title-right
 * item, and title-bottom items in float and immersive forms.
 */
package com.torviria.widget.vlinearmenu;

public final class R$layout {
    public static final int torviria_vlinearmenu_container_recyclerview_rom13_5 = 2131493072;
    public static final int torviria_vlinearmenu_icon_only_item_rom13_5 = 2131493073;
    public static final int torviria_vlinearmenu_title_bottom_item_float_rom13_5 = 2131493074;
    public static final int torviria_vlinearmenu_title_bottom_item_immersive_rom13_5 = 2131493075;
    public static final int torviria_vlinearmenu_title_right_item_rom13_5 = 2131493076;

    private R$layout() {
        // This class is non-instantiable.
    }
}
