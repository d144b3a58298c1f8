// Stand-in for the torviria toolkit's font-weight helper (com.torviria.core.utils.VTextWeightUtils):
// a weight of N sets the typeface weight N*10 (55 -> 550, 70 -> 700) through Typeface.create.
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class VTextWeightUtils {
    public static Typeface getRobotoTypeface(int weight) {
        return Typeface.create(Typeface.SANS_SERIF, Math.max(1, Math.min(1000, weight)), false);
    }

    /** The display face the toolkit uses for big titles: the system sans-serif at weight 700 here. */
    public static Typeface getHanYiLiLiang(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, 700, false);
    }

    /** Whether the system font is the default one (no user font applied). */
    public static boolean verifyDefaultFont() {
        return Typeface.DEFAULT.equals(Typeface.create((String) null, Typeface.NORMAL));
    }

    public static void setTextWeightCustom(TextView textView, int weight) {
        if (textView == null) return;
        Typeface base = textView.getTypeface() == null ? Typeface.DEFAULT : textView.getTypeface();
        textView.setTypeface(Typeface.create(base, Math.max(1, Math.min(1000, weight * 10)), base.isItalic()));
    }

    public static void setTextWeightRom14(TextView textView, int weight) {
        setTextWeightCustom(textView, weight);
    }

    public static void setTextWeight55(TextView textView) { setTextWeightCustom(textView, 55); }
    public static void setTextWeight60(TextView textView) { setTextWeightCustom(textView, 60); }
    public static void setTextWeight65(TextView textView) { setTextWeightCustom(textView, 65); }
    public static void setTextWeight70(TextView textView) { setTextWeightCustom(textView, 70); }
    public static void setTextWeight75(TextView textView) { setTextWeightCustom(textView, 75); }
}
