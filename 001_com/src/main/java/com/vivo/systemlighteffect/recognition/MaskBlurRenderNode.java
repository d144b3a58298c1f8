/*
 * Runs a two-pass Gaussian blur of an input texture into two offscreen frame buffers, with a mask
 * texture bound alongside. The first pass draws with direction 0 from the input into the first
 * buffer. The second draws with direction 1 from that result into the second buffer, whose texture
 * is the node's output. The mask comes from setInputMask or, when a mask node is set, is re-read
 * each frame from that node's frame buffer; setBlurRadius precomputes normalised weights and
 * merged sample offsets, and the blur scale shrinks the buffers and viewport.
 */
package com.vivo.systemlighteffect.recognition;

import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.GLTexture;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.ShaderProgram;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.R;

import java.util.Arrays;

public class MaskBlurRenderNode extends DrawableLoader {

    private static final String TAG = "MaskBlurRenderNode_";

    /**
     * Length of the offset and weight uniform arrays; radii are clamped below it so index size
     * always fits.
     */
    private static final int MAX_BLUR_RADIUS = 100;

    private EditControlHost mFirstFrameBuffer = null;

    private EditControlHost mSecondFrameBuffer = null;

    private Object mContext;

    /**
     * Both inputs must be present, the mask directly or via the mask node, or onDrawFrameBegin
     * logs a warning and draws nothing.
     */
    private GLTexture mInputTexture = null;

    private GLTexture mInputMask = null;

    /**
     * Viewport captured before the two passes and restored after them.
     */
    private int[] mViewport = new int[4];

    /**
     * Divisor for the blur buffers' size: with 2.0, a 1080x2400 node blurs at 540x1200.
     */
    private float mBlurScale = 1.0f;

    private Ripple2RenderNode mRippleRenderNode;

