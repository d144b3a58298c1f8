/*
 * Translates autofill match-type strings and visa relation strings into the text that is shown for
 * them. Two static maps are built once, when the class loads. Each map is keyed by the text of a
 * string resource at that moment, and each value is a resource id. The resolve methods look a
 * caller's type string up in these maps, turn any hit back into text through ResourceUtils, and
 * return the input unchanged on a miss. The address map's values are themselves keys of the label
 * map, so a caller can pass the result of resolveAddressLabel to resolveFillMatchLabel for a
 * second lookup.
 */
package com.vivo.favorite.persondata.utils;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;

/**
 * Static lookup helpers with no per-call state; the only state is the two maps, which are filled
 * once and read by every call.
 */
public final class NameUtil {

    /**
     * 自动填充 类型 转中文名
     */
    public static final Map<String, Integer> fillMatchTypeToLabelRes = new HashMap<String, Integer>() {
        {
            // Keys are resolved text, not resource ids, so the map needs AppContext.getInstance()
            // to return a usable context before this class is first touched. The keys use the
            // locale that is active at that moment, and a later locale change does not rebuild
            // them. Each put is a plain HashMap.put, so if two of these resources resolve to the
            // same text, the later put silently replaces the earlier value.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo), R.string.basicInfo);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicName), R.string.base_info_name);
            // Each pinyin variant gets its own key with its own label, separate from the plain
            // name, first name and last name entries around it.
            put(AppContext.getInstance().getString(R.string.person_name_pin_yin_zh), R.string.person_name_pin_yin);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_first_name), R.string.basicInfo_first_name);
            put(AppContext.getInstance().getString(R.string.first_name_pin_yin_zh), R.string.passport_english_firstname_1);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_last_name), R.string.basicInfo_last_name);
            put(AppContext.getInstance().getString(R.string.last_name_pin_yin_zh), R.string.passport_english_lastname_1);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicPhone), R.string.phone_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicEmail), R.string.email);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicBirthday), R.string.base_info_birthday);
            // An age type has no label of its own here and is shown with the birthday label, the
            // same one used for the birthday types.
            put(AppContext.getInstance().getString(R.string.person_age_zh), R.string.base_info_birthday);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicGender), R.string.base_info_gender_name);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicNationality), R.string.base_info_nation);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicCarNumber), R.string.used_license_plate);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicAddress), R.string.basicInfo_address);
            // The whole-address, province, detail, single-city and single-area keys of the home
            // address all fold into one label. Any of them then reads the same in the UI.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicAddress_province), R.string.basicInfo_address);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicAddress_detail), R.string.basicInfo_address);
            // These keys are read through ResourceUtils.getString instead of AppContext; both
            // yield a String key, and lookups only match on the resulting text.
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_city), R.string.basicInfo_address);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_area), R.string.basicInfo_address);
            // The company address keys mirror the home address block above, but they collapse onto
            // the company address label.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress), R.string.basicInfo_companyAddress);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress_province), R.string.basicInfo_companyAddress);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress_detail), R.string.basicInfo_companyAddress);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_city), R.string.basicInfo_companyAddress);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_area), R.string.basicInfo_companyAddress);
            // These generic address keys each keep a distinct label. They are also the values
            // stored in addressFallbackLabelRes, which lets a home or company address type be
            // narrowed to one of these entries and then labelled.
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_address), R.string.fill_match_type_basicInfo_address);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_address_province), R.string.fill_match_type_basicInfo_address_province);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_address_detail), R.string.fill_match_type_basicInfo_address_detail);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_address_single_province), R.string.fill_match_type_basicInfo_address_single_province);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_address_single_city), R.string.fill_match_type_basicInfo_address_single_city);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_address_single_area), R.string.fill_match_type_basicInfo_address_single_area);

            //身份证
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCard), R.string.add_credential_type_id_card);
            // Gender, nationality and birthday below reuse the shared basic-info labels instead of
            // ID-card-specific ones. The same holds in the passport, driver licence, permit,
            // household book and certificate blocks.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCardNumber), R.string.idCard_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCardGender), R.string.base_info_gender_name);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCardNationality), R.string.base_info_nation);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCardBirthday), R.string.base_info_birthday);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCardAddress), R.string.car_license_address);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCardExpireDate), R.string.drive_license_expiredate);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_idCardIssueAuthority), R.string.passport_issuing_authority);
            //护照
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passport), R.string.passport);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportNumber), R.string.passport_NO);
            // The English last-name, first-name and full-name keys map to three separate passport
            // labels.
            put(AppContext.getInstance().getString(R.string.EnglishLastName), R.string.passport_english_lastname);
            put(AppContext.getInstance().getString(R.string.EnglishFirstName), R.string.passport_english_firstname);
            put(AppContext.getInstance().getString(R.string.extract_passport_name_en), R.string.passport_english_name);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportGender), R.string.base_info_gender_name);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportCitizenshipCountry), R.string.passport_nationality);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportPlaceOfBirth), R.string.passport_birthplace);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportIssueDate), R.string.passport_issuance_date);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportIssuePlace), R.string.passport_issuance_place);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportExpireDate), R.string.passport_expiry_date);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportIssueAuthority), R.string.passport_issuing_authority);
            // A passport date of birth reuses the shared birthday label, like the basic-info and
            // ID-card birthday types.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_passportDateOfBirth), R.string.base_info_birthday);

            //银行卡
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_bankCard), R.string.bank_card);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_bankCardNumber), R.string.bank_card_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_bankCardType), R.string.bank_card_type);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_bankCardIssueFrom), R.string.bank_card_issuefrom);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_bankCardBelongTo), R.string.bank_card_belong);
            //社保
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_socialSecurity), R.string.social_security);
            // Name fields on this card and on the driver licence, household book and certificate
            // types all reuse the basic-info name label.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_socialSecurityName), R.string.base_info_name);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_socialSecurityNumber), R.string.social_security_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_socialSecurityCardNumber), R.string.social_security_card_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_socialSecurityBankCardNumber), R.string.social_security_bank_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_socialSecurityDate), R.string.social_security_card_date);
            //纳税
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_payTaxes), R.string.taxation);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_payTaxesNumber), R.string.taxation_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_payTaxesUnit), R.string.taxation_paytaxesunit);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_payTaxesUnitAddress), R.string.taxation_address);
            //驾驶证
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicense), R.string.drive_license);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseNumber), R.string.drive_license_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseFileNO), R.string.drive_license_file_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseName), R.string.base_info_name);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseGender), R.string.base_info_gender_name);
            // The driver licence country and the passport citizenship type share the passport
            // nationality label.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseCountry), R.string.passport_nationality);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseAddress), R.string.car_license_address);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseBirthDate), R.string.base_info_birthday);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseIssueDate), R.string.drive_license_first_issue_date);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseVehicleModel), R.string.drive_license_vehicle_type);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_driverLicenseExpireDate), R.string.drive_license_expiredate);
            //行驶证
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicense), R.string.car_license);
            // The driving licence number is labelled with the same used-license-plate label as the
            // basic car-number type, so both read identically.
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseNumber), R.string.used_license_plate);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseType), R.string.car_license_vehicle_type);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseOwner), R.string.car_license_owner);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseAddress), R.string.car_license_address);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseUseCharacter), R.string.car_license_usage_type);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseModel), R.string.car_license_brand_model);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseVIN), R.string.car_license_vehicle_identification_code);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseEngineNO), R.string.car_license_engine_number);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseRegistrationDate), R.string.car_license_registration_date);
            put(AppContext.getInstance().getString(R.string.auto_fill_match_type_drivingLicenseIssueDate), R.string.car_license_issuance_date);
            //港澳通行证
            put(AppContext.getInstance().getString(R.string.extract_card_hk_macau_travel_permit), R.string.add_credential_type_hk_macau_travel_permit);
            put(AppContext.getInstance().getString(R.string.hongKongMacaoPassTravelPermitNumber), R.string.hk_macao_pass_number);
            put(AppContext.getInstance().getString(R.string.hongKongMacaoPassDateOfBirth), R.string.base_info_birthday);
            put(AppContext.getInstance().getString(R.string.hongKongMacaoPassGender), R.string.base_info_gender_name);
            // The effective and expiry dates of the permit use labels from the driver licence
            // block, and its issuing authority and place come from the passport block.
            put(AppContext.getInstance().getString(R.string.hongKongMacaoPassDateOfEffective), R.string.drive_license_effective_date);
            put(AppContext.getInstance().getString(R.string.hongKongMacaoPassDateOfExpiry), R.string.drive_license_expiry_date);
            put(AppContext.getInstance().getString(R.string.hongKongMacaoPassIssuingAuthority), R.string.passport_issuing_authority);
            put(AppContext.getInstance().getString(R.string.hongKongMacaoPassPlaceOfIssue), R.string.passport_issuance_place);
            //户口本
            put(AppContext.getInstance().getString(R.string.extract_card_household_registration_book), R.string.add_credential_type_household_registration_book);
            // A household book ID number reuses the ID-card number label.
            put(AppContext.getInstance().getString(R.string.householdBookIdNumber), R.string.idCard_number);
            put(AppContext.getInstance().getString(R.string.householdBookName), R.string.base_info_name);
            put(AppContext.getInstance().getString(R.string.householdBookLastNameRelation), R.string.house_hold_book_last_name_relation);
            put(AppContext.getInstance().getString(R.string.householdBookGender), R.string.base_info_gender_name);
            put(AppContext.getInstance().getString(R.string.householdBookMinZu), R.string.base_info_nation);
            put(AppContext.getInstance().getString(R.string.householdBookDateOfBirth), R.string.base_info_birthday);
            put(AppContext.getInstance().getString(R.string.householdBookReligion), R.string.house_hold_book_religion);
            put(AppContext.getInstance().getString(R.string.householdBookHeight), R.string.house_hold_book_height);
            put(AppContext.getInstance().getString(R.string.householdBookBloodType), R.string.house_hold_book_blood_type);
            put(AppContext.getInstance().getString(R.string.householdBookMaritalStatus), R.string.house_hold_book_marital_status);
            put(AppContext.getInstance().getString(R.string.householdBookMilitaryServiceStatus), R.string.house_hold_book_military_service_status);
            put(AppContext.getInstance().getString(R.string.householdBookEducationLevel), R.string.house_hold_book_education_level);
            put(AppContext.getInstance().getString(R.string.householdBookPlaceOfBirth), R.string.house_hold_book_place_of_birth);
            put(AppContext.getInstance().getString(R.string.householdBookNativePlace), R.string.house_hold_book_native_place);
            put(AppContext.getInstance().getString(R.string.householdBookMigrationDetails), R.string.house_hold_book_migration_details);
            //学位证书
            put(AppContext.getInstance().getString(R.string.extract_card_degree_certificate), R.string.add_credential_type_degree_certificate);
            put(AppContext.getInstance().getString(R.string.degreeCertificateName), R.string.base_info_name);
            put(AppContext.getInstance().getString(R.string.degreeCertificateGender), R.string.base_info_gender_name);
            put(AppContext.getInstance().getString(R.string.degreeCertificateGraduationSchool), R.string.degree_certificate_graduation_school);
            put(AppContext.getInstance().getString(R.string.degreeCertificateMajor), R.string.degree_certificate_major);
            put(AppContext.getInstance().getString(R.string.degreeCertificateDegree), R.string.degree_certificate_degree);
            put(AppContext.getInstance().getString(R.string.degreeCertificateCertificateNumber), R.string.degree_certificate_certificate_number);
            //毕业证书
            put(AppContext.getInstance().getString(R.string.extract_card_graduation_certificate), R.string.add_credential_type_graduation_certificate);
            put(AppContext.getInstance().getString(R.string.graduationCertificateName), R.string.base_info_name);
            put(AppContext.getInstance().getString(R.string.graduationCertificateGender), R.string.base_info_gender_name);
            put(AppContext.getInstance().getString(R.string.graduationCertificateEnrollmentDate), R.string.graduation_certificate_enrollment_date);
            put(AppContext.getInstance().getString(R.string.graduationCertificateGraduationDate), R.string.graduation_certificate_graduation_date);
            put(AppContext.getInstance().getString(R.string.graduationCertificateSchoolName), R.string.graduation_certificate_school_name);
            // The graduation certificate number reuses the degree certificate number label, so the
            // two certificates show the same caption for this field.
            put(AppContext.getInstance().getString(R.string.graduationCertificateCertificateNumber), R.string.degree_certificate_certificate_number);
        }
    };

    /**
     * Maps each home address type and each company address type to the generic address type string
     * id at the same level, for example whole to whole, province to province and single city to
     * single city. Home and company therefore collapse onto the same six targets. The values are
     * ids of match-type strings, not display labels.
     */
    private static final Map<String, Integer> addressFallbackLabelRes = new HashMap<String, Integer>() {
        {
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress), R.string.auto_fill_match_type_basicInfo_address);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_province), R.string.auto_fill_match_type_basicInfo_address_province);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_detail), R.string.auto_fill_match_type_basicInfo_address_detail);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_province), R.string.auto_fill_match_type_basicInfo_address_single_province);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_city), R.string.auto_fill_match_type_basicInfo_address_single_city);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicAddress_single_area), R.string.auto_fill_match_type_basicInfo_address_single_area);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress), R.string.auto_fill_match_type_basicInfo_address);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress_province), R.string.auto_fill_match_type_basicInfo_address_province);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicInfo_basicCompanyAddress_detail), R.string.auto_fill_match_type_basicInfo_address_detail);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_province), R.string.auto_fill_match_type_basicInfo_address_single_province);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_city), R.string.auto_fill_match_type_basicInfo_address_single_city);
            put(ResourceUtils.getString(R.string.auto_fill_match_type_basicCompanyAddress_single_area), R.string.auto_fill_match_type_basicInfo_address_single_area);
        }
    };

    /**
     * Looks fillType up in addressFallbackLabelRes. On a hit it returns the generic address type
     * text, and on a miss it returns fillType itself. For example, the company detail type yields
     * the generic detail type text, and an unrelated type such as the bank card number comes back
     * as is. A null fillType is accepted by HashMap.get, misses, and null is returned.
     */
    public static String resolveAddressLabel(String fillType) {
        Integer addressLabelRes = addressFallbackLabelRes.get(fillType);
        // The miss branch returns the very same reference that was passed in, not a copy.
        return addressLabelRes == null ? fillType : ResourceUtils.getString(addressLabelRes);
    }

    /**
     * Same lookup-or-passthrough as resolveAddressLabel, but against fillMatchTypeToLabelRes, and
     * a hit yields display label text. An unknown type comes back unchanged, so callers always get
     * something to show. For example, the generic address-detail type string resolves to the text
     * of fill_match_type_basicInfo_address_detail.
     */
    public static String resolveFillMatchLabel(String fillType) {
        Integer fillMatchLabelRes = fillMatchTypeToLabelRes.get(fillType);
        return fillMatchLabelRes == null ? fillType : ResourceUtils.getString(fillMatchLabelRes);
    }

    /**
     * Expands one visa relation string into the relation data strings it stands for. Matching uses
     * exact String.equals against each resource's current text, so any difference in spacing or
     * case falls through to the passthrough branch. The result is always a new ArrayList that the
     * caller owns and may change. It holds zero, one or two entries.
     */
    public static List<String> splitVisaRelation(String relation) {
        List<String> result = new ArrayList<>();
        // TextUtils.isEmpty covers both null and "" here, so either input yields an empty list
        // rather than a list holding the input.
        if (TextUtils.isEmpty(relation)) {
            return result;
        } else if (ResourceUtils.getString(R.string.visa_relation_father_zh).equals(relation)) {
            result.add(ResourceUtils.getString(R.string.visa_relation_father_data_zh));
        } else if (ResourceUtils.getString(R.string.visa_relation_mother_zh).equals(relation)) {
            result.add(ResourceUtils.getString(R.string.visa_relation_mother_data_zh));
        } else if (ResourceUtils.getString(R.string.visa_relation_mother_father_zh).equals(relation)) {
            // The combined parents value expands to two entries, with the father entry first and
            // then the mother entry. Callers that index the list rely on this order.
            result.add(ResourceUtils.getString(R.string.visa_relation_father_data_zh));
            result.add(ResourceUtils.getString(R.string.visa_relation_mother_data_zh));
        } else if (ResourceUtils.getString(R.string.visa_relation_spouse_zh).equals(relation)
                || ResourceUtils.getString(R.string.visa_relation_fiance_fiancee_zh).equals(relation)) {
            // Spouse and fiance/fiancee are treated the same way: both expand to the husband and
            // wife entries, in that order. No single-sided spouse value is chosen here.
            result.add(ResourceUtils.getString(R.string.visa_relation_husband_data_zh));
            result.add(ResourceUtils.getString(R.string.visa_relation_wife_data_zh));
        } else if (ResourceUtils.getString(R.string.visa_relation_children_zh).equals(relation)) {
            // Children expands to both the son and daughter entries, son first.
            result.add(ResourceUtils.getString(R.string.visa_relation_son_data_zh));
            result.add(ResourceUtils.getString(R.string.visa_relation_daughter_data_zh));
        } else {
            // Any non-empty relation that matches none of the known strings is returned unchanged
            // as the only element, so callers still get a one-item list they can use.
            result.add(relation);
        }
        // In the matched branches every added element is fresh resource text, and only the
        // fallback branch stores the caller's own string.
        return result;
    }
}
