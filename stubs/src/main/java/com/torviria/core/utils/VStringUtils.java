// Stand-in for the torviria toolkit's string/value helper (com.torviria.core.utils.VStringUtils).
package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public class VStringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".contentEquals(s);
    }

    public static boolean equalNoNull(Object a, Object b) {
        return a != null && b != null && Objects.equals(String.valueOf(a), String.valueOf(b));
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static boolean isNumInAB(float num, float a, float b) {
        return num >= Math.min(a, b) && num <= Math.max(a, b);
    }

    public static String getObjectSimpleName(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }

    public static String getObjectSimpleToString(Object o) {
        if (o == null) return "null";
        if (o instanceof View) {
            View v = (View) o;
            return getObjectSimpleName(o) + "{" + v.getLeft() + "," + v.getTop() + "-" + v.getRight() + "," + v.getBottom()
                    + " vis=" + v.getVisibility() + "}";
        }
        return getObjectSimpleName(o);
    }

    public static boolean safeUnbox(Boolean b) {
        return b != null && b;
    }

    public static boolean safeUnboxBoolean(Object o, boolean def) {
        return o instanceof Boolean ? (Boolean) o : def;
    }

    public static int safeUnboxInteger(Object o, int def) {
        return o instanceof Number ? ((Number) o).intValue() : def;
    }

    public static float safeUnboxFloat(Object o, float def) {
        return o instanceof Number ? ((Number) o).floatValue() : def;
    }

    public static boolean isTextRtl(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText())) return false;
        return android.text.TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(textView.getText(), 0, textView.getText().length());
    }
}
