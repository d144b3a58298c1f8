package filter;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the intelligent-memory tab to the ticked filter cards, as the search page does: a memory
 * passes when one of its attachments has a ticked type, or its own type matches (1101 takes
 * type 3007, 2201 takes 3009). With no ticked card, or on another tab, all memories pass.
 */
public class CardItemFilter extends MemoryFilter {
    private final List<Integer> selectedTypes = new ArrayList<>();

    public CardItemFilter(String category, FilterBean[] cardItems) {
        if (cardItems == null || !ResourceUtils.getString(R.string.classification_intelligent_memory).equals(category)) {
            return;
        }
        for (FilterBean cardItem : cardItems) {
            if (cardItem.isChecked()) {
                selectedTypes.addAll(cardItem.getTypes());
            }
        }
    }

    @Override
    protected boolean accept(MemoryInfoBean memory) {
        return selectedTypes.isEmpty() || matchesTypes(selectedTypes, memory);
    }

    /**
     * Whether the memory has one of the selected types: 1101 and 2201 match on the memory's own type
     * (3007 and 3009), every other type on an attachment of that type.
     */
    public static boolean matchesTypes(List<Integer> selectedTypes, MemoryInfoBean memory) {
        if ((selectedTypes.contains(1101) && memory.getType() == 3007)
                || (selectedTypes.contains(2201) && memory.getType() == 3009)) {
            return true;
        }
        for (AttachmentInfoBean attachment : memory.getAttachmentInfoList()) {
            if (selectedTypes.contains(attachment.getType())) {
                return true;
            }
        }
        return false;
    }
}