    /**
     * The offset and weight uniforms start as zero arrays of MAX_BLUR_RADIUS entries, so
     * setBlurRadius must run before the blur has a real kernel; iResolution starts at the full
     * size.
     */
    public MaskBlurRenderNode(Object context, int width, int height) {
        this.mContext = context;
        String fragmentSource = DateFormatter.readRawString(new PathWrap(context, R.raw.gauss_blur2_frag));

        this.init(new NodeConfig(
                1,
                "gauss_blur2",
                (float) width,
                (float) height,
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n}\n",
                fragmentSource,
                new NodeConfig.Uniform[]{
                        new NodeConfig.Uniform("radius", "float", 0.0f),
                        new NodeConfig.Uniform("direction", "float", 0.0f),
                        new NodeConfig.Uniform("iResolution", "vec2", new float[]{(float) width, (float) height}),
                        new NodeConfig.Uniform("offset", "floatv", new float[MAX_BLUR_RADIUS]),
                        new NodeConfig.Uniform("weight", "floatv", new float[MAX_BLUR_RADIUS]),
                        new NodeConfig.Uniform("inputTexture", "fbo", new GLTexture(0))
                })
        );
    }

    /**
     * Returns the second pass's target, which is null until the first frame with both inputs
     * present and again after releaseGPU.
     */
    public EditControlHost getFrameBuffer() {
        return this.mSecondFrameBuffer;
    }

    @Override
    public void init(NodeConfig nodeConfig) {
        super.init(nodeConfig);
    }

    @Override
    public void onDrawFrameBegin(CalendarUtils matrixManager) {
        // Once the mask node's frame buffer exists, its texture replaces the mask given by
        // setInputMask, and this happens every frame.
        if (this.mRippleRenderNode != null) {
            if (this.mRippleRenderNode.getFrameBuffer() != null) {
                this.mInputMask = this.mRippleRenderNode.getFrameBuffer().getTexture();
            }
        }
        if (this.mInputMask == null || this.mInputTexture == null) {
            EditControl.logWarn(TAG, "onDrawFrameBegin not set Bitmap!! inputMask:" + this.mInputMask + " inputTexture:" + this.mInputTexture);
            return;
        }

        // On context loss the shader, uniforms and mesh are rebuilt; clearing only the first
        // buffer reference is enough because its null check recreates both buffers.
        if (mIsLostEGLContext) {
            this.mMaterial = new Material(new ShaderProgram(mNodeConfig.vertexSource, mNodeConfig.fragmentSource));
            this.mMaterial.setUniforms(mNodeConfig.uniforms);
            this.mMesh = new DisplayUtils((float) this.mWidth / this.mBlurScale, (float) this.mHeight / this.mBlurScale);
            this.mFirstFrameBuffer = null;
            mIsLostEGLContext = false;
        }

        if (this.mMesh.getWidth() != mWidth || this.mMesh.getHeight() != mHeight) {
            this.mMesh.release();
            this.mMesh = new DisplayUtils(mWidth, mHeight);
        }

        int oldFboId = GlUtils.getBoundFramebuffer();

        if (this.mFirstFrameBuffer == null) {
            // Both buffers are created or resized together, at the node size divided by mBlurScale
            // and truncated to int.
            this.mFirstFrameBuffer = new EditControlHost((int) (this.mWidth / this.mBlurScale), (int) (this.mHeight / this.mBlurScale));
            this.mSecondFrameBuffer = new EditControlHost((int) (this.mWidth / this.mBlurScale), (int) (this.mHeight / this.mBlurScale));
        } else if (this.mFirstFrameBuffer.getWidth() != (int) (this.mWidth / this.mBlurScale) || this.mFirstFrameBuffer.getHeight() != (int) (this.mHeight / this.mBlurScale)) {
            this.mFirstFrameBuffer.release();
            this.mSecondFrameBuffer.release();

            this.mFirstFrameBuffer = new EditControlHost((int) (this.mWidth / this.mBlurScale), (int) (this.mHeight / this.mBlurScale));
            this.mSecondFrameBuffer = new EditControlHost((int) (this.mWidth / this.mBlurScale), (int) (this.mHeight / this.mBlurScale));
        }

        // 36160 is the value of GL_FRAMEBUFFER; the current viewport is read here and restored
        // after both passes.
        GlUtils.bindFramebuffer(36160, this.mFirstFrameBuffer.getId());
        GlUtils.readViewport(this.mViewport);
        GlUtils.setViewport(0, 0, (int) (this.mWidth / this.mBlurScale), (int) (this.mHeight / this.mBlurScale));
        this.mMaterial.setVec2("iResolution", this.mWidth / this.mBlurScale, this.mHeight / this.mBlurScale);

        // Pass 1 uses direction 0 and samples the input texture into the first buffer.
        this.mMaterial.setFloat("direction", 0.0f);
        this.mMaterial.setTexture("inputTexture", this.mInputTexture);
        if (this.mInputMask != null) {
            this.mMaterial.setTexture("maskTexture", this.mInputMask);
        }
        this.mMaterial.setMvp(matrixManager.getMatrix());
        this.mMaterial.apply();
        this.mMesh.draw();

        // Pass 2 uses direction 1 and reads pass 1's result, with the same mask bound again.
        GlUtils.bindFramebuffer(36160, this.mSecondFrameBuffer.getId());
        this.mMaterial.setFloat("direction", 1.0f);
        this.mMaterial.setTexture("inputTexture", this.mFirstFrameBuffer.getTexture());
        if (this.mInputMask != null) {
            this.mMaterial.setTexture("maskTexture", this.mInputMask);
        }
        this.mMaterial.setMvp(matrixManager.getMatrix());
        this.mMaterial.apply();
        this.mMesh.draw();

        // Restores the caller's frame buffer and viewport so draws that follow are unaffected.
        GlUtils.bindFramebuffer(36160, oldFboId);
        GlUtils.setViewport(this.mViewport[0], this.mViewport[1], this.mViewport[2], this.mViewport[3]);

        EditControl.logDebug(TAG, "onDrawFrameBegin oldFboId:" + oldFboId + ",fbo1: " + this.mFirstFrameBuffer.getId() + ",fbo2:" + this.mSecondFrameBuffer.getId() + ",mInputMask:" + this.mInputMask);
    }

    /**
     * Frees both blur buffers; with the first one null the next frame recreates the pair.
     */
    @Override
    public void releaseGPU() {
        super.releaseGPU();
        if (this.mFirstFrameBuffer != null) {
            this.mFirstFrameBuffer.release();
            this.mFirstFrameBuffer = null;
        }

        if (this.mSecondFrameBuffer != null) {
            this.mSecondFrameBuffer.release();
            this.mSecondFrameBuffer = null;
        }
    }

    /**
     * Builds a one-sided Gaussian kernel with sigma x = 0.4 × radius, using the normal density
     * 1/(sqrt(2π)·x)·exp(-i²/(2x²)) for distances 0..size-1. The tap at distance size is scaled by
     * the fractional part of the radius, so non-integer radii blend in smoothly. The sum counts
     * every tap except the centre twice, once per side of the symmetric kernel, so the normalised
     * two-sided total is 1.
     */
    public void setBlurRadius(float radius) {
        EditControl.logDebug(TAG, "[setBlurRadius]radius=" + radius);
        // Clamps the radius so that index size stays at most 99; for example, 150 becomes 99.
        radius = Math.min(radius, MAX_BLUR_RADIUS - 1);
        float[] mWeightsGauss;
        float[] mOffsetsGauss;
        int mRadiusUsedGPU;
        int size = (int) radius;
        float frac = radius - (float) size;
        mWeightsGauss = new float[MAX_BLUR_RADIUS];
        mOffsetsGauss = new float[MAX_BLUR_RADIUS];
        float x = radius * 0.4f;
        float dst = 1 / (2.5066283f * x);
        float b = 1.0f / (2.0f * x * x);
        float sum = 0.0f;
        for (int i = 0; i < size; i++) {
            float g = (float) Math.exp((-i * i) * b) * dst;
            mWeightsGauss[i] = g;
            sum += g + (i != 0 ? g : 0f);
        }
        // x is 0 only when the radius is 0; the centre tap then gets weight 1 instead of the
        // formula's value.
        float g = x == 0.0f ? 1.0f : (float) Math.exp((-size * size) * b) * dst * frac;
        mWeightsGauss[size] = g;
        sum += g + (size != 0 ? g : 0f);
        float norm = 1.0f / sum;

        for (int i = 0; i <= size; i++) {
            mWeightsGauss[i] *= norm;
        }
        // Neighbouring taps (2i-1, 2i) are merged into one tap that carries their summed weight at
        // their weight-centred offset, and numerator + 1 taps go to the shader. For radius 5 the
        // normalised weights ≈ 0.204, 0.180, 0.124, 0.066, 0.028, 0 become taps (0, 0.204), (1.41,
        // 0.304), (3.29, 0.094) and (5, 0), and the radius uniform is 4.
        int denominator = 2;
        int numerator = size / denominator + 1;
        int i = 1;
        mRadiusUsedGPU = numerator + 1;
        mOffsetsGauss[0] = 0.0f;
        if (size % 2 == 1) {
            // Compacting in place works because tap i is written only after reading taps 2i-1 and
            // 2i, which lie at or above i, and later reads start beyond it.
            for (; i <= numerator - 1; i++) {
                int j = i * 2 - 1;
                int k = i * 2;
                float w1 = mWeightsGauss[j];
                float w2 = mWeightsGauss[k];
                float weight = w1 + w2;
                mOffsetsGauss[i] = ((j * w1) + (k * w2)) / weight;
                mWeightsGauss[i] = weight;
            }
            mOffsetsGauss[numerator] = size;
            mWeightsGauss[numerator] = mWeightsGauss[size];
        } else {
            for (; i <= numerator - 2; i++) {
                int j = i * 2 - 1;
                int k = i * 2;

                float w1 = mWeightsGauss[j];
                float w2 = mWeightsGauss[k];

                float weight = w1 + w2;
                mOffsetsGauss[i] = ((j * w1) + (k * w2)) / weight;
                mWeightsGauss[i] = weight;
            }

            int l = i * 2 - 1;
            mOffsetsGauss[i] = l;
            mWeightsGauss[i] = mWeightsGauss[l];
            mOffsetsGauss[i + 1] = size;
            mWeightsGauss[i + 1] = mWeightsGauss[size];
        }
        EditControl.logDebug(TAG, "[setBlurRadius]mRadiusUsedGPU=" + mRadiusUsedGPU + ", mOffsetsGauss=" + Arrays.toString(mOffsetsGauss) + ", mWeightsGauss=" + Arrays.toString(mWeightsGauss));
        // Only the first mRadiusUsedGPU entries of each array carry the compacted kernel.
        this.mMaterial.setFloat("radius", (float) mRadiusUsedGPU);
        this.mMaterial.setFloatArray("offset", "floatv", mOffsetsGauss);
        this.mMaterial.setFloatArray("weight", "floatv", mWeightsGauss);
    }

    /**
     * Takes effect on the next frame, when the buffer sizes no longer match and both buffers are
     * rebuilt.
     */
    public void setBlurScale(float blurScale) {
        this.mBlurScale = blurScale;
    }

    public void setInputMask(GLTexture inputMask) {
        this.mInputMask = inputMask;
    }

    public void setInputTexture(GLTexture inputTexture) {
        this.mInputTexture = inputTexture;
    }

    /**
     * Once set, this node's frame buffer texture replaces any mask given through setInputMask.
     */
    public void setMaskNode(Ripple2RenderNode ripple2RenderNode) {
        this.mRippleRenderNode = ripple2RenderNode;
    }

    /**
     * Sets iResolution at once, although each frame overwrites it with the scaled size; the
     * buffers and mesh follow on the next frame, and mMaterial must already exist.
     */
    public void setNodeSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        this.mMaterial.setVec2("iResolution", this.mWidth, this.mHeight);
    }

}
