/*
 * Draws a ripple with a fragment shader loaded from a raw resource into a full-size offscreen
 * framebuffer and passes that texture to a child GaussBlurRenderNode, whose framebuffer
 * getFrameBuffer returns. Setters store state. onDrawFrameBegin rebuilds GL objects after context
 * loss or a size change, binds the offscreen target and uploads the stored values as uniforms. It
 * then draws and restores the caller's framebuffer binding. The ripple radius is a progress
 * fraction times the distance from the start point to the farthest corner, which setRippleSize and
 * setNodeSize recompute.
 */
package com.vivo.systemlighteffect.recognition;

import android.opengl.GLES20;

import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.ShaderProgram;
import com.vivo.fastrenderengine.glrender.RenderMaterial;
import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.GlesUtils;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.globallight.GaussBlurRenderNode;

public class RippleRenderNode extends DrawableLoader{
    private static final String TAG = "RipplesRenderNode";
    private CalendarUtils mMatrixManager;
    private float mTime;
    private EditControlHost mFrameBuffer = null;
    private GaussBlurRenderNode mGaussBlurRenderNode = null;
    /**
     * Only forwarded to the blur node; the offscreen target here is always drawn at the full node
     * size.
     */
    private float mBlurScale = 8f;
    private float mBlurRadius = 20f;
    private float mAlpha = 0.47f;
    /**
     * Edge width against a 1080-wide reference, or 2160 on a fold inner screen; it is rescaled by
     * the shorter node side every frame.
     */
    private float mRippleEdge = 0f;
    private float mStartPosX = 540f;
    private float mStartPosY = 1200f;
    //屏幕触控位置到四个顶点的最大距离
    private float mRippleSizeMax = 1200f;
    //波纹进度，乘以mRippleSizeMax之后得到真实的波纹位置
    private float mRippleSize = 0f;
    private final float STANDARD_WIDTH = 1080;
    private final float STANDARD_WIDTH_FOLD = 2160;
    /**
     * Eighteen floats sent as six vec3 entries of the shader array waves.
     */
    private float[] mWaves = new float[] { 0f, 1.0f, 0.3f, 1.0f, 0.5f, 0.3f,
                2.1415f, 0.6f, 0.2f, 3.1415f, 0.8f, 0.2f, 4.712f, 1.2f, 0.4f,
                6.283f, 0.9f, 0.1f};
    private float mmWavesHeight = 100f;
    private boolean mIsFoldInnerScreen;
    private Object mContext;

    /**
     * The child blur node starts at the same size as this node, with radius 20 and scale 8.
     */
    public RippleRenderNode(Object context,int width, int height, boolean isFoldInnerScreen) {
        mContext = context;
        mWidth = width;
        mHeight = height;
        mIsFoldInnerScreen = isFoldInnerScreen;
        String fShaderContent = DateFormatter.readString(new PathWrap(context, R.raw.recognition_ripple_effect));
        init(new NodeConfig(1,
                        "ripple",
                        mWidth,
                        mHeight,
                        "#version 320 es\n"
                                + "layout (location = 0) in vec4 aPosition;\n"
                                + "layout (location = 1) in vec2 aTexCoord;\n"
                                + "uniform mat4 MVP;\n"
                                + "out vec2 vTexCoord;\n"
                                + "void main()\n"
                                + "{\n"
                                + "   gl_Position = MVP * aPosition;\n"
                                + "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n"
                                + "}\n",
                        fShaderContent,
                        new NodeConfig.Uniform[]{new NodeConfig
                            .Uniform("uProgress", "float", Float.valueOf(0.0f))}));
        addNode(mGaussBlurRenderNode = new GaussBlurRenderNode(context, width, height));
        mGaussBlurRenderNode.setBlurRadius(mBlurRadius);
        mGaussBlurRenderNode.setBlurScale(mBlurScale);
    }

    /**
     * Gives the blur node's output, not the unblurred mFrameBuffer.
     */
    public EditControlHost getFrameBuffer() {
        return mGaussBlurRenderNode.getFrameBuffer();
    }
    public void isFoldInnerScreen(boolean isFoldInnerScreen) {
        mIsFoldInnerScreen = isFoldInnerScreen;
    }

