package com.vivo.systemlighteffect.globallight;

import static android.opengl.GLES20.GL_FRAMEBUFFER;

import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.GlMaterial;
import com.vivo.fastrenderengine.glrender.GlShaderProgram;
import com.vivo.fastrenderengine.glrender.GlTexture;
import com.vivo.fastrenderengine.glrender.ShaderConfig;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.systemlighteffect.R;

import java.util.Arrays;

public class GaussBlurRenderNode extends DrawableLoader {
    private static final String TAG = "GaussBlurRenderNode";

    // Design baseline dimensions (from UI design)
    private static final float DESIGN_WIDTH = 1080.0f;
    private static final float DESIGN_HEIGHT = 2400.0f;

    // Size of the offset and weight arrays passed to the shader
    private static final int MAX_BLUR_RADIUS = 100;

    // Ping-pong frame buffers for two-pass separable blur
    private EditControlHost mFirstFrameBuffer = null;  // Horizontal pass output
    private EditControlHost mSecondFrameBuffer = null; // Vertical pass output
    private EditControlHost mOutputFrameBuffer = null; // Final cropped output

    private GlTexture mInputTexture = null;

    // OpenGL viewport state backup
    private int[] mViewport = new int[4];

    // Blur scaling factor (> 1.0 downsamples the FBOs)
    private float mBlurScale = 1.0F;

    // Matrix manager for FBO rendering
    private CalendarUtils mFboMatrixManager = new CalendarUtils();

    // Offset blur support
    private boolean mEnableBlurOffset = false;

    private float mBlurOffset = 0.0f;
    private float mExpandedWidth = 0.0f;
    private float mExpandedHeight = 0.0f;

    // Crop material for cutting offset region from expanded buffer
    private GlMaterial mCropMaterial = null;

    public GaussBlurRenderNode(Object context, int width, int height) {
        String fragmentShader = DateFormatter.readShader(new PathWrap(context, R.raw.gauss_blur_frag));
        // Both arrays start as MAX_BLUR_RADIUS zeros and "radius" as 0 until setBlurRadius uploads
        // computed values.
        float[] offset = new float[MAX_BLUR_RADIUS];
        float[] weight = new float[MAX_BLUR_RADIUS];
        ShaderConfig.ShaderParam[] shaderParams = {
            new ShaderConfig.ShaderParam("radius", "float", 0.0F),
            new ShaderConfig.ShaderParam("direction", "float", 0.0F),
            new ShaderConfig.ShaderParam("iResolution", "vec2", new float[]{(float)width, (float)height}),
            new ShaderConfig.ShaderParam("offset", "floatv", offset),
            new ShaderConfig.ShaderParam("weight", "floatv", weight),
            new ShaderConfig.ShaderParam("inputTexture", "fbo", new GlTexture(0)),                    
        };

        // The vertex shader flips V with 1.0 - aTexCoord.y; the two blur passes cancel out, so the
        // crop shader below samples without a flip.
        init(new ShaderConfig(
                                1, 
                                "gauss_blur", 
                                width, 
                                height,
                                "#version 320 es\n" +
                                "layout (location = 0) in vec4 aPosition;\n" +
                                "layout (location = 1) in vec2 aTexCoord;\n" +
                                "uniform mat4 MVP;\n" +
                                "out vec2 vTexCoord;\n" +
                                "void main()\n" +
                                "{\n" +
                                "   gl_Position = MVP * aPosition;\n" +
                                "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n" +
                                "}\n",
                                fragmentShader,
                                shaderParams));
    }

    /**
     * Create or update frame buffers for two-pass separable blur.
     *   First pass  - horizontal blur (input -> firstFBO)
     *   Second pass - vertical blur (firstFBO -> secondFBO)
     *   Final step  - crop from secondFBO to outputFBO (removes offset)
     */
    private void createOrUpdateFrameBuffers(int firstWidth, int firstHeight, int outputWidth, int outputHeight) {
        // Recreate FBOs if size changed

        // Create first frame buffer (horizontal pass output)
        if (mFirstFrameBuffer == null || 
            mFirstFrameBuffer.getWidth() != firstWidth || 
            mFirstFrameBuffer.getHeight() != firstHeight) {

            // Both ping-pong buffers are rebuilt together because the second pass reuses the
            // viewport of the first, so they must always share firstWidth x firstHeight.
            if (mFirstFrameBuffer != null) {
                mFirstFrameBuffer.release();
            }
            if (mSecondFrameBuffer != null) {
                mSecondFrameBuffer.release();    
            }

            mFirstFrameBuffer = new EditControlHost(firstWidth, firstHeight);
            mSecondFrameBuffer = new EditControlHost(firstWidth, firstHeight);
        }
        
        // Create output frame buffer with original size
        // Only needed when offset is enabled (otherwise mSecondFrameBuffer is used directly)
        if (mEnableBlurOffset && mBlurOffset > 0) {
            // The output buffer is only allocated in offset mode; turning the mode off keeps the
            // old buffer, and getFrameBuffer then returns the second buffer instead.
            if (mOutputFrameBuffer == null || 
                mOutputFrameBuffer.getWidth() != outputWidth || 
                mOutputFrameBuffer.getHeight() != outputHeight) {
                
                if (mOutputFrameBuffer != null) {
                    mOutputFrameBuffer.release();
                }
                mOutputFrameBuffer = new EditControlHost(outputWidth, outputHeight);
            }
        }
    }

