/*
 * Masks the base surface light with a gradient: a rect node painted by a gradient shader in DST_IN
 * mode, drawn inside a layer so it only cuts what this effect draws. onSizeChanged sizes the node
 * and shader to the padded area and sets the bottom gradient ratio and alpha. setEffectEnv picks
 * colour mode, brightness, saturation and HDR for night or day and chooses the bottom alpha.
 * onDebug lets these values be overridden by opcode.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.BubbleGradientShader;

import java.util.Arrays;

public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "BubbleSurfaceLightEffect";

    private CanvasNodes.RectNode mGradientRectNode;
    private BubbleGradientShader mGradientShader;
    private Paint mGradientPaint;

    /**
     * Padded content size, set in onSizeChanged and reused by the debug path.
     */
    private float mWidth;
    private float mHeight;

    /**
     * Bottom gradient area as a ratio of mHeight, plus its alpha; both reach the shader in
     * onSizeChanged or through debug opcode 7007.
     */
    private float area2BottomRatio = 0.60f;
    private float area2BottomAlpha = 0.24f;

    public BubbleSurfaceLightEffect(Context context) {
        // The mask node is added in the last of the three init steps.
        super(context, 201, 1.00f);
        initSurfaceLight();
        initAlphaAnimation();
        initBubbleSurfaceLight(context);
    }

    private void initBubbleSurfaceLight(Context context) {

        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the existing layer pixels only where the gradient has alpha, scaled by that
        // alpha.
        mGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mGradientShader = new BubbleGradientShader(context);
        mGradientPaint.setShader(mGradientShader);

        mGradientRectNode = new CanvasNodes.RectNode(mGradientPaint);
        addNode(mGradientRectNode);

    }

    private void setBrightness(float brightness) {
        if (mColorPanelShader != null) {
            mColorPanelShader.setBrightness(brightness);
        }
    }

    private void setSaturation(float saturation) {
        if (mColorPanelShader != null) {
            mColorPanelShader.setSaturation(saturation);
        }
    }

    private void switchNightMode(boolean isNightMode) {
        // Night uses colour mode 202 with brightness and saturation 1.60 and HDR 1.00; day uses
        // mode 201 with 1.44, 1.64 and 1.52.
        if (isNightMode) {
            setColorMode(202);
            setBrightness(1.60f);
            setSaturation(1.60f);
            setHdr(1.00f);
        } else {
            setColorMode(201);
            setBrightness(1.44f);
            setSaturation(1.64f);
            setHdr(1.52f);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // The gradient node masks the content drawn into this layer (DST_IN)
        if (mGradientRectNode != null) {
            // The layer spans the node size from the origin; without it DST_IN would also cut into
            // content drawn beneath this effect.
            canvas.saveLayer(0, 0, mGradientRectNode.getWidth(), mGradientRectNode.getHeight(), null);
        }

        super.draw(canvas);

        if (mGradientRectNode != null) {
            canvas.restore();
        }
    }


    @Override
    public void onDebug(int opcode, Object... p) {
        super.onDebug(opcode, p);
        LogUtils.debug(TAG, "[onDebug] op=" + opcode + ", p=" + Arrays.toString(p));
        switch (opcode) {
            // Each case casts p[0] to float; only case 7007 catches a missing or wrong-typed
            // argument.
            case 4011: {
                setHdr((float) p[0]);
                break;
            }

            case 13001: {
                setBrightness((float) p[0]);
                break;
            }

            case 13002: {
                setSaturation((float) p[0]);
                break;
            }
            case 7007: {
                // Both fields are assigned before the shader check, so the new values are also
                // reused by the next onSizeChanged.
                try {
                    area2BottomRatio = (float) p[0];
                    area2BottomAlpha = (float) p[1];
                    if (mGradientShader != null) {
                        mGradientShader.setGradientAreaBottom(mHeight, area2BottomRatio);
                        mGradientShader.setMultiAreaAlpha(0, area2BottomAlpha);
                    } else {
                        LogUtils.error(TAG, "[onDebug] mGradientBoardShader == null");
                    }
                } catch (Exception e) {
                    LogUtils.exception(TAG, "[onDebug] BUBBLE_AMBIENT_LIGHT error:", e);
                }
                break;
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        // Example: w 1080 with left and right padding 30 gives mWidth 1020.
        mWidth = w - mPaddingLeft - mPaddingRight;
        mHeight = h - mPaddingTop - mPaddingBottom;

        if (mGradientRectNode != null) {
            mGradientRectNode.setSize(mWidth, mHeight);
            mGradientRectNode.setCornerRadius(0, 0);
        }

        if (mGradientShader != null) {
            mGradientShader.setSize(mWidth, mHeight);
            mGradientShader.setGradientAreaBottom(mHeight, area2BottomRatio);
            mGradientShader.setMultiAreaAlpha(0, area2BottomAlpha);
        }
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean isSupportHdr, int rate) {
        LogUtils.info(TAG,
                "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + isSupportHdr + ", requestScene:" + rate);
        switchNightMode(isNightMode);
        // Rate 1000 selects a lower alpha, 0.20 at night and 0.14 by day, and other rates use
        // 0.24; the value is only stored and reaches the shader on the next onSizeChanged or debug
        // 7007.
        if (rate == 1000) {
            if (isNightMode) {
                area2BottomAlpha = 0.20f;
            } else {
                area2BottomAlpha = 0.14f;
            }
        } else {
            area2BottomAlpha = 0.24f;
        }
    }
}
