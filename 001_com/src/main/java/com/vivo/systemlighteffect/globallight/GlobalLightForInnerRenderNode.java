/*
 * Composites a global light effect from child render nodes: a bottom white wave, an optional wave
 * layer, a color table and a particle layer each render into their own frame buffer. This node
 * then samples those textures in one blended draw of its own material and mesh. init builds the
 * children once, and onDrawFrameBegin rebuilds the material and mesh after EGL context loss and
 * replays cached uniforms. onDrawFrameEnd, which relies on the matrix stored by onDrawFrameBegin,
 * binds the child textures and draws. Setters pass time, size, wave and particle values on to the
 * children, and the wave layer contributes only between addWaveRenderNode and
 * removeWaveRenderNode.
 */
package com.vivo.systemlighteffect.globallight;

import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.ShaderSource;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.GlUtils;

public class GlobalLightForInnerRenderNode extends DrawableLoader {
    private static final String TAG = "GlobalLightForInnerRenderNode";
    private ColorTableRenderNode mColorTableRenderNode;
    private CompositeSineMaximum mCompositeSineMaximum;
    private GlobalParticleForInnerRenderNode mGlobalParticleRenderNode;
    private CalendarUtils mMatrixManager;
    private int mScreenHeight;
    private int mScreenWidth;
    private float mTime;
    private WaveRenderNode mWaveRenderNode;
    private BottomWaveRenderNode mWhiteWaveRenderNode;
    private boolean mHasWaveLayer = false; // 是否有波浪层
    private boolean mIsWaveAnimationRunning = false; // 波浪动画是否正在运行
    /**
     * Tracks whether the particle node is in the node list, so setParticleLevel never adds it
     * twice; it starts true because init adds the node.
     */
    private boolean mIsParticleNodeAttached = true;
    /**
     * Boxed so that null means never set; restoreMaterialAndMeshState replays only the values that
     * are non-null.
     */
    private Float mIsSupportHdr;
    private Float mHdrValue;
    private Float mHasParticle;
    /**
     * Cached so a mesh rebuilt after context loss can get the same edge-quad state back.
     */
    private boolean mUseEdgeQuads = false;
    private int mScreenDegree = 0;
    // 当前的色板id，用于判断是否需要更新色板
    private int mCurrentColorPlateId = 101;
    // 白光浓度曲线插值器
    private PathInterpolator mWhiteLightUpInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Kept untyped and handed to every child node's constructor.
     */
    private Object mContext;

    public GlobalLightForInnerRenderNode(Object obj, NodeConfig nodeConfig) {
        // Must be assigned before init, because init passes it to the child constructors.
        this.mContext = obj;
        init(nodeConfig);
    }

    /**
     * Changes edge-quad mode only when the mesh's current state differs from the request; a null
     * mesh is ignored. Enabling always uses the same four fixed values.
     */
    private static void useEdgeQuadsIfNeed(boolean z, DisplayUtils displayUtils) {
        if (displayUtils == null || displayUtils.isEdgeQuads() == z) {
            return;
        }
        if (z) {
            displayUtils.enableEdgeQuads(0.3f, 0.0f, 0.3f, 0.4f);
        } else {
            displayUtils.disableEdgeQuads();
        }
    }

    /**
     * The wave node is created in init but not attached there. Attaching it records the current
     * mTime as its animation start, so the wave starts from the frame time last set by setTime.
     */
    public void addWaveRenderNode() {
        EditControl.log(TAG, "addWaveRenderNode");
        WaveRenderNode waveRenderNode = this.mWaveRenderNode;
        if (waveRenderNode != null) {
            addNode(waveRenderNode);
            this.mWaveRenderNode.setAnimationStartTime(this.mTime);
            this.mHasWaveLayer = true;
        }
    }

    public CompositeSineMaximum.MaximumInfo getWaveMaximum(float f, float f2, int i, int i2, float f3) {
        // The last two arguments are passed to findMaximum in swapped order (i, f3, i2), not in
        // this method's order.
        return this.mCompositeSineMaximum.findMaximum(f, f2, i, f3, i2);
    }

    public boolean hasWaveLayer() {
        return this.mHasWaveLayer;
    }

