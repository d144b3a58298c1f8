/*
 * Holds integer identifiers for two animation resources, named for the touch-down and touch-up
 * interpolators.
 */
package com.torviria.widget.vlinearmenu;

public final class R$anim {
    public static final int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5 = 2130772079;
    public static final int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5 = 2130772080;

    private R$anim() {
        // This class is non-instantiable.
    }
}
