/*
 * Composites three child render nodes (wave, color table and particles) into one final full-screen
 * pass with blending. `init` builds the children from the node size, registering the color-table
 * and particle nodes at once and the wave node only through `addWaveRenderNode`. Each frame,
 * `onDrawFrameBegin` rebuilds the material and mesh after an EGL context loss and recreates the
 * mesh when the size has changed. `onDrawFrameEnd` then binds the children's framebuffer textures
 * and draws. Setters forward to the children and cache shader values in nullable fields, so the
 * values can be pushed again after a rebuild.
 */
package com.vivo.systemlighteffect.globallight;

import android.opengl.GLES20;

import com.vivo.fastrenderengine.glrender.ShaderSources;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.utils.GlUtils;

/**
 * GlobalLightRenderNode
 */
public class GlobalLightRenderNode extends DrawableLoader {
    /**
     * Kept only to hand to the child nodes' constructors in `init`.
     */
    private Object mContext;
    private WaveRenderNode mWaveRenderNode;
    private GlobalParticleRenderNode mGlobalParticleRenderNode;
    /**
     * Set by `addWaveRenderNode` and cleared by `removeWaveRenderNode`; it decides whether
     * `waveTexture` is bound in `onDrawFrameEnd`.
     */
    private boolean mHasWaveLayer = false;
    /**
     * Last value given to `setTime`; used as the wave's animation start time and side start time.
     */
    private float mTime;
    /**
     * Guards `startWaveEffect` so the side start time is recorded once; only
     * `removeWaveRenderNode` clears it.
     */
    private boolean mIsWaveAnimationRunning = false;
    private int mScreenDegree = 0;
    /**
     * Starts at 101, the same plate id passed to `ColorTableRenderNode` in `init`, so an early
     * `setColorPlateId(101, ...)` does nothing.
     */
    private int mCurrentColorPlateId = 101;
    private ColorTableRenderNode mColorTableRenderNode;
    private CompositeSineMaximum mCompositeSineMaximum;
    /**
     * Its matrix is the one applied to the material every frame; `setMatrixManager` can replace
     * it.
     */
    private CalendarUtils mSurfaceMatrixManager = new CalendarUtils();
    private CalendarUtils mMatrixManager;
    /**
     * Null means the value was never set, so `restoreMaterialAndMeshState` skips it; otherwise it
     * is pushed to the rebuilt material.
     */
    private Float mIsSupportHdr;
    private Float mHdrValue;
    private Float mHasParticle;
    /**
     * Remembered so a mesh rebuilt after context loss gets the same edge-quad state.
     */
    private boolean mUseEdgeQuads = false;
    /**
     * Tracks whether level 0 detached the particle node, so a later non-zero level re-adds it
     * exactly once.
     */
    private boolean mIsParticleNodeRemoved = false;

    public GlobalLightRenderNode(Object context, NodeConfig nodeConfig) {
        this.mContext = context;
        init(nodeConfig);
    }

    /**
     * Does nothing for a null mesh or when the mesh is already in the requested state. For
     * example, a mesh with edge quads on and a request of true returns at the second check.
     * Otherwise it enables edge quads with fixed parameters or disables them.
     */
    private static void useEdgeQuadsIfNeed(boolean useEdgeQuads, DisplayUtils mesh) {

        if (mesh == null){
            return;
        }

        if (useEdgeQuads == mesh.isEdgeQuads()) {
            return;
        }

        if (useEdgeQuads) {
            mesh.enableEdgeQuads(0.2f, 0.1f, 0.2f, 0.3f);
        } else {
            mesh.disableEdgeQuads();
        }
    }

    /**
     * 外部获取 wave 的位置
     */
    public CompositeSineMaximum.MaximumInfo getWaveMaximum(float lastX, float lastY, int shortSide,
                                                           int minDimension, float shortSideRatio) {
        // `findMaximum` takes `shortSideRatio` before `minDimension`, so the last two arguments
        // are passed in the opposite order from this method's parameters.
        return mCompositeSineMaximum.findMaximum(lastX, lastY, shortSide, shortSideRatio,
                minDimension);
    }

    public boolean hasWaveLayer() {
        return mHasWaveLayer;
    }

    @Override
    public void init(NodeConfig nodeConfig) {
        // The children are sized from `mWidth`/`mHeight` as they stand after `super.init`, so this
        // call must come first.
        super.init(nodeConfig);
        // Created but not added; it only joins the node tree through `addWaveRenderNode`.
        mWaveRenderNode = new WaveRenderNode(mContext, (int) mWidth, (int) mHeight);
        mColorTableRenderNode = new ColorTableRenderNode(
                mContext,
                (int) mWidth,
                (int) mHeight,
                101);
        addNode(mColorTableRenderNode);
        mGlobalParticleRenderNode = new GlobalParticleRenderNode(mContext, (int) mWidth,
                (int) mHeight);
        addNode(mGlobalParticleRenderNode);
        mCompositeSineMaximum = new CompositeSineMaximum();
    }

