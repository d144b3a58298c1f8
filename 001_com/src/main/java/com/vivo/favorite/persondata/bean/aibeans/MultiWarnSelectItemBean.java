/*
 * Bundles the entries of a multi-person selection dialog with the long count canUserNum, both
 * stored by the constructor exactly as passed.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import java.util.List;

/**
 * 邀请多人对话框类
 */
public class MultiWarnSelectItemBean {
    public List<MultiSelectItemBean> addPersonList;

    public long canUserNum;

    public MultiWarnSelectItemBean(long canUserNum, List<MultiSelectItemBean> addPersonList) {
        this.canUserNum = canUserNum;
        this.addPersonList = addPersonList;
    }
}
