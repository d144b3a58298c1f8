/*
 * Text helpers for search results. highlight colours every case-insensitive match of a regular
 * expression in a text. matchKeyword tests, ignoring case, whether a title contains a keyword.
 * truncateAroundKeyword cuts a long text to a window of at most maxLength characters around the
 * first literal match of the keyword.
 */
package com.vivo.favorite.widget.globalsearch;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.util.FavoriteLog;

public class HighLightUtils {

    /**
     * highlightKeywords is compiled as a regular expression, not quoted, so its metacharacters act
     * as pattern syntax. Each match gets its own ForegroundColorSpan.
     */
    public static SpannableString highlight(int highlightColor, String text, String highlightKeywords) {
        if (text == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        String textLowerCase = text.toLowerCase();
        SpannableString spannableStringLowerCase = new SpannableString(textLowerCase);
        try {
            Pattern pattern = Pattern.compile(highlightKeywords, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            // Matching runs case-insensitively on the original text, so its offsets map directly
            // onto the spans.
            Matcher matcher = pattern.matcher(spannableString);
            // 正在查找所有可能的匹配对
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (PatternSyntaxException e) {
            FavoriteLog.error("HighLightUtils", "getHighLightStyle Exception: ", e);
        }
        return spannableString;
    }

    /**
     * 匹配关键字
     */
    public static String matchKeyword(String keyword, String title) {
        // Returns the keyword as given, not the casing found in the title; an empty argument
        // yields null.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(title)) return null;
        // 首先判断标题包括关键字,有就对关键字进行处理,
        if (title.toLowerCase().contains(keyword.toLowerCase())) {
            return keyword;
        }
        return null;
    }

    /**
     * 根据关键字在 text 进行截取
     *
     * @param keyword   关键字
     * @param text      自动截取包含关键字的部分字符串
     * @param maxLength 限制字符串最大长度
     * @return String
     */
    public static String truncateAroundKeyword(String keyword, String text, int maxLength) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text) || maxLength < 1) {
            return text;
        }

        // Newlines are removed before the length check, so a text that fits only without them is
        // returned whole.
        text = text.replaceAll("\n", "");
        int textLen = text.length();

        // 判断 text 是否超过 maxLength
        if (text.length() <= maxLength) {
            return text;
        }

        try {
            // The keyword is quoted, so it is matched literally, ignoring case.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher mat = pattern.matcher(text);
            // 截取
            if (mat.find()) {
                int start = mat.start();
                // Example with length 100 and maxLength 20: a match at 5 returns [0,20), a match
                // at 95 returns [80,100), and a match at 50 returns [40,60). With an odd
                // maxLength, the middle case is one character shorter.
                if (start <= maxLength / 2) {
                    return text.substring(0, maxLength);
                } else if (start > textLen - maxLength / 2) {
                    return text.substring(textLen - maxLength, textLen);
                } else {
                    return text.substring(start - maxLength / 2, start + maxLength / 2);
                }
            }
        } catch (Exception e) {
            FavoriteLog.error("HighLightUtils", "getMaxDisplayString Exception: ", e);
        }
        // Reached when there is no match or an exception occurs, giving the newline-free text,
        // which can be longer than maxLength.
        return text;
    }
}
