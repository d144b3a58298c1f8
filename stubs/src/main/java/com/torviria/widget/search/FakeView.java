// Stand-in for the torviria toolkit's search placeholder view (com.torviria.widget.search.FakeView): a view that
// takes the size of another view and draws a copy of it, so the original can move while its place still shows it.
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class FakeView extends View {
    private View fakedView;

    public FakeView(Context context) {
        super(context);
    }

    public void setFakedView(View view) {
        fakedView = view;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fakedView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(fakedView.getWidth(), widthMeasureSpec),
                resolveSize(fakedView.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fakedView != null && fakedView.getWidth() > 0) {
            fakedView.draw(canvas);
        }
    }
}
