package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The field rows of the credential detail page: each row shows a field's name and its value.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ItemHolder> {

    private final Context context;
    private final List<AieSlotBean> items;

    public DetailAdapter(Context context, List<AieSlotBean> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_credential_detail_info, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        AieSlotBean item = items.get(position);
        holder.label.setText(item.getSlotName());
        holder.value.setText(item.getSlotValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.detail_item_label);
            value = itemView.findViewById(R.id.detail_item_value);
        }
    }
}
