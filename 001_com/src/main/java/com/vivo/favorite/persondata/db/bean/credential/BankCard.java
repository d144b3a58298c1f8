/*
 * Bank card variant of the card hierarchy, holding a card number, issuing branch, bank name and an
 * int card type. It turns these fields into AIE slots, autofill values, a list of codes for the
 * non-empty properties, and import rows that pair each new value with the value from a matching
 * stored card. The card type moves between its int form and localized names both ways, and both
 * directions use the same bank_debit_card and bank_credit_card strings.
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
import java.util.Objects;

/**
 * Describe: 银行卡
 */
public class BankCard extends BaseCardInfo implements ICardInfo {

    /**
     * Allowed values for cardType; constants declared in an annotation type are implicitly public
     * static final, so they are used as plain ints.
     */
    public @interface BankCardType {
        /**
         * 未选择
         */
        int NONE = 0;
        /**
         * 储蓄卡
         */
        int DEBIT = 1;
        /**
         * 信用卡
         */
        int CREDIT = 2;
    }

    private String bankName;
    private String cardNumber;// 卡号
    private String openAccountBank; // 开户行
    /**
     * Holds one of the BankCardType values; NONE means unset, and any other int behaves like NONE
     * below because only DEBIT and CREDIT are ever tested.
     */
    @BankCardType
    private int cardType; // 卡类型 如 借记卡、信用卡等，非必填

    /**
     * 判断银行卡的属性是否有值，返回非空属性值的枚举
     */
    public List<Integer> checkBankCardProperties() {

        // Codes are appended in a fixed order: number, type, branch, bank name. With only the card
        // number and bank name set the result is [20301, 20304]; with nothing set it is empty.
        ArrayList<Integer> propertyStates = new ArrayList<>();

        if (StringUtil.isNotEmpty(cardNumber)) {
            propertyStates.add(20301);
        }
        if (cardType != BankCardType.NONE) {
            propertyStates.add(20302);
        }
        if (StringUtil.isNotEmpty(openAccountBank)) {
            propertyStates.add(20303);
        }
        if (StringUtil.isNotEmpty(bankName)) {
            propertyStates.add(20304);
        }

        return propertyStates;
    }

