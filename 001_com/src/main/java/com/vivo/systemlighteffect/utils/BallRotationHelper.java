/*
 * Drives a five-ball gradient animation whose state a renderer reads as flat float arrays. The
 * constructor packs the BallPaint table into position and color arrays. Each update() call rotates
 * every ball center around (0.5, 0.5) and then repacks, so the arrays returned by the getters
 * reflect the latest frame. The getters return the same array objects each time, so a caller can
 * hold them and read them again after each update().
 */
package com.vivo.systemlighteffect.utils;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.vivo.systemlighteffect.bean.BallPaint;
import com.vivo.systemlighteffect.interfaces.IBallRotationHelper;

public class BallRotationHelper implements IBallRotationHelper {
    private static final int BALL_NUM = 5;
    /**
     * Rotation pivots on (0.5, 0.5), so centers live in that same unit space; the order here fixes
     * each ball's slot in the packed arrays.
     */
    private final BallPaint[] mBallPaints = new BallPaint[]{
        new BallPaint(0.0f, 0.3f, 1.0f, 0xFF5ED8FF, 0),
        new BallPaint(0.0f, 1.0f, 0.9f, 0xFF4F5FFA, 0),
        new BallPaint(1.0f, 0.8f, 0.9f, 0xFFEF6A68, 0),
        new BallPaint(1.0f, 0.5f, 0.9f, 0xFFEAB36E),
        new BallPaint(1.0f, 0.25f, 0.7f, 0xFF4F5FFA)
    };
    /**
     * Three floats per ball (x, y, radius): ball 2 occupies indices 6, 7 and 8, and 15 = 3 ×
     * BALL_NUM.
     */
    private final float[] mBallPos = new float[15];
    /**
     * Four floats per ball in RGBA order, each channel divided by 255 into [0, 1]; ball 2 uses
     * indices 8 to 11, and 20 = 4 × BALL_NUM.
     */
    private final float[] mBallCenterColor = new float[20];
    private final float[] mBallEdgeColor = new float[20];
    /**
     * A single RGBA background filled from Color.TRANSPARENT, so every entry is 0.
     */
    private final float[] mBallBackColor = new float[4];
    /**
     * Direction multiplier (+1 or -1) for updatePaintByStep, shared by every parameter it steps,
     * so a bounce on one parameter reverses the direction of all later ones.
     */
    private int mSign = 1;

    public BallRotationHelper() {
        parseBallParam();
    }

    /**
     * Rewrites the flat arrays from the current BallPaint fields; it must run after any change to
     * mBallPaints, or readers of the arrays keep seeing the previous values.
     */
    private void parseBallParam() {
        for (int i = 0; i < BALL_NUM; i++) {
            mBallPos[3 * i] = mBallPaints[i].centerX;
            mBallPos[3 * i + 1] = mBallPaints[i].centerY;
            mBallPos[3 * i + 2] = mBallPaints[i].radius;
            mBallCenterColor[4 * i] = Color.red(mBallPaints[i].centerColor) / 255.0f;
            mBallCenterColor[4 * i + 1] = Color.green(mBallPaints[i].centerColor) / 255.0f;
            mBallCenterColor[4 * i + 2] = Color.blue(mBallPaints[i].centerColor) / 255.0f;
            mBallCenterColor[4 * i + 3] = Color.alpha(mBallPaints[i].centerColor) / 255.0f;
            mBallEdgeColor[4 * i] = Color.red(mBallPaints[i].edgeColor) / 255.0f;
            mBallEdgeColor[4 * i + 1] = Color.green(mBallPaints[i].edgeColor) / 255.0f;
            mBallEdgeColor[4 * i + 2] = Color.blue(mBallPaints[i].edgeColor) / 255.0f;
            mBallEdgeColor[4 * i + 3] = Color.alpha(mBallPaints[i].edgeColor) / 255.0f;
        }
        mBallBackColor[0] = Color.red(Color.TRANSPARENT) / 255.0f;
        mBallBackColor[1] = Color.green(Color.TRANSPARENT) / 255.0f;
        mBallBackColor[2] = Color.blue(Color.TRANSPARENT) / 255.0f;
        mBallBackColor[3] = Color.alpha(Color.TRANSPARENT) / 255.0f;
    }

