/*
 * Draws a FrameLayout with a blurred shadow, a rounded border or fill, and children clipped to
 * rounded corners. init reads attributes and picks one of two border styles: a solid
 * GradientDrawable when either stroke gradient color is unset, otherwise a gradient stroke Paint.
 * It also pads the view by the shadow limit so content sits inside the shadow margin.
 * onSizeChanged rebuilds the content rect, the stroke shader and a quarter-size shadow bitmap used
 * as the view background. onDraw then draws the border, and dispatchDraw clips children to the
 * content rect.
 */
package com.vivo.favorite.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.base.utils.DensityUtils;

import java.util.Arrays;

public class ShadowLayout extends FrameLayout {

    /**
     * Fill color of the GradientDrawable variant; stays 0 when built without attributes.
     */
    private int mBackgroundColor;
    /**
     * These initial values hold only when there are no attributes, since readAttributes overwrites
     * every one of them.
     */
    private int mShadowColor = Color.parseColor("#40000000");
    private int mStrokeColor = Color.parseColor("#999999");
    private int mStrokeStartColor = Color.parseColor("#999999");
    private int mStrokeEndColor = Color.parseColor("#999999");
    /**
     * Shadow margin in px, also used as the padding on every side.
     */
    private float mShadowLimit = DensityUtils.dp2px(15.0f);
    private float mCornerRadius = DensityUtils.dp2px(10.0f);
    private float mStrokeWidth = DensityUtils.dp2px(0.5f);

    /**
     * Reused for the clip when the radius must be capped at half the content height.
     */
    private Path mClipPath = new Path();
    /**
     * Area inside the shadow insets, recomputed in onSizeChanged and onDraw and used for both the
     * clip and the border bounds.
     */
    private RectF mContentRect = new RectF();
    /**
     * Eight values, an x and y radius per corner, in the layout GradientDrawable.setCornerRadii
     * expects.
     */
    private float[] mRadius = new float[8];

    /**
     * Scratch rect reused by createShadowBitmap so no rect is allocated per call.
     */
    private RectF mShadowRect = new RectF();

    /**
     * All four insets equal the shadow limit truncated to int.
     */
    private int mShadowInsetLeft;
    private int mShadowInsetTop;
    private int mShadowInsetRight;
    private int mShadowInsetBottom;

    private Paint mFillPaint;
    private Paint mStrokePaint;
    /**
     * Non-null only when a stroke gradient color is missing; when it is set, mStrokePaint stays
     * null, and the reverse.
     */
    private GradientDrawable mGradientBackground;
    private boolean mHideStroke = false;

