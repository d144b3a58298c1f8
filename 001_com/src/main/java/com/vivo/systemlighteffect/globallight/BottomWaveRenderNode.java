/*
 * Draws the bottom wave shader into a downscaled offscreen framebuffer and hands that texture to a
 * child Gaussian blur node, whose framebuffer holds the result. The constructor loads the fragment
 * shader, registers its uniforms and creates the blur child. Most setters write uniforms straight
 * onto the material, so they need an initialized node. setNodeSize resizes the node and its child
 * and rebuilds the offscreen camera, and setWaveParams turns three wave angles into per-wave
 * positions. Each frame, onDrawFrameBegin rebuilds GPU objects after a lost EGL context, renders
 * into the small buffer, then restores the caller's framebuffer and viewport.
 */
package com.vivo.systemlighteffect.globallight;

import android.opengl.GLES30;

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
import com.vivo.systemlighteffect.R;

/**
 *  底部3个波长的波纹渲染节点
 */
public class BottomWaveRenderNode extends BaseRenderNode {
    private static final String TAG = "WaveRenderNode";
    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 2400f;
    private static final float TRANSITION_TIME = 333f;
    private float mTime;
    private float mAnimationStartTime;
    private float mLeftAndRightEdgeStartTime;
    private int mScreenDegree;
    private float mRaiseHeight;
    private MatrixManager mFboMatrixManager;
    private EditControlHost mFrameBuffer = null;
    private GaussBlurRenderNode mGaussBlurRenderNode = null;
    private int[] mViewport = new int[4];

    /**
     * Divisor for the offscreen framebuffer size, also given to the blur child; with 3, a
     * 1080x2400 node renders at 360x800.
     */
    private float mBlurScale = 3; // 用纹理缩小方式实现模糊效果，此值表示当前图片渲染在原图的几分之一大小上
    /**
     * Evaluated once when the object is created, giving 6; it does not follow later values of
     * mBlurScale.
     */
    private float mBlurRadius = mBlurScale * 2;

