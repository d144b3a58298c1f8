/*
 * Renders balls of a colour plate into a heavily downscaled offscreen framebuffer and feeds that
 * texture to a Gaussian blur child node, whose framebuffer is the output. A BallColorShaderHelper
 * built from the plate id supplies ball positions and radii, ball colours, background colour and
 * ball count. Each frame onDrawFrameBegin updates the helper with the BallColorShaderManager
 * singleton's animation time and uploads the helper's values as uniforms before drawing. The
 * remaining setters adjust the material, the blur child and the helper, and the debug methods
 * forward tuning values to the helper or the blur child.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.opengl.GLES30;

import androidx.annotation.Size;

import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.ProgramSource;
import com.vivo.fastrenderengine.glrender.ShaderMaterial;
import com.vivo.fastrenderengine.glrender.MatrixManager;
import com.vivo.fastrenderengine.glrender.QuadMesh;
import com.vivo.fastrenderengine.glrender.RenderNodeConfig;
import com.vivo.fastrenderengine.glrender.BaseRenderNode;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderHelper;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;

/**
 * description：点阵信息渲染类
 */
public class ColorTableRenderNode extends BaseRenderNode {
    private static final String TAG = "ColorTableRenderNode";
    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 2400f;
    private EditControlHost mFrameBuffer = null;
    private GaussBlurRenderNode mGaussBlurRenderNode = null;
    private BallColorShaderHelper mShaderHelper;

    /**
     * Divisor for the offscreen framebuffer size, also given to the blur child; a 1080x2400 node
     * draws into 30x66, since 2400/36 = 66.67 is truncated.
     */
    private float mBlurScale = 36;
    private float mBlurRadius = 30; // 模糊半径
    private MatrixManager mFboMatrixManager = new MatrixManager();

