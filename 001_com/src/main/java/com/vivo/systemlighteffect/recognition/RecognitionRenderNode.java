/*
 * Draws a full-screen light effect by blending a background bitmap with the output of five child
 * nodes: two ColorDiffusionRenderNode instances with different blur settings, two
 * Ripple2RenderNode masks, and a GaussBlurRenderNode that blurs the background. init builds these
 * children from the current size and fold flag and registers them with addNode, and most setters
 * pass their values on to them. onDrawFrameBegin turns a pending bitmap into a texture, rebuilds
 * the material or mesh when needed, and sets the viewport. onDrawFrameEnd then binds every child's
 * frame-buffer texture and the scalar uniforms to the material and draws the mesh, so it relies on
 * begin having stored the matrix manager first.
 */
package com.vivo.systemlighteffect.recognition;

import android.graphics.Bitmap;

import com.vivo.fastrenderengine.glrender.BitmapTexture;
import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.ShaderMaterial;
import com.vivo.fastrenderengine.glrender.TextureBuffer;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.fastrenderengine.utils.TraceUtils;
import com.vivo.systemlighteffect.globallight.GaussBlurRenderNode;

public class RecognitionRenderNode extends DrawableLoader {
    private static final String TAG = "RecognitionRenderNode_";
    /**
     * Stored by onDrawFrameBegin and read by onDrawFrameEnd for the material matrix.
     */
    private CalendarUtils mMatrixManager;
    private GaussBlurRenderNode mBlurRenderNode;
    /**
     * Counts calls to onDrawFrameEnd, starting at 0, and decides when the first-frame callback may
     * fire.
     */
    private int mFrameCount;

    private boolean mIsFoldInnerScreen;
    /**
     * Sent each frame as the colorDiffusionAlpha uniform; starts at 1 until
     * setColorDiffusionExitAlpha changes it.
     */
    private float mColorDiffusionAlpha = 1;
    /**
     * Sent each frame as the otherMaskAlpha uniform; changed through setOtherMaskExitAlpha.
     */
    private float mOtherMaskAlpha = 1;

    /**
     * Passed unchanged to every child node built in init.
     */
    private Object mContext;

    /**
     * 背景纹理.
     */
    private BitmapTexture mBgTexture;

    /**
     * 从CPU传进来的背景图.
     */
    private Bitmap mBgBitmap;

    /**
     * Bound as maskTexture; its own blur-mask parameters come through setBlurMaskEdge and
     * setBlurMaskParam.
     */
    private Ripple2RenderNode mBlurMaskRenderNode;
    /**
     * Bound as hlMaskTexture; set up through setHLMaskEdge and setHLMaskParam.
     */
    private Ripple2RenderNode mHLMaskRenderNode;
    private ColorDiffusionRenderNode mColorDiffusionRenderNode;
    /**
     * Second diffusion pass built with larger blur radii than the first and bound as
     * colorDiffusionBlur.
     */
    private ColorDiffusionRenderNode mColorDiffusionBlurRenderNode;

    /**
     * Sent as the optical uniform; it is also written to the frame-end debug log.
     */
    private float mHLOptical = 0f;

    /**
     * 偏移强度.
     */
    private float mOffsetStrength = 1.02f;

    private FirstFrameCallback mFirstFrameCallback = null;

    /**
     * Set through setHdrValue and sent as uBrightness.
     */
    private float mBrightness = 1f;

    /**
     * Stored by setTime, which also passes it to both diffusion nodes; it is not read anywhere
     * else here.
     */
    private float mTime;

    /**
     * Called at most once for each registration, a few frames after drawing starts.
     */
    public interface FirstFrameCallback {
        /**
         * 第一帧数据回调.
         */
        void onFirstFrameReady();
    }

    /**
     * Context and fold flag are stored before init because init passes them to every child node it
     * creates.
     */
    public RecognitionRenderNode(Object context, NodeConfig nodeConfig, boolean foldInnerScreen) {
        mBgTexture = null;
        mBgBitmap = null;
        mFrameCount = 0;
        mContext = context;
        mIsFoldInnerScreen = foldInnerScreen;
        init(nodeConfig);
    }

