/*
 * Holds one social security card record (holder name, security ID number, card number, linked bank
 * card number and issue date) and feeds it to the autofill, slot and import flows defined by
 * BaseCardInfo and ICardInfo. Autofill looks up a single field by a localized resource-string key.
 * The slot list exports the non-empty fields with display labels. The import list pairs each field
 * of this card with the matching field of a card parsed from stored JSON, so the two are shown row
 * by row. A separate check returns numeric codes for fields that StringUtil rejects.
 */
package com.vivo.favorite.persondata.db.bean.credential;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.ImportCardBean;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.aie.AieSlotBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SocialSecurityCard extends BaseCardInfo implements ICardInfo {

    //姓名
    private String name;
    //社会保障号码
    private String socialSecurityIDNumber;
    //社会保障卡号
    private String socialSecurityNumber;
    //社保银行卡卡号
    private String socialSecurityBankNumber;
    //发卡日期
    private String cardIssueDate;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSocialSecurityIDNumber() {
        return socialSecurityIDNumber;
    }

    public void setSocialSecurityIDNumber(String socialSecurityIDNumber) {
        this.socialSecurityIDNumber = socialSecurityIDNumber;
    }

    public String getSocialSecurityNumber() {
        return socialSecurityNumber;
    }

    public void setSocialSecurityNumber(String socialSecurityNumber) {
        this.socialSecurityNumber = socialSecurityNumber;
    }

    public String getSocialSecurityBankNumber() {
        return socialSecurityBankNumber;
    }

    public void setSocialSecurityBankNumber(String socialSecurityBankNumber) {
        this.socialSecurityBankNumber = socialSecurityBankNumber;
    }

    public String getCardIssueDate() {
        return cardIssueDate;
    }

    public void setCardIssueDate(String cardIssueDate) {
        this.cardIssueDate = cardIssueDate;
    }

    /**
     * Compares the key against localized resource strings, so matching depends on the current
     * string values rather than on constants; a null key throws NullPointerException because
     * key.equals is called on it first.
     */
    @Override
    public String getValueByAIKey(String key) {
        if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicName))) {
            return  name;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_socialSecurityNumber))) {
            return  socialSecurityIDNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_socialSecurityCardNumber))) {
            return  socialSecurityNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_socialSecurityBankCardNumber))) {
            return  socialSecurityBankNumber;
        } else if (key.equals(ResourceUtils.getString(R.string.auto_fill_match_type_socialSecurityDate))) {
            return  cardIssueDate;
        }
        // A key that matches none of the five strings yields an empty string, while a matched
        // field that was never set yields null.
        return "";
    }

    /**
     * Click selection has no values for this card: every key gives an empty string.
     */
    @Override
    public String getClickSelectValue(String aiKey) {
        return "";
    }

    @Override
    public String getStrCardType() {
        return ResourceUtils.getString(R.string.card_type_socialSecurity);
    }

    /**
     * Builds one slot per field in a fixed order and skips fields that TextUtils.isEmpty reports
     * as null or empty; a card with only name and issue date set yields two slots, name then
     * cardIssueDate. The arguments are the field key, its localized label, the declared type
     * (always String here) and the value.
     */
    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(name))
            list.add(new AieSlotBean("name", ResourceUtils.getString(R.string.personalName), "String", name));
        if (!TextUtils.isEmpty(socialSecurityIDNumber))
            list.add(new AieSlotBean("socialSecurityIDNumber", ResourceUtils.getString(R.string.socialSecurityIdNumber), "String", socialSecurityIDNumber));
        if (!TextUtils.isEmpty(socialSecurityNumber))
            list.add(new AieSlotBean("socialSecurityNumber", ResourceUtils.getString(R.string.socialSecurityNumber), "String", socialSecurityNumber));
        if (!TextUtils.isEmpty(socialSecurityBankNumber))
            list.add(new AieSlotBean("socialSecurityBankNumber", ResourceUtils.getString(R.string.socialBankCardNumber), "String", socialSecurityBankNumber));
        if (!TextUtils.isEmpty(cardIssueDate))
            list.add(new AieSlotBean("cardIssueDate", ResourceUtils.getString(R.string.socialIssuanceDate), "String", cardIssueDate));

        return list;
    }

    /**
     * Contributes only the holder's name to the shared base-info map, under KEY_PERSON_NAME_CN,
     * after passing it through StringUtil.toSafeString; the other fields are not copied.
     */
    @Override
    public void addInfoToBaseInfoMap(Map<String, String> baseInfoMap) {
        putInfoToMap(baseInfoMap, "KEY_PERSON_NAME_CN", StringUtil.toSafeString(name));
    }

    /**
     * Always produces six rows in order: a title row, then name, security ID number, card number,
     * bank card number and issue date. Each row gets the field key, this card's value, a fixed
     * number (1, 21, 22, 23, 24), a localized label, the comparable value from the stored card and
     * the feature argument passed in.
     */
    @Override
    public List<ImportCardBean> getImportItemCardList(
            List<PersonCard> htmlCardList, int feature) {
        PersonCard dbCard = null;
        SocialSecurityCard htmlCard =
                null;
        // Only the first element of the list is used; its card JSON is parsed back into a
        // SocialSecurityCard to supply the comparison values.
        if (CollectionUtils.isCollectionNotEmpty(htmlCardList)) {
            dbCard = htmlCardList.get(0);
            htmlCard = JsonUtils2.fromJson(dbCard.getCardInfoJson(), SocialSecurityCard.class);
        }

        // An empty list or a parse that yields null falls back to a blank card, so the getters
        // below return null instead of throwing; dbCard stays null in the empty-list case and is
        // passed on as null.
        if (htmlCard == null) {
            htmlCard = new SocialSecurityCard();
        }

        List<ImportCardBean> cardList = new ArrayList<>();
        cardList.add(getImportCardBeanForTitle(dbCard));

        // 姓名
        cardList.add(getImportCardBeanForInfo(
                "name", name, 1,
                ResourceUtils.getString(R.string.base_info_name),
                htmlCard.getName(), dbCard, feature));


        // 社会保障号码
        cardList.add(getImportCardBeanForInfo(
                "socialSecurityIDNumber", socialSecurityIDNumber, 21,
                ResourceUtils.getString(R.string.social_security_number),
                htmlCard.getSocialSecurityIDNumber(), dbCard, feature));


        // 社保卡号
        cardList.add(getImportCardBeanForInfo(
                "socialSecurityNumber", socialSecurityNumber, 22,
                ResourceUtils.getString(R.string.social_security_card_number),
                htmlCard.getSocialSecurityNumber(), dbCard, feature));

        // 社保银行卡卡号
        cardList.add(getImportCardBeanForInfo(
                "socialSecurityBankNumber", socialSecurityBankNumber,
                23,
                ResourceUtils.getString(R.string.social_security_bank_number),
                htmlCard.getSocialSecurityBankNumber(), dbCard, feature));

        // 发卡日期
        ImportCardBean cardBean = getImportCardBeanForInfo(
                "cardIssueDate", cardIssueDate,
                24,
                ResourceUtils.getString(R.string.social_security_card_date),
                htmlCard.getCardIssueDate(), dbCard, feature);
        // Only the issue-date row is flagged as the last item, which is why it is held in a local
        // before being added.
        cardBean.setLastItem(true);
        cardList.add(cardBean);

        return cardList;
    }

    /**
     * Collects one code per field that StringUtil.isInvalid rejects, in field order; a card whose
     * name and issue date fail gives [20401, 20405], and a card with no failing field gives an
     * empty list.
     */
    public List<Integer> checkSocialSecurityCardProperties(){
        List<Integer> invalidProperties = new ArrayList<>();

        if(StringUtil.isInvalid(name)) {
            invalidProperties.add(20401);
        }
        if(StringUtil.isInvalid(socialSecurityIDNumber)){
            invalidProperties.add(20402);
        }
        if(StringUtil.isInvalid(socialSecurityNumber)){
            invalidProperties.add(20403);
        }
        if(StringUtil.isInvalid(socialSecurityBankNumber)){
            invalidProperties.add(20404);
        }
        if(StringUtil.isInvalid(cardIssueDate)){
            invalidProperties.add(20405);
        }

        return invalidProperties;
    }


}
