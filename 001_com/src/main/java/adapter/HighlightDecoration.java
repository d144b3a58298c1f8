package adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.R;

import item.HighlightableItem;

import java.util.List;

/**
 * Draws a tinted rounded background behind the highlighted rows of the person info list and, with
 * two columns, keeps a gap between credential cards that sit side by side.
 */
public class HighlightDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private List<ListItem> items;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public HighlightDecoration(int spanCount, List<ListItem> items) {
        this.spanCount = spanCount;
        this.items = items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (items == null) {
            return;
        }
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.person_info_highlight_color));
        float radius = parent.getResources().getDisplayMetrics().density * 12;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= items.size()) {
                continue;
            }
            Object data = items.get(position).getData();
            if (data instanceof HighlightableItem && ((HighlightableItem) data).isHighlight()) {
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                c.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (spanCount < 2 || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() != 1) {
            return;
        }
        int halfGap = (int) (parent.getResources().getDisplayMetrics().density * 6);
        // The left card keeps its outer edge and gives half the gap on its right, and the other
        // way round for the right card.
        if (params.getSpanIndex() == 0) {
            outRect.right = halfGap;
        } else {
            outRect.left = halfGap;
        }
    }
}
