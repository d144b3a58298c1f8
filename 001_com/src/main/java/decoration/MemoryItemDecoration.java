package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.favorite.base.utils.DensityUtils;

/**
 * Spacing between memory cards: 8dp on each side, 8dp above the first row and 12dp above every
 * later row, in the single list as in the grid. When the strip of pinned memories heads the list
 * (and the list is not being edited), the first item is that strip's holder: it gets no spacing
 * and the first row starts after it.
 */
public class MemoryItemDecoration extends RecyclerView.ItemDecoration {
    private final int sideSpacing = DensityUtils.dp2px(8.0F);
    private final int rowSpacing = DensityUtils.dp2px(12.0F);
    /** 0 until set: the grid's own span count is used. */
    private int spanCount;
    private boolean showTopItems;
    private boolean editMode;

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setShowTopItems(boolean showTopItems) {
        this.showTopItems = showTopItems;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean topHolder = showTopItems && !editMode;
        if (topHolder && position == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int index = topHolder ? position - 1 : position;
        int columns = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            columns = spanCount > 0 ? spanCount : ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        outRect.left = sideSpacing;
        outRect.right = sideSpacing;
        outRect.top = index < columns ? sideSpacing : rowSpacing;
    }
}
