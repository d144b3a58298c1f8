package labellist;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every label the same spacing: the left, top, right and bottom of the given rectangle are
 * the offsets in pixels around each item.
 */
public class LabelItemDecoration extends RecyclerView.ItemDecoration {
    private final RectF spacing;

    public LabelItemDecoration(RectF spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(Math.round(spacing.left), Math.round(spacing.top),
                Math.round(spacing.right), Math.round(spacing.bottom));
    }
}
