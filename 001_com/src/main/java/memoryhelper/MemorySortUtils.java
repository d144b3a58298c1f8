package memoryhelper;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Order of the memory lists: newest sort time first and, at equal times, the higher summary type
 * first. Empty entries are dropped.
 */
public final class MemorySortUtils {

    private MemorySortUtils() {
    }

    /** A sorted copy of the list without null entries; an empty list for null. */
    public static List<MemoryInfoBean> sort(List<MemoryInfoBean> memories) {
        List<MemoryInfoBean> result = new ArrayList<>();
        if (memories == null) {
            return result;
        }
        for (MemoryInfoBean memory : memories) {
            if (memory != null) {
                result.add(memory);
            }
        }
        result.sort((item1, item2) -> {
            if (item1.getSortTime() == item2.getSortTime()) {
                return Integer.compare(item2.getSummaryType(), item1.getSummaryType());
            }
            return Long.compare(item2.getSortTime(), item1.getSortTime());
        });
        return result;
    }
}