    /**
     * Checks the count before incrementing it, so with a fresh node, calls 1 to 3 see counts 0, 1
     * and 2 and skip, and the fourth call (count 3) fires. Clearing the field afterwards makes
     * each registered callback fire only once.
     */
    private void processFirstFrameCallback() {
        if (mFirstFrameCallback != null) {
            EditControl.debug(TAG, "processFirstFrameCallback onFirstFrameReady mFrameCount:"
                    + mFrameCount + ",mFirstFrameCallback:" + mFirstFrameCallback);
            if (mFrameCount > 2) {
                // 第一帧渲染完毕回调
                TraceUtils.beginSection("RecognitionRenderNode#onFirstFrameReady");
                mFirstFrameCallback.onFirstFrameReady();
                mFirstFrameCallback = null;
                TraceUtils.endSection();
            }
        }
        mFrameCount++;
    }

    /**
     * The children are sized from mWidth and mHeight as they stand after super.init. Both
     * diffusion nodes start at ripple alpha 0.2. The blurred copy uses radii 39 and 16 where the
     * plain one uses 29 and 8.
     */
    @Override
    public void init(NodeConfig nodeConfig) {
        super.init(nodeConfig);
        mColorDiffusionRenderNode =
                new ColorDiffusionRenderNode(mContext, (int) mWidth, (int) mHeight, 101,
                        mIsFoldInnerScreen);
        mColorDiffusionRenderNode.setRippleBlurRadius(29f, 8f);
        mColorDiffusionRenderNode.setRippleAlpha(0.2f);
        addNode(mColorDiffusionRenderNode);
        mColorDiffusionBlurRenderNode =
                new ColorDiffusionRenderNode(mContext, (int) mWidth, (int) mHeight, 101,
                        mIsFoldInnerScreen);
        mColorDiffusionBlurRenderNode.setRippleBlurRadius(39f, 16f);
        mColorDiffusionBlurRenderNode.setRippleAlpha(0.2f);
        addNode(mColorDiffusionBlurRenderNode);

        mBlurMaskRenderNode =
                new Ripple2RenderNode(mContext, (int) mWidth, (int) mHeight, mIsFoldInnerScreen);
        addNode(mBlurMaskRenderNode);
        mHLMaskRenderNode =
                new Ripple2RenderNode(mContext, (int) mWidth, (int) mHeight, mIsFoldInnerScreen);
        addNode(mHLMaskRenderNode);
        mBlurRenderNode = new GaussBlurRenderNode(mContext, (int) mWidth, (int) mHeight);
        // This branch runs only when init is called while a bitmap set by setBgBitmap is still
        // pending; the constructor itself clears mBgBitmap first.
        if (mBgBitmap != null) {
            mBgTexture = new BitmapTexture(mBgBitmap);
            mBlurRenderNode.setInputTexture(mBgTexture);
            mBgBitmap = null;
        }
        mBlurRenderNode.setBlurRadius(7f);
        mBlurRenderNode.setBlurScale(4f);
        addNode(mBlurRenderNode);
    }

    /**
     * 折叠屏内屏.
     */
    public void isFoldInnerScreen(boolean isFold) {
        // The stored flag also reaches children that a later init call creates. The Gaussian blur
        // node does not take this flag.
        mIsFoldInnerScreen = isFold;
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.isFoldInnerScreen(mIsFoldInnerScreen);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.isFoldInnerScreen(mIsFoldInnerScreen);
        }

