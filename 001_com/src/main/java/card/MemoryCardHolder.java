package card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

import adapter.MemoryAdapter;

/**
 * One memory card outside a list (the share preview): the first memory of the list is laid out and
 * bound as the memory list shows it, and the card is added to the container.
 */
public class MemoryCardHolder {
    private final List<MemoryInfoBean> memoryList;
    private final View cardView;

    public MemoryCardHolder(Context context, List<MemoryInfoBean> memoryList, FrameLayout container) {
        this.memoryList = memoryList;
        MemoryAdapter adapter = new MemoryAdapter(context, memoryList, null);
        if (container == null || adapter.getItemCount() == 0) {
            cardView = null;
            return;
        }
        MemoryAdapter.ItemHolder holder = adapter.createViewHolder(container, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        cardView = holder.itemView;
        container.removeAllViews();
        container.addView(cardView);
    }

    /** The card's view, null when there was no memory or no container. */
    public View getCardView() {
        return cardView;
    }

    /** What the card is read out as: the title of the memory and its note. */
    public String getContentDescriptionText() {
        if (memoryList == null || memoryList.isEmpty() || memoryList.get(0) == null) {
            return "";
        }
        MemoryInfoBean bean = memoryList.get(0);
        String title = !TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : bean.getSummaryTitle();
        StringBuilder text = new StringBuilder(title == null ? "" : title);
        if (!TextUtils.isEmpty(bean.getNote())) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(bean.getNote());
        }
        return text.toString();
    }
}
