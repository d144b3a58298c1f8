package androidx.preference;

/**
 * The fork's colour lookups for preference rows: the colour resource a heading title takes when
 * colours follow the global theme (the theme's own colour of that name wins when it has one).
 */
public final class j_2 {
    private j_2() {
    }

    /** Colour of a heading title shown in the summary style. */
    public static int c() {
        return R.color.torviria_preference_summary_ex_text_color;
    }
}