        if (mBlurMaskRenderNode != null) {
            mBlurMaskRenderNode.isFoldInnerScreen(mIsFoldInnerScreen);
        }
        if (mHLMaskRenderNode != null) {
            mHLMaskRenderNode.isFoldInnerScreen(mIsFoldInnerScreen);
        }
    }

    /**
     * After a lost EGL context, the material is rebuilt with a texture buffer of the configured
     * size and shader type, and the mesh is rebuilt at the current size. The flag is then cleared
     * so this happens once.
     */
    @Override
    public void onDrawFrameBegin(CalendarUtils matrixManager) {
        TraceUtils.beginSection("RecognitionRenderNode#onDrawFrameBegin");
        int oldFboId = GlUtils.getCurrentFboId();
        EditControl.debug(TAG, "onDrawFrameBegin oldFboId::" + oldFboId);
        if (mIsLostEGLContext) {
            mMaterial = new ShaderMaterial(
                    new TextureBuffer(mNodeConfig.width, mNodeConfig.height));
            mMaterial.setShaderType(mNodeConfig.shaderType);
            mMesh = new DisplayUtils(mWidth, mHeight);
            mIsLostEGLContext = false;
        }

        mMatrixManager = matrixManager;
        // The bitmap reference is dropped once it has been turned into a texture, so each
        // setBgBitmap call leads to one upload in the draw pass.
        if (mBgBitmap != null && mBlurRenderNode != null) {
            mBgTexture = new BitmapTexture(mBgBitmap);
            mBlurRenderNode.setInputTexture(mBgTexture);
            mBgBitmap = null;
        }

        // Picks up a size change from setNodeSize: for example, resizing from 1080x2340 to
        // 1080x2400 makes the heights differ, so the old mesh is recycled and a new one is built.
        if ((mMesh.getMeshWidth() != mWidth) || (mMesh.getMeshHeight() != mHeight)) {
            mMesh.recycle();
            mMesh = new DisplayUtils(mWidth, mHeight);
        }
        GlUtils.setViewport(0, 0, (int) mWidth, (int) mHeight);
        TraceUtils.endSection();
    }

    /**
     * Runs the first-frame counter before drawing, then builds the composite from the background
     * texture and the five child outputs.
     */
    @Override
    public void onDrawFrameEnd() {
        TraceUtils.beginSection("RecognitionRenderNode#onDrawFrameEnd");
        processFirstFrameCallback();
        int oldFboId = GlUtils.getCurrentFboId();
        EditControl.debug(TAG, "onDrawFrameEnd oldFboId:" + oldFboId + ",blurTex:"
                + mBlurRenderNode.getFrameBuffer().getTexture().getId()
                + ",mHLOptical:" + mHLOptical);
        // Resets the viewport to the node's full size so the composite mesh covers the whole
        // target.
        GlUtils.setViewport(0, 0, (int) mWidth, (int) mHeight);
        // When no background texture exists yet, only an error is logged, and this call binds
        // nothing to colorDistort.
        if (mBgTexture != null) {
            mMaterial.setTexture("colorDistort", mBgTexture);
        } else {
            EditControl.error(TAG, "onDrawFrameEnd mBgTexture is null!!!");
        }
        mMaterial.setTexture("colorBlur",
                mBlurRenderNode.getFrameBuffer().getTexture());
        mMaterial.setTexture("maskTexture",
                mBlurMaskRenderNode.getFrameBuffer().getTexture());
        mMaterial.setTexture("hlMaskTexture",
                mHLMaskRenderNode.getFrameBuffer().getTexture());
        mMaterial.setFloat("optical", mHLOptical);
        mMaterial.setFloat("offsetStrength", mOffsetStrength);


        mMaterial.setTexture("colorDiffusion", mColorDiffusionRenderNode.getFrameBuffer().getTexture());
        mMaterial.setTexture("colorDiffusionBlur", mColorDiffusionBlurRenderNode.getFrameBuffer().getTexture());

        mMaterial.setFloat("colorDiffusionAlpha", mColorDiffusionAlpha);
        mMaterial.setFloat("otherMaskAlpha", mOtherMaskAlpha);


        mMaterial.setFloat("uBrightness", mBrightness);

        mMaterial.setMatrix(mMatrixManager.getMatrix());
        mMaterial.apply();
        mMesh.draw();
        TraceUtils.endSection();
    }

    /**
     * 设置输入背景图.
     *
     * @param bitmap 颜色纹理图
     */
    public void setBgBitmap(Bitmap bitmap) {
        // Only stores the bitmap; it becomes a texture at the next onDrawFrameBegin or init.
        mBgBitmap = bitmap;
    }

    /**
     * No null check here, unlike most setters; the constructor's init call has already created the
     * mask nodes.
     */
    public void setBlurMaskEdge(float edge) {
        mBlurMaskRenderNode.setRippleEdge(edge);
    }

    public void setBlurMaskParam(float rippleSize, float rippleEdge, float rippleStrength) {
        mBlurMaskRenderNode.setRippld2Param(rippleSize, rippleEdge, rippleStrength);
    }

    /**
     * Sets each diffusion child's own ripple alpha. This is separate from the composite
     * colorDiffusionAlpha uniform that setColorDiffusionExitAlpha controls.
     */
    public void setColorDiffusionAlpha(float curvatureAlpha, float curvatureBlurAlpha) {
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.setRippleAlpha(curvatureAlpha);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.setRippleAlpha(curvatureBlurAlpha);
        }

    }

    public void setColorDiffusionExitAlpha(float exitAlpha) {
        mColorDiffusionAlpha = exitAlpha;
    }

    /**
     * Both diffusion passes get the same edge, so they stay aligned and differ only in blur and
     * alpha.
     */
    public void setColorDiffusionRippleEdge(float rippleEdge) {
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.setRippleEdge(rippleEdge);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.setRippleEdge(rippleEdge);
        }
    }

    public void setColorDiffusionRippleSize(float rippleSize) {
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.setRippleSize(rippleSize);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.setRippleSize(rippleSize);
        }
    }

    /**
     * One origin is shared by all four ripple-style children, both masks included. The Gaussian
     * blur node takes no position.
     */
    public void setColorDiffusionStartPosition(float startX, float startY) {
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.setRippleStartPosition(startX, startY);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.setRippleStartPosition(startX, startY);
        }
        if (mBlurMaskRenderNode != null) {
            mBlurMaskRenderNode.setStartPosition(startX, startY);
        }
        if (mHLMaskRenderNode != null) {
            mHLMaskRenderNode.setStartPosition(startX, startY);
        }
    }

    /**
     * Both diffusion passes get the same palette id and dark flag.
     */
    public void setColorPlateId(int id, boolean isDark) {
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.setColorPlateId(id, isDark);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.setColorPlateId(id, isDark);
        }
    }

    /**
     * Replaces any earlier callback. Because the frame count keeps growing, a callback set after
     * three frames have ended fires at the next onDrawFrameEnd.
     */
    public void setFirstFrameCallback(FirstFrameCallback callback) {
        EditControl.debug(TAG, "setFirstFrameCallback callback:" + callback);
        mFirstFrameCallback = callback;
    }

    public void setHLMaskEdge(float edge) {
        mHLMaskRenderNode.setRippleEdge(edge);
    }

    /**
     * Same parameter path as setBlurMaskParam, but applied to the highlight mask.
     */
    public void setHLMaskParam(float rippleSize, float rippleEdge, float rippleStrength) {
        mHLMaskRenderNode.setRippld2Param(rippleSize, rippleEdge, rippleStrength);
    }

    public void setHLOptical(float optical) {
        mHLOptical = optical;
    }

    public void setHdrValue(float hdrValue) {
        mBrightness = hdrValue;
    }

    /**
     * Resizes this node and all five children right away. This node's own mesh is rebuilt lazily
     * at the next onDrawFrameBegin, when its size no longer matches.
     */
    public void setNodeSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.setNodeSize(width, height);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.setNodeSize(width, height);
        }
        if (mBlurMaskRenderNode != null) {
            mBlurMaskRenderNode.setNodeSize(width, height);
        }
        if (mHLMaskRenderNode != null) {
            mHLMaskRenderNode.setNodeSize(width, height);
        }
        if (mBlurRenderNode != null) {
            mBlurRenderNode.setNodeSize(width, height);
        }
    }

    /**
     * Sent as offsetStrength at every frame end; the default is 1.02.
     */
    public void setOffsetStrength(float offsetStrength) {
        mOffsetStrength = offsetStrength;
    }

    public void setOtherMaskExitAlpha(float exitAlpha) {
        mOtherMaskAlpha = exitAlpha;
    }

    /**
     * Both diffusion nodes receive the time. The masks are not advanced here.
     */
    public void setTime(float mTime) {
        this.mTime = mTime;
        if (mColorDiffusionRenderNode != null) {
            mColorDiffusionRenderNode.setTime(this.mTime);
        }
        if (mColorDiffusionBlurRenderNode != null) {
            mColorDiffusionBlurRenderNode.setTime(this.mTime);
        }
    }
}