    /**
     * Steps balls 0 to 3 by fixed amounts within per-field ranges, in this order, then repacks;
     * ball 4 is not stepped. Because mSign is shared, a flip triggered by one field changes the
     * direction used for every field after it in the sequence and on later calls.
     */
    private void updateBallNodeAnimRandom() {
        mBallPaints[0].centerX = updatePaintByStep(mBallPaints[0].centerX, 0.001f, new float[]{0.0f, 1.0f});
        mBallPaints[0].centerY = updatePaintByStep(mBallPaints[0].centerY, 0.0015f, new float[]{0.0f, 1.0f});
        mBallPaints[0].radius = updatePaintByStep(mBallPaints[0].radius, -0.0005f, new float[]{0.0f, 5.0f});
        mBallPaints[1].centerX = updatePaintByStep(mBallPaints[1].centerX, -0.002f, new float[]{-0.5f, 1.0f});
        mBallPaints[1].centerY = updatePaintByStep(mBallPaints[1].centerY, 0.001f, new float[]{0.0f, 1.0f});
        mBallPaints[1].radius = updatePaintByStep(mBallPaints[1].radius, 0.001f, new float[]{0.0f, 5.0f});
        mBallPaints[2].centerX = updatePaintByStep(mBallPaints[2].centerX, 0.0015f, new float[]{0.0f, 1.0f});
        mBallPaints[2].centerY = updatePaintByStep(mBallPaints[2].centerY, -0.001f, new float[]{-0.5f, 1.0f});
        mBallPaints[2].radius = updatePaintByStep(mBallPaints[2].radius, -0.0005f, new float[]{0.0f, 5.0f});
        mBallPaints[3].centerX = updatePaintByStep(mBallPaints[3].centerX, -0.001f, new float[]{0.0f, 1.0f});
        mBallPaints[3].centerY = updatePaintByStep(mBallPaints[3].centerY, 0.002f, new float[]{-0.5f, 1.0f});
        mBallPaints[3].radius = updatePaintByStep(mBallPaints[3].radius, 0.0005f, new float[]{0.0f, 5.0f});
        parseBallParam();
    }

    /**
     * Moves param by mSign × step. If that leaves the range, it flips mSign and moves the other
     * way from the original value instead, without checking the range again. Example: param
     * 0.9995, step 0.001, range [0, 1] and sign +1 give 1.0005, which is out of range, so the sign
     * becomes -1 and the result is 0.9985.
     */
    private float updatePaintByStep(float param, float step, float[] range) {
        float resultParam = param + mSign * step;
        if (resultParam < range[0] || resultParam > range[1]) {
            mSign = -mSign;
            resultParam = param + mSign * step;
        }
        return resultParam;
    }

    /**
     * Standard 2D rotation of (x, y) about the pivot by angle degrees, counterclockwise in a y-up
     * frame. Example: (1, 0.5) turned 90° about (0.5, 0.5) gives (0.5, 1.0).
     */
    private float[] updatePaintLocationByRotation(float x, float y, float rotateXpivot, float rotateYpivot, float angle) {
        float[] result = new float[2];
        result[0] = (float) ((x - rotateXpivot) * Math.cos(Math.toRadians(angle))
                - (y - rotateYpivot) * Math.sin(Math.toRadians(angle)) + rotateXpivot);
        result[1] = (float) ((x - rotateXpivot) * Math.sin(Math.toRadians(angle))
                + (y - rotateYpivot) * Math.cos(Math.toRadians(angle)) + rotateYpivot);
        return result;
    }

    /**
     * Returns the internal array, not a copy; anything a caller writes into it lasts only until
     * the next parseBallParam call rewrites it.
     */
    @NonNull
    @Override
    public float[] getBallBackgroundColor() {
        return mBallBackColor;
    }

    @NonNull
    @Override
    public float[] getBallCenterColor() {
        return mBallCenterColor;
    }

    @NonNull
    @Override
    public float[] getBallEdgeColor() {
        return mBallEdgeColor;
    }

    @NonNull
    @Override
    public float[] getBallPosition() {
        return mBallPos;
    }

    /**
     * Advances one frame: balls 0, 2, 3 and 4 turn 1° and ball 1 turns 0.5° about (0.5, 0.5), so
     * repeated calls orbit them at steady rates, and then the arrays are repacked. Radii and
     * colors are not changed here.
     */
    @Override
    public void update() {
        float[] location0 = updatePaintLocationByRotation(mBallPaints[0].centerX, mBallPaints[0].centerY, 0.5f, 0.5f, 1f);
        mBallPaints[0].centerX = location0[0];
        mBallPaints[0].centerY = location0[1];
        float[] location1 = updatePaintLocationByRotation(mBallPaints[1].centerX, mBallPaints[1].centerY, 0.5f, 0.5f, 0.5f);
        mBallPaints[1].centerX = location1[0];
        mBallPaints[1].centerY = location1[1];
        float[] location2 = updatePaintLocationByRotation(mBallPaints[2].centerX, mBallPaints[2].centerY, 0.5f, 0.5f, 1f);
        mBallPaints[2].centerX = location2[0];
        mBallPaints[2].centerY = location2[1];
        float[] location3 = updatePaintLocationByRotation(mBallPaints[3].centerX, mBallPaints[3].centerY, 0.5f, 0.5f, 1f);
        mBallPaints[3].centerX = location3[0];
        mBallPaints[3].centerY = location3[1];
        float[] location4 = updatePaintLocationByRotation(mBallPaints[4].centerX, mBallPaints[4].centerY, 0.5f, 0.5f, 1f);
        mBallPaints[4].centerX = location4[0];
        mBallPaints[4].centerY = location4[1];
        parseBallParam();
    }
}
