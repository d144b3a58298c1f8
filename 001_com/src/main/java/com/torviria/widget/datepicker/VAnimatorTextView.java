/*
 * Draws a TextView with a rounded-rectangle background behind its text: drawType 1 paints only a
 * filled shape, 2 adds an outline inside it, and any other value leaves the plain text. Colours,
 * draw type and sizes come from styled attributes, and the alternate style overrides offsets and
 * stroke width. animateColors drives the "FillColor" and "TextColor" properties through
 * ObjectAnimator, which calls setFillColor and setTextColor on each frame. Each setter invalidates
 * the view, so onDraw repaints with the new values.
 */
package com.torviria.widget.datepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VReflectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VAnimatorTextView extends TextView {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawType {
    }
    /**
     * Read from the drawTypes attribute, defaulting to 1, the fill-only shape.
     */
    private int drawType;

    private final Paint fillPaint;//实心的画笔
    private int fillColor;//实心视图的颜色

    private final Paint strokePaint;//空心视图的画笔
    private int textColor;//文字颜色
    private int strokeColor;//空心视图的颜色
    private float strokeWidth;//空心视图的外框宽度

    private ValueAnimator fillAnimator;
    private ValueAnimator textAnimator;
    private int radius;//圆半径
    /**
     * Shared by every instance and by both colour animators.
     */
    static final Interpolator interpolator = new PathInterpolator(0.25f,0.45f,0.3f,1f);

    /**
     * onDraw applies this inset on each side, so the fill spans from this offset to the width
     * minus this offset.
     */
    private float horizontalFillOffset; //实心半径加大后的视图宽度与控件宽度宽度的差值,就是实心控件左边距+右边距的值
    private float verticalFillOffset;  //实心半径加大的视图高度与控件高度的差值,就是实心控件上边距+下边距的值
    private final Path path = new Path();//路径
    private final RectF rect = new RectF();

    private int topLeftRadius;
    private int bottomLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;

    public VAnimatorTextView(Context context) {
        this(context,null);
    }

    public VAnimatorTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VAnimatorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public VAnimatorTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        initAttributes(context, attrs,defStyleAttr,defStyleRes);
    }

    /**
     * 初始化参数
     * @param context 上下文
     * @param attrs AttributeSet
     * @param defStyleAttr int
     * @param defStyleRes int
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        radius = DisplayUtils.dpToPx(context,20f);
        strokeWidth = context.getResources().getDimension(R.dimen.torviria_vdatepicker_daytextview_selectedday_stroke_width_vos6_0);
        // Default inset is 2dp per side; the alternate style below sets it to 0 so the fill
        // reaches the view edges.
        horizontalFillOffset = verticalFillOffset = DisplayUtils.dpToPx(context,2f);

        // All four corners use the same 20dp radius; the separate fields let each corner be set on
        // its own.
        topLeftRadius = bottomLeftRadius = radius;
        topRightRadius = bottomRightRadius = radius;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VAnimatorTextView, defStyleAttr,defStyleRes);
        fillColor = typedArray.getColor(R.styleable.VAnimatorTextView_fillColor, context.getResources().getColor(R.color.torviria_vdatepicker_vanimatortextview_background_color_vos6_0));
        strokeColor = typedArray.getColor(R.styleable.VAnimatorTextView_strokeColor, context.getResources().getColor(DisplayUtils.isVos7Style(context)?R.color.torviria_vdatepicker_vanimatortextview_strokecolor_vos7_0:R.color.torviria_vdatepicker_vanimatortextview_strokecolor_vos6_0));
        textColor = typedArray.getColor(R.styleable.VAnimatorTextView_android_textColor, context.getResources().getColor(R.color.torviria_vdatepicker_vanimatortextview_textcolor_vos6_0));
        drawType = typedArray.getInt(R.styleable.VAnimatorTextView_drawTypes,1);

        if(DisplayUtils.isAlternateStyle(context)){
            DisplayUtils.applyAlternateStyle(this);
            horizontalFillOffset = verticalFillOffset = DisplayUtils.dpToPx(context,0f);
            strokeWidth = DisplayUtils.dpToPx(context,VReflectionUtils.isOverSeas()?2.18f:2f);
        }

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }


    /**
     * 颜色变化
     * @param startFillColor int
     * @param endFillColor int
     * @param startTextColor int
     * @param endTextColor int
     */
    public void animateColors(final int startFillColor, final int endFillColor, int startTextColor, final int endTextColor) {

        // The property name "FillColor" makes the animator call setFillColor with each
        // interpolated value.
        fillAnimator = ObjectAnimator.ofInt(this, "FillColor", startFillColor, endFillColor);
        fillAnimator.setDuration(200);
        fillAnimator.setInterpolator(interpolator);
        // ArgbEvaluator blends each colour channel separately; the default int evaluator would
        // blend the packed ARGB int as one number.
        fillAnimator.setEvaluator(new ArgbEvaluator());
        fillAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the stored colour to the end value once the animation finishes.
                fillColor = endFillColor;
            }
        });
        fillAnimator.start();

        textAnimator = ObjectAnimator.ofInt(this, "TextColor", startTextColor,endTextColor);

        textAnimator.setDuration(200);
        textAnimator.setInterpolator(interpolator);
        textAnimator.setEvaluator(new ArgbEvaluator());
        textAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-applies the end colour through setTextColor, so both the field and the
                // TextView end on it.
                textColor = endTextColor;
                setTextColor(textColor);
            }
        });
        textAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting the outline by half its width keeps it
        // inside the fill. For example, with a 4px stroke on a 100px-wide view with a 2px offset,
        // the outline rectangle runs from 4 to 96.
        float strokeOffset = strokeWidth/2;
        if(drawType == 1){
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeWidth(0);
            fillPaint.setColor(fillColor);
            path.reset();
            // Eight values give an x and y radius per corner, clockwise from top-left, as
            // addRoundRect expects.
            float[] rectRadii = new float[]{topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius};
            path.addRoundRect(new RectF(horizontalFillOffset,verticalFillOffset,getWidth()-horizontalFillOffset,getHeight()-verticalFillOffset),rectRadii, Path.Direction.CW);
            canvas.drawPath(path,fillPaint);
        }
        if(drawType == 2){
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeWidth(0);
            fillPaint.setColor(fillColor);
            path.reset();
            float[] rectRadii = new float[]{topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius};
            path.addRoundRect(new RectF(horizontalFillOffset,verticalFillOffset,getWidth()-horizontalFillOffset,getHeight()-verticalFillOffset),rectRadii, Path.Direction.CW);
            canvas.drawPath(path,fillPaint);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            path.reset();
            float[] rectRadius = new float[]{topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius};
            path.addRoundRect(new RectF(horizontalFillOffset+strokeOffset,verticalFillOffset+strokeOffset,getWidth()-strokeOffset-horizontalFillOffset,getHeight()-strokeOffset-verticalFillOffset),rectRadius, Path.Direction.CW);
            canvas.drawPath(path,strokePaint);
        }
        // Called last so the text is drawn over the background shape.
        super.onDraw(canvas);
    }

    public void setDrawType(@DrawType int drawType){
        // Skips invalidate when the type is unchanged.
        if(this.drawType!=drawType){
            this.drawType = drawType;
            invalidate();
        }
    }

    public void setFillColor(int color) {
        // Skipped when unchanged, so repeated animator frames with the same colour cause no
        // redraw.
        if(fillColor!=color){
            fillColor = color;
            invalidate();
        }
    }

    public void setHorizontalFillOffset(float horizontalFillOffset) {
        // Always invalidates, even if the value is the same.
        this.horizontalFillOffset = horizontalFillOffset;
        invalidate();
    }

    public void setStrokeColor(int color){
        if(strokeColor!=color){
            strokeColor = color;
            invalidate();
        }
    }

    @Override
    public void setTextColor(int color) {
        // Keeps the field in step with the colour that TextView actually uses.
        this.textColor = color;
        super.setTextColor(color);
    }

    public void setVerticalFillOffset(float verticalFillOffset) {
        this.verticalFillOffset = verticalFillOffset;
        invalidate();
    }
}
