/*
 * Holds one checkbox entry of a multi-select list: an observable selected state starting false, an
 * observable selectable flag starting true, and a display title.
 */
package com.vivo.favorite.persondata.bean.aibeans;

public class MultiSelectItemBean {
    /**
     * 勾选框是否是选中状态
     */
    public CustomObservableBoolean isSelected = new CustomObservableBoolean(false);
    /**
     * 传入的item是否可更改，否则就不能选中，一直为false
     */
    public CustomObservableBoolean isCanSelected = new CustomObservableBoolean(true);
    public String itemTitle;//用户和关系名字 ：（张三-爸爸）


}
