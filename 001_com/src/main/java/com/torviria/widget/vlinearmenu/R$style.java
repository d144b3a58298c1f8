package com.torviria.widget.vlinearmenu;

/**
 * Default widget style ID for the menu view.
 */
public final class R$style {
    public static final int VLinearMenu_Widget = 2131821353;

    private R$style() {
        // This class is non-instantiable.
    }
}
