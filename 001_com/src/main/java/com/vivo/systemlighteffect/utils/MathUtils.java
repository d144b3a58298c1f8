/*
 * Small geometry helpers: angles between points in screen-style coordinates, the distance between
 * two points, and flattening of a 2D float array into a single row-major array.
 */
package com.vivo.systemlighteffect.utils;

import android.graphics.PointF;

public class MathUtils {
    private static final String TAG = "MathUtils";

    /**
     * 计算两点之间的角度（以x轴正方向为0度，顺时针为正）
     */
    public static float calculateAngle(float startX, float startY, float currentX, float currentY) {
        float angleRad = (float) Math.atan2(currentY - startY, currentX - startX);
        float angleDeg = (float) Math.toDegrees(angleRad);

        // 确保角度在0~360之间
        if (angleDeg < 0) {
            // atan2 returns (-180°, 180°], so adding 360 maps results to [0°, 360°); with y
            // pointing down, going from (0, 0) to (0, 1) gives 90°.
            angleDeg += 360;
        }
        return angleDeg;
    }

    /**
     * 计算点相对于y轴正方向的角度（顺时针为正）
     */
    public static float calculateAngleWithYAxis(PointF start, PointF buttom) {
        if (null == start || null == buttom) return 0F;
        // Swapping the atan2 arguments and negating dy measures from straight up: a start directly
        // above bottom gives 0°, and one directly to its right gives 90°.
        float angleRad = (float) Math.atan2(start.x - buttom.x, -(start.y - buttom.y));
        float angleDeg = (float) Math.toDegrees(angleRad);

        // 确保角度在0~360之间
        if (angleDeg < 0) {
            angleDeg += 360;
        }
        return angleDeg;
    }

    /**
     * 计算两点之间的距离
     */
    public static float calculateDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 拉平二维数组
     */
    public static float[] flattenArray(float[][] arr) {

        // Output length comes from the first row, so arr needs at least one row and every row must
        // have that same length.
        float[] pos = new float[arr.length * arr[0].length];
        int index = 0;
        for (float[] posXY : arr) {
            System.arraycopy(posXY, 0, pos, index, posXY.length);
            index += posXY.length;
        }
        return pos;
    }
}
