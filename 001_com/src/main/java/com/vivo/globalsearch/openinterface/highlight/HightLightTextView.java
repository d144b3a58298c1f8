/*
 * TextView that, in snippet mode with a body set, rebuilds its text on each layout pass before the
 * base layout runs. It finds the first keyword match, or position 0 if there is none. It then
 * widens a window one character per side per step until the text no longer fits the single-line
 * width less two ellipses. Every entry of tokenList is coloured through TokenHighLightUtils in a
 * fixed colour.
 */
package com.vivo.globalsearch.openinterface.highlight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import log.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a snippet of the body text around the keyword, with ellipsis, and highlights the tokens.
 */
public class HightLightTextView extends TextView {

    /**
     * Tokens coloured in the snippet; setTokenList stores the given list itself. A null or empty
     * list makes highlightTokens return null, which clears the text.
     */
    private ArrayList<String> tokenList;

    private final String TAG = "OpenSearch.TextViewSnippet";

    private Pattern keywordPattern;
    private boolean snippetMode = false;
    /**
     * Shared by all instances; marks where the body was cut.
     */
    static String ELLIPSIS = "\u2026";
    private String bodyText;
    private String keyword;

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tokenList = new ArrayList<String>();
    }

    public HightLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tokenList = new ArrayList<String>();
    }

    public void setTokenList(ArrayList<String> tokenList) {
        this.tokenList = tokenList;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (snippetMode && bodyText != null) {
            int keyLen = keyword.length();

            int textLen = bodyText.length();

            // figure out where we should start the substring
            int start = 0;
            if (keywordPattern != null) {
                Matcher mat = keywordPattern.matcher(bodyText);
                if (mat.find(0)) {
                    start = mat.start();
                }
            }
            TextPaint tp = getPaint();
            String toDisplay;

            float keywidth = tp.measureText(keyword);

            // Only one line's width is used, unlike a multi-line budget.
            final float availableWidth = getWidth();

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
                float ellipsisWidth = tp.measureText(ELLIPSIS);
                float availableTextWidth = availableWidth - (2.0f * ellipsisWidth);

                int cstart = -1;
                toDisplay = null;
                int cend = -1;
                int lastCstart = -1;
                int lastCend = -1;
                // Each step widens the window by i characters on each side, clamped to the body.
                // The loop stops when the clamped window repeats or the text outgrows the space,
                // keeping the last window that fit.
                for (int i = 0; true; i++) {
                    // expand from the middle out
                    cstart = Math.max(0, start - i);

                    cend = Math.min(textLen, start + keyLen + i);

                    // don't retest the same string
                    if (cstart == lastCstart && cend == lastCend) break;

                    String candidate = bodyText.substring(cstart, cend);
                    if (tp.measureText(candidate) > availableTextWidth) {
                        // At step 0 the keyword window is shown even when it is too wide; later
                        // overflows keep the previous window.
                        if (i == 0) {
                            // even the keyword alone won't fit, show it anyway
                            toDisplay = String.format("%s%s%s",
                                    (cstart == 0 ? "" : ELLIPSIS),
                                    candidate,
                                    (cend == (textLen) ? "" : ELLIPSIS));
                            break;
                        }
                        break;
                    }
                    toDisplay = String.format("%s%s%s",
                            (cstart == 0 ? "" : ELLIPSIS),
                            candidate,
                            (cend == (textLen) ? "" : ELLIPSIS));

                    Logger.debug(TAG, "-----start = " + cstart + " sEllipsis = "
                            + ELLIPSIS + " candidate =" + candidate + " end = " + cend
                            + " bodyLength = " + textLen);

                    lastCstart = cstart;
                    lastCend = cend;
                }
            }
            // Tokens are treated as regular expressions, ignoring case.
            setText(TokenHighLightUtils.highlightTokens(Color.parseColor("#3FB8FF"), toDisplay, tokenList));

        }
        // The text is set before the base layout, so this pass lays out the new snippet.
        super.onLayout(changed, l, t, r, b);
    }
}
