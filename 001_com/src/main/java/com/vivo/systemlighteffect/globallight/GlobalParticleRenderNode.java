/*
 * Renders a full-screen effect pass plus four particle emitters that spray soft round dots inward
 * from the left, right, top and bottom edges of the node, drawing everything into an offscreen
 * framebuffer. The constructor builds the effect pass from a raw-resource fragment shader and
 * creates the emitters. setNodeSize, setRaiseHeight and the speed, level, lifetime and time
 * setters then reposition or retune all four emitters together, using the shared mScaleFactor and
 * mScreenDegree. Each frame, onDrawFrameBegin redirects drawing into the offscreen buffer and
 * onDrawFrameEnd restores whatever framebuffer was bound before, so the two calls must be paired.
 */
package com.vivo.systemlighteffect.globallight;

import android.opengl.GLES30;

import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.ParticleEmitter;
import com.vivo.fastrenderengine.glrender.ShaderProgram;
import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.GLUtils;
import com.vivo.systemlighteffect.R;

public class GlobalParticleRenderNode extends DrawableLoader {
    private static final String TAG = "GlobalParticleRenderNode";
    /**
     * Offscreen render target for the node. It is null until the first onDrawFrameBegin, and null
     * again after releaseGPU or a lost EGL context.
     */
    private EditControlHost mFrameBuffer = null;
    /**
     * Framebuffer that was bound when onDrawFrameBegin ran, kept so onDrawFrameEnd can rebind it.
     */
    private int mOldFboId = 0;
    /**
     * Ratio of the node's longer side to DESIGN_SIZE. Emitter sizes, offsets and speeds are
     * multiplied by it. It stays 1 until setNodeSize runs, so the emitters built in the
     * constructor use unscaled values.
     */
    private float mScaleFactor = 1;
    /**
     * Particle count for the left and right emitters. The top and bottom emitters get half of it.
     */
    private int mCountPerSec = 100;
    /**
     * Reference length for the longer screen side. A 1080x2400 node gives a scale of 1.0, and a
     * 1440x3200 node gives 3200/2400 ≈ 1.333.
     */
    private static final float DESIGN_SIZE = 2400.0f;
    private ParticleEmitter mLeftEmitter = null;
    private ParticleEmitter mRightEmitter = null;
    private ParticleEmitter mTopEmitter = null;
    private ParticleEmitter mBottomEmitter = null;
    /**
     * Rotation last passed to setNodeSize. Only setRaiseHeight reads it, to decide which emitter
     * to shift.
     */
    private int mScreenDegree = 0;

    public GlobalParticleRenderNode(Object context, int width, int height){
        // Set before init and initEmitter run, so any later read of the raise offset starts from
        // zero.
        mRaiseHeight = 0;
        String fragmentShader = DateFormatter.readRawResource(new PathWrap(context, R.raw.global_light_wave_effect_gl));
        // The vertex shader flips the texture's y coordinate (1.0 - aTexCoord.y). The time,
        // iResolution and screenDegree uniforms start at 0, the node size and 0.
        NodeConfig nodeConfig = new NodeConfig(1, "wave", width, height,
                "#version 320 es\n" +
                        "layout (location = 0) in vec4 aPosition;\n" +
                        "layout (location = 1) in vec2 aTexCoord;\n" +
                        "uniform mat4 MVP;\n" +
                        "out vec2 vTexCoord;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = MVP * aPosition;\n" +
                        "   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n" +
                        "}\n", fragmentShader,
                new NodeConfig.UniformParam[] { new NodeConfig.UniformParam("time", "float", 0.0f),
                        new NodeConfig.UniformParam("iResolution", "vec2",
                                new float[] { width, height }),
                        new NodeConfig.UniformParam("screenDegree", "float", 0.0f)});
        // initEmitter reads mWidth and mHeight to size and place the emitters, so it is called
        // after init has received the config that carries width and height.
        init(nodeConfig);
        initEmitter();

        mLeftEmitter.setOpacity(1f);
        mRightEmitter.setOpacity(1f);
        mTopEmitter.setOpacity(1f);
        mBottomEmitter.setOpacity(1f);

        // Runs after initEmitter, so this lifetime of 3 replaces the 1.35 that initEmitter set on
        // each emitter.
        mLeftEmitter.setParticleLifetime(3);
        mRightEmitter.setParticleLifetime(3);
        mTopEmitter.setParticleLifetime(3);
        mBottomEmitter.setParticleLifetime(3);
    }

