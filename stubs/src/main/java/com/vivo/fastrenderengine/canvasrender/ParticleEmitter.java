/*
 * Stand-in for the effects renderer's particle emitter (the renderer keeps no copy in this
 * tree). A node that emits particles from a point or an area at a rate, moves them at a speed in
 * a spread of directions, fades their colour, size and alpha from start to end values over their
 * life, and draws them as circles or squares with its Paint. Time is set from outside (update,
 * updateTime, setElapsedTime); the particles follow deterministically from a fixed seed.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleEmitter extends CanvasNodes.BaseNode {
    public static final int EMIT_MODE_DEFAULT = 0;
    public static final int EMIT_MODE_AREA = 1;
    public static final int MOTION_MODE_DEFAULT = 0;
    public static final int MOVE_MODE_DIRECTIONAL = 1;
    public static final int SHAPE_POINT = 0;
    public static final int SHAPE_RECT = 1;
    public static final int PARTICLE_CIRCLE = 0;
    public static final int PARTICLE_RECT = 1;

    private static final class Particle {
        float x;
        float y;
        float vx;
        float vy;
        long age;
        long life;
        float startSize;
        float endSize;
        float startAlpha;
        float endAlpha;
        float rotation;
    }

    private final List<Particle> mParticles = new ArrayList<>();
    private final Random mRandom = new Random(7);
    private final Paint mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mAutoStart = true;
    private boolean mEnabled = true;
    private boolean mLoop = true;
    private boolean mFade = false;
    private float mRate = 10f;
    private int mMaxCount = 100;
    private long mLifeTime = 1000;
    private int mEmitMode = EMIT_MODE_DEFAULT;
    private int mMoveMode = MOTION_MODE_DEFAULT;
    private int mEmitShape = SHAPE_POINT;
    private int mParticleShape = PARTICLE_CIRCLE;
    private float mAngleFrom = 0f;
    private float mAngleTo = 360f;
    private float mSpeed = 50f;
    private float mSpeedVariance = 0f;
    private float mSpeedFactor = 1f;
    private float mScaleFactor = 1f;
    private float mSizeMin = 4f;
    private float mSizeMax = 4f;
    private float mStartSize = 1f;
    private float mEndSize = 1f;
    private float mStartScaleMin = 1f;
    private float mStartScaleMax = 1f;
    private float mEndScaleMin = 1f;
    private float mEndScaleMax = 1f;
    private float mStartAlphaMin = 1f;
    private float mStartAlphaMax = 1f;
    private float mEndAlphaMin = 1f;
    private float mEndAlphaMax = 1f;
    private final float[] mStartColor = {1f, 1f, 1f, 1f, 0f, 0f, 0f, 0f};
    private final float[] mEndColor = {1f, 1f, 1f, 1f, 0f, 0f, 0f, 0f};
    private float mEmitWidth;
    private float mEmitHeight;
    private float mEmitOffsetX;
    private float mEmitOffsetY;
    private boolean mRandomRotation;

    private long mTime = -1;
    private float mEmitDebt;
    private long mEmittedTime;

    public ParticleEmitter(Paint paint) {
        super(paint);
    }

    // ------------------------------------------------------------ settings

    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setContinuous(boolean continuous) {
        mLoop = continuous;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setEmissionRate(float perSecond) {
        mRate = perSecond;
    }

    public void setEmitRate(float perSecond) {
        mRate = perSecond;
    }

    public void setEmitCountPerSecond(int perSecond) {
        mRate = perSecond;
    }

    public void setMaxParticles(int max) {
        mMaxCount = max;
    }

    public void setMaxCount(int max) {
        mMaxCount = max;
    }

    public void setParticleLifetime(long lifeMs) {
        mLifeTime = lifeMs;
    }

    public void setLifeTime(long lifeMs) {
        mLifeTime = lifeMs;
    }

    public void setEmitMode(int mode) {
        mEmitMode = mode;
    }

    public void setMotionMode(int mode) {
        mMoveMode = mode;
    }

    public void setMoveMode(int mode) {
        mMoveMode = mode;
    }

    public void setEmitShape(int shape) {
        mEmitShape = shape;
    }

    public void setParticleShape(int shape) {
        mParticleShape = shape;
    }

    public void setAngleRange(float from, float to) {
        mAngleFrom = from;
        mAngleTo = to;
    }

    /** Directions spread evenly around straight up, the given number of degrees wide. */
    public void setSpreadAngle(float degrees) {
        mAngleFrom = -90f - degrees / 2f;
        mAngleTo = -90f + degrees / 2f;
    }

    public void setSpeed(float pixelsPerSecond) {
        mSpeed = pixelsPerSecond;
    }

    public void setSpeedVariance(float variance) {
        mSpeedVariance = variance;
    }

    public void setSpeedFactor(float factor) {
        mSpeedFactor = factor;
    }

    public void setScaleFactor(float factor) {
        mScaleFactor = factor;
    }

    public void setParticleSize(float size) {
        mSizeMin = size;
        mSizeMax = size;
    }

    public void setSizeRange(float min, float max) {
        mSizeMin = min;
        mSizeMax = max;
    }

    public void setStartSize(float scale) {
        mStartSize = scale;
    }

    public void setEndSize(float scale) {
        mEndSize = scale;
    }

    public void setStartScaleRange(float min, float max) {
        mStartScaleMin = min;
        mStartScaleMax = max;
    }

    public void setEndScaleRange(float min, float max) {
        mEndScaleMin = min;
        mEndScaleMax = max;
    }

    public void setStartAlphaRange(float min, float max) {
        mStartAlphaMin = min;
        mStartAlphaMax = max;
    }

    public void setEndAlphaRange(float min, float max) {
        mEndAlphaMin = min;
        mEndAlphaMax = max;
    }

    /** Colour as r, g, b, a (0..1) and how far each may vary. */
    public void setStartColor(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
        set(mStartColor, r, g, b, a, rv, gv, bv, av);
    }

    public void setEndColor(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
        set(mEndColor, r, g, b, a, rv, gv, bv, av);
    }

    private static void set(float[] c, float... v) {
        System.arraycopy(v, 0, c, 0, 8);
    }

    public void setFade(boolean fade) {
        mFade = fade;
    }

    public void setFadeOut(boolean fadeOut) {
        mFade = fadeOut;
    }

    public void setEmitterSize(float width, float height) {
        mEmitWidth = width;
        mEmitHeight = height;
    }

    public void setEmitSize(float width, float height) {
        setEmitterSize(width, height);
    }

    public void setEmitAreaSize(float width, float height) {
        setEmitterSize(width, height);
    }

    public void setEmitOffset(float x, float y) {
        mEmitOffsetX = x;
        mEmitOffsetY = y;
    }

    public void setRandomRotation(boolean random) {
        mRandomRotation = random;
    }

    public int getParticleCount() {
        return mParticles.size();
    }

    // ------------------------------------------------------------ time

    public void reset() {
        mParticles.clear();
        mTime = -1;
        mEmitDebt = 0;
        mEmittedTime = 0;
        mRandom.setSeed(7);
    }

    /** Moves the particles to the given time since the emitter started. */
    public void setElapsedTime(long timeMs) {
        update(timeMs);
    }

    public void updateTime(long timeMs) {
        update(timeMs);
    }

    public void update(long timeMs) {
        if (mTime < 0 || timeMs < mTime) {
            reset();
            mTime = timeMs;
            return;
        }
        long dt = timeMs - mTime;
        mTime = timeMs;
        step(dt);
    }

    private void step(long dt) {
        for (int i = mParticles.size() - 1; i >= 0; i--) {
            Particle p = mParticles.get(i);
            p.age += dt;
            if (p.age >= p.life) {
                mParticles.remove(i);
                continue;
            }
            p.x += p.vx * dt / 1000f;
            p.y += p.vy * dt / 1000f;
        }
        if (!mEnabled || (!mLoop && mEmittedTime >= mLifeTime)) {
            return;
        }
        mEmittedTime += dt;
        mEmitDebt += mRate * dt / 1000f;
        while (mEmitDebt >= 1f) {
            mEmitDebt -= 1f;
            if (mParticles.size() < mMaxCount) {
                mParticles.add(emit());
            }
        }
    }

    private Particle emit() {
        Particle p = new Particle();
        boolean area = mEmitMode == EMIT_MODE_AREA || mEmitShape == SHAPE_RECT;
        p.x = mEmitOffsetX + (area ? (mRandom.nextFloat() - 0.5f) * mEmitWidth : 0f);
        p.y = mEmitOffsetY + (area ? (mRandom.nextFloat() - 0.5f) * mEmitHeight : 0f);
        double angle = Math.toRadians(mAngleFrom + (mAngleTo - mAngleFrom) * mRandom.nextFloat()
                + (mMoveMode == MOVE_MODE_DIRECTIONAL ? 0f : getRotationZ()));
        float speed = mSpeed * mSpeedFactor * (1f + mSpeedVariance * (mRandom.nextFloat() * 2f - 1f)
                * (mSpeedVariance > 1f ? 1f / mSpeed : 1f));
        p.vx = (float) Math.cos(angle) * speed;
        p.vy = (float) Math.sin(angle) * speed;
        p.life = mLifeTime;
        float size = (mSizeMin + (mSizeMax - mSizeMin) * mRandom.nextFloat()) * mScaleFactor;
        p.startSize = size * mStartSize * range(mStartScaleMin, mStartScaleMax);
        p.endSize = size * mEndSize * range(mEndScaleMin, mEndScaleMax);
        p.startAlpha = range(mStartAlphaMin, mStartAlphaMax);
        p.endAlpha = range(mEndAlphaMin, mEndAlphaMax);
        p.rotation = mRandomRotation ? mRandom.nextFloat() * 360f : 0f;
        return p;
    }

    private float range(float min, float max) {
        return min + (max - min) * mRandom.nextFloat();
    }

    // ------------------------------------------------------------ drawing

    @Override
    public void onDraw(Canvas canvas) {
        if (!mAutoStart && mTime < 0) {
            return;
        }
        mDrawPaint.set(mPaint);
        int baseAlpha = mPaint.getAlpha();
        for (Particle p : mParticles) {
            float t = p.life <= 0 ? 1f : (float) p.age / p.life;
            float size = p.startSize + (p.endSize - p.startSize) * t;
            float r = mix(mStartColor[0], mEndColor[0], t);
            float g = mix(mStartColor[1], mEndColor[1], t);
            float b = mix(mStartColor[2], mEndColor[2], t);
            float a = mix(mStartColor[3], mEndColor[3], t) * mix(p.startAlpha, p.endAlpha, t);
            if (mFade) {
                a *= 1f - t;
            }
            mDrawPaint.setARGB((int) (clamp(a) * baseAlpha), (int) (clamp(r) * 255),
                    (int) (clamp(g) * 255), (int) (clamp(b) * 255));
            if (mParticleShape == PARTICLE_RECT) {
                canvas.save();
                canvas.rotate(p.rotation, p.x, p.y);
                canvas.drawRect(p.x - size / 2f, p.y - size / 2f, p.x + size / 2f, p.y + size / 2f, mDrawPaint);
                canvas.restore();
            } else {
                canvas.drawCircle(p.x, p.y, size / 2f, mDrawPaint);
            }
        }
    }

    private static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
