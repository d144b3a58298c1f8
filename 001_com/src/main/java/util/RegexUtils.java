package util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Small regular-expression helpers for the catcher's url and deeplink templates. A match gives its
 * first capture group when the pattern has one, else the whole match. A missing input, a bad
 * pattern or no match gives "" (or an empty list).
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    /** Every match of regex in input, in order. */
    public static List<String> findAll(String input, String regex) {
        List<String> result = new ArrayList<>();
        Matcher matcher = matcher(regex, input);
        if (matcher == null) {
            return result;
        }
        while (matcher.find()) {
            result.add(value(matcher));
        }
        return result;
    }

    /** The first match of regex in input. */
    public static String findFirst(String input, String regex) {
        Matcher matcher = matcher(regex, input);
        if (matcher != null && matcher.find()) {
            return value(matcher);
        }
        return "";
    }

    /** Same as findFirst with the pattern first, as the config lists give it. */
    public static String extract(String regex, String input) {
        return findFirst(input, regex);
    }

    private static Matcher matcher(String regex, String input) {
        if (regex == null || input == null) {
            return null;
        }
        try {
            return Pattern.compile(regex).matcher(input);
        } catch (PatternSyntaxException e) {
            LogUtils.error("RegexUtils", "bad pattern " + regex, e);
            return null;
        }
    }

    private static String value(Matcher matcher) {
        String value = matcher.groupCount() >= 1 ? matcher.group(1) : matcher.group();
        return value == null ? "" : value;
    }
}
