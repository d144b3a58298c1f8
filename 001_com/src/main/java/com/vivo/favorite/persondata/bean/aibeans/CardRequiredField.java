/*
 * Holds the identifying value of a newly recognised card and searches a person's stored cards for
 * one with the same value, returning that stored card's id. The one-argument constructor fills
 * only bankCardNumber and the two-argument one fills cardNumber and name, leaving the other fields
 * as empty strings, so the constructor must match the search method called. Each search parses
 * every stored card's JSON as its target type and compares one field with equals; the first match
 * in list order wins and "" means none. The name field is stored and exposed, but no search here
 * reads it.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.DegreeCertificate;
import com.vivo.favorite.persondata.db.bean.credential.GraduationCertificate;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;

import java.util.List;

/**
 * 各个证件中具备唯一性标识的字段（如：驾驶证中的号码唯一，就是车牌号信息；在学历证书中就是证书编号）
 */
public class CardRequiredField {
    /**
     * 银行卡的号码
     */
    private final String bankCardNumber;
    /**
     * 其他类型证件需要用的第一个唯一确认的字段
     */
    private final String cardNumber;
    /**
     * 其他类型证件需要用的第二个唯一确认的字段
     */
    private final String name;

    /**
     * Bank card form: cardNumber becomes "", so the four non-bank searches skip every card and
     * return "".
     */
    public CardRequiredField(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
        cardNumber = "";
        name = "";
    }

