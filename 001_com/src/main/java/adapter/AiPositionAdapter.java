package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.AiPositionStyleBean;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the fill card dialog's person page: one per matched field group (its name, then the
 * values the page gets from the person), and the tip row (card type -100) saying what data the
 * person lacks, whose add button starts adding it.
 */
public class AiPositionAdapter extends RecyclerView.Adapter<TitleContentRowHolder> {
    static final int TYPE_STYLE = 0;
    static final int TYPE_TIP = 1;
    /** Card type of the tip row. */
    static final int TIP_CARD_TYPE = -100;

    /** The tip row's add button was tapped. */
    public interface OnFillListener {
        void onFill();
    }

    private final Context context;
    private final List<AiPositionStyleBean> styles = new ArrayList<>();
    private OnFillListener onFillListener;

    public AiPositionAdapter(Context context, List<AiPositionStyleBean> list) {
        this.context = context;
        if (list != null) {
            styles.addAll(list);
        }
    }

    public void setOnFillListener(OnFillListener listener) {
        this.onFillListener = listener;
    }

    public void setData(List<AiPositionStyleBean> list) {
        styles.clear();
        if (list != null) {
            styles.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The positions the rows show (each group's values for the person). */
    public ArrayList<AiResultPositionBean> getList() {
        ArrayList<AiResultPositionBean> positions = new ArrayList<>();
        for (AiPositionStyleBean style : styles) {
            if (style == null || style.getCardType() == TIP_CARD_TYPE || style.getAiValueList() == null
                    || style.getAiValueList().isEmpty() || style.getAiValueList().get(0) == null) {
                continue;
            }
            positions.addAll(style.getAiValueList().get(0));
        }
        return positions;
    }

    @Override
    public int getItemViewType(int position) {
        AiPositionStyleBean style = styles.get(position);
        return style != null && style.getCardType() == TIP_CARD_TYPE ? TYPE_TIP : TYPE_STYLE;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @NonNull
    @Override
    public TitleContentRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TitleContentRowHolder.create(context);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleContentRowHolder holder, int position) {
        AiPositionStyleBean style = styles.get(position);
        if (style == null) {
            holder.title.setText("");
            holder.content.setText("");
            return;
        }
        holder.title.setText(style.getCardName());
        if (getItemViewType(position) == TYPE_TIP) {
            holder.content.setText(R.string.text_add);
            holder.content.setOnClickListener(v -> {
                if (onFillListener != null) {
                    onFillListener.onFill();
                }
            });
            holder.content.setVisibility(View.VISIBLE);
            return;
        }
        holder.content.setOnClickListener(null);
        List<String> values = new ArrayList<>();
        if (style.getAiValueList() != null && !style.getAiValueList().isEmpty() && style.getAiValueList().get(0) != null) {
            for (AiResultPositionBean bean : style.getAiValueList().get(0)) {
                if (bean != null && !TextUtils.isEmpty(bean.getValue())) {
                    values.add(bean.getValue());
                }
            }
        }
        holder.content.setText(TextUtils.join(" ", values));
        holder.content.setVisibility(values.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
