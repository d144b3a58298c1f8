/*
 * Draws a glowing outline for a path in two blurred strokes: a colored stroke along a copy of the
 * path shifted sideways, with a white stroke on the path itself drawn over it. setGradientCenter
 * builds the colored paint's sweep gradient from the palette chosen by the night-mode and HDR
 * flags. A repeating animator then rotates that gradient about its center by updating the shader's
 * local matrix. Call setEffectEnv before setGradientCenter, and setGradientCenter before draw or
 * startRotate, because the gradient is built only there and rotation is skipped while no shader
 * exists.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.HdrPaintHelper;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.smear.params.OutlinePathLightFlowParams;
import com.vivo.systemlighteffect.smear.params.OutlinePathLightFlowWithoutHdrParams;

/**
 * 封闭轨迹的光流绘制
 */

public class ClosePathLightFlowRender {
    private static final String TAG = "ClosePathLightFowRender";
    private Context mContext;
    private Paint mWhitePaint;

    // paint成员变量
    private Paint mColorPaint;
    // shader成员变量
    private Shader mShader;
    // shader应该是个圆形的产生五颜六色的渐变
    private Path mOffsetPath;

    // 环境光配置
    private boolean mIsNightMode = false;
    /**
     * Read only in createGradient, so a change takes effect at the next setGradientCenter call.
     */
    private boolean mEnableHdr = true; // 默认支持HDR
    private int mRequestScene = 0;

    // 渐变中心点
    private float mCenterX;
    /**
     * Together with mCenterX, the pivot of the rotation matrix; set at the same time as the
     * gradient.
     */
    private float mCenterY;

    // 用于旋转的矩阵
    private Matrix mRotateMatrix;
    // 旋转动画
    private ValueAnimator mAnimator;