    /**
     * Form for the other card types: bankCardNumber becomes "", so getSameBankCardForId skips
     * every card and returns "" for this instance.
     */
    public CardRequiredField(String cardNumber, String name) {
        this.bankCardNumber = "";
        this.cardNumber = cardNumber;
        this.name = name;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getName() {
        return name;
    }

    /**
     * 相同的银行卡卡号代表下面关联用户的信息有重复的，但是要去解析一遍
     *
     * @param personCardList 该族人上传的所有卡片集合
     */
    public String getSameBankCardForId(List<PersonCard> personCardList) {
        // A null or empty list gives "" without parsing anything.
        if (CollectionUtils.isCollectionEmpty(personCardList)) {
            return "";
        }

        for (PersonCard pc : personCardList) {
            // Null entries and cards without stored JSON are skipped rather than parsed.
            if (null == pc || StringUtil.isEmpty(pc.getCardInfoJson())) {
                continue;
            }
            /*** 获取本族人上传的其中银行卡解析成BankCard类 ***/
            BankCard oldBankCard = JsonUtils2.fromJson(pc.getCardInfoJson(), BankCard.class);
            // The stored card's type is not checked; its JSON is parsed as BankCard and only the
            // number is used. A null parse result, a blank stored number or a blank bankCardNumber
            // skips the card.
            if (null == oldBankCard || !StringUtil.isNotEmpty(oldBankCard.getCardNumber()) || !StringUtil.isNotEmpty(
                    bankCardNumber)) {
                continue;
            }
            /*** 比较银行卡中的号码 ***/
            if (oldBankCard.getCardNumber().equals(bankCardNumber)) {
                // Example: with bankCardNumber "6222" and stored cards A (number "1111") and B
                // (number "6222"), A is passed over and B's id is returned; the comparison is
                // exact, so spacing or case differences do not match.
                return pc.getId();
            }
        }
        // Reached when no card matched, including when every card was skipped.
        return "";
    }

    /**
     * 解析该族人上传的驾驶证中的车牌号，判断是否有与传入的cardNumber相等的
     */
    public String getSameCarDriveLicenseForId(List<PersonCard> personCardList) {
        if (CollectionUtils.isCollectionEmpty(personCardList)) {
            return "";
        }

        for (PersonCard pc : personCardList) {
            if (null == pc || StringUtil.isEmpty(pc.getCardInfoJson())) {
                continue;
            }
            /*** 获取本族人上传的其中驾驶证解析成CarDriveLicense类 ***/
            CarDriveLicense oldCarDriveLicense = JsonUtils2.fromJson(pc.getCardInfoJson(), CarDriveLicense.class);
            // Compares the stored vehicleNumber with cardNumber; a null parse result, a blank
            // vehicleNumber or a blank cardNumber skips the card.
            if (null == oldCarDriveLicense || !StringUtil.isNotEmpty(oldCarDriveLicense.getVehicleNumber()) || !StringUtil.isNotEmpty(
                    cardNumber)) {
                continue;
            }
            /*** 比较驾驶证中的车牌号 ***/
            if (oldCarDriveLicense.getVehicleNumber().equals(cardNumber)) {
                // The first match in list order is returned, so a later card with the same value
                // is never reported.
                return pc.getId();
            }
        }
        return "";
    }

    /**
     * 解析该族人上传的学历证书类型中的卡号，判断是否有与传入的cardNumber相等的
     */
    public String getSameDegreeCertificateForId(List<PersonCard> personCardList) {
        if (CollectionUtils.isCollectionEmpty(personCardList)) {
            return "";
        }

        for (PersonCard pc : personCardList) {
            if (null == pc || StringUtil.isEmpty(pc.getCardInfoJson())) {
                continue;
            }
            /*** 获取本族人上传的其中学历证书解析成DegreeCertificate类 ***/
            DegreeCertificate oldDegreeCertificate = JsonUtils2.fromJson(pc.getCardInfoJson(), DegreeCertificate.class);
            // Same flow as the bank card search, comparing the stored certificateNumber parsed as
            // DegreeCertificate with cardNumber.
            if (null == oldDegreeCertificate || !StringUtil.isNotEmpty(
                    oldDegreeCertificate.getCertificateNumber()) || !StringUtil.isNotEmpty(cardNumber)) {
                continue;
            }
            /*** 比较学历证书中的证书编号 ***/
            if (oldDegreeCertificate.getCertificateNumber().equals(cardNumber)) {
                return pc.getId();
            }
        }
        return "";
    }

    /**
     * 解析该族人上传的毕业证书类型中的卡号，判断是否有与传入的cardNumber相等的
     */
    public String getSameGraduationCertificateForId(List<PersonCard> personCardList) {
        if (CollectionUtils.isCollectionEmpty(personCardList)) {
            return "";
        }

        for (PersonCard pc : personCardList) {
            if (null == pc || StringUtil.isEmpty(pc.getCardInfoJson())) {
                continue;
            }
            /*** 获取本族人上传的其中毕业证书解析成GraduationCertificate类 ***/
            GraduationCertificate oldGraduationCertificate = JsonUtils2.fromJson(pc.getCardInfoJson(),
                    GraduationCertificate.class);
            // Same flow, comparing certificateNumber parsed as GraduationCertificate with
            // cardNumber; the parsed classes differ, so each search type must be called for its
            // own card kind.
            if (null == oldGraduationCertificate || !StringUtil.isNotEmpty(
                    oldGraduationCertificate.getCertificateNumber()) || !StringUtil.isNotEmpty(cardNumber)) {
                continue;
            }
            /*** 比较毕业证书中的证书编号 ***/
            if (oldGraduationCertificate.getCertificateNumber().equals(cardNumber)) {
                return pc.getId();
            }
        }
        return "";
    }

    /**
     * 解析该族人上传的税务登记中的卡号，判断是否有与传入的cardNumber相等的
     */
    public String getSameTaxationForId(List<PersonCard> personCardList) {
        if (CollectionUtils.isCollectionEmpty(personCardList)) {
            return "";
        }

        for (PersonCard pc : personCardList) {
            if (null == pc || StringUtil.isEmpty(pc.getCardInfoJson())) {
                continue;
            }
            /*** 获取本族人上传的其中税务登记解析成Taxation类 ***/
            Taxation oldTaxation = JsonUtils2.fromJson(pc.getCardInfoJson(), Taxation.class);
            // Here cardNumber is compared with the stored taxpayerNumber; blank values on either
            // side skip the card.
            if (null == oldTaxation || !StringUtil.isNotEmpty(oldTaxation.getTaxpayerNumber()) || !StringUtil.isNotEmpty(cardNumber)) {
                continue;
            }
            /*** 比较税务登记中的纳税人识别号 ***/
            if (oldTaxation.getTaxpayerNumber().equals(cardNumber)) {
                return pc.getId();
            }
        }
        return "";
    }

}
