/*
 * Shows text with one search match highlighted, trimmed to a window around the match when it is
 * too wide for the view. highlightMatch finds the first case-insensitive literal occurrence, picks
 * the slice to show from the paint's measured widths, and passes that slice with the stored
 * keyword to KeywordUtils for coloring. setKeyword and setShowIcon must come first, because
 * highlightMatch reads their values. With showIcon set, plain text gets an icon over its first
 * character, and the view never consumes touches.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.widget.motiontext.VLuminTextView;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.utils.KeywordUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HightLightTextView extends VLuminTextView {
    private String highlightText, keyword, matchText;//高亮的文字
    private Pattern highlightPattern;
    private int highlightColor = Color.parseColor("#FF2A72FF");
    private boolean showIcon;

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HightLightTextView(Context context) {
        super(context);
    }

    public HightLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void highlightMatch(CharSequence text, String match, boolean highlight) {
        if (match != null) {
            // Pattern.quote makes the match literal, so characters such as '.' or '*' in it match
            // only themselves.
            highlightPattern = Pattern.compile(Pattern.quote(match),
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            matchText = match;
        } else {
            matchText = "";
        }

        String showText = null;
        if (text != null) {
            highlightText = text.toString();
        } else {
            highlightText = null;
        }

        // Falls back to plain text when KeywordUtils finds no match word, when highlighting is
        // off, or when the text is empty.
        if (!StringUtil.isNotEmpty(KeywordUtils.getMatchWord(matchText, highlightText)) || !highlight || TextUtils.isEmpty(highlightText)) {
            super.setText(highlightText);
            return;
        }

        final int matchNum = matchText.length();
        final int textNum = highlightText.length();
        int matchWordIndex = 0;
        if (highlightPattern != null) {
            Matcher matcher = highlightPattern.matcher(highlightText);
            if (matcher.find(0)) {
                matchWordIndex = matcher.start();
            }
        }

        Paint textPaint = getPaint();
        float showTextWidth = textPaint.measureText(matchText);
        // Before the first layout the view has no width, so the full text is set and measured
        // without constraints to get a width to work with.
        if (getWidth() <= 0) {
            super.setText(highlightText);
            measure(0,0);
        }
        float viewMaxWidth = (float) getMeasuredWidth() * getMaxLines();
        if (showTextWidth > viewMaxWidth) {//高亮词长度超过最大行数时，只显示高亮内容
            // A match wider than the available space is shown alone; the slice is taken from the
            // text, so the text's own casing is kept.
            if (matchText.length() >= highlightText.length()) {
                showText = highlightText;
            } else {
                showText = highlightText.substring(matchWordIndex, matchNum + matchWordIndex);
            }
        } else {
            float maxShowTextWidth = viewMaxWidth - textPaint.measureText("…") * 2;
            int lastLeft = -1;
            int lastRight = -1;
            // Each pass widens the window by one character on each side, clamped to the text, and
            // puts an ellipsis on each cut side. It stops when the window no longer grows, covers
            // the whole text, or no longer fits; the last fitting window is kept, and the first
            // window is used even if too wide. Example: "abcdefgh" with match "de" gives "…de…",
            // "…cdef…", "…bcdefg…", then the whole text.
            for (int i = 0; ; i++) {
                int left = Math.max(0, matchWordIndex - i);
                int right = Math.min(textNum, matchWordIndex + matchNum + i);
                if (left == lastLeft && right == lastRight) {
                    break;
                }
                String showTextTemp = highlightText.substring(left, right);
                showTextTemp = String.format("%s%s%s",
                        left == 0 ? "" : "…",
                        showTextTemp,
                        right == textNum ? "" : "…"
                );
                if (showTextTemp.length() == textNum) {
                    showText = highlightText;
                    break;
                }
                float showTextTempWidth = textPaint.measureText(showTextTemp.substring(
                        left == 0 ? 0 : 1,
                        showTextTemp.length() - (right == textNum ? 0 : 1)
                ));
                if (showTextTempWidth <= maxShowTextWidth) {//没超过最大宽度
                    showText = showTextTemp;
                    lastLeft = left;
                    lastRight = right;
                } else {
                    if (i == 0) {
                        showText = showTextTemp;
                    }
                    break;
                }
            }

        }

        if (ThemeUtils.isSystemColorEnabled() && DeviceUtils2.isNightMode()) {
            highlightColor = ThemeUtils.getSystemColor(3);
        } else {
            highlightColor = ThemeUtils.getThemeColor();
        }
        // When the shown text starts with an ellipsis and is longer than five characters, its
        // first five characters, ellipsis included, are dropped and an ellipsis is put at each
        // end; for example "…abcdefg" becomes "…efg…".
        if (showText != null && showText.startsWith("…") && showText.length() > showText.indexOf("…") + 5) {
            showText = "…" + showText.substring(showText.indexOf("…")+5) + "…";
        }
        CharSequence wordtoSpan = showIcon ? KeywordUtils.getHighlightTextWithIcon(highlightColor, showText, keyword, ResourceUtils.getDrawable(R.drawable.ic_ai_img))
                : KeywordUtils.getHighlightText(highlightColor, showText, keyword);
        // super.setText(CharSequence) goes through the two-argument setText below, so the icon
        // rule applies here as well.
        super.setText(wordtoSpan);
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the parent.
        return false;
    }
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // With showIcon, plain text gets an image span over its first character, so that character
        // is drawn as the icon. A SpannableString, null or empty text is passed on unchanged.
        if (showIcon && !TextUtils.isEmpty(text) && !(text instanceof SpannableString)) {
            SpannableString spannableString = new SpannableString(text.toString());
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_ai_img);
            // ImageSpan draws the drawable within its bounds, so the bounds are set to the
            // drawable's intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, type);
        } else {
            super.setText(text, type);
        }
    }
}
