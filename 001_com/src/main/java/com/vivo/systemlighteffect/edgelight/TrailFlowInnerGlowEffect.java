/*
 * Draws a white light trail that flows along the inside of the shape's outline as a mesh shaded by
 * InnerTrailFlowShader. When the shape changes, the listener rebuilds a strip mFlowWidth wide,
 * offset by INNER_OFFSET, and turns the trail length into a fraction of the outline's total
 * length. Three timed animations drive the shader's alpha and position: 1001 fades in toward
 * mTargetAlpha, 2001 moves the trail until stopped, and 2002 fades out while still moving.
 * startAnimation stops the opposing animations before starting the others. setEffectEnv picks the
 * target alpha, colour and HDR factor for each mode, and onDebug retunes any of these values.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.OutlineMesh;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.shader.InnerTrailFlowShader;
import com.vivo.systemlighteffect.utils.ColorUtils;

public class TrailFlowInnerGlowEffect extends BaseInnerLightEffect {

    private float mTrailLength = 1200f;    // 拖尾长度
    /**
     * Outline length used as the denominator for the trail fraction; it holds 2000 until the first
     * mesh is measured.
     */
    private float mTotalLength = 2000f;
    /**
     * Position advance per 1000 units of elapseTime; an elapseTime of 16 moves mPos by 0.0032.
     */
    private float mFlowSpeed = 0.2f;
    private float mFlowWidth = 36f;

    private InnerTrailFlowShader mFlowShader = null;
    private RenderNodes.MeshNode mFlowNode = null;

    /**
     * Starts at 0, so the effect is invisible until fade-in; setEffectEnv also reads a non-zero
     * value as "currently showing".
     */
    private float mAlpha = 0;
    private float mTargetAlpha = 0.6f;
    private float mSaturation = 1.0f;
    private float mBrightness = 1.0f;
    private float mPos = 0f;

    private final float[] mVerIndentCurve = {1, 1, 1, 1};
    private final float[] mVerGradientCurve = {1, 0, 1, 0};
    private final float[] mHorGradientCurve = {1, 1, 1, 1};

    private static final float INNER_OFFSET = 1f;

    public TrailFlowInnerGlowEffect(Context context) {
        super(context);
        createFlowNode();

        setOnShapeChangedListener(() -> {
            OutlineMesh mesh = getOutlineMesh(mFlowWidth, INNER_OFFSET, true);
            mTotalLength = mesh.getTotalLength();
            // When the mesh has no vertices, the previous geometry stays on the node.
            if (mesh.getVertices() != null) {
                mFlowNode.setVertices(mesh.getVertices());
                mFlowNode.setTexCoords(mesh.getTexCoords());
                mFlowNode.setIndices(mesh.getIndices());
            }

            // A zero length would divide by zero; with the defaults, 1200 / 2000 gives a trail
            // covering 0.6 of the outline.
            if (mTotalLength > 0) {
                mFlowShader.setLength(mTrailLength / mTotalLength);
            }
        });

        addAnimation(1001, new TimedAnimation(0, 500, (time, elapseTime) -> {
            // Each callback adds elapseTime/500 and clamps at the target; an elapseTime of 100
            // adds 0.2, so 0.6 is reached after three such steps.
            mAlpha = Math.min(mTargetAlpha, mAlpha + elapseTime / 500f);
            mFlowShader.setAlpha(mAlpha);
        }));
        // An Integer.MAX_VALUE duration keeps the flow running until startAnimation stops it.
        addAnimation(2001, new TimedAnimation(0, Integer.MAX_VALUE, (time, elapseTime) -> {
            mPos += (elapseTime / 1000f) * mFlowSpeed;
            mFlowShader.setPos(mPos);
        }));
        addAnimation(2002, new TimedAnimation(0, 500, (time, elapseTime) -> {
            // Fades at the same rate as the fade-in, floors at 0, and keeps moving the trail so it
            // does not freeze while fading.
            mAlpha = Math.max(0, mAlpha - elapseTime / 500f);
            mFlowShader.setAlpha(mAlpha);
            mPos += (elapseTime / 1000f) * mFlowSpeed;
            mFlowShader.setPos(mPos);
        }));
    }

    private void createFlowNode() {
        // Seeds the shader from the field defaults, so its alpha and position match mAlpha and
        // mPos from the start.
        mFlowShader = new InnerTrailFlowShader(mContext);
        mFlowShader.setAlpha(mAlpha);
        mFlowShader.setPos(mPos);
        mFlowShader.setColor(Color.WHITE);
        mFlowShader.setVerIndentCurve(mVerIndentCurve);
        mFlowShader.setVerGradientCurve(mVerGradientCurve);
        mFlowShader.setHorGradientCurve(mHorGradientCurve);

        Paint paint = new Paint();
        paint.setShader(mFlowShader);

        mFlowNode = new RenderNodes.MeshNode(paint);
        addNode(mFlowNode);

        // Called only after mFlowNode exists, because setHdr also changes that node's paint.
        setHdr(1.4f);
    }

    private void setHdr(float factor) {
        HdrUtils.applyShaderHdr(mFlowShader, true, factor);
        HdrUtils.applyPaintHdr(mFlowNode.getPaint(), true, factor);
    }

    @Override
    public void onDebug(int what, Object... args) {
        switch (what) {
            case 2038: // hdr
                setHdr((float) args[0]);
                break;
            case 2030: // strokeWidth
                // mFlowWidth is read only by the shape listener, so the new width takes effect
                // once the mesh is rebuilt.
                mFlowWidth = (float) args[0];
                setShapeDirty();
                break;
            case 2031: // length
                mTrailLength = (float) args[0];
                // Uses the outline length from the last rebuild.
                mFlowShader.setLength(mTrailLength / mTotalLength);
                break;
            case 2032: // speed
                mFlowSpeed = (float) args[0];
                break;
            case 2033: // vertical
                mFlowShader.setVerIndentCurve((float[]) args[0]);
                break;
            case 2034: // curve
                mFlowShader.setVerGradientCurve((float[]) args[0]);
                break;
            case 2035: // curve
                mFlowShader.setHorGradientCurve((float[]) args[0]);
                break;
            case 2036: // alpha
                mAlpha = (float) args[0];
                mFlowShader.setAlpha(mAlpha);
                break;
            case 2039: // brightness
                mBrightness = (float) args[0];
                // Both brightness and saturation are stored, so changing either one recomputes the
                // colour from the pair.
                int brightColor = ColorUtils.adjustColor(Color.WHITE, mBrightness, mSaturation);
                mFlowShader.setColor(brightColor);
                break;
            case 2040: // saturation
                mSaturation = (float) args[0];
                int saturColor = ColorUtils.adjustColor(Color.WHITE, mBrightness, mSaturation);
                mFlowShader.setColor(saturColor);
                break;
            default: break;
        }
        redraw();
    }

    @Override
    public void setEffectEnv(boolean darkMode, boolean lightMode, int ambient) {
        // darkMode takes precedence over lightMode; when neither is set, the ambient branch boosts
        // brightness to 2 and saturation to 1.5 with HDR at 1.
        if (darkMode) {
            mTargetAlpha = 0.39f;
            mBrightness = 0.7f;
            mSaturation = 1f;

            int darkColor = ColorUtils.adjustColor(Color.WHITE, mBrightness, mSaturation);
            mFlowShader.setColor(darkColor);
            setHdr(1f);
        } else if (lightMode) {
            mTargetAlpha = 0.6f;
            mBrightness = 1f;
            mSaturation = 1.0f;

            mFlowShader.setColor(Color.WHITE);
            setHdr(1.4f);
        } else {
            mTargetAlpha = 0.6f;
            mBrightness = 2f;
            mSaturation = 1.5f;

            int ambientColor = ColorUtils.adjustColor(Color.WHITE, mBrightness, mSaturation);
            mFlowShader.setColor(ambientColor);
            setHdr(1f);
        }

        // A visible effect jumps straight to the new target; a hidden one stays at 0, and the next
        // fade-in climbs to the new target.
        if (mAlpha > 0) {
            mAlpha = mTargetAlpha;
            mFlowShader.setAlpha(mAlpha);
        }
    }

    @Override
    public void startAnimation(int id) {
        // 2002 stops the flow and fade-in before fading out, since 2002 moves the trail itself;
        // 2001 stops any fade-out, then starts the flow and fade-in. Other ids do nothing.
        switch (id) {
            case 2002:
                stop(2001);
                stop(1001);
                play(2002);
                break;
            case 2001:
                stop(2002);
                play(2001);
                playTogether(1001);
                break;
            default: break;
        }
    }
}