    /**
     * Builds the four edge emitters, which differ only in count, emit area, direction and
     * position. Each particle fragment shader computes alpha = max(0.5 - d, 0) * 2, where d is the
     * texel's distance from the quad centre. That gives 1 at the centre and 0.5 at d = 0.25, and
     * clears the quad's corners, so each particle renders as a round soft dot scaled by vertex
     * alpha and the fade uniform.
     */
    private void initEmitter(){
        (mLeftEmitter = new ParticleEmitter(
                "#version 320 es\n" +
                        "layout (location = 0) in vec4 aPosition;\n" +
                        "layout (location = 1) in vec2 aTexCoord;\n" +
                        "layout (location = 2) in vec4 aColor;\n" +
                        "uniform mat4 MVP;\n" +
                        "out vec2 vTexCoord;\n" +
                        "out vec4 vColor;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = MVP * aPosition;\n" +
                        "   vTexCoord = aTexCoord;\n" +
                        "   vColor = aColor;\n" +
                        "}\n",
                "#version 320 es\n" +
                        "precision mediump float;\n" +
                        "in vec2 vTexCoord;\n" +
                        "in vec4 vColor;\n" +
                        "out vec4 fragColor;\n" +
                        "uniform float fade;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  float length = distance(vTexCoord, vec2(0.5));\n" +
                        "  float alpha = max(0.5 - length, 0.) * 2.;\n" +
                        "  fragColor = vec4(vColor.rgb, vColor.a * alpha * fade);\n" +
                        "  //fragColor.rgb = fragColor.rgb * fragColor.a;\n" +
                        "}\n"))
                .setBlendEnabled(false);

        mLeftEmitter.setParticleSize(0.8f);
        mLeftEmitter.setLooping(false);
        mLeftEmitter.setParticleCount(mCountPerSec);
        mLeftEmitter.setMaxParticles(1000);

        mLeftEmitter.setShape(ParticleEmitter.SHAPE_RECT);

        // A strip 10 * scale wide and the full node height, so particles spawn along the whole
        // left edge.
        mLeftEmitter.setEmitArea(10 * mScaleFactor, mHeight);

        mLeftEmitter.setDirection(1, -1, 0, 2);

        // Emitter positions are symmetric about (0, 0): ±mWidth/2 horizontally and ±mHeight/2
        // vertically, pushed 10 * scale further out. With width 1080 and scale 1, the left emitter
        // sits at x = -550.
        mLeftEmitter.setPosition(-mWidth/2 - 10 * mScaleFactor, 0);
        mLeftEmitter.setRandomRotation(true);
        mLeftEmitter.setParticleLifetime(1.35f);
        mLeftEmitter.setBlendMode(ParticleEmitter.BLEND_ADDITIVE);
        // The speed is fixed to the scale at construction time. setNodeSize does not rescale it,
        // so setParticleSpeed must be called again after a resize.
        mLeftEmitter.setParticleSpeed(125 * mScaleFactor);

        mLeftEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);
        mLeftEmitter.setAlphaRange(1f, 0.5f);
        mLeftEmitter.setSpinRange(0.5f, 0.5f);

        mLeftEmitter.setStartColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mLeftEmitter.setMidColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mLeftEmitter.setEndColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        mLeftEmitter.setRotationZ(0);
        addNode(mLeftEmitter);

