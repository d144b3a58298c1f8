package app.favorite.adapter;

import com.vivo.favorite.model.LabelEntity;

/**
 * One row of the label search list: a label and how many saved items carry it.
 */
public class LabelItem {
    private final LabelEntity labelInfo;
    private final int count;

    public LabelItem(LabelEntity labelInfo, int count) {
        this.labelInfo = labelInfo;
        this.count = count;
    }

    public LabelEntity getLabelInfo() {
        return labelInfo;
    }

    public int getCount() {
        return count;
    }
}
