// Stand-in for the torviria toolkit's click-background constants (com.torviria.widget.vclickdrawable.a_2).
package com.torviria.widget.vclickdrawable;

public class a_2 {
    /** Grey level (0..255) above which a text colour counts as light. */
    public static final int b = 128;
}
