/*
 * Draws a glowing arc that sweeps up the view. A cubic Bezier whose ends lie just outside the left
 * and right edges is drawn with a blurred outer halo, and everything under the curve is then
 * erased. onSizeChanged sets the start height below the bottom edge. The scan animator moves scanY
 * from there to 0 while bending the control points by random offsets, which are redrawn on every
 * loop. onDraw reads scanY and the eight offsets each frame, and getExitAnimation fades all three
 * paints to transparent. Until onSizeChanged sets baseY, the animator computes scanY as 0.
 */
package com.vivo.favorite.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScanLoadingView extends View {

    private Paint fillPaint;//填充部分的画笔
    private Paint clearPaint;//镂空橡皮部分的画笔
    private Paint dotPaint;
    private Path fillPath;
    private Path strokePath;
    private PointF startPoint;
    private PointF controlPoint1;
    private PointF controlPoint2;
    private PointF endPoint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Start height of the sweep, below the bottom edge.
     */
    private float baseY;
    /**
     * Height of the curve's ends, going from baseY at animation value 0 to 0 at value 1.
     */
    private float scanY;
    /**
     * Holds two random offsets for the single type and four for the double type, and is rebuilt at
     * start and on each repeat.
     */
    private List<PointF> controlPoints;
    private ValueAnimator scanAnimator;
    private ValueAnimator exitAnimator;
    /**
     * Height of the curve's midpoint above the bottom edge while the ends sit on that edge.
     */
    private double initDistance = 0.0;

    private AnimatorSet animatorSet;
    private int pathType = 1;//1-单体类型，其他-双体类型

    /**
     * Offsets 1 and 2 bend control points 1 and 2; offsets 3 and 4 are added on top of them only
     * in the second half of a double-type loop.
     */
    private float offsetX1 = 0f;
    private float offsetY1 = 0f;
    private float offsetX2 = 0f;
    private float offsetY2 = 0f;

    private float offsetX3 = 0f;
    private float offsetY3 = 0f;
    private float offsetX4 = 0f;
    private float offsetY4 = 0f;

    /**
     * 描边的宽度
     */
    private int strokeWidth = 9;

    public ScanLoadingView(Context context) {
        super(context);
        initView();
    }

    public ScanLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScanLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns {x, y} of B(t) = (1-t)^3 p0 + 3(1-t)^2 t p1 + 3(1-t) t^2 p2 + t^3 p3, so at t = 0.5
     * the weights are 1/8, 3/8, 3/8 and 1/8.
     */
    private double[] cubicBezierPoint(double t, double[] p0, double[] p1, double[] p2, double[] p3) {
        return new double[]{p0[0] * Math.pow(1 - t, 3) + 3 * p1[0] * Math.pow(1 - t, 2) * t + 3 * p2[0] * (1 - t) * Math.pow(t, 2) + p3[0] * Math.pow(t, 3),
                p0[1] * Math.pow(1 - t, 3) + 3 * p1[1] * Math.pow(1 - t, 2) * t + 3 * p2[1] * (1 - t) * Math.pow(t, 2) + p3[1] * Math.pow(t, 3)};
    }

    /**
     * Starts a new shape from the unbent control points instead of the previous loop's bend.
     */
    private void resetOffsets() {
        offsetX1 = 0f;
        offsetY1 = 0f;
        offsetX2 = 0f;
        offsetY2 = 0f;

        offsetX3 = 0f;
        offsetY3 = 0f;
        offsetX4 = 0f;
        offsetY4 = 0f;
    }

    private void initView() {
        LogUtils.logInfo("ScanLoadingView", "init");
        // An own software layer keeps the CLEAR erase inside this view and draws the blur on every
        // version.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        controlPoints = new ArrayList<>();

        fillPaint = new Paint();
        fillPaint.setColor(0xFF2B6BFF);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);//填充+描边
        fillPaint.setStrokeWidth(2 * strokeWidth);//描边几乎一半被挖掉了
        // With OUTER the paint leaves the shape itself empty and draws only the blurred halo
        // outside it, up to 120 px wide.
        float radius = 120f;
        fillPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));//模糊渐变效果

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);//填充+描边
        // Half the fill stroke, so the erased band reaches 4.5 px past the curve on each side.
        clearPaint.setStrokeWidth(strokeWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//清除模式：擦除绘制区域

        dotPaint = new Paint();
        dotPaint.setStrokeWidth(10);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        fillPath = new Path();
        strokePath = new Path();
        //设置起点、终点、控制点
        startPoint = new PointF();
        endPoint = new PointF();
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();

        // onDraw overwrites all four points before any drawing, so these values never show.
        startPoint.x = 0;
        startPoint.y = 500;
        endPoint.x = 1300;
        endPoint.y = 500;
        controlPoint1.x = 500;
        controlPoint1.y = 200;
        controlPoint2.x = 1000;
        controlPoint2.y = 200;
    }

    /**
     * 获取退出动画
     *
     * @return 渐隐的退出动画
     */
    public AnimatorSet getExitAnimation() {
        // The earlier set and animator are cancelled first, so two fades never compete over the
        // paint alpha.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (exitAnimator != null) {
            exitAnimator.cancel();
            exitAnimator = null;
        }

        exitAnimator = ValueAnimator.ofInt(0, 255);
        exitAnimator.setDuration(333);
        exitAnimator.setInterpolator(new LinearInterpolator());

        exitAnimator.addUpdateListener(animation -> {
            // The value counts up while each alpha counts down. For example, value 85 gives alpha
            // 170, and at 255 every paint is fully transparent.
            int alpha = (int) animation.getAnimatedValue();
            fillPaint.setAlpha(255 - alpha);
            clearPaint.setAlpha(255 - alpha);
            dotPaint.setAlpha(255 - alpha);

            invalidate();
        });

        animatorSet = new AnimatorSet();
        animatorSet.play(exitAnimator);
        return animatorSet;
    }

    /**
     * 获取循环移动的动画
     *
     * @return 对应的进度动画;
     */
    public ValueAnimator getScanAnimation() {
        // Gives 1 to 20, so the first loop is the single type only on a 1, one chance in 20.
        // Repeats use nextInt(2) + 1, an even split.
        pathType = new Random().nextInt(20) + 1;
        controlPoints.clear();
        resetOffsets();

        if (pathType == 1) {//单体
            PointF c1 = new PointF();
            // Each offset is uniform in [-300, 300) on x and [-250, 250) on y.
            c1.x = (float) (Math.random() * 600) - 300;
            c1.y = (float) (Math.random() * 500) - 250;

            PointF c2 = new PointF();
            c2.x = (float) (Math.random() * 600) - 300;
            c2.y = (float) (Math.random() * 500) - 250;
            controlPoints.add(c1);
            controlPoints.add(c2);
        } else {//双体
            PointF p1 = new PointF();
            p1.x = (float) (Math.random() * 600) - 300;
            p1.y = (float) (Math.random() * 500) - 250;

            PointF p2 = new PointF();
            p2.x = (float) (Math.random() * 600) - 300;
            p2.y = (float) (Math.random() * 500) - 250;

            PointF p3 = new PointF();
            p3.x = (float) (Math.random() * 600) - 300;
            p3.y = (float) (Math.random() * 500) - 250;

            PointF p4 = new PointF();
            p4.x = (float) (Math.random() * 600) - 300;
            p4.y = (float) (Math.random() * 500) - 250;

            controlPoints.add(p1);
            controlPoints.add(p2);
            controlPoints.add(p3);
            controlPoints.add(p4);
        }

        // Any earlier scan animator is cancelled, so callers must keep the returned one.
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        scanAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        scanAnimator.setDuration(1500);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        // The sweep starts fast and settles slowly near the top, and the bend offsets follow the
        // same eased value.
        scanAnimator.setInterpolator(new PathInterpolator(0.08f, 0.15f, 0.0f, 1.0f));

        scanAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            if (pathType == 1) {
                offsetX1 = controlPoints.get(0).x * value;
                offsetY1 = controlPoints.get(0).y * value;
                offsetX2 = controlPoints.get(1).x * value;
                offsetY2 = controlPoints.get(1).y * value;
            } else {
                // The double type splits each loop in two. The first half scales points 0 and 1 by
                // 2 × value; the second half keeps offsets 1 and 2 at their last value and scales
                // points 2 and 3 by 2 × (value − 0.5), so the two bends add up. At value 0.75, for
                // example, the second pair is at half strength.
                if (value < 0.5) {
                    offsetX1 = controlPoints.get(0).x * 2 * value;
                    offsetY1 = controlPoints.get(0).y * 2 * value;
                    offsetX2 = controlPoints.get(1).x * 2 * value;
                    offsetY2 = controlPoints.get(1).y * 2 * value;
                } else {
                    offsetX3 = controlPoints.get(2).x * 2 * (value - 0.5f);
                    offsetY3 = controlPoints.get(2).y * 2 * (value - 0.5f);
                    offsetX4 = controlPoints.get(3).x * 2 * (value - 0.5f);
                    offsetY4 = controlPoints.get(3).y * 2 * (value - 0.5f);
                }
            }

            // scanY = baseY × (1 − value). With baseY 645, value 0.5 gives 322.5 and value 1
            // reaches the top edge.
            scanY = baseY - value * baseY;
            invalidate();
        });

        // On each repeat a new shape type and new points are drawn and the offsets are cleared, so
        // every 1500 ms loop bends differently.
        scanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                LogUtils.logInfo("ScanLoadingView", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                LogUtils.logInfo("ScanLoadingView", "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                LogUtils.logInfo("ScanLoadingView", "onAnimationRepeat");
                pathType = new Random().nextInt(2) + 1;
                controlPoints.clear();
                resetOffsets();
                if (pathType == 1) {//单体
                    PointF c1 = new PointF();
                    c1.x = (float) (Math.random() * 600) - 300;
                    c1.y = (float) (Math.random() * 500) - 250;
                    PointF c2 = new PointF();
                    c2.x = (float) (Math.random() * 600) - 300;
                    c2.y = (float) (Math.random() * 500) - 250;

                    controlPoints.add(c1);
                    controlPoints.add(c2);
                } else {//双体
                    PointF p1 = new PointF();
                    p1.x = (float) (Math.random() * 600) - 300;
                    p1.y = (float) (Math.random() * 500) - 250;

                    PointF p2 = new PointF();
                    p2.x = (float) (Math.random() * 600) - 300;
                    p2.y = (float) (Math.random() * 500) - 250;

                    PointF p3 = new PointF();
                    p3.x = (float) (Math.random() * 600) - 300;
                    p3.y = (float) (Math.random() * 500) - 250;

                    PointF p4 = new PointF();
                    p4.x = (float) (Math.random() * 600) - 300;
                    p4.y = (float) (Math.random() * 500) - 250;

                    controlPoints.add(p1);
                    controlPoints.add(p2);
                    controlPoints.add(p3);
                    controlPoints.add(p4);
                }
            }
        });

        return scanAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        endPoint.x = viewWidth + 20;
        endPoint.y = scanY;
        startPoint.x = -20;
        startPoint.y = scanY;

        // Control points sit at one and three quarters of the width plus 40 px, 300 px above the
        // ends, shifted by the current offsets.
        controlPoint1.x = (viewWidth + 40) / 4.0f + offsetX1 + offsetX3;
        controlPoint1.y = scanY - 300 + offsetY1 + offsetY3;
        controlPoint2.x = (viewWidth + 40) / 4.0f * 3 + offsetX2 + offsetX4;
        controlPoint2.y = scanY - 300 + offsetY2 + offsetY4;

        fillPath.reset();
        fillPath.moveTo(startPoint.x, startPoint.y);//移动到起点
        fillPath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);
        canvas.drawPath(fillPath, fillPaint);

        strokePath.reset();
        strokePath.moveTo(startPoint.x, startPoint.y);//移动到起点
        strokePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);
        // Closing the erase shape 200 px below the curve clears the halo under it, leaving only
        // the glow above the curve.
        strokePath.lineTo(endPoint.x, endPoint.y + 200);
        strokePath.lineTo(startPoint.x, startPoint.y + 200);
        canvas.drawPath(strokePath, clearPaint);
    }

    /**
     * 视图大小改变时回调方法；
     * 根据视图大小计算曲线的初始位置。
     *
     * @param w    新视图宽度
     * @param h    新视图高度
     * @param oldw 原视图宽度
     * @param oldh 原视图高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // With the ends on the bottom edge and the control points 300 px higher, the midpoint is
        // 3/4 × 300 = 225 px up for any size, so initDistance is 225. For h = 400, baseY = 400 +
        // 225 + 20 = 645, which puts the curve's peak 20 px below the bottom edge at the start.
        double[] p0 = {-20, viewHeight};
        double[] p1 = {(viewWidth + 40) / 4.0, viewHeight - 300};
        double[] p2 = {(viewWidth + 40) / 4.0 * 3.0, viewHeight - 300};
        double[] p3 = {viewWidth + 20, viewHeight};
        initDistance = viewHeight - cubicBezierPoint(0.5f, p0, p1, p2, p3)[1];//曲线中点到底边的纵向距离
        LogUtils.logInfo("ScanLoadingView", "initDistance=" + initDistance);

        // scanY is reset too, so the curve waits at the start height until the scan animator moves
        // it.
        scanY = baseY = (float) (viewHeight + initDistance + 20);
    }
}
