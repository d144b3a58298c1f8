/*
 * Computes a point that moves at constant speed once around a rotated rounded rectangle as
 * progress goes from 0 to 1. The constructor stores the shape and caches eight segment lengths
 * (four quarter-circle corners alternating with four straight sides) and the four corner-circle
 * centres. computeCurvePos wraps progress with startOffset and walks the cached lengths to find
 * the segment and the distance left in it. computeCurvePosDetail turns that into an unrotated
 * point, and curvePosRotaByCenter rotates the point about the centre. Before rotation, both
 * directions start at the left end of the top-left arc, and 1 runs clockwise on a y-down screen.
 */
package com.vivo.systemlighteffect.bean;

public class ColorBallCurve {
    /**
     * Only 1 and -1 are tested. In computeCurvePos, 1 walks segments 0 to 7 and any other value
     * walks 7 down to 0, but the straight-line ratio flips only for exactly -1, so the branches
     * agree only for these two values.
     */
    public float posTransDir = 1;
    // 圆角矩形中心X
    public float centerX;
    // 圆角矩形中心Y
    public float centerY;
    // 圆角半径
    public float cornerRadius;
    // 圆角矩形长
    public float width;
    // 圆角矩形高
    public float height;
    // 圆角矩形旋转角度
    public double angleRadians;
    // 颜色球初始起点偏移量，比如是0.2f，就是直接跳转到【20% 轨迹总长】处开始运动
    public float startOffset;

    /**
     * Even indices are quarter arcs of length cornerRadius*π/2. Indices 1 and 5 are the top and
     * bottom straights (width - 2r), and 3 and 7 are the right and left straights (height - 2r),
     * listed in outline order.
     */
    public double[] curveLength = new double[8];
    /**
     * This is the full outline length, 2*(width + height) - 8r + 2πr. With the defaults it is
     * 4*785.40 + 2*80 + 2*1400 = 6101.59.
     */
    public double sumLength;
    /**
     * These are the corner-arc centres before rotation: 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left, with smaller y counted as top.
     */
    public float[][] circleCenter = new float[4][2];

    public ColorBallCurve() {
        // These defaults give corner centres (500,500), (580,500), (580,1900) and (500,1900), and
        // leave the top and bottom straights only 80 long.
        this(540, 1200, 500, 1080, 2400, -Math.PI / 6, 0, 1 );
    }

    public ColorBallCurve(float centerX, float centerY, float cornerRadius, float width, float height,
                          double angleRadians, float startOffset, float posTransDir) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.cornerRadius = cornerRadius;
        this.width = width;
        this.height = height;
        this.angleRadians = angleRadians;
        this.startOffset = startOffset;
        this.posTransDir = posTransDir;

