package com.vivo.favorite.memory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.classificationlist.MemoryClassificationListOnItemClickListener;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import classification.EditControl;

/**
 * The rows of the classification list: one per classification, at the same position as in
 * {@link #getClassificationList()}, and the "new classification" row last. In multi-select mode
 * a tap checks a user classification; preset ones and the last row take no part.
 */
public class MemoryClassificationListAdapter extends RecyclerView.Adapter<MemoryClassificationListAdapter.ViewHolder> {
    public static final int STATUS_NORMAL = 100;
    public static final int STATUS_MULTI_SELECT = 101;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_CREATE = 1;

    private final Context context;
    private final List<Classification> classificationList = new ArrayList<>();
    private int selectStatus = STATUS_NORMAL;
    private MemoryClassificationListOnItemClickListener onItemClickListener;
    private ListAnimatorManager listAnimatorManager;

    public MemoryClassificationListAdapter(List<Classification> list, Context context) {
        this.context = context;
        if (list != null) {
            classificationList.addAll(list);
        }
    }

    public List<Classification> getClassificationList() {
        return classificationList;
    }

    public void setOnItemClickListener(MemoryClassificationListOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setListAnimatorManager(ListAnimatorManager manager) {
        this.listAnimatorManager = manager;
    }

    /** 100 for the normal list, 101 while classifications are being selected. */
    public void setSelectStatus(int status) {
        this.selectStatus = status;
        notifyDataSetChanged();
    }

    /** Adds the classification after the last one, before the "new classification" row. */
    public void addClassification(Classification classification) {
        if (classification == null) {
            return;
        }
        classificationList.add(classification);
        notifyItemInserted(classificationList.size() - 1);
    }

    /** Removes the rows at the given positions. */
    public void removeItems(List<Integer> positions) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        List<Integer> sorted = new ArrayList<>(positions);
        Collections.sort(sorted, Collections.reverseOrder());
        int last = -1;
        for (int position : sorted) {
            if (position == last || position < 0 || position >= classificationList.size()) {
                continue;
            }
            classificationList.remove(position);
            notifyItemRemoved(position);
            last = position;
        }
        notifyItemRangeChanged(0, getItemCount());
    }

    /** Shows the row again after its classification changed (a rename). */
    public void updateItem(int position) {
        if (position >= 0 && position < classificationList.size()) {
            notifyItemChanged(position);
        }
    }

    private boolean isSelectable(int position) {
        if (position < 0 || position >= classificationList.size()) {
            return false;
        }
        String id = classificationList.get(position).getId();
        return !"-1".equals(id) && !TextUtils.isEmpty(id) && !EditControl.presetClassifications.containsKey(id);
    }

    @Override
    public int getItemCount() {
        return classificationList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TYPE_CREATE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CREATE
                ? R.layout.item_memory_classification_list_footer : R.layout.item_memory_classification_list_layout;
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (holder.content != null) {
            if (type == TYPE_CREATE) {
                holder.content.setTitle(ResourceUtils.getString(R.string.memory_customize_category_dialog_title));
            } else {
                Classification classification = classificationList.get(position);
                String name = classification.getName();
                if (TextUtils.isEmpty(name)) {
                    name = EditControl.getClassificationName(classification.getId());
                }
                holder.content.setTitle(name);
            }
        }
        boolean selecting = selectStatus == STATUS_MULTI_SELECT;
        // While selecting, rows that cannot be selected are dimmed.
        holder.itemView.setAlpha(selecting && !isSelectable(position) ? 0.3f : 1.0f);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectStatus == STATUS_MULTI_SELECT) {
                if (isSelectable(adapterPosition) && listAnimatorManager != null) {
                    listAnimatorManager.selectItem(adapterPosition);
                }
                return;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapterPosition);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION || !isSelectable(adapterPosition)) {
                return false;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(adapterPosition);
            }
            return true;
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final VListContent content;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.belongs_name);
        }
    }
}
