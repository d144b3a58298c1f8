/*
 * Pulls the first http or https URL out of free text with a regular expression and strips a listed
 * trailing marker from it. Returns null for empty input or when no URL is found.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParser {

    /**
     * Markers to cut off the end of a match; the static block fills this list once.
     */
    private static final ArrayList<String> lastStrs = new ArrayList<>();

    static {
        // 匹配【标签
        lastStrs.add("\u3010");
    }

    public static String extractUrl(String content) {
        FavoriteLog.debug("RegExUtils", "url = " + content);
        String regExResult = null;
        if (TextUtils.isEmpty(content)) {
            return regExResult;
        }

        // The scheme must be http or https, and the host must start and end with a letter or
        // digit. The path runs over letters, digits and the listed punctuation, so the match ends
        // at the first other character, such as a space.
        String regEx =
                "http(s?):\\/\\/[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:(0-9)*)*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\'\\/\\\\&%\\+\\$#_=]*)?";
        Matcher matcher = Pattern.compile(regEx).matcher(content);
        if (matcher.find()) {
            regExResult = matcher.group();
            try {
                for (String lastStr : lastStrs) {
                    // When the match ends with a marker, everything from the marker's first
                    // occurrence onward is dropped.
                    if (regExResult.endsWith(lastStr)) {
                        regExResult = regExResult.substring(0, regExResult.indexOf(lastStr));
                    }
                }
            } catch (Exception ex) {
                FavoriteLog.error("RegExUtils", "Exception ", ex);
            }
            FavoriteLog.debug("RegExUtils", "解析结果 : " + regExResult);
            return regExResult;
        }

        return regExResult;
    }
}
