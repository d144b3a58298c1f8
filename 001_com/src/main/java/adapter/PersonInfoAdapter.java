package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the person info list adapters: holds the entries and the tap listener.
 */
public abstract class PersonInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a row is tapped, with the row's view, its holder and its adapter position. */
    public interface OnItemClickListener {
        void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position);
    }

    protected List<ListItem> items;
    protected OnItemClickListener onItemClickListener;

    protected PersonInfoAdapter(List<ListItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The entry at the position, or null outside the list. */
    public ListItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        return item == null ? 0 : item.getViewType();
    }
}