    @Override // com.vivo.fastrenderengine.glrender.DrawableLoader
    public void init(NodeConfig nodeConfig) {
        super.init(nodeConfig);
        // Built here but left unattached; only addWaveRenderNode puts it in the node list.
        this.mWaveRenderNode = new WaveRenderNode(this.mContext, (int) this.mWidth, (int) this.mHeight);
        this.mWhiteWaveRenderNode = new BottomWaveRenderNode(this.mContext, (int) this.mWidth, (int) this.mHeight);
        addNode(this.mWhiteWaveRenderNode);
        // Starts on plate 101, which matches the initial mCurrentColorPlateId, so a later
        // setColorPlateId(101) does nothing.
        this.mColorTableRenderNode = new ColorTableRenderNode(this.mContext, (int) this.mWidth, (int) this.mHeight, 101);
        addNode(this.mColorTableRenderNode);
        this.mGlobalParticleRenderNode = new GlobalParticleForInnerRenderNode(this.mContext, (int) this.mWidth, (int) this.mHeight);
        addNode(this.mGlobalParticleRenderNode);
        this.mCompositeSineMaximum = new CompositeSineMaximum();
    }

    @Override // com.vivo.fastrenderengine.glrender.DrawableLoader
    public void onDrawFrameBegin(CalendarUtils calendarUtils) {
        // After the EGL context is lost, the old GL material and mesh are invalid. They are
        // rebuilt from the node config's shaders and flags, then the cached uniforms and edge-quad
        // state are replayed.
        if (this.mIsLostEGLContext) {
            this.mMaterial = new Material(new ShaderSource(this.mNodeConfig.vertexShader, this.mNodeConfig.fragmentShader));
            this.mMaterial.setFlags(this.mNodeConfig.flags);
            this.mMesh = new DisplayUtils(this.mWidth, this.mHeight);
            restoreMaterialAndMeshState();
            this.mIsLostEGLContext = false;
        }
        this.mMatrixManager = calendarUtils;
        // setNodeSize can change mWidth or mHeight, so the mesh is released and rebuilt whenever
        // its size no longer matches.
        if (this.mMesh.getWidth() != this.mWidth || this.mMesh.getHeight() != this.mHeight) {
            this.mMesh.release();
            this.mMesh = new DisplayUtils(this.mWidth, this.mHeight);
        }
        GlUtils.viewport(0, 0, (int) this.mWidth, (int) this.mHeight);
    }

    @Override // com.vivo.fastrenderengine.glrender.DrawableLoader
    public void onDrawFrameEnd() {
        // Blending is switched on with this node's source and destination factors only around its
        // own draw and is switched off afterwards.
        GlUtils.enable(3042);
        GlUtils.blendFunc(this.mSFactor, this.mDFactor);
        // The wave texture is bound only while the wave layer is attached.
        if (this.mHasWaveLayer) {
            this.mMaterial.setTexture("waveTexture", this.mWaveRenderNode.getFrameBuffer().getTextureId());
        }
        this.mMaterial.setTexture("whiteWaveTexture", this.mWhiteWaveRenderNode.getFrameBuffer().getTextureId());
        this.mMaterial.setTexture("colorTable", this.mColorTableRenderNode.getFrameBuffer().getTextureId());
        this.mMaterial.setTexture("particleTexture", this.mGlobalParticleRenderNode.getFrameBuffer().getTextureId());
        // Uses the matrix stored in onDrawFrameBegin, so that call has to come first in each
        // frame.
        this.mMaterial.setMatrix(this.mMatrixManager.getMatrix());
        this.mMaterial.apply();
        this.mMesh.draw();
        GlUtils.disable(3042);
    }

    public void removeWaveRenderNode() {
        EditControl.log(TAG, "removeWaveRenderNode");
        WaveRenderNode waveRenderNode = this.mWaveRenderNode;
        if (waveRenderNode != null) {
            removeNode(waveRenderNode);
            // Clearing the running flag lets the next startWaveEffect record a fresh side start
            // time.
            this.mIsWaveAnimationRunning = false;
            this.mHasWaveLayer = false;
        }
    }

    public void resetParticle() {
        GlobalParticleForInnerRenderNode globalParticleForInnerRenderNode = this.mGlobalParticleRenderNode;
        if (globalParticleForInnerRenderNode != null) {
            globalParticleForInnerRenderNode.resetParticle();
        }
    }

    public void setAmplitude(float f) {
        if (this.mWhiteWaveRenderNode != null) {
            // The input is eased by a symmetric cubic curve. For f = 0.5 the eased value is 0.5,
            // so the single-wave amplitude becomes 0.5 × 0.01 + 0.08 = 0.085. Inputs from 0 to 1
            // keep it between 0.08 and 0.09.
            this.mWhiteWaveRenderNode.setAmplitude(this.mWhiteLightUpInterpolator.getInterpolation(f));
            this.mWhiteWaveRenderNode.setSingleWaveAmplitude((this.mWhiteLightUpInterpolator.getInterpolation(f) * 0.01f) + 0.08f, 0.0092f);
        }
    }