    /**
     * Crop from expanded buffer to output buffer, removing offset.
     * 
     * The second FBO contains the expanded blur result. We crop the center region
     * (original size) into the output FBO.
     */
    private void cropToOriginalSize(int originalWidth, int originalHeight) {
        // Bind output frame buffer
        GlUtils.bindFramebuffer(GL_FRAMEBUFFER, mOutputFrameBuffer.getFramebufferId());

        // Set viewport for original size
        GlUtils.viewport(0, 0, originalWidth, originalHeight);
        
        // Calculate crop parameters (normalized coordinates)
        float offset = mBlurOffset / mBlurScale;
        // Offsets are in scaled FBO pixels. Example: offset 20, scale 2, buffer 560 wide, output
        // 540: offsetU = 10/560 ≈ 0.018 and scaleU = 540/560 ≈ 0.964, so sampling covers the
        // central 0.018 to 0.982.
        float offsetU = offset / mSecondFrameBuffer.getWidth();
        float offsetV = offset / mSecondFrameBuffer.getHeight();
        float scaleU = (float)originalWidth / mSecondFrameBuffer.getWidth();
        
        float scaleV = (float)originalHeight / mSecondFrameBuffer.getHeight();

        if (mCropMaterial == null) {
            mCropMaterial = new GlMaterial(
                new GlShaderProgram(
                    "#version 320 es\n" +
                    "layout (location = 0) in vec4 aPosition;\n" +
                    "layout (location = 1) in vec2 aTexCoord;\n" +
                    "uniform mat4 MVP;\n" +
                    "out vec2 vTexCoord;\n" +
                    "void main()\n" +
                    "{\n" +
                    "   gl_Position = MVP * aPosition;\n" +
                    "   vTexCoord = aTexCoord;\n" +
                    "}\n",
                    
                    "#version 320 es\n" +
                    "precision highp float;\n" +
                    "in vec2 vTexCoord;\n" +
                    "uniform sampler2D inputTexture;\n" +
                    "uniform vec2 cropOffset;\n" +
                    "uniform vec2 cropScale;\n" +
                    "out vec4 fragColor;\n" +
                    "void main() {\n" +
                    "    vec2 sampleCoord = cropOffset + vTexCoord * cropScale;\n" +
                                                   "    fragColor = texture(inputTexture, sampleCoord);\n" +
                          "}"
                )
            );
        }

        mCropMaterial.setTexture("inputTexture", mSecondFrameBuffer.getTexture());
        mCropMaterial.setVec2("cropOffset", offsetU, offsetV);
        mCropMaterial.setVec2("cropScale", scaleU, scaleV);
        mCropMaterial.setMatrix(mFboMatrixManager.getMatrix());
        mCropMaterial.draw();
        mMesh.draw();
    }

    /**
     * Get the frame buffer containing the final blur result.
     * Returns outputFrameBuffer for offset mode, secondFrameBuffer otherwise.
     */
    public EditControlHost getFrameBuffer() {
        // With offset, we have a separate output FBO after cropping
        if (mEnableBlurOffset && mBlurOffset > 0) {
            // In offset mode before the first frame no output buffer exists, so this falls through
            // to the second buffer, which is itself null until the first frame.
            if (mOutputFrameBuffer != null) {
                return mOutputFrameBuffer;
            }
        }        
        return mSecondFrameBuffer;
    }

