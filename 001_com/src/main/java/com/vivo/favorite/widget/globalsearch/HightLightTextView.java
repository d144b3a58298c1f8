/*
 * Shows a one-snippet excerpt of a body text around the first literal match of a keyword, then
 * colours matches of a separate highlight pattern. setHighlightText stores the body, keyword and
 * mode and marks the snippet for rebuilding. The next onDraw measures with the view's paint, grows
 * a window around the match until it no longer fits width × max lines, and adds ellipses at cut
 * ends. It then picks a theme colour and sets the text through HighLightUtils.highlight.
 * needsRefresh limits this to one build per setHighlightText, because setText causes another draw.
 */
package com.vivo.favorite.widget.globalsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ThemeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理搜索高亮显示
 *
 */
public class HightLightTextView extends TextView {

    private final String TAG = "HightLightTextView";

    /**
     * Quoted pattern of the keyword, used only to find where the snippet starts.
     */
    private Pattern keywordPattern;
    private boolean snippetMode = false;
    private String bodyText;
    private String keyword;
    /**
     * Replaced from the theme on every snippet build before it is used.
     */
    private int highlightColor = Color.parseColor("#FF2A72FF");

    private boolean needsRefresh = true;

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Regular expression handed to HighLightUtils for colouring; set through setKeyword, apart
     * from the snippet keyword.
     */
    private String highlightKeywords;

    public void setHighlightText(CharSequence text, String keyword, boolean snippetMode) {
        if (keyword != null) {
            keywordPattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            this.keyword = keyword;
        } else {
            keywordPattern = null;
            // A null keyword becomes empty, so the window starts at 0 with zero length.
            this.keyword = "";
        }
        if (text != null) {
            this.bodyText = text.toString();
        } else {
            this.bodyText = null;
        }
        this.snippetMode = snippetMode;
        this.needsRefresh = true;
        // Requests a new layout pass so the view is redrawn and onDraw builds the snippet.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setText 会再次触发绘制，所以每次 setHighlightText 之后只生成一次显示文本
        if (!snippetMode || bodyText == null) return;

        if (!needsRefresh) return;

        int keyLen = keyword.length();
        int textLen = bodyText.length();

        // figure out where we should start the substring
        int start = 0;
        // Without a match, the start stays 0 and the window grows from the beginning of the body.
        if (keywordPattern != null) {
            Matcher mat = keywordPattern.matcher(bodyText);
            if (mat.find(0)) {
                start = mat.start();
            }
        }

        TextPaint tp = getPaint();
        String toDisplay = null;
        String candidate = null;
        float keywidth = tp.measureText(keyword);

        // Space for all lines together. Example: width 300 with 2 max lines gives 600.
        final float availableWidth = (float) getWidth() * getMaxLines();
        final String sEllipsis = "\u2026";
        // If the keyword alone is wider than the space, the text shows only the matched stretch,
        // or the whole body when the keyword is not shorter than it.
        if (keywidth > availableWidth) {
            // this is where it gets fun.

            // somebody has a long search term.  Suck it up and give as much as we can.
            if (keyword.length() >= bodyText.length()) {
                toDisplay = bodyText;
            } else {
                toDisplay = bodyText.substring(start, start + keyLen);
            }
        } else {
            // expand either to the left or right until we consume all the available space.
            float ellipsisWidth = tp.measureText(sEllipsis);
            // Room for a leading and a trailing ellipsis is reserved, so the candidate is measured
            // without them.
            float availableTextWidth = availableWidth - (2.0f * ellipsisWidth);

            int cstart = -1;
            candidate = null;
            int cend = -1;
            int lastCstart = -1;
            int lastCend = -1;
            // Step i widens the window by i characters on each side, clamped to the body. Example:
            // body length 10 with a 2-char match at 4 gives [4,6), [3,7), …, [0,10), and step 5
            // repeats [0,10) and stops.
            for (int i = 0; true; i++) {
                // expand from the middle out
                cstart = Math.max(0, start - i);

                cend = Math.min(textLen, start + keyLen + i);

                // don't retest the same string
                if (cstart == lastCstart && cend == lastCend) break;

                candidate = bodyText.substring(cstart, cend);
                String formatted = String.format("%s%s%s",
                        (cstart == 0 ? "" : sEllipsis),
                        candidate,
                        (cend == (textLen) ? "" : sEllipsis));
                // The last window that fit is kept; at step 0 the keyword window is shown even
                // when it is too wide.
                if (tp.measureText(candidate) > availableTextWidth) {
                    if (i == 0) {
                        // even the keyword alone won't fit, show it anyway
                        toDisplay = formatted;
                    }
                    break;
                }
                toDisplay = formatted;
                lastCstart = cstart;
                lastCend = cend;
            }
        }
        if (ThemeUtils.isSystemColorModeEnabled() && CommonUtils.isVRomVersion14OrLater()) {
            highlightColor = ThemeUtils.getPrimaryColorByLevel(3);
        } else {
            highlightColor = ThemeUtils.getPrimaryColor();
        }
        // When the first keyword match is the last character and the text starts with an ellipsis,
        // the text after that ellipsis loses its first four characters and gains a trailing
        // ellipsis. Example: "…abcdefK" becomes "…efK…".
        if (toDisplay != null && toDisplay.indexOf(keyword) == toDisplay.length() - 1 && toDisplay.startsWith(sEllipsis) && (toDisplay.length() > (toDisplay.indexOf(sEllipsis) + 5))) {
            toDisplay = sEllipsis + toDisplay.substring(toDisplay.indexOf(sEllipsis) + 5) + sEllipsis;
        }
        SpannableString highlightText = HighLightUtils.highlight(highlightColor, toDisplay, highlightKeywords);
        setText(highlightText);
        // Cleared after setText, so the draw that setText triggers returns early.
        needsRefresh = false;
    }

    /**
     * Stores only the highlight pattern; it is read at the next snippet build, after
     * setHighlightText.
     */
    public void setKeyword(String keyword) {
        this.highlightKeywords =  keyword;
    }

    public HightLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
