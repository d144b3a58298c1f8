/*
 * Represents one person row in the import list, grouping that person's ImportCardBean rows.
 * Observable holders carry the name, an existing-info flag starting false, the count of selected
 * details starting at 0, and a selection status (none, part or all) starting at all. Plain fields
 * keep the open state, the total card count and the stored Person when one already exists.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.vivo.favorite.persondata.db.bean.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入时展示的人物列表项
 */
public class ImportPersonBean {
    /**
     * Used only as a holder of selection-status constants; it does not restrict the ints stored in
     * selectedStatus.
     */
    public @interface ImportPersonStatusType {
        int SELECT_TYPE_NONE = 0;
        int SELECT_TYPE_PART = 1;
        int SELECT_TYPE_ALL = 2;
    }

    /**
     * 人物的姓名
     */
    public CustomObservableString personName = new CustomObservableString("");

    /**
     * 本地是否有相同属性可以修改
     */
    public CustomObservableBoolean isExistInfo = new CustomObservableBoolean(false);

    /**
     * 是否是有详情，处于打开状态
     */
    public boolean isOpenList;

    /**
     * 被勾选的详情数量
     */
    public CustomObservableInt selectedNum = new CustomObservableInt(0);

    /**
     * 选中状态
     */
    public CustomObservableInt selectedStatus = new CustomObservableInt(ImportPersonStatusType.SELECT_TYPE_ALL);

    /**
     * 传入所有的详情列表信息
     */
    private List<ImportCardBean> cardList;

    /**
     * 该用户卡信息总数
     */
    private int totalNum;

    /**
     * 如果原来有该族人，则是该族人的对象
     */
    private Person oldPerson;

    public List<ImportCardBean> getCardList() {
        // A null list yields a new empty ArrayList on every call, so items added to that result
        // are not kept; setCardList must be called to attach a list.
        if (cardList == null) {
            return new ArrayList<>();
        }
        return cardList;
    }

    public Person getOldPerson() {
        return oldPerson;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCardList(List<ImportCardBean> cardList) {
        this.cardList = cardList;
    }

    public void setOldPerson(Person oldPerson) {
        this.oldPerson = oldPerson;
    }

    /**
     * Set separately and not derived from the card list's size, so the two can differ.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
