package com.vivo.favorite.persondata.utils;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by the credential beans and the add-credential screens: dates are stored as
 * "yyyy.MM.dd" (or "yyyy.MM" for year-month fields), a validity period as "start-end", and a
 * name as surname (firstName) followed by given name (lastName).
 */
public final class CredentialUtils {

    private static final String DATE_PATTERN = "yyyy.MM.dd";
    private static final String YEAR_MONTH_PATTERN = "yyyy.MM";
    private static final String PERIOD_SEPARATOR = "-";

    /**
     * 常见复姓
     */
    private static final List<String> COMPOUND_SURNAMES = Arrays.asList(
            "欧阳", "司马", "上官", "诸葛", "东方", "皇甫", "尉迟", "公孙", "慕容", "长孙",
            "宇文", "司徒", "夏侯", "轩辕", "令狐", "钟离", "澹台", "端木", "独孤", "南宫",
            "西门", "百里", "呼延", "万俟", "闻人", "赫连", "申屠", "太叔", "濮阳", "淳于",
            "单于", "司空", "拓跋", "第五", "东郭", "公冶", "宗政", "濮阳", "仲孙", "羊舌");

    private CredentialUtils() {
    }

    // ---------------------------------------------------------------- regex

    public static boolean matches(String text, String regex) {
        if (text == null || regex == null) {
            return false;
        }
        return Pattern.matches(regex, text);
    }

    public static boolean matchesRegex(String text, String regex) {
        return matches(text, regex);
    }

    public static boolean isChinese(String text) {
        return !TextUtils.isEmpty(text) && matches(text.trim(), "^[\\u4e00-\\u9fa5·]+$");
    }

    // ---------------------------------------------------------------- dates

    /**
     * Formats a date picker result; month is 0-based as the picker gives it.
     */
    public static String formatDate(int year, int month, int dayOfMonth) {
        return String.format(Locale.ROOT, "%04d.%02d.%02d", year, month + 1, dayOfMonth);
    }

    /**
     * Formats a year-month picker result; month is 0-based.
     */
    public static String formatYearMonth(int year, int month) {
        return String.format(Locale.ROOT, "%04d.%02d", year, month + 1);
    }

    /**
     * Parses "yyyy.MM.dd" or "yyyy.MM" (also with '-' or '/' separators); null when unparsable.
     */
    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String normalized = date.trim().replace('-', '.').replace('/', '.');
        String pattern = normalized.split("\\.").length == 2 ? YEAR_MONTH_PATTERN : DATE_PATTERN;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        try {
            return format.parse(normalized);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Compares two dates; an unparsable date compares as 0 so that no range check fails on it.
     */
    private static int compare(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        if (a == null || b == null) {
            return 0;
        }
        return a.compareTo(b);
    }

    /**
     * True when the date lies after today.
     */
    public static boolean isAfterToday(String date) {
        Date d = parse(date);
        return d != null && d.after(today());
    }

    public static boolean isLaterThanToday(String date) {
        return isAfterToday(date);
    }

    /**
     * True when the date (or year-month) lies after the current month/day.
     */
    public static boolean isAfterNow(String date) {
        Date d = parse(date);
        if (d == null) {
            return false;
        }
        if (date.trim().replace('-', '.').replace('/', '.').split("\\.").length == 2) {
            Calendar now = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int nowValue = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
            int value = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
            return value > nowValue;
        }
        return d.after(today());
    }

    /**
     * True when first is strictly earlier than second.
     */
    public static boolean isBefore(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        if (a == null || b == null) {
            return true;
        }
        return a.before(b);
    }

    public static boolean isEarlierThan(String first, String second) {
        return isBefore(first, second);
    }

    /**
     * True when first is earlier than or the same day as second.
     */
    public static boolean isNotAfter(String first, String second) {
        return compare(first, second) <= 0;
    }

    /**
     * A start/end pair is valid when the start is earlier than or equal to the end.
     */
    public static boolean isValidRange(String start, String end) {
        return isNotAfter(start, end);
    }

    /**
     * A start/end pair is valid when the start is strictly earlier than the end; empty dates pass.
     */
    public static boolean isValidDateRange(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return true;
        }
        return isBefore(start, end);
    }

    /**
     * A birth date may be the same day as the other date; empty dates pass.
     */
    public static boolean isValidBirthDateRange(String birthDate, String date) {
        if (TextUtils.isEmpty(birthDate) || TextUtils.isEmpty(date)) {
            return true;
        }
        return isNotAfter(birthDate, date);
    }

