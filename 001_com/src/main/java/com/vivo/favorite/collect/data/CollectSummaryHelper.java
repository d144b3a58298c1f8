package com.vivo.favorite.collect.data;

import android.content.Context;

import com.vivo.favorite.collect.R;

/**
 * Text of the built-in help card (classification 7) shown among the saved items.
 */
public final class CollectSummaryHelper {

    private CollectSummaryHelper() {
    }

    public static String getSummary(Context context) {
        return context.getString(R.string.collect_about_summary);
    }
}
