/*
 * Holds the result of analysing a picture. The outer bean pairs an array of image identifiers with
 * one match-value string. The nested MatchValueDataBean has one String field per recognised item,
 * grouped by document kind: identity card, basic personal data, driver and vehicle licences,
 * social security card, graduation and degree certificates, bank card, passport, household
 * register, tax proof and the Hong Kong/Macau travel permit. Every method in both classes is a
 * plain constructor, getter or setter that stores or returns a reference, with no parsing or
 * checks. The outer class never builds or reads a MatchValueDataBean, so any conversion between
 * matchValue and the nested bean happens outside this file.
 */
package com.vivo.favorite.persondata.bean.aibeans;

/**
 * <pre>
 *     Description : Picture information analysis bean
 * </pre>
 */
public class PicDataBean {

    /**
     * Set to "v3" when each instance is created. The constructor leaves it alone, and no method in
     * this class reads or changes it, so it keeps that value for the object's whole life.
     */
    private String version = "v3";
    //All results of collected in the same picture（The name of the same picture can be multiple）
    private String[] imageId;
    //All analysis results
    private String matchValue;

    /**
     * Stores both arguments as given, with no null check and no copying. Passing null for either
     * leaves that field null, and the getters later return it unchanged. The array reference is
     * shared with the caller, so later changes to its elements by the caller show through
     * getImageId.
     */
    public PicDataBean(String[] imageId, String matchValue) {
        this.imageId = imageId;
        this.matchValue = matchValue;
    }

    /**
     * Returns the stored array itself, not a copy. A caller that writes into the returned array
     * changes this bean's state. The result may be null or empty if that is what the constructor
     * or setImageId received.
     */
    public String[] getImageId() {
        return imageId;
    }

    /**
     * Returns the analysis string exactly as stored. Nothing here parses it into a
     * MatchValueDataBean or checks its format, so an empty or null value passes through unchanged.
     */
    public String getMatchValue() {
        return matchValue;
    }

    /**
     * Replaces the array reference outright, dropping the earlier one. The new array stays shared
     * with the caller, as in the constructor.
     */
    public void setImageId(String[] imageId) {
        this.imageId = imageId;
    }

    /**
     * Overwrites the analysis string with no validation. Null is accepted and then returned by
     * getMatchValue.
     */
    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing PicDataBean and can be created
     * on its own with the implicit no-argument constructor. Every field is a String and starts as
     * null, including ages, dates, heights and numbers. A reader must therefore treat null as "not
     * recognised" and parse any numeric or date text itself, because nothing here converts or
     * checks it.
     */
    public static class MatchValueDataBean {
        /*============================================ID筛选======================================================*/
        private String idCardName; //姓名
        /**
         * Identity-card fields follow. Values are kept as raw text, so an identity number with a
         * trailing letter or leading zeros survives intact where a numeric type would not.
         */
        private String idCardNumber;
        private String idCardGender;
        private String idCardEffectiveDate; //有效期开始时间
        private String idCardEndDate; // 有效期结束时间
        /**
         * Held next to idCardEffectiveDate and idCardEndDate as a separate field. Setting one of
         * the three never updates the others, so a caller must fill each one it relies on.
         */
        private String idCardExpireDate;
        private String idCardAddress;
        /**
         * The last name, first name and the full idCardName are independent fields. Nothing joins
         * or splits them, so they can disagree if set from different sources.
         */
        private String idCardLastName;
        private String idCardNationality;
        private String idCardBirthday;
        private String idCardFirstName;
        /**
         * The age is text, not a number. A value such as "30" must be parsed by the reader, and a
         * malformed value is stored as is.
         */
        private String idCardAge;
        private String idCardIssueAuthority; //发施机关

        /*============================================基础数据======================================================*/

        private String basicName;
        /**
         * Basic personal data, the first group that is not tied to one kind of document. Phone and
         * email are plain strings with no format checks, so any text a recogniser produces is kept
         * verbatim.
         */
        private String basicPhone;
        private String basicEmail;

        /**
         * Home address appears in several forms: the whole address, a detail part, a
         * province-level part, and single province, city and area pieces. None is derived from
         * another here, so a caller that changes basicAddress must also update the split fields it
         * uses, or they go stale.
         */
        private String basicAddress;
        private String basicAddressDetail;
        private String basicAddressProvince;
        private String basicAddressSingleProvince;
        private String basicAddressSingleCity;
        private String basicAddressSingleArea;

        /**
         * Company address mirrors the home-address layout one for one. Its single-part field names
         * drop the word Address (basicCompanySingleProvince), which matters when matching keys by
         * name.
         */
        private String basicCompanyAddress;
        private String basicCompanyAddressDetail;
        private String basicCompanyAddressProvince;
        private String basicCompanySingleProvince;
        private String basicCompanySingleCity;
        private String basicCompanySingleArea;

        /**
         * Gender is stored as free text with no fixed set of values. Comparisons must allow for
         * whatever spelling the analysis produced.
         */
        private String basicGender;
        private String basicBirthday;
        private String basicFirstName;
        /**
         * basicNamePinYin is the full romanised name, and basicFirstPinYinName and
         * basicLastPinYinName below hold its parts. The three are set separately and never
         * cross-checked.
         */
        private String basicNamePinYin;
        /**
         * A car plate number kept among the basic data, separate from drivingLicenseNumber in the
         * vehicle-licence group. Setting one does not fill the other.
         */
        private String basicCarNumber;
        private String basicLastName;
        private String basicAge;
        private String basicNationality;

