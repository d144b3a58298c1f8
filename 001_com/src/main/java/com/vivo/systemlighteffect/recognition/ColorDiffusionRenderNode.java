/*
 * Composites two child render nodes into one offscreen frame buffer using a colour-diffusion
 * fragment shader read from a raw resource. One child is a colour-table node and the other a
 * ripple node. init creates and registers both children. onDrawFrameBegin rebuilds GPU objects
 * after a lost EGL context, keeps the mesh sized to the node and stores the matrix source.
 * onDrawFrameEnd then binds its own frame buffer, feeds both children's frame buffer textures into
 * the shader and draws; setters forward size, time, colour plate and ripple parameters to the
 * children.
 */
package com.vivo.systemlighteffect.recognition;

import android.opengl.GLES20;

import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.GLTexture;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.ShaderProgram;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.globallight.ColorTableRenderNode;

public class ColorDiffusionRenderNode extends DrawableLoader {

    private static final String TAG = "RipplesRenderNode";

    /**
     * Matrix source saved in onDrawFrameBegin and read in onDrawFrameEnd for the MVP, so an end
     * pass must follow a begin pass.
     */
    private CalendarUtils mMatrixManager;

    private float mTime;

    private RippleRenderNode mRippleRenderNode;

    private ColorTableRenderNode mColorTableRenderNode;

    /**
     * Offscreen target this node draws into; it is null until the first onDrawFrameEnd and is set
     * back to null on context loss or releaseGPU, so the next frame allocates a new one.
     */
    private EditControlHost mFrameBuffer = null;

    private Object mContext;

    private int mColorPlateId;

    private boolean mIsFoldInnerScreen;

    public EditControlHost getFrameBuffer() {
        return this.mFrameBuffer;
    }

