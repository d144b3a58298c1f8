/*
 * Draws a streamline trail that travels around the effect's outline. Two mesh nodes share one
 * outline mesh: a coloured flow and a white highlight, with the base class's colour plate beneath.
 * Both shaders are fed from the same mAlpha and mPos, and their trail length is the fixed trail
 * length divided by the outline length. The shape-changed listener rebuilds both meshes and that
 * ratio. Timed animations fade alpha in or out and, in the 2001/2002 pair, also move the trail.
 * setEffectEnv selects one of three parameter sets and pushes it to the shaders, the HDR settings
 * and the plate paint.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.OutlineMesh;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.TrailFlowHighlightShader;
import com.vivo.systemlighteffect.shader.TrailFlowShader;
import com.vivo.systemlighteffect.utils.ColorUtils;

/***
 * name : 流线轨迹
 * description : 描边流线轨迹模式，设置长度为轨迹长度/轮廓总长度
 */
public class TrailFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * Passed both to the base constructor and to getOutlineMesh, so the flow mesh uses the same
     * inner offset as the base effect.
     */
    private static final float INNER_OFFSET = 1f;
    private static final float BLUR_EXT_SIZE = 200f;

    /**
     * Measured in the same units as the outline mesh length; shaders only ever receive
     * mTrailLength / mTotalLength, e.g. 1200 / 2000 = 0.6 of the outline.
     */
    private float mTrailLength = 1200f; // 流线轨迹长度
    /**
     * Replaced by the mesh length on every shape change; the starting value only serves debug
     * command 2004 before the first shape change.
     */
    private float mTotalLength = 2000f; // 总流线长度
    /**
     * Position gained per 1000 units of runnerTime; with runnerTime 16 the position moves by 16 /
     * 1000 * 0.2 = 0.0032.
     */
    private float mFlowSpeed = 0.2f;
    /**
     * Used as the mesh width in getOutlineMesh and as the extra margin of the layer saved in draw.
     */
    private float mFlowWidth = 47f;
    private float mHighlightWidthRatio = 0.7f;
    private float mHighlightAlpha = 1f;
    private float mHighLightSaturation = 2f;
    private float mHighLightBrightness = 2f;
    private float mHighlightHdrRatio = 1.4f;

    private TrailFlowShader mFlowShader = null;
    private RenderNodes.MeshNode mFlowNode = null;

    private TrailFlowHighlightShader mFlowHighlightShader = null;
    private RenderNodes.MeshNode mFlowHighlightNode = null;
    private Paint mHighLightPaint;
    /**
     * Shared by all four animations, so fading in and out continues from whatever value the other
     * animation left.
     */
    private float mAlpha = 0f;
    private float mPos = 0f;
    /**
     * These three arrays go to both shaders at creation, but debug commands 2006 to 2008 change
     * only the flow shader.
     */
    private final float[] mVerIndentCurve = new float[]{1f, 0f, 1f, 1f};
    private final float[] mVerGradientCurve = new float[]{1f, 0f, 1f, 0f};
    private final float[] mHorGradientCurve = new float[]{1f, 0.52f, 1f, 1f};
    private float mHdrRatio = 2f;

    /**
     * Both nodes are created before the shape listener is registered, because the listener writes
     * to both nodes and both shaders.
     */
    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, INNER_OFFSET, BLUR_EXT_SIZE);
        createFlowNode();
        createColorPlate();
        setRenderNodeHdr(mHdrRatio);
        setColorPlateBlurRadius(20f);
        createHighlightFlowNode();
        setHighLightHDR(mHighlightHdrRatio);
        setOnShapeChangedListener(() -> {
            // A zero length or null vertices skips the mesh update, which keeps the length
            // division off a zero divisor; the colour plate is still resized.
            OutlineMesh mesh = getOutlineMesh(INNER_OFFSET, mFlowWidth, true);
            mTotalLength = mesh.getLength();
            if (mesh.getVertices() != null && mTotalLength > 0) {
                mFlowNode.setVertices(mesh.getVertices());
                mFlowNode.setTexCoords(mesh.getTexCoords());
                mFlowNode.setIndices(mesh.getIndices());
                mFlowShader.setLength(mTrailLength / mTotalLength);
                mFlowHighlightNode.setVertices(mesh.getVertices());
                mFlowHighlightNode.setTexCoords(mesh.getTexCoords());
                mFlowHighlightNode.setIndices(mesh.getIndices());
                mFlowHighlightShader.setLength(mTrailLength / mTotalLength);
            }
            updateColorPlateSize();
        });
        addAnimation(1001, new TimedAnimation(0, Integer.MAX_VALUE, (progress, runnerTime) -> {
            // Each tick adds runnerTime / 500 and clamps at 1; from 0, a runnerTime of 100 gives
            // 0.2.
            mAlpha = Math.min(1f, mAlpha + runnerTime / 500f);
            mFlowShader.setAlpha(mAlpha);
            mFlowHighlightShader.setAlpha(mAlpha);
            updateColorPlateShader();
        }));
        addAnimation(1002, new TimedAnimation(0, 500, (progress, runnerTime) -> {
            // Mirror of the fade-in: subtracts runnerTime / 500 and clamps at 0.
            mAlpha = Math.max(0, mAlpha - runnerTime / 500f);
            mFlowShader.setAlpha(mAlpha);
            mFlowHighlightShader.setAlpha(mAlpha);
            updateColorPlateShader();
        }));
        addAnimation(2001, new TimedAnimation(0, Integer.MAX_VALUE, (progress, runnerTime) -> {
            mAlpha = Math.min(1f, mAlpha + runnerTime / 500f);
            mFlowShader.setAlpha(mAlpha);
            mFlowHighlightShader.setAlpha(mAlpha);
            // mPos only grows here and is never reset or wrapped in this class.
            mPos = mPos + runnerTime / 1000f * mFlowSpeed;
            mFlowShader.setPos(mPos);
            mFlowHighlightShader.setPos(mPos);
            updateColorPlateShader();
        }));
        addAnimation(2002, new TimedAnimation(0, 500, (progress, runnerTime) -> {
            mAlpha = Math.max(0, mAlpha - runnerTime / 500f);
            mFlowShader.setAlpha(mAlpha);
            mFlowHighlightShader.setAlpha(mAlpha);
            mPos = mPos + runnerTime / 1000f * mFlowSpeed;
            mFlowShader.setPos(mPos);
            mFlowHighlightShader.setPos(mPos);
            updateColorPlateShader();
        }));
    }

    private void createFlowNode() {
        mFlowShader = new TrailFlowShader(mContext);
        mFlowShader.setAlpha(mAlpha);
        mFlowShader.setPos(mPos);
        mFlowShader.setVerIndentCurve(mVerIndentCurve);
        mFlowShader.setVerGradientCurve(mVerGradientCurve);
        mFlowShader.setHorGradientCurve(mHorGradientCurve);
        Paint newPaint = new Paint();
        newPaint.setShader(mFlowShader);
        mFlowNode = new RenderNodes.MeshNode(newPaint);
        addNode(mFlowNode);
    }

    private void createHighlightFlowNode() {
        mFlowHighlightShader = new TrailFlowHighlightShader(mContext);
        mFlowHighlightShader.setAlpha(mAlpha);
        mFlowHighlightShader.setColor(Color.WHITE);
        mFlowHighlightShader.setPos(mPos);
        mFlowHighlightShader.setVerIndentCurve(mVerIndentCurve);
        mFlowHighlightShader.setVerGradientCurve(mVerGradientCurve);
        mFlowHighlightShader.setHorGradientCurve(mHorGradientCurve);
        mFlowHighlightShader.setHighlightWidthRatio(mHighlightWidthRatio);
        mFlowHighlightShader.setHighlightAlpha(mHighlightAlpha);
        mHighLightPaint = new Paint();
        mHighLightPaint.setShader(mFlowHighlightShader);
        mFlowHighlightNode = new RenderNodes.MeshNode(mHighLightPaint);
        addNode(mFlowHighlightNode);
    }

    /**
     * Applies HDR only to the highlight paint and shader; the flow node's HDR comes from
     * setRenderNodeHdr.
     */
    private void setHighLightHDR(float ratio) {
        com.vivo.fastrenderengine.utils.HdrUtils.setPaintHdr(mHighLightPaint, true, ratio);
        com.vivo.fastrenderengine.utils.HdrUtils.setShaderHdr(mFlowHighlightShader, true, ratio);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer extends mFlowWidth past each edge of the bounds, so flow drawn outside getLeft
        // to getBottom stays inside the layer before restore composites it.
        canvas.saveLayer(getLeft() - mFlowWidth, getTop() - mFlowWidth, getRight() + mFlowWidth, getBottom() + mFlowWidth, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDebug(int command, Object... params) {
        // params[0] is cast directly to float or float[] per command, so a mismatched type throws
        // ClassCastException. Unknown commands change nothing but still redraw.
        switch (command) {
            case 2001:
                mFlowWidth = (float) params[0];
                // The new width reaches the mesh only through getOutlineMesh in the shape-changed
                // listener.
                setShapeDirty();
                break;
            case 2002:
                setRenderNodeHdr((float) params[0]);
                setHighLightHDR((float) params[0]);
                break;
            case 2003:
                setColorPlateBlurRadius((float) params[0]);
                break;
            case 2004:
                mTrailLength = (float) params[0];
                // Both shaders get the new length ratio here.
                mFlowShader.setLength(mTrailLength / mTotalLength);
                mFlowHighlightShader.setLength(mTrailLength / mTotalLength);
                break;
            case 2005:
                mFlowSpeed = (float) params[0];
                break;
            case 2006:
                mFlowShader.setVerIndentCurve((float[]) params[0]);
                break;
            case 2007:
                mFlowShader.setVerGradientCurve((float[]) params[0]);
                break;
            case 2008:
                mFlowShader.setHorGradientCurve((float[]) params[0]);
                break;
            case 2009:
                mFlowHighlightShader.setHighlightWidthRatio((float) params[0]);
                break;
            case 2010:
                mFlowHighlightShader.setHighlightAlpha((float) params[0]);
                break;
            case 2011:
                mColorPlateShader.debugSurfaceLightBrightness(params);
                break;
            case 2012:
                mColorPlateShader.debugSurfaceLightSaturation(params);
                break;
            case 2013:
                // Scales a 0 to 1 fraction to 0 to 255; the int cast truncates, so 0.5 gives 127.
                int alpha = (int) ((float) params[0] * 255);
                mColorPlatePaint.setAlpha(alpha);
                break;
            case 2014:
                mHighLightBrightness = (float) params[0];
                // Both stored values are used, so changing brightness keeps the last saturation
                // and the reverse.
                int newColor = ColorUtils.adjustColor(Color.WHITE, mHighLightBrightness, mHighLightSaturation);
                mFlowHighlightShader.setColor(newColor);
                break;
            case 2015:
                mHighLightSaturation = (float) params[0];
                // newColor was declared in case 2014; the shared switch scope lets this case
                // assign it.
                newColor = ColorUtils.adjustColor(Color.WHITE, mHighLightBrightness, mHighLightSaturation);
                mFlowHighlightShader.setColor(newColor);
                break;
        }
        redraw();
    }

    @Override
    public void startAnimation(int effectId) {
        switch (effectId) {
            case 2001:
                stop(2002);
                play(2001);
                break;
            case 2002:
                stop(2001);
                play(2002);
                break;
        }
    }

    @Override
    public void setEffectEnv(boolean isSimple, boolean isHdr, int edgeLightMaxWidth) {
        // 设置弱光模式
        int plateAlpha = 0xCC;
        float plateSat = 1f;
        float plateBri = 1.6f;
        if (isSimple) {
            mHdrRatio = 1f;
            mHighlightHdrRatio = 1f;
            mFlowWidth = 32f;
            setShapeDirty();

            mHighlightWidthRatio = 0.39f;
            mHighlightAlpha = 0.41f;
            mHighLightSaturation = 1f;
            mHighLightBrightness = 0.9f;

            plateAlpha = 0xCC;
            plateSat = 1f;
            plateBri = 0.8f;

        } else if (isHdr) {
            // 设置HDR模式
            mHdrRatio = 2f;
            mHighlightHdrRatio = 1.4f;
            mFlowWidth = 47f;
            setShapeDirty();

            mHighlightWidthRatio = 0.7f;
            mHighlightAlpha = 1f;
            mHighLightSaturation = 2f;
            mHighLightBrightness = 2f;

            plateAlpha = 0xFF;
            plateSat = 1.6f;
            plateBri = 1.6f;
        } else {
            // 设置普通模式
            mHdrRatio = 1f;
            mHighlightHdrRatio = 1f;
            mFlowWidth = 47f;
            setShapeDirty();

            mHighlightWidthRatio = 0.44f;
            mHighlightAlpha = 0.3f;
            mHighLightSaturation = 1.5f;
            mHighLightBrightness = 2f;

            plateAlpha = 0xCC;
            plateSat = 1.1f;
            plateBri = 1.6f;
        }
        // Runs after every branch, so whichever mode was chosen is pushed to the nodes, shaders
        // and plate in one place.
        setRenderNodeHdr(mHdrRatio);
        setHighLightHDR(mHighlightHdrRatio);
        mFlowHighlightShader.setHighlightWidthRatio(mHighlightWidthRatio);
        mFlowHighlightShader.setHighlightAlpha(mHighlightAlpha);
        // The highlight colour is always derived from white, adjusted by the chosen brightness and
        // saturation.
        mFlowHighlightShader.setColor(ColorUtils.adjustColor(Color.WHITE, mHighLightBrightness, mHighLightSaturation));

        mColorPlatePaint.setAlpha(plateAlpha);
        mColorPlateShader.setBrightness(plateBri);
        mColorPlateShader.setSaturation(plateSat);
    }
}
