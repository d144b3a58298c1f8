/*
 * Renders a light-wave effect from a fragment shader loaded from a raw resource, with a particle
 * emitter added as a child node, into an offscreen framebuffer. Each frame, onDrawFrameBegin saves
 * the currently bound framebuffer, (re)creates the offscreen target to match the node size, binds
 * and clears it. onDrawFrameEnd restores the saved binding, so the two calls must be paired.
 * setNodeSize rescales the emitter geometry against a 1080-pixel design size, and the public
 * setters tune emission rate, lifetime and speed.
 */
package com.vivo.systemlighteffect.globallight;

import android.opengl.GLES32;

import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.ParticleEmitter;
import com.vivo.fastrenderengine.glrender.ShaderSource;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.GlUtils;
import com.vivo.systemlighteffect.R;

public class GlobalParticleForInnerRenderNode extends DrawableLoader {
    private static final String TAG = "GlobalParticleForInnerRenderNode";

    /**
     * Offscreen render target. It is null until the first frame and again after releaseGPU or a
     * lost EGL context.
     */
    private EditControlHost mFrameBuffer = null;
    /**
     * Framebuffer bound before onDrawFrameBegin, rebound in onDrawFrameEnd.
     */
    private int mOldFboId = 0;

    /**
     * Ratio of the shorter node side to DESIGN_SIZE. It stays 1.0 until setNodeSize runs, so the
     * emitter built in the constructor uses unscaled sizes.
     */
    private float mScaleFactor = 1.0f;
    private int mCountPerSec = 100;
    private ParticleEmitter mTopEmitter = null;
    private final static float DESIGN_SIZE = 1080.0f;

    private int mScreenDegree = 0;
    private float mRaiseHeight = 0.0f;

    public GlobalParticleForInnerRenderNode(Object context, int width, int height) {
        mFrameBuffer = null;
        mOldFboId = 0;

        mRaiseHeight = 0.0f;
        float scale = 1;
        // The wave fragment shader comes from this raw resource. The vertex shader flips the
        // texture's y coordinate, and the time, iResolution and screenDegree uniforms start at
        // zero or the full node size, since scale is 1.
        int shaderId = R.raw.global_light_wave_effect_gl;
        String shaderString = DateFormatter.readText(new PathWrap(context, shaderId));
        NodeConfig config = new NodeConfig(1, "wave", width * scale, height * scale,
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n}\n",
                shaderString, new NodeConfig.Uniform("time", "float", 0.0f), new NodeConfig.Uniform(
                "iResolution", "vec2", new float[] {width * scale, height * scale}),
                new NodeConfig.Uniform("screenDegree", "float", 0.0f));
        init(config);

        initEmitter();