    @Override
    public List<AieSlotBean> getAieSlotList() {
        List<AieSlotBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(cardNumber)) {
            list.add(new AieSlotBean("cardNumber",
                    ResourceUtils.getString(R.string.bankCardNumber),
                    "String", cardNumber));
        }
        // The type slot carries the localized label, not the int; NONE adds no slot.
        if (cardType == BankCardType.DEBIT) {
            list.add(new AieSlotBean("cardType", ResourceUtils.getString(R.string.bankCardType),
                    "String",
                    ResourceUtils.getString(R.string.bankDebitCard)));
        } else if (cardType == BankCardType.CREDIT) {
            list.add(new AieSlotBean("cardType", ResourceUtils.getString(R.string.bankCardType),
                    "String",
                    ResourceUtils.getString(R.string.bankCreditCard)));
        }
        if (!TextUtils.isEmpty(openAccountBank)) {
            list.add(new AieSlotBean("openAccountBank", ResourceUtils.getString(R.string.issuingBank),
                    "String", openAccountBank));
        }
        if (!TextUtils.isEmpty(bankName)) {
            list.add(new AieSlotBean("bankName", ResourceUtils.getString(R.string.bankName),
                    "String", bankName));
        }
        return list;
    }

    /**
     * Returns an empty string for NONE, which the import rows treat as having no old value.
     */
    public String getBankCarName() {
        if (cardType == BankCardType.DEBIT) {
            return ResourceUtils.getString(R.string.bank_debit_card);
        } else if (cardType == BankCardType.CREDIT) {
            return ResourceUtils.getString(R.string.bank_credit_card);
        }
        return "";
    }

    public static String[] getBankCarNameList() {
        return new String[]{ResourceUtils.getString(R.string.bank_debit_card), ResourceUtils.getString(R.string.bank_credit_card)};
    }

    /**
     * Null, empty or unknown names give NONE. Debit is tested last, so it wins if both resource
     * strings were equal.
     */
    public static int getBankCarTypeFromName(String typeName) {
        int type = BankCardType.NONE;
        if (StringUtil.isNotEmpty(typeName)) {
            if (typeName.equals(ResourceUtils.getString(R.string.bank_credit_card))) {
                type = BankCardType.CREDIT;
            }
            if (typeName.equals(ResourceUtils.getString(R.string.bank_debit_card))) {
                type = BankCardType.DEBIT;
            }
        }
        return type;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCardType() {
        return cardType;
    }

    @Override
    public String getClickSelectValue(String propertyName) {
        // Always returns an empty string, whatever the property name.
        return "";
    }

    @Override
    public List<ImportCardBean> getImportItemCardList(List<PersonCard> oldCardDataList, int cardPosition) {

        BankCard personOldBankCard = null;
        PersonCard oldPersonCard = null;
        if (CollectionUtils.isCollectionNotEmpty(oldCardDataList)) {
            // The loop does not stop at the first hit, so when several stored cards share this
            // card number, the last one wins.
            for (PersonCard personCard : oldCardDataList) {
                if (personCard != null && !StringUtil.isEmpty(personCard.getCardInfoJson())) {
                    BankCard bankCard = JsonUtils2.fromJson(personCard.getCardInfoJson(), BankCard.class);
                    // Matching is by card number only; if this card's number is null, equals fails
                    // and no old card is found.
                    if (bankCard != null && StringUtil.isNotEmpty(bankCard.getCardNumber())
                            && bankCard.getCardNumber().equals(cardNumber)) {
                        personOldBankCard = bankCard;
                        oldPersonCard = personCard;
                    }
                }
            }
        }
        // Without a match, an empty BankCard supplies null or empty old values, so every row below
        // is marked as having no old value and starts selected.
        if (personOldBankCard == null) {
            personOldBankCard = new BankCard();
        }
        List<ImportCardBean> importCardBeanList = new ArrayList<>();
        // Rows come title first, then number, type, branch and bank name with edit types 17 to 20;
        // oldPersonCard stays null when nothing matched.
        importCardBeanList.add(getImportCardBeanForTitle(oldPersonCard));
        importCardBeanList.add(getImportCardBeanForInfo("cardNumber", this.getCardNumber(), 17,
                ResourceUtils.getString(R.string.bank_card_number), personOldBankCard.getCardNumber(), oldPersonCard, cardPosition));
        // The type row uses the BANK_CARD_TYPE key and the localized name, which updateProperty
        // later parses back into the int.
        importCardBeanList.add(getImportCardBeanForInfo(BankCard.BANK_CARD_TYPE, this.getBankCarName(), 18,
                ResourceUtils.getString(R.string.bank_card_type), personOldBankCard.getBankCarName(), oldPersonCard, cardPosition));
        importCardBeanList.add(getImportCardBeanForInfo("openAccountBank", this.getOpenAccountBank(), 19,
                ResourceUtils.getString(R.string.bank_card_open_bank), personOldBankCard.getOpenAccountBank(), oldPersonCard, cardPosition));
        ImportCardBean importCardBean = getImportCardBeanForInfo("bankName", this.getBankName(), 20,
                ResourceUtils.getString(R.string.bank_card_belong), personOldBankCard.getBankName(), oldPersonCard, cardPosition);
        // Only the bank name row is flagged as the last item of this card.
        importCardBean.setLastItem(true);
        importCardBeanList.add(importCardBean);

        return importCardBeanList;
    }

    public String getOpenAccountBank() {
        return openAccountBank;
    }

    @Override
    public String getStrCardType() {
        return ResourceUtils.getString(R.string.card_type_bank);
    }

    @Override
    public String getValueByAIKey(String aieKey) {
        // Each branch compares against a resource string; a branch whose value is missing falls
        // through to the empty string at the end.
        if (aieKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_bankCardNumber))) {
            if (!TextUtils.isEmpty(this.getCardNumber())) {
                // Joins the number and branch with a dash; a missing branch becomes empty, so
                // number 123 with no branch gives 123-.
                return this.getCardNumber() + '-' + StringUtil.trimToEmpty(this.getOpenAccountBank());
            }
        } else if (aieKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_bankCardType))) {
            if (this.cardType == BankCardType.DEBIT) {
                return ResourceUtils.getString(R.string.bankDebitCard);
            } else if (this.cardType == BankCardType.CREDIT) {
                return ResourceUtils.getString(R.string.bankCreditCard);
            }
        } else if (aieKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_bankCardIssueFrom))) {
            return this.getOpenAccountBank();
        } else if (aieKey.equals(ResourceUtils.getString(R.string.auto_fill_match_type_bankCardBelongTo))) {
            return this.getBankName();
        }
        return "";
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setOpenAccountBank(String openAccountBank) {
        this.openAccountBank = openAccountBank;
    }

    @Override
    public void updateProperty(Map<String, String> property_values) {
        if (property_values == null) {
            return;
        }

        // Only the card type is read from the map and other keys are ignored; a value matching
        // neither name leaves cardType unchanged.
        String bankCardType = property_values.get(BankCard.BANK_CARD_TYPE);
        if (StringUtil.isNotEmpty(bankCardType)) {
            if (Objects.equals(bankCardType, ResourceUtils.getString(R.string.bank_debit_card))) {
                this.cardType = BankCardType.DEBIT;
            }
            if (Objects.equals(bankCardType, ResourceUtils.getString(R.string.bank_credit_card))) {
                this.cardType = BankCardType.CREDIT;
            }
        }
    }
}