        /**
         * The word order differs from basicNamePinYin (First/Last before PinYin). Code that maps
         * keys to fields by name must use these exact spellings.
         */
        private String basicFirstPinYinName;
        private String basicLastPinYinName;

        /*============================================驾驶证======================================================*/
        private String driverLicenseName;//姓名
        /**
         * Driver-licence fields follow. The holder's gender, number, country, age and birth date
         * repeat information from the identity-card group but are stored separately, so the two
         * groups can hold different values for the same person.
         */
        private String driverLicenseGender;
        private String driverLicenseNumber;
        private String driverLicenseCountry;
        private String driverLicenseAge;
        private String driverLicenseBirthDate;
        /**
         * The driver licence keeps four date fields (issue, effective, end and expire) as
         * unrelated strings. No ordering between them is enforced, so an end date earlier than the
         * issue date is stored without complaint.
         */
        private String driverLicenseIssueDate; //发证日期
        private String driverLicenseEffectiveDate; // 有效期起始日
        private String driverLicenseEndDate; // 有效期截止日
        private String driverLicenseAddress;
        private String driverLicenseVehicleModel;//准驾车型
        /**
         * Kept apart from driverLicenseEndDate. A reader looking for the licence's validity limit
         * must decide which of the two to trust, since this class fills neither from the other.
         */
        private String driverLicenseExpireDate;
        private String driverLicenseFileNO; //档案编号

        /*============================================行驶证======================================================*/
        private String drivingLicenseOwner;//所有人
        /**
         * Vehicle-licence fields follow. The group name differs from driverLicense above by only
         * one word, so take care to use the right getter when copying values.
         */
        private String drivingLicenseUseCharacter;
        private String drivingLicenseAddress;
        private String drivingLicenseRegistrationDate;//注册日期
        private String drivingLicenseIssueDate; //发证日期
        private String drivingLicenseEngineNO;//发动机号
        private String drivingLicenseVIN;//车辆识别代码(VIN)
        private String drivingLicenseNumber;//号牌号码
        private String drivingLicenseModel;//车辆型号
        private String drivingLicenseType;//车辆品牌

        /*============================================社保卡======================================================*/
        private String socialSecurityName; //姓名
        /**
         * Social-security date, stored as text in whatever form recognition produced. Nothing here
         * checks it.
         */
        private String socialSecurityDate;
        private String socialSecurityCardNumber; //卡号
        /**
         * The bank-card number linked to the social-security card is separate from bankCardNumber
         * in the bank-card group. The two are never synchronised.
         */
        private String socialSecurityBankCardNumber;
        private String socialSecurityNumber; //身份证号

        /*============================================毕业证======================================================*/
        private String graduationName; //姓名
        /**
         * Graduation-certificate fields follow. The enrollment and graduation dates are strings
         * with no check that one comes before the other.
         */
        private String graduationGender;
        private String graduationCertificateNumber; //证书编号
        private String graduationEnrollmentDate; //入学日期
        /**
         * The repeated word in graduationGraduationDate comes from prefixing the group name to the
         * item name. The same pattern gives degreeDegree below, so renaming one breaks any code
         * that maps names by that pattern.
         */
        private String graduationGraduationDate;
        private String graduationSchoolName; //毕业学校

        /*============================================学位证======================================================*/
        private String degreeName;
        /**
         * Degree-certificate fields follow. The school name here and graduationSchoolName are
         * independent, even when both come from the same picture.
         */
        private String degreeGender;
        private String degreeCertificateNumber;
        private String degreeGraduationSchool;
        private String degreeMajor; //专业
        private String degreeDegree; //学历

        /*============================================银行卡======================================================*/
        private String bankCardNumber;
        /**
         * Bank-card fields follow; bankCardNumber sits on the unnumbered line above. All four are
         * plain strings, so a card number keeps any spaces or separators it was recognised with.
         */
        private String bankCardBelongTo; //所属人
        private String bankCardType;
        private String bankCardIssueFrom;

        /*============================================护照======================================================*/
        private String passportCitizenshipCountry; // 签发国别
        private String passportGender; // 性别
        private String passportNumber; // 证件号码
        /**
         * The passport's Chinese name is held three ways: first name, last name and
         * passportChineseName. Nothing keeps them consistent.
         */
        private String passportChineseFirstName;
        private String passportChineseLastName;
        /**
         * The pinyin fields for the passport put the part first and the word Passport in the
         * middle (lastNamePassportPinyin, namePassportPinyin, firstNamePassportPinyin), unlike
         * every other group's prefix style. Their accessors therefore sort apart from the other
         * passport getters.
         */
        private String lastNamePassportPinyin;
        /**
         * Passport age is text, as in the other groups, and is not computed from
         * passportDateOfBirth.
         */
        private String passportAge;
        private String namePassportPinyin;
        private String passportDateOfBirth; // 生日
        /**
         * Issuing authority and issue place are separate strings. Either may be null when the
         * other is set.
         */
        private String passportIssueAuthority;
        private String firstNamePassportPinyin;
        private String passportChineseName;
        private String passportIssueDate; // 签发日期
        private String passportExpireDate; // 有效期限
        private String passportIssuePlace;
        private String passportPlaceOfBirth;//出生地

