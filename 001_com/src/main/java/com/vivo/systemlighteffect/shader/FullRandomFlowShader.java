/*
 * Animates full-screen random water waves on the flow_full_random shader, running a small state
 * machine in Java that keeps at most one wave alive at a time. Each update(dt) either counts down
 * the gap before the next wave or creates one with random lengths, amplitudes and duration. It
 * then advances the wave's elapsed time and moves uWavePos from the start position toward the end
 * position plus the three segment lengths. When a wave finishes, uActive is cleared and a new
 * random delay begins. The public tuning fields are read only when a wave is generated or
 * advanced, so edits apply to later waves.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.R;

/**
 * 全屏随机水波
 */

public class FullRandomFlowShader extends RuntimeShader {
    private static final String TAG = "FullRandomFlowShader";
    /**
     * 控制波动过场动画开始的位置
     */
    public float mWaveStartPos = 0.3f;
    /**
     * 控制波动过场动画结束的位置
     */
    public float mWaveEndPos = 0.8f;
    /**
     * 波动生成的最小时间间隔
     */
    public float mMinDelay = 600.0f;
    /**
     * 波动生成的最大时间间隔
     */
    public float mMaxDelay = 600.0f;
    /**
     * 波动过场动画的最小时长
     */
    public float mMinDuration = 5000;
    /**
     * 波动过场动画的最大时长
     */
    public float mMaxDuration = 5000;
    /**
     * 波动的最小振幅
     */
    public float mMinAmplitude0 = 12.0f;
    /**
     * 波动的最大振幅
     */
    public float mMaxAmplitude0 = 30.0f;
    /**
     * 波动的最小投影长度
     */
    public float mMinLength0 = 0.3f;
    /**
     * 波动的最大投影长度
     */
    public float mMaxLength0 = 0.4f;
    /**
     * 波动的最小振幅
     */
    public float mMinAmplitude1 = 12.0f;
    /**
     * 波动的最大振幅
     */
    public float mMaxAmplitude1 = 30.0f;
    /**
     * 波动的最小投影长度
     */
    public float mMinLength1 = 0.3f;
    /**
     * 波动的最大投影长度
     */
    public float mMaxLength1 = 0.4f;

    /**
     * These direction codes line up with uClockWise, where 0 is counter-clockwise and 1 is
     * clockwise; RANDOM_DIR makes each new wave pick one of the two.
     */
    private static final int CCW_DIR = 0;
    private static final int CW_DIR = 1;
    private static final int RANDOM_DIR = 2;
    /**
     * 下一次波动生成需要等待多少时间
     */
    private float mNextWaveDelay = 0.0f;
    /**
     * mRandomWave为当前波动
     */
    private final RandomWave mRandomWave = new RandomWave();
    /**
     * The direction starts as clockwise. Any value other than RANDOM_DIR is sent to the shader as
     * a float unchanged.
     */
    private int mDir = CW_DIR;

    public FullRandomFlowShader(Context context) {
        super(DateFormatter.readRawResource(context, R.raw.flow_full_random));
    }

    private void activeWave(float active) {
        setFloatUniform("uActive", active);
    }

    /**
     * Duration scales with the total segment length. With the defaults, 5000 ms times a sum
     * between 0.9 and 1.2 gives 4500 to 6000 ms. Segment 2 reuses the channel 0 ranges, and
     * amplitudes are only uploaded in updateWave.
     */
    private void generateWave(RandomWave wave) {
        wave.mActive = true;
        wave.mElapse = 0.0f;
        wave.mLength0 = getRandomValue(mMinLength0, mMaxLength0);
        wave.mLength1 = getRandomValue(mMinLength1, mMaxLength1);
        wave.mLength2 = getRandomValue(mMinLength0, mMaxLength0);
        wave.mDuration = getRandomValue(mMinDuration, mMaxDuration) * (wave.mLength0 + wave.mLength1 + wave.mLength2);
        wave.mAmplitude0 = getRandomValue(mMinAmplitude0, mMaxAmplitude0);
        wave.mAmplitude1 = getRandomValue(mMinAmplitude1, mMaxAmplitude1);
        wave.mAmplitude2 = getRandomValue(mMinAmplitude0, mMaxAmplitude0);
        setWaveStartPos(mWaveStartPos);
        setWaveEndPos(mWaveEndPos);
        activeWave(1.0f);
        if (mDir == RANDOM_DIR) {
            setWaveDir(Math.random() > 0.5f ? 1.0f : 0.0f);
        } else {
            setWaveDir(mDir);
        }
        setWaveLength(0, wave.mLength0);
        setWaveLength(1, wave.mLength1);
        setWaveLength(2, wave.mLength2);
    }

    /**
     * Math.random() lies in [0, 1), so the result lies in [min, max). When min equals max, as with
     * the 600 ms delay, min is returned.
     */
    private float getRandomValue(float min, float max) {
        return (float) (min + (max - min) * Math.random());
    }

