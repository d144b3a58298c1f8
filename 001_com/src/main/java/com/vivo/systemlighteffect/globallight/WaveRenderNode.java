/*
 * Renders a wave light effect into a reduced-size offscreen target and passes that texture to a
 * Gaussian blur child node, whose frame buffer is exposed as the result. Callers set the node size
 * first, then drive each frame through setTime plus the start-time, wave and raise setters, most
 * of which write shader uniforms on mMaterial directly. onDrawFrameBegin reads the shared time
 * fields to fade the bottom and side alphas in. It then draws into the offscreen target with the
 * matrix built in setNodeSize and restores the previous framebuffer and viewport.
 */
package com.vivo.systemlighteffect.globallight;

import android.opengl.GLES30;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.glrender.EditControlHost;
import com.vivo.fastrenderengine.glrender.ShaderProgram;
import com.vivo.fastrenderengine.glrender.Material;
import com.vivo.fastrenderengine.glrender.CalendarUtils;
import com.vivo.fastrenderengine.glrender.DisplayUtils;
import com.vivo.fastrenderengine.glrender.NodeConfig;
import com.vivo.fastrenderengine.glrender.DrawableLoader;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.GlesHelper;
import com.vivo.systemlighteffect.R;

public class WaveRenderNode extends DrawableLoader {

    private static final String TAG = "WaveRenderNode";
    private GaussBlurRenderNode mGaussBlurRenderNode = null;
    private EditControlHost mFrameBuffer = null;
    private int[] mViewport = new int[4];
    /**
     * Downscale factor for the offscreen wave target, also handed to the blur node so both agree;
     * at 1080 x 2400 the target is 337 x 750, because 1080 / 3.2 = 337.5 is truncated to int.
     */
    private float mBlurScale = 3.2f;
    private float mBlurRadius = 6.0f;
    /**
     * Reference resolution used in setNodeSize; the ortho bounds built from it reduce to plus and
     * minus half the node's own width and height.
     */
    private static final float DESIGN_HEIGHT = 2400.0f;
    private static final float DESIGN_WIDTH = 1080.0f;
    private float mTime = 0.0f;
    private float mAnimationStartTime = 0.0f;
    private float mLeftAndRightEdgeStartTime = 0.0f;
    private int mScreenDegree = 0;
    private float mRaiseHeight = 0.0f;


    private CalendarUtils mFboMatrixManager = new CalendarUtils();

    /**
     * Length of the bottom and side fade-ins, in the same unit as the values passed to setTime and
     * the two start-time setters.
     */
    private static final float TRANSITION_TIME = 333.0f;
    /**
     * Eases only the side fade; the bottom fade stays linear.
     */
    private PathInterpolator mInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    public WaveRenderNode(Object context, int width, int height) {


        // The fragment shader source is read from a raw resource, and the uniform names below must
        // match the names the setters write.
        String fragmentShader = DateFormatter.readText(new PathWrap(context, R.raw.global_light_wave_effect_gl));
        // Both alphas start at 0 and only rise once onDrawFrameBegin enters their fade windows;
        // resolution and screen size hold the constructor size until setNodeSize replaces them.
        NodeConfig.Uniform[] uniforms = new NodeConfig.Uniform[]{
                new NodeConfig.Uniform("time", "float", 0.0f),
                new NodeConfig.Uniform("bottomAlpha", "float", 0.0f),
                new NodeConfig.Uniform("sideAlpha", "float", 0.0f),
                new NodeConfig.Uniform("iResolution", "vec2", new float[]{(float) width, (float) height}),
                new NodeConfig.Uniform("uScreenSize", "vec2", new float[]{(float) width, (float) height}),
                new NodeConfig.Uniform("positions", "vec3", new float[]{0.0f, 0.0f, 0.0f}),
                new NodeConfig.Uniform("effectTime", "vec3", new float[]{0.0f, 0.0f, 0.0f}),
                new NodeConfig.Uniform("screenDegree", "float", 0.0f),
                new NodeConfig.Uniform("uRaiseHeight", "float", mRaiseHeight),
                new NodeConfig.Uniform("singleWaveAmplitudeAndWidth", "vec2", new float[]{0.03f, 0.0062f}),
                new NodeConfig.Uniform("waveNumber", "vec3", new float[]{1.35f, 2.0f, 2.0f}),
                new NodeConfig.Uniform("startWaveIndex", "float", 1.0f)
        };
        // The inline vertex shader applies the MVP matrix and flips the texture's y coordinate,
        // mapping aTexCoord.y to 1 - y.
        NodeConfig nodeConfig =
                new NodeConfig(1, "wave", (float) width, (float) height, "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nuniform mat4 MVP;\nout vec2 vTexCoord;\nvoid main()\n{\n   gl_Position = MVP * aPosition;\n   vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n}\n", fragmentShader, uniforms);

        this.init(nodeConfig);
        // The blur node is built at the same size and registered as a child; onDrawFrameBegin
        // hands it the wave texture each frame.
        mGaussBlurRenderNode = new GaussBlurRenderNode(context, width, height);

        this.addNode(mGaussBlurRenderNode);
        mGaussBlurRenderNode.setBlurRadius(mBlurRadius);
        mGaussBlurRenderNode.setBlurScale(mBlurScale);
    }

