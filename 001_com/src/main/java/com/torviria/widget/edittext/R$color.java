/*
 * Holds integer resource identifiers for the edit text's colors as static final ints. Their names
 * cover background solid and stroke colors in normal and disabled states, and the cursor, line,
 * highlight, hint and text colors.
 */
package com.torviria.widget.edittext;

public final class R$color {
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 2131100399;
    public static final int torviria_vedittext_edittext_bg_disable_stroke_rom13_5 = 2131100400;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 2131100401;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 2131100402;
    public static final int torviria_vedittext_edittext_cursor_color_rom13_5 = 2131100403;
    public static final int torviria_vedittext_edittext_line_color_red_rom13_5 = 2131100404;
    public static final int torviria_vedittext_edittext_line_color_rom13_5 = 2131100405;
    public static final int torviria_vedittext_edittext_textcolor_hightlight_rom13_5 = 2131100406;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 2131100407;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 2131100408;
    public static final int torviria_vedittext_textfield_bg_light_line_selector_solidcolor_rom13_5 = 2131100409;
    public static final int torviria_vedittext_textfield_bg_light_line_selector_strokecolor_rom13_5 = 2131100410;

    /**
     * Private so the holder cannot be instantiated.
     */
    private R$color() {
    }
}