        (mRightEmitter = new ParticleEmitter(
                "#version 320 es\n" +
                        "layout (location = 0) in vec4 aPosition;\n" +
                        "layout (location = 1) in vec2 aTexCoord;\n" +
                        "layout (location = 2) in vec4 aColor;\n" +
                        "uniform mat4 MVP;\n" +
                        "out vec2 vTexCoord;\n" +
                        "out vec4 vColor;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = MVP * aPosition;\n" +
                        "   vTexCoord = aTexCoord;\n" +
                        "   vColor = aColor;\n" +
                        "}\n",
                "#version 320 es\n" +
                        "precision mediump float;\n" +
                        "in vec2 vTexCoord;\n" +
                        "in vec4 vColor;\n" +
                        "out vec4 fragColor;\n" +
                        "uniform float fade;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  float length = distance(vTexCoord, vec2(0.5));\n" +
                        "  float alpha = max(0.5 - length, 0.) * 2.;\n" +
                        "  fragColor = vec4(vColor.rgb, vColor.a * alpha * fade);\n" +
                        "  //fragColor.rgb = fragColor.rgb * fragColor.a;\n" +
                        "}\n"))
                .setBlendEnabled(false);

        mRightEmitter.setParticleSize(0.8f);
        mRightEmitter.setLooping(false);
        mRightEmitter.setParticleCount(mCountPerSec);
        mRightEmitter.setMaxParticles(1000);

        mRightEmitter.setShape(ParticleEmitter.SHAPE_RECT);

        mRightEmitter.setEmitArea(10 * mScaleFactor, mHeight);

        mRightEmitter.setDirection(-1, -1, 0, 2);

        // Mirror image of the left emitter, 10 * scale beyond the right edge.
        mRightEmitter.setPosition(mWidth/2 + 10 * mScaleFactor, 0);
        mRightEmitter.setRandomRotation(true);
        mRightEmitter.setParticleLifetime(1.35f);
        mRightEmitter.setBlendMode(ParticleEmitter.BLEND_ADDITIVE);
        mRightEmitter.setParticleSpeed(125 * mScaleFactor);

        mRightEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);
        mRightEmitter.setAlphaRange(1f, 0.5f);
        mRightEmitter.setSpinRange(0.5f, 0.5f);

        mRightEmitter.setStartColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mRightEmitter.setMidColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mRightEmitter.setEndColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        mRightEmitter.setRotationZ(0);
        addNode(mRightEmitter);

        (mTopEmitter = new ParticleEmitter(
                "#version 320 es\n" +
                        "layout (location = 0) in vec4 aPosition;\n" +
                        "layout (location = 1) in vec2 aTexCoord;\n" +
                        "layout (location = 2) in vec4 aColor;\n" +
                        "uniform mat4 MVP;\n" +
                        "out vec2 vTexCoord;\n" +
                        "out vec4 vColor;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = MVP * aPosition;\n" +
                        "   vTexCoord = aTexCoord;\n" +
                        "   vColor = aColor;\n" +
                        "}\n",
                "#version 320 es\n" +
                        "precision mediump float;\n" +
                        "in vec2 vTexCoord;\n" +
                        "in vec4 vColor;\n" +
                        "out vec4 fragColor;\n" +
                        "uniform float fade;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  float length = distance(vTexCoord, vec2(0.5));\n" +
                        "  float alpha = max(0.5 - length, 0.) * 2.;\n" +
                        "  fragColor = vec4(vColor.rgb, vColor.a * alpha * fade);\n" +
                        "  //fragColor.rgb = fragColor.rgb * fragColor.a;\n" +
                        "}\n"))
                .setBlendEnabled(false);

        mTopEmitter.setParticleSize(0.8f);
        mTopEmitter.setLooping(false);
        // Integer division halves the rate for the horizontal edges: 100 becomes 50.
        mTopEmitter.setParticleCount(mCountPerSec/2);
        mTopEmitter.setMaxParticles(1000);

        mTopEmitter.setShape(ParticleEmitter.SHAPE_RECT);

        // A strip the full node width and 20 * scale tall, centred 10 * scale above the top edge.
        mTopEmitter.setEmitArea(mWidth, 20 * mScaleFactor);

        mTopEmitter.setDirection(-1, -1, 2, 0);

        // This is the position that setRaiseHeight later lowers when the screen rotation is 0 or
        // 180.
        mTopEmitter.setPosition(0, mHeight/2 + 10 * mScaleFactor);
        mTopEmitter.setRandomRotation(true);
        mTopEmitter.setParticleLifetime(1.35f);
        mTopEmitter.setBlendMode(ParticleEmitter.BLEND_ADDITIVE);
        mTopEmitter.setParticleSpeed(125 * mScaleFactor);

        mTopEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);
        mTopEmitter.setAlphaRange(1f, 0.5f);
        mTopEmitter.setSpinRange(0.5f, 0.5f);

        mTopEmitter.setStartColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mTopEmitter.setMidColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mTopEmitter.setEndColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        mTopEmitter.setRotationZ(0);
        addNode(mTopEmitter);

        (mBottomEmitter = new ParticleEmitter(
                "#version 320 es\n" +
                        "layout (location = 0) in vec4 aPosition;\n" +
                        "layout (location = 1) in vec2 aTexCoord;\n" +
                        "layout (location = 2) in vec4 aColor;\n" +
                        "uniform mat4 MVP;\n" +
                        "out vec2 vTexCoord;\n" +
                        "out vec4 vColor;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = MVP * aPosition;\n" +
                        "   vTexCoord = aTexCoord;\n" +
                        "   vColor = aColor;\n" +
                        "}\n",
                "#version 320 es\n" +
                        "precision mediump float;\n" +
                        "in vec2 vTexCoord;\n" +
                        "in vec4 vColor;\n" +
                        "out vec4 fragColor;\n" +
                        "uniform float fade;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  float length = distance(vTexCoord, vec2(0.5));\n" +
                        "  float alpha = max(0.5 - length, 0.) * 2.;\n" +
                        "  fragColor = vec4(vColor.rgb, vColor.a * alpha * fade);\n" +
                        "  //fragColor.rgb = fragColor.rgb * fragColor.a;\n" +
                        "}\n"))
                .setBlendEnabled(false);

        mBottomEmitter.setParticleSize(0.8f);
        mBottomEmitter.setLooping(false);
        mBottomEmitter.setParticleCount(mCountPerSec/2);
        mBottomEmitter.setMaxParticles(1000);

        mBottomEmitter.setShape(ParticleEmitter.SHAPE_RECT);

        // Same strip shape as the top emitter, centred 10 * scale below the bottom edge.
        // setRaiseHeight never shifts this emitter.
        mBottomEmitter.setEmitArea(mWidth, 20 * mScaleFactor);

        mBottomEmitter.setDirection(-1, 1, 2, 0);

        mBottomEmitter.setPosition(0, -mHeight/2 - 10 * mScaleFactor);
        mBottomEmitter.setRandomRotation(true);
        mBottomEmitter.setParticleLifetime(1.35f);
        mBottomEmitter.setBlendMode(ParticleEmitter.BLEND_ADDITIVE);
        mBottomEmitter.setParticleSpeed(125 * mScaleFactor);

        mBottomEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);
        mBottomEmitter.setAlphaRange(1f, 0.5f);
        mBottomEmitter.setSpinRange(0.5f, 0.5f);

        mBottomEmitter.setStartColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mBottomEmitter.setMidColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mBottomEmitter.setEndColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        mBottomEmitter.setRotationZ(0);
        addNode(mBottomEmitter);

    }

    /**
     * get the buffer controller
     */
    public EditControlHost getFrameBuffer() {
        // May be null if no frame has begun yet, or after releaseGPU.
        return mFrameBuffer;
    }

    @Override
    public void onDrawFrameBegin(CalendarUtils frameTime) {
        // After a context loss, the material and mesh are rebuilt from the stored node config. The
        // frame buffer reference is dropped without calling release, so the null branch below
        // allocates a fresh one.
        if(mIsLostEGLContext){
            mMaterial = new Material(
                    new ShaderProgram(mNodeConfig.vertexShader, mNodeConfig.fragmentShader));
            mMaterial.setParams(mNodeConfig.textureSlot);
            mMesh = new DisplayUtils(mWidth, mHeight);
            mFrameBuffer = null;

            mIsLostEGLContext = false;
        }

        // Rebuilds the mesh when setNodeSize has changed the node size since the mesh was created.
        if(mMesh.getWidth() != mWidth || mMesh.getHeight() != mHeight){
            mMesh.release();
            mMesh = new DisplayUtils(mWidth, mHeight);
        }

        // Captured before the offscreen buffer is bound. onDrawFrameEnd rebinds this id, so nested
        // or outer render targets are preserved.
        mOldFboId = GLUtils.getCurrentFbo();
        if (mFrameBuffer == null) {
            mFrameBuffer = new EditControlHost((int) mWidth, (int) mHeight);
        } else if (mFrameBuffer.getWidth() != (int) mWidth || mFrameBuffer.getHeight() != (int) mHeight) {
            mFrameBuffer.release();
            mFrameBuffer = new EditControlHost((int) mWidth, (int) mHeight);
        }

        GLUtils.bindFramebuffer(GLES30.GL_FRAMEBUFFER, mFrameBuffer.getFboId());
        GLUtils.setViewport(0, 0, (int) mWidth, (int) mHeight);

        // Clears to fully transparent black, so pixels nothing draws on stay transparent.
        GLUtils.setClearColor(0, 0, 0, 0);
        GLUtils.clear(GLES30.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onDrawFrameEnd() {
        // Restores the framebuffer saved in onDrawFrameBegin. Calling this without a matching
        // begin rebinds a stale id.
        GLUtils.bindFramebuffer(GLES30.GL_FRAMEBUFFER, mOldFboId);
    }

    @Override
    public void releaseGPU() {
        // Releases the base node's GPU objects first, then the offscreen buffer. The buffer is
        // nulled so the next onDrawFrameBegin recreates it.
        super.releaseGPU();
        if (mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }

        if (mLeftEmitter != null) {
            // Each emitter's live particles are reset before its GPU resources are released, and
            // every emitter is null-checked.
            mLeftEmitter.reset();
            mLeftEmitter.releaseGPU();
        }

        if (mRightEmitter != null) {
            mRightEmitter.reset();
            mRightEmitter.releaseGPU();
        }

        if (mTopEmitter != null) {
            mTopEmitter.reset();
            mTopEmitter.releaseGPU();
        }

        if (mBottomEmitter != null) {
            mBottomEmitter.reset();
            mBottomEmitter.releaseGPU();
        }
    }

    /**
     * Clears the live particles of every emitter without touching GPU resources or settings.
     */
    public void resetParticle(){
        if (mLeftEmitter != null) {
            mLeftEmitter.reset();
        }

        if (mRightEmitter != null) {
            mRightEmitter.reset();
        }

        if (mTopEmitter != null) {
            mTopEmitter.reset();
        }

        if (mBottomEmitter != null) {
            mBottomEmitter.reset();
        }
    }

    /**
     * Unlike resetParticle, this calls all four emitters without null checks.
     */
    public void setEmitterLooping(boolean isLooping){
        mLeftEmitter.setLooping(isLooping);
        mRightEmitter.setLooping(isLooping);
        mTopEmitter.setLooping(isLooping);
        mBottomEmitter.setLooping(isLooping);
    }

    /**
     * Stores the new size and rotation, recomputes mScaleFactor, and re-places all four emitters
     * without the raise offset. A raised layout therefore needs setRaiseHeight again after this
     * call. Particle speed is not rescaled here.
     */
    public void setNodeSize(int width, int height, int screenDegree){
        mWidth = width;
        mHeight = height;

        // For example, 720x1600 gives 1600 / 2400 ≈ 0.667, so each edge strip is 6.67 units thick
        // instead of 10.
        mScaleFactor = Math.max(mWidth, mHeight)/DESIGN_SIZE;
        mScreenDegree = screenDegree;
        if(mLeftEmitter != null && mRightEmitter != null && mTopEmitter != null && mBottomEmitter != null) {
            mLeftEmitter.setEmitArea(10 * mScaleFactor, mHeight);
            mLeftEmitter.setPosition(-mWidth / 2 - 10 * mScaleFactor, 0);
            mLeftEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);

            mRightEmitter.setEmitArea(10 * mScaleFactor, mHeight);
            mRightEmitter.setPosition(mWidth / 2 + 10 * mScaleFactor, 0);
            mRightEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);

            mTopEmitter.setEmitArea(mWidth, 20 * mScaleFactor);
            mTopEmitter.setPosition(0, mHeight / 2 + 10 * mScaleFactor);
            mTopEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);

            mBottomEmitter.setEmitArea(mWidth, 20 * mScaleFactor);
            mBottomEmitter.setPosition(0, -mHeight / 2 - 10 * mScaleFactor);
            mBottomEmitter.setSizeRange(4f * mScaleFactor, 3 * mScaleFactor);
        }
    }

    /**
     * Multiplies by the current mScaleFactor, so calling it after setNodeSize keeps the speed
     * matched to the screen size. For example, 125 on a 3200-tall node becomes about 166.7.
     */
    public void setParticleSpeed(float speed){
        mLeftEmitter.setParticleSpeed(speed * mScaleFactor);
        mRightEmitter.setParticleSpeed(speed * mScaleFactor);
        mTopEmitter.setParticleSpeed(speed * mScaleFactor);
        mBottomEmitter.setParticleSpeed(speed * mScaleFactor);
    }

    /**
     * Level 1 sets 50, level 2 sets 100 and level 3 sets 200. Any other value falls back to 100.
     * The horizontal edges get half the rate through integer division, so level 1 gives 25.
     */
    public void setParticleLevel(int level){
        switch (level){
            case 1:
                mCountPerSec = 50;
                break;
            case 2:
                mCountPerSec = 100;
                break;
            case 3:
                mCountPerSec = 200;
                break;
            default:
                mCountPerSec = 100;
                break;
        }
        mLeftEmitter.setParticleCount(mCountPerSec);
        mRightEmitter.setParticleCount(mCountPerSec);
        mTopEmitter.setParticleCount(mCountPerSec / 2);
        mBottomEmitter.setParticleCount(mCountPerSec / 2);
    }

    /**
     * Applies one lifetime to all four emitters, replacing both the 1.35 from initEmitter and the
     * 3 from the constructor.
     */
    public void setParticleLiftTime(float liftTime){
        mLeftEmitter.setParticleLifetime(liftTime);
        mRightEmitter.setParticleLifetime(liftTime);
        mTopEmitter.setParticleLifetime(liftTime);
        mBottomEmitter.setParticleLifetime(liftTime);
    }

    /**
     * Fraction of the node height by which one edge emitter is pulled inward. It is written only
     * by setRaiseHeight, offset by -0.06.
     */
    private float mRaiseHeight;
    public void setParticleParam(float alpha){

    }

    /**
     * Only the emitter matching mScreenDegree moves: the left one for 90, the right one for 270,
     * and the top one for 0 or 180. Other degrees leave all four in their default places, and the
     * bottom emitter always stays put. For example, height 0.16 at degree 0 with mHeight 2400 and
     * scale 1 gives mRaiseHeight 0.1, so top y = 1200 + 10 - 240 = 970. A height below 0.06 gives
     * a negative offset, which moves the emitter outward.
     */
    public void setRaiseHeight(float height){
        mRaiseHeight = height - 0.06f;
        if(mLeftEmitter != null && mRightEmitter != null && mTopEmitter != null && mBottomEmitter != null) {
            mLeftEmitter.setPosition(-mWidth / 2 - 10 * mScaleFactor + (mScreenDegree == 90 ? mRaiseHeight * mHeight : 0), 0);
            mRightEmitter.setPosition(mWidth / 2 + 10 * mScaleFactor - (mScreenDegree == 270 ? mRaiseHeight * mHeight : 0), 0);
            mTopEmitter.setPosition(0, mHeight / 2 + 10 * mScaleFactor - (mScreenDegree == 0 || mScreenDegree == 180 ? mRaiseHeight * mHeight : 0));
            mBottomEmitter.setPosition(0, -mHeight / 2 - 10 * mScaleFactor);
        }
    }

    /**
     * The float is truncated to a long before being passed to each emitter, so 2.9 becomes 2 and
     * any fractional part is lost.
     */
    public void setTime(float time) {
        mLeftEmitter.setElapsedTime((long) time);
        mRightEmitter.setElapsedTime((long) time);
        mTopEmitter.setElapsedTime((long) time);
        mBottomEmitter.setElapsedTime((long) time);
    }
}