        @Override
    public void onDrawFrameBegin(CalendarUtils glBoxMatrix) {
        // Recreate shader program and mesh after GL context loss
        if (mIsLostEGLContext) {
            mMaterial = new GlMaterial(new GlShaderProgram(mNodeConfig.vertexShader, mNodeConfig.fragmentShader));
            mMaterial.setParams(mNodeConfig.params);
            mMesh = new DisplayUtils(mWidth, mHeight); // Recreate mesh as well
            // The crop material belongs to the lost context; nulling it makes cropToOriginalSize
            // build a new one on demand.
            if (mCropMaterial != null) {
                mCropMaterial.release();
                mCropMaterial = null;
            }
            // Frame buffers of the lost context are dropped so they are allocated again below.
            mFirstFrameBuffer = null;
            mSecondFrameBuffer = null;
            mOutputFrameBuffer = null;
            mIsLostEGLContext = false;
        }
        // The mesh follows the node size, so a size set through setNodeSize takes effect here on
        // the next frame.
        if (mMesh.getWidth() != mWidth || mMesh.getHeight() != mHeight) {
            mMesh.release();
            mMesh = new DisplayUtils(mWidth, mHeight);
        }

        // Backup current framebuffer to restore after each render
        // Ensures subsequent nodes render to the correct surface
        int baseFrameBuffer = GlUtils.getFramebufferBinding();

        // Calculate FBO dimensions (scaled by mBlurScale)
        // Use expanded size when offset is enabled
        int targetWidth, targetHeight;
        if (mEnableBlurOffset && mBlurOffset > 0) {
            // First FBO uses expanded size for shader rendering
            targetWidth = (int) ((mExpandedWidth) / mBlurScale);
            targetHeight = (int) ((mExpandedHeight) / mBlurScale);
        } else {
            targetWidth = (int) (mWidth / mBlurScale);
            targetHeight = (int) (mHeight / mBlurScale);
        }

        
        // Output FBO always uses original size
        int originalTargetWidth = (int) (mWidth / mBlurScale);
        int originalTargetHeight = (int) (mHeight / mBlurScale);

        // Create or update FBOs if dimensions changed
        createOrUpdateFrameBuffers(targetWidth, targetHeight, originalTargetWidth, originalTargetHeight);

        // First pass: horizontal blur (input -> firstFBO)
        GlUtils.bindFramebuffer(GL_FRAMEBUFFER, mFirstFrameBuffer.getFramebufferId());

        // Backup viewport and set dimensions for FBO rendering
        GlUtils.getViewport(mViewport);
        // Viewport is not part of framebuffer state, so reading it after the bind still captures
        // the caller's viewport for the restore below.
        GlUtils.viewport(0, 0, targetWidth, targetHeight);
        // iResolution tracks the FBO size actually rendered, overriding the value set in
        // setNodeSize.
        mMaterial.setVec2("iResolution", targetWidth, targetHeight);
        mMaterial.setFloat("direction", 0);
        // Use external input texture if set
        if (mInputTexture != null) {
            mMaterial.setTexture("inputTexture", mInputTexture);
        }
        mMaterial.setMatrix(mFboMatrixManager.getMatrix());
        // Execute horizontal blur draw
        mMaterial.draw();
        mMesh.draw();
        // Second pass: vertical blur (firstFBO -> secondFBO)
        GlUtils.bindFramebuffer(GL_FRAMEBUFFER, mSecondFrameBuffer.getFramebufferId());
        // The second pass keeps the viewport and iResolution of the first, which is why both
        // buffers share one size.
        mMaterial.setFloat("direction", 1);
        mMaterial.setTexture("inputTexture", mFirstFrameBuffer.getTexture());
        mMaterial.setMatrix(mFboMatrixManager.getMatrix());
                mMaterial.draw();
        mMesh.draw();
        
        // Final step: crop from secondFBO (expanded) to outputFBO (original size)
        if (mEnableBlurOffset && mBlurOffset > 0) {
            // The crop must run before the caller's framebuffer is rebound, since it draws into
            // the output buffer.
            cropToOriginalSize(originalTargetWidth, originalTargetHeight);
        }

                // Framebuffer and viewport are both restored so later nodes draw to the caller's
                // target with its viewport.
                GlUtils.bindFramebuffer(GL_FRAMEBUFFER, baseFrameBuffer);

                // Restore viewport dimensions
        GlUtils.viewport(mViewport[0], mViewport[1], mViewport[2], mViewport[3]);
            }
    @Override
    public void releaseGPU() {
        super.releaseGPU();

        // Release frame buffers
        if (mFirstFrameBuffer != null) {
            // Nulling each field makes the next onDrawFrameBegin allocate fresh buffers and
            // cropToOriginalSize rebuild its material.
            mFirstFrameBuffer.release();
            mFirstFrameBuffer = null;
        }
        if (mSecondFrameBuffer != null) {
            mSecondFrameBuffer.release();
            mSecondFrameBuffer = null;
        }
        if (mOutputFrameBuffer != null) {
            mOutputFrameBuffer.release();
            mOutputFrameBuffer = null;
        }
        if (mCropMaterial != null) {
            mCropMaterial.release();
            mCropMaterial = null;
        }
    }

