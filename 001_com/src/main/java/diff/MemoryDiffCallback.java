package diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;
import java.util.Objects;

/**
 * Compares two memory lists for DiffUtil: a row is the same memory when the guids match, and its
 * contents are unchanged while what the card shows (title, note, classification, label, times,
 * pin, mood and attachments) is unchanged.
 */
public class MemoryDiffCallback extends DiffUtil.Callback {
    private final List<MemoryInfoBean> oldList;
    private final List<MemoryInfoBean> newList;

    public MemoryDiffCallback(List<MemoryInfoBean> oldList, List<MemoryInfoBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MemoryInfoBean oldItem = oldList.get(oldItemPosition);
        MemoryInfoBean newItem = newList.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        return TextUtils.equals(oldItem.getGuid(), newItem.getGuid());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MemoryInfoBean oldItem = oldList.get(oldItemPosition);
        MemoryInfoBean newItem = newList.get(newItemPosition);
        if (oldItem == newItem) {
            // the same object may have been changed in place, so it is bound again
            return false;
        }
        if (oldItem == null || newItem == null) {
            return false;
        }
        return TextUtils.equals(oldItem.getTitle(), newItem.getTitle())
                && TextUtils.equals(oldItem.getSummaryTitle(), newItem.getSummaryTitle())
                && TextUtils.equals(oldItem.getNote(), newItem.getNote())
                && TextUtils.equals(oldItem.getMemoryClassificationValue(), newItem.getMemoryClassificationValue())
                && TextUtils.equals(oldItem.getLabel(), newItem.getLabel())
                && TextUtils.equals(oldItem.getExtraData(), newItem.getExtraData())
                && oldItem.getSortTime() == newItem.getSortTime()
                && oldItem.getStatus() == newItem.getStatus()
                && oldItem.getIsTop() == newItem.getIsTop()
                && oldItem.getUpdateTime() == newItem.getUpdateTime()
                && oldItem.getAssociationStatus() == newItem.getAssociationStatus()
                && oldItem.getMoodId() == newItem.getMoodId()
                && Objects.equals(oldItem.getAttachmentInfoList(), newItem.getAttachmentInfoList());
    }
}