    /**
     * Reads the birth date ("yyyy.MM.dd") from an 18 digit id number; "" when it holds none.
     */
    public static String getBirthDateFromIdNumber(String idNumber) {
        if (idNumber == null) {
            return "";
        }
        String id = idNumber.trim();
        if (id.length() != 18 || !matches(id.substring(0, 17), "\\d{17}")) {
            return "";
        }
        String date = id.substring(6, 10) + "." + id.substring(10, 12) + "." + id.substring(12, 14);
        return parse(date) == null ? "" : date;
    }

    public static String getBirthFromIdNumber(String idNumber) {
        return getBirthDateFromIdNumber(idNumber);
    }

    // ---------------------------------------------------------------- validity periods

    public static String joinValidityPeriod(String start, String end) {
        String s = start == null ? "" : start;
        String e = end == null ? "" : end;
        if (s.isEmpty() && e.isEmpty()) {
            return "";
        }
        return s + PERIOD_SEPARATOR + e;
    }

    public static String joinPeriod(String start, String end) {
        return joinValidityPeriod(start, end);
    }

    public static String formatValidityPeriod(String start, String end) {
        return joinValidityPeriod(start, end);
    }

    /**
     * Always returns two entries: start and end ("" where missing).
     */
    public static String[] splitValidityPeriod(String period) {
        String[] result = new String[]{"", ""};
        if (TextUtils.isEmpty(period)) {
            return result;
        }
        int index = period.indexOf(PERIOD_SEPARATOR);
        if (index < 0) {
            result[0] = period.trim();
            return result;
        }
        result[0] = period.substring(0, index).trim();
        result[1] = period.substring(index + 1).trim();
        return result;
    }

    public static String[] splitPeriod(String period) {
        return splitValidityPeriod(period);
    }

    public static String[] parseValidityPeriod(String period) {
        return splitValidityPeriod(period);
    }

    // ---------------------------------------------------------------- names

    public static boolean isCompoundSurname(String fullName) {
        if (fullName == null || fullName.trim().length() < 3) {
            return false;
        }
        return COMPOUND_SURNAMES.contains(fullName.trim().substring(0, 2));
    }

    /**
     * The surname part of a full name: the first one or two (compound) characters of a Chinese
     * name, or the first word of a name written in letters.
     */
    public static String splitFirstName(String fullName, boolean isChinese) {
        if (TextUtils.isEmpty(fullName)) {
            return "";
        }
        String name = fullName.trim();
        if (isChinese && !name.contains(" ")) {
            if (name.length() <= 1) {
                return name;
            }
            return name.substring(0, isCompoundSurname(name) ? 2 : 1);
        }
        int index = name.indexOf(' ');
        return index < 0 ? name : name.substring(0, index).trim();
    }

    /**
     * The given-name part of a full name, the rest after {@link #splitFirstName}.
     */
    public static String splitLastName(String fullName, boolean isChinese) {
        if (TextUtils.isEmpty(fullName)) {
            return "";
        }
        String name = fullName.trim();
        if (isChinese && !name.contains(" ")) {
            if (name.length() <= 1) {
                return "";
            }
            return name.substring(isCompoundSurname(name) ? 2 : 1);
        }
        int index = name.indexOf(' ');
        return index < 0 ? "" : name.substring(index + 1).trim();
    }

    public static String getFirstNameFromFullName(String fullName, boolean isChinese) {
        return splitFirstName(fullName, isChinese);
    }

    public static String getLastNameFromFullName(String fullName, boolean isChinese) {
        return splitLastName(fullName, isChinese);
    }

