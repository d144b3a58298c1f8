/*
 * Rewrites text that lays out to three or more lines as the text up to the start of the third
 * line, trimmed, then "..." and the tail. The tail starts two characters before the last period.
 * The check runs in onDraw once per text change. needsEllipsize is set by the constructors and
 * onTextChanged and cleared by the first draw that examines it.
 */
package com.vivo.favorite.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizingTextView extends AppCompatTextView {

    private boolean needsEllipsize;

    public EllipsizingTextView(Context context) {
        super(context);
        markForEllipsize();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markForEllipsize();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        markForEllipsize();
    }

    private void markForEllipsize() {
        needsEllipsize = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            String text = getText().toString();
            Layout layout = getLayout();
            // Layouts of two lines or fewer are drawn unchanged.
            if (layout != null && layout.getLineCount() > 0 && layout.getLineCount() > 2) {
                int lastIndex = text.lastIndexOf(".");
                // If there is no period, or the period is among the first two characters, the text
                // is left as it is.
                if (lastIndex < 0) {
                    setText(text);
                    needsEllipsize = false;
                    super.onDraw(canvas);
                    return;
                }
                if (lastIndex - 2 < 0) {
                    setText(text);
                    needsEllipsize = false;
                    super.onDraw(canvas);
                    return;
                }
                String lastTwoChars = text.substring(lastIndex - 2);
                // Example: for a text ending in "file.pdf", the tail is "le.pdf" (6 chars). If the
                // third line starts at index 40, the first 34 characters are kept, giving those
                // plus "..." plus "le.pdf".
                CharSequence prefix = text.subSequence(0, Math.max(0, layout.getLineStart(2) - lastTwoChars.length()));
                setText(prefix.toString() + "..." + lastTwoChars);
            }
            // setText just called onTextChanged, which set the flag back to true. Clearing it here
            // stops the rewritten text from being rewritten again.
            needsEllipsize = false;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsEllipsize = true;
    }
}