        /*============================================户口簿======================================================*/
        private String householdName;
        /**
         * Household-register fields follow. This is the largest group and covers relation,
         * education, marital, military and migration details, all as free text.
         */
        private String householdAge;
        private String householdGender;
        /**
         * Holds the relation value for the household entry as one string. Its exact content
         * depends on the producer, and this class does not interpret it.
         */
        private String householdLastNameRelation;
        private String householdIdNumber; // 身份证号
        private String householdEducationLevel;
        private String householdDateOfBirth;
        private String householdMigrationDetails;
        private String householdPlaceOfBirth; // 出生地
        private String householdReligion;//宗教
        private String householdMaritalStatus;
        private String householdBloodType;
        private String householdMinZu;//民族
        private String householdMilitaryServiceStatus;
        private String householdNativePlace; // 籍贯
        /**
         * Height is a string, so any unit or suffix in the recognised text is kept. A reader must
         * strip it before treating the value as a number.
         */
        private String householdHeight;

        /*============================================纳税证明======================================================*/
        private String payTaxesNumber; //个人纳税识别号
        /**
         * Tax-proof fields follow; the taxpayer number on the line above and the unit name and
         * address here are plain strings with no format rules.
         */
        private String payTaxesUnit; //纳税单位
        private String payTaxesUnitAddress; //纳税单位地址

        /*============================================港澳通行证======================================================*/
        private String hKTravelPermitNumber;//通行证号
        /**
         * Travel-permit fields follow. The field names start with lowercase h and uppercase K,
         * while the accessors use getHK and setHK. A field-based serializer keys on the field
         * spelling (hKAge), but JavaBeans introspection maps getHKAge to the property HKAge. Any
         * rename must keep whichever spelling the data source uses.
         */
        private String hKFirstNameEn; //名字(英文)
        private String hKLastNameEn; //姓(英文)
        private String hKAge;
        /**
         * The full name is held in Chinese (hKName) and in English (hKNameEn), with separate parts
         * in each language. None of the four are built from the others.
         */
        private String hKName; //姓名
        private String hKGender; // 性别
        private String hKLastNameCn; //姓(中文)
        private String hKFirstNameCn;//名字(中文)
        /**
         * The effective date and hKDateOfExpiry bound the permit's validity as two unrelated
         * strings. No check ensures the expiry comes after the start.
         */
        private String hKDateOfEffective;
        private String hKIssuingAuthority; //签发机关
        private String hKPlaceOfIssue; //签发地点
        private String hKDateOfExpiry; //有效期限
        private String hKNameEn; //姓名(英文)
        private String hKDateOfBirth; // 出生日期

        /**
         * The accessors below come in alphabetical order by name, not in field order: all getters
         * first, then all setters. Each getter returns the field unchanged, so an item never set
         * yields null.
         */
        public String getBankCardBelongTo() {
            return bankCardBelongTo;
        }