    public void setColorPlateId(int i, boolean useAnimation) {
        // Skips the call when the id has not changed, so repeated calls do not restart a plate
        // transition.
        if (this.mColorTableRenderNode != null && i != this.mCurrentColorPlateId) {
            this.mColorTableRenderNode.setColorPlateId(i, useAnimation);
            this.mCurrentColorPlateId = i;
        }
    }

    public void setHdr(boolean z) {
        // Cached as well as pushed to the material so it survives a rebuild after context loss;
        // mMaterial must already exist.
        this.mIsSupportHdr = z ? 1.0f : 0.0f;
        this.mMaterial.setFloat("isSupportHdr", this.mIsSupportHdr);
    }

    public void setHdrValue(float f) {
        this.mHdrValue = f;
        this.mMaterial.setFloat("uBrightness", f);
    }

    /**
     * Arguments are node width, node height, rotation degree, screen width and screen height.
     */
    public void setNodeSize(int i, int i2, int i3, int i4, int i5) {
        this.mWidth = i;
        this.mHeight = i2;
        this.mScreenWidth = i4;
        this.mScreenHeight = i5;
        this.mScreenDegree = i3;
        if (!(this.mWaveRenderNode == null || this.mWhiteWaveRenderNode == null)) {
            // 波浪层以较短的边不超过720进行缩放
            float min = Math.min((float) i, (float) i2);
            int i6 = i2;
            int i7 = i;
            // Example: with a 1080×2400 node the shorter side is 1080 and the factor is 720/1080.
            // That gives wave nodes of 720×1600, while the particle node keeps 1080×2400.
            if (min > 720.0f) {
                float f = 720.0f / min;
                i7 = (int) (((float) i) * f);
                i6 = (int) (((float) i2) * f);
            }
            this.mWaveRenderNode.setNodeSize(i7, i6, 0, i4, i5);
            this.mWhiteWaveRenderNode.setNodeSize(i7, i6, 0, i4, i5);
        }
        if (this.mColorTableRenderNode != null) {
            Math.min(this.mScreenWidth, this.mScreenHeight);
            // The color table is sized from the screen dimensions, not the node size, and its
            // position in the material is a fixed vec4.
            this.mColorTableRenderNode.setNodeSize(this.mScreenWidth, this.mScreenHeight);
            this.mMaterial.setVec4("colorTablePosition", 0.0f, 0.6f, 1.0f, 0.4f);
        }
        GlobalParticleForInnerRenderNode globalParticleForInnerRenderNode = this.mGlobalParticleRenderNode;
        if (globalParticleForInnerRenderNode != null) {
            // Gets the unscaled node size and a rotation of 0, like the wave nodes.
            globalParticleForInnerRenderNode.setNodeSize(i, i2, 0);
        }
    }

    public void setParticleEmitterLooping(boolean z) {
        GlobalParticleForInnerRenderNode globalParticleForInnerRenderNode = this.mGlobalParticleRenderNode;
        if (globalParticleForInnerRenderNode != null) {
            globalParticleForInnerRenderNode.setEmitterLooping(z);
        }
    }

    public void setParticleLevel(int i) {
        GlobalParticleForInnerRenderNode globalParticleForInnerRenderNode = this.mGlobalParticleRenderNode;
        if (globalParticleForInnerRenderNode != null) {
            // Level 0 detaches the particle node and sets the shader flag to zero. A later
            // non-zero level attaches the node again and sets the level and the flag.
            if (i == 0) {
                removeNode(globalParticleForInnerRenderNode);
                this.mIsParticleNodeAttached = false;
                this.mHasParticle = 0.0f;
                this.mMaterial.setFloat("hasParticle", 0.0f);
            } else {
                // The node may have been detached by an earlier level 0 call, so it is added back
                // before the level is applied.
                if (!this.mIsParticleNodeAttached) {
                    addNode(globalParticleForInnerRenderNode);
                    this.mIsParticleNodeAttached = true;
                }
                globalParticleForInnerRenderNode.setParticleLevel(i);
                this.mHasParticle = 1.0f;
                this.mMaterial.setFloat("hasParticle", 1.0f);
            }
        }
    }

    public void setParticleLifetime(float f) {
        GlobalParticleForInnerRenderNode globalParticleForInnerRenderNode = this.mGlobalParticleRenderNode;
        if (globalParticleForInnerRenderNode != null) {
            globalParticleForInnerRenderNode.setParticleLiftTime(f);
        }
    }

    public void setParticleParam(float f) {
    }

