package dragshadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

/**
 * The drag shadow of dragged text: the text itself, wrapped to the dragged view's width, on a
 * white card drawn at the given opacity (0 clear to 1 opaque).
 */
public class TextDragHandler extends View.DragShadowBuilder {
    private static final int PADDING = 24;
    private static final int MAX_LINES_HEIGHT = 600;
    private final String text;
    private final float alpha;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;

    public TextDragHandler(View view, String text, float alpha) {
        super(view);
        this.text = text == null ? "" : text;
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        paint.setColor(Color.BLACK);
        paint.setTextSize(view.getResources().getDisplayMetrics().scaledDensity * 14f);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        int width = Math.max(view != null ? view.getWidth() : 0, 2 * PADDING + 1);
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width - 2 * PADDING)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        int height = Math.min(layout.getHeight(), MAX_LINES_HEIGHT) + 2 * PADDING;
        outShadowSize.set(width, height);
        outShadowTouchPoint.set(width / 2, height / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.drawColor(Color.argb(Math.round(alpha * 255), 255, 255, 255));
        if (layout == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.translate(PADDING, PADDING);
        paint.setAlpha(Math.round(alpha * 255));
        layout.draw(canvas);
        canvas.restore();
    }
}
