/*
 * Draws an arc-shaped edge highlight by laying a rectangle over the whole canvas whose paint
 * carries an AmbientEdgeHLShader with DST_IN blending, so the shader's alpha masks what is already
 * drawn beneath. The constructor sets the stroke, opacity, HDR ratio and arc angles. A size
 * listener then keeps the rectangle covering the canvas and fits the shader's circle inside it.
 * onDebug lets numbered codes retune the same values and then redraws.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.systemlighteffect.base.BaseEdgeLightEffect;
import com.vivo.systemlighteffect.shader.AmbientEdgeHLShader;

public class AmbientEdgeHLEffect extends BaseEdgeLightEffect {

    private final AmbientEdgeHLShader mShader;
    private final RenderNodes.ShapeNode mRectNode;

    public AmbientEdgeHLEffect(Context context) {
        super(context);

        initColorPalette();

        // Stroke width in pixels. The size listener captures this constructor value, so a later
        // resize recomputes the radius from 1.6dp.
        float width = ScreenUtils.dpToPx(context, 1.6f);
        // The shader must exist before createNode runs, because createNode attaches it to the
        // node's paint.
        mShader = new AmbientEdgeHLShader(context);
        mShader.setStrokeWidth(width);
        mShader.setOpacity(0.4f);

        mRectNode = createNode();
        mRectNode.setOnSizeChangedListener((w, h, ow, oh) -> {
            float halfWidth = w / 2f;
            float halfHeight = h / 2f;

            mRectNode.setPosition(0, 0);
            mRectNode.setSize(w, h);

            mShader.setCenter(halfWidth, halfHeight);
            // Subtracting the stroke keeps the ring inside the shorter side; for w=1080, h=2400
            // and a 4px stroke the radius is 538, and the outer stroke edge reaches 540, half the
            // width.
            mShader.setRadius((Math.min(w, h) - width) / 2f);
        });

        setHdrInfo(true, 1.2f);
        setStartAngle(135f);
        setSweepAngle(180f);
    }

    private RenderNodes.ShapeNode createNode() {
        Paint paint = new Paint();
        paint.setShader(mShader);
        // With DST_IN the rectangle paints nothing of its own; it only keeps existing pixels where
        // the shader has alpha.
        paint.setBlendMode(BlendMode.DST_IN);

        RenderNodes.RectNode rectNode = new RenderNodes.RectNode(paint);
        addNode(rectNode);
        return rectNode;
    }

    @Override
    public void onDebug(int what, Object... args) {
        switch (what) {
            case 14001:    // stroke
                float width = (float) args[0];
                // Applies the same radius formula as the size listener, but with the new width and
                // the current canvas size.
                mShader.setRadius((Math.min(mCanvasWidth, mCanvasHeight) - width) / 2f);
                mShader.setStrokeWidth(width);
                break;
            case 14002:    // hdr
                setHdrInfo(true, (float) args[0]);
                break;
            case 14003:    // start
                setStartAngle((float) args[0]);
                break;
            case 14004:    // sweep
                setSweepAngle((float) args[0]);
                break;
            case 14005:    // opacity
                mShader.setOpacity((float) args[0]);
                break;
            default: break;
        }
        // Runs for every code, including unknown ones that change nothing.
        redraw();
    }

    @Override
    public void setHdrInfo(boolean hdr, float hdrRatio) {
        super.setHdrInfo(hdr, hdrRatio);
        // The blur node receives the ratio only while HDR is on; otherwise it is reset to the
        // neutral 1.
        mBlurNode.setHdrRatio(hdr ? hdrRatio : 1f);
    }

    public void setStartAngle(float startAngle) {
        // The angle is wrapped and then shifted by -90 before it reaches the shader: 135 gives 45
        // and 450 gives 0. Java's % keeps the sign, so -30 gives -120.
        mShader.setStartAngle((startAngle % 360) - 90);
    }

    public void setSweepAngle(float sweepAngle) {
        mShader.setSweepAngle(sweepAngle);
    }
}
