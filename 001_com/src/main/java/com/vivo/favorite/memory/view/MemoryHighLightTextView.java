/*
 * Text view that marks a search keyword in its text with a theme-dependent color. One entry sets
 * the full text and highlights it. The other cuts the text down to a window around the first
 * case-insensitive match, with ellipses on the cut sides, before highlighting. Both decide whether
 * a match exists from the keyword passed in, but the highlight itself is drawn for styleKeyword,
 * which setKeyword must supply beforehand.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;

import com.vivo.favorite.widget.globalsearch.HighLightUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryHighLightTextView extends FontSizeLimitTextView {

    private String keyword;
    private String sourceText;
    /**
     * Initial color only; both setters replace it with the theme or system color before
     * highlighting.
     */
    private int highlightColor = Color.parseColor("#FF2A72FF");
    private Pattern keywordPattern;
    private String styleKeyword;

    public MemoryHighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoryHighLightTextView(Context context) {
        super(context);
    }

    public MemoryHighLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null text shows as an empty string. The highlight is applied only when the keyword
     * matches, highlighting is allowed and the text is non-empty; otherwise the plain text is set.
     */
    public void setHighlightText(CharSequence text, String highlight,boolean canHighlight) {

        if (highlight == null) {
            keywordPattern = null;
            keyword = "";
        } else {
            // Quoting makes the keyword a literal, and UNICODE_CASE extends case-insensitive
            // matching beyond ASCII.
            keywordPattern = Pattern.compile(Pattern.quote(highlight), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            keyword = highlight;
        }
        if (text != null) {
            sourceText = text.toString();
        } else {
            sourceText = "";
        }

        String result = HighLightUtils.matchKeyword(keyword, sourceText);
        if (ThemeUtils.isThemeColorEnabled() && DeviceUtils2.isSupportTheme()) {
            highlightColor = ThemeUtils.getThemeColor(3);
        } else {
            highlightColor = ThemeUtils.getSystemColor();
        }
        //防止高亮字段为乱码或者“”
        if (StringUtil.isNotEmpty(result) && canHighlight && !TextUtils.isEmpty(sourceText)) {
            //显示高亮文本
            super.setText(HighLightUtils.highlight(highlightColor, sourceText, styleKeyword));
        }else {
            super.setText(sourceText);
        }
    }

    /**
     * 自定义ellipsize符号的高亮
     * 搜索词至于中心位置，" … 我是高亮词 … "
     *
     * @param text
     * @param highlight
     * @param shouldHighlight 是否高亮
     */
    public void setEllipsizedHighlightText(CharSequence text, String highlight,boolean shouldHighlight) {
        // Unlike setHighlightText, a null text stays null here and goes to the plain setText
        // branch.
        if (highlight == null) {
            keywordPattern = null;
            keyword = "";
        } else {
            keywordPattern = Pattern.compile(Pattern.quote(highlight), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            keyword = highlight;
        }

        if (text != null) {
            sourceText = text.toString();
        } else {
            sourceText = null;
        }

        String highlightText = HighLightUtils.matchKeyword(keyword, sourceText);
        //防止高亮字段为乱码或者“”
        if (StringUtil.isNotEmpty(highlightText) && shouldHighlight && !TextUtils.isEmpty(sourceText)) {
            final int keywordLength = keyword.length();
            final int textLength = sourceText.length();

            // Start of the first match, or 0 when no match is found.
            int startIndex = 0;
            if (keywordPattern != null) {
                Matcher matcher = keywordPattern.matcher(sourceText);
                if (matcher.find(0)) {
                    startIndex = matcher.start();
                }
            }

            Paint paint = getPaint();

            float keywordWidth = paint.measureText(keyword);

            // 在onCreate时，TextView控件还没被加载，可能获取到的MeasureWidth为0，此时需要先设置一次Text
            int viewWidth = getWidth();
            // Before first layout the width is 0, so the text is set and measured with unspecified
            // specs to get a natural measured width to budget against.
            if (viewWidth <= 0) {
                super.setText(sourceText);
                measure(0, 0);
            }

            // 显示范围
            float limitSize = (float) getMaxLines() * getMeasuredWidth();
            String result = null;
            // bigFont is decided before the ellipsis width is subtracted. When it is set, only the
            // keyword slice is shown, or the whole text if the keyword is at least as long.
            boolean bigFont = keywordWidth > limitSize;

            // 获取显示范围
            int index = -1, stepSize;
            int lastDisplayStart = -1, lastDisplayEnd = -1;

            // 先算好省略号的宽度
            float ellipsizeWidth = paint.measureText("…") * 2F;
            limitSize = limitSize - ellipsizeWidth;
            if (bigFont) {
                if (keyword.length() >= sourceText.length()) {
                    result = sourceText;
                } else {
                    result = sourceText.substring(startIndex, startIndex + keywordLength);
                }
            } else {
                // 每次向左右各扩展1个字符
                while (true) {
                    // Window growth stops at the first of three points: the window no longer grows
                    // because both ends are clamped, the decorated string is as long as the text,
                    // or the bare window exceeds the budget. Worked example: "abcdefgh" with
                    // keyword "de" yields "…de…", then "…cdef…", then "…bcdefg…". The last has
                    // length 8, which equals the text length, so the whole text is used.
                    index++;
                    stepSize = index;

                    int displayStart = Math.max(0, startIndex - stepSize);
                    int displayEnd = Math.min(textLength, startIndex + keywordLength + stepSize);

                    if (displayStart == lastDisplayStart && displayEnd == lastDisplayEnd) {
                        break;
                    }

                    String displayText = sourceText.substring(displayStart, displayEnd);
                    String displayResult = String.format("%s%s%s",
                            displayStart == 0 ? "" : "…",
                            displayText,
                            displayEnd == textLength ? "" : "…");

                    if (displayResult.length() == textLength) {
                        result = sourceText;
                        break;
                    }

                    // Only the window text is measured, because the two ellipsis widths were
                    // already taken out of limitSize.
                    float textSize = paint.measureText(displayText);
                    if (textSize > limitSize) {
                        // 如果第1次就已经超过容量，当前只显示关键词
                        if (index == 0) { // 当前第1次
                            result = displayResult;
                        }
                        break;
                    }

                    result = displayResult;
                    lastDisplayStart = displayStart;
                    lastDisplayEnd = displayEnd;
                }
            }

            if (ThemeUtils.isThemeColorEnabled() && DeviceUtils2.isSupportTheme()) {
                highlightColor = ThemeUtils.getThemeColor(3);
            } else {
                highlightColor = ThemeUtils.getSystemColor();
            }

            String finalStr = result;
            Matcher finalMatcher = keywordPattern != null && finalStr != null ? keywordPattern.matcher(finalStr) : null;

            // When the result starts with an ellipsis and the match begins at index 5 or later,
            // the four characters after the ellipsis are dropped. For example, "…abcdefXY…" with
            // keyword "XY" becomes "…efXY…".
            if (finalStr != null && finalStr.startsWith("…") &&
                    finalStr.length() > finalStr.indexOf("…") + 5 && finalMatcher != null &&
                    finalMatcher.find() && finalMatcher.start() >= finalStr.indexOf("…") + 5) {
                String middleStr = finalStr.substring(finalStr.indexOf("…") + 5);
                finalStr = "…" + middleStr;
            }

            //显示高亮文本
            super.setText(HighLightUtils.highlight(highlightColor, finalStr, styleKeyword));
        } else {
            super.setText(sourceText);
        }

    }

    /**
     * The highlight draws this query, not the keyword passed to the setters, so call this before
     * them.
     */
    public void setKeyword(String mQuery) {
        styleKeyword = mQuery;
    }
}
