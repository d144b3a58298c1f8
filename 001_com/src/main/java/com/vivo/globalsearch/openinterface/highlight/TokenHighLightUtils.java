/*
 * Colours, in one span per match, every case-insensitive match of each token in a text, processing
 * the tokens in list order on the same SpannableString. When several tokens match the same
 * characters, each match adds its own span.
 */
package com.vivo.globalsearch.openinterface.highlight;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import log.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Builds highlighted text for every token in the list.
 */
public class TokenHighLightUtils {
    static SpannableString highlightTokens(int highlightColor, String text, ArrayList<String> tokens) {
        // With no tokens this returns null rather than plain text, so the caller's setText shows
        // nothing.
        if (text == null || tokens == null || tokens.size() == 0) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        try {
            for (String token:tokens) {
                // Each token is a regular expression; an invalid one ends the whole loop, so
                // earlier spans stay and later tokens are skipped.
                Pattern pattern = Pattern.compile(token, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                if (pattern == null) {
                    continue;
                }
                // Matches on the original text, so the offsets apply to it directly.
                Matcher matcher = pattern.matcher(spannableString);
                // 正在查找所有可能的匹配对
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (PatternSyntaxException e) {
            Logger.error("GlobalSearch.HighLightUtils", "getHighLightStyle Exception: ", e);
        }
        return spannableString;
    }
}
