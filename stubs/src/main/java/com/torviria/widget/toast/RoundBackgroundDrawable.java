// Stand-in for the torviria toolkit's toast background (com.torviria.widget.toast.RoundBackgroundDrawable): a rounded
// rectangle filled with a colour and outlined with a stroke of the given colour and width.
package com.torviria.widget.toast;

import android.graphics.drawable.GradientDrawable;

public class RoundBackgroundDrawable extends GradientDrawable {
    public RoundBackgroundDrawable(int fillColor, int strokeColor, int strokeWidth, int cornerRadius) {
        setShape(RECTANGLE);
        setColor(fillColor);
        setStroke(strokeWidth, strokeColor);
        setCornerRadius(cornerRadius);
    }
}