    /**
     * Fields are assigned before init because the overridden init reads the size, plate id and
     * fold flag to build the children. The vertex shader flips the texture's y coordinate (1 - y).
     * Both sampler uniforms start at texture 0 and are pointed at the children's outputs every
     * frame.
     */
    public ColorDiffusionRenderNode(Object context, int width, int height, int colorPlateId, boolean isFoldInnerScreen) {
        this.mContext = context;
        this.mWidth = width;
        this.mHeight = height;
        this.mColorPlateId = colorPlateId;
        this.mIsFoldInnerScreen = isFoldInnerScreen;
        String fragmentSource = DateFormatter.readRawString(new PathWrap(context, R.raw.recognition_color_diffusion_effect));
        this.init(new NodeConfig(
                1,
                "colorDiffusion",
                this.mWidth,
                this.mHeight,
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n}\n",
                fragmentSource,
                new NodeConfig.Uniform[]{
                        new NodeConfig.Uniform(
                                "uColorTable",
                                "fbo",
                                new GLTexture(0)),
                        new NodeConfig.Uniform(
                                "uRippleTexture",
                                "fbo",
                                new GLTexture(0))
                })
        );
    }

    @Override
    public void init(NodeConfig nodeConfig) {
        super.init(nodeConfig);
        // Both children get this node's size truncated to int and are created only after
        // super.init, so the setters below do nothing before init has run.
        mColorTableRenderNode = new ColorTableRenderNode(mContext, (int) mWidth, (int) mHeight, mColorPlateId, true);
        addNode(mColorTableRenderNode);
        mRippleRenderNode = new RippleRenderNode(mContext, (int) mWidth, (int) mHeight, mIsFoldInnerScreen);
        addNode(mRippleRenderNode);
    }

    /**
     * Stores the flag and forwards it to the existing ripple child rather than rebuilding it.
     */
    public void isFoldInnerScreen(boolean isFoldInnerScreen) {
        this.mIsFoldInnerScreen = isFoldInnerScreen;
        if (mRippleRenderNode != null) {
            mRippleRenderNode.isFoldInnerScreen(mIsFoldInnerScreen);
        }
    }

    @Override
    public void onDrawFrameBegin(CalendarUtils matrixManager) {
        // After context loss the shader, uniforms, iResolution and mesh are recreated and the
        // frame buffer reference is dropped so onDrawFrameEnd allocates a new one; clearing the
        // flag makes this run once per loss.
        if (mIsLostEGLContext) {
            this.mMaterial = new Material(new ShaderProgram(mNodeConfig.vertexSource, mNodeConfig.fragmentSource));
            this.mMaterial.setUniforms(mNodeConfig.uniforms);
            this.mMaterial.setVec2("iResolution", this.mWidth, this.mHeight);
            this.mMesh = new DisplayUtils(mWidth, mHeight);
            this.mFrameBuffer = null;
            mIsLostEGLContext = false;
        }
        mMatrixManager = matrixManager;

        // Rebuilds the mesh when setNodeSize changed the size, for example from 1080x2400 to
        // 1200x2400.
        if (this.mMesh.getWidth() != mWidth || this.mMesh.getHeight() != mHeight) {
            this.mMesh.release();
            this.mMesh = new DisplayUtils(mWidth, mHeight);
        }

        GlUtils.setViewport(0, 0, (int) this.mWidth, (int) this.mHeight);
    }

    @Override
    public void onDrawFrameEnd() {
        // The caller's frame buffer is remembered and re-bound after drawing; otherwise later
        // draws would land in this node's target.
        int oldFboId = GlUtils.getBoundFramebuffer();

        // Allocates the target on first use or reallocates it on resize; sizes are compared after
        // truncating to int.
        if (this.mFrameBuffer == null) {
            this.mFrameBuffer = new EditControlHost((int) this.mWidth, (int) this.mHeight);
        } else if (this.mFrameBuffer.getWidth() != (int) this.mWidth
                || this.mFrameBuffer.getHeight() != (int) this.mHeight) {
            this.mFrameBuffer.release();
            this.mFrameBuffer = new EditControlHost((int) this.mWidth, (int) this.mHeight);
        }

        GlUtils.setViewport(0, 0, (int) this.mWidth, (int) this.mHeight);

        GlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mFrameBuffer.getId());
        // Reads the children's output textures, so each child's getFrameBuffer must already be
        // non-null when this end pass runs.
        this.mMaterial.setTexture("uColorTable", this.mColorTableRenderNode.getFrameBuffer().getTexture());

        this.mMaterial.setTexture("uRippleTexture", this.mRippleRenderNode.getFrameBuffer().getTexture());

        this.mMaterial.setMvp(this.mMatrixManager.getMatrix());
        this.mMaterial.apply();
        this.mMesh.draw();
        GlUtils.bindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFboId);
    }

    /**
     * Frees this node's frame buffer in addition to the base class's GPU objects; the null lets
     * the next onDrawFrameEnd recreate it.
     */
    @Override
    public void releaseGPU() {
        super.releaseGPU();
        if (this.mFrameBuffer != null) {
            this.mFrameBuffer.release();
            this.mFrameBuffer = null;
        }
    }

    /**
     * Only the colour table child receives the plate id; mColorPlateId keeps the constructor
     * value.
     */
    public void setColorPlateId(int colorPlateId, boolean isRecognition) {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setColorPlateId(colorPlateId, isRecognition);
        }
    }

    public void setHdrValue(float hdrValue) {

    }

    /**
     * iResolution is updated at once and both children are resized, while the mesh and frame
     * buffer follow on the next frame through the size checks; mMaterial must already exist.
     */
    public void setNodeSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        this.mMaterial.setVec2("iResolution", this.mWidth, this.mHeight);

        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setNodeSize(width, height);
        }
        if (mRippleRenderNode != null) {
            mRippleRenderNode.setNodeSize(width, height);
        }
    }

    public void setRippleAlpha(float alpha) {
        if (mRippleRenderNode != null) {
            mRippleRenderNode.setAlpha(alpha);
        }
    }

    public void setRippleBlurRadius(float x, float y) {
        if (mRippleRenderNode != null) {
            mRippleRenderNode.setBlurRadius(x, y);
        }
    }

    public void setRippleEdge(float edge) {
        if (mRippleRenderNode != null) {
            mRippleRenderNode.setRippleEdge(edge);
        }
    }

    public void setRippleSize(float radius) {
        if (mRippleRenderNode != null) {
            mRippleRenderNode.setRippleSize(radius);
        }
    }

    public void setRippleStartPosition(float x, float y) {
        if (mRippleRenderNode != null) {
            mRippleRenderNode.setStartPosition(x, y);
        }
    }

    /**
     * Time drives only the colour table child; the ripple child is not updated here.
     */
    public void setTime(float time) {
        this.mTime = time;

        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setTime(this.mTime);
        }
    }

}
