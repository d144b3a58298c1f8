/*
 * Base class for card types. It supplies shared property key names, a selected-option index, a
 * transient origin flag, and helpers that subclasses use to build import rows and merge values
 * into a property map. Subclasses override getStrCardType, which the row builders stamp onto every
 * row, and getImportItemCardList, which here returns an empty list; the remaining hooks do nothing
 * by default.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.ImportCardBean;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.ui.fragment.credentialdetail.CredentialDetailConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有卡证的顶层父类  提供公共方法
 */
public class BaseCardInfo {
    /**
     * Shared property keys, used both as map keys and as import row property names across card
     * types.
     */
    public static final String END_VALIDITY_PERIOD = "endValidityPeriod";   // 有效期 结束时间
    public static final String START_VALIDITY_PERIOD = "startValidityPeriod";   // 有效期 开始时间
    public static final String BANK_CARD_TYPE = "bankCardType";   // 银行卡类型
    public static final String FULL_NAME = "fullName";   // 姓名
    public static final String FULL_NAME_EN = "fullNameEn";   // 英文姓名

    /**
     * Stored as a string index; updateGenderPosition writes -1, 0 or 1.
     */
    protected String selectPosition;             // 选中的选项 id/index

    /**
     * Marked transient, so Java serialization and JSON libraries that honor the modifier skip it,
     * and it is not kept across such a round trip.
     */
    private transient boolean isFromGptKit = false;// 是否来自 GptKit

    public void addInfoToBaseInfoMap(Map<String, String> property_values) {

    }

    /**
     * 获取导入卡片的信息 Bean
     *
     * @param propertyName     属性英文名称
     * @param propertyValue    新值
     * @param editPropertyType 编辑控件类型
     * @param propertyStrName  卡片信息属性string名称
     * @param oldInfo          旧值 字符串
     * @param oldPersonCard    旧值 对象
     * @param cardPosition     卡片的唯一位置标识
     */
    public ImportCardBean getImportCardBeanForInfo(String propertyName, String propertyValue, @CredentialDetailConstants int editPropertyType,
                                                   String propertyStrName, String oldInfo, PersonCard oldPersonCard, int cardPosition) {
        ImportCardBean importCardBean = new ImportCardBean();
        String card_property_name = StringUtil.trimToEmpty(propertyName);
        // Name-like keys (fullName, owner, name) get item type 2 and all others get 1, while the
        // title row uses 0. The key is trimmed first, so " name " also counts.
        if (FULL_NAME.equals(card_property_name) || "owner".equals(card_property_name)
                || "name".equals(card_property_name)) {
            importCardBean.setItemType(2);
        } else {
            importCardBean.setItemType(1);
        }
        importCardBean.setOldPersonCard(oldPersonCard);
        importCardBean.setPropertyName(card_property_name);
        importCardBean.setPropertyStrName(propertyStrName);
        importCardBean.propertyValue.set(propertyValue);
        importCardBean.setCardType(getStrCardType());
        importCardBean.setEditType(editPropertyType);
        // A non-empty old value marks the row as existing and leaves it unselected; with no old
        // value, the new value is preselected. For example, oldInfo "A" gives exists true and
        // selected false.
        importCardBean.isExistValue.set(StringUtil.isNotEmpty(oldInfo));
        importCardBean.isSelected.set(StringUtil.isEmpty(oldInfo));
        importCardBean.setPositionUnique(cardPosition);
        return importCardBean;
    }

    /**
     * 获取导入卡片的标题 Bean
     *
     * @param oldPersonCard 旧值 对象
     */
    public ImportCardBean getImportCardBeanForTitle(PersonCard oldPersonCard) {
        ImportCardBean importCardBean = new ImportCardBean();
        importCardBean.setItemType(0);
        importCardBean.setCardType(getStrCardType());
        importCardBean.setOldPersonCard(oldPersonCard);
        return importCardBean;
    }

    /**
     * 获取该类型卡片所有属性的导入详情列表
     *
     * @param oldCardDataList 现有的旧卡集合
     * @param cardPosition    该卡片在类型卡集合中的唯一位置标识
     */
    public List<ImportCardBean> getImportItemCardList(List<PersonCard> oldCardDataList, int cardPosition) {
        return new ArrayList<>();
    }

    public String getSelectPosition() {
        return selectPosition;
    }

    /**
     * 获取卡证字符串类型
     *
     * @return 如：身份证、卡证等
     */
    public String getStrCardType() {
        return "";
    }

    public boolean isFromGptKit() {
        return isFromGptKit;
    }

    /**
     * 添加信息到Map中，键值对的值唯一，不重复
     */
    public void putInfoToMap(Map<String, String> property_values, String key, String value) {
        if (property_values == null) {
            property_values = new HashMap<>();
        }
        key = StringUtil.trimToEmpty(key);
        value = StringUtil.trimToEmpty(value);
        // Keys or values that are blank after trimming are dropped, so putting "  " changes
        // nothing.
        if (StringUtil.isEmpty(key)) {
            return;
        }
        if (StringUtil.isEmpty(value)) {
            return;
        }
        // The first non-empty value wins: with fullName already "A", putting "B" keeps "A", but an
        // existing empty value is replaced.
        if (property_values.containsKey(key)) {
            if (StringUtil.isEmpty(property_values.get(key))) {
                property_values.put(key, value);
            }
        } else {
            property_values.put(key, value);
        }
    }

    public void setFromGptKit(boolean fromGptKit) {
        isFromGptKit = fromGptKit;
    }

    public void setSelectPosition(String selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * 更新性别选项
     *
     * @param value 性别名称
     */
    public void updateGenderPosition(String value) {
        // Defaults to -1 when the value is empty or matches neither gender string; the value is
        // trimmed before each comparison.
        String selectPosition = "-1";
        if (StringUtil.isNotEmpty(value)) {
            if (StringUtil.trimToEmpty(value).equals(ResourceUtils.getString(R.string.select_gender_man))) {
                selectPosition = "0";
            }
            if (StringUtil.trimToEmpty(value).equals(ResourceUtils.getString(R.string.select_gender_feman))) {
                selectPosition = "1";
            }
        }
        setSelectPosition(selectPosition);// 更新性别的选项
    }

    /**
     * 更新属性的选择值
     */
    public void updateItemSelectPosition() {
    }

    /**
     * 一次性同步多个属性
     *
     * @param property_values Map<属性英文命名, 值>
     */
    public void updateProperty(Map<String, String> property_values) {

    }
}
