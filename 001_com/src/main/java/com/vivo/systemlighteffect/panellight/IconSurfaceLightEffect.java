/*
 * Renders a blurred, color-adjusted panel clipped to whatever is already on the canvas beneath it.
 * draw saves a layer with a SRC_IN paint, so on restore the effect's pixels appear only where
 * destination pixels exist. onShapeChanged arrives through the handler registered in the
 * constructor; it records the width and rescales the color plate. onDebug can retune blur, scale,
 * brightness and saturation at run time.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.base.node.IEffectNode;

import java.util.Arrays;

/**
 * @Description: 面板光-面板图标高斯模糊
 */
public class IconSurfaceLightEffect extends BaseSurfaceLightEffect implements IEffectNode {
    private static final String TAG = "IconSurfaceLightEffect";
    private float mWidth;
    private float mScaleRatio = COLOR_PLATE_TO_ICON_SCALE;
    private float mBlurRadius = 4.0f;
    private final static float COLOR_PLATE_TO_ICON_SCALE = 1.0f;
    private final Paint mPaint = new Paint();

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initSurfaceLight();
        setBlurRadius(mBlurRadius);
        initAlphaAnimation();
        mPaint.setBlendMode(BlendMode.SRC_IN);
        registerNodeHandler(this);
        // Both setters are null-guarded, so these defaults apply only if mColorPanelShader exists
        // once initSurfaceLight has run.
        setBrightness(1.7f);
        setSaturation(1.4f);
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


    private void setScaleRatio(float width, float scaleRatio) {
        LogUtils.debug(TAG, "[setScaleRatio] width:" + width + ", scaleRatio:" + scaleRatio);
        if (mColorPanelShader != null) {
            float sWidth = getScreenWidth();
            // The plate scale is the screen width over the scaled width: screen 1080 and width 108
            // at ratio 1 give 10.
            mColorPanelShader.setCurrentColorPlateScale(sWidth / (width * scaleRatio));
            // Shifts left by the blur offset and right by half the extra width from scaling: width
            // 100 at ratio 1.2 adds 10.
            mColorPanelShader.setGlobalPos((-mBlurOffset + (scaleRatio - 1) * width / 2.0f), -mBlurOffset);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDebug(int type, Object... p) {
        super.onDebug(type, p);
        LogUtils.debug(TAG, "[onDebug] op=" + type + ", params=" + Arrays.toString(p));
        switch (type) {
            case 12001:
                mBlurRadius = (float) p[0];
                setBlurRadius(mBlurRadius);
                break;
            case 12002:
                mScaleRatio = (float) p[0];
                // Uses the width from the last onShapeChanged; before one arrives, mWidth is still
                // 0.
                setScaleRatio(mWidth, mScaleRatio);
                break;
            case 12003:
                setBrightness((float) p[0]);
                break;
            case 12004:
                setSaturation((float) p[0]);
                break;
        }
    }

    @Override
    public void onPositionChanged(int left, int top) {

    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        mWidth = width;
        setScaleRatio(width, mScaleRatio);
    }

    @Override
    public void handleAnimation(int animCode) {

    }
}
