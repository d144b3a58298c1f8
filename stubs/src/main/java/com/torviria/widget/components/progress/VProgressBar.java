// Stand-in for the torviria toolkit's loading indicator (com.torviria.widget.components.progress.VProgressBar): an
// indeterminate ProgressBar that W(...) starts and N() stops.
package com.torviria.widget.components.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.VNightModeUtils;

public class VProgressBar extends ProgressBar {
    private boolean adaptNightMode;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    /** Starts the loading animation (delayMs before showing). */
    public void W(Context context, long delayMs) {
        if (delayMs > 0) {
            postDelayed(() -> setVisibility(View.VISIBLE), delayMs);
        } else {
            setVisibility(View.VISIBLE);
        }
        setIndeterminate(true);
    }

    /** Stops the loading animation. */
    public void N() {
        setIndeterminate(false);
        setVisibility(View.GONE);
    }

    /** Whether it is animating. */
    public boolean Z() {
        return getVisibility() == View.VISIBLE && isIndeterminate();
    }

    public void setAdaptNightMode(boolean adapt) {
        adaptNightMode = adapt;
        if (adapt) {
            setIndeterminateTintList(ColorStateList.valueOf(VNightModeUtils.isNightMode(getContext()) ? 0xCCFFFFFF : 0x99000000));
        } else {
            setIndeterminateTintList(null);
        }
    }
}
