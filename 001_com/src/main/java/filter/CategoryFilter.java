package filter;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import classification.ClassificationUtils;

/**
 * Lets through the memories of the selected tab: all of them on the all-content tab, else those
 * whose classification has the tab's name.
 */
public class CategoryFilter extends MemoryFilter {
    private final String category;

    public CategoryFilter(String category) {
        this.category = category;
    }

    @Override
    protected boolean accept(MemoryInfoBean memory) {
        return ResourceUtils.getString(R.string.all_content).equals(category)
                || TextUtils.equals(category, ClassificationUtils.getClassificationName(memory.getMemoryClassificationValue()));
    }
}
