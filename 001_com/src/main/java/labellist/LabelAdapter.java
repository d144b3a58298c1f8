package labellist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.widget.LabelItemView;

import java.util.ArrayList;

/**
 * Shows labels as {@link LabelItemView}s, after an optional header view and before an optional
 * "add label" footer. styleGroup picks the look: 0 for labels the user picks from (styles 0
 * selected / 1 unselected), 1 for recommended labels (styles 2 selected / 3 unselected).
 * Clicks report the adapter position and the number of header rows, so position - headerCount
 * indexes {@link #getItems()}.
 */
public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LABEL = 1;
    private static final int TYPE_FOOTER = 2;

    public interface OnItemClickListener {
        void onItemClick(LabelItemView labelItemView, int position, int headerCount);
    }

    private final ArrayList<LabelItem> items;
    private final View headerView;
    private final boolean showFooter;
    private final int styleGroup;
    private OnItemClickListener onItemClickListener;

    public LabelAdapter(ArrayList<LabelItem> items, View headerView, boolean showFooter, int styleGroup) {
        this.items = items == null ? new ArrayList<>() : items;
        this.headerView = headerView;
        this.showFooter = showFooter;
        this.styleGroup = styleGroup;
    }

    public ArrayList<LabelItem> getItems() {
        return items;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return showFooter ? 1 : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position >= getHeaderCount() + items.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_LABEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_HEADER ? headerView : new LabelItemView(parent.getContext());
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            return;
        }
        final LabelItemView labelView = (LabelItemView) holder.itemView;
        if (type == TYPE_FOOTER) {
            labelView.setText(labelView.getContext().getString(R.string.btn_add_label));
            labelView.setLabelItemStyle(styleGroup * 2 + 1);
        } else {
            LabelItem item = items.get(position - getHeaderCount());
            labelView.setText(item.getLabel());
            labelView.setLabelItemStyle(item.isSelected() ? styleGroup * 2 : styleGroup * 2 + 1);
        }
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(labelView, pos, getHeaderCount());
                }
            }
        });
    }
}
