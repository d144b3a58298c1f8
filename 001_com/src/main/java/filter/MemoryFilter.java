package filter;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a memory list's filter chain: it keeps the memories it lets through and hands them
 * on to the next step; the last step puts what is left into the output list.
 */
public abstract class MemoryFilter {
    private MemoryFilter next;

    public void setNext(MemoryFilter next) {
        this.next = next;
    }

    /** Whether this step lets the memory through. */
    protected abstract boolean accept(MemoryInfoBean memory);

    public void filter(List<MemoryInfoBean> memories, List<MemoryInfoBean> output) {
        List<MemoryInfoBean> kept = new ArrayList<>();
        for (MemoryInfoBean memory : memories) {
            if (memory != null && accept(memory)) {
                kept.add(memory);
            }
        }
        if (next != null) {
            next.filter(kept, output);
        } else {
            output.addAll(kept);
        }
    }
}
