/*
 * Draws a rounded-rectangle glow whose paint uses a bubble shader, on top of the color-plate
 * outer-grow base. The constructor builds the node first, then the color plate, and keeps the
 * plate sized to the shape through the shape-changed listener. Two timed animations move one
 * shared mAlpha between 0 and 1 and push it into the shader. After each step they refresh the
 * color-plate shader. Size, radius and G2-style changes go to both the base class and the
 * round-rect node.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.BubbleAmbientLightShader;

/**
 * The bubble ambient light effect
 */
@Deprecated
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {
    private static final String TAG = "BubbleAmbientLightEffect";

    private static final float BLUR_EXT_SIZE = 100f;
    private static final float BLUR_RADIUS = 40f;

    // Hdr ratio
    private static final float HDR_RATIO = 1.4f;

    // Flow width
    private float mFlowWidth = 0f;

    // Bubble shader
    private BubbleAmbientLightShader mBubbleShader = null;

    // RoundRect node
    private RenderNodes.RoundRectNode mRoundRectNode = null;

    // Alpha value
    private float mAlpha = 0f;

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1.0f, BLUR_EXT_SIZE);
        createFlowNode();
        createColorPlate();

        setColorScale(HDR_RATIO);
        setColorPlateBlurRadius(BLUR_RADIUS);

        // Each shape change resizes the color plate, so the plate follows the node's outline.
        setOnShapeChangedListener(() -> {
            updateColorPlateSize();
        });

        // Fade-in animation
        addAnimation(1001, new TimedAnimation(
                0, Integer.MAX_VALUE, (progress, delta) -> {
                    // Alpha grows by elapsed milliseconds over 500, so a 16 ms frame adds 0.032.
                    // Full opacity comes after 500 ms of frames. The clamp holds it at 1 while the
                    // endless animation keeps running.
                    mAlpha = Math.min(1.0f, mAlpha + (delta / 500f));
                    mBubbleShader.setAlpha(mAlpha);
                    updateColorPlateShader();
                }));

        // Fade-out animation
        addAnimation(1002, new TimedAnimation(
                0, 500, (progress, delta) -> {
                    // This mirrors the fade-in: about 500 ms takes alpha from 1 down to 0. The
                    // clamp stops it going negative.
                    mAlpha = Math.max(0.0f, mAlpha - (delta / 500f));
                    mBubbleShader.setAlpha(mAlpha);
                    updateColorPlateShader();
                }));
    }

    private void createFlowNode() {
        mBubbleShader = new BubbleAmbientLightShader(mContext);
        mBubbleShader.setAlpha(mAlpha);
        mBubbleShader.setLinearGradient(1.0f, 0.84f, 0.53f, 0.90f, 0.3f, 0.0f);

        Paint paint = new Paint();
        paint.setShader(mBubbleShader);

        mRoundRectNode = new RenderNodes.RoundRectNode(paint);
        addNode(mRoundRectNode);
    }

    @Override
    public void onDebug(int eventId, Object... params) {
        switch (eventId) {
            case 7007 -> {
                // Every parameter of event 7007 must be a boxed Float, or the cast throws.
                float ratio = (float) params[0];
                float t1 = (float) params[1];
                float t2 = (float) params[2];
                float t3 = (float) params[3];
                mBubbleShader.setBezier(ratio, t1, t2, t3);
            }
        }
        // The base class still sees every event, and the effect redraws even for event ids not
        // handled here.
        super.onDebug(eventId, params);
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer spans the bounds widened by mFlowWidth on each side. The restore
        // below closes it, so each saveLayer is matched once per draw.
        canvas.saveLayer(
                getLeft() - mFlowWidth,
                getTop() - mFlowWidth,
                getRight() + mFlowWidth,
                getBottom() + mFlowWidth,
                null,
                Canvas.ALL_SAVE_FLAG
        );

        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int newW, int newH) {
        super.onSizeChanged(w, h, newW, newH);

        // The node and shader are null-checked and then resized together, so the shader's
        // coordinates match the node it fills.
        if (mRoundRectNode != null) {
            mRoundRectNode.setSize(w, h);
        }

        if (mBubbleShader != null) {
            mBubbleShader.setSize(w, h);
        }
    }

    @Override
    public void startAnimation(int animationId) {
        // Only ids 1001 and 1002 start anything, and other ids are ignored.
        switch (animationId) {
            case 1001 -> {
                play(1001);
            }

            case 1002 -> {
                play(1002);
            }
        }
    }

    @Override
    public void setG2Style(boolean isG2Style) {
        super.setG2Style(isG2Style);

        if (mRoundRectNode != null) {
            mRoundRectNode.setG2Style(isG2Style);
        }
    }

    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
        if (mRoundRectNode != null) {
            // The same value is used for both corner axes, giving circular corners.
            mRoundRectNode.setRadius(radius, radius);
        }
    }
}
