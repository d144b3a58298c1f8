// Stand-in for the torviria toolkit's sheet header button (com.torviria.widget.sheet.VHotspotButton): a clickable
// frame with a centred icon view; its background is the button's drawable.
package com.torviria.widget.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VHotspotButton extends FrameLayout {
    private final ImageView icon;

    public VHotspotButton(Context context) {
        this(context, null);
    }

    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getButtonIcon() {
        return icon;
    }
}
