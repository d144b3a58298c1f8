/*
 * Backs a drag-to-reorder list of labels. Each row shows the label name, its icon and a count of
 * favorites that is fetched asynchronously for that label. Dragging is driven by an
 * ItemTouchHelper whose callback reorders the adapter's own data list in place. A
 * SwipeSpringHelper built on that same helper does the drawing, selection and release handling for
 * each dragged row view. Drag start, move and end are passed on to the listener set through
 * setOnItemDragListener, with header rows subtracted from the positions it receives.
 */
package com.vivo.favorite.controller.labelmanager;

import android.graphics.Canvas;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.LabelIconMapper;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;

import app.touch.SwipeSpringHelper;

import java.util.Collections;
import java.util.List;

import app.util.FontWeightUtil;
import app.util.FavoriteLog;

import rx.functions.Action1;

public class LabelManagerAdapter extends BaseItemDraggableAdapter<LabelEntity, BaseViewHolder> {
    private final String tag = "LabelManagerAdapter";

    /**
     * Created in the constructor. The host must attach it to the RecyclerView before long-press
     * dragging has any effect.
     */
    private ItemTouchHelper itemTouchHelper;
    private OnItemDragListener dragListener;
    private SwipeSpringHelper dragHelper;

    public LabelManagerAdapter(@LayoutRes int layoutResId, @Nullable List<LabelEntity> data) {
        super(layoutResId, data);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The second argument 0 allows no swipe directions, so rows can only be dragged,
                // which is why onSwiped is empty.
                return makeMovementFlags(51, 0);
            }


            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs when a drag ends. The position reported to the listener is the row's final
                // place after all moves, minus header rows.
                dragHelper.clearView(viewHolder.itemView);
                viewHolder.itemView.setTag(R.string.favorite_app_name, 0);
                int position = getViewHolderPosition(viewHolder);
                if (dragListener != null) {
                    dragListener.onItemDragEnd(viewHolder, position);
                }
            }

            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                dragHelper.onChildDraw(canvas, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
            }

            // Rejects positions outside the data. A header row becomes negative after header rows
            // are subtracted, and a holder that is no longer bound gives NO_POSITION (-1) minus
            // the header count.
            private boolean isValidPosition(int invalidPosition) {
                return invalidPosition >= 0 && invalidPosition < getData().size();
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                int from = getViewHolderPosition(source);
                int to = getViewHolderPosition(target);
                if (isValidPosition(from) && isValidPosition(to)) {
                    // Moves the item by successive adjacent swaps so that the items in between
                    // shift by one. For example, moving from 1 to 3 in [A,B,C,D] swaps 1-2 and
                    // then 2-3, giving [A,C,D,B], which matches what notifyItemMoved shows.
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(getData(), i, i + 1);
                        }
                    } else {
                        for (int i = from; i > to; i--) {
                            Collections.swap(getData(), i, i - 1);
                        }
                    }
                    // Uses raw adapter positions, which count header rows, because RecyclerView
                    // notifications are addressed in those positions rather than in data indices.
                    notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                }
                if (dragListener != null) {
                    dragListener.onItemDragMoving(source, from, target, to);
                }
                // Returning true tells ItemTouchHelper the move was accepted, even when the
                // positions were invalid and the data was left unchanged.
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // viewHolder is null when the drag is released, so the helper receives a null view
                // at that point.
                dragHelper.onSelectedChanged(viewHolder == null ? null : viewHolder.itemView,
                        actionState);
                // Only the start of a drag is reported here; clearView reports its end.
                if (dragListener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    int pos = viewHolder == null ? 1 : getViewHolderPosition(viewHolder);
                    dragListener.onItemDragStart(viewHolder, pos);
                }
            }
        });
        // Assigned last because it wraps itemTouchHelper. The callbacks read this field only when
        // the helper invokes them.
        dragHelper = new SwipeSpringHelper(itemTouchHelper);
    }

    @Override
    protected void convert(BaseViewHolder holder, final LabelEntity item) {
        final ConstraintLayout layout = holder.getView(R.id.cl_item_label_item);
        // ResUtils chooses between the day and the night background drawable on every bind.
        ResUtils.setViewBackground(layout,
                R.drawable.bg_label_manager_item,
                R.drawable.bg_label_manager_item_night);

        TextView tv = holder.getView(R.id.tv_item_label_manager_name);
        tv.setText(item.getLabel());
        FontWeightUtil.setFontWeight(tv, "FZS");

        final TextView sumView = holder.getView(R.id.tv_item_label_manager_sum);
        FontWeightUtil.setFontWeight(sumView, "VIVO_55");

        holder.setImageResource(R.id.iv_item_label_manager_icon, LabelIconMapper.getLabelIconRes(item));

        // The count is queried again on every bind. sumView and the accessibility names are filled
        // in only when the query delivers. On error they keep whatever they showed before, and the
        // failure is only logged.
        DataAccessManager.getInstance().getRxDataAccessMaker().
                getFavoritesByLabel(item.getLabel()).subscribe(new Action1<List<FavoriteEntity>>() {
            @Override
            public void call(List<FavoriteEntity> favoriteEntities) {
                sumView.setText(String.valueOf(favoriteEntities.size()));
                TalkBackUtils.setAccessibilityNames(layout, item.getLabel(),
                        String.valueOf(favoriteEntities.size()));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error(tag, "[getFavoritesByLabel] Exception", throwable);
            }
        });
    }

    @Override
    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // Converts a raw adapter position into an index into getData() by removing header rows.
        // For example, with one header, adapter position 3 is data index 2.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    @Override
    public void setOnItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }
}
