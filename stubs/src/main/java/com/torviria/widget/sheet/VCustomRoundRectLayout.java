// Stand-in for the torviria toolkit's bottom-sheet body (com.torviria.widget.sheet.VCustomRoundRectLayout): a vertical
// LinearLayout with a background rounded at the top (card style rounds all corners), an optional shadow, and the
// blur settings the sheet passes on. Blurring is the device renderer's work; without it the solid background shows.
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.torviria.core.utils.VBlurUtils;

public class VCustomRoundRectLayout extends LinearLayout {
    private boolean cardStyle;
    private boolean followSystemRadius = true;
    private boolean shadow = true;
    private boolean blurEnable;
    private boolean blurNightMode;
    private boolean blurWindow;
    private int blurContentType;
    private int blurType;
    private int blurRadius = -1;
    private int fillColor = 0xFFFFFFFF;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshBackground();
    }

    private float radius() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, followSystemRadius ? 24 : 16, getResources().getDisplayMetrics());
    }

    public void setBackgroundCardStyle(boolean card) {
        cardStyle = card;
    }

    public void refreshBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fillColor);
        float r = radius();
        bg.setCornerRadii(cardStyle ? new float[]{r, r, r, r, r, r, r, r} : new float[]{r, r, r, r, 0, 0, 0, 0});
        setBackground(bg);
        setElevation(shadow ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()) : 0);
    }

    public void setFollowSystemRadius(boolean follow) {
        followSystemRadius = follow;
        refreshBackground();
    }

    public void setShadowEffect(boolean hasShadow) {
        shadow = hasShadow;
        refreshBackground();
    }

    public void setBlurNightMode(boolean nightMode) {
        blurNightMode = nightMode;
    }

    public void setBlurContentType(int type) {
        blurContentType = type;
    }

    public void setBlurWindow(boolean window) {
        blurWindow = window;
    }

    public void setBlurType(int type) {
        blurType = type;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    /** Asks for the blurred background; the solid background stays when the device gives none. */
    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
        if (enable) {
            VBlurUtils.setBlurEffect(this, blurType, false, true, false, false, (VBlurUtils.IBlurResult) ok -> {
                if (!ok) refreshBackground();
            });
        } else {
            refreshBackground();
        }
    }
}
