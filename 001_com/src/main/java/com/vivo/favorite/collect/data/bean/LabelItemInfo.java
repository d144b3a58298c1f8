/*
 * Pairs a label name with a selection flag. The copy constructor duplicates both values into a
 * new, independent item. equals matches another LabelItemInfo by name and also returns true when
 * given a String equal to the name.
 */
package com.vivo.favorite.collect.data.bean;

public class LabelItemInfo {
    private String mLabelName = "";
    private boolean isSelected = false;

    public LabelItemInfo(String labelName, boolean selected) {
        this.mLabelName = labelName;
        this.isSelected = selected;
    }

    public LabelItemInfo(LabelItemInfo labelItemInfo) {
        this.mLabelName = labelItemInfo.getLabelName();
        this.isSelected = labelItemInfo.isSelected();
    }

    @Override
    public boolean equals(Object obj) {
        // equals is called on mLabelName itself, so a null name passed to a constructor or setter
        // makes this throw NullPointerException; the selection flag is ignored.
        if ((obj instanceof LabelItemInfo) && mLabelName.equals(((LabelItemInfo) obj).getLabelName())) {
            return true;
        }
        if ((obj instanceof String) && mLabelName.equals(obj)) {
            return true;
        }
        return false;
    }

    public String getLabelName() {
        return mLabelName;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setLabelName(String mLabelName) {
        this.mLabelName = mLabelName;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