    public ClosePathLightFlowRender(Context context) {
        this.mContext = context;

        HdrPaintHelper.init(mContext);

        // 白色路径
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setStyle(Paint.Style.STROKE);
        mWhitePaint.setStrokeWidth(ScreenUtils.dpToPx(mContext, OutlinePathLightFlowParams.WhitePathWidth));
        // Alpha params are fractions scaled to 0-255; a fraction of 0.6 would give 153.
        mWhitePaint.setAlpha((int) (OutlinePathLightFlowParams.WhitePathAlpha * 255));
        // NORMAL blurs the stroke both inward and outward, giving a soft glow whose spread is the
        // blur width in pixels.
        mWhitePaint.setMaskFilter(new BlurMaskFilter(ScreenUtils.dpToPx(mContext,OutlinePathLightFlowParams.WhitePathBlurWidth),
                BlurMaskFilter.Blur.NORMAL));
        HdrPaintHelper.applyHdr(mWhitePaint,true,OutlinePathLightFlowParams.WhiteHDRValue);

        // 彩色路径
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setStyle(Paint.Style.STROKE);
        mColorPaint.setStrokeWidth(ScreenUtils.dpToPx(mContext, OutlinePathLightFlowParams.ColorPathWidth));
        mColorPaint.setAlpha((int) (OutlinePathLightFlowParams.ColorPathAlpha * 255));
        mColorPaint.setMaskFilter(new BlurMaskFilter(ScreenUtils.dpToPx(mContext,OutlinePathLightFlowParams.ColorPathBlurWidth),
                BlurMaskFilter.Blur.NORMAL));
        HdrPaintHelper.applyHdr(mColorPaint,true,OutlinePathLightFlowParams.ColorFulHDRValue);

        // offsetPath
        mOffsetPath = new Path();

        // 矩阵
        mRotateMatrix = new Matrix();

        // 彩色旋转动画
        mAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        mAnimator.setDuration(OutlinePathLightFlowParams.ColorChangeTime);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                if (mShader != null) {
                    // setRotate replaces the matrix instead of adding to it, so the angle is
                    // absolute: a value of 0.25 gives 90 degrees about the gradient center. The
                    // int cast drops fractions of a degree. Nothing here redraws, so the new angle
                    // shows only when the caller next draws.
                    mRotateMatrix.setRotate((int) (angle * 360), mCenterX, mCenterY);
                    // 更新渐变的旋转效果
                    mShader.setLocalMatrix(mRotateMatrix);
                }
            }
        });
    }

    /**
     * 创建以中心点为圆心的扫描渐变
     *
     * @param centerX
     * @param centerY
     * @return
     */
    private Shader createGradient(float centerX, float centerY) {
        int[] gradientColors;

        // In night mode the HDR branch falls back to the same non-HDR palette used when HDR is
        // off, so only day mode with HDR enabled uses the HDR colors.
        if (mEnableHdr) {
            gradientColors = mIsNightMode ?
                    // 夜间模式 - 使用非HDR颜色
                    new int[]{
                            OutlinePathLightFlowWithoutHdrParams.ColorPathColor1,
                            OutlinePathLightFlowWithoutHdrParams.ColorPathColor2,
                            OutlinePathLightFlowWithoutHdrParams.ColorPathColor3,
                            OutlinePathLightFlowWithoutHdrParams.ColorPathColor4,
                            OutlinePathLightFlowWithoutHdrParams.ColorPathColor5,
                            OutlinePathLightFlowWithoutHdrParams.ColorPathColor1
                    } :
                    // 日间模式（使用HDR颜色）
                    new int[]{
                            OutlinePathLightFlowParams.ColorPathColor1,
                            OutlinePathLightFlowParams.ColorPathColor2,
                            OutlinePathLightFlowParams.ColorPathColor3,
                            OutlinePathLightFlowParams.ColorPathColor4,
                            OutlinePathLightFlowParams.ColorPathColor5,
                            OutlinePathLightFlowParams.ColorPathColor1
                    };
        } else {
            // 不支持HDR - 使用普通颜色
            gradientColors = new int[]{
                    OutlinePathLightFlowWithoutHdrParams.ColorPathColor1,
                    OutlinePathLightFlowWithoutHdrParams.ColorPathColor2,
                    OutlinePathLightFlowWithoutHdrParams.ColorPathColor3,
                    OutlinePathLightFlowWithoutHdrParams.ColorPathColor4,
                    OutlinePathLightFlowWithoutHdrParams.ColorPathColor5,
                    OutlinePathLightFlowWithoutHdrParams.ColorPathColor1
            };
        }


        // The first color is repeated at the end so the sweep joins seamlessly at 360 degrees;
        // with null positions the six colors sit evenly at 0, 0.2, 0.4, 0.6, 0.8 and 1.
        return new SweepGradient(
                centerX, centerY, // 中心点
                gradientColors, // 颜色
                null);
    }

    /**
     * Builds a polyline copy of the path's first contour, since PathMeasure measures one contour
     * at a time, shifted sideways by OffsetWidth. The result reuses mOffsetPath, so the next call
     * overwrites it and callers must not keep it.
     */
    private Path createOffsetPath(Path originalPath) {
        PathMeasure pathMeasure = new PathMeasure(originalPath, false);
        float length = pathMeasure.getLength();
        float[] pos = new float[2];
        float[] tan = new float[2];

        mOffsetPath.reset();

        // 计算距离
        float distance = 2.0f;

        // 每隔一定距离采样一个点
        boolean isFirstPoint = true;
        for (float currentLength = 0; currentLength <= length; currentLength += distance) {
            pathMeasure.getPosTan(currentLength, pos, tan);

            // 法线方向
            float normX = -tan[1];
            float normY = tan[0];

            // 归一化
            float magnitude = (float) Math.sqrt(normX * normX + normY * normY);
            normX /= magnitude;
            normY /= magnitude;

            // 计算偏移点 - 偏移距离
            float offsetDistance = -ScreenUtils.dpToPx(mContext, OutlinePathLightFlowParams.OffsetWidth);
            float offsetX = pos[0] + normX * offsetDistance;
            float offsetY = pos[1] + normY * offsetDistance;

            // The first sample starts a contour with moveTo and the rest are joined by lineTo; the
            // copy is never closed with close().
            if (isFirstPoint) {
                mOffsetPath.moveTo(offsetX, offsetY);
                isFirstPoint = false;
            } else {
                mOffsetPath.lineTo(offsetX, offsetY);
            }
        }
        return mOffsetPath;
    }

    /**
     * Color goes first and white second, on the original path, so the white line lies on top of
     * the color glow; the offset path is rebuilt on every call.
     */
    public void draw(Canvas canvas, Path outlinePath) {
        // 计算出彩色的偏移路径
        Path offsetPath = createOffsetPath(outlinePath);
        // 绘制彩色路径
        canvas.drawPath(offsetPath, mColorPaint);
        // 绘制白色路径
        canvas.drawPath(outlinePath, mWhitePaint);
    }

    /**
     * 设置环境光的配置
     * @param isNightMode 是否为夜间模式
     * @param enableHdr 是否支持HDR
     * @param requestScene 请求场景
     */
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene){
        EditControl.log(TAG, "setEffectEnv isNightMode = " + isNightMode + " , enableHdr = " + enableHdr + " , requestScene = " + requestScene);
        // Only stores the flags; the gradient already on the paint keeps its colors until
        // setGradientCenter rebuilds it.
        this.mIsNightMode = isNightMode;
        this.mEnableHdr = enableHdr;
        this.mRequestScene = requestScene;
    }

    /**
     * 设置渐变中心点
     * @param centerX 中心点 - X轴 - 某个view的横向中心点
     * @param centerY 中心点 - Y轴 - 某个view的纵向中心点
     */
    public void setGradientCenter(float centerX, float centerY) {
        // A new shader starts unrotated, and the next animator frame rotates it about the new
        // center.
        mShader = createGradient(centerX, centerY);
        mCenterX = centerX;
        mCenterY = centerY;
        // 重新设置shader，后续就是旋转
        mColorPaint.setShader(mShader);
    }

    public void startRotate(){
        // Restarts from angle 0 if the rotation is already running.
        mAnimator.start();
    }

    public void stopRotate(){
        // cancel leaves the gradient at its last angle rather than resetting it.
        mAnimator.cancel();
    }
}
