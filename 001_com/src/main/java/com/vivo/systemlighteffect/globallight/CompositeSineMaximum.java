/*
 * Finds the largest value of the curve 0.8·sin(3x + π/2·easeRatio) on a closed interval.
 * findMaximum has findCriticalPoints cut the interval into n equal pieces and test the
 * derivative's sign at each piece's ends. findZero bisects each piece whose ends differ in sign,
 * or where the derivative is zero, down to an extremum. The endpoints join those extrema as
 * candidates, the curve is evaluated at each, and the best x and value come back in a MaximumInfo.
 * The flag picks the left or right formulas, which compute the same expression.
 */
package com.vivo.systemlighteffect.globallight;

import java.util.ArrayList;
import java.util.List;

public class CompositeSineMaximum {
    public static final double EPSILON = 1e-10; // 定义极小值判断精度
    public static final double PI = Math.PI;

    /**
     * 二分法查找零点
     * @param left  区间左端点
     * @param right 区间右端点
     * @param flag  0左图，1右图
     * @return 零点位置
     */
    private double findZero(double left, double right, int flag, float easeRatio) {
        // Starting at left means a span already no wider than EPSILON returns left without
        // evaluating anything.
        double middle = left;
        // 二分法迭代
        while (right - left > EPSILON) {
            middle = (left + right) / 2;

            double fMiddle = (flag == 0) ? calculateDerivativeLeft(middle, easeRatio) : calculateDerivativeRight(middle, easeRatio);

            if (Math.abs(fMiddle) < EPSILON) {
                break; // 找到精确零点
            }

            // The sign at left is recomputed on every pass because left moves whenever the zero is
            // found in the right half.
            double fLeft = (flag == 0) ? calculateDerivativeLeft(left, easeRatio) : calculateDerivativeRight(left, easeRatio);

            // 判断零点位置
            if (fLeft * fMiddle < 0) {
                // 零点在左半区间
                right = middle;
            } else {
                // 零点在右半区间
                left = middle;
            }
        }

        // Returns the last midpoint, within EPSILON of the sign change; from a width of 0.1 about
        // 30 halvings are needed, since 0.1/2^30 ≈ 9.3e-11.
        return middle;
    }

    /**
     * 计算左图函数值
     * @param x 输入参数
     * @return 函数值
     */
    public double calculateFunctionLeft(double x, double easeRatio) {
        return 0.8 * Math.sin(3 * x + PI/2 * easeRatio);
    }

    /**
     * 计算右图函数值
     * @param x 输入参数
     * @return 函数值
     */
    public double calculateFunctionRight(double x, double easeRatio) {
        return 0.8 * Math.sin(3 * x + PI/2 * easeRatio);
    }

    /**
     * 计算左图导数值
     * @param x 输入参数
     * @return 导数值
     */
    public double calculateDerivativeLeft(double x, double easeRatio) {
        // Chain rule: the factor 3 inside the sine multiplies the 0.8 amplitude, giving
        // 2.4·cos(...); its zeros are the peaks and troughs of calculateFunctionLeft.
        return 0.8 * 3 * Math.cos(3 * x + PI * easeRatio / 2);
    }

    /**
     * 计算右图导数值
     * @param x 输入参数
     * @return 导数值
     */
    public double calculateDerivativeRight(double x, double easeRatio) {
        return 0.8 * 3 * Math.cos(3 * x + PI * easeRatio / 2);
    }

    /**
     * 查找所有极值点
     * @param left  区间左端点
     * @param right 区间右端点
     * @param n     区间划分数量
     * @param flag  0左图，1右图
     * @return 包含所有极值点的列表
     */
    public List<Double> findCriticalPoints(double left, double right, int n, int flag, float easeRatio) {
        List<Double> criticalPoints = new ArrayList<>();
        // Sign is tested only at piece ends, so two extrema inside one piece cancel out and
        // neither is found; n must be large enough for the curve's period 2π/3.
        double step = (right - left) / n;

        for (int i = 0; i < n; i++) {
            double a = left + i * step;
            double b = left + (i + 1) * step;

            double fa = (flag == 0) ? calculateDerivativeLeft(a, easeRatio) : calculateDerivativeRight(a, easeRatio);
            double fb = (flag == 0) ? calculateDerivativeLeft(b, easeRatio) : calculateDerivativeRight(b, easeRatio);

            // 判断是否有零点
            if (fa * fb <= 0) {
                // A zero lying exactly on a shared boundary passes the <= test for both
                // neighbouring pieces, so a point can appear twice; this does not change the
                // maximum.
                double zeroPoint = findZero(a, b, flag, easeRatio);
                criticalPoints.add(zeroPoint);
            }
        }

        return criticalPoints;
    }

    /**
     * 查找最大值
     * @param left  区间左端点
     * @param right 区间右端点
     * @param n     区间划分数量
     * @param flag  0左图，1右图
     * @return 包含最大值和对应x的函数返回值
     */
    public MaximumInfo findMaximum(double left, double right, int n, float easeRatio, int flag) {
        List<Double> criticalPoints = findCriticalPoints(left, right, n, flag, easeRatio);
        // Endpoints are candidates because the maximum of a closed interval can sit at an edge
        // where the derivative is not zero. Example: easeRatio 0, [0,1], n 10: the piece [0.5,0.6]
        // yields x≈0.5236 with value 0.8, while f(0)=0 and f(1)≈0.113, so 0.5236 wins.
        criticalPoints.add(left);
        criticalPoints.add(right);

        double maxValue = Double.NEGATIVE_INFINITY;
        double pointOfMax = 0.0;

        for (double point : criticalPoints) {
            double value = (flag == 0) ? calculateFunctionLeft(point, easeRatio) : calculateFunctionRight(point, easeRatio);
            // Strict > keeps the first candidate on ties, so an earlier extremum beats a later one
            // of equal value.
            if (value > maxValue) {
                maxValue = value;
                pointOfMax = point;
            }
        }

        return new MaximumInfo(pointOfMax, maxValue);
    }

    /**
     * 极值信息类
     */
    public static class MaximumInfo {
        /**
         * Immutable pair of the x giving the maximum and the curve's value there.
         */
        private final double mPoint;
        private final double mValue;

        public MaximumInfo(double point, double value) {
            mPoint = point;
            mValue = value;
        }

        public double getPoint() {
            return mPoint;
        }

        public double getValue() {
            return mValue;
        }
    }
}