    /**
     * Enable offset blur mode.
     * 
     * Renders the expanded size to an FBO, then crops to the original size in a shader.
     * 
     * @param enable Whether to enable offset blur
     * @param offset Offset size in pixels added to each side
     */
    public void setBlurOffset(boolean enable, float offset) {
        EditControl.log(TAG, "[setBlurOffset] enable=" + enable + ", offset=" + offset);
        mEnableBlurOffset = enable;
        mBlurOffset = offset;
        // The expanded size uses the current mWidth and mHeight; setNodeSize recomputes it, so
        // calling either first gives the same result. Enabling with offset <= 0 behaves as
        // disabled everywhere the mode is checked.
        if (enable && offset > 0) {
            mExpandedWidth = mWidth + offset * 2;
            mExpandedHeight = mHeight + offset * 2;
        } else {
            mExpandedWidth = mWidth;
            mExpandedHeight = mHeight;
        }
    }

    /**
     * Set the blur radius.
     *
     * @param radius Blur radius in pixels
     */
    public void setBlurRadius(float radius) {
        EditControl.log(TAG, "[setBlurRadius]radius=" + radius);
        radius = Math.min(radius, MAX_BLUR_RADIUS - 1);
        
        // Integer blur radius
        int sliderFloorValue = (int) radius;
        // Fractional part of blur radius
        float sliderRemainder = radius - sliderFloorValue;
        // Weight array following Gaussian distribution, merged in place below
        float[] mWeights = new float[MAX_BLUR_RADIUS];
        // Merged offset array
        float[] mOffsetsGauss = new float[MAX_BLUR_RADIUS];
        // Dynamically calculated sigma as function of blur radius
        float sigmaValue = radius * 0.4f;

        // Precompute constants for Gaussian calculation: 1/(sqrt(2π) * sigma) and 1/(2*sigma^2)
        float gaussianKeyA = 1.0f / (2.5066283f * sigmaValue);
        // The common factor gaussianKeyA cancels at normalization, so only sigma shapes the
        // kernel.
        float gaussianKeyB = 1.0f / (2 * sigmaValue * sigmaValue);

        // Total weight sum for normalization
        float totalWeight = 0.0f;

        // Calculate Gaussian weights from center outward
        for (int offset = 0; offset < sliderFloorValue; offset++) {
            // Example: radius 5.5 gives floor 5, remainder 0.5 and sigma 2.2; taps 0..4 use full
            // weights and tap 5 is scaled by 0.5, so a fractional radius fades in the outermost
            // tap.
            mWeights[offset] = gaussianKeyA * (float) Math.exp(-offset * offset * gaussianKeyB);
            // Taps at -offset and +offset share a weight, so non-center weights count twice
            totalWeight += mWeights[offset] + (offset != 0 ? mWeights[offset] : 0.0f);
        }

        // Offset and weight for last point (combination of integer and decimal parts)
        mWeights[sliderFloorValue] = sigmaValue == 0.0f ? 1.0f : gaussianKeyA * (float) Math.exp(-sliderFloorValue * sliderFloorValue * gaussianKeyB) * sliderRemainder;
        // Add weight of last point to total
        totalWeight += mWeights[sliderFloorValue] + (sliderFloorValue != 0 ? mWeights[sliderFloorValue] : 0.0f);

        // Calculate normalization factor
        float normalizeFactor = 1.0f / totalWeight;

        // Normalize all weights
        for (int offset = 0; offset <= sliderFloorValue; offset++) {
            // After this the center weight plus twice every other weight sums to 1.
            mWeights[offset] *= normalizeFactor;
        }

        // Merge adjacent taps pairwise for linear sampling
        // Number of merged offsets/weights = (integer blur radius/2) + 2 (0 + merged pairs + last value)
        int mRadiusUsedGPU = (sliderFloorValue / 2) + 2;
        // Example: radius 5 gives 5/2 + 2 = 4 GPU taps, radius 4 gives 4 and radius 2 gives 3.
        mOffsetsGauss[0] = 0;
        
        // Two merge methods: depending on whether blur radius is odd or even
        // For odd radius only the last point stays unmerged; for even radius the last two points stay unmerged
        if (sliderFloorValue % 2 == 1) {
            // The merge runs in place: the write index gaussIndex = i never exceeds idx1 = 2i - 1,
            // so every slot written has already been read.
            int gaussIndex = 1;

            // Merge pairs from inside outward
            for (int i = 1; i <= sliderFloorValue / 2; i++) {
                int idx1 = 2 * i - 1;
                int idx2 = 2 * i;
                float weight1 = mWeights[idx1];
                float weight2 = mWeights[idx2];
                // Weight is sum of two points
                float mergedWeight = weight1 + weight2;
                // Offset is weighted average based on contribution
                mOffsetsGauss[gaussIndex] = (idx1 * weight1 + idx2 * weight2) / mergedWeight;
                // The merged offset lies between idx1 and idx2 in the ratio of their weights, so
                // one linearly filtered fetch there weighs both texels as w1 : w2.
                mWeights[gaussIndex] = mergedWeight;
                gaussIndex++;
            }

            // Put last point sequentially
            mWeights[gaussIndex] = mWeights[sliderFloorValue];
            // Example for radius 5: offsets become {0, merge(1,2), merge(3,4), 5}.
            mOffsetsGauss[gaussIndex] = sliderFloorValue;
        } else {
            int gaussIndex = 1;
            // Merge pairs from inside outward
            for (int i = 1; i <= sliderFloorValue / 2 - 1; i++) {
                int idx1 = 2 * i - 1;
                int idx2 = 2 * i;
                float weight1 = mWeights[idx1];
                float weight2 = mWeights[idx2];
                float mergedWeight = weight1 + weight2;
                mOffsetsGauss[gaussIndex] = (idx1 * weight1 + idx2 * weight2) / mergedWeight;
                mWeights[gaussIndex] = mergedWeight;
                gaussIndex++;
            }
            
            // Special handling for even radius last two points
            int idx1 = 2 * gaussIndex - 1;
            // Example for radius 4: pair (1,2) goes to index 1, then gaussIndex is 2, so offsets
            // become {0, merge(1,2), 3, 4}.
            mOffsetsGauss[gaussIndex] = idx1;
            mWeights[gaussIndex] = mWeights[idx1];
            mOffsetsGauss[gaussIndex + 1] = sliderFloorValue;
            mWeights[gaussIndex + 1] = mWeights[sliderFloorValue];
        }

        EditControl.log(TAG, "[setBlurRadius]mRadiusUsedGPU=" + mRadiusUsedGPU + ", mOffsetsGauss="
            + Arrays.toString(mOffsetsGauss) + ", mWeightsGauss=" + Arrays.toString(mWeights));
        // Entries from mRadiusUsedGPU onward are not cleared: weights still hold pre-merge values
        // and offsets stay 0.
        mMaterial.setFloat("radius", mRadiusUsedGPU);
        mMaterial.setArray("offset", "floatv", mOffsetsGauss);
        mMaterial.setArray("weight", "floatv", mWeights);
    }

