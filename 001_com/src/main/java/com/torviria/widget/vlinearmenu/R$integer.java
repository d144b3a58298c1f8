/*
 * Holds identifiers for four integer resources: the touch-down and touch-up durations, and the
 * maximum item counts for the standard and tablet-pad menus.
 */
package com.torviria.widget.vlinearmenu;

public final class R$integer {
    public static final int torviria_vlinearmenu_down_duration_rom13_5 = 2131361839;
    public static final int torviria_vlinearmenu_max_itemcount_rom13_5 = 2131361840;
    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5 = 2131361841;
    public static final int torviria_vlinearmenu_up_duration_rom13_5 = 2131361842;

    private R$integer() {
        // This class is non-instantiable.
    }
}
