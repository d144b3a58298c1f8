/*
 * Draws a ripple with a fragment shader loaded from a raw resource into an offscreen framebuffer
 * shrunk by the blur scale. That texture is then handed to a child GaussBlurRenderNode, and
 * getFrameBuffer exposes the blur node's framebuffer. Setters only store values; onDrawFrameBegin
 * reads them every frame and pushes them to the shader as uniforms. It also rebuilds the program,
 * mesh and framebuffer after EGL context loss or a size change. The ripple radius is a progress
 * value times the distance from the start point to the farthest screen corner, and that distance
 * is recomputed in setRippleSize and setNodeSize.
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
import com.vivo.fastrenderengine.utils.TraceUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.globallight.GaussBlurRenderNode;

public class Ripple2RenderNode extends DrawableLoader {
    private static final String TAG = "Ripple2RenderNode";
    private CalendarUtils mMatrixManager;
    private float mTime;
    private EditControlHost mFrameBuffer = null;
    private GaussBlurRenderNode mGaussBlurRenderNode = null;

    /**
     * Also the factor that shrinks the offscreen target in onDrawFrameBegin: at 8, a 1080x2400
     * node draws into 135x300.
     */
    private float mBlurScale = 8f;
    private float mBlurRadius = 20f;
    private float mAlpha = 0.47f;
    /**
     * Edge width measured against a 1080-wide screen, or 2160 on a fold inner screen;
     * onDrawFrameBegin rescales it by the node's shorter side.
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
     * Eighteen floats sent as the shader array waves with type vec3v, which makes six groups of
     * three.
     */
    private float[] mWaves = new float[] { 0f, 1.0f, 0.3f, 1.0f, 0.5f, 0.3f,
                        2.1415f, 0.6f, 0.2f, 3.1415f, 0.8f, 0.2f, 4.712f, 1.2f, 0.4f,
                        6.283f, 0.9f, 0.1f};
    private float mmWavesHeight = 100f;
    private boolean mIsFoldInnerScreen;
    private Object mContext;

    /**
     * The vertex shader flips the v texture coordinate, and uProgress starts at 0. The blur node
     * is created at the full node size and blurs with radius 20 at scale 8 until setBlurRadius or
     * setRippld2Param changes it.
     */
    public Ripple2RenderNode(Object context,int width, int height, boolean isFoldInnerScreen) {
        mContext = context;
        mWidth = width;
        mHeight = height;
        mIsFoldInnerScreen = isFoldInnerScreen;
        String fShaderContent = DateFormatter.readString(new PathWrap(context, R.raw.recognition_ripple2_effect));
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
     * Returns the blur node's framebuffer, not mFrameBuffer, so readers get the blurred ripple.
     */
    public EditControlHost getFrameBuffer() {
        return mGaussBlurRenderNode.getFrameBuffer();
    }
    public void isFoldInnerScreen(boolean isFoldInnerScreen) {
        mIsFoldInnerScreen = isFoldInnerScreen;
    }
    @Override
    public void onDrawFrameBegin(CalendarUtils matrixManager) {
        TraceUtils.beginSection("RippleRenderNode#onDrawFrameBegin fbo:"+mGaussBlurRenderNode.getFrameBuffer()+", mAlpha:"+mAlpha);
        // The float quotient is truncated, so a width of 1081 at scale 8 gives 135. A new
        // mBlurScale or node size makes the size check below rebuild mFrameBuffer.
        int nScaledW = (int)(mWidth / mBlurScale);
        int nScaledH = (int)(mHeight / mBlurScale);
        // GL objects from a lost context are invalid, so the program, uniforms and mesh are
        // rebuilt from mNodeConfig. mFrameBuffer is dropped here so that it is allocated again
        // below.
        if (this.mIsLostEGLContext) {
            this.mMaterial = new RenderMaterial(new ShaderProgram(this.mNodeConfig.vertexShader, this.mNodeConfig.fragmentShader));
            this.mMaterial.setUniforms(this.mNodeConfig.uniforms);
            this.mMesh = new DisplayUtils(this.mWidth, this.mHeight);
            this.mFrameBuffer = null;
            this.mIsLostEGLContext = false;
        }
        mMatrixManager = matrixManager;
        // setNodeSize only stores the new size, so the mesh is rebuilt here on the next frame.
        if (this.mMesh.getWidth() != this.mWidth || this.mMesh.getHeight() != this.mHeight) {
            this.mMesh.release();
            this.mMesh = new DisplayUtils(this.mWidth, this.mHeight);
        }
        // The caller's framebuffer is saved and rebound after the offscreen pass; without this,
        // the caller's later draws would land in mFrameBuffer.
        int nCurruntFBO = GlesUtils.getBoundFramebuffer();
        if (mFrameBuffer == null) {
            mFrameBuffer = new EditControlHost(nScaledW, nScaledH);
        } else if (mFrameBuffer.getWidth() != nScaledW || mFrameBuffer.getHeight() != nScaledH) {
            mFrameBuffer.release();
            mFrameBuffer = new EditControlHost(nScaledW, nScaledH);
        }
        GlesUtils.setViewport(0, 0, nScaledW, nScaledH);
        GlesUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.getFramebufferId());
        mMaterial.setMatrix(mMatrixManager.getMvpMatrix());
        // The start y is given from the bottom edge, so a start at 400 on a 2400-high node reaches
        // the shader as 2000. iResolution stays at the full size even though the viewport is
        // scaled down.
        this.mMaterial.setVec2("uStartPos", mStartPosX, mHeight - mStartPosY);
        this.mMaterial.setVec2("iResolution", mWidth, mHeight);
        this.mMaterial.setFloat("uAlpha", mAlpha);
        float rippleEdge;
        // An edge of 40 on a 1440x3200 node gives 40*1440/1080 = 53.3. On a fold inner screen
        // whose shorter side is 2160, it stays 40.
        if (mIsFoldInnerScreen) {
            rippleEdge = mRippleEdge * Math.min(mWidth, mHeight)/STANDARD_WIDTH_FOLD;
        } else {
            rippleEdge = mRippleEdge * Math.min(mWidth, mHeight)/STANDARD_WIDTH;
        }
        // With mRippleSize 0.5 and the default start of (540, 1200) on 1080x2400, mRippleSizeMax
        // is about 1315.9, so uRippleSize is about 658.
        float uRippleSize = mRippleSize * mRippleSizeMax;
        this.mMaterial.setFloat("uRippleSize", uRippleSize);
        this.mMaterial.setFloat("uRippleEdge", rippleEdge);
        this.mMaterial.setArray("waves", "vec3v", mWaves);
        this.mMaterial.setFloat("waveHeight", mmWavesHeight);
        mMaterial.use();
        this.mMesh.draw();
        GlesUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, nCurruntFBO);
        // The unblurred offscreen texture becomes the blur node's input for this frame.
        mGaussBlurRenderNode.setInputTexture(mFrameBuffer.getTextureId());
        // glGetError is called while the message is built, so it runs and clears the GL error flag
        // on every frame. The logged in and out values are the radius minus and plus half of the
        // unscaled edge.
        EditControl.debug(TAG, "onDrawFrameBegin: glGetError:" + GLES20.glGetError() +
                        ",in:" + (uRippleSize - mRippleEdge / 2) + ",out:" +
                        (uRippleSize + mRippleEdge / 2) +",mRippleSizeMax:" + mRippleSizeMax +
                        ",mRippleEdge:" + mRippleEdge + ",mRippleSize:" + mRippleSize + ", uRippleSize:" + uRippleSize +
                        ",nScaledW:" + nScaledW + ",nScaledH:" + nScaledH);
        TraceUtils.endSection();
    }

    @Override
    public void releaseGPU() {
        super.releaseGPU();
        // After the base release, mFrameBuffer is dropped so the next onDrawFrameBegin allocates a
        // new one.
        if(mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    /**
     * Unlike setRippld2Param, this also changes the scale, which resizes the offscreen target on
     * the next frame.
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
        // The legs are the larger horizontal gap and the larger vertical gap from the start point.
        // A start of (100, 300) on 1080x2400 gives legs 980 and 2100, about 2317.
        mRippleSizeMax = (float)Math.sqrt(Math.pow(Math.max(mStartPosX, mWidth - mStartPosX), 2) + Math.pow(Math.max(mStartPosY, mHeight - mStartPosY), 2));
        mMaterial.setVec2("iResolution", mWidth, mHeight);
        if (mGaussBlurRenderNode != null) {
            mGaussBlurRenderNode.setNodeSize(width, height);
        }
    }

    /**
     * Applies size, mask alpha and blur radius together. The blur scale is left unchanged, and
     * alpha is stored as given, without clamping.
     */
    public void setRippld2Param(float size, float maskAlpha, float blurRadius) {
        EditControl.debug(TAG, "setRippld2Param size=" + size +",maskAlpha:" + maskAlpha + ",blurRadius:" + blurRadius);
        setRippleSize(size);
        setAlpha(maskAlpha);
        mBlurRadius = blurRadius;
        if(mGaussBlurRenderNode != null) {
            mGaussBlurRenderNode.setBlurRadius(mBlurRadius);
        }
    }

    public void setRippleEdge(float rippleEdge) {
        mRippleEdge = rippleEdge;
    }

    public void setRippleSize(float rippleSize) {
        mRippleSize = rippleSize;
        // Uses the current start and size, so setStartPosition must run before this for the
        // maximum to follow a new start point.
        mRippleSizeMax = (float)Math.sqrt(Math.pow(Math.max(mStartPosX, mWidth - mStartPosX), 2) + Math.pow(Math.max(mStartPosY, mHeight - mStartPosY), 2));
    }

    /**
     * Only stores the point; mRippleSizeMax keeps its old value until setRippleSize or setNodeSize
     * runs.
     */
    public void setStartPosition(float startPosX, float startPosY) {
        mStartPosX = startPosX;
        mStartPosY = startPosY;
    }
    public void setTime(float time) {
        mTime = time;
    }
}
