/*
 * Draws an edge glow of three blurred stroke layers that follow the effect's shape, plus the base
 * class's colour plate, and fixes the render node HDR ratio at 2 during construction. The
 * shape-change listener refills the shared clip and draw paths, hands the draw path to every
 * layer, and resizes the colour plate. Animations 1001 and 1002 move a shared fade level mAlpha
 * between 0 and 1 and apply it to each layer's base alpha. Animations 2000 and 1003 refresh the
 * colour plate shader. startAnimation selects animations by id and keeps flags that block
 * overlapping diffusion starts.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import androidx.annotation.Size;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes.FlowNode;
import com.vivo.fastrenderengine.utils.LogUtil;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

/**
 * Full flow dynamic border effect based Path.
 */
@Deprecated
public class FullFlowOuterGrowPathEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final String TAG = "FullFlowOuterGrowPathEffect";

    /**
     * Margin around the element bounds for the offscreen layer in draw; pixels farther than 300 px
     * outside are cut off.
     */
    private static final float FLOW_WIDTH = 300.0f; // 流光边宽
    private static final float BLUR_EXT_SIZE = 200.0f;
    private static final float INNER_OFFSET = 1.0f;
    private static final float STROKE_WIDTH0 = 3.0f; // 第一层边宽
    private static final float STROKE_BLUR_RADIUS0 = 9.0f; // 第一层模糊
    private static final float STROKE_WIDTH1 = 13.0f; // 第二层边宽
    private static final float STROKE_BLUR_RADIUS1 = 18.0f; // 第二层模糊
    private static final float STROKE_WIDTH2 = 22.0f; // 第三层边宽
    private static final float STROKE_BLUR_RADIUS2 = 45.0f; // 第三层模糊
    private static final float HDR_RATIO = 2.0f;

    private FlowNode mFlowNode0 = null;
    /**
     * Base alpha of each layer on a 0..255 scale, multiplied by mAlpha whenever setAlpha runs.
     */
    private float mStrokeAlpha0 = 183.0f;
    private FlowNode mFlowNode1 = null;
    private float mStrokeAlpha1 = 153.0f;
    private FlowNode mFlowNode2 = null;
    private float mStrokeAlpha2 = 107.0f;

    private final Path mClipPath = new Path();
    private final Path mDrawPath = new Path();

    /**
     * Set when fade-out starts and cleared only by its end callback; startAnimation(1003) reads it
     * to choose the diffusion outer alpha.
     */
    private boolean mIsAlphaExitAnimRunning;
    private boolean mIsDiffusionInAnimRunning;
    private float mAlpha = 0.0f;

    /**
     * Constructor.
     * @param context context
     */
    public FullFlowOuterGrowPathEffect(Context context) {
        super(context, 301, INNER_OFFSET, BLUR_EXT_SIZE);

        mFlowNode0 = createFlowNode(STROKE_WIDTH0, STROKE_BLUR_RADIUS0);
        mFlowNode1 = createFlowNode(STROKE_WIDTH1, STROKE_BLUR_RADIUS1);
        mFlowNode2 = createFlowNode(STROKE_WIDTH2, STROKE_BLUR_RADIUS2);
        createColorPlate();
        setRenderNodeHdr(HDR_RATIO);

        setOnShapeChangedListener(() -> {
            getClipPath(mClipPath, INNER_OFFSET);
            getDrawPath(mDrawPath, INNER_OFFSET);
            // Every layer strokes the same mDrawPath object, filled just above with the same inset
            // as the clip path.
            mFlowNode0.setPath(mDrawPath);
            mFlowNode1.setPath(mDrawPath);
            mFlowNode2.setPath(mDrawPath);
            updateColorPlateSize();
        });

        // 淡入
        addAnimation(1001, new TimedAnimation(0, 350,
                new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F), (progress, timeOffset) -> {
            // Adds timeOffset/350 per tick and caps at 1; from 0, offsets summing to 175 give 0.5,
            // so layer 0 shows alpha 91.
            mAlpha += timeOffset / 350.0f;
            mAlpha = Math.min(mAlpha, 1.0f);
            setAlpha(mAlpha);
            updateColorPlateShader();
        }));
        // 淡出
        addAnimation(1002, new TimedAnimation(0, 1000,
                (progress, timeOffset) -> {
            // Subtracts timeOffset/1000 per tick and floors at 0; from 1.0, offsets summing to 250
            // leave 0.75.
            mAlpha -= timeOffset / 1000.0f;
            mAlpha = Math.max(mAlpha, 0.0f);
            setAlpha(mAlpha);
            updateColorPlateShader();
        }, () -> {
            // Clearing the diffusion flag when fade-out ends lets startAnimation(1003) run again.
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
        // The callback clears the flag that makes startAnimation(1003) return early.
        addColorPlateDiffusionInAnimation(() -> mIsDiffusionInAnimRunning = false);
    }

    private FlowNode createFlowNode(float strokeWidth, float blurRadius) {
        Paint paint = new Paint();
        // The stroke is centred on the path, so strokeWidth px lie on each side; the pre-draw clip
        // removes whatever falls inside mClipPath.
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setStyle(Paint.Style.STROKE);
        // With no shader set, each layer draws opaque black; setAlpha(0) right after hides it
        // until a fade-in.
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        FlowNode node = new FlowNode(paint);
        node.setOnPreDrawListener(canvas -> canvas.clipOutPath(mClipPath));
        addNode(node);
        return node;
    }

    /**
     * Indices other than 0 and 1 fall through to layer 2.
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
     * Products are truncated to int: at alpha 0.3, layer 2 gets 32 from 107 * 0.3 = 32.1.
     */
    private void setAlpha(float alpha) {
        mFlowNode0.getPaint().setAlpha((int) (mStrokeAlpha0 * alpha));
        mFlowNode1.getPaint().setAlpha((int) (mStrokeAlpha1 * alpha));
        mFlowNode2.getPaint().setAlpha((int) (mStrokeAlpha2 * alpha));
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws every node into an offscreen layer that restore composites; the save and restore
        // pair must stay balanced.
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
        // msg[0] is the value and msg[1] the layer index; boxed types must match the casts. An
        // alpha set through 1004 is not stored and is lost at the next setAlpha. redraw() runs for
        // every id.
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

    /**
     * Stores the base alpha and applies it at once, scaled by the current mAlpha; negative or
     * larger indices update layer 2.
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
        // Diffusion requested while still running returns early, resetting nothing. If it
        // interrupts a fade-out, its outer alpha starts from the current mAlpha, otherwise from 0,
        // and the strokes jump to full base alpha. The exit flag is left as it was.
        LogUtil.log(TAG, "[startAnimation] animationId: " + index);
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
                break;
            default:
                break;
        }
    }
}
