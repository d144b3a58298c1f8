/*
 * Draws a blurred color panel for a drawer bubble and tints it with a translucent rounded
 * rectangle whose look follows the night setting. switchNightMode picks color mode 302, a white
 * tint and OVERLAY at night, or color mode 301, a grey tint and DARKEN otherwise, and it reapplies
 * the stored blur radius. setEffectEnv feeds that switch, and onSizeChanged sizes the tint to the
 * padded content with the base radius. onShapeChanged rescales the color plate, and draw wraps
 * everything in a layer bounded by the tint node.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.base.node.IEffectNode;

import java.util.Arrays;

/**
 * @Description: 面板光-抽屉内部透明气泡
 */
public class InnerBubbleSurfaceLightEffect extends BaseSurfaceLightEffect implements IEffectNode {
    private static final String TAG = "InnerBubbleSurfaceLightEffect";
    private float mWidth;
    private float mHeight;
    private float mScaleRatio = COLOR_PLATE_TO_ICON_SCALE;
    /**
     * Starts false, so the constructor sets up the day look until setEffectEnv reports night.
     */
    private boolean mIsNightMode = false;
    private RenderNodes.RoundRectNode mMaskRectNode;
    private Paint mMaskPaint;
    private float mBlurRadius = 4.0f;
    private final static float COLOR_PLATE_TO_ICON_SCALE = 1.0f;

    public InnerBubbleSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        initSurfaceLight();
        initAlphaAnimation();
        setBlurRadius(mBlurRadius);
        initMaskBubbleSurfaceLight(context);
        // 注册节点，监听方法回调
        registerNodeHandler(this);
    }

    private void initMaskBubbleSurfaceLight(Context context) {
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setStyle(Paint.Style.FILL);
        // Must run after mMaskPaint is created, because switchNightMode writes the color and blend
        // mode to it.
        switchNightMode(mIsNightMode);
        mMaskRectNode = new RenderNodes.RoundRectNode(
                mMaskPaint);
        addNode(mMaskRectNode);
    }

    private void setScaleRatio(float width, float scaleRatio) {
        LogUtils.debug(TAG, "[setScaleRatio] width:" + width + ", scaleRatio:" + scaleRatio);
        if (mColorPanelShader != null) {
            float sWidth = getScreenWidth();
            mColorPanelShader.setCurrentColorPlateScale(sWidth / (width * scaleRatio));
            // Same mapping as IconSurfaceLightEffect: screen width divided by width × ratio, with
            // x shifted by half the widened width minus the blur offset.
            mColorPanelShader.setGlobalPos((-mBlurOffset + (scaleRatio - 1) * width / 2.0f), -mBlurOffset);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mMaskRectNode != null) {
            // The layer confines the tint's OVERLAY or DARKEN blend to this effect's own drawing.
            canvas.saveLayer(0, 0, mMaskRectNode.getWidth(), mMaskRectNode.getHeight(), null);
        }
        super.draw(canvas);
        if (mMaskRectNode != null) {
            canvas.restore();
        }
    }

    @Override
    public void setEffectEnv(boolean isNight, boolean isHdr, int luminance) {
        // isHdr and luminance are only logged; only isNight changes state.
        LogUtils.info(TAG, "[setEffectEnv] isNightMode:" + isNight + ", enableHdr:" + isHdr + ", requestScene:" + luminance);
        mIsNightMode = isNight;
        switchNightMode(mIsNightMode);
    }

    private void switchNightMode(boolean isNight) {
        if (isNight) {
            setColorMode(302);
            // 1、蒙版
            setBlurRadius(mBlurRadius);
            // An alpha byte of 0x1A is 26 of 255, about 10% opacity; the day tint below uses the
            // same alpha.
            mMaskPaint.setColor(0x1AFFFFFF);
            mMaskPaint.setBlendMode(null);
            mMaskPaint.setBlendMode(BlendMode.OVERLAY);
        } else {
            setColorMode(301);
            setBlurRadius(mBlurRadius);
            mMaskPaint.setColor(0x1A9D9D9D);
            mMaskPaint.setBlendMode(null);
            mMaskPaint.setBlendMode(BlendMode.DARKEN);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        mWidth = w - mPaddingLeft - mPaddingRight;
        mHeight = h - mPaddingTop - mPaddingBottom;
        // 更新色块节点的大小
        if (mMaskRectNode != null) {
            mMaskRectNode.setSize(mWidth, mHeight);
            // Unlike GlobalSurfaceMaskLightEffect's mask, the corners use the base radius mRadius
            // on both axes.
            mMaskRectNode.setRadius(mRadius, mRadius);
        }
    }

    @Override
    public void onDebug(int type, Object... p) {
        super.onDebug(type, p);
        LogUtils.debug(TAG, "[onDebug] op=" + type + ", p=" + Arrays.toString(p));
        switch (type) {
            case 12001:
                mBlurRadius = (float) p[0];
                setBlurRadius(mBlurRadius);
                break;
            // Codes 13001 and 13002 set brightness and saturation directly on the shader without
            // storing them, unlike the blur radius and scale ratio.
            case 13001:
                float b = (float) p[0];
                if (mColorPanelShader != null) {
                    mColorPanelShader.setBrightness(b);
                }
                break;
            case 13002:
                float s = (float) p[0];
                if (mColorPanelShader != null) {
                    mColorPanelShader.setSaturation(s);
                }
                break;
            case 12002:
                mScaleRatio = (float) p[0];
                setScaleRatio(mWidth, mScaleRatio);
                break;
        }
    }

    @Override
    public void onPositionChanged(int left, int top) {

    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        LogUtils.debug(TAG, "[onShapeChanged] left:" + left + ", top:" + top + ", width:" + width + ", height:" + height);
        mWidth = width;
        setScaleRatio(width, mScaleRatio);
    }

    @Override
    public void handleAnimation(int animCode) {

    }
}
