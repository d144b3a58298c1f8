/*
 * Shrinks the text by a fixed 20 pixels whenever the last laid-out line is ellipsized, and puts
 * back the saved size once the text changes. onDraw runs the check after each draw.
 * mOriginalTextSize carries the saved size between the two, and zero means nothing is saved.
 */
package com.vivo.favorite.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Size in pixels before the first shrink, or zero when no shrink awaits restoring. It is
     * recorded only while zero, so repeated shrinks keep the earliest size.
     */
    private float mOriginalTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void adjustTextSize() {
        float defaultTextSize = getTextSize();
        Layout layout = getLayout();
        if (layout != null) {
            String text = layout.getText().toString();
            int lineCount = layout.getLineCount();
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                // Example: 48 px text becomes 28 px. At 20 px or below the result is not positive,
                // so the size is left unchanged.
                float newTextSize = defaultTextSize - 20.0f;
                if (newTextSize > 0.0f) {
                    if (mOriginalTextSize <= 0.0f) {
                        mOriginalTextSize = defaultTextSize;
                    }
                    // Changing the size triggers a new layout and draw, so the next onDraw repeats
                    // the check and keeps stepping down while the last line is still ellipsized.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        adjustTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mOriginalTextSize > 0.0f) {
            float originalTextSize = mOriginalTextSize;
            // Cleared before restoring, so a later shrink records the restored size afresh.
            mOriginalTextSize = 0.0f;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
    }
}
