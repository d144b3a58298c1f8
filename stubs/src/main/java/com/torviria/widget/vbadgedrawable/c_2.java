// Stand-in for the torviria toolkit's badge factory (com.torviria.widget.vbadgedrawable.c_2).
package com.torviria.widget.vbadgedrawable;

import android.content.Context;

public class c_2 {
    /** A badge that shows at most maxCharacterCount characters. */
    public static a_2 h(Context context, int maxCharacterCount) {
        return new a_2(context, maxCharacterCount);
    }
}
