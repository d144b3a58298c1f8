package com.vivo.favorite.persondata.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Scroll-state hooks of the personal-data pages. When the person pager moves, the field being
 * edited on the page that is left loses its keyboard and focus, as a tap outside the field does on
 * the card pages.
 */
public final class ScrollStateUtils {

    private ScrollStateUtils() {
    }

    /** Told each time the person pager's scroll state changes; a null or closing activity is ignored. */
    public static void onScrollStateChanged(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (!(currentFocus instanceof EditText)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        currentFocus.clearFocus();
    }
}