    private void setWaveAmplitude(int channelId, float amplitude) {
        setFloatUniform("uAmplitude" + channelId, amplitude);
    }

    private void setWaveDir(float clockWise) {
        setFloatUniform("uClockWise", clockWise);
    }

    private void setWaveEndPos(float endPos) {
        setFloatUniform("uEndPos", endPos);
    }

    private void setWaveLength(int channelId, float length) {
        setFloatUniform("uWaveLength" + channelId, length);
    }

    private void setWavePos(float pos) {
        setFloatUniform("uWavePos", pos);
    }

    private void setWaveStartPos(float startPos) {
        setFloatUniform("uStartPos", startPos);
    }

    /**
     * A wave finishes on the call after mElapse reaches mDuration, so its last drawn frame has
     * ratio 1. Math.min keeps an overshooting dt from pushing past the end. For example, start
     * 0.3, end 0.8 and lengths summing to 1.0 move the position from 0.3 to 1.8, and half way
     * gives 1.05.
     */
    private void updateWave(RandomWave wave, float durationMills) {
        if (!wave.mActive) {
            return;
        }
        if (wave.mElapse >= wave.mDuration) {
            wave.mActive = false;
            // The gap before the next wave starts counting only after this wave is deactivated.
            mNextWaveDelay = getRandomValue(mMinDelay, mMaxDelay);
            activeWave(0.0f);
        } else {
            wave.mElapse += durationMills;
            float ratio = Math.min(1.0f, wave.mElapse / wave.mDuration);
            wave.mCurPos = mWaveStartPos + (mWaveEndPos + wave.mLength0 + wave.mLength1 + wave.mLength2 - mWaveStartPos) * ratio;
            setWavePos(wave.mCurPos);
            setWaveAmplitude(0, wave.mAmplitude0);
            setWaveAmplitude(1, wave.mAmplitude1);
            setWaveAmplitude(2, wave.mAmplitude2);
        }
    }

    public void enableDiffusionWave(float enable) {
        setFloatUniform("uDiffusionEnable", enable);
    }

    /**
     * Only Java state is cleared, so the next update() generates a new wave at once.
     */
    public void reset() {
        mRandomWave.mActive = false;
        mNextWaveDelay = 0.0f;
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    /**
     * cps needs at least four values, read as two control points (cps[0], cps[1]) and (cps[2],
     * cps[3]).
     */
    public void setDiffusionWaveCurve(float[] cps) {
        setFloatUniform("uDifCP1", cps[0], cps[1]);
        setFloatUniform("uDifCP2", cps[2], cps[3]);
    }

    public void setDiffusionWaveHeight(float height) {
        setFloatUniform("uDiffusionHeight", height);
    }

    public void setFlowWidth(float width) {
        setFloatUniform("uFlowWidth", width);
    }

    public void setHeightOffset(float heightOffset) {
        EditControl.debug("FullRandomFlowShader", "setHeightOffset heightOffset = " + heightOffset);
        setFloatUniform("uHeightOffset", heightOffset);
    }

    public void setHighlightWaveAmplitude(float amplitude) {
        setFloatUniform("uHighlightWaveAmplitude", amplitude);
    }

    /**
     * The array is read as two control points, exactly like setDiffusionWaveCurve.
     */
    public void setHighlightWaveCurve(float[] cps) {
        setFloatUniform("uHlCP1", cps[0], cps[1]);
        setFloatUniform("uHlCP2", cps[2], cps[3]);
    }

    /**
     * The new direction takes effect when the next wave is generated, not for the running one.
     */
    public void setWaveMotionDir(int dir) {
        mDir = dir;
    }

    /**
     * A new wave is advanced by dt in the same call that creates it. With a 600 ms delay and 16 ms
     * frames, 38 decrements reach -8 and the 39th call generates the wave.
     */
    public void update(float durationMills) {
        if (!mRandomWave.mActive) {
            if (mNextWaveDelay <= 0) {
                generateWave(mRandomWave);
            } else {
                mNextWaveDelay -= durationMills;
            }
        }
        updateWave(mRandomWave, durationMills);
    }

    /**
     * 每个随机波动都是连续的，三段波动组合起来的背景流动效果
     */
    private static class RandomWave {
        /**
         * 第一段波动的投影长度
         */
        public float mLength0;
        /**
         * 第二段波动的投影长度
         */
        public float mLength1;
        /**
         * 第三段波动的投影长度
         */
        public float mLength2;
        /**
         * 第一段波动的振幅
         */
        public float mAmplitude0;
        /**
         * 第二段波动的振幅
         */
        public float mAmplitude1;
        /**
         * 第三段波动的振幅
         */
        public float mAmplitude2;
        /**
         * 波动过场动画时长
         */
        public float mDuration;
        /**
         * 波动是否激活
         */
        public boolean mActive;
        /**
         * 波动流逝的时间
         */
        public float mElapse;
        /**
         * 波动当前位置
         */
        public float mCurPos;
    }
}