    public void setParticleSpeed(float f) {
        GlobalParticleForInnerRenderNode globalParticleForInnerRenderNode = this.mGlobalParticleRenderNode;
        if (globalParticleForInnerRenderNode != null) {
            globalParticleForInnerRenderNode.setParticleSpeed(f);
        }
    }

    public void setRaiseHeight(float f) {
        // Only the particle node uses the argument, halved, so f = 0.4 gives 0.2. The wave and
        // white-wave nodes always get the fixed offsets 0 and -0.12.
        if (this.mWaveRenderNode != null) {
            this.mWaveRenderNode.setRaiseHeight(-0.0f);
        }
        if (this.mWhiteWaveRenderNode != null) {
            this.mWhiteWaveRenderNode.setRaiseHeight(-0.12f);
        }
        if (this.mGlobalParticleRenderNode != null) {
            this.mGlobalParticleRenderNode.setRaiseHeight(f / 2.0f);
        }
    }

    public void setSingleWaveAmplitude(float f, float f2) {
        if (this.mWaveRenderNode != null) {
            // The first amplitude is scaled by 1.2 before it is passed on, so 0.1 becomes 0.12.
            // The second value is passed unchanged.
            this.mWaveRenderNode.setSingleWaveAmplitude(f * 1.2f, f2);
        }
    }

    public void setTime(float f) {
        // The stored time also supplies the start times recorded by addWaveRenderNode and
        // startWaveEffect.
        this.mTime = f;
        if (this.mWaveRenderNode != null) {
            this.mWaveRenderNode.setTime(f);
        }
        if (this.mWhiteWaveRenderNode != null) {
            this.mWhiteWaveRenderNode.setTime(this.mTime);
        }
        if (this.mColorTableRenderNode != null) {
            this.mColorTableRenderNode.setTime(this.mTime);
        }
        if (this.mGlobalParticleRenderNode != null) {
            this.mGlobalParticleRenderNode.setTime(this.mTime);
        }
    }

    public void setWaveParams(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10) {
        if (this.mWaveRenderNode != null) {
            this.mWaveRenderNode.setWaveParams(f, f2, f3, f4, f5, f6, f7, f8, f9, f10);
        }
    }

    public void setWhiteWaveParams(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10) {
        if (this.mWhiteWaveRenderNode != null) {
            // The fourth parameter is mirrored as π minus its value before it reaches the white
            // wave, so 0 becomes π and π/2 stays π/2. All other parameters pass through unchanged.
            this.mWhiteWaveRenderNode.setWaveParams(f, f2, f3, (float) (3.141592653589793d - ((double) f4)), f5, f6, f7, f8, f9, f10);
        }
    }

    public void startWaveEffect() {
        // Repeated calls keep the first side start time until removeWaveRenderNode clears the
        // running flag.
        if (this.mWaveRenderNode != null && !this.mIsWaveAnimationRunning) {
            this.mWaveRenderNode.setSideStartTime(this.mTime);
            this.mIsWaveAnimationRunning = true;
        }
    }

    /**
     * Called only from the context-loss path in onDrawFrameBegin, after the new material and mesh
     * exist.
     */
    private void restoreMaterialAndMeshState() {
        if (this.mIsSupportHdr != null) {
            this.mMaterial.setFloat("isSupportHdr", this.mIsSupportHdr);
        }
        if (this.mHdrValue != null) {
            this.mMaterial.setFloat("uBrightness", this.mHdrValue);
        }
        if (this.mHasParticle != null) {
            this.mMaterial.setFloat("hasParticle", this.mHasParticle);
        }
        useEdgeQuadsIfNeed(this.mUseEdgeQuads, this.mMesh);
    }

    public void useEdgeQuads(boolean z) {
        // The flag is applied to this node's mesh and to each child's mesh. It is also cached so
        // that restoreMaterialAndMeshState can apply it to a rebuilt mesh.
        this.mUseEdgeQuads = z;
        useEdgeQuadsIfNeed(z, this.mMesh);
        if (this.mWaveRenderNode != null) {
            useEdgeQuadsIfNeed(z, this.mWaveRenderNode.getMesh());
        }
        if (this.mWhiteWaveRenderNode != null) {
            useEdgeQuadsIfNeed(z, this.mWhiteWaveRenderNode.getMesh());
        }
        if (this.mColorTableRenderNode != null) {
            useEdgeQuadsIfNeed(z, this.mColorTableRenderNode.getMesh());
        }
        if (this.mGlobalParticleRenderNode != null) {
            useEdgeQuadsIfNeed(z, this.mGlobalParticleRenderNode.getMesh());
        }
    }
}
