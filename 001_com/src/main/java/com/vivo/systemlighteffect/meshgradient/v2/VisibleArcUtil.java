/*
 * Computes, for a tail angle around a rectangle's centre, how wide an arc is and how it splits
 * into left and right parts. Angles are whole degrees measured clockwise from straight up.
 * calculateTransitionRange derives the corner angles, the longest and shortest edge arcs and a
 * blend band beside each corner, and stores them in the fields and in one reused TransitionRange.
 * updateTailAngle then places the angle on an edge or in a band and reports the split.
 * Construction or updateRect must run first so that the ranges exist.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import com.vivo.fastrenderengine.utils.EditControl;

public class VisibleArcUtil {
    private static final String TAG = "VisibleArcUtil";
    private float visibleArcMax;
    private float visibleArcMin;
    private final TransitionRange mTransitionRange = new TransitionRange();
    private boolean mIsWLessThanH;

    private static float calculateClockwiseAngleFromY(float x, float y) {
        // 计算象限角（顺时针方向角度）
        float angle = 90 - (float) Math.toDegrees(Math.atan2(y, x));
        // Java's float remainder keeps the dividend's sign, so (-1, 1) gives -45 here and needs
        // the correction below to become 315.
        angle %= 360;
        if (angle < 0) {
            angle += 360;
        }
        // Rounding makes the corner angles, and everything derived from them, whole degrees.
        return Math.round(angle);
    }

    public static float getRectTopLeftVertexOffset(float rectWidth, float rectHeight) {
        // A square gives 360 - 315 = 45, and a 200 by 100 rectangle gives 360 - 297 = 63.
        float offsetAngle = 360.f - calculateClockwiseAngleFromY(-rectWidth / 2, rectHeight / 2);
        EditControl.log(TAG, "getRectTopLeftVertexOffsetPos offsetAngle:" + offsetAngle);
        return offsetAngle;
    }

    private float mix(float a, float b, float gradient) {
        return a * (1 - gradient) + b * gradient;
    }

    private float smoothstep(float edge0, float edge1, float x) {
        // Clamping to 0..1 before the cubic ease makes angles outside the band give exactly 0 or
        // 1.
        x = Math.max(0f, Math.min(1f, (x - edge0) / (edge1 - edge0)));
        return x * x * (3 - 2 * x);
    }

    private void calculateTransitionRange(float width, float height) {
        mIsWLessThanH = width < height;
        float halfTailWidth = width / 2.f;
        float halfTailHeight = height / 2.f;
        // 计算扇形四个交点角度 (顺时针)
        float tr = calculateClockwiseAngleFromY(halfTailWidth, halfTailHeight);
        float br = calculateClockwiseAngleFromY(halfTailWidth, -halfTailHeight);
        float bl = 180 + tr;
        float tl = 180 + br;
        // bl - br is the bottom edge's arc and br - tr the right edge's, 126 and 54 in the
        // example, so arcMax = 163.8 and arcMin = 70.2.
        float arcMax = Math.max(bl - br, br - tr) * 1.3f;
        float arcMin = Math.min(bl - br, br - tr) * 1.3f;
        // Each band is a fifth of arcMin wide, 14.04 degrees in the example.
        float offset = arcMin / 5f;

        visibleArcMax = arcMax;
        visibleArcMin = arcMin;

        // 半圆边界外推容差范围
        if (mIsWLessThanH) {
            mTransitionRange
                    .withTR(tr, tr + offset).withBR(br, br + offset)
                    .withBL(bl, bl + offset).withTL(tl, tl + offset);
        } else {
            mTransitionRange
                    .withTR(tr - offset, tr).withBR(br - offset, br)
                    .withBL(bl - offset, bl).withTL(tl - offset, tl);
        }
    }


    /**
     * Each band is a half-open interval (start, end], and the edge spans lie between the bands. As
     * an inner class it reads the owner's mIsWLessThanH and smoothstep.
     */
    private final class TransitionRange {
        private float tlStart;
        private float tlEnd;
        private float trStart;
        private float trEnd;
        private float brStart;
        private float brEnd;
        private float blStart;
        private float blEnd;

        public boolean isInTR(float angle) {
            return angle > trStart && angle <= trEnd;
        }

        public boolean isInBR(float angle) {
            return angle > brStart && angle <= brEnd;
        }


        public boolean isInBL(float angle) {
            return angle > blStart && angle <= blEnd;
        }


        public boolean isInTL(float angle) {
            return angle > tlStart && angle <= tlEnd;
        }

        public boolean isInVerticalEdge(float angle) {
            return (angle > blEnd && angle <= tlStart)
                    || (angle > trEnd && angle <= brStart);
        }

        public boolean isInHorizontalEdge(float angle) {
            // The top edge wraps through 0 degrees, hence above tlEnd OR at most trStart.
            return (angle > tlEnd || angle <= trStart)
                    || (angle > brEnd && angle <= blStart);
        }

        /**
         * A value of 0 selects the (arcMin, 0.5) pair in updateTailAngle and 1 selects (arcMax,
         * ratioMin). The rise, fall and wide-rectangle flip make each band's ends match the
         * neighbouring edge values.
         */
        public float getTransitionGradient(float angle) {
            float gradient;
            if (isInTR(angle)) {
                gradient = smoothstep(trStart, trEnd, angle);
            } else if (isInBR(angle)) {
                gradient = 1.f - smoothstep(brStart, brEnd, angle);
            } else if (isInBL(angle)) {
                gradient = smoothstep(blStart, blEnd, angle);
            } else if (isInTL(angle)) {
                gradient = 1.f - smoothstep(tlStart, tlEnd, angle);
            } else {
                gradient = 0.f;
            }
            return !mIsWLessThanH ? 1 - gradient : gradient;
        }

        public TransitionRange withTR(float trStart, float trEnd) {
            this.trStart = trStart;
            this.trEnd = trEnd;
            return this;
        }

        public TransitionRange withBR(float brStart, float brEnd) {
            this.brStart = brStart;
            this.brEnd = brEnd;
            return this;
        }

        public TransitionRange withBL(float blStart, float blEnd) {
            this.blStart = blStart;
            this.blEnd = blEnd;
            return this;
        }

        public void withTL(float tlStart, float tlEnd) {
            this.tlStart = tlStart;
            this.tlEnd = tlEnd;
        }

        @Override
        public String toString() {
            return "TransitionRange{"
                    + "trStart=" + trStart
                    + ", trEnd=" + trEnd
                    + ", brStart=" + brStart
                    + ", brEnd=" + brEnd
                    + ", blStart=" + blStart
                    + ", blEnd=" + blEnd
                    + ", tlStart=" + tlStart
                    + ", tlEnd=" + tlEnd
                    + '}';
        }
    }

    public VisibleArcUtil(float width, float height) {
        calculateTransitionRange(width, height);
    }

    /**
     * 更新矩形大小
     */
    public void updateRect(float width, float height) {
        calculateTransitionRange(width, height);
        // 360 minus the offset is the top-left corner angle (297 in the example). With no
        // listener, only the log runs.
        updateTailAngle(360.f - getRectTopLeftVertexOffset(width, height), null);
    }

    /**
     * 更新尾部角度
     */
    public void updateTailAngle(float tailAngle, ITailAngleChangedListener listener) {
        float visibleArc;
        float visibleArcRatio;
        // In the example this is 70.2 / 163.8 = 3/7, about 0.43.
        float visibleArcRatioMin = visibleArcMin / visibleArcMax;
        if (mTransitionRange.isInHorizontalEdge(tailAngle)) {
            // A horizontal edge gives a tall rectangle the short arc split evenly and a wide one
            // the long arc split at ratioMin, and vertical edges swap these.
            visibleArc = mIsWLessThanH ? visibleArcMin : visibleArcMax;
            visibleArcRatio = mIsWLessThanH ? 0.5f : visibleArcRatioMin;
        } else if (mTransitionRange.isInVerticalEdge(tailAngle)) {
            visibleArc = mIsWLessThanH ? visibleArcMax : visibleArcMin;
            visibleArcRatio = mIsWLessThanH ? visibleArcRatioMin : 0.5f;
        } else {
            float gradient = mTransitionRange.getTransitionGradient(tailAngle);
            visibleArc = mix(visibleArcMin, visibleArcMax, gradient);
            visibleArcRatio = mix(0.5f, visibleArcRatioMin, gradient);
        }
        EditControl.log(TAG, "visibleArc:" + visibleArc + ", arcRatio = " + visibleArcRatio);

        if (listener != null) {
            // For a wide rectangle on its top edge, 163.8 * 3/7 gives 70.2 left and 93.6 right.
            float visibleArcLeft = visibleArc * visibleArcRatio;
            float visibleArcRight = visibleArc * (1 - visibleArcRatio);
            listener.onTailAngleChanged(visibleArcLeft, visibleArcRight);
        }
    }
}
