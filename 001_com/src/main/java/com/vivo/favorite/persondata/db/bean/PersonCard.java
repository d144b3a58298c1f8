/*
 * Holds one stored card of a person: its type code, owner id, two image paths and the card details
 * as JSON text, and carries these across Android parcels. The JSON is parsed on demand into a
 * typed details object. getAieCardInfoBean picks that object's class by type code and turns it
 * into an AieCardInfoBean with a localized type name, slot list and image lists. The image getters
 * fall back to a same-named file under the cache directory when the stored path no longer exists.
 * getInfoObject, setInfoObject and getAieCardInfoBean all share one cached details object.
 */
package com.vivo.favorite.persondata.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.aie.AieCardInfoBean;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.DegreeCertificate;
import com.vivo.favorite.persondata.db.bean.credential.GraduationCertificate;
import com.vivo.favorite.persondata.db.bean.credential.HKMacaoTravelPermit;
import com.vivo.favorite.persondata.db.bean.credential.HouseholdBook;
import com.vivo.favorite.persondata.db.bean.credential.ICardInfo;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.db.bean.credential.PersonDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.SocialSecurityCard;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;

import java.io.File;
import java.util.Collections;

import cachedir.CacheDirProvider;

/**
 * 类描述：卡片基本信息
 *
 */

public class PersonCard implements Parcelable {

    private String id;

    // 卡片信息类型
    @CardInfoType
    private int cardInfoType;

    // 个人档案的id
    private String personId;

    // 卡片各类个人信息
    private String cardInfoJson;

    // 卡片正面图片
    private String imageFirst;

    // 卡片反面图片
    private String imageTwo;

    private static final String TAG = "PersonCard";

    /**
     * Parsed form of cardInfoJson, filled on the first getInfoObject call or by setInfoObject; it
     * is transient and not written to the parcel, so an unparcelled card parses its JSON again
     * when asked.
     */
    private transient ICardInfo cardInfoObject;

    /**
     * Argument order differs from the field order: both image paths come before cardInfoJson.
     */
    public PersonCard(String id, int cardInfoType, String personId, String imageFirst, String imageTwo, String cardInfoJson) {
        this.id = id;
        this.cardInfoType = cardInfoType;
        this.personId = personId;
        this.imageFirst = imageFirst;
        this.imageTwo = imageTwo;
        this.cardInfoJson = cardInfoJson;
    }

