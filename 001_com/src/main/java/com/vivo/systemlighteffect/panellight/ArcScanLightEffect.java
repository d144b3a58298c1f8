/*
 * Draws a shader-based arc light in a rect node and runs one 2000 ms scan animation under key
 * 3001. The scan grows the arc radii, lowers brightness and the HDR ratio, then resets everything
 * in its end listener. The setters only store colour, radii, speed and brightness; the
 * size-changed listener pushes colour, speed and radii to the shader, and each scan update pushes
 * radii and brightness. startAnimation checks isAnimScanRunning so a scan that is already running
 * is not restarted.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.shader.ArcLightShader;

import java.util.Arrays;

import animation.TimedAnimation;

public class ArcScanLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "ArcScanSurfaceLightEffect";

    private CanvasNodes.RectNode mArcNode;
    private Paint mArcPaint;
    private ArcLightShader mArcShader;

    /**
     * Base radii; the scan adds growing offsets on top of them.
     */
    private float mArcOuterRadius = 1.20f; // 外环半径
    /**
     * Offsets grow on each update rather than with elapsed time, and setArcMove(false) resets them
     * to 0.
     */
    private float mArcOuterRadiusOffset = 0.0f;
    private float mArcInsideRadius = 0.90f; // 内环半径
    private float mArcInsideRadiusOffset = 0.0f;

    private float[] mArcColorArray = new float[]{1.0f, 1.0f, 1.0f};
    private float mArcBrightness = 1.4f;
    private float mArcDisplacementSpeed = 2.0f;

    /**
     * Set in startAnimation and on each scan update, and cleared only in onEnd.
     */
    private boolean isAnimScanRunning = false;

    public ArcScanLightEffect(Context context) {
        super(context);
        initArcScanLight();
    }

    private void initArcScanLight() {
        LogUtils.debug(TAG, "[initArcScanLight]");
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.FILL);

        mArcShader = new ArcLightShader(mContext);
        mArcPaint.setShader(mArcShader);

        mArcNode = new CanvasNodes.RectNode(mArcPaint);
        // Node size is the view size minus padding, e.g. width 1080 with 24 padding on each side
        // gives 1032; colour and speed reach the shader only here.
        mArcNode.setOnSizeChangedListener((w, h, ow, oh) -> {
            LogUtils.debug(TAG, "[setOnSizeChangedListener] w:" + w + ", h:" + h);
            if (mArcNode != null) {
                mArcNode.setSize(w - mPaddingLeft - mPaddingRight, h - mPaddingTop - mPaddingBottom);
                mArcNode.setCornerRadius(mRadius, mRadius);
                if (mArcShader != null) {
                    mArcShader.setSize(mArcNode.getWidth(), mArcNode.getHeight());
                    mArcShader.setColor(mArcColorArray);
                    mArcShader.setOuterRadius(mArcOuterRadius);
                    mArcShader.setInsideRadius(mArcInsideRadius);
                    mArcShader.setSpeed(mArcDisplacementSpeed);
                }
            }
        });
        mArcNode.setAutoLayout(false);
        addAnimation(3001, new TimedAnimation(0, 2000, new TimedAnimation.UpdateListener() {
            @Override
            public void onUpdate(float animTime) {
                // Set on every update and cleared only in onEnd. It is also set when the scan is
                // started.
                isAnimScanRunning = true;
                // When animTime is 0 the arc shader is switched to moving.
                if (animTime == 0) {
                    setArcMove(true);
                }
                // Growth depends on how many updates arrive, e.g. 100 updates raise the outer
                // radius to 1.20 + 1.00 = 2.20 and the inner radius to 0.90 + 0.50 = 1.40.
                mArcOuterRadiusOffset += 0.01f;
                mArcInsideRadiusOffset += 0.005f;
                mArcShader.setOuterRadius(mArcOuterRadius + mArcOuterRadiusOffset);
                mArcShader.setInsideRadius(mArcInsideRadius + mArcInsideRadiusOffset);
                // If animTime runs from 0 to 1, brightness falls from 1.4 to 0.4 and the HDR ratio
                // from 6.0 to 1.0.
                mArcShader.setBrightness(mArcBrightness - animTime);
                mArcShader.setTime(animTime);
                switchHdrInfo(true, 6.0f - 5.0f * animTime);
            }
        }, new TimedAnimation.EndListener() {
            @Override
            public void onEnd() {
                // Clears the running flag, stops the arc and its offsets, and turns HDR off so the
                // next startAnimation can run.
                isAnimScanRunning = false;
                setArcMove(false);
                switchHdrInfo(false, 1.0f);
            }
        }));
        addNode(mArcNode);
    }

    /**
     * Stopping also zeroes both radius offsets, so the next scan grows again from the base radii.
     */
    private void setArcMove(boolean isArcMove) {
        LogUtils.debug(TAG, "[setArcMove] move:" + isArcMove);
        if (mArcShader != null) {
            mArcShader.setArcMoving(isArcMove);
        } else {
            LogUtils.error(TAG, "[setArcMove] mArcShader is null");
        }
        if (!isArcMove) {
            mArcOuterRadiusOffset = 0.0f;
            mArcInsideRadiusOffset = 0.0f;
        }
    }

    private void switchHdrInfo(boolean hdrEnable, float hdrRatio) {
        LogUtils.debug(TAG,
                "[switchHdrInfo] hdrEnable:" + hdrEnable + ", hdrRatio:" + hdrRatio);
        if (mArcPaint != null) {
            HdrUtils.applyHdr(mArcPaint, hdrEnable, hdrRatio);
        }
    }

    public void setArcBrightness(float brightness) {
        LogUtils.debug(TAG,
                "[setArcBrightness] brightness:" + brightness);
        mArcBrightness = brightness;
    }

    public void setArcDisplacementSpeed(float displacementSpeed) {
        LogUtils.debug(TAG,
                "[setArcDisplacementSpeed] speed:" + displacementSpeed);
        mArcDisplacementSpeed = displacementSpeed;
    }

    public void setArcRGBColor(float[] arcColor) {
        LogUtils.debug(TAG,
                "[setArcRGBColor]:" + Arrays.toString(arcColor));
        mArcColorArray = arcColor;
    }

    public void setArcRegion(float outerRadius, float insideRadius) {
        LogUtils.debug(TAG,
                "[setArcRegion] outerRadius:" + outerRadius + ", insideRadius:" + insideRadius);
        mArcOuterRadius = outerRadius;
        mArcInsideRadius = insideRadius;
    }

    @Override
    public void startAnimation(int type) {
        switch (type) {
            case 3001: {
                // A second start during a scan is dropped with a warning instead of restarting
                // play(3001).
                if (isAnimScanRunning) {
                    LogUtils.warn(TAG, "[startAnimation] isAnimScanRunning");
                    return;
                }
                LogUtils.info(TAG, "[startAnimation] SCAN_ENTER");
                isAnimScanRunning = true;
                play(3001);
                break;
            }
        }
    }
}
