/*
 * Draws a surface light effect into a layer that keeps it only where the canvas already has
 * content, then covers it with a full-size mask. The mask's colour and blend mode depend on night
 * mode. The constructor sets up the base effect, the mask paint, blur, alpha animation and colour
 * panel. It also passes this object, as an IEffectNode, to the base effect's handler registration.
 * Shape changes and debug ops push width, scale ratio, blur, brightness and saturation into the
 * colour panel shader.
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

public class TextSurfaceLightEffect extends BaseSurfaceLightEffect implements IEffectNode {
    private static final String TAG = "TextSurfaceLightEffect";
    private float mWidth;
    /**
     * Multiplier on the view width when sizing the colour plate; in this class only debug op 12002
     * changes it from 1.
     */
    private float mScaleRatio = 1.0f;
    private float mBlurRadius = 4.0f;
    private final Paint mPaint = new Paint();
    private static final float COLOR_PLATE_TO_ICON_SCALE = 1.0F;
    private boolean mIsNightMode = false;
    private final Paint mMaskPaint = new Paint();


    public TextSurfaceLightEffect(Context context) {
        // 101 and the plate-to-icon scale of 1 go to the base effect before any shader setting
        // here, so mColorPanelShader may already exist for the calls below.
        super(context, 101, COLOR_PLATE_TO_ICON_SCALE);


        initSurfaceLight();

        mMaskPaint.setStyle(Paint.Style.FILL);

        switchNightMode(mIsNightMode);

        setBlurRadius(mBlurRadius);
        initAlphaAnimation();

        // Layer paint used by draw: SRC_IN keeps the composited layer only where the canvas
        // already has pixels.
        mPaint.setBlendMode(BlendMode.SRC_IN);
        registerNodeHandler(this);
        // Both boosts are skipped silently when the base effect has not created mColorPanelShader.
        setBrightness(1.5f);
        setSaturation(1.5f);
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
        LogUtils.info(TAG, "[setScaleRatio] width:" + width + ", " +
                "scaleRatio:" + scaleRatio);
        if (mColorPanelShader != null) {
            float screenWidth = getScreenWidth();
            // Plate scale is screen width over scaled view width, e.g. screen 1080, width 540 and
            // ratio 1 give 2.0.
            mColorPanelShader.setCurrentColorPlateScale(screenWidth / (width * scaleRatio));
            // X offset is half the width the ratio adds, less the blur offset, e.g. width 500 and
            // ratio 1.2 give 50 - mBlurOffset; y is just -mBlurOffset.
            mColorPanelShader.setGlobalPos((scaleRatio - 1) * width / 2 - mBlurOffset, -mBlurOffset);
        }
    }

    private void switchNightMode(boolean isNightMode) {
        if (isNightMode) {
            mMaskPaint.setBlendMode(null);
            mMaskPaint.setColor(0x339d9d9d);
            mMaskPaint.setBlendMode(BlendMode.OVERLAY);
        } else {
            mMaskPaint.setColor(0x0fffffff);
            mMaskPaint.setBlendMode(null);
            mMaskPaint.setBlendMode(BlendMode.DARKEN);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Everything until restore draws offscreen and is composited back through mPaint, so
        // effect and mask show only over existing content.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
        super.draw(canvas);
        // Mask is drawn after the effect inside the layer, so it blends with it by OVERLAY at
        // night or DARKEN by day.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
        canvas.restore();
    }

    @Override
    public void handleAnimation(int animationId) {

    }

    @Override
    public void onShapeChanged(float x, float y, float width, float height) {
        this.mWidth = width;
        // Reuses the stored ratio, so a new width keeps any ratio set by op 12002.
        setScaleRatio(mWidth, mScaleRatio);
    }

    @Override
    public void onDebug(int op, Object... params) {
        super.onDebug(op, params);
        LogUtils.info(TAG, "[onDebug] op=" + op + ", params=" + Arrays.toString(params));
        switch (op) {
            case 12001:
                // Casts need boxed Float arguments; another type throws ClassCastException and an
                // empty params array throws ArrayIndexOutOfBoundsException.
                mBlurRadius = (float) params[0];
                setBlurRadius(mBlurRadius);
                break;
            case 12002:
                mScaleRatio = (float) params[0];
                setScaleRatio(mWidth, mScaleRatio);
                break;
            case 12003:
                setBrightness((float) params[0]);
                break;
            case 12004:
                setSaturation((float) params[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {

    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        this.mIsNightMode = isNightMode;
        LogUtils.debug(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", " +
                "enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // Only the mask paint changes; brightness, saturation and blur keep their values.
        switchNightMode(isNightMode);
    }
}