    public PersonCard() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, type, personId, JSON, front
     * image, back image); changing one side without the other shifts every later value.
     */
    protected PersonCard(Parcel in) {
        id = in.readString();
        cardInfoType = in.readInt();
        personId = in.readString();
        cardInfoJson = in.readString();
        imageFirst = in.readString();
        imageTwo = in.readString();
    }

    public static final Creator<PersonCard> CREATOR = new Creator<PersonCard>() {
        @Override
        public PersonCard createFromParcel(Parcel in) {
            return new PersonCard(in);
        }

        @Override
        public PersonCard[] newArray(int size) {
            return new PersonCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds the bean for this card, always with the id. A front or back URI list of one element
     * is added only when that path is non-empty. The localized type name and slot list are added
     * only if the JSON parses to a details object, so an unknown type code leaves just the id and
     * images. Example: type PASSPORT with valid JSON gives the passport name string and Passport's
     * slot list. It uses the raw image fields, not the cache-directory fallback of the getters.
     */
    public AieCardInfoBean getAieCardInfoBean() {
        String cardName = "";
        ICardInfo cardInfo = null;
        AieCardInfoBean cardInfoBean = new AieCardInfoBean();
        cardInfoBean.setCardId(id);
        if (imageFirst != null && !imageFirst.isEmpty()) {
            cardInfoBean.setFrontUriList(Collections.singletonList(imageFirst));
        }
        if (imageTwo != null && !imageTwo.isEmpty()){
            cardInfoBean.setBackUriList(Collections.singletonList(imageTwo));
        }
        // Each case pairs a type code with its name resource and the class the JSON is parsed
        // into; because getInfoObject caches, an object parsed or set earlier is returned here
        // whatever class the case passes.
        switch (cardInfoType) {
            case CardInfoType.ID_CARD: // 身份证
                cardName = ResourceUtils.getString(R.string.card_type_idPerson);
                cardInfo = getInfoObject(IDCard.class);
                break;
            case CardInfoType.PASSPORT: // 护照
                cardName = ResourceUtils.getString(R.string.card_type_passport);
                cardInfo = getInfoObject(Passport.class);
                break;
            case CardInfoType.BANK_CARD: // 银行卡
                cardName = ResourceUtils.getString(R.string.card_type_bank);
                cardInfo = getInfoObject(BankCard.class);
                break;
            case CardInfoType.SOCIAL_SECURITY_CARD: // 社保卡
                cardName = ResourceUtils.getString(R.string.card_type_socialSecurity);
                cardInfo = getInfoObject(SocialSecurityCard.class);
                break;
            case CardInfoType.TAXATION: //税卡
                cardName = ResourceUtils.getString(R.string.card_type_taxation);
                cardInfo = getInfoObject(Taxation.class);
                break;
            case CardInfoType.PERSON_DRIVE_LICENSE: // 驾驶证
                cardName = ResourceUtils.getString(R.string.card_type_driverLicense);
                cardInfo = getInfoObject(PersonDriveLicense.class);
                break;
            case CardInfoType.CAR_DRIVE_LICENSE: //行驶证(车本）
                cardName = ResourceUtils.getString(R.string.card_type_carDriveLicense);
                cardInfo = getInfoObject(CarDriveLicense.class);
                break;
            case CardInfoType.HK_MACAO_TRAVEL_PERMIT: //港澳通行证
                cardName = ResourceUtils.getString(R.string.extract_card_hk_macau_travel_permit);
                cardInfo = getInfoObject(HKMacaoTravelPermit.class);
                break;
            case CardInfoType.HOUSEHOLD_REGISTRATION_BOOK: // 户口本
                cardName = ResourceUtils.getString(R.string.extract_card_household_register);
                cardInfo = getInfoObject(HouseholdBook.class);
                break;
            case CardInfoType.DEGREE_CERTIFICATE: //学位证
                cardName = ResourceUtils.getString(R.string.extract_card_degree_certificate);
                cardInfo = getInfoObject(DegreeCertificate.class);
                break;
            case CardInfoType.GRADUATION_CERTIFICATE: //毕业证
                cardName = ResourceUtils.getString(R.string.extract_card_graduation_certificate);
                cardInfo = getInfoObject(GraduationCertificate.class);
                break;
            default:
                break;
        }
        // Name and slots are set together, so an unknown type or a failed parse leaves both unset.
        if (cardInfo != null) {
            cardInfoBean.setCardType(cardName);
            cardInfoBean.setCardSlots(cardInfo.getAieSlotList());
        }
        return cardInfoBean;
    }

    public String getCardInfoJson() {
        return cardInfoJson;
    }

    public int getCardInfoType() {
        return cardInfoType;
    }

    public String getId() {
        return id;
    }

    /**
     * Resolves the front image path: the stored path if that file exists, else the same file name
     * looked up through CacheDirProvider if that file exists, else the stored value unchanged,
     * including null or empty. Example: stored "/old/dir/a.jpg" missing on disk leads to a check
     * of getFilePath("a.jpg"). The field itself is never rewritten.
     */
    public String getImageFirst() {
        LogUtils.logInfo(TAG, "getImageFirst:" + imageFirst);
        if (StringUtil.isNotEmpty(imageFirst)) {
            File file1 = new File(imageFirst);
            if (file1.exists()) {
                return imageFirst;
            }

            String fileName = file1.getName();
            String newPath = CacheDirProvider.getInstance().getFilePath(fileName);
            File file2 = new File(newPath);
            if (file2.exists()) {
                return newPath;
            }
        }

        return imageFirst;
    }

    /**
     * Same lookup as getImageFirst, applied to the back image path.
     */
    public String getImageTwo() {
        LogUtils.logInfo(TAG, "getImageTwo:" + imageTwo);
        if (StringUtil.isNotEmpty(imageTwo)) {
            File file1 = new File(imageTwo);
            if (file1.exists()) {
                return imageTwo;
            }

            String fileName = file1.getName();
            String newPath = CacheDirProvider.getInstance().getFilePath(fileName);
            File file2 = new File(newPath);
            if (file2.exists()) {
                return newPath;
            }
        }

        return imageTwo;
    }

    /**
     * Parses cardInfoJson into the given class once and keeps the result; later calls return the
     * cached object without reparsing, even when a different class is passed. A null parse result
     * is not cached, so parsing is tried again on the next call.
     */
    public ICardInfo getInfoObject(Class<? extends ICardInfo> clazz) {
        if (cardInfoObject == null) {
            cardInfoObject = JsonUtils2.fromJson(getCardInfoJson(), clazz);
        }
        return cardInfoObject;
    }

    /**
     * Copies this card by turning it into JSON text and parsing that back into a new PersonCard.
     */
    public PersonCard getNewPersonCard() {
        String jsonStr = JsonUtils2.toJson(this);
        return JsonUtils2.fromJson(jsonStr, PersonCard.class);
    }

    public String getPersonId() {
        return personId;
    }

    /**
     * Replaces only the JSON text; a details object already cached by getInfoObject or
     * setInfoObject stays in place.
     */
    public void setCardInfoJson(String cardInfoJson) {
        this.cardInfoJson = cardInfoJson;
    }

    public void setCardInfoType(int cardInfoType) {
        this.cardInfoType = cardInfoType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageFirst(String imageFirst) {
        this.imageFirst = imageFirst;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    /**
     * Keeps the cache and the text in step: the object becomes the cached details and its JSON
     * replaces cardInfoJson, which is what writeToParcel sends.
     */
    public void setInfoObject(ICardInfo infoObject) {
        cardInfoObject = infoObject;
        cardInfoJson = JsonUtils2.toJson(infoObject);
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public String toString() {
        return "PersonCard{" +
                ", cardInfoType=" + cardInfoType +
                ", personId='" + personId + '\'' +
                ", imageFirst='" + imageFirst + '\'' +
                ", imageTwo='" + imageTwo + '\'' +
                '}';
    }

    /**
     * Write order here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(cardInfoType);
        dest.writeString(personId);
        dest.writeString(cardInfoJson);
        dest.writeString(imageFirst);
        dest.writeString(imageTwo);
    }
}