    /**
     * Surname then given name: joined directly for Chinese, with a space otherwise.
     */
    public static String joinName(String firstName, String lastName, boolean isChinese) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        if (isChinese) {
            return first + last;
        }
        if (first.isEmpty()) {
            return last;
        }
        if (last.isEmpty()) {
            return first;
        }
        return first + " " + last;
    }

    public static String joinFullName(String firstName, String lastName, boolean isChinese) {
        return joinName(firstName, lastName, isChinese);
    }

    public static String buildFullName(String firstName, String lastName, boolean isChinese) {
        return joinName(firstName, lastName, isChinese);
    }

    public static String composeFullName(String firstName, String lastName, boolean isChinese) {
        return joinName(firstName, lastName, isChinese);
    }

    public static String buildPersonName(String firstName, String lastName, boolean isChinese) {
        return joinName(firstName, lastName, isChinese);
    }

    /**
     * Joins with the format of the recognised full name: when the recognised full name did not
     * hold the given name only the surname is kept, and a full name in letters is joined with a
     * space.
     */
    public static String joinFullName(String firstName, String lastName, boolean isChinese,
                                      boolean lastNameInFullName, boolean fullNameIsChinese) {
        if (!lastNameInFullName) {
            return joinName(firstName, "", isChinese && fullNameIsChinese);
        }
        return joinName(firstName, lastName, isChinese && fullNameIsChinese);
    }

    /**
     * Joins with the format of the recognised full name: when the given name did not match the
     * end of the full name only the surname is kept; a compound surname is kept whole.
     */
    public static String buildFullName(String firstName, String lastName, boolean isChinese,
                                       boolean isNameConsistent, boolean isCompoundSurname) {
        if (!isNameConsistent) {
            return joinName(firstName, "", isChinese);
        }
        return joinName(firstName, lastName, isChinese);
    }

    /**
     * True when the full name holds the given name (or either is empty).
     */
    public static boolean isLastNameInFullName(String fullName, String lastName) {
        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(lastName)) {
            return true;
        }
        return fullName.contains(lastName.trim());
    }

    /**
     * True when the full name ends with the given name (or either is empty).
     */
    public static boolean isNameConsistent(String fullName, String lastName) {
        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(lastName)) {
            return true;
        }
        return fullName.trim().endsWith(lastName.trim());
    }

    // ---------------------------------------------------------------- options

    /**
     * The selectable values of an option field: 1 relationship, 2 family role, 4 religion,
     * 5 blood type, 6 marital status, 7 military service, 8 education level, 10 degree,
     * 11 vehicle type, 12 vehicle use. Any other type gives an empty list.
     */
    public static List<String> getOptionList(int type) {
        int arrayId;
        switch (type) {
            case 1:
                arrayId = R.array.belong_ship_array;
                break;
            case 2:
                arrayId = R.array.family_roles;
                break;
            case 4:
                arrayId = R.array.religions;
                break;
            case 5:
                arrayId = R.array.blood_types;
                break;
            case 6:
                arrayId = R.array.marital_status;
                break;
            case 7:
                arrayId = R.array.military_service_status;
                break;
            case 8:
                arrayId = R.array.education_levels;
                break;
            case 10:
                arrayId = R.array.degree_level;
                break;
            case 11:
                arrayId = R.array.car_license_vehicle_type_arr;
                break;
            case 12:
                arrayId = R.array.car_license_usage_type_arr;
                break;
            default:
                return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray2(arrayId)));
    }

    /**
     * Display name of a credential type from {@link CardInfoType}; "" for other types.
     */
    public static String getCardTypeName(int cardInfoType) {
        switch (cardInfoType) {
            case CardInfoType.ID_CARD:
                return ResourceUtils.getString2(R.string.card_type_idPerson);
            case CardInfoType.PASSPORT:
                return ResourceUtils.getString2(R.string.card_type_passport);
            case CardInfoType.BANK_CARD:
                return ResourceUtils.getString2(R.string.card_type_bank);
            case CardInfoType.SOCIAL_SECURITY_CARD:
                return ResourceUtils.getString2(R.string.card_type_socialSecurity);
            case CardInfoType.TAXATION:
                return ResourceUtils.getString2(R.string.card_type_taxation);
            case CardInfoType.PERSON_DRIVE_LICENSE:
                return ResourceUtils.getString2(R.string.card_type_driverLicense);
            case CardInfoType.CAR_DRIVE_LICENSE:
                return ResourceUtils.getString2(R.string.card_type_carDriveLicense);
            case CardInfoType.HK_MACAO_TRAVEL_PERMIT:
                return ResourceUtils.getString2(R.string.add_credential_type_hk_macau_travel_permit);
            case CardInfoType.HOUSEHOLD_REGISTRATION_BOOK:
                return ResourceUtils.getString2(R.string.add_credential_type_household_registration_book);
            case CardInfoType.DEGREE_CERTIFICATE:
                return ResourceUtils.getString2(R.string.add_credential_type_degree_certificate);
            case CardInfoType.GRADUATION_CERTIFICATE:
                return ResourceUtils.getString2(R.string.add_credential_type_graduation_certificate);
            default:
                return "";
        }
    }
}
