package com.vivo.favorite.persondata.adapter.belongslist;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of the owner list: a top spacer at position 0, the owners' names from position 1 (the
 * first name is the user's own entry, position 1, which neither moves nor takes part in
 * multi-select), and the "create new person" row last. Adapter position p shows name p - 1.
 */
public class BelongsListAdapter extends RecyclerView.Adapter<BelongsListAdapter.ViewHolder> {
    public static final int MODE_NORMAL = 100;
    public static final int MODE_MULTI_SELECT = 101;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CREATE = 2;

    /** The first movable and selectable position: the row after the user's own entry. */
    private static final int FIRST_MOVABLE = 2;

    private final Context context;
    private final List<String> data = new ArrayList<>();
    private final DragHelper dragHelper = new DragHelper();
    private int mode = MODE_NORMAL;
    private OnItemClickListener onItemClickListener;
    private OnItemDragListener onItemDragListener;
    private ListAnimatorManager listAnimatorManager;

    public BelongsListAdapter(List<String> list, Context context) {
        this.context = context;
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds a name after the last owner, before the "create new person" row. */
    public void addItem(String name) {
        data.add(name);
        notifyItemInserted(data.size());
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public boolean isMultiSelectMode() {
        return mode == MODE_MULTI_SELECT;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.onItemDragListener = listener;
    }

    public void setListAnimatorManager(ListAnimatorManager manager) {
        this.listAnimatorManager = manager;
    }

    public DragHelper getDragHelper() {
        return dragHelper;
    }

    @Override
    public int getItemCount() {
        return data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return position == getItemCount() - 1 ? TYPE_CREATE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A row of no height: the fragment's slide binding reads belongs_name on every row.
            View spacer = LayoutInflater.from(context == null ? parent.getContext() : context)
                    .inflate(R.layout.item_belongs_list, parent, false);
            spacer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new ViewHolder(spacer);
        }
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(R.layout.item_belongs_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (holder.content == null || type == TYPE_HEADER) {
            return;
        }
        holder.content.setTitle(type == TYPE_CREATE
                ? ResourceUtils.getString(R.string.create_new_person) : data.get(position - 1));
        // The create row is not part of multi-select; it is dimmed while selecting.
        holder.itemView.setAlpha(type == TYPE_CREATE && isMultiSelectMode() ? 0.3f : 1.0f);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (isMultiSelectMode()) {
                if (adapterPosition >= FIRST_MOVABLE && adapterPosition < getItemCount() - 1
                        && listAnimatorManager != null) {
                    listAnimatorManager.selectItem(adapterPosition);
                }
                return;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapterPosition);
            }
        });
    }

    private boolean isMovable(int position) {
        return position >= FIRST_MOVABLE && position < getItemCount() - 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final VListContent content;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.belongs_name);
        }
    }

    /**
     * Long-press reordering of the owners (not the user's own entry, the spacer or the create row),
     * with the lift, tilt and settle springs of ListDragAnim. A dragged row stops at the top of
     * the blurred navigation bar.
     */
    public class DragHelper extends ItemTouchHelper.Callback {
        private ItemTouchHelper itemTouchHelper;
        private ListDragAnim dragAnim;
        private BlurNavigationBarLayout navBarLayout;

        public void attach(RecyclerView recyclerView, BlurNavigationBarLayout navBarLayout) {
            this.navBarLayout = navBarLayout;
            itemTouchHelper = new ItemTouchHelper(this);
            dragAnim = new ListDragAnim(itemTouchHelper);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (isMultiSelectMode() || !isMovable(viewHolder.getBindingAdapterPosition())) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            if (!isMovable(from) || !isMovable(to)) {
                return false;
            }
            Collections.swap(data, from - 1, to - 1);
            notifyItemMoved(from, to);
            if (onItemDragListener != null) {
                onItemDragListener.onItemMove(from, to);
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return !isMultiSelectMode();
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            dragAnim.onSelectedChanged(viewHolder == null ? null : viewHolder.itemView, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && onItemDragListener != null) {
                onItemDragListener.onItemDragStart();
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            dragAnim.resetView(viewHolder.itemView);
            if (onItemDragListener != null) {
                onItemDragListener.onItemDragEnd();
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            float limitedDy = dY;
            if (navBarLayout != null && navBarLayout.getHeight() > 0) {
                float maxBottom = navBarLayout.getTop() - viewHolder.itemView.getBottom();
                limitedDy = Math.min(dY, maxBottom);
            }
            dragAnim.onChildDraw(c, recyclerView, viewHolder.itemView, dX, limitedDy, actionState, isCurrentlyActive);
        }
    }
}
