/*
 * Holds the edit text's text size dimension resource identifier.
 */
package com.torviria.widget.edittext;

public final class R$dimen {
    public static final int torviria_vedittext_vigour_edit_text_size_rom13_5 = 2131166160;

    private R$dimen() {
    }
}
