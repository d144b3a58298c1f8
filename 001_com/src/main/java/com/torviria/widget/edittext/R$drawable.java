/*
 * Holds drawable resource identifiers for the edit text. They cover bottom-line backgrounds in
 * several stroke weights, including a red variant, round backgrounds with and without stroke, and
 * the text cursor.
 */
package com.torviria.widget.edittext;

public final class R$drawable {
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_red_rom13_5 = 2131231431;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_rom13_5 = 2131231432;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_bold_5dp_rom13_5 = 2131231433;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_no_rom13_5 = 2131231434;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_rom13_5 = 2131231435;
    public static final int torviria_vedittext_textfield_bg_text_cursor_rom13_5 = 2131231436;

    /**
     * Private so the holder cannot be instantiated.
     */
    private R$drawable() {
    }
}
