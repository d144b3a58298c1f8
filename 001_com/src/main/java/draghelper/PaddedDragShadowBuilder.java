package draghelper;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * A copy of the dragged view with extra room around it (so a text's shadow is not cut at its
 * edges), touched at its centre.
 */
public class PaddedDragShadowBuilder extends BaseDragShadowBuilder {
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public PaddedDragShadowBuilder(View view, int left, int right, int top, int bottom) {
        super(view);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View v = getView();
        int w = Math.max(1, v.getWidth() + left + right);
        int h = Math.max(1, v.getHeight() + top + bottom);
        outShadowSize.set(w, h);
        outShadowTouchPoint.set(w / 2, h / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.save();
        canvas.translate(left, top);
        getView().draw(canvas);
        canvas.restore();
    }
}