    @Override
    public void onDrawFrameBegin(CalendarUtils matrixManager) {
        // After the EGL context is lost, the program and mesh are rebuilt from mNodeConfig, and
        // the uniforms go back to their configured start values, with iResolution set from the
        // node size.
        if (this.mIsLostEGLContext) {
            this.mMaterial = new RenderMaterial(new ShaderProgram(this.mNodeConfig.vertexShader, this.mNodeConfig.fragmentShader));
            this.mMaterial.setUniforms(this.mNodeConfig.uniforms);
            this.mMaterial.setVec2("iResolution", mWidth, mHeight);
            this.mMesh = new DisplayUtils(this.mWidth, this.mHeight);
            this.mFrameBuffer = null;
            this.mIsLostEGLContext = false;
        }
        mMatrixManager = matrixManager;
        // A size stored by setNodeSize only reaches the mesh here, on the next frame.
        if (this.mMesh.getWidth() != this.mWidth || this.mMesh.getHeight() != this.mHeight) {
            this.mMesh.release();
            this.mMesh = new DisplayUtils(this.mWidth, this.mHeight);
        }
        // Saved so the caller's binding is restored once the ripple has been drawn offscreen.
        int nCurruntFBO = GlesUtils.getBoundFramebuffer();
        if (mFrameBuffer == null) {
            // Recreated whenever its size stops matching the node, for example after setNodeSize
            // moves from 1080x2400 to 2160x1856.
            mFrameBuffer = new EditControlHost((int)mWidth, (int)mHeight);
        } else if (mFrameBuffer.getWidth() != (int)mWidth || mFrameBuffer.getHeight() != (int)mHeight) {
            mFrameBuffer.release();
            mFrameBuffer = new EditControlHost((int)mWidth, (int)mHeight);
        }
        GlesUtils.setViewport(0, 0, (int)mWidth, (int)mHeight);
        GlesUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.getFramebufferId());
        mMaterial.setMatrix(mMatrixManager.getMvpMatrix());
        // The start y is passed as given, with no flip. iResolution is set only by setNodeSize and
        // after context loss, not per frame.
        this.mMaterial.setVec2("uStartPos", mStartPosX, mStartPosY);
        this.mMaterial.setFloat("uAlpha", mAlpha);
        float rippleEdge;
        // An edge of 30 on a 2160x1916 inner screen gives 30*1916/2160 = 26.6.
        if (mIsFoldInnerScreen) {
            rippleEdge = mRippleEdge * Math.min(mWidth, mHeight)/STANDARD_WIDTH_FOLD;
        } else {
            rippleEdge = mRippleEdge * Math.min(mWidth, mHeight)/STANDARD_WIDTH;
        }
        // A fraction of 1.0 with a centred start on 1080x2400 gives about 1315.9, which reaches
        // the farthest corner.
        this.mMaterial.setFloat("uRippleSize", mRippleSize * mRippleSizeMax);
        this.mMaterial.setFloat("uRippleEdge", rippleEdge);
        this.mMaterial.setArray("waves", "vec3v", mWaves);
        this.mMaterial.setFloat("waveHeight", mmWavesHeight);
        mMaterial.use();
        this.mMesh.draw();
        // Passes the full-size ripple texture to the blur node as its input.
        GlesUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, nCurruntFBO);
        mGaussBlurRenderNode.setInputTexture(mFrameBuffer.getTextureId());
    }

    @Override
    public void releaseGPU() {
        super.releaseGPU();
        // The next frame allocates a fresh target because mFrameBuffer is null.
        if(mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
    }

    public void setAlpha(float alpha) {
        // Negative input is clamped to 0, so -0.2 is stored as 0; values above 1 pass through
        // unchanged.
        mAlpha = Math.max(alpha, 0f);
        EditControl.debug(TAG, "[setAlpha] alpha = " + mAlpha);
    }

    /**
     * The scale only reaches the blur node; this node's own target size does not depend on it.
     */
    public void setBlurRadius(float radius, float scale) {
        mBlurRadius = radius;
        mBlurScale = scale;
        if(mGaussBlurRenderNode != null) {
            mGaussBlurRenderNode.setBlurRadius(mBlurRadius);
            mGaussBlurRenderNode.setBlurScale(mBlurScale);
        }
    }

    public void setNodeSize(int width, int height) {
        EditControl.debug(TAG, "[setNodeSize] width = " + width + ", height=" + height);
        mWidth = width;
        mHeight = height;
        // A centred start of (540, 1200) on a new 2160x2400 node gives legs 1620 and 1200, about
        // 2016.
        mRippleSizeMax = (float)Math.sqrt(Math.pow(Math.max(mStartPosX, mWidth - mStartPosX), 2) + Math.pow(Math.max(mStartPosY, mHeight - mStartPosY), 2));
        mMaterial.setVec2("iResolution", mWidth, mHeight);
        if (mGaussBlurRenderNode != null) {
            mGaussBlurRenderNode.setNodeSize(width, height);
        }
    }

    public void setRippleEdge(float rippleEdge) {
        mRippleEdge = rippleEdge;
    }

    public void setRippleSize(float rippleSize) {
        mRippleSize = rippleSize;
        // Reads the current start point, so setStartPosition must be called first for a new point
        // to change the maximum.
        mRippleSizeMax = (float)Math.sqrt(Math.pow(Math.max(mStartPosX, mWidth - mStartPosX), 2) + Math.pow(Math.max(mStartPosY, mHeight - mStartPosY), 2));
    }

    public void setStartPosition(float startPosX, float startPosY) {
        // Stores the point only; the maximum radius is not updated here.
        mStartPosX = startPosX;
        mStartPosY = startPosY;
    }

    public void setTime(float time) {
        mTime = time;
    }
}
