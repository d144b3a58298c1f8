/*
 * Holds one search-filter option as a mutable pair of an integer type and a checked flag, so a
 * filter list can toggle selection in place; toString prints both for logging.
 */
package com.vivo.favorite.fdg.data;

/**
 * 搜索筛选类型实体类
 */
public class ContentFilterTypeBean {

    private boolean isChecked;//是否选中
    private int type;//筛选类型

    public ContentFilterTypeBean(int type, boolean checked) {
        this.type = type;
        this.isChecked = checked;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FilterBean{" +
                "type=" + type +
                ", isChecked=" + isChecked +
                '}';
    }
}