    @Override
    public void onDrawFrameBegin(CalendarUtils matrix) {
        // After context loss the GL objects are gone. The material is rebuilt from the config's
        // shaders and a new mesh is made, then cached uniforms and edge quads are restored. The
        // flag is cleared so this runs once per loss.
        if (mIsLostEGLContext) {
            // 重新创建着色器
            mMaterial = new Material(new ShaderSources(mNodeConfig.vertexShader,
                    mNodeConfig.fragmentShader));
            mMaterial.setMode(mNodeConfig.mode);
            // 重新创建几何形状
            mMesh = new DisplayUtils(mWidth, mHeight);
            restoreMaterialAndMeshState();
            mIsLostEGLContext = false;
        }
        mMatrixManager = matrix;
        // `setSurfaceSize` only changes `mWidth`/`mHeight`, so the mesh is rebuilt here on the
        // next frame once its size no longer matches, releasing the old one first.
        if (mMesh.getWidth() != mWidth || mMesh.getHeight() != mHeight) {
            mMesh.release();
            mMesh = new DisplayUtils(mWidth, mHeight);
        }
        GlUtils.viewport(0, 0, (int) mWidth, (int) mHeight);
    }

    @Override
    public void onDrawFrameEnd() {
        // 重新设置下viewport
        GlUtils.viewport(0, 0, (int) mWidth, (int) mHeight);
        // Blending is on only around this final draw, using the configured factors, and is
        // switched off after it.
        GlUtils.enable(GLES20.GL_BLEND);
        GlUtils.blendFunc(mSFactor, mDFactor);
        if (mHasWaveLayer) {
            mMaterial.setTexture("waveTexture",
                    mWaveRenderNode.getFrameBuffer().getTextureId());
        }
        mMaterial.setTexture("colorTable",
                mColorTableRenderNode.getFrameBuffer().getTextureId());
        mMaterial.setTexture(
                "particleTexture",
                mGlobalParticleRenderNode.getFrameBuffer().getTextureId());
        // The surface matrix is used here, not the per-frame matrix received in
        // `onDrawFrameBegin`.
        mMaterial.setMatrix(mSurfaceMatrixManager.getMatrix());

        mMaterial.apply();// 启动着色器,并实例化传给GL空间
        mMesh.draw();
        GlUtils.disable(GLES20.GL_BLEND);
    }

    /**
     * The wave animation starts at the current `mTime`, so `setTime` should already hold the
     * present time.
     */
    public void addWaveRenderNode() {
        if (mWaveRenderNode != null) {
            addNode(mWaveRenderNode);
            mWaveRenderNode.setAnimationStartTime(mTime);
            mHasWaveLayer = true;
        }
    }

    public void removeWaveRenderNode() {
        if (mWaveRenderNode != null) {
            removeNode(mWaveRenderNode);
            // Clearing the running flag lets the next `startWaveEffect` record a fresh side start
            // time.
            mIsWaveAnimationRunning = false;
            mHasWaveLayer = false;
        }
    }

