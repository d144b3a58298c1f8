/*
 * Builds a surface light whose content is faded by a gradient alpha mask. A RoundRectNode filled
 * by GradientBoardMaskShader with DST_IN is added as a node. onDraw wraps the whole drawing in a
 * layer sized to that node, so the mask trims only this effect's own output. onSizeChanged
 * computes the padded content size and configures the shader for one of two layouts chosen by
 * isSurfaceBoardExpand: three areas with gradient type 1 when expanded, two areas with type 0
 * otherwise. onDebug codes 8001 and 8002 overwrite those values only while the matching layout is
 * active.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.GradientBoardMaskShader;

import java.util.Arrays;

/**
 * @Description: 面板光-渐变遮罩光效
 */
public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "GlobalSurfaceMaskLightEffect";
    /**
     * 渐变光轴常量
     */
    private final int GRADIENT_TYPE = 0;
    private final int GRADIENT_TYPE_1 = 1;
    /**
     * Read only by onSizeChanged and onDebug. setSurfaceBoardExpand just stores it, so a new value
     * reaches the shader at the next size change.
     */
    private boolean isSurfaceBoardExpand = false;
    private final float AREA1_BOTTOM_ALPHA = 0;
    private final float AREA2_BOTTOM_ALPHA = 0.4f;

    private final float AREA1_EXPAND_HEIGHT_RATIO = 0.18f;
    private final float AREA2_EXPAND_HEIGHT_RATIO = 0.45f;
    /**
     * In the collapsed layout the second area takes the remaining 1 − 0.32 = 0.68 of the height.
     */
    private final float AREA1_NO_EXPAND_HEIGHT_RATIO = 0.32f;

    private float mWidth;
    private float mHeight;
    private Paint mGradientPaint;
    private GradientBoardMaskShader mGradientBoardShader;

    private RenderNodes.RoundRectNode mRoundRectNode;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);
        initSurfaceLight();
        setBlurRadius(50f);
        initAlphaAnimation();
        initAlphaMask(context);
    }

    private void initAlphaMask(Context context) {
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the underlying pixels in proportion to the shader's alpha, so the gradient
        // acts as a transparency ramp over the light.
        mGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mGradientBoardShader = new GradientBoardMaskShader(context);
        mGradientPaint.setShader(mGradientBoardShader);
        mRoundRectNode = new RenderNodes.RoundRectNode(mGradientPaint);
        addNode(mRoundRectNode);
    }

    @Override
    public void onDebug(int type, Object... p) {
        super.onDebug(type, p);
        LogUtils.debug(TAG, "[onDebug] op=" + type + ", p=" + Arrays.toString(p));
        switch (type) {
            case 8001:
                // A ClassCastException or ArrayIndexOutOfBoundsException from the parameter casts
                // is caught and logged here.
                try {
                    if (mGradientBoardShader != null) {
                        if (isSurfaceBoardExpand) {
                            mGradientBoardShader.setGradientType(GRADIENT_TYPE_1);
                            // Expects p[0] and p[2] as height ratios and p[1], p[3] and p[4] as
                            // alphas, all Float. These values are not kept: the next onSizeChanged
                            // restores the constants.
                            mGradientBoardShader.setMultiAreaAlpha((float) p[1], (float) p[3], (float) p[4]);
                            mGradientBoardShader.setMultiAreaHeight(mHeight, (float) p[0], (float) p[2]);
                        }
                    } else {
                        LogUtils.warn(TAG, "[onDebug] mGradientBoardShader == null");
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "[onDebug] expand error:", e);
                }
                break;
            case 8002:
                try {
                    if (mGradientBoardShader != null) {
                        if (!isSurfaceBoardExpand) {
                            mGradientBoardShader.setGradientType(GRADIENT_TYPE);
                            mGradientBoardShader.setMultiAreaAlpha((float) p[1], (float) p[2]);
                            // Mirrors the collapsed defaults by deriving the second ratio as 1 −
                            // p[0], so p[0] = 0.3 gives 0.3 and 0.7.
                            mGradientBoardShader.setMultiAreaHeight(mHeight, (float) p[0], (1 - (float) p[0]));
                        }
                    } else {
                        LogUtils.warn(TAG, "[onDebug] mGradientBoardShader == null");
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "[onDebug] no expand error:", e);
                }
                break;
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mRoundRectNode != null) {
            // Without this layer, DST_IN would also cut into whatever the canvas held before this
            // effect. When mRoundRectNode is null, the effect draws straight to the canvas.
            canvas.saveLayer(0, 0, mRoundRectNode.getWidth(), mRoundRectNode.getHeight(), null);
        }
        super.onDraw(canvas);
        if (mRoundRectNode != null) {
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh
                + ", Padding: [" + mPaddingLeft + ", " + mPaddingTop + ", " + mPaddingRight + ", " + mPaddingBottom + "]");
        // The content size excludes padding: w 1080 with 20 px padding on each side gives 1040.
        mWidth = w - mPaddingLeft - mPaddingRight;
        mHeight = h - mPaddingTop - mPaddingBottom;
        if (mRoundRectNode != null) {
            mRoundRectNode.setSize(mWidth, mHeight);
            // A zero radius keeps the mask a plain rectangle.
            mRoundRectNode.setRadius(0, 0);
        }
        if (mGradientBoardShader != null) {
            mGradientBoardShader.setSize(mWidth, mHeight);
            if (isSurfaceBoardExpand) {
                mGradientBoardShader.setGradientType(GRADIENT_TYPE_1);
                mGradientBoardShader.setMultiAreaAlpha(AREA1_BOTTOM_ALPHA, AREA2_BOTTOM_ALPHA, AREA2_BOTTOM_ALPHA);
                // For mHeight 1000, the expanded layout passes ratios 0.18 and 0.45 with alphas 0,
                // 0.4 and 0.4. The collapsed layout passes 0.32 and 0.68 with alphas 0 and 0.4.
                mGradientBoardShader.setMultiAreaHeight(mHeight, AREA1_EXPAND_HEIGHT_RATIO, AREA2_EXPAND_HEIGHT_RATIO);
            } else {
                mGradientBoardShader.setGradientType(GRADIENT_TYPE);
                mGradientBoardShader.setMultiAreaAlpha(AREA1_BOTTOM_ALPHA, AREA2_BOTTOM_ALPHA);
                mGradientBoardShader.setMultiAreaHeight(mHeight, AREA1_NO_EXPAND_HEIGHT_RATIO, 1 - AREA1_NO_EXPAND_HEIGHT_RATIO);
            }
        }

    }

    public void setSurfaceBoardExpand(boolean isExpand) {
        LogUtils.debug(TAG, "[setSurfaceBoardExpand] isExpand:" + isExpand + ", getTargetId:" + getTargetId());
        isSurfaceBoardExpand = isExpand;
    }
}