    public ColorTableRenderNode(Object object, int width, int height, int plateId) {
        String fragmentShader = DateFormatter.readRawText(
            new PathWrap(object, R.raw.base_color_plate_frag));
        // The vec3v arrays pack three floats per ball. This config is also what the material is
        // rebuilt from after a lost EGL context.
        RenderNodeConfig config = new RenderNodeConfig(1, "color_table", width, height,
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n}\n",
                fragmentShader, new RenderNodeConfig.Uniform[] {
                new RenderNodeConfig.Uniform("uViewSize", "vec2", new float[] { width, height }),
                new RenderNodeConfig.Uniform("uBallPosAndR", "vec3v", new float[] {
                        0.5f, 0.80f, 0.8f, 0.1f, 0.8f, 1f,
                        0.6f, 0.00f, 0.9f, 0.9f, 0.5f, 0f,
                        1f, 0.20f, 0f, 1f, 0.20f, 0f,
                }),
                new RenderNodeConfig.Uniform("uBallColor", "vec3v", new float[] {
                        196f, 134f, 255f, 2f, 196f, 255f, 255f, 171f, 95f, 255f, 85f, 129f, 255f, 85f, 129f, 85f, 129f, 255f
                }),
                new RenderNodeConfig.Uniform("uBackColor", "vec3", new float[] {
                        255f, 85f, 129f
                }),
                new RenderNodeConfig.Uniform("uGlobalPos", "vec2", new float[] {
                        0f, 0f
                }),
                new RenderNodeConfig.Uniform("uActualBallNum", "int", 8),
                new RenderNodeConfig.Uniform("uSaturation", "float", 1f),
                new RenderNodeConfig.Uniform("uBrightness", "float", 1f)
        });
        init(config);
        // The object passed in is cast to Context here, so any other type makes construction throw
        // ClassCastException.
        mShaderHelper = new BallColorShaderHelper((Context)object, plateId, 1f);
        addNode(mGaussBlurRenderNode = new GaussBlurRenderNode(object, width, height));
        mGaussBlurRenderNode.setBlurRadius(mBlurRadius);
        mGaussBlurRenderNode.setBlurScale(mBlurScale);
        // Banding optimisation starts off; setOptimizeBanding later switches it together with the
        // helper's interpolation.
        mGaussBlurRenderNode.setOptimizeBanding(false);
    }

    public ColorTableRenderNode(Object object, int width, int height, int plateId, boolean returnBack) {
        this(object, width, height, plateId);
        // Mirrors Y on the offscreen matrix manager; this is the only difference from the
        // four-argument constructor.
        if (returnBack) {
            mFboMatrixManager.scale(1, -1, 1);
        }
    }

    private void setActualBallNum(int num) {
        mMaterial.setInt("uActualBallNum", num);
    }

    private void setBackColor(@Size(3) float[] backColor) {
        mMaterial.setFloat3("uBackColor", backColor[0], backColor[1], backColor[2]);
    }

    /**
     * The annotation asks for 24 floats, which is 8 vec3 entries, matching the default ball count
     * of 8.
     */
    private void setBallColor(@Size(24) float[] ballColor) {
        mMaterial.setFloatArray("uBallColor", "vec3v", ballColor);
    }

    private void setBallPosAndR(@Size(24) float[] posAndR) {
        mMaterial.setFloatArray("uBallPosAndR", "vec3v", posAndR);
    }

    // ------------------------- DEBUG 接口 Start ------------------------

    public void debugSurfaceLightAddBallConfig(Object... params) {
        if (mShaderHelper != null) {
            mShaderHelper.debugSurfaceLightAddBallConfig(params);
        }
    }

    public void debugSurfaceLightAlpha(Object... params) {

    }

    public void debugSurfaceLightBallBgColor(Object... params) {
        if (mShaderHelper != null) {
            mShaderHelper.debugSurfaceLightBallBgColor(params);
        }
    }

    public void debugSurfaceLightBallColor(Object... params) {
        if (mShaderHelper != null) {
            mShaderHelper.debugSurfaceLightBallColor(params);
        }
    }

    public void debugSurfaceLightBlurRadius(Object... params) {
        try {
            // params[0] must be a boxed Float. A missing argument or another type throws, and the
            // catch logs it and leaves the radius unchanged.
            float blurRadius = (float)params[0];
            // Non-positive radii are clamped, so -5 becomes 0.01.
            mBlurRadius = blurRadius <= 0 ? 0.01f : blurRadius;
            mGaussBlurRenderNode.setBlurRadius(mBlurRadius);
        } catch (Exception e) {
            LogUtils.error(TAG, "debugSurfaceLightBlurRadius: "+e);
        }
    }

    // ------------------------- DEBUG 接口 End ------------------------

    /**
     * 获取管线的帧缓冲区
     * @return 帧缓冲区
     */
    public EditControlHost getFrameBuffer() {
        return mGaussBlurRenderNode.getFrameBuffer();
    }

    @Override
    public void onDrawFrameBegin(MatrixManager mvpManager) {
        // The program and full-size mesh are rebuilt from the stored config, and mFrameBuffer is
        // dropped so it is reallocated below.
        if (mIsLostEGLContext) {
            mMaterial = new ShaderMaterial(new ProgramSource(mNodeConfig.vertexShader, mNodeConfig.fragmentShader));
            mMaterial.initUniforms(mNodeConfig.uniforms);
            mMesh = new QuadMesh(mWidth, mHeight);
            mFrameBuffer = null;
            mIsLostEGLContext = false;
        }

        // 利用BallColorShaderManager, 将主题色和时间传递给mShaderHelper
        int mod = BallColorShaderManager.getInstance().currentAnimTime(200000);
        mShaderHelper.update(mod);

        setBallPosAndR(mShaderHelper.getBallPosAndR());
        setBallColor(mShaderHelper.getBallColor());
        setBackColor(mShaderHelper.getBackcolor());
        setActualBallNum(mShaderHelper.getBallNum());

        if (mMesh.getWidth() != mWidth || mMesh.getHeight() != mHeight) {
            mMesh.release();
            mMesh = new QuadMesh(mWidth, mHeight);
        }
        int curBoundFrame = GlUtils.getBoundFramebuffer();
        // 获取一个离屏缓冲区，用于降采样
        if (null == mFrameBuffer) {
            mFrameBuffer = new EditControlHost((int) (mWidth / mBlurScale), (int) (mHeight / mBlurScale));
        } else if (mFrameBuffer.getWidth() != (int) (mWidth / mBlurScale) || mFrameBuffer.getHeight() != (int) (mHeight / mBlurScale)){
            mFrameBuffer.release();
            mFrameBuffer = new EditControlHost((int) (mWidth / mBlurScale), (int) (mHeight / mBlurScale));
        }
        GlUtils.bindFramebuffer(GLES30.GL_FRAMEBUFFER, mFrameBuffer.getFramebufferId());
        // The small viewport makes the quad fill the framebuffer.
        GlUtils.setViewport(0, 0, (int) (mWidth / mBlurScale), (int) (mHeight / mBlurScale));
        mMaterial.setMatrix(mFboMatrixManager.getMvp());
        mMaterial.apply();
        mMesh.draw();
        GlUtils.bindFramebuffer(GLES30.GL_FRAMEBUFFER, curBoundFrame);
        // The blur child reads this frame's downscaled texture.
        mGaussBlurRenderNode.setInputTexture(mFrameBuffer.getTexture());
    }

    @Override
    public void releaseGPU() {
        super.releaseGPU();
        // Nulled so the next frame allocates a fresh buffer.
        if (null != mFrameBuffer) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
    }

    /**
     * 设置模糊参数
     * @param blurScale 模糊采样的比例
     * @param blurRadius 模糊半径
     * @param useSystemBlurImage 是否使用系统模糊图效果
     */
    public void setBlurConfig(float blurScale, float blurRadius, boolean useSystemBlurImage) {
        // Only the scale is kept here, and it sizes the framebuffer on the next frame. The radius
        // goes straight to the blur child, so mBlurRadius keeps its old value.
        mBlurScale = blurScale;
        if (null != mGaussBlurRenderNode) {
            mGaussBlurRenderNode.setBlurScale(blurScale);
            mGaussBlurRenderNode.setBlurRadius(blurRadius);
            if (useSystemBlurImage) {
                // The offset is scale × radius × 0.7, so 36 × 30 × 0.7 = 756.
                mGaussBlurRenderNode.setBlurOffset(true, blurScale * blurRadius * 0.7f);
            } else {
                mGaussBlurRenderNode.setBlurOffset(false, 0f);
            }
        }
    }

    /**
     * 设置亮度
     * @param brightness 亮度
     */
    public void setBrightness(float brightness) {
        mMaterial.setFloat("uBrightness", brightness);
    }

    public void setColorPlateId(int plateId, boolean ifTransition) {
        if (mShaderHelper != null) {
            // The new plate reaches the shader through the helper's values, which onDrawFrameBegin
            // uploads every frame.
            mShaderHelper.changeColorPlate(plateId, ifTransition);
        }
    }

    /**
     * 设置全局位置信息
     * @param x X方向坐标
     * @param y Y方向坐标
     */
    public void setGlobalPos(float x, float y) {
        mMaterial.setFloat2("uGlobalPos", x, y);
    }

    public void setGradientDir(@Size(4) float[] dir) {
        mMaterial.setFloatArray("gradientDir", "vec4", dir);
    }

    public void setGradientWidth(float width) {
        mMaterial.setFloat("gradientWidth", width);
    }

    /**
     * 设置渲染节点的大小
     * @param width 节点宽度
     * @param height 节点高度
     */
    public void setNodeSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // setViewSize also writes uViewSize, and the later call wins.
        mMaterial.setFloat2("uViewSize", mWidth, mHeight);
        if (null != mGaussBlurRenderNode) {
            mGaussBlurRenderNode.setNodeSize(width, height);
        }
        if (null != mShaderHelper) {
            // The helper also gets the new size, so its positions can follow the display.
            mShaderHelper.onDisplaySizeChanged(width, height);
        }
        // Scales against the 1080x2400 design so the frustum keeps ±540 by ±1200 at design size; a
        // 540x1200 node gets ±270 by ±600.
        float sh = mHeight / DESIGN_HEIGHT;
        float sw = mWidth / DESIGN_WIDTH;
        mFboMatrixManager.lookAt(0, 0, 10,
            0, 0, 0, 0, 1, 0);
        mFboMatrixManager.frustum(-540 * sw, 540 * sw, -1200 * sh, 1200 * sh, 1, 1000);
    }

    /**
     * 设置是否优化色带，开启时关闭颜色插值
     * @param optimizeBanding 是否优化色带
     */
    public void setOptimizeBanding(boolean optimizeBanding) {
        // The two settings are inverse: turning banding optimisation on turns the helper's colour
        // interpolation off.
        if (null != mGaussBlurRenderNode) {
            mGaussBlurRenderNode.setOptimizeBanding(optimizeBanding);
        }
        if (null != mShaderHelper) {
            mShaderHelper.setInterpolationEnabled(!optimizeBanding);
        }
    }

    /**
     * 设置是否Srgb转换
     * @param enable 是否转换
     */
    public void setSrgbConversionEnabled(boolean enable) {
        if (null != mGaussBlurRenderNode) {
            mGaussBlurRenderNode.setSrgbConversionEnabled(enable);
        }
    }

    /**
     * 设置饱和度
     * @param saturation 饱和度
     */
    public void setSaturation(float saturation) {
        mMaterial.setFloat("uSaturation", saturation);
    }

    /**
     * 设置渲染时间
     * @param time 时间
     */
    public void setTime(float time) {
    }

    /**
     * 设置着色器中的视图尺寸
     * @param width 视图宽度
     * @param height 视图高度
     */
    public void setViewSize(float width, float height) {
        // Changes only the shader's view size, not the node size, the blur child or the
        // framebuffer.
        mMaterial.setFloat2("uViewSize", width, height);
    }

}
