/*
 * Base for edge-light stroke segments that owns the paint, a shared parameter object and the color
 * node. init puts the light's shader for the subclass's segment type on the paint, either directly
 * or wrapped in a LightBlurShader. It then lets the subclass create the node and updates its
 * shader. Subclasses check mIsInit to tell whether the node exists before pushing changes.
 */
package com.vivo.systemlighteffect.edgelight.segments;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvasrender.CanvasNodes;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.systemlighteffect.bean.StrokeLightParam;
import com.vivo.systemlighteffect.interfaces.IOperationHelper;
import com.vivo.systemlighteffect.interfaces.IStrokeSegmentLight;
import com.vivo.systemlighteffect.shader.LightBlurShader;

public abstract class StrokeSegment {
    /**
     * Null until init creates it through createColorNode.
     */
    public CanvasNodes.ColorNode mColorNode;
    public IStrokeSegmentLight mStrokeLight;
    final protected Paint mPaint = new Paint();
    final protected StrokeLightParam mParam = new StrokeLightParam();
    protected float mViewWidth;
    protected float mViewHeight;
    protected int mBlurRadius = 12;
    protected float mStrokeWidth = 60;
    protected boolean mIsInit = false;
    protected Context mContext;
    protected boolean mIsBlur = false;
    protected LightBlurShader mBlurShader;


    public StrokeSegment(IStrokeSegmentLight lightShader) {
        mStrokeLight = lightShader;
    }

    protected abstract int getSegmentType();

    protected abstract void updateColorShader();

    public abstract void updateColorShaderParam(IOperationHelper helper);

    private void initBlurShader(Context context) {
        mBlurShader = new LightBlurShader(context);
        mPaint.setShader(mBlurShader);
    }

    /**
     * Runs before each draw in blur mode and re-reads the light's current shader along with the
     * view size and blur radius. It does nothing without a blur shader or a light shader.
     */
    private void updateBlurShader() {
        Shader shader = mStrokeLight.getShader(getSegmentType());
        if (mBlurShader != null && shader != null) {
            mBlurShader.setColorShader(shader);
            mBlurShader.setSize(mViewWidth, mViewHeight);
            mBlurShader.setBlurRadius(mBlurRadius);
        }
    }

    protected abstract CanvasNodes.ColorNode createColorNode(Paint paint, boolean usePreMultAlpha);

    protected void onInit() {
    }

    public void init(Context context, boolean usePreMultAlpha) {
        Shader shader = mStrokeLight.getShader(getSegmentType());
        if (mIsBlur && shader != null) {
            initBlurShader(context);
        } else if (shader != null) {
            mPaint.setShader(shader);
        }

        // configPaint receives mParam, so the width must be set first.
        mParam.setStrokeWidth(mStrokeWidth);
        mStrokeLight.configPaint(getSegmentType(), mPaint, mParam);
        mColorNode = createColorNode(mPaint, usePreMultAlpha);
        if (mIsBlur && shader != null) {
            mColorNode.setOnPreDrawListener(c -> {updateBlurShader();});
        }
        onInit();
        updateColorShader();
        // Set last, so setters reached from onInit or updateColorShader still only store values.
        mIsInit = true;
    }

    public void onViewSizeChanged(float width, float height) {
        mViewWidth = width;
        mViewHeight = height;

        mStrokeLight.onSizeChanged(getSegmentType(), width, height);
        if (mIsBlur && mBlurShader != null) {
            mBlurShader.setSize(mViewWidth, mViewHeight);
        }
    }

    public void setHdrInfo(boolean isEnable, float hdrRatio) {
        HdrUtils.applyHdr(mPaint, isEnable, hdrRatio);
    }

    /**
     * Stored only; init and the subclass's shader update read it, so set it before init for
     * configPaint to see it.
     */
    public StrokeSegment setStrokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }
}
