/*
 * Draws a mesh-warped bitmap node and overlays a rounded rectangle filled by a runtime shader,
 * both inside one saved layer. The constructor builds the warping node from a mesh-data asset,
 * keeps it covering the whole effect area and loads the fragment shader. On the first `draw`,
 * `init` adds two timed animations. One drives the shader's `time` uniform over 0–1660 and the
 * other drives the node's animation value over 134–1794.
 */
package com.vivo.systemlighteffect.globallight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

import animation.TimedAnimation;

import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.ResourceUtils;
import com.vivo.fastrenderengine.canvaseffect.CanvasEffect;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect;

/**
 * GlobalLightWithWarpingCanvasEffect
 */
public class GlobalLightWithWarpingCanvasEffect extends CanvasEffect {
    private float mTime = 0.0f;
    private Paint mPaint;
    private RuntimeShader mRuntimeShader;
    private RectF mRectF;
    private MeshWarpingEffect.MeshWarpingNode mRectNode;
    private int mEffectWidth;
    private int mEffectHeight;
    private Context mContext;
    private RuntimeShader mNodeRuntimeShader;
    private Bitmap mSrcBitmap;
    private BitmapShader mSrcBitmapShader;
    private ValueAnimator mShaderAnimator;
    private RenderEffect mRenderEffect;
    private boolean mIsInit = false;

    public GlobalLightWithWarpingCanvasEffect(Context context, Bitmap srcBitmap, int effectWidth, int effectHeight) {
        super(context);
        mEffectWidth = effectWidth;
        mEffectHeight = effectHeight;

        //定义基础矩形
        Paint shaderPaint = new Paint();
        mRectNode = new MeshWarpingEffect.MeshWarpingNode(context, srcBitmap, shaderPaint,
                ResourceUtils.loadMeshData(new PathWrap(context, 1, "sample/mesh_data_18x40_37_c2_le.bin")));
        mRectNode.setPosition(0, 0);
        mRectNode.setSize(effectWidth, effectHeight);
        // On resize the node is re-anchored at the origin and stretched to the new size, so it
        // keeps covering the effect area.
        mRectNode.setOnSizeChangedListener(
                (newWidth, newHeight, oldWidth, oldHeight) -> {
                    mRectNode.setPosition(0, 0);
                    mRectNode.setSize(newWidth, newHeight);
                });
        addNode(mRectNode);

        //mesh扭曲
        mPaint = new Paint();
        String fragmentShaderFileStr =
                ResourceUtils.loadRawString(context, R.raw.global_light_with_warping_effect);
        // 加载着色器
        mRuntimeShader = new RuntimeShader(fragmentShaderFileStr.trim());
        mPaint.setShader(mRuntimeShader);
    }

    @Override
    public void draw(Canvas canvas) {
        // The child nodes and the shader rectangle are composited in an offscreen layer, which
        // `restore` merges at the end.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        // Runs once, on the first draw. `init` replaces `mPaint`, which is why the shader is set
        // on the paint again every draw.
        if (mIsInit == false) {
            mIsInit = true;
            init();
        }

        // Sized from the first canvas seen and not updated afterwards.
        if (mRectF == null) {
            mRectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // 设置width和height到着色器
        mRuntimeShader.setFloatUniform("iResolution", mEffectWidth, mEffectHeight);
        mRuntimeShader.setFloatUniform("startPoint", 1.0f, 0.33f);

        mPaint.setShader(mRuntimeShader);

        canvas.drawRoundRect(mRectF, 100, 100, mPaint);
        canvas.restore();
    }

    public void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        addAnimation(new TimedAnimation(0, 1660,
                progress -> mRuntimeShader.setFloatUniform("time", progress)));

        addAnimation(new TimedAnimation(134, 1794,
                progress -> mRectNode.setAnimationValue(progress)));
    }
}
