/*
 * A VButton that is marked as not important for accessibility when it is built. It passes
 * announcements on only after setShouldAnnounce(true).
 */
package com.vivo.favorite.persondata.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.button.VButton;

public class ProgressBtn extends VButton {
    /**
     * Starts as false, so every announceForAccessibility call is dropped until this is turned on.
     */
    private boolean shouldAnnounce = false;

    public ProgressBtn(Context context) {
        this(context, null);
    }

    public ProgressBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void announceForAccessibility(CharSequence text) {
        if (shouldAnnounce) {
            super.announceForAccessibility(text);
        }
    }

    public void setShouldAnnounce(boolean shouldAnnounce) {
        this.shouldAnnounce = shouldAnnounce;
    }
}
