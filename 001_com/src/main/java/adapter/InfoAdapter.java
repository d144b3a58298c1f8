package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;

import holder.CredentialHolder;
import item.CredentialItem;
import item.InfoItem;
import item.RowItem;

import java.util.List;

/**
 * Adapter of the person info page: basic info rows (view type 1), phones (2), emails (3),
 * addresses (4), company addresses (5), credential cards (6) and taxation rows (105). A tap goes
 * to the click listener; a long press on a row that shows something (not an "add" row, not an
 * empty credential slot) goes to the callback with where it was pressed.
 */
public class InfoAdapter extends PersonInfoAdapter {
    private final AdapterCallback callback;
    private final BaseItemHolder rowHolder;
    private final SparseArray<BaseItemHolder> holders = new SparseArray<>();

    public InfoAdapter(Activity activity, List<ListItem> items, AdapterCallback callback,
                       boolean isTempFillForm) {
        super(items);
        this.callback = callback;
        this.rowHolder = new BaseItemHolder(activity, isTempFillForm);
        holders.put(6, new CredentialHolder(activity, isTempFillForm));
    }

    /** The holder that makes the rows of the view type. */
    public BaseItemHolder getHolderByViewType(int viewType) {
        return holders.get(viewType, rowHolder);
    }

    /** Shows a new list at once, without working out what changed. */
    @SuppressLint("NotifyDataSetChanged")
    public void setNewData(List<ListItem> newItems) {
        items = newItems == null ? new java.util.ArrayList<>() : newItems;
        notifyDataSetChanged();
    }

    /** Shows newItems, animating only the rows that were added, removed or changed from oldItems. */
    public void refreshWithDiff(List<ListItem> oldItems, List<ListItem> newItems) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).getKey().equals(newItems.get(newPosition).getKey());
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                ListItem oldItem = oldItems.get(oldPosition);
                ListItem newItem = newItems.get(newPosition);
                if (oldItem.vmId.get() != newItem.vmId.get()) {
                    return false;
                }
                if (!(oldItem.getData() instanceof RowItem) || !(newItem.getData() instanceof RowItem)) {
                    return oldItem.getData() == newItem.getData();
                }
                RowItem oldRow = (RowItem) oldItem.getData();
                RowItem newRow = (RowItem) newItem.getData();
                return TextUtils.equals(oldRow.getTitle(), newRow.getTitle())
                        && TextUtils.equals(oldRow.getContent(), newRow.getContent())
                        && oldRow.isHighlight() == newRow.isHighlight();
            }
        });
        items = newItems;
        result.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getHolderByViewType(viewType).onCreateViewHolder(parent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        getHolderByViewType(item.getViewType()).onBindViewHolder(holder, item);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, pos);
            }
        });
        // The last touch-down point, in the row's coordinates, places the long-press menu.
        int[] touch = new int[2];
        holder.itemView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touch[0] = (int) event.getX();
                touch[1] = (int) event.getY();
            }
            return false;
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            ListItem current = getItem(pos);
            if (callback == null || current == null || !(current.getData() instanceof RowItem)) {
                return false;
            }
            RowItem row = (RowItem) current.getData();
            int type;
            int subType;
            if (row instanceof InfoItem) {
                type = CardInfoType.BASE_DATA;
                subType = ((InfoItem) row).getInfoType();
            } else {
                PersonCard card = row.getPersonCard();
                // "Add" rows and empty credential slots show nothing to copy or delete.
                if (card == null || (row instanceof CredentialItem && ((CredentialItem) row).isEmpty())) {
                    return false;
                }
                type = card.getCardInfoType();
                subType = type;
            }
            callback.onItemLongClick(v, touch[0], touch[1], row.getContent(), pos, type, subType);
            return true;
        });
    }
}
