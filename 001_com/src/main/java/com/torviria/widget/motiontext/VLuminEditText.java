/*
 * An edit text that lets two optional effect helpers paint onto the canvas before its normal
 * drawing, and passes a per-character start index on to the generate-effect helper when one
 * exists.
 */
package com.torviria.widget.motiontext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torviria.widget.edittext.VEditText;

import effect.ReplaceTextEffectHelper;

import effect.GenerateTextEffectHelper;

public class VLuminEditText extends VEditText {

    private GenerateTextEffectHelper luminEffect;
    private ReplaceTextEffectHelper textLoader;

    public VLuminEditText(Context context) { super(context); }

    public VLuminEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    public VLuminEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Helpers paint before super.onDraw, so the text itself lands on top of their output; a
        // null helper is simply skipped.
        if (luminEffect != null) luminEffect.draw(canvas);
        if (textLoader != null) textLoader.draw(canvas);
        super.onDraw(canvas);
    }

    public void setPerTextEffectValidStart(int charIndex) {
        if (luminEffect != null) luminEffect.setValidStart(charIndex);
    }
}