    public void resetParticle() {
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.resetParticle();
        }
    }

    /**
     * 调试用代码
     */
    public void debugSurfaceLightAlpha(Object... params) {
    }

    public void debugSurfaceLightHdr(Object... params) {
        try {
            // The first argument must unbox as a `Float`. A `Double` or an empty array throws, the
            // exception is swallowed, and HDR stays unchanged.
            setHdrValue((float) params[0]);
        } catch (Exception e) {
        }
    }

    public void debugSurfaceLightBallColor(Object... params) {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.debugSurfaceLightBallColor(params);
        }
    }

    public void debugSurfaceLightBallBgColor(Object... params) {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.debugSurfaceLightBallBgColor(params);
        }
    }

    public void debugSurfaceLightAddBallConfig(Object... params) {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.debugSurfaceLightAddBallConfig(params);
        }
    }

    public void debugSurfaceLightBlurRadius(Object... params) {
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.debugSurfaceLightBlurRadius(params);
        }
    }

    /**
     * 下面为set接口
     */
    public void setRaiseHeight(float raiseHeight) {
        if (mWaveRenderNode != null) {
            mWaveRenderNode.setRaiseHeight(raiseHeight);
        }
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.setRaiseHeight(raiseHeight);
        }
    }

    public void setColorPlateId(int colorPlateId, boolean animation) {
        if (mColorTableRenderNode == null) {
            return;
        }

        // Repeated ids are skipped, and the current id is updated only after forwarding.
        if (colorPlateId == mCurrentColorPlateId) {
            return;
        }

        mColorTableRenderNode.setColorPlateId(colorPlateId, animation);
        mCurrentColorPlateId = colorPlateId;
    }

    public void setMatrixManager(CalendarUtils mSurfaceMatrixManager) {
        this.mSurfaceMatrixManager = mSurfaceMatrixManager;
    }

    public void setHdr(boolean isSupport) {
        // Maps true to 1.0 and false to 0.0, cached for restore after context loss.
        mIsSupportHdr = isSupport ? 1.0f : 0.0f;
        mMaterial.setFloat("isSupportHdr", mIsSupportHdr);
    }

    public void setParticleParam(float particleSize) {
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.setParticleParam(particleSize);
        }
    }

    public void setHdrValue(float hdrValue) {
        // Cached so `restoreMaterialAndMeshState` can push it again to a rebuilt material.
        mHdrValue = hdrValue;
        mMaterial.setFloat("uBrightness", hdrValue);
    }

    /**
     * 设置surface view的窗口大小，供外部直接调用
     *
     * @param width 宽度
     * @param height 高度
     */
    public void setSurfaceSize(int width, int height) {
        // No GL work happens here; the mesh and viewport follow on the next `onDrawFrameBegin`.
        mWidth = width;
        mHeight = height;
    }

    public void setParticleLevel(int level) {
        if (mGlobalParticleRenderNode != null) {
            // Only level 0 detaches the particle node and zeroes hasParticle. The other branch
            // attaches it again if it was detached.
            if (level == 0) {
                removeNode(mGlobalParticleRenderNode);
                mIsParticleNodeRemoved = true;
                mHasParticle = 0.0f;
                // The cached `mHasParticle` keeps this uniform correct across a material rebuild.
                mMaterial.setFloat("hasParticle", 0.0f);
            } else {
                if (mIsParticleNodeRemoved) {
                    addNode(mGlobalParticleRenderNode);
                    mIsParticleNodeRemoved = false;
                }
                mGlobalParticleRenderNode.setParticleLevel(level);
                mHasParticle = 1.0f;
                mMaterial.setFloat("hasParticle", 1.0f);
            }
        }
    }

    public void setParticleEmitterLooping(boolean loop) {
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.setEmitterLooping(loop);
        }
    }

    /**
     * 设置光点运动的速度
     */
    public void setParticleSpeed(float speed) {
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.setParticleSpeed(speed);
        }
    }

    /**
     * 设置光点生命周期
     */
    public void setParticleLifetime(float speed) {
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.setParticleLiftTime(speed);
        }
    }

    public void setNodeSize(int width, int height, int screenDegree, int colorTableWidth,
                            int colorTableHeight) {
        // The wave and particle nodes get the surface size, while the color table gets its own
        // separate size.
        mScreenDegree = screenDegree;
        if (mWaveRenderNode != null) {
            mWaveRenderNode.setNodeSize(width, height, screenDegree, width, height);
        }
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setNodeSize(colorTableWidth, colorTableHeight);
        }
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.setNodeSize(width, height, screenDegree);
        }
    }

    public void setTime(float time) {
        // The same time reaches all three children, including the wave node while it is detached.
        mTime = time;
        if (mWaveRenderNode != null) {
            mWaveRenderNode.setTime(time);
        }
        if (mColorTableRenderNode != null) {
            mColorTableRenderNode.setTime(mTime);
        }
        if (mGlobalParticleRenderNode != null) {
            mGlobalParticleRenderNode.setTime(mTime);
        }
    }

    public void setWaveParams(float waveSpeed, float waveViscous, float attenuation, float height, float rings,
                              float fadeSpeed, float baseRadius, float maxRadius, float startTime, float sideAttenuation
    ) {
        if (mWaveRenderNode != null) {
            mWaveRenderNode.setWaveParams(waveSpeed, waveViscous, attenuation, height, rings, fadeSpeed, baseRadius, maxRadius, startTime,
                    sideAttenuation);
        }
    }

    public void startWaveEffect() {
        // Only the first call after the wave is added records a start time; later calls are
        // ignored until removal.
        if (mWaveRenderNode != null && !mIsWaveAnimationRunning) {
            mWaveRenderNode.setSideStartTime(mTime);
            mIsWaveAnimationRunning = true;
        }
    }

    private void restoreMaterialAndMeshState() {
        if (mIsSupportHdr != null) {
            mMaterial.setFloat("isSupportHdr", mIsSupportHdr);
        }
        if (mHdrValue != null) {
            mMaterial.setFloat("uBrightness", mHdrValue);
        }
        if (mHasParticle != null) {
            mMaterial.setFloat("hasParticle", mHasParticle);
        }
        // Runs after `mMesh` is recreated, so the remembered edge-quad state is applied to the new
        // mesh.
        useEdgeQuadsIfNeed(mUseEdgeQuads, mMesh);
    }

    public void useEdgeQuads(boolean useEdgeQuads) {
        // Applied to this node's mesh and to each child's mesh, and remembered for later rebuilds.
        mUseEdgeQuads = useEdgeQuads;
        useEdgeQuadsIfNeed(useEdgeQuads, mMesh);
        if (mWaveRenderNode != null) {
            useEdgeQuadsIfNeed(useEdgeQuads, mWaveRenderNode.getMesh());
        }
        if (mColorTableRenderNode != null){
            useEdgeQuadsIfNeed(useEdgeQuads, mColorTableRenderNode.getMesh());
        }
        if (mGlobalParticleRenderNode != null){
            useEdgeQuadsIfNeed(useEdgeQuads, mGlobalParticleRenderNode.getMesh());
        }
    }
}