        // These run after initEmitter, so the 3-second lifetime replaces the 1.0 set there.
        mTopEmitter.setEmitInterval(1.0F);
        mTopEmitter.setParticleLifetime(3.0F);
    }


    private void initEmitter() {

        // The fragment shader draws a round soft dot: alpha = max(0.5 − distance from centre, 0) ×
        // 2, giving 1 at the centre and 0 at radius 0.5, multiplied by vertex alpha and fade.
        mTopEmitter = new ParticleEmitter(
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nlayout (location = 2) in vec4 aColor;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nout vec4 vColor;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = aTexCoord;\n   vColor = aColor;\n}\n",
                "#version 320 es\nprecision mediump float;\nin vec2 vTexCoord;\nin vec4 vColor;\nout vec4 fragColor;\nuniform float fade;\nvoid main()\n{\n  float length = distance(vTexCoord, vec2(0.5));\n  float alpha = max(0.5 - length, 0.) * 2.;\n  fragColor = vec4(vColor.rgb, vColor.a * alpha * fade);\n  //fragColor.rgb = fragColor.rgb * fragColor.a;\n}\n");
        mTopEmitter.setBlendEnabled(false);
        mTopEmitter.setFade(0.8F);
        mTopEmitter.setLooping(false);
        // With the default 100 per second this emits 33 particles, by integer division.
        mTopEmitter.setEmitCount(mCountPerSec / 3);
        mTopEmitter.setMaxParticles(1000);
        mTopEmitter.setEmitterType(ParticleEmitter.EMITTER_TYPE_AREA);
        mTopEmitter.setEmitterSize(mWidth, 20.0f * mScaleFactor);
        mTopEmitter.setDirectionRange(-1.0F, -1.0F, 2.0f, 0.0f);
        mTopEmitter.setPosition(0, mHeight / 2.0F + 10 * mScaleFactor);
        mTopEmitter.setRandomEmit(true);
        mTopEmitter.setParticleLifetime(1.0f);
        mTopEmitter.setMotionType(ParticleEmitter.MOTION_TYPE_DIRECTION);
        mTopEmitter.setParticleSpeed(150.0f * mScaleFactor);
        mTopEmitter.setParticleSize(4.0f * mScaleFactor, 3.0f * mScaleFactor);
        mTopEmitter.setAlphaRange(1.0f, 0.5f);
        mTopEmitter.setSizeVariance(0.5f, 0.5f);
        // start, middle and end colors: rgba followed by rgba variance
        mTopEmitter.setStartColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mTopEmitter.setMiddleColor(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mTopEmitter.setEndColor(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        mTopEmitter.setRotationZ(0.0F);
        addNode(mTopEmitter);
    }

    public EditControlHost getFrameBuffer() {
        return mFrameBuffer;
    }

    @Override
    public void onDrawFrameBegin(CalendarUtils calendarUtils) {
        // After a context loss the old GL objects are treated as gone. Material and mesh are
        // rebuilt from the stored config, and the framebuffer reference is dropped so it is
        // recreated below.
        if (mIsLostEGLContext) {
            mMaterial = new Material(new ShaderSource(mNodeConfig.vertexShader, mNodeConfig.fragmentShader));
            mMaterial.setUniforms(mNodeConfig.uniforms);
            mMesh = new DisplayUtils(mWidth, mHeight);
            mFrameBuffer = null;
            mIsLostEGLContext = false;
        }

        if (mMesh.getWidth() != mWidth || mMesh.getHeight() != mHeight) {
            mMesh.release();
            mMesh = new DisplayUtils(mWidth, mHeight);
        }

        // The current binding must be read before binding our FBO, or onDrawFrameEnd would restore
        // the wrong target.
        mOldFboId = GlUtils.getCurrentFramebuffer();
        if (mFrameBuffer == null) {
            mFrameBuffer = new EditControlHost((int) mWidth, (int) mHeight);
        } else if (mFrameBuffer.getWidth() != (int) mWidth || mFrameBuffer.getHeight() != (int) mHeight) {
            mFrameBuffer.release();
            mFrameBuffer = new EditControlHost((int)mWidth, (int)mHeight);
        }

        GlUtils.bindFramebuffer(GLES32.GL_FRAMEBUFFER, mFrameBuffer.getFboId());
        GlUtils.viewport(0, 0, (int) mWidth, (int) mHeight);
        // Clears to fully transparent black, so areas nothing draws to stay see-through.
        GlUtils.clearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GlUtils.clear(GLES32.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onDrawFrameEnd() {
        GlUtils.bindFramebuffer(GLES32.GL_FRAMEBUFFER, mOldFboId);
    }

    @Override
    public void releaseGPU() {
        super.releaseGPU();
        if (mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }

        if (mTopEmitter != null) {
            mTopEmitter.reset();
            mTopEmitter.releaseGPU();
        }
    }

    /**
     * Clears the emitter's particles without freeing its GPU resources.
     */
    public void resetParticle() {
        if (mTopEmitter != null) {
            mTopEmitter.reset();
        }
    }

    public void setEmitterLooping(boolean loop) {
        mTopEmitter.setLooping(loop);
    }


    /**
     * Example: 720×1600 gives scale 720/1080 ≈ 0.667. The emitter band becomes 720 × 13.3,
     * positioned at y = 800 + 6.67, with particle size 2.67 and 2.0. The speed passed to
     * setParticleSpeed afterwards is also multiplied by this scale.
     */
    public void setNodeSize(int setWidth, int setHeight, int degree) {
        mWidth = setWidth;
        mHeight = setHeight;
        float size = Math.min(mWidth, mHeight);
        mScaleFactor = size / DESIGN_SIZE;
        mScreenDegree = degree;

        if (mTopEmitter != null) {
            mTopEmitter.setEmitterSize(mWidth, 20.0f * mScaleFactor);
            mTopEmitter.setPosition(0, mHeight / 2.0F + 10 * mScaleFactor);
            mTopEmitter.setParticleSize(4.0f * mScaleFactor, 3.0f * mScaleFactor);
        }
    }

    public void setTime(float time) {
        // The cast truncates toward zero, so 1.7 becomes 1.
        mTopEmitter.setElapsedTime((long)time);
    }


    /**
     * Levels 1, 2 and 3 give 50, 100 and 200 per second, and any other value gives 100. The emit
     * count set here is half of that, so level 3 gives 100.
     */
    public void setParticleLevel(int level) {
        switch (level) {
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
        int count = mCountPerSec / 2;
        mTopEmitter.setEmitCount(count);

    }

    public void setParticleLiftTime(float time) {
        mTopEmitter.setParticleLifetime(time);
    }

    /**
     * The speed is given in design pixels. Example: 150 at scale 0.667 becomes 100.
     */
    public void setParticleSpeed(float speed) {
        mTopEmitter.setParticleSpeed(speed * mScaleFactor);
    }

    public void setRaiseHeight(float raiseHeight) {
    }


}
