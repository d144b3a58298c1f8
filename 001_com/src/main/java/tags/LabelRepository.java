package tags;

import android.text.TextUtils;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The labels of a memory, kept in the memory as one '|'-joined text ("a|b|c").
 */
public final class LabelRepository {
    private static final LabelRepository INSTANCE = new LabelRepository();

    private LabelRepository() {
    }

    public static LabelRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the first label equal to the given one out of the memory's labels: "a|b|c" without
     * "b" is "a|c". A label the memory does not carry changes nothing. The memory is not stored.
     */
    public void removeLabel(MemoryInfoBean memoryInfo, String label) {
        if (memoryInfo == null || TextUtils.isEmpty(memoryInfo.getLabel()) || label == null) {
            return;
        }
        List<String> labels = new ArrayList<>(Arrays.asList(memoryInfo.getLabel().split("\\|")));
        if (labels.remove(label)) {
            memoryInfo.setLabel(TextUtils.join("|", labels));
        }
    }
}