        public String getBankCardIssueFrom() {
            return bankCardIssueFrom;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public String getBankCardType() {
            return bankCardType;
        }

        /**
         * Home-address getters return each stored piece independently. Reading basicAddress tells
         * nothing about whether the single province, city or area fields were ever filled.
         */
        public String getBasicAddress() {
            return basicAddress;
        }

        public String getBasicAddressDetail() {
            return basicAddressDetail;
        }

        public String getBasicAddressProvince() {
            return basicAddressProvince;
        }

        public String getBasicAddressSingleArea() {
            return basicAddressSingleArea;
        }

        public String getBasicAddressSingleCity() {
            return basicAddressSingleCity;
        }

        public String getBasicAddressSingleProvince() {
            return basicAddressSingleProvince;
        }

        public String getBasicAge() {
            return basicAge;
        }

        public String getBasicBirthday() {
            return basicBirthday;
        }

        public String getBasicCarNumber() {
            return basicCarNumber;
        }

        /**
         * Company-address getters mirror the home-address ones, with the same lack of cross-field
         * consistency.
         */
        public String getBasicCompanyAddress() {
            return basicCompanyAddress;
        }

        public String getBasicCompanyAddressDetail() {
            return basicCompanyAddressDetail;
        }

        public String getBasicCompanyAddressProvince() {
            return basicCompanyAddressProvince;
        }

        public String getBasicCompanySingleArea() {
            return basicCompanySingleArea;
        }

        public String getBasicCompanySingleCity() {
            return basicCompanySingleCity;
        }

        public String getBasicCompanySingleProvince() {
            return basicCompanySingleProvince;
        }

        public String getBasicEmail() {
            return basicEmail;
        }

        public String getBasicFirstName() {
            return basicFirstName;
        }

        public String getBasicFirstPinYinName() {
            return basicFirstPinYinName;
        }

        public String getBasicGender() {
            return basicGender;
        }

        public String getBasicLastName() {
            return basicLastName;
        }

        public String getBasicLastPinYinName() {
            return basicLastPinYinName;
        }

        public String getBasicName() {
            return basicName;
        }

        public String getBasicNamePinYin() {
            return basicNamePinYin;
        }

        public String getBasicNationality() {
            return basicNationality;
        }

        public String getBasicPhone() {
            return basicPhone;
        }

        /**
         * Degree getters come before the driver and vehicle licence getters purely by alphabetical
         * order. The groups are not related.
         */
        public String getDegreeCertificateNumber() {
            return degreeCertificateNumber;
        }

        public String getDegreeDegree() {
            return degreeDegree;
        }

        public String getDegreeGender() {
            return degreeGender;
        }

        public String getDegreeGraduationSchool() {
            return degreeGraduationSchool;
        }

        public String getDegreeMajor() {
            return degreeMajor;
        }

        public String getDegreeName() {
            return degreeName;
        }

        /**
         * Driver-licence getters return the holder data stored for this document only, even when
         * identity-card fields hold the same person's data.
         */
        public String getDriverLicenseAddress() {
            return driverLicenseAddress;
        }

        public String getDriverLicenseAge() {
            return driverLicenseAge;
        }

        public String getDriverLicenseBirthDate() {
            return driverLicenseBirthDate;
        }

        public String getDriverLicenseCountry() {
            return driverLicenseCountry;
        }

        public String getDriverLicenseEffectiveDate() {
            return driverLicenseEffectiveDate;
        }

        public String getDriverLicenseEndDate() {
            return driverLicenseEndDate;
        }

        public String getDriverLicenseExpireDate() {
            return driverLicenseExpireDate;
        }

        public String getDriverLicenseFileNO() {
            return driverLicenseFileNO;
        }

        public String getDriverLicenseGender() {
            return driverLicenseGender;
        }

        public String getDriverLicenseIssueDate() {
            return driverLicenseIssueDate;
        }

        public String getDriverLicenseName() {
            return driverLicenseName;
        }

        public String getDriverLicenseNumber() {
            return driverLicenseNumber;
        }

        public String getDriverLicenseVehicleModel() {
            return driverLicenseVehicleModel;
        }

        /**
         * Vehicle-licence getters. Values such as the VIN and engine number are returned exactly
         * as stored, including any spaces or mixed case.
         */
        public String getDrivingLicenseAddress() {
            return drivingLicenseAddress;
        }

        public String getDrivingLicenseEngineNO() {
            return drivingLicenseEngineNO;
        }

        public String getDrivingLicenseIssueDate() {
            return drivingLicenseIssueDate;
        }

        public String getDrivingLicenseModel() {
            return drivingLicenseModel;
        }

        public String getDrivingLicenseNumber() {
            return drivingLicenseNumber;
        }

        public String getDrivingLicenseOwner() {
            return drivingLicenseOwner;
        }

        public String getDrivingLicenseRegistrationDate() {
            return drivingLicenseRegistrationDate;
        }

        public String getDrivingLicenseType() {
            return drivingLicenseType;
        }

        public String getDrivingLicenseUseCharacter() {
            return drivingLicenseUseCharacter;
        }

        public String getDrivingLicenseVIN() {
            return drivingLicenseVIN;
        }

        /**
         * This passport accessor sorts under F because of its field name, so it appears away from
         * the other passport getters.
         */
        public String getFirstNamePassportPinyin() {
            return firstNamePassportPinyin;
        }

        public String getGraduationCertificateNumber() {
            return graduationCertificateNumber;
        }

        public String getGraduationEnrollmentDate() {
            return graduationEnrollmentDate;
        }

        public String getGraduationGender() {
            return graduationGender;
        }

        public String getGraduationGraduationDate() {
            return graduationGraduationDate;
        }

        public String getGraduationName() {
            return graduationName;
        }

        public String getGraduationSchoolName() {
            return graduationSchoolName;
        }

        /**
         * Travel-permit getters use the HK spelling, while the fields they read start with
         * lowercase h.
         */
        public String getHKAge() {
            return hKAge;
        }

        public String getHKDateOfBirth() {
            return hKDateOfBirth;
        }

        public String getHKDateOfEffective() {
            return hKDateOfEffective;
        }

        public String getHKDateOfExpiry() {
            return hKDateOfExpiry;
        }

        public String getHKFirstNameCn() {
            return hKFirstNameCn;
        }

        public String getHKFirstNameEn() {
            return hKFirstNameEn;
        }

        public String getHKGender() {
            return hKGender;
        }

        public String getHKIssuingAuthority() {
            return hKIssuingAuthority;
        }

        public String getHKLastNameCn() {
            return hKLastNameCn;
        }

        public String getHKLastNameEn() {
            return hKLastNameEn;
        }

        public String getHKName() {
            return hKName;
        }

        public String getHKNameEn() {
            return hKNameEn;
        }

        public String getHKPlaceOfIssue() {
            return hKPlaceOfIssue;
        }

        public String getHKTravelPermitNumber() {
            return hKTravelPermitNumber;
        }

        /**
         * Household-register getters return free-text values with no normalisation. Two beans
         * describing the same person can differ in spelling or format.
         */
        public String getHouseholdAge() {
            return householdAge;
        }

        public String getHouseholdBloodType() {
            return householdBloodType;
        }

        public String getHouseholdDateOfBirth() {
            return householdDateOfBirth;
        }

        public String getHouseholdEducationLevel() {
            return householdEducationLevel;
        }

        public String getHouseholdGender() {
            return householdGender;
        }

        public String getHouseholdHeight() {
            return householdHeight;
        }

        public String getHouseholdIdNumber() {
            return householdIdNumber;
        }

        public String getHouseholdLastNameRelation() {
            return householdLastNameRelation;
        }

        public String getHouseholdMaritalStatus() {
            return householdMaritalStatus;
        }

        public String getHouseholdMigrationDetails() {
            return householdMigrationDetails;
        }

        public String getHouseholdMilitaryServiceStatus() {
            return householdMilitaryServiceStatus;
        }

        public String getHouseholdMinZu() {
            return householdMinZu;
        }

        public String getHouseholdName() {
            return householdName;
        }

        public String getHouseholdNativePlace() {
            return householdNativePlace;
        }

        public String getHouseholdPlaceOfBirth() {
            return householdPlaceOfBirth;
        }

        public String getHouseholdReligion() {
            return householdReligion;
        }

        /**
         * Identity-card getters return each field independently. getIdCardName does not combine
         * the first-name and last-name fields, and getIdCardAge does not derive an age from
         * getIdCardBirthday.
         */
        public String getIdCardAddress() {
            return idCardAddress;
        }

        public String getIdCardAge() {
            return idCardAge;
        }

        public String getIdCardBirthday() {
            return idCardBirthday;
        }

        public String getIdCardEffectiveDate() {
            return idCardEffectiveDate;
        }

        public String getIdCardEndDate() {
            return idCardEndDate;
        }

        public String getIdCardExpireDate() {
            return idCardExpireDate;
        }

        public String getIdCardFirstName() {
            return idCardFirstName;
        }

        public String getIdCardGender() {
            return idCardGender;
        }

        public String getIdCardIssueAuthority() {
            return idCardIssueAuthority;
        }

        public String getIdCardLastName() {
            return idCardLastName;
        }

        public String getIdCardName() {
            return idCardName;
        }

        public String getIdCardNationality() {
            return idCardNationality;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        /**
         * Passport pinyin getters sorted under L and N. Together with getFirstNamePassportPinyin
         * they make up the passport's romanised name.
         */
        public String getLastNamePassportPinyin() {
            return lastNamePassportPinyin;
        }

        public String getNamePassportPinyin() {
            return namePassportPinyin;
        }

        public String getPassportAge() {
            return passportAge;
        }

        public String getPassportChineseFirstName() {
            return passportChineseFirstName;
        }

        public String getPassportChineseLastName() {
            return passportChineseLastName;
        }

        public String getPassportChineseName() {
            return passportChineseName;
        }

        /**
         * Passport getters that start with the passport prefix. They return text exactly as
         * stored, so dates keep whatever format they were set with.
         */
        public String getPassportCitizenshipCountry() {
            return passportCitizenshipCountry;
        }

        public String getPassportDateOfBirth() {
            return passportDateOfBirth;
        }

        public String getPassportExpireDate() {
            return passportExpireDate;
        }

        public String getPassportGender() {
            return passportGender;
        }

        public String getPassportIssueAuthority() {
            return passportIssueAuthority;
        }

        public String getPassportIssueDate() {
            return passportIssueDate;
        }

        public String getPassportIssuePlace() {
            return passportIssuePlace;
        }

        public String getPassportNumber() {
            return passportNumber;
        }

        public String getPassportPlaceOfBirth() {
            return passportPlaceOfBirth;
        }

        /**
         * Tax-proof getters return the three stored strings, each independent of the others.
         */
        public String getPayTaxesNumber() {
            return payTaxesNumber;
        }

        public String getPayTaxesUnit() {
            return payTaxesUnit;
        }

        public String getPayTaxesUnitAddress() {
            return payTaxesUnitAddress;
        }

        /**
         * Social-security getters. The bank-card number here is not the value returned by
         * getBankCardNumber.
         */
        public String getSocialSecurityBankCardNumber() {
            return socialSecurityBankCardNumber;
        }

        public String getSocialSecurityCardNumber() {
            return socialSecurityCardNumber;
        }

        public String getSocialSecurityDate() {
            return socialSecurityDate;
        }

        public String getSocialSecurityName() {
            return socialSecurityName;
        }

        public String getSocialSecurityNumber() {
            return socialSecurityNumber;
        }

        /**
         * Setters start here, again sorted alphabetically. Each overwrites one field with the
         * given value, accepts null and does not touch any related field. A caller filling a group
         * must set every piece it later reads.
         */
        public void setBankCardBelongTo(String bankCardBelongTo) {
            this.bankCardBelongTo = bankCardBelongTo;
        }

        public void setBankCardIssueFrom(String bankCardIssueFrom) {
            this.bankCardIssueFrom = bankCardIssueFrom;
        }

        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public void setBankCardType(String bankCardType) {
            this.bankCardType = bankCardType;
        }

        /**
         * Setting the whole home address leaves the detail, province and single-part fields
         * unchanged, so they may then describe a different address.
         */
        public void setBasicAddress(String basicAddress) {
            this.basicAddress = basicAddress;
        }

        public void setBasicAddressDetail(String basicAddressDetail) {
            this.basicAddressDetail = basicAddressDetail;
        }

        public void setBasicAddressProvince(String basicAddressProvince) {
            this.basicAddressProvince = basicAddressProvince;
        }

        public void setBasicAddressSingleArea(String basicAddressSingleArea) {
            this.basicAddressSingleArea = basicAddressSingleArea;
        }

        public void setBasicAddressSingleCity(String basicAddressSingleCity) {
            this.basicAddressSingleCity = basicAddressSingleCity;
        }

        public void setBasicAddressSingleProvince(String basicAddressSingleProvince) {
            this.basicAddressSingleProvince = basicAddressSingleProvince;
        }

        public void setBasicAge(String basicAge) {
            this.basicAge = basicAge;
        }

        public void setBasicBirthday(String basicBirthday) {
            this.basicBirthday = basicBirthday;
        }

        public void setBasicCarNumber(String basicCarNumber) {
            this.basicCarNumber = basicCarNumber;
        }

        /**
         * Company-address setters work like the home-address ones: each replaces a single field
         * only.
         */
        public void setBasicCompanyAddress(String basicCompanyAddress) {
            this.basicCompanyAddress = basicCompanyAddress;
        }

        public void setBasicCompanyAddressDetail(String basicCompanyAddressDetail) {
            this.basicCompanyAddressDetail = basicCompanyAddressDetail;
        }

        public void setBasicCompanyAddressProvince(String basicCompanyAddressProvince) {
            this.basicCompanyAddressProvince = basicCompanyAddressProvince;
        }

        public void setBasicCompanySingleArea(String basicCompanySingleArea) {
            this.basicCompanySingleArea = basicCompanySingleArea;
        }

        public void setBasicCompanySingleCity(String basicCompanySingleCity) {
            this.basicCompanySingleCity = basicCompanySingleCity;
        }

        public void setBasicCompanySingleProvince(String basicCompanySingleProvince) {
            this.basicCompanySingleProvince = basicCompanySingleProvince;
        }

        public void setBasicEmail(String basicEmail) {
            this.basicEmail = basicEmail;
        }

        public void setBasicFirstName(String basicFirstName) {
            this.basicFirstName = basicFirstName;
        }

        public void setBasicFirstPinYinName(String basicFirstPinYinName) {
            this.basicFirstPinYinName = basicFirstPinYinName;
        }

        public void setBasicGender(String basicGender) {
            this.basicGender = basicGender;
        }

        public void setBasicLastName(String basicLastName) {
            this.basicLastName = basicLastName;
        }

        public void setBasicLastPinYinName(String basicLastPinYinName) {
            this.basicLastPinYinName = basicLastPinYinName;
        }

        public void setBasicName(String basicName) {
            this.basicName = basicName;
        }

        public void setBasicNamePinYin(String basicNamePinYin) {
            this.basicNamePinYin = basicNamePinYin;
        }

        public void setBasicNationality(String basicNationality) {
            this.basicNationality = basicNationality;
        }

        public void setBasicPhone(String basicPhone) {
            this.basicPhone = basicPhone;
        }

        /**
         * Degree and graduation setters write separate fields. Setting degreeGraduationSchool does
         * not fill graduationSchoolName.
         */
        public void setDegreeCertificateNumber(String degreeCertificateNumber) {
            this.degreeCertificateNumber = degreeCertificateNumber;
        }

        public void setDegreeDegree(String degreeDegree) {
            this.degreeDegree = degreeDegree;
        }

        public void setDegreeGender(String degreeGender) {
            this.degreeGender = degreeGender;
        }

        public void setDegreeGraduationSchool(String degreeGraduationSchool) {
            this.degreeGraduationSchool = degreeGraduationSchool;
        }

        public void setDegreeMajor(String degreeMajor) {
            this.degreeMajor = degreeMajor;
        }

        public void setDegreeName(String degreeName) {
            this.degreeName = degreeName;
        }

        /**
         * Driver-licence setters accept any string, including dates in mixed formats. No ordering
         * between the date fields is checked on assignment.
         */
        public void setDriverLicenseAddress(String driverLicenseAddress) {
            this.driverLicenseAddress = driverLicenseAddress;
        }

        public void setDriverLicenseAge(String driverLicenseAge) {
            this.driverLicenseAge = driverLicenseAge;
        }

        public void setDriverLicenseBirthDate(String driverLicenseBirthDate) {
            this.driverLicenseBirthDate = driverLicenseBirthDate;
        }

        public void setDriverLicenseCountry(String driverLicenseCountry) {
            this.driverLicenseCountry = driverLicenseCountry;
        }

        public void setDriverLicenseEffectiveDate(String driverLicenseEffectiveDate) {
            this.driverLicenseEffectiveDate = driverLicenseEffectiveDate;
        }

        public void setDriverLicenseEndDate(String driverLicenseEndDate) {
            this.driverLicenseEndDate = driverLicenseEndDate;
        }

        public void setDriverLicenseExpireDate(String driverLicenseExpireDate) {
            this.driverLicenseExpireDate = driverLicenseExpireDate;
        }

        public void setDriverLicenseFileNO(String driverLicenseFileNO) {
            this.driverLicenseFileNO = driverLicenseFileNO;
        }

        public void setDriverLicenseGender(String driverLicenseGender) {
            this.driverLicenseGender = driverLicenseGender;
        }

        public void setDriverLicenseIssueDate(String driverLicenseIssueDate) {
            this.driverLicenseIssueDate = driverLicenseIssueDate;
        }

        public void setDriverLicenseName(String driverLicenseName) {
            this.driverLicenseName = driverLicenseName;
        }

        public void setDriverLicenseNumber(String driverLicenseNumber) {
            this.driverLicenseNumber = driverLicenseNumber;
        }

        public void setDriverLicenseVehicleModel(String driverLicenseVehicleModel) {
            this.driverLicenseVehicleModel = driverLicenseVehicleModel;
        }

        /**
         * Vehicle-licence setters store values verbatim. Any trimming or upper-casing of plate
         * numbers or VINs must happen before the call.
         */
        public void setDrivingLicenseAddress(String drivingLicenseAddress) {
            this.drivingLicenseAddress = drivingLicenseAddress;
        }

        public void setDrivingLicenseEngineNO(String drivingLicenseEngineNO) {
            this.drivingLicenseEngineNO = drivingLicenseEngineNO;
        }

        public void setDrivingLicenseIssueDate(String drivingLicenseIssueDate) {
            this.drivingLicenseIssueDate = drivingLicenseIssueDate;
        }

        public void setDrivingLicenseModel(String drivingLicenseModel) {
            this.drivingLicenseModel = drivingLicenseModel;
        }

        public void setDrivingLicenseNumber(String drivingLicenseNumber) {
            this.drivingLicenseNumber = drivingLicenseNumber;
        }

        public void setDrivingLicenseOwner(String drivingLicenseOwner) {
            this.drivingLicenseOwner = drivingLicenseOwner;
        }

        public void setDrivingLicenseRegistrationDate(String drivingLicenseRegistrationDate) {
            this.drivingLicenseRegistrationDate = drivingLicenseRegistrationDate;
        }

        public void setDrivingLicenseType(String drivingLicenseType) {
            this.drivingLicenseType = drivingLicenseType;
        }

        public void setDrivingLicenseUseCharacter(String drivingLicenseUseCharacter) {
            this.drivingLicenseUseCharacter = drivingLicenseUseCharacter;
        }

        public void setDrivingLicenseVIN(String drivingLicenseVIN) {
            this.drivingLicenseVIN = drivingLicenseVIN;
        }

        public void setFirstNamePassportPinyin(String firstNamePassportPinyin) {
            this.firstNamePassportPinyin = firstNamePassportPinyin;
        }

        public void setGraduationCertificateNumber(String graduationCertificateNumber) {
            this.graduationCertificateNumber = graduationCertificateNumber;
        }

        public void setGraduationEnrollmentDate(String graduationEnrollmentDate) {
            this.graduationEnrollmentDate = graduationEnrollmentDate;
        }

        public void setGraduationGender(String graduationGender) {
            this.graduationGender = graduationGender;
        }

        public void setGraduationGraduationDate(String graduationGraduationDate) {
            this.graduationGraduationDate = graduationGraduationDate;
        }

        public void setGraduationName(String graduationName) {
            this.graduationName = graduationName;
        }

        public void setGraduationSchoolName(String graduationSchoolName) {
            this.graduationSchoolName = graduationSchoolName;
        }

        /**
         * Travel-permit setters take parameters named like the fields (hKAge). The method names
         * use HK, so callers must use these exact method names.
         */
        public void setHKAge(String hKAge) {
            this.hKAge = hKAge;
        }

        public void setHKDateOfBirth(String hKDateOfBirth) {
            this.hKDateOfBirth = hKDateOfBirth;
        }

        public void setHKDateOfEffective(String hKDateOfEffective) {
            this.hKDateOfEffective = hKDateOfEffective;
        }

        public void setHKDateOfExpiry(String hKDateOfExpiry) {
            this.hKDateOfExpiry = hKDateOfExpiry;
        }

        public void setHKFirstNameCn(String hKFirstNameCn) {
            this.hKFirstNameCn = hKFirstNameCn;
        }

        public void setHKFirstNameEn(String hKFirstNameEn) {
            this.hKFirstNameEn = hKFirstNameEn;
        }

        public void setHKGender(String hKGender) {
            this.hKGender = hKGender;
        }

        public void setHKIssuingAuthority(String hKIssuingAuthority) {
            this.hKIssuingAuthority = hKIssuingAuthority;
        }

        public void setHKLastNameCn(String hKLastNameCn) {
            this.hKLastNameCn = hKLastNameCn;
        }

        public void setHKLastNameEn(String hKLastNameEn) {
            this.hKLastNameEn = hKLastNameEn;
        }

        public void setHKName(String hKName) {
            this.hKName = hKName;
        }

        public void setHKNameEn(String hKNameEn) {
            this.hKNameEn = hKNameEn;
        }

        public void setHKPlaceOfIssue(String hKPlaceOfIssue) {
            this.hKPlaceOfIssue = hKPlaceOfIssue;
        }

        public void setHKTravelPermitNumber(String hKTravelPermitNumber) {
            this.hKTravelPermitNumber = hKTravelPermitNumber;
        }

        /**
         * Household setters each replace one free-text value. A null clears the value, because
         * nothing guards against it.
         */
        public void setHouseholdAge(String householdAge) {
            this.householdAge = householdAge;
        }

        public void setHouseholdBloodType(String householdBloodType) {
            this.householdBloodType = householdBloodType;
        }

        public void setHouseholdDateOfBirth(String householdDateOfBirth) {
            this.householdDateOfBirth = householdDateOfBirth;
        }

        public void setHouseholdEducationLevel(String householdEducationLevel) {
            this.householdEducationLevel = householdEducationLevel;
        }

        public void setHouseholdGender(String householdGender) {
            this.householdGender = householdGender;
        }

        public void setHouseholdHeight(String householdHeight) {
            this.householdHeight = householdHeight;
        }

        public void setHouseholdIdNumber(String householdIdNumber) {
            this.householdIdNumber = householdIdNumber;
        }

        public void setHouseholdLastNameRelation(String householdLastNameRelation) {
            this.householdLastNameRelation = householdLastNameRelation;
        }

        public void setHouseholdMaritalStatus(String householdMaritalStatus) {
            this.householdMaritalStatus = householdMaritalStatus;
        }

        public void setHouseholdMigrationDetails(String householdMigrationDetails) {
            this.householdMigrationDetails = householdMigrationDetails;
        }

        public void setHouseholdMilitaryServiceStatus(String householdMilitaryServiceStatus) {
            this.householdMilitaryServiceStatus = householdMilitaryServiceStatus;
        }

        public void setHouseholdMinZu(String householdMinZu) {
            this.householdMinZu = householdMinZu;
        }

        public void setHouseholdName(String householdName) {
            this.householdName = householdName;
        }

        public void setHouseholdNativePlace(String householdNativePlace) {
            this.householdNativePlace = householdNativePlace;
        }

        public void setHouseholdPlaceOfBirth(String householdPlaceOfBirth) {
            this.householdPlaceOfBirth = householdPlaceOfBirth;
        }

        public void setHouseholdReligion(String householdReligion) {
            this.householdReligion = householdReligion;
        }

        /**
         * Identity-card setters write single fields only. Setting idCardBirthday does not
         * recompute idCardAge, and setting idCardName does not split the name into first and last
         * parts.
         */
        public void setIdCardAddress(String idCardAddress) {
            this.idCardAddress = idCardAddress;
        }

        public void setIdCardAge(String idCardAge) {
            this.idCardAge = idCardAge;
        }

        public void setIdCardBirthday(String idCardBirthday) {
            this.idCardBirthday = idCardBirthday;
        }

        public void setIdCardEffectiveDate(String idCardEffectiveDate) {
            this.idCardEffectiveDate = idCardEffectiveDate;
        }

        public void setIdCardEndDate(String idCardEndDate) {
            this.idCardEndDate = idCardEndDate;
        }

        public void setIdCardExpireDate(String idCardExpireDate) {
            this.idCardExpireDate = idCardExpireDate;
        }

        public void setIdCardFirstName(String idCardFirstName) {
            this.idCardFirstName = idCardFirstName;
        }

        public void setIdCardGender(String idCardGender) {
            this.idCardGender = idCardGender;
        }

        public void setIdCardIssueAuthority(String idCardIssueAuthority) {
            this.idCardIssueAuthority = idCardIssueAuthority;
        }

        public void setIdCardLastName(String idCardLastName) {
            this.idCardLastName = idCardLastName;
        }

        public void setIdCardName(String idCardName) {
            this.idCardName = idCardName;
        }

        public void setIdCardNationality(String idCardNationality) {
            this.idCardNationality = idCardNationality;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        /**
         * Passport pinyin setters: the full pinyin name and its parts are assigned independently.
         */
        public void setLastNamePassportPinyin(String lastNamePassportPinyin) {
            this.lastNamePassportPinyin = lastNamePassportPinyin;
        }

        public void setNamePassportPinyin(String namePassportPinyin) {
            this.namePassportPinyin = namePassportPinyin;
        }

        public void setPassportAge(String passportAge) {
            this.passportAge = passportAge;
        }

        public void setPassportChineseFirstName(String passportChineseFirstName) {
            this.passportChineseFirstName = passportChineseFirstName;
        }

        public void setPassportChineseLastName(String passportChineseLastName) {
            this.passportChineseLastName = passportChineseLastName;
        }

        /**
         * Setting the full Chinese passport name leaves passportChineseFirstName and
         * passportChineseLastName as they were.
         */
        public void setPassportChineseName(String passportChineseName) {
            this.passportChineseName = passportChineseName;
        }

        public void setPassportCitizenshipCountry(String passportCitizenshipCountry) {
            this.passportCitizenshipCountry = passportCitizenshipCountry;
        }

        public void setPassportDateOfBirth(String passportDateOfBirth) {
            this.passportDateOfBirth = passportDateOfBirth;
        }

        public void setPassportExpireDate(String passportExpireDate) {
            this.passportExpireDate = passportExpireDate;
        }

        public void setPassportGender(String passportGender) {
            this.passportGender = passportGender;
        }

        public void setPassportIssueAuthority(String passportIssueAuthority) {
            this.passportIssueAuthority = passportIssueAuthority;
        }

        public void setPassportIssueDate(String passportIssueDate) {
            this.passportIssueDate = passportIssueDate;
        }

        public void setPassportIssuePlace(String passportIssuePlace) {
            this.passportIssuePlace = passportIssuePlace;
        }

        public void setPassportNumber(String passportNumber) {
            this.passportNumber = passportNumber;
        }

        public void setPassportPlaceOfBirth(String passportPlaceOfBirth) {
            this.passportPlaceOfBirth = passportPlaceOfBirth;
        }

        /**
         * Tax-proof setters store the taxpayer number and unit details as given, with no length or
         * format rule.
         */
        public void setPayTaxesNumber(String payTaxesNumber) {
            this.payTaxesNumber = payTaxesNumber;
        }

        public void setPayTaxesUnit(String payTaxesUnit) {
            this.payTaxesUnit = payTaxesUnit;
        }

        public void setPayTaxesUnitAddress(String payTaxesUnitAddress) {
            this.payTaxesUnitAddress = payTaxesUnitAddress;
        }

        /**
         * Social-security setters close the list. As everywhere in this class, each simply
         * replaces its field, and the last call for a field wins.
         */
        public void setSocialSecurityBankCardNumber(String socialSecurityBankCardNumber) {
            this.socialSecurityBankCardNumber = socialSecurityBankCardNumber;
        }

        public void setSocialSecurityCardNumber(String socialSecurityCardNumber) {
            this.socialSecurityCardNumber = socialSecurityCardNumber;
        }

        public void setSocialSecurityDate(String socialSecurityDate) {
            this.socialSecurityDate = socialSecurityDate;
        }

        public void setSocialSecurityName(String socialSecurityName) {
            this.socialSecurityName = socialSecurityName;
        }

        public void setSocialSecurityNumber(String socialSecurityNumber) {
            this.socialSecurityNumber = socialSecurityNumber;
        }
    }
}