        // Derived arrays are filled only here. Reassigning the public geometry fields later leaves
        // curveLength, sumLength and circleCenter unchanged, while rotation keeps reading the
        // current centerX, centerY and angleRadians.
        computeCurveLength();
    }

    private void computeCurveLength() {
        sumLength = 0;
        for (int i = 0; i < curveLength.length; i++) {
            // The loop index alone picks the segment type. Straight lengths stay non-negative only
            // while cornerRadius is at most half of both width and height.
            if (i % 2 == 0) {
                curveLength[i] = cornerRadius * Math.PI / 2;
            } else if (i == 1 || i == 5) {
                curveLength[i] = width - cornerRadius * 2;
            } else {
                curveLength[i] = height - cornerRadius * 2;
            }
            sumLength += curveLength[i];
        }

        // Each corner centre sits cornerRadius inward, on both axes, from the matching corner of
        // the unrotated bounding box.
        circleCenter[0][0] = centerX - width / 2 + cornerRadius;
        circleCenter[0][1] = centerY - height / 2 + cornerRadius;
        circleCenter[1][0] = centerX + width / 2 - cornerRadius;
        circleCenter[1][1] = centerY - height / 2 + cornerRadius;
        circleCenter[2][0] = centerX + width / 2 - cornerRadius;
        circleCenter[2][1] = centerY + height / 2 - cornerRadius;
        circleCenter[3][0] = centerX - width / 2 + cornerRadius;
        circleCenter[3][1] = centerY + height / 2 - cornerRadius;
    }

    private float[] computeCurvePosDetail(int index, double offset) {
        // The offset is the distance still left to the segment's end in traversal order. So the
        // ratio is 1 where the segment is entered and 0 where it is left, in either direction.
        double segmentRatio = offset / curveLength[index];
        double sin = 0;
        double cos = 0;
        float lineXRatio = 0;
        if (index % 2 == 0) {
            // 圆角部分
            sin = Math.sin(segmentRatio * Math.PI / 2);
            cos = Math.cos(segmentRatio * Math.PI / 2);
        } else {
            // 直线部分
            lineXRatio = (float) (1 - segmentRatio);
            if (posTransDir == -1) lineXRatio = (float) segmentRatio;
        }

        float[] pos = new float[2];
        switch (index) {
            case 0: {
                // Going forward, ratio 1 gives (cx - r, cy), the arc's left end, and ratio 0 gives
                // (cx, cy - r), its top end. The other branch swaps sin and cos, so it covers the
                // same quarter arc the opposite way; the other corners follow this pattern.
                if (posTransDir == 1) {
                    pos[0] = circleCenter[0][0] - (float) sin * cornerRadius;
                    pos[1] = circleCenter[0][1] - (float) cos * cornerRadius;
                } else {
                    pos[0] = circleCenter[0][0] - (float) cos * cornerRadius;
                    pos[1] = circleCenter[0][1] - (float) sin * cornerRadius;
                }
                break;
            }
            case 1: {
                // The straights join the arc ends they touch: top between corners 0 and 1, right
                // between 1 and 2, bottom between 2 and 3, and left between 3 and 0.
                curvePosMix(circleCenter[0][0],
                        circleCenter[0][1] - cornerRadius,
                        circleCenter[1][0],
                        circleCenter[1][1] - cornerRadius,
                        lineXRatio, pos);
                break;
            }
            case 2: {
                if (posTransDir == 1) {
                    pos[0] = circleCenter[1][0] + (float) cos * cornerRadius;
                    pos[1] = circleCenter[1][1] - (float) sin * cornerRadius;
                } else {
                    pos[0] = circleCenter[1][0] + (float) sin * cornerRadius;
                    pos[1] = circleCenter[1][1] - (float) cos * cornerRadius;
                }
                break;
            }
            case 3: {
                curvePosMix(circleCenter[1][0] + cornerRadius,
                        circleCenter[1][1],
                        circleCenter[2][0] + cornerRadius,
                        circleCenter[2][1],
                        lineXRatio, pos);
                break;
            }
            case 4: {
                if (posTransDir == 1) {
                    pos[0] = circleCenter[2][0] + (float) sin * cornerRadius;
                    pos[1] = circleCenter[2][1] + (float) cos * cornerRadius;
                } else {
                    pos[0] = circleCenter[2][0] + (float) cos * cornerRadius;
                    pos[1] = circleCenter[2][1] + (float) sin * cornerRadius;
                }
                break;
            }
            case 5: {
                curvePosMix(circleCenter[2][0],
                        circleCenter[2][1] + cornerRadius,
                        circleCenter[3][0],
                        circleCenter[3][1] + cornerRadius,
                        lineXRatio, pos);
                break;
            }
            case 6: {
                if (posTransDir == 1) {
                    pos[0] = circleCenter[3][0] - (float) cos * cornerRadius;
                    pos[1] = circleCenter[3][1] + (float) sin * cornerRadius;
                } else {
                    pos[0] = circleCenter[3][0] - (float) sin * cornerRadius;
                    pos[1] = circleCenter[3][1] + (float) cos * cornerRadius;
                }
                break;
            }
            case 7: {
                curvePosMix(circleCenter[3][0] - cornerRadius,
                        circleCenter[3][1],
                        circleCenter[0][0] - cornerRadius,
                        circleCenter[0][1],
                        lineXRatio, pos);
                break;
            }
        }
        return pos;
    }

    /*
     * p1和p2 混合求出一个新的位置，xRatio为0~1，relX = p1*(1-X) + p2*X
     */
    private void curvePosMix(float p1X, float p1Y, float p2X, float p2Y, float xRatio, float[] pos) {
        pos[0] = p1X * (1 - xRatio) + p2X * xRatio;
        pos[1] = p1Y * (1 - xRatio) + p2Y * xRatio;
    }

    private float[] curvePosRotaByCenter(float[] pos) {
        // This applies the standard 2D rotation matrix about (centerX, centerY) by angleRadians
        // and returns a new array.
        return new float[] {
                (float) ((pos[0] - centerX) * Math.cos(angleRadians) - (pos[1] - centerY) * Math.sin(angleRadians) + centerX),
                (float) ((pos[0] - centerX) * Math.sin(angleRadians) + (pos[1] - centerY) * Math.cos(angleRadians) + centerY)
        };
    }

    public float[] computeCurvePos(float progress) {
        progress += startOffset; // 应用起点偏移量
        // Only the fractional part is kept, so 1.3 and 0.3 give the same point, 1.0 maps to 0, and
        // -0.2 maps to 0.8.
        progress -= Math.floor(progress);

        double segmentOffset = 0, sum = 0;
        int index = 0;
        // The first segment whose cumulative length reaches progress*sumLength wins. A zero-length
        // segment is never picked, because the segment before it reaches the same total first.
        // With no match, index 0 and offset 0 are used. Example with the defaults going forward at
        // progress 0.25: the target is 1525.40 and the cumulative lengths are 785.40, 865.40,
        // 1650.80. That gives index 2, offset 125.40 and ratio 0.160, which is about (1064.4,
        // 375.9) before rotation and (582.1, 224.1) after.
        if (posTransDir == 1) {
            for (int i = 0; i < curveLength.length; i++) {
                sum += curveLength[i];
                if (sum / sumLength >= progress) {
                    segmentOffset = sum - progress * sumLength;
                    index = i;
                    break;
                }
            }
        } else {
            // This is the same search starting from segment 7, so -1 covers the outline in the
            // opposite order from the same starting point.
            for (int i = curveLength.length - 1; i >= 0; i--) {
                sum += curveLength[i];
                if (sum / sumLength >= progress) {
                    segmentOffset = sum - progress * sumLength;
                    index = i;
                    break;
                }
            }
        }

        return curvePosRotaByCenter(computeCurvePosDetail(index, segmentOffset));
    }
}
