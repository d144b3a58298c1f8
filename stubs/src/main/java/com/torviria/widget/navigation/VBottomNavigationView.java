// Stand-in for the toolkit's bottom navigation bar (com.torviria.widget.navigation.VBottomNavigationView): a
// horizontal bar of items with a hairline divider along its top edge; `i` is the id its first menu item gets.
package com.torviria.widget.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VBottomNavigationView extends LinearLayout {
    /** Whether bottom bars draw a blurred background (then no shadow is painted under them). */
    public static boolean blurEnabled = false;

    /** The id of the first menu item; the next items count up from it. */
    protected int i = 0;
    private boolean dividerLineVisible = true;
    private final Paint dividerPaint = new Paint();

    public VBottomNavigationView(Context context) {
        this(context, null);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        dividerPaint.setColor(Color.argb(0x1F, 0, 0, 0));
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density * 0.5f));
    }

    public void setDividerLineVisibility(boolean visible) {
        if (dividerLineVisible != visible) {
            dividerLineVisible = visible;
            invalidate();
        }
    }

    public boolean isDividerLineVisible() {
        return dividerLineVisible;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerLineVisible) {
            canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
        }
    }
}
