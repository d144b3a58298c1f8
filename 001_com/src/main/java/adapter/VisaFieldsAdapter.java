package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.visafill.bean.VisaFieldsBean;
import com.vivo.favorite.persondata.visafill.bean.VisaFillStyleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the visa card dialog's person page: one per form section (its title, then its
 * fields as "label value"), and the person's entry (type -100), whose tap fills the form with
 * that person's data.
 */
public class VisaFieldsAdapter extends RecyclerView.Adapter<TitleContentRowHolder> {
    /** Type of the person's entry. */
    static final int PERSON_TYPE = -100;

    /** The person's entry was tapped. */
    public interface OnFillClickListener {
        void onFillClick();
    }

    private final Activity activity;
    private final List<VisaFillStyleBean> styles;
    private OnFillClickListener onFillClickListener;

    public VisaFieldsAdapter(Activity activity, List<VisaFillStyleBean> styles) {
        this.activity = activity;
        this.styles = styles == null ? new ArrayList<>() : styles;
    }

    public void setOnFillClickListener(OnFillClickListener listener) {
        this.onFillClickListener = listener;
    }

    /** The sections changed (the list given to the constructor): the rows are rebuilt. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** The fields of all sections, in order. */
    public List<VisaFieldsBean> getVisaFields() {
        List<VisaFieldsBean> fields = new ArrayList<>();
        for (VisaFillStyleBean style : styles) {
            if (style == null || style.getGroups() == null) {
                continue;
            }
            for (List<VisaFieldsBean> group : style.getGroups()) {
                if (group != null) {
                    fields.addAll(group);
                }
            }
        }
        return fields;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @NonNull
    @Override
    public TitleContentRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TitleContentRowHolder.create(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleContentRowHolder holder, int position) {
        VisaFillStyleBean style = styles.get(position);
        holder.title.setText(style == null ? "" : style.getTitle());
        if (style != null && style.getType() == PERSON_TYPE) {
            holder.content.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (onFillClickListener != null) {
                    onFillClickListener.onFillClick();
                }
            });
            return;
        }
        holder.itemView.setOnClickListener(null);
        List<String> lines = new ArrayList<>();
        if (style != null && style.getGroups() != null) {
            for (List<VisaFieldsBean> group : style.getGroups()) {
                if (group == null) {
                    continue;
                }
                for (VisaFieldsBean field : group) {
                    if (field == null) {
                        continue;
                    }
                    String label = TextUtils.isEmpty(field.getLabel()) ? field.getFieldName() : field.getLabel();
                    lines.add(TextUtils.isEmpty(field.getValue()) ? label : label + " " + field.getValue());
                }
            }
        }
        holder.content.setText(TextUtils.join("\n", lines));
        holder.content.setVisibility(lines.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
