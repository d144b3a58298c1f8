/*
 * Holds integer identifiers for three drawable resources: the menu background, a background shape
 * and the more icon.
 */
package com.torviria.widget.vlinearmenu;

public final class R$drawable {
    public static final int torviria_vlinearmenu_background_rom13_5 = 2131231437;
    public static final int torviria_vlinearmenu_background_shape_rom13_5 = 2131231438;
    public static final int torviria_vlinearmenu_icon_more_rom13_5 = 2131231439;

    private R$drawable() {
        // This class is non-instantiable.
    }
}
