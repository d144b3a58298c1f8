// Stand-in for the torviria toolkit's blurred bar container (com.torviria.core.blur.VBlurLinearLayout): a LinearLayout
// that keeps the blur settings (material, enabled, alpha) and draws an optional divider line at its bottom. The
// backdrop blur itself is the device renderer's work, which this stand-in does not have (see VBlurUtils).
package com.torviria.core.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;

public class VBlurLinearLayout extends LinearLayout {
    /** Blur settings of a bar. */
    public static class BlurParams {
        private int material;
        private int blurAlpha = 255;

        public int getMaterial() { return material; }
        public void setMaterial(int material) { this.material = material; }
        public int getBlurAlpha() { return blurAlpha; }
        public void setBlurAlpha(int alpha) { this.blurAlpha = Math.max(0, Math.min(255, alpha)); }
    }

    public static class BlurLayoutParams extends LinearLayout.LayoutParams {
        public BlurLayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public BlurLayoutParams(int width, int height) { super(width, height); }
        public BlurLayoutParams(ViewGroup.LayoutParams source) { super(source); }
        public BlurLayoutParams(ViewGroup.MarginLayoutParams source) { super(source); }
        public BlurLayoutParams(LinearLayout.LayoutParams source) { super(source); }
    }

    private final BlurParams blurParams = new BlurParams();
    private final Paint dividerPaint = new Paint();
    private boolean blurEnabled;
    private boolean blurActive;
    private boolean globalColorEnabled;
    private float blurAlpha = 1f;
    private boolean dividerVisible;

    public VBlurLinearLayout(Context context) {
        this(context, null);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        dividerPaint.setColor(VNightModeUtils.isNightMode(context) ? 0x33FFFFFF : 0x1F000000);
        dividerPaint.setStrokeWidth(Math.max(1, VPixelUtils.dp2Px(context, 0.5f)));
    }

    public void setMaterial(int material) {
        blurParams.setMaterial(material);
        applyBlur();
    }

    public int getMaterial() {
        return blurParams.getMaterial();
    }

    public BlurParams getBlurParams() {
        return blurParams;
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        applyBlur();
    }

    /** Turns the blur on or off, as setBlurEnabled does (the short form some callers use). */
    public void z(boolean enabled) {
        setBlurEnabled(enabled);
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    /** Whether the blur is in effect (enabled and done by the renderer). */
    public boolean isBlurActive() {
        return blurActive;
    }

    /** Lets the blur material follow the global theme colour. */
    public void u(boolean globalColor) {
        globalColorEnabled = globalColor;
        applyBlur();
    }

    private void applyBlur() {
        blurActive = blurEnabled && VBlurUtils.setBlurEffect(this, blurParams.getMaterial(), false, blurEnabled,
                globalColorEnabled, false, false);
    }

    public void setBlurAlpha(float alpha) {
        blurAlpha = Math.max(0f, Math.min(1f, alpha));
        blurParams.setBlurAlpha(Math.round(blurAlpha * 255));
        VBlurUtils.setMaterialAlpha(this, blurAlpha);
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * Whether the content under the bar is scrolled: scrolled shows the blur and the divider, at the
     * top (false) both are off.
     */
    public void setScrollingState(boolean scrolled) {
        setBlurAlpha(scrolled ? 1f : 0f);
        setDividerVisibility(scrolled);
    }

    public void setDividerVisibility(boolean visible) {
        dividerVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerVisible) {
            float y = getHeight() - dividerPaint.getStrokeWidth() / 2f;
            canvas.drawLine(0, y, getWidth(), y, dividerPaint);
        }
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        LinearLayout.LayoutParams p = super.generateDefaultLayoutParams();
        return p == null ? null : new BlurLayoutParams(p);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new BlurLayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LinearLayout.LayoutParams) return new BlurLayoutParams((LinearLayout.LayoutParams) p);
        if (p instanceof ViewGroup.MarginLayoutParams) return new BlurLayoutParams((ViewGroup.MarginLayoutParams) p);
        return new BlurLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof BlurLayoutParams;
    }
}
