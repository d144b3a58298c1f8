package com.vivo.favorite.persondata.utils;

import android.util.SparseIntArray;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;

/**
 * Maps the credential types of {@link CardInfoType} to the card type names the recognition
 * exchanges (the same names the add-credential list shows, which AiResultPositionBean compares
 * a result's source with) and back.
 */
public final class CardTypeUtils {

    /**
     * Credential type to the string resource of its type name.
     */
    private static final SparseIntArray TYPE_NAMES = new SparseIntArray();

    static {
        TYPE_NAMES.put(CardInfoType.ID_CARD, R.string.add_credential_type_id_card);
        TYPE_NAMES.put(CardInfoType.PASSPORT, R.string.add_credential_type_passport);
        TYPE_NAMES.put(CardInfoType.BANK_CARD, R.string.add_credential_type_bank_card);
        TYPE_NAMES.put(CardInfoType.SOCIAL_SECURITY_CARD, R.string.add_credential_type_social_security_card);
        TYPE_NAMES.put(CardInfoType.TAXATION, R.string.add_credential_type_taxation);
        TYPE_NAMES.put(CardInfoType.PERSON_DRIVE_LICENSE, R.string.add_credential_type_driver_license);
        TYPE_NAMES.put(CardInfoType.CAR_DRIVE_LICENSE, R.string.add_credential_type_driving_license);
        TYPE_NAMES.put(CardInfoType.HK_MACAO_TRAVEL_PERMIT, R.string.add_credential_type_hk_macau_travel_permit);
        TYPE_NAMES.put(CardInfoType.HOUSEHOLD_REGISTRATION_BOOK, R.string.add_credential_type_household_registration_book);
        TYPE_NAMES.put(CardInfoType.DEGREE_CERTIFICATE, R.string.add_credential_type_degree_certificate);
        TYPE_NAMES.put(CardInfoType.GRADUATION_CERTIFICATE, R.string.add_credential_type_graduation_certificate);
    }

    private CardTypeUtils() {
    }

    /**
     * Type name of a credential type; "" for an unknown type such as -1 (recognise any card).
     */
    public static String toTypeName(int cardType) {
        int resId = TYPE_NAMES.get(cardType, 0);
        return resId == 0 ? "" : ResourceUtils.getString2(resId);
    }

    public static String getCardType(int cardType) {
        return toTypeName(cardType);
    }

    public static String getType(int cardType) {
        return toTypeName(cardType);
    }

    public static String getCardTypeName(int cardType) {
        return toTypeName(cardType);
    }

    /**
     * Credential type of a type name; -1 for a null or unknown name.
     */
    public static int getCardTypeId(String typeName) {
        if (typeName == null || typeName.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < TYPE_NAMES.size(); i++) {
            if (typeName.equals(ResourceUtils.getString2(TYPE_NAMES.valueAt(i)))) {
                return TYPE_NAMES.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Credential cards are the 2xx types (ID card to graduation certificate).
     */
    public static boolean isCredentialType(int cardType) {
        return cardType >= CardInfoType.ID_CARD && cardType <= CardInfoType.GRADUATION_CERTIFICATE;
    }

    /**
     * Contact cards are phone, email, resident address and company address.
     */
    public static boolean isContactCardType(int cardType) {
        return cardType >= CardInfoType.PHONE && cardType <= CardInfoType.COMPANY_ADDRESS;
    }
}
