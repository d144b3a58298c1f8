package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.R;

import item.RowItem;

/**
 * Makes and fills the rows of one view type of the person info list: a title over the row's
 * text (the text is hidden when empty, as on the "add" rows). The adapter keeps one per view
 * type.
 */
public class BaseItemHolder {
    protected final Activity activity;
    protected final boolean isTempFillForm;

    public BaseItemHolder(Activity activity, boolean isTempFillForm) {
        this.activity = activity;
        this.isTempFillForm = isTempFillForm;
    }

    protected int getLayoutId() {
        return R.layout.item_person_info_row;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new RowViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        if (!(holder instanceof RowViewHolder) || !(item.getData() instanceof RowItem)) {
            return;
        }
        RowViewHolder rowHolder = (RowViewHolder) holder;
        RowItem row = (RowItem) item.getData();
        rowHolder.titleView.setText(row.getTitle());
        String content = row.getContent();
        rowHolder.contentView.setText(content);
        rowHolder.contentView.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView contentView;

        public RowViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.person_info_item_title);
            contentView = itemView.findViewById(R.id.person_info_item_content);
        }
    }
}
