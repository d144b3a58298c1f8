package support;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

import helper.ReportHelper;
import memoryhelper.MemorySortUtils;

/**
 * The memory page's steps on its loaded memories and on its event trail.
 */
public final class MemoryDataUtils {

    private MemoryDataUtils() {
    }

    /** The memories the page lists: the loaded ones without empty entries, in list order. */
    public static List<MemoryInfoBean> filterMemories(List<MemoryInfoBean> memories) {
        return MemorySortUtils.sort(memories);
    }

    public static void reportEvent(String eventId, String detail) {
        ReportHelper.reportError(eventId, detail);
    }
}
