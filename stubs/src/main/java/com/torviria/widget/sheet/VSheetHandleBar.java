// Stand-in for the torviria toolkit's sheet drag handle (com.torviria.widget.sheet.VSheetHandleBar): a short rounded
// bar at the top of a sheet; it knows the sheet's behavior and state, and its description says whether a tap
// expands or collapses the sheet.
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VSheetHandleBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VBottomSheetBehavior<?> behavior;
    private int state = VBottomSheetBehavior.STATE_COLLAPSED;

    public VSheetHandleBar(Context context) {
        this(context, null);
    }

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        setClickable(true);
    }

    public void setBehavior(VBottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
        if (behavior != null) state = behavior.getState();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float w = 28 * density;
        float h = 4 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawRoundRect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2, h / 2, h / 2, paint);
    }
}