    /**
     * Returns the blur node's frame buffer, so consumers read the blurred result rather than the
     * raw wave target held in mFrameBuffer.
     */
    public EditControlHost getFrameBuffer() {
        return mGaussBlurRenderNode.getFrameBuffer();
    }

    @Override
    public void onDrawFrameBegin(CalendarUtils fboViewMatrix) {
        // After the EGL context is lost, the program and mesh are rebuilt from the stored config,
        // with the node size and screen degree set again.
        // The flag is cleared before anything draws with them.
        if (mIsLostEGLContext) {

            mMaterial = new Material(new ShaderProgram(mNodeConfig.vertexShader, mNodeConfig.fragmentShader));
            mMaterial.setUniforms(mNodeConfig.uniforms);
            mMaterial.setVec2("iResolution", mWidth, mHeight);
            mMaterial.setFloat("screenDegree", (float) mScreenDegree);
            mMesh = new DisplayUtils(mWidth / mBlurScale, mHeight / mBlurScale);
            // Clearing the reference makes the block below allocate a new target instead of
            // reusing the one from the old context.
            mFrameBuffer = null;
            mIsLostEGLContext = false;
        }
        // Bottom fade is a linear ramp over TRANSITION_TIME after mAnimationStartTime, e.g. 166.5
        // in gives 0.5; outside the window the uniform keeps the last value it was given.
        if (mTime - mAnimationStartTime < TRANSITION_TIME &&
                mTime - mAnimationStartTime >= 0.0f) {
            mMaterial.setFloat("bottomAlpha", (mTime - mAnimationStartTime) / TRANSITION_TIME);
        }
        // The side fade uses the same window measured from mLeftAndRightEdgeStartTime, but passes
        // the linear fraction through the ease curve.
        if (mTime - mLeftAndRightEdgeStartTime < TRANSITION_TIME &&
                mTime - mLeftAndRightEdgeStartTime >= 0.0f) {
            mMaterial.setFloat("sideAlpha", mInterpolator.getInterpolation((mTime - mLeftAndRightEdgeStartTime) / TRANSITION_TIME));
        }

        // Rebuilds the mesh whenever the node size no longer matches it, releasing the old one
        // first.
        if (mMesh.getWidth() != mWidth || mMesh.getHeight() != mHeight) {
            mMesh.release();
            mMesh = new DisplayUtils(mWidth, mHeight);

        }

        // Saves the framebuffer bound by the caller so it can be rebound after the offscreen pass.
        int fbo = GlesHelper.getBoundFramebuffer();
        // The target is created lazily and reallocated whenever the truncated downscaled size
        // changes, for example after setNodeSize.
        if (mFrameBuffer == null) {
            mFrameBuffer = new EditControlHost((int) (mWidth / mBlurScale), (int) (mHeight / mBlurScale));
        } else if (mFrameBuffer.getWidth() != (int) (mWidth / mBlurScale) || mFrameBuffer.getHeight() != (int) (mHeight / mBlurScale)) {
            mFrameBuffer.release();
            mFrameBuffer = new EditControlHost((int) (mWidth / mBlurScale), (int) (mHeight / mBlurScale));
        }
        // The caller's viewport is saved before being shrunk to the target size, so it can be
        // restored exactly.
        GlesHelper.getViewport(mViewport);
        GlesHelper.setViewport(0, 0, (int) (mWidth / mBlurScale), (int) (mHeight / mBlurScale));
        GlesHelper.bindFramebuffer(GLES30.GL_FRAMEBUFFER, mFrameBuffer.getFramebufferId());

        mMaterial.setMvpMatrix(mFboMatrixManager.getMvpMatrix());

        mMaterial.use();
        mMesh.draw();
        // Restoring the framebuffer and viewport before returning keeps later draws on the
        // caller's target, and the blur node then reads the wave texture.
        GlesHelper.bindFramebuffer(GLES30.GL_FRAMEBUFFER, fbo);
        mGaussBlurRenderNode.setInputTexture(mFrameBuffer.getTextureId());
        GlesHelper.setViewport(mViewport[0], mViewport[1], mViewport[2], mViewport[3]);

    }

