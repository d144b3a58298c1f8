/*
 * Drives an expanding mask over content that is already drawn. The node paints a black
 * DiffusionInColorShader with DST_IN, so the destination survives only where the shader's output
 * has alpha. initDiffusionInAnimation queues four timed animations on a CanvasEffect host. Two of
 * them drive the width and height scale together, and two drive the gradient width, all through
 * setters that forward to the shader. The gradient-width fields are read on every update, so debug
 * can retune them while an animation runs. Position, size, effect type and outer alpha are pushed
 * straight to the shader by the caller.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.shader.DiffusionInColorShader;

/**
 *@Description: 融屏扩散动画节点
 */
public class DiffusionInNode extends RenderNodes.PaintNode {

    /**
     * Single shader held by the paint; every setter in this class only changes state on this
     * object.
     */
    private final DiffusionInColorShader mMaskShader;

    // 起始渐变宽度
    private float mStartGradientSize = 200;
    // 第一段结束的渐变宽度
    private float mEndGradientSizePart1 = 200;
    // 第二段结束的渐变宽度
    private float mEndGradientSizePart2 = 400;

    public DiffusionInNode(Context context) {
        super(new Paint());
        mMaskShader = new DiffusionInColorShader(context);
        mMaskShader.setColor(Color.BLACK);
        mPaint.setShader(mMaskShader);
        // DST_IN keeps destination pixels in proportion to the shader's alpha, which makes this
        // node a mask rather than a visible fill.
        mPaint.setBlendMode(BlendMode.DST_IN);
    }

    private void setDiffusionInGradientWidth(float width) {
        mMaskShader.setDiffusionInGradientWidth(width);
    }


    /**
     * Expects at least nine Float params. The first six go to the shader's debug hook, and indices
     * 6 to 8 replace the three gradient widths. Fewer values or other boxed types throw when
     * indexed or cast.
     */
    public void debug(Object... params) {
        mMaskShader.debug((float) params[0], (float) params[1], (float) params[2],
                (float) params[3], (float) params[4],(float) params[5]);
        mStartGradientSize = (float) params[6];
        mEndGradientSizePart1 = (float) params[7];
        mEndGradientSizePart2 = (float) params[8];
    }

    /**
     * All four animations are registered under the same code 1003 on the host. endCallback is
     * attached only to animator 3, the one that ends the scale at 1, and it may be null.
     */
    public void initDiffusionInAnimation(CanvasEffect editControlHost, TimedAnimation.EndListener endCallback) {
        // animator 1
        // scale [0=>0.5], 500ms
        PathInterpolator interpolator = new PathInterpolator(0.78f, 0f, 0.92f, 0.47f);
        editControlHost.addAnimation(1003,
                new TimedAnimation(0, 500, interpolator, new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float progress) {
                        // Progress 0.5 gives scale 0.25; the scale reaches 0.5 at progress 1,
                        // where animator 3 takes over.
                        float scale = progress * 0.5f;
                        setDiffusionWidthScale(scale);
                        setDiffusionHeightScale(scale);
                    }
                }));
        // animator 2: 200=>200, 250ms
        interpolator = new PathInterpolator(0.44f, 0f, 0.76f, 0f);
        editControlHost.addAnimation(1003,
                new TimedAnimation(0, 250, interpolator, new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float progress) {
                        // The width is recomputed from the fields on each update: with the
                        // defaults, 200 + 0 × progress = 200.
                        float diff = mEndGradientSizePart1 - mStartGradientSize;
                        setDiffusionInGradientWidth(mStartGradientSize + (diff * progress));
                    }
                }));
        // animator 3: [0.5=>1]，DifValue = 0.5, 750ms
        interpolator = new PathInterpolator(0.07f, 0.14f, 0.25f, 1.0f);
        editControlHost.addAnimation(1003,
                new TimedAnimation(500, 750, interpolator, null, new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float progress) {
                        // Skips progress 0, which would otherwise write scale 0.5 over the value
                        // animator 1 is still producing. Progress 0.5 gives 0.75.
                        if (progress > 0) {
                            float scale = 0.5f + (0.5f * progress);
                            setDiffusionWidthScale(scale);
                            setDiffusionHeightScale(scale);
                        }
                    }
                }, new TimedAnimation.EndListener() {
                    @Override
                    public void onEnd() {
                        if (endCallback != null) {
                            endCallback.onEnd();
                        }
                    }
                }));
        // animator 4: [200=>400]，DifValue = 200, 250ms
        interpolator = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);
        editControlHost.addAnimation(1003,
                new TimedAnimation(250, 250, interpolator, new TimedAnimation.UpdateListener() {
                    @Override
                    public void onUpdate(float progress) {
                        // Same guard as animator 3: at progress 0 it would reset the width to the
                        // part 1 value while animator 2 still drives it. With the defaults,
                        // progress 0.5 gives 200 + 200 × 0.5 = 300.
                        if (progress > 0) {
                            float diff = mEndGradientSizePart2 - mEndGradientSizePart1;
                            setDiffusionInGradientWidth(mEndGradientSizePart1 + (diff * progress));
                        }
                    }
                }));
    }

    public void setDiffusionHeightScale(float heightScale) {
        mMaskShader.setDiffusionHeightScale(heightScale);
    }

    public void setDiffusionPosition(float x, float y) {
        mMaskShader.setDiffusionPosition(x, y);
    }

    public void setDiffusionSize(float width, float height) {
        mMaskShader.setDiffusionSize(width, height);
    }

    public void setDiffusionWidthScale(float widthScale) {
        mMaskShader.setDiffusionWidthScale(widthScale);
    }

    public void setEffectType(int type) {
        mMaskShader.setEffectType(type);
    }

    public void setOuterAlpha(float alpha) {
        mMaskShader.setOuterAlpha(alpha);
    }
}