    /**
     * Set the blur scaling factor.
     * FBO sizes are divided by this value, so values > 1.0 downsample.
     */
    public void setBlurScale(float scale) {
        // scale must be greater than 0 because sizes are divided by it; buffers resize on the next
        // frame.
        mBlurScale = scale;
    }

    /**
     * Set external input texture.
     */
    public void setInputTexture(GlTexture texture) {
        mInputTexture = texture;
    }

    public void setNodeSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // This value is overwritten every frame with the FBO size.
        mMaterial.setVec2("iResolution", mWidth, mHeight);
        
        // Initialize FBO dimensions (will be used for actual FBO allocation)
        if (mEnableBlurOffset && mBlurOffset > 0) {
            mExpandedWidth = mWidth + mBlurOffset * 2;
            mExpandedHeight = mHeight + mBlurOffset * 2;
        } else {
            mExpandedWidth = mWidth;
            mExpandedHeight = mHeight;
        }
                
        // setup surface transform matrix
        float xRatio = mHeight / DESIGN_HEIGHT;
        // The projection spans half the node size each way, so one unit is one pixel. Example:
        // width 1080 gives yRatio 1, spanning -540 to 540.
        float yRatio = mWidth / DESIGN_WIDTH;
        mFboMatrixManager.setLookAt(
            0.0F, 0.0F, 10.0F, 
            0.0F, 0.0F, 0.0F, 
            0.0F, 1.0F, 0.0F); // Set View Matrix
        mFboMatrixManager.setProjection(
            yRatio * -540.0F, yRatio *  540.0F, 
            xRatio * -1200.0F, xRatio * 1200.0F, 
            1.0F, 1000.0F); // Recalculate Projection Matrix with actual window dimensions
    }


    public void setSrgbConversionEnabled(boolean enable) {
        mMaterial.setFloat("enableSrgbConversion", enable ? 1.0f : 0.0f);
    }

    public void setOptimizeBanding(boolean enable) {
        mMaterial.setFloat("optimizeBanding", enable ? 1.0f : 0.0f);
    }
}