    @Override
    public void releaseGPU() {

        // The base class releases its own GPU objects; the offscreen target is owned here, so it
        // is released separately and nulled so the next frame recreates it.
        super.releaseGPU();
        if (mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
    }

    public void setAnimationStartTime(float animationStartTime) {
        mAnimationStartTime = animationStartTime;
    }

    /**
     * Must run after init because it writes to mMaterial; width and height set the node size,
     * while screenWidth and screenHeight only feed uScreenSize.
     */
    public void setNodeSize(int width, int height, int screenDegree, int screenWidth, int screenHeight) {
        mWidth = (float) width;
        mHeight = (float) height;
        mScreenDegree = screenDegree;
        mMaterial.setVec2("iResolution", (float) width, (float) height);
        mMaterial.setVec2("uScreenSize", (float) screenWidth, (float) screenHeight);
        mMaterial.setFloat("screenDegree", (float) mScreenDegree);
        if (mGaussBlurRenderNode != null) {
            mGaussBlurRenderNode.setNodeSize(width, height);
        }

        // widthScale * DESIGN_WIDTH equals mWidth, so a 1080 x 2400 node gives an ortho box with x
        // from -540 to 540 and y from -1200 to 1200.
        float heightScale = mHeight / DESIGN_HEIGHT;
        float widthScale = mWidth / DESIGN_WIDTH;
        // The camera sits at z = 10 looking at the origin with y up, so the z = 0 plane lies
        // between the near plane 1 and the far plane 1000.
        mFboMatrixManager.setLookAt(
                0.0F, 0.0F, 10.0f, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        );
        mFboMatrixManager.setOrtho(
                -widthScale * DESIGN_WIDTH / 2, widthScale * DESIGN_WIDTH / 2,
                -heightScale * DESIGN_HEIGHT / 2, heightScale * DESIGN_HEIGHT / 2,
                1.0f, 1000.0f
        );
    }

    public void setRaiseHeight(float raiseHeight) {
        mRaiseHeight = raiseHeight;
        mMaterial.setFloat("uRaiseHeight", raiseHeight);
    }

    public void setSideStartTime(float sideStartTime) {
        mLeftAndRightEdgeStartTime = sideStartTime;
    }

    public void setSingleWaveAmplitude(float amplitude, float width) {
        mMaterial.setVec2("singleWaveAmplitudeAndWidth", amplitude, width);
    }

    public void setStartWave(int startWaveIndex) {
        mMaterial.setFloat("startWaveIndex", (float) startWaveIndex);
    }

    public void setTime(float time) {
        mTime = time;
        mMaterial.setFloat("time", time);
    }

    public void setWaveNumber(float first, float second, float third) {
        mMaterial.setVec3("waveNumber", first, second, third);
    }

    /**
     * Normalises three angles into wave positions; for positions, effect times and amplitudes
     * alike, the vec3 slots are ordered third, first, second. A zero effect time leaves that
     * wave's position at 0.
     */
    public void setWaveParams(float angleRange, float firstAngle, float secondAngle, float thirdAngle, float firstEffectTime, float secondEffectTime, float thirdEffectTime, float firstAmplitude, float secondAmplitude, float thirdAmplitude) {
        float thirdPosition = 0.0F;
        float firstPosition;
        if (firstEffectTime != 0.0F) {
            // Angles below -pi/2 are measured from -pi and all others from pi, each divided by
            // pi/2 - angleRange; e.g. angleRange 0.5 and firstAngle -2.0 give -1.1416 / 1.0708,
            // about -1.07.
            if (firstAngle < -1.5707963267948966D) {
                firstAngle = (float) (-(firstAngle + 3.141592653589793D) / (1.5707963267948966D - (double) angleRange));
            } else {
                firstAngle = (float) ((3.141592653589793D - firstAngle) / (1.5707963267948966D - (double) angleRange));
            }

            firstPosition = firstAngle;
            // When the normalised first angle is under 0.2 in magnitude, its position is kept but
            // its effect time is zeroed.
            if (Math.abs(firstAngle) < 0.2D) {
                firstEffectTime = 0.0F;
                firstPosition = firstAngle;
            }
        } else {
            firstPosition = 0.0F;
        }

        if (secondEffectTime != 0.0F) {
            // The second angle is divided by pi/2 - angleRange with no offset, and its effect time
            // is likewise zeroed when the result is under 0.2 in magnitude.
            secondAngle = (float) ((double) secondAngle / (1.5707963267948966D - (double) angleRange));
            if (Math.abs(secondAngle) < 0.2D) {
                secondEffectTime = 0.0F;
            }
        } else {
            secondAngle = 0.0F;
        }

        if (thirdEffectTime != 0.0F) {
            // The third position is half of the offset from pi/2 divided by angleRange; e.g.
            // thirdAngle pi/2 + 0.2 with angleRange 0.5 gives 0.2.
            thirdPosition = (float) (((double) thirdAngle - 1.5707963267948966D) / (double) angleRange) * 0.5F;
            // Values strictly inside -0.8 to 0.8 are pushed out to the edge on their side, so 0.2
            // becomes 0.8 and an exact 0 becomes -0.8.
            if ((double) thirdPosition > -0.8D && (double) thirdPosition < 0.8D) {
                if (thirdPosition > 0.0F) {
                    thirdPosition = 0.8F;
                } else {
                    thirdPosition = -0.8F;
                }
            }
        }

        //positions 各波浪的基准位置
        mMaterial.setVec3("positions", thirdPosition, firstPosition, secondAngle);
        mMaterial.setVec3("effectTime", thirdEffectTime, firstEffectTime, secondEffectTime);
        mMaterial.setVec3("amplitudes", thirdAmplitude, firstAmplitude, secondAmplitude);
    }
}