    public ShadowLayout(Context context) {
        super(context);
        init(null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 创建阴影图片
     *
     * @return Bitmap
     */
    private Bitmap createShadowBitmap(int width, int height, float cornerRadius, float shadowLimit,
                                      int shadowColor, int fillColor) {
        // The bitmap is a quarter of the view size and every measure is divided by 4; the
        // BitmapDrawable background stretches it back over the view. Example: a 400x200 view with
        // limit 40 and radius 20 gives a 100x50 bitmap, rect (10,10)-(90,40), radius 5 and blur 5.
        int qw = width / 4;
        // Kept at least 1 because Bitmap.createBitmap rejects a zero width or height.
        if (qw == 0) {
            qw = 1;
        }
        int qh = height / 4;
        if (qh == 0) {
            qh = 1;
        }
        float cornerRadiusScaled = cornerRadius / 4f;
        float shadowLimitScaled = shadowLimit / 4f;
        Bitmap output = Bitmap.createBitmap(qw, qh, Bitmap.Config.ARGB_4444);//ARGB_4444
        Canvas canvas = new Canvas(output);
        mShadowRect.set(shadowLimitScaled, shadowLimitScaled, qw - shadowLimitScaled, qh - shadowLimitScaled);
        mFillPaint.setColor(fillColor);
        // The blur radius is half the scaled limit, with no offset, so the shadow spreads evenly
        // into the margin left around the rect.
        mFillPaint.setShadowLayer(shadowLimitScaled / 2f, 0, 0, shadowColor);
        canvas.drawRoundRect(mShadowRect, cornerRadiusScaled, cornerRadiusScaled, mFillPaint);
        return output;
    }

    private void init(AttributeSet attrs) {
        readAttributes(attrs);
        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);

        // -101 is the "not set" marker from readAttributes. Without attributes the stroke colors
        // keep their parsed defaults, so that case always takes the stroke Paint branch.
        if (mStrokeStartColor == -101 || mStrokeEndColor == -101) {
            mGradientBackground = new GradientDrawable();
            mGradientBackground.setColors(new int[]{mBackgroundColor, mBackgroundColor});
        } else {
            mStrokePaint = new Paint();
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            // This 0..100 gradient span is a placeholder; onSizeChanged replaces it with one
            // spanning the whole view.
            LinearGradient linearGradient = new LinearGradient(0, 0, 100, 100,
                    new int[]{mStrokeStartColor, mStrokeEndColor},
                    null, Shader.TileMode.CLAMP);
            mStrokePaint.setShader(linearGradient);
        }

        // The padding keeps children inside the shadow margin, so the clip in dispatchDraw lines
        // up with the content rect.
        mShadowInsetLeft = mShadowInsetTop = mShadowInsetRight = mShadowInsetBottom = (int) mShadowLimit;
        if (mShadowLimit > 0) {
            setPadding(mShadowInsetLeft, mShadowInsetTop, mShadowInsetRight, mShadowInsetBottom);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // With no attributes, the field initializers stay in effect.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        // The attribute defaults of 0 mean an inflated view lacking these attributes has no
        // corners, shadow or stroke width.
        mCornerRadius = a.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, 0);
        mShadowLimit = a.getDimension(R.styleable.ShadowLayout_sl_shadowLimit, 0);
        mShadowColor = a.getColor(R.styleable.ShadowLayout_sl_shadowColor, getResources().getColor(R.color.default_shadow_color));
        mBackgroundColor = a.getColor(R.styleable.ShadowLayout_sl_backgroundColor, getResources().getColor(R.color.white));
        mStrokeColor = a.getColor(R.styleable.ShadowLayout_sl_strokeColor, 0);
        // -101 marks an absent gradient color and is checked in init.
        mStrokeStartColor = a.getColor(R.styleable.ShadowLayout_sl_strokeStartColor, -101);
        mStrokeEndColor = a.getColor(R.styleable.ShadowLayout_sl_strokeEndColor, -101);
        mStrokeWidth = a.getDimension(R.styleable.ShadowLayout_sl_strokeWith, 0);
        LogUtils.logInfo("ShadowLayout", "mCornerRadius:" + mCornerRadius + " ; mShadowLimit :" + mShadowLimit + "; mStrokeWidth:" + mStrokeWidth);
        a.recycle();
    }

    private void applyShadowBackground(int viewWidth, int viewHeight) {
        // A limit of 0 or less leaves the existing background alone.
        if (mShadowLimit > 0) {
            Bitmap bitmap = createShadowBitmap(viewWidth, viewHeight, mCornerRadius, mShadowLimit, mShadowColor, Color.TRANSPARENT);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            setBackground(drawable);
        }
    }

    /**
     * 绘制背景
     *
     * @param canvas Canvas
     * @param rect   RectF
     */
    public void drawBackground(Canvas canvas, RectF rect, float[] radius) {
        // Hiding skips both border variants; the clip in dispatchDraw still applies.
        if (mHideStroke) {
            return;
        }

        // Fills the content rect with the background color and adds a stroke when mStrokeColor
        // differs from -101, using the per-corner radii capped in onDraw.
        if (mGradientBackground != null) {
            mGradientBackground.setBounds((int) rect.left, (int) rect.top,
                    (int) rect.right, (int) rect.bottom);
            if (mStrokeColor != -101) {
                mGradientBackground.setStroke(Math.round(mStrokeWidth), mStrokeColor);
            }
            mGradientBackground.setCornerRadii(radius);
            mGradientBackground.draw(canvas);
        } else if (mStrokePaint != null) {
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            // A stroke is centered on its path, so growing the rect by half the width puts its
            // inner edge on the content rect. Example: width 2 and left 30 draw the path at 29,
            // covering 28 to 30. The radius grows by the same amount to stay concentric.
            float wfc = mStrokeWidth * 0.5f;
            float l = (int) (rect.left - wfc);
            float t = (int) (rect.top - wfc);
            float r = (int) (rect.right + wfc);
            float b = (int) (rect.bottom + wfc);
            canvas.drawRoundRect(l, t, r, b, mCornerRadius + wfc, mCornerRadius + wfc, mStrokePaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is set before super.dispatchDraw, so every child is cut to the rounded content
        // rect.
        if (mCornerRadius > 0) {
            // Half the content height is the largest radius that fits. Example: content height 40
            // with radius 30 clips with radius 20, a pill shape.
            float r = (mContentRect.bottom - mContentRect.top) * 0.5f;
            if (mCornerRadius > r) {
                //当圆角大于高度的一半时，高度一半即为最大圆角
                mClipPath.reset();
                mClipPath.addRoundRect(mContentRect, r, r, Path.Direction.CW);
                canvas.clipPath(mClipPath);
            } else {
                Path path = new Path();
                path.addRoundRect(mContentRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
                canvas.clipPath(path);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every draw so the rect matches the current size.
        mContentRect.left = mShadowInsetLeft;
        mContentRect.top = mShadowInsetTop;
        mContentRect.right = getWidth() - mShadowInsetRight;
        mContentRect.bottom = getHeight() - mShadowInsetBottom;

        int h = (int) (mContentRect.bottom - mContentRect.top);
        float r = h * 0.5f;
        // The radius is truncated to int and capped at half the content height, then copied to all
        // eight corner entries.
        final int radius = mCornerRadius > r ? (int) r : (int) mCornerRadius;
        Arrays.fill(mRadius, radius);
        // This caps the stored stroke width for good, so later draws use the capped value too.
        if (mStrokeWidth > r) {
            mStrokeWidth = r;
        }
        drawBackground(canvas, mContentRect, mRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, so no zero-size bitmap or gradient is ever built.
        if (w <= 0 || h <= 0) {
            return;
        }

        mContentRect.left = mShadowInsetLeft;
        mContentRect.top = mShadowInsetTop;
        mContentRect.right = getWidth() - mShadowInsetRight;
        mContentRect.bottom = getHeight() - mShadowInsetBottom;

        // The gradient now runs from the view's top-left to its bottom-right corner.
        if (mStrokePaint != null) {
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h,
                    new int[]{mStrokeStartColor, mStrokeEndColor},
                    null, Shader.TileMode.CLAMP);
            mStrokePaint.setShader(linearGradient);
        }

        // The shadow bitmap is rebuilt on each size change and holds the radius, limit and color
        // of that moment.
        applyShadowBackground(w, h);
    }

    /**
     * 设置圆角大小
     *
     * @param cornerRadius float
     */
    public void setCornerRadius(float cornerRadius) {
        // dispatchDraw and onDraw read the new radius at once; the shadow bitmap picks it up at
        // the next size change.
        mCornerRadius = cornerRadius;
        invalidate();
    }

    /**
     * 是否隐藏边框背景
     *
     * @param hideStroke boolean
     */
    public void setHideStroke(boolean hideStroke) {
        // Only drawBackground checks this flag.
        this.mHideStroke = hideStroke;
        invalidate();
    }

    /**
     * 设置阴影颜色
     *
     * @param color Color
     */
    public void setShadowColor(int color) {
        // The color is read only when onSizeChanged next builds the shadow bitmap.
        mShadowColor = color;
        invalidate();
    }

    /**
     * 设置阴影长度
     *
     * @param shadowLimit float
     */
    public void setShadowLimit(float shadowLimit) {
        // Padding and insets set in init stay as they are; the new limit is read when the shadow
        // bitmap is next built.
        mShadowLimit = shadowLimit;
        invalidate();
    }

    /**
     * 设置边框颜色
     *
     * @param color color
     */
    public void setStrokeColor(int color) {
        // Read only by the GradientDrawable variant of drawBackground.
        mStrokeColor = color;
        invalidate();
    }

    /**
     * 设置边框宽度
     *
     * @param strokeWidth float
     */
    public void setStrokeWidth(float strokeWidth) {
        // onDraw may still cap this to half the content height.
        mStrokeWidth = strokeWidth;
        invalidate();
    }
}
