/*
 * Lets a user in edit mode select list items by pressing or dragging across each row's left-side
 * check box. setRecyclerView must be called after the list's adapter is set, because the adapter
 * is captured only at that moment; without a BaseEditAdapter every touch is ignored. onTouchEvent
 * hit-tests each event through findSelectablePosition and remembers which adapter positions this
 * gesture already selected.
 */
package app.edit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.widget.FavoriteRecyclerView;
import com.vivo.favorite.widget.editor.EditSelectedView;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditTouchHandler {

    private FavoriteRecyclerView recyclerView;
    /**
     * Adapter positions selected during the current gesture; cleared only at the next ACTION_DOWN.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private BaseEditAdapter adapter;
    public void setRecyclerView(FavoriteRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.Adapter iAdapter = recyclerView.getAdapter();
        if (iAdapter instanceof BaseEditAdapter) {
            this.adapter = (BaseEditAdapter) iAdapter;
        }
    }

    private int findSelectablePosition(MotionEvent event) {
        float finalX = event.getX();
        float finalY = event.getY();
        View view = recyclerView.findChildViewUnder(finalX, finalY);
        if (view != null) {
            EditSelectedView selectedView = (EditSelectedView) view.findViewWithTag("tag_left");
            if (selectedView!=null){
                // Translation is added so the hit area follows where the box is drawn: left 0,
                // right 48 and translationX -48 give a range of -48 to 0, so a touch at x 20
                // misses.
                float left = selectedView.getLeft() + selectedView.getTranslationX();
                float right = selectedView.getRight() + selectedView.getTranslationX();
                if (finalX >= left && finalX <= right) {
                    // This is an adapter position, header rows included; -1 means no box was hit.
                    return recyclerView.getChildAdapterPosition(view);
                }
            }
        }
        return -1;
    }

    /**
     * 编辑模式下按下或滑过条目左侧的勾选框时选中该条目
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEditMode()) {
            return false;
        }
        // getAction is not masked, so only the primary pointer's down and move are handled here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedPositions.clear();
                int firstPosition = findSelectablePosition(event);
                if (firstPosition != -1) {
                    selectedPositions.add(firstPosition);
                    // Header rows are subtracted to get the data index: with one header, adapter
                    // position 3 selects item 2.
                    adapter.selectedItem(firstPosition - adapter.getHeaderLayoutCount());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int currentPosition = findSelectablePosition(event);
                if (currentPosition != -1) {
                    // Dragging back over a row already selected in this gesture does not select it
                    // again.
                    if (!selectedPositions.contains(currentPosition)) {
                        selectedPositions.add(currentPosition);
                        adapter.selectedItem(currentPosition - adapter.getHeaderLayoutCount());
                    }
                }
                break;
        }
        // True whenever this gesture has selected anything, including for ACTION_UP and any later
        // event until the next ACTION_DOWN clears the list.
        return !selectedPositions.isEmpty();
    }
}
