// Stand-in for the torviria toolkit's button (com.torviria.widget.button.VButton): a FrameLayout with an icon, a title (android:text)
// and a sub-title, drawn on a rounded fill or stroke, with a progress fill, an enabled/disabled state (i/j) and a
// checked state (s/t), as the toolkit's callers name them.
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VButton extends FrameLayout {
    /** Draw types: a filled button, or a stroked one. */
    public static final int DRAW_TYPE_FILL = 0;
    public static final int DRAW_TYPE_STROKE = 1;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final GradientDrawable background = new GradientDrawable();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int drawType = DRAW_TYPE_FILL;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;
    private float fillet;
    private int progress = -1;
    private boolean followColor = true;
    private boolean followFillet = true;
    private boolean checked;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        subTitleView = new TextView(context);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subTitleView.setVisibility(View.GONE);
        texts.addView(titleView);
        texts.addView(subTitleView);
        int gap = VPixelUtils.dp2Px(context, 4);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ilp.setMarginEnd(gap);
        row.addView(iconView, ilp);
        row.addView(texts);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int ph = VPixelUtils.dp2Px(context, 16), pv = VPixelUtils.dp2Px(context, 8);
        setPadding(ph, pv, ph, pv);
        setMinimumHeight(VPixelUtils.dp2Px(context, 36));
        fillColor = VThemeIconUtils.getThemeMainColor(context);
        strokeColor = fillColor;
        strokeWidth = VPixelUtils.dp2Px(context, 1);
        fillet = VThemeIconUtils.getFilletByStyle(context, 101, true);
        titleView.setTextColor(Color.WHITE);
        setClickable(true);
        setFocusable(true);
        updateColor();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        setText(a.getText(0));
        a.recycle();
    }

    public TextView getButtonTextView() {
        return titleView;
    }

    public TextView getButtonSubTextView() {
        return subTitleView;
    }

    public ImageView getButtonIconView() {
        return iconView;
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
        setContentDescription(text);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        if (colors != null) titleView.setTextColor(colors);
    }

    public void setSubText(CharSequence text) {
        subTitleView.setText(text);
        subTitleView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setSubTextColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setIcon(int resId) {
        setIcon(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setFontWeight(int weight) {
        VTextWeightUtils.setTextWeightCustom(titleView, weight);
    }

    /** Caps the title's font at the given system font level. */
    public void setLimitFontSize(int maxLevel) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), titleView, maxLevel);
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), subTitleView, maxLevel);
    }

    /** Caps the title at the given font level and sets its size (sp) under that cap. */
    public void setLimitFontSize(int maxLevel, float sizeSp) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), titleView, sizeSp, maxLevel);
    }

    public void setMinHeight(int h) {
        setMinimumHeight(h);
    }

    public void setMinWidth(int w) {
        setMinimumWidth(w);
    }

    public void setDrawType(int type) {
        drawType = type;
        if (type == DRAW_TYPE_STROKE) titleView.setTextColor(strokeColor);
        updateColor();
    }

    public int getDrawType() {
        return drawType;
    }

    public void setFillColor(int color) {
        fillColor = color;
        updateColor();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        updateColor();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        updateColor();
    }

    public void setFillet(float radius) {
        fillet = radius;
        updateColor();
    }

    public void setFollowColor(boolean follow) {
        followColor = follow;
        if (follow) {
            int sys = VThemeIconUtils.getSystemPrimaryColor();
            if (sys != -1 && sys != 0) {
                fillColor = sys;
                strokeColor = sys;
            }
        }
        updateColor();
    }

    public void setFollowSystemColor(boolean follow) {
        setFollowColor(follow);
    }

    public void setFollowFillet(boolean follow) {
        followFillet = follow;
        fillet = VThemeIconUtils.getFilletByStyle(getContext(), 101, follow);
        updateColor();
    }

    /** Redraws the background from the current colours, stroke and fillet. */
    public void updateColor() {
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(fillet);
        boolean stroke = drawType == DRAW_TYPE_STROKE;
        int fill = checked && stroke ? VViewUtils.colorPlusAlpha(strokeColor, 0.15f) : fillColor;
        background.setColor(stroke && !checked ? Color.TRANSPARENT : fill);
        background.setStroke(stroke ? strokeWidth : 0, strokeColor);
        setBackground(background);
        invalidate();
    }

    /** Applies the current colours again. */
    public void a() {
        updateColor();
    }

    /** Shows a progress fraction 0..1 (0.37 fills 37%) as setProgress(int) does. */
    public void setProgress(float fraction) {
        setProgress(Math.round(Math.max(0f, Math.min(1f, fraction)) * 100));
    }

    /** Shows progress 0..100 as a fill from the start; a negative value hides it. */
    public void setProgress(int progress) {
        this.progress = Math.min(100, progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Normal (enabled) state. */
    public void i() {
        setEnabled(true);
    }

    /** Disabled state. */
    public void j() {
        setEnabled(false);
    }

    /** Checked state. */
    public void s() {
        checked = true;
        setSelected(true);
        updateColor();
    }

    /** Unchecked state. */
    public void t() {
        checked = false;
        setSelected(false);
        updateColor();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        subTitleView.setEnabled(enabled);
        iconView.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 0) {
            progressPaint.setColor(VViewUtils.colorPlusAlpha(drawType == DRAW_TYPE_STROKE ? strokeColor : Color.WHITE, 0.3f));
            float w = getWidth() * progress / 100f;
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            RectF r = rtl ? new RectF(getWidth() - w, 0, getWidth(), getHeight()) : new RectF(0, 0, w, getHeight());
            canvas.save();
            android.graphics.Path clip = new android.graphics.Path();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), fillet, fillet, android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawRect(r, progressPaint);
            canvas.restore();
        }
    }
}
