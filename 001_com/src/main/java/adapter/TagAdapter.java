package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.common.R;

import java.util.ArrayList;

/**
 * Adapter of the detail pages' tag strip (CustomDetailTagView): one chip per tag name. In delete
 * mode every chip shows a delete mark and a tap on it reports the tag for removal.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    protected final Context context;
    protected ArrayList<String> tags;
    protected final boolean isAiSummaryPage;
    private boolean deleteMode;
    private TagAdapterListener tagAdapterListener;

    public TagAdapter(Context context, ArrayList<String> tags, boolean isAiSummaryPage) {
        this.context = context;
        this.tags = tags == null ? new ArrayList<>() : tags;
        this.isAiSummaryPage = isAiSummaryPage;
    }

    public interface TagAdapterListener {
        void onTagLongClick(int position, String text);

        void onTagClick(String name, int position);
    }

    public void setTagAdapterListener(TagAdapterListener listener) {
        this.tagAdapterListener = listener;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags == null ? new ArrayList<>() : tags;
        notifyDataSetChanged();
    }

    /** Takes the tag at the position out of the strip, with the remove animation. */
    public void refreshItem(int position) {
        if (position < 0 || position >= tags.size()) {
            return;
        }
        tags.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, tags.size() - position);
    }

    /** Binds the chip at the index again. */
    public void updateTagAt(int index) {
        if (index >= 0 && index < tags.size()) {
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        String name = tags.get(position);
        holder.textView.setText(name);
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isAiSummaryPage ? 12f : 13f);
        holder.deleteView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        holder.textView.setTextColor(ContextCompat.getColor(context,
                deleteMode ? R.color.detail_tag_delete_text_color : getTextColorRes()));
        holder.itemView.setBackgroundResource(deleteMode ? R.drawable.detail_tag_delete_bg : getBackgroundRes());
        int horizontal = dp(isAiSummaryPage ? 8f : 12f);
        int vertical = dp(isAiSummaryPage ? 3f : 5f);
        holder.itemView.setPadding(horizontal, vertical, horizontal, vertical);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (tagAdapterListener != null && pos != RecyclerView.NO_POSITION && pos < tags.size()) {
                tagAdapterListener.onTagClick(tags.get(pos), pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (tagAdapterListener != null && pos != RecyclerView.NO_POSITION && pos < tags.size()) {
                tagAdapterListener.onTagLongClick(pos, tags.get(pos));
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    protected int getTextColorRes() {
        return R.color.detail_tag_text_color;
    }

    protected int getBackgroundRes() {
        return R.drawable.detail_tag_bg;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final ImageView deleteView;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tag_item_text);
            deleteView = itemView.findViewById(R.id.tag_item_delete);
        }
    }
}