    public BottomWaveRenderNode(Object object, int width, int height) {
        mTime = 0;
        mAnimationStartTime = 0;
        mLeftAndRightEdgeStartTime = 0;
        mScreenDegree = 0;
        mRaiseHeight = 0;
        mFboMatrixManager = new MatrixManager();
        String fragmentShader = DateFormatter.readRawText(
            new PathWrap(object, R.raw.global_light_bottom_wave_effect));
        // The vertex shader flips the texture Y coordinate (1 - y), and these uniform defaults are
        // what initUniforms reloads after a lost context.
        RenderNodeConfig config = new RenderNodeConfig(1, "wave", width, height,
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n}\n",
                fragmentShader, new RenderNodeConfig.Uniform[] {
                new RenderNodeConfig.Uniform("time", "float", 0f),
                new RenderNodeConfig.Uniform("iResolution", "vec2", new float[] { width, height }),
                new RenderNodeConfig.Uniform("uScreenSize", "vec2", new float[] { width, height }),
                new RenderNodeConfig.Uniform("amplitudes", "vec3", new float[] { 0f, 0f, 0f }),
                new RenderNodeConfig.Uniform("screenDegree", "float", 0f),
                new RenderNodeConfig.Uniform("uRaiseHeight", "float", 0f),
                new RenderNodeConfig.Uniform("singleWaveAmplitudeAndWidth", "vec2", new float[] { 0.03f, 0.0046f }),
                new RenderNodeConfig.Uniform("waveNumber", "vec3", new float[] { 1f, 2f, 2f })
        });
        init(config);
        // The child receives this node's downscaled texture each frame, and its framebuffer is
        // what getFrameBuffer returns.
        addNode(mGaussBlurRenderNode = new GaussBlurRenderNode(object, width, height));
        mGaussBlurRenderNode.setBlurRadius(mBlurRadius);
        mGaussBlurRenderNode.setBlurScale(mBlurScale);
    }

    /**
     * 获取管线的帧缓冲区
     * @return 帧缓冲区
     */
    public EditControlHost getFrameBuffer() {
        return mGaussBlurRenderNode.getFrameBuffer();
    }

    @Override
    public void onDrawFrameBegin(MatrixManager mvpManager) {
        // After context loss the old program and mesh are unusable, so they are rebuilt.
        // iResolution and screenDegree are re-applied because the config holds only
        // construction-time values, and mFrameBuffer is dropped so a new one is allocated below.
        if (mIsLostEGLContext) {
            mMaterial = new ShaderMaterial(new ProgramSource(mNodeConfig.vertexShader, mNodeConfig.fragmentShader));
            mMaterial.initUniforms(mNodeConfig.uniforms);
            mMaterial.setFloat2("iResolution", mWidth, mHeight);
            mMaterial.setInt("screenDegree", mScreenDegree);
            mMesh = new QuadMesh(mWidth / mBlurScale, mHeight / mBlurScale);
            mFrameBuffer = null;
            mIsLostEGLContext = false;
        }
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

        // The viewport is saved and shrunk so the quad fills the small target, and restored at the
        // end so later drawing is full size.
        GlUtils.getViewport(mViewport);
        GlUtils.setViewport(0, 0, (int) (mWidth / mBlurScale), (int) (mHeight / mBlurScale));
        GlUtils.bindFramebuffer(GLES30.GL_FRAMEBUFFER, mFrameBuffer.getFramebufferId());
        mMaterial.setMatrix(mFboMatrixManager.getMvp());
        mMaterial.apply();
        mMesh.draw();
        // The caller's binding is restored before the blur child runs.
        GlUtils.bindFramebuffer(GLES30.GL_FRAMEBUFFER, curBoundFrame);
        mGaussBlurRenderNode.setInputTexture(mFrameBuffer.getTexture());

        GlUtils.setViewport(mViewport[0], mViewport[1], mViewport[2], mViewport[3]);
    }

    @Override
    public void releaseGPU() {
        // Nulling the buffer makes the next onDrawFrameBegin allocate a fresh one.
        super.releaseGPU();
        if (null != mFrameBuffer) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
    }

    /**
     * 设置三条波的振幅
     * @param amplitude 振幅
     */
    public void setAmplitude(float amplitude) {
        // Writes one value to all three waves; setWaveParams later overwrites this uniform per
        // wave.
        mMaterial.setFloat3("amplitudes", amplitude, amplitude, amplitude);
    }

    /**
     * 设置动画开始时间
     * @param startTime 开始时间
     */
    public void setAnimationStartTime(float startTime) {
        mAnimationStartTime = startTime;
    }

    /**
     * 设置渲染节点的大小，屏幕方向等参数
     * @param width 节点宽度
     * @param height 节点高度
     * @param screenDegree 旋转角度
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     */
    public void setNodeSize(int width, int height, int screenDegree, int screenWidth, int screenHeight) {
        mWidth = width;
        mHeight = height;
        mScreenDegree = screenDegree;
        mMaterial.setFloat2("iResolution", mWidth, mHeight);
        mMaterial.setInt("screenDegree", mScreenDegree);
        mMaterial.setFloat2("uScreenSize", screenWidth, screenHeight);
        if (null != mGaussBlurRenderNode) {
            mGaussBlurRenderNode.setNodeSize(width, height);
        }
        // Scales against the 1080x2400 design so the frustum keeps ±540 by ±1200 at design size; a
        // 540x1200 node gets ±270 by ±600. The camera sits at z=10 looking at the origin.
        float sh = mHeight / DESIGN_HEIGHT;
        float sw = mWidth / DESIGN_WIDTH;
        mFboMatrixManager.lookAt(0, 0, 10,
            0, 0, 0, 0, 1, 0);
        mFboMatrixManager.frustum(-540 * sw, 540 * sw, -1200 * sh, 1200 * sh, 1, 1000);
    }

    /**
     * 设置波浪上升高度，设为1时波浪到底，设为0时波浪在顶端位置
     * @param raiseHeight 上升高度
     */
    public void setRaiseHeight(float raiseHeight) {
        mRaiseHeight = raiseHeight;
        mMaterial.setFloat("uRaiseHeight", mRaiseHeight);
    }

    /**
     * 设置左右两侧边缘波纹的动画开始时间（即波纹效果到达左右两侧的时间）
     * @param startTime 左、右边缘波纹开始时间
     */
    public void setSideStartTime(float startTime) {
        mLeftAndRightEdgeStartTime = startTime;
    }

    /**
     * 设置单波的振幅和波长
     * @param amplitude 振幅
     * @param waveLength 波长
     */
    public void setSingleWaveAmplitude(float amplitude, float waveLength) {
        mMaterial.setFloat2("singleWaveAmplitudeAndWidth", amplitude, waveLength);
    }

    /**
     * 设置第一条波从屏幕的哪侧出现，取0或1，0表示从左边开始，1表示从右边开始
     * @param sideFirst 第一个出现的侧面
     */
    public void setStartWave(int sideFirst) {
        mMaterial.setInt("startWaveIndex", sideFirst);
    }

    /**
     * 设置渲染时间
     * @param time 时间
     */
    public void setTime(float time) {
        mTime = time;
        // Slows time by 1500 and wraps it at 20π (about 62.83); e.g. 100000 gives 66.67, which
        // wraps to about 3.84.
        mMaterial.setFloat("time", (float) (time / 1500 % (2 * Math.PI * 10)));
    }

    /**
     * 设置数量
     * @param numX x值
     * @param numY y值
     * @param numZ z值
     */
    public void setWaveNumber(float numX, float numY, float numZ) {
        mMaterial.setFloat3("waveNumber", numX, numY, numZ);
    }

    /**
     * 设置波长和时间信号
     * @param maxAngle 角度的最大值
     * @param xDetaValue 左侧波的角度
     * @param yDetaValue 中间波的角度
     * @param zDetaValue 右侧波的角度
     * @param aStartSig 左侧波开关
     * @param bStartSig 中间波开关
     * @param cStartSig 右侧波开关
     * @param aStartVal 左侧波的振幅
     * @param bStartVal 中间波的振幅
     * @param cStartVal 右侧波的振幅
     */
    public void setWaveParams(float maxAngle, float xDetaValue, float yDetaValue, float zDetaValue,
        float aStartSig, float bStartSig, float cStartSig,
        float aStartVal, float bStartVal, float cStartVal) {
        float positionX = 0.0f;
        float positionY = 0.0f;
        float positionZ = 0.0f;
        // The left and middle positions divide by this leftover span; with maxAngle π/4, range is
        // π/4. A zero switch leaves that wave's position at 0.
        double range = Math.PI / 2 - maxAngle;
        if (aStartSig != 0) {
            // Angles below -π/2 are measured from -π and give negative positions; with range π/4,
            // x = -3π/4 gives -1 and x = 3π/4 gives 1.
            if (xDetaValue < -Math.PI / 2) {
                positionX = -(float) ((xDetaValue + Math.PI) / range);
            } else {
                positionX = (float) ((Math.PI - xDetaValue) / range);
            }
        }
        if (bStartSig != 0) {
            positionY = (float) (yDetaValue / range);
        }
        if (cStartSig != 0) {
            // The right wave is scaled by maxAngle and halved, then pushed out of (-0.4, 0.4); z =
            // π/2 + π/8 with maxAngle π/4 gives 0.25, raised to 0.4, and exactly 0 becomes -0.4.
            positionZ = (float) ((zDetaValue - Math.PI / 2) / maxAngle) * 0.5f;
            if (positionZ > -0.4 && positionZ < 0.4) {
                positionZ = positionZ > 0 ? 0.4f : -0.4f;
            }
        }
        // All three uniforms use the order right, left, middle (z, x, y).
        mMaterial.setFloat3("positions", positionZ, positionX, positionY);
        mMaterial.setFloat3("effectTime", cStartSig, aStartSig, bStartSig);
        mMaterial.setFloat3("amplitudes", cStartVal, aStartVal, bStartVal);
    }

}
