package com.vivo.favorite;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Icons of the action buttons that a side-slipped row reveals.
 */
public final class EditControlHost {

    private EditControlHost() {
    }

    /** The drawable of an action icon, read from the context's theme; null for id 0. */
    public static Drawable getIconDrawable(Context context, int iconId) {
        if (context == null || iconId == 0) {
            return null;
        }
        return ContextCompat.getDrawable(context, iconId);
    }
}
