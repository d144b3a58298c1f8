/*
 * Holds style resource identifiers for the edit text: a base style plus bold, no-line, 1dp line
 * and red line variants.
 */
package com.torviria.widget.edittext;

public final class R$style {
    public static final int VEditText = 2131821348;
    public static final int VEditText_Bold = 2131821349;
    public static final int VEditText_Noline = 2131821350;
    public static final int VEditText_line_1dp = 2131821351;
    public static final int VEditText_line_1dp_red = 2131821352;

    private R$style() {
    }
}
