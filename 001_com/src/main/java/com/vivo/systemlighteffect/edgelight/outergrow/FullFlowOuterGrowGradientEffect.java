/*
 * Draws an animated edge glow of three blurred stroke layers around the effect's shape, on top of
 * the colour plate managed by the base class. Whenever the shape changes, the listener rebuilds
 * the shared clip and draw paths and the horizontal white gradient shaders, then resizes the
 * colour plate. Each stroke layer's visible alpha is its base alpha times mAlpha, a 0..1 fade
 * level that animations 1001 (fade in) and 1002 (fade out) step up and down. Animations 2000 and
 * 1003 only refresh the colour plate shader. startAnimation maps ids to these animations and keeps
 * two flags that gate diffusion restarts.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import androidx.annotation.Size;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes.FlowNode;
import com.vivo.fastrenderengine.utils.LogUtil;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final String TAG = "FullFlowOuterGrowGradientEffect";

    /**
     * Margin added on every side of the offscreen layer in draw, so stroke and blur pixels up to
     * 100 px outside the bounds are kept rather than cut off.
     */
    private static final float FLOW_WIDTH = 100.0f; // 流光边宽
    private static final float BLUR_EXT_SIZE = 200.0f;
    private static final float INNER_OFFSET = 1.0f;
    private static final float STROKE_WIDTH0 = 3.0f; // 第一层边宽
    private static final float STROKE_BLUR_RADIUS0 = 9.0f; // 第一层模糊
    private static final float STROKE_WIDTH1 = 13.0f; // 第二层边宽
    private static final float STROKE_BLUR_RADIUS1 = 18.0f; // 第二层模糊
    private static final float STROKE_WIDTH2 = 26.0f; // 第三层边宽
    private static final float STROKE_BLUR_RADIUS2 = 45.0f; // 第三层模糊
    private static final float HDR_RATIO = 2.0f;
    /** 补偿未支持HDR的手机 */
    private static final float HDR_RATIO_NOT_SUPPORT_HDR = 1.54F;
    /**
     * Each layer's shader runs from 20% white at x = 0 to opaque white at the canvas width; the
     * paint's own alpha still scales it.
     */
    private static final int[] COLORS = new int[] { // 流光渐变颜色
        Color.argb(0.2f, 1.0f, 1.0f, 1.0f),
        Color.WHITE,
    };
    private static final float[] POSITIONS = new float[] { 0.0f, 1.0f }; // 流光渐变位置

    private FlowNode mFlowNode0 = null;
    /**
     * Base alphas on a 0..255 scale; setAlpha multiplies each one by mAlpha, and setStrokeAlpha
     * replaces it.
     */
    private float mStrokeAlpha0 = 183.0f;
    private FlowNode mFlowNode1 = null;
    private float mStrokeAlpha1 = 153.0f;
    private FlowNode mFlowNode2 = null;
    private float mStrokeAlpha2 = 107.0f;

    private final Path mClipPath = new Path();
    private final Path mDrawPath = new Path();

    /**
     * True from the start of fade-out until its end callback runs or a diffusion start clears it;
     * startAnimation(1003) reads it to choose the diffusion outer alpha.
     */
    private boolean mIsAlphaExitAnimRunning;
    /**
     * While true, startAnimation(1003) returns early; it is cleared by the diffusion end callback,
     * the fade-out end callback, or startAnimation(1001).
     */
    private boolean mIsDiffusionInAnimRunning;
    private float mAlpha = 0.0f;

    /**
     * Constructor.
     * @param context context
     */
    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, INNER_OFFSET, BLUR_EXT_SIZE);

        // Each call also registers its node through addNode, so all three layers belong to the
        // effect once the constructor returns.
        mFlowNode0 = createFlowNode(STROKE_WIDTH0, STROKE_BLUR_RADIUS0);
        mFlowNode1 = createFlowNode(STROKE_WIDTH1, STROKE_BLUR_RADIUS1);
        mFlowNode2 = createFlowNode(STROKE_WIDTH2, STROKE_BLUR_RADIUS2);
        createColorPlate();

        // The paths and shaders depend on the current shape and on mCanvasWidth, so they are
        // rebuilt here and not only once in the constructor.
        setOnShapeChangedListener(() -> {
            getClipPath(mClipPath, INNER_OFFSET);
            getDrawPath(mDrawPath, INNER_OFFSET);
            // All three layers share the single mDrawPath object, so they are set only after
            // getDrawPath has filled it.
            mFlowNode0.setPath(mDrawPath);
            mFlowNode1.setPath(mDrawPath);
            mFlowNode2.setPath(mDrawPath);
            // COLOR
            mFlowNode0.getPaint().setShader(new LinearGradient(
                    0, 0, mCanvasWidth, 0, COLORS, POSITIONS, Shader.TileMode.CLAMP));
            mFlowNode1.getPaint().setShader(new LinearGradient(
                    0, 0, mCanvasWidth, 0, COLORS, POSITIONS, Shader.TileMode.CLAMP));
            mFlowNode2.getPaint().setShader(new LinearGradient(
                    0, 0, mCanvasWidth, 0, COLORS, POSITIONS, Shader.TileMode.CLAMP));
            updateColorPlateSize();
        });

        // 淡入
        addAnimation(1001, new TimedAnimation(0, 350,
                new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F), (progress, timeOffset) -> {
            // Each tick adds timeOffset/350 and clamps at 1, so offsets summing to 350 take mAlpha
            // from 0 to 1; starting from a partial 0.4 it reaches 1 after 210.
            mAlpha += timeOffset / 350.0f;
            mAlpha = Math.min(mAlpha, 1.0f);
            setAlpha(mAlpha);
            updateColorPlateShader();
        }));
        // 淡出
        addAnimation(1002, new TimedAnimation(0, 1000,
                (progress, timeOffset) -> {
            // Each tick subtracts timeOffset/1000 and clamps at 0; starting from 1.0, offsets
            // summing to 500 leave 0.5 and every layer at half its base alpha.
            mAlpha -= timeOffset / 1000.0f;
            mAlpha = Math.max(mAlpha, 0.0f);
            setAlpha(mAlpha);
            updateColorPlateShader();
        }, () -> {
            // Clearing the diffusion flag here lets a later startAnimation(1003) run again after a
            // full fade-out.
            mIsAlphaExitAnimRunning = false;
            stop();
            mIsDiffusionInAnimRunning = false;
        }));
        // 永动画
        addAnimation(2000, new TimedAnimation(0, Integer.MAX_VALUE,
                (progress, timeOffset) -> {
            updateColorPlateShader();
        }));
        addDiffusionInAnimation();
    }

    private void addDiffusionInAnimation() {
        // 扩散动画
        addAnimation(1003,
                new TimedAnimation(0, Integer.MAX_VALUE, (progress, timeOffset) -> {
            updateColorPlateShader();
        }));
        // The end callback reopens startAnimation(1003), which ignores requests while this flag is
        // set.
        addColorPlateDiffusionInAnimation(() -> mIsDiffusionInAnimRunning = false);
    }

    private FlowNode createFlowNode(float strokeWidth, float blurRadius) {
        Paint paint = new Paint();
        // A stroke is centred on its path, so doubling the width puts strokeWidth px on each side;
        // the pre-draw clip below removes the part inside mClipPath.
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        // Layers start fully transparent and stay so until setAlpha or setStrokeAlpha raises them.
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        FlowNode node = new FlowNode(paint);
        node.setOnPreDrawListener(canvas -> canvas.clipOutPath(mClipPath));
        addNode(node);
        return node;
    }

    /**
     * Any index other than 0 or 1, including negatives, maps to layer 2.
     */
    private FlowNode getFlowNode(int index) {
        if (index == 0) {
            return mFlowNode0;
        } else if (index == 1) {
            return mFlowNode1;
        }
        return mFlowNode2;
    }

    /**
     * Alphas are truncated, not rounded: alpha 0.5 gives 91, 76 and 53 for the base values 183,
     * 153 and 107.
     */
    private void setAlpha(float alpha) {
        mFlowNode0.getPaint().setAlpha((int) (mStrokeAlpha0 * alpha));
        mFlowNode1.getPaint().setAlpha((int) (mStrokeAlpha1 * alpha));
        mFlowNode2.getPaint().setAlpha((int) (mStrokeAlpha2 * alpha));
    }

    @Override
    public void draw(Canvas canvas) {
        // All nodes are drawn into one offscreen layer that restore then composites; the save and
        // restore must stay paired.
        canvas.saveLayer(
                getLeft() - FLOW_WIDTH, getTop() - FLOW_WIDTH,
                getRight() + FLOW_WIDTH, getBottom() + FLOW_WIDTH,
                null, Canvas.ALL_SAVE_FLAG
        );
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDebug(int what, Object... msg) {
        // msg[0] holds the value and msg[1] the layer index; a wrong boxed type throws
        // ClassCastException. Case 1004 writes paint alpha directly without updating the stored
        // base alpha, so the next setAlpha overwrites it. Every id, even an unknown one, ends in
        // redraw().
        switch (what) {
            case 1001:
                Integer index0 = (Integer) msg[1];
                Float width = (Float) msg[0];
                getFlowNode(index0).getPaint().setStrokeWidth(width * 2);
                break;
            case 1002:
                Integer index1 = (Integer) msg[1];
                Float blur = (Float) msg[0];
                BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
                getFlowNode(index1).getPaint().setMaskFilter(blurMaskFilter);
                break;
            case 1004:
                Integer index2 = (Integer) msg[1];
                Integer alpha = (Integer) msg[0];
                getFlowNode(index2).getPaint().setAlpha(alpha);
                break;
            case 1005:
                setColorPlateBlurRadius((Float) msg[0]);
                break;
            case 1003:
                setRenderNodeHdr((Float) msg[0]);
                break;
            case 1006:
                if (mDiffusionInNode != null) {
                    mDiffusionInNode.debug(msg);
                }
                break;
            default:
                break;
        }
        redraw();
    }

    @Override
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.setEffectEnv(isNightMode, enableHdr, requestScene);
        LogUtil.d(TAG, "[setEffectEnv] isNightMode:" + isNightMode
                + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // Only scene 3000 changes glow and HDR settings here; night mode gives the outer glow
        // 0.54, which is 137 on the 0..255 scale. Without HDR, the ratio stays 1 and the linear
        // brightness is raised to 1.54 instead.
        if (requestScene == 3000) {
            setOuterGlowAlpha(isNightMode ? 0.54f : 1.0f);
            if (enableHdr) {
                setRenderNodeHdr(HDR_RATIO);
                setRenderNodeLinearBrightness(1.0f);
            } else {
                setRenderNodeHdr(1.0f);
                setRenderNodeLinearBrightness(HDR_RATIO_NOT_SUPPORT_HDR);
            }
        }
    }

    /**
     * Scales a 0..1 factor to 0..255 and truncates; it does nothing until the colour plate paint
     * exists.
     */
    public void setOuterGlowAlpha(float alpha) {
        if (mColorPlatePaint != null) {
            mColorPlatePaint.setAlpha((int) (255 * alpha));
        }
    }

    /**
     * The new base alpha is applied at once, scaled by the current mAlpha, so while mAlpha is 0
     * the layer stays invisible until a fade-in. Indices outside 0..1 update layer 2, which
     * matches getFlowNode.
     */
    public void setStrokeAlpha(@Size(max = 2, min = 0) int index, int alpha) {
        switch (index) {
            case 0:
                mStrokeAlpha0 = alpha;
                break;
            case 1:
                mStrokeAlpha1 = alpha;
                break;
            default:
                mStrokeAlpha2 = alpha;
                break;
        }
        getFlowNode(index).getPaint().setAlpha((int) (mAlpha * alpha));
    }

    @Override
    public void startAnimation(final int index) {
        // Fade-in clears both flags and starts the endless shader refresh with it. Diffusion
        // resets its scale to 0 and, if it interrupts a fade-out, continues the outer alpha from
        // the current mAlpha, otherwise from 0. It then shows the strokes at full base alpha and
        // clears the exit flag. Other ids are ignored.
        switch (index) {
            case 1001:
                mIsDiffusionInAnimRunning = false;
                mIsAlphaExitAnimRunning = false;
                play(1001);
                playTogether(2000);
                break;
            case 1002:
                mIsAlphaExitAnimRunning = true;
                playTogether(1002);
                break;
            case 1003:
                if (mIsDiffusionInAnimRunning) {
                    return;
                }
                if (mDiffusionInNode != null) {
                    mDiffusionInNode.setDiffusionWidthScale(0);
                    mDiffusionInNode.setDiffusionHeightScale(0);
                    if (mIsAlphaExitAnimRunning) {
                        mDiffusionInNode.setOuterAlpha(mAlpha);
                    } else {
                        mDiffusionInNode.setOuterAlpha(0);
                    }
                }
                mIsDiffusionInAnimRunning = true;
                mAlpha = 1.0f;
                setAlpha(mAlpha);
                play(1003);
                mIsAlphaExitAnimRunning = false;
                break;
        }
    }
}
