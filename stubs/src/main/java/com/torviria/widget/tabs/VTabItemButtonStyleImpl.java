// Stand-in for the torviria toolkit's button-style tab item (com.torviria.widget.tabs.VTabItemButtonStyleImpl): a
// tab drawn as a rounded button around its text; selected it is filled with the theme colour and white text,
// unselected it is a light grey button with plain text. u() re-applies the text style,
// p() begins a style change from what is shown now, s() / t() move to the selected / unselected style (animated).
package com.torviria.widget.tabs;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VTabItemButtonStyleImpl extends FrameLayout {
    private static final long STYLE_DURATION = 250;

    protected final TextView buttonTextView;
    private final GradientDrawable buttonBackground = new GradientDrawable();
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private ValueAnimator styleAnimator;
    private int fromBackground;
    private int fromText;
    private int currentBackground;
    private int currentText;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonTextView = new TextView(context);
        buttonTextView.setGravity(Gravity.CENTER);
        buttonTextView.setSingleLine(true);
        int h = VPixelUtils.dp2Px(context, 12);
        int v = VPixelUtils.dp2Px(context, 6);
        buttonTextView.setPadding(h, v, h, v);
        buttonBackground.setCornerRadius(VPixelUtils.dp2Px(context, 16));
        buttonTextView.setBackground(buttonBackground);
        addView(buttonTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        applyColors(backgroundColor(false), textColor(false));
        u();
    }

    /** The text view the tab layout colours and scales; null leaves the item's text to the item. */
    public TextView getTextView() {
        return buttonTextView;
    }

    public TextView getButtonTextView() {
        return buttonTextView;
    }

    /** Re-applies the tab's text style (size). */
    public void u() {
        buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /** Begins a style change: a running one stops and the colours shown now are its start. */
    public void p() {
        if (styleAnimator != null) {
            styleAnimator.cancel();
        }
        fromBackground = currentBackground;
        fromText = currentText;
    }

    /** Moves to the selected style. */
    public void s() {
        animateTo(backgroundColor(true), textColor(true));
    }

    /** Moves to the unselected style. */
    public void t() {
        p();
        animateTo(backgroundColor(false), textColor(false));
    }

    /** Text weight: 100 and above is a font weight (500), below it the toolkit's scale of tens (50 = 500). */
    public void setFontWeight(int weight) {
        int w = weight >= 100 ? weight : weight * 10;
        Typeface base = buttonTextView.getTypeface() == null ? Typeface.DEFAULT : buttonTextView.getTypeface();
        buttonTextView.setTypeface(Typeface.create(base, Math.max(1, Math.min(1000, w)), base.isItalic()));
    }

    private void animateTo(final int toBackground, final int toText) {
        final int startBackground = fromBackground;
        final int startText = fromText;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(STYLE_DURATION);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            applyColors((int) argb.evaluate(f, startBackground, toBackground), (int) argb.evaluate(f, startText, toText));
        });
        styleAnimator = animator;
        animator.start();
    }

    private void applyColors(int background, int text) {
        currentBackground = background;
        currentText = text;
        buttonBackground.setColor(background);
        buttonTextView.setTextColor(text);
    }

    private int backgroundColor(boolean selected) {
        if (selected) {
            return VThemeIconUtils.getThemeMainColor(getContext());
        }
        return VNightModeUtils.isNightMode(getContext()) ? 0x1FFFFFFF : 0x0F000000;
    }

    private int textColor(boolean selected) {
        if (selected) {
            return 0xFFFFFFFF;
        }
        return VNightModeUtils.isNightMode(getContext()) ? 0xE6FFFFFF : 0xE6000000;
    }
}
