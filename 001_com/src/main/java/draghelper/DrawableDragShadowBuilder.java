package draghelper;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A drag shadow drawn from a drawable resource at its own size (the view's size when it has
 * none), touched at its centre.
 */
public class DrawableDragShadowBuilder extends BaseDragShadowBuilder {
    private final Drawable drawable;

    public DrawableDragShadowBuilder(View view, int drawableRes) {
        super(view);
        drawable = drawableRes == 0 ? null : view.getContext().getDrawable(drawableRes);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        if (drawable == null) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            return;
        }
        View v = getView();
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, v.getWidth());
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, v.getHeight());
        drawable.setBounds(0, 0, w, h);
        outShadowSize.set(w, h);
        outShadowTouchPoint.set(w / 2, h / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (drawable == null) {
            super.onDrawShadow(canvas);
        } else {
            drawable.draw(canvas);
        }
    }
}
