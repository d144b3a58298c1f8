/*
 * Supplies the color and motion data for a set of eight colored balls drawn over a color plate.
 * Plates are built from fixed seven-color tables (six ring colors plus a center), converted to
 * 0..1 RGB and cached by id. Ball templates are created from the current screen size and state and
 * cached per state and unfolded flag. Each frame, transformBallData advances every ball to a given
 * time, samples its color from the plate ring, and either writes that result directly or blends it
 * with the previous frame's color and position by a progress fraction. A separate static table
 * maps scene, color mode and HDR flag to brightness and saturation multipliers.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.graphics.Color;

import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.systemlighteffect.bean.BaseColorBall;
import com.vivo.systemlighteffect.bean.ColorBallCurve;
import com.vivo.systemlighteffect.bean.ColorPlate;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One shared instance comes from getInstance, so the plate cache, ball templates and screen fields
 * below are seen by every caller.
 */
public class BallColorShaderManager {

    private static final String TAG = "BallColorShaderManager";
    static final int PLATE_STANDARD_WIDTH = 1080;
    private static final int PLATE_STANDARD_HEIGHT = 2400;

    public static final int PLATE_ANIM_TIME_MOVE = 40000;
    public static final int PLATE_ANIM_TIME_COLOR = 50000;
    public static final int PLATE_ANIM_TIME_SIZE = 5000;
    public static final int PLATE_ANIM_ALL = 200000;
    // mBaseColorBallTemplate中的数据根据模板创建，如果调节模板需要清理mBaseColorBallTemplate
    private final BaseColorBall[][] mBaseColorBallTemplate = new BaseColorBall[4][];

    /**
     * Templates for the unfolded case, indexed by mScreenState like mBaseColorBallTemplate; only
     * getBaseColorBalls(true) fills and reads this array.
     */
    private final BaseColorBall[][] mBaseWeakColorBallTemplate = new BaseColorBall[4][];

    /**
     * Width and height are read only when a template slot is first built, so they must be set
     * before the first request for a screen state.
     */
    private int mScreenWidth = PLATE_STANDARD_WIDTH;
    private int mScreenHeight = PLATE_STANDARD_HEIGHT;
    /**
     * Used directly as an index into both four-slot template arrays, so it must stay in 0..3;
     * createBaseColorBalls treats 3 specially and 1 or 2 as folded sizes.
     */
    private int mScreenState = 0;

    /**
     * Volatile so that the unlocked first read in getInstance sees a fully constructed instance
     * under double-checked locking.
     */
    private static volatile BallColorShaderManager sInstance;

    /**
     * Filled lazily by getColorPlate, one entry per requested id, and never cleared here.
     */
    private final HashMap<Integer, ColorPlate> mColorPlateMap = new HashMap<>();

    /**
     * Public mutable multipliers; a table hit in getPlateColorFilter returns the shared instance
     * stored in sColorFilterConfigs, so callers should treat the result as read-only.
     */
    public static class ColorFilter{
        public ColorFilter(float brightness, float saturation) {
            this.brightness = brightness;
            this.saturation = saturation;
        }
        public float brightness;
        public float saturation;

        @Override
        public String toString() {
            return "ColorFilter{" +
                    "brightness=" + brightness +
                    ", saturation=" + saturation +
                    '}';
        }
    }

    /**
     * Equality and hash cover all three fields, so a lookup matches only on the exact scene, mode
     * and HDR triple. requestScene is non-final because getPlateColorFilter rewrites it to 0 for
     * the fallback lookup. A key must not be changed while stored in a map, since its hash would
     * change.
     */
    public static class ColorFilterKey {

        public int requestScene; // 0表示默认
        private final boolean enableHdr;
        private final int colorMode;

        public ColorFilterKey(int requestScene, int colorMode, boolean enableHdr) {
            this.requestScene = requestScene;
            this.enableHdr = enableHdr;
            this.colorMode = colorMode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ColorFilterKey that = (ColorFilterKey) o;
            return requestScene == that.requestScene && enableHdr == that.enableHdr && colorMode == that.colorMode;
        }

        @Override
        public int hashCode() {
            return Objects.hash(requestScene, enableHdr, colorMode);
        }

        @Override
        public String toString() {
            return "ColorFilterKey{" +
                    "requestScene=" + requestScene +
                    ", enableHdr=" + enableHdr +
                    ", colorMode=" + colorMode +
                    '}';
        }
    }

    /**
     * 默认的饱和度系数
     */
    private static final float DEFAULT_SATURATION = 1f;
    /**
     * 默认的亮度系数
     */
    private static final float DEFAULT_BRIGHTNESS = 1f;

    // 键为 requestScene | colorMode | enableHdr
    private static final Map<ColorFilterKey, ColorFilter> sColorFilterConfigs
            = new HashMap<ColorFilterKey, ColorFilter>() {
        {
            // Filled once at class load through an anonymous HashMap initializer. Scene 0 rows act
            // as the fallback for any scene without its own row, and a repeated triple would
            // overwrite the earlier entry.
            put(new ColorFilterKey(1000, 205, false), new ColorFilter(1.8f, 1.66f));
            put(new ColorFilterKey(1000, 106, false), new ColorFilter(0.92f, 1.08f));

            put(new ColorFilterKey(3000, 205, false), new ColorFilter(1.24f, 1.6f));
            put(new ColorFilterKey(3000, 101, false), new ColorFilter(1.36f, 1.9f));
            put(new ColorFilterKey(3000, 107, false), new ColorFilter(1.25f, 1.82f));

            put(new ColorFilterKey(3000, 101, true), new ColorFilter(1.2f, 0.8f));
            put(new ColorFilterKey(3000, 107, true), new ColorFilter(1.2f, 0.75f));

            put(new ColorFilterKey(2000, 303, true), new ColorFilter(0.48f, 2.00f));
            put(new ColorFilterKey(2000, 304, true), new ColorFilter(1.90f, 2.00f));
            put(new ColorFilterKey(2000, 303, false), new ColorFilter(0.48f, 2.00f));
            put(new ColorFilterKey(2000, 304, false), new ColorFilter(1.90f, 2.00f));

            put(new ColorFilterKey(4000, 108, false), new ColorFilter(0.90f, 1.10f));

            put(new ColorFilterKey(0, 301, true), new ColorFilter(1.20f, 1.20f));
            put(new ColorFilterKey(0, 303, true), new ColorFilter(0.48f, 2.00f));
            put(new ColorFilterKey(0, 304, true), new ColorFilter(1.9f, 2.00f));
            put(new ColorFilterKey(0, 303, false), new ColorFilter(0.48f, 2.00f));
            put(new ColorFilterKey(0, 304, false), new ColorFilter(1.90f, 2.00f));

            put(new ColorFilterKey(1002, 208, false), new ColorFilter(0.30f, 0.70f));

            put(new ColorFilterKey(0, 201, false), new ColorFilter(1.44f, 1.64f));
        }
    };

    /**
     * Tries the exact key first, then the same mode and HDR flag under scene 0, then unit
     * multipliers. Example: (5000, 201, false) misses, falls back to (0, 201, false) and returns
     * 1.44/1.64; (1000, 101, false) misses both lookups and returns 1/1. When the first lookup
     * misses, the caller's key is modified and reads scene 0 afterwards, which is also what the
     * debug log prints.
     */
    public ColorFilter getPlateColorFilter(ColorFilterKey key) {
        ColorFilter defaultColorFilterValue = createDefaultColorFilterValue();
        ColorFilter value = sColorFilterConfigs.get(key);
        if (value == null) {
            // 未找到对应场景的配置时，回退到默认场景(0)查找
            key.requestScene = 0;
            value = sColorFilterConfigs.get(key);
        }
        // The fresh default object survives only when both lookups miss; a hit replaces it with
        // the table's shared object.
        if (value != null) {
            defaultColorFilterValue = value;
        }
        EditControl.debug(TAG, "getPlateColorFilter: " + key + " / " + defaultColorFilterValue);
        return defaultColorFilterValue;
    }

    public ColorFilter getPlateColorFilter(int colorMode) {
        // Goes straight to the scene 0 rows and reads the HDR flag at call time, so the result can
        // differ between calls if HDR state changes.
        return getPlateColorFilter(new ColorFilterKey(0, colorMode, HdrUtils.isHdrEnabled()));
    }

    private ColorFilter createDefaultColorFilterValue() {
        return new ColorFilter(DEFAULT_BRIGHTNESS, DEFAULT_SATURATION);
    }

    private BallColorShaderManager() {
    }

    public static BallColorShaderManager getInstance() {
        // 双重检查锁方式创建单例
        if (sInstance == null) {
            synchronized (BallColorShaderManager.class) {
                if (sInstance == null) {
                    sInstance = new BallColorShaderManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据当前屏幕尺寸和屏幕状态创建8个基本小球
     *
     * @param unfolded 展开状态
     * @return BaseColorBall列表
     */
    private BaseColorBall[] createBaseColorBalls(boolean unfolded) {
        // Always returns exactly eight balls. The first six follow curves centered at or near the
        // screen middle with the full area radius and screen bounds. The last two use a curve
        // whose area radius and bounds are cut to 30% and a ball radius cut to 75%.
        BaseColorBall[] mColorBalls = new BaseColorBall[8];

        // Example at 1080x2400 in state 0: areaRadius = 0.46 * 1080 = 496.8. In state 3 the
        // smaller side is used instead, so a 2400x1080 size also gives 496.8 rather than 1104.
        int standarSize = Math.min(mScreenWidth, mScreenHeight);
        float areaRadius;
        if (mScreenState == 3) {
            areaRadius = 0.46f * standarSize;
        } else {
            areaRadius = 0.46f * mScreenWidth;
        }
        float baseRadius;

        // State 3 scales the ball radius with the smaller side (0.55 * 1080 = 594). States 1 and 2
        // use the fixed fold radius, and every other state uses the fixed base radius.
        if (mScreenState == 3) {
            baseRadius = 0.55f * standarSize;
        } else if (mScreenState == 2 || mScreenState == 1) {
            baseRadius = BaseColorBall.Config.FOLD_RADIUS;
        } else {
            baseRadius = BaseColorBall.Config.BASE_RADIUS;
        }

        /*
         * 小球的移动轨迹由ColorBallCurve描述
         */
        int colorBallIndex = 0;
        //1
        ColorBallCurve c = new ColorBallCurve(mScreenWidth * 0.5f, mScreenHeight * 0.5f, areaRadius,
                mScreenWidth, mScreenHeight, -22.5 / 180 * Math.PI, 0, 1);
        mColorBalls[colorBallIndex++] = new BaseColorBall(baseRadius, 4, c, unfolded);
        //2
        c = new ColorBallCurve(mScreenWidth * 0.5f, mScreenHeight * 0.5f, areaRadius,
                mScreenWidth, mScreenHeight, -0.3490658503988659, 0.2f, 1);
        mColorBalls[colorBallIndex++] = new BaseColorBall(baseRadius, 1, c, unfolded);
        //3
        c = new ColorBallCurve(mScreenWidth * 0.55f, mScreenHeight * 0.5f, areaRadius,
                mScreenWidth, mScreenHeight, -22.5 / 180 * Math.PI, 0.4f, 1);
        mColorBalls[colorBallIndex++] = new BaseColorBall(baseRadius, 3, c, unfolded);
        //4
        c = new ColorBallCurve(mScreenWidth * 0.5f, mScreenHeight * 0.56f, areaRadius,
                mScreenWidth, mScreenHeight, -0.3141592653589793, 0.6f, 1);
        mColorBalls[colorBallIndex++] = new BaseColorBall(baseRadius, 2, c, unfolded);
        //5
        c = new ColorBallCurve(mScreenWidth * 0.46f, mScreenHeight * 0.46f, areaRadius,
                mScreenWidth, mScreenHeight, -0.3490658503988659, 0.8f, 1);
        mColorBalls[colorBallIndex++] = new BaseColorBall(baseRadius, 0, c, unfolded);
        //6
        c = new ColorBallCurve(mScreenWidth * 0.46f, mScreenHeight * 0.42f, areaRadius,
                mScreenWidth, mScreenHeight, 0.3141592653589793, 0.98f, 1);
        mColorBalls[colorBallIndex++] = new BaseColorBall(baseRadius, 5, c, unfolded);
        //7
        c = new ColorBallCurve(mScreenWidth * 0.5f, mScreenHeight * 0.5f, areaRadius * 0.3f,
                mScreenWidth * 0.3f, mScreenHeight * 0.3f, 0, 0.3f, 1);
        mColorBalls[colorBallIndex++] = new BaseColorBall(baseRadius * 0.75f, 0, c, unfolded);
        //8
        c = new ColorBallCurve(mScreenWidth * 0.5f, mScreenHeight * 0.5f, areaRadius * 0.3f,
                mScreenWidth * 0.3f, mScreenHeight * 0.3f, 0, 0.6f, 1);
        mColorBalls[colorBallIndex] = new BaseColorBall(baseRadius * 0.75f, 5, c, unfolded);
        return mColorBalls;
    }

    /**
     * 获取颜色对应的rgb
     *
     * @param color 颜色值
     * @return rgb颜色数组
     */
    public float[] colorToRgb(int color) {
        // Alpha is dropped and each channel is scaled to 0..1, e.g. a red channel of 255 gives 1.0
        // and 128 gives about 0.502.
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    }

    /**
     * 颜色数组转换rgb数组，假设每个颜色包含3通道
     *
     * @param colors 颜色数组
     * @return rgb颜色数组
     */
    public float[][] colorArrayToRgbArray(int[] colors) {
        // 6种颜色，每种颜色包含R、G、B三个分量
        int[] sizes = new int[]{6, 3};
        // Array.newInstance with {6, 3} yields six rows of three zero floats, and each input color
        // replaces its row with a fresh array. More than six colors throws
        // ArrayIndexOutOfBoundsException, while fewer leave the trailing rows at zero.
        float[][] rgb = (float[][]) Array.newInstance(float.class, sizes);
        for (int i = 0; i < colors.length; i++) {
            rgb[i] = colorToRgb(colors[i]);
        }
        return rgb;
    }

    /**
     * Splits the seven-entry table into a six-color ring (indices 0..5) and a center color (index
     * 6). An unknown id yields seven zero ints from getPlateColors, so the ring and center all
     * come out as zero RGB.
     */
    private ColorPlate initColorPlate(int colorPlateId) {
        EditControl.debug(TAG, "[initColorPlate] colorPlateId=" + colorPlateId);
        int[] colorsArray = getPlateColors(colorPlateId);
        int[] colorsRing = new int[colorsArray.length - 1];
        System.arraycopy(colorsArray, 0, colorsRing, 0, colorsArray.length - 1);
        int centerColor = colorsArray[6];

        return new ColorPlate(colorPlateId, colorArrayToRgbArray(colorsRing), colorToRgb(centerColor));
    }

    /**
     * Each id is built once; later calls return the same ColorPlate object, so changes to it are
     * seen by every caller. An unknown id is cached as its all-zero plate too.
     */
    public ColorPlate getColorPlate(int colorPlateId) {
        if (mColorPlateMap.containsKey(colorPlateId)) {
            return mColorPlateMap.get(colorPlateId);
        }
        ColorPlate colorPlate = initColorPlate(colorPlateId);
        mColorPlateMap.put(colorPlateId, colorPlate);
        return colorPlate;
    }

    /**
     * Treats the ring as circular and supports fractional positions. Example with six ring colors:
     * 2.25 blends entry 2 and entry 3 at 0.25; -1 wraps to entry 5; 5.5 blends entry 5 with entry
     * 0.
     */
    private float[] getBallColorRgbFromColorPlate(ColorPlate colorPlate, float ballColorIndex) {
        int plateSize = colorPlate.mColorRing.length;
        float[] colorRgb;
        // 可以处理非整数的ballColorIndex
        if (Math.abs(ballColorIndex - Math.round(ballColorIndex)) < 0.001f) { // 几乎是整数
            int floatIndex = Math.round(ballColorIndex);
            int posReal = floatIndex % plateSize;
            // Java's % keeps the dividend's sign (-1 % 6 == -1), so adding plateSize maps
            // negatives into 0..plateSize-1.
            if (posReal < 0) posReal += plateSize;

            colorRgb = colorPlate.mColorRing[posReal];
        } else {
            // 获取相邻两个整数索引
            int lowerIndex = (int) Math.floor(ballColorIndex); // 向下取整索引
            int upperIndex = lowerIndex + 1; // 向上取整索引

            int lowerPos = lowerIndex % plateSize;
            if (lowerPos < 0) lowerPos += plateSize;

            // The upper neighbour wraps separately, so lowerIndex 5 pairs with upperIndex 6, which
            // maps to 0.
            int upperPos = upperIndex % plateSize;
            if (upperPos < 0) upperPos += plateSize;

            // 获取相邻两个整数索引对应的颜色
            float[] color1 = colorPlate.mColorRing[lowerPos];
            float[] color2 = colorPlate.mColorRing[upperPos];

            // 计算插值比例 (只考虑小数部分)
            float fraction = ballColorIndex - (float) Math.floor(ballColorIndex);

            // 应用到各个颜色通道
            colorRgb = mixRgbColor(color1, color2, fraction);
        }

        return colorRgb;
    }

    /**
     * Always allocates a new three-element array and reads only the first three entries of each
     * input. A fraction of 0 gives rgb1's values and 1 gives rgb2's; there is no clamping, so
     * fractions outside 0..1 extrapolate.
     */
    public float[] mixRgbColor(float[] rgb1, float[] rgb2, float fraction) {
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = rgb1[i] * (1 - fraction) + rgb2[i] * fraction;
        }
        return result;
    }

    /**
     * Spreads the input colors evenly across outputColorCount ARGB ints with per-channel linear
     * interpolation. The checks run in order: null or empty gives an empty array, a single color
     * fills the output, a count below 1 returns the input itself, and a count of 1 returns the
     * channel average.
     */
    private int[] createGradientColors(int[] inputColors, int outputColorCount) {
        if (inputColors == null || inputColors.length < 1) {
            EditControl.warn(TAG, "inputColors should not be null or empty");
            return new int[0];
        }
        if (inputColors.length == 1) {
            int[] outputColors = new int[outputColorCount];
            Arrays.fill(outputColors, inputColors[0]);
            return outputColors;
        }
        if (outputColorCount < 1) {
            EditControl.warn(TAG, "outColors length should be at least 1");
            return inputColors;
        }
        if (outputColorCount == 1) {
            return new int[]{calculateAverageColor(inputColors)};
        }

        int[] result = new int[outputColorCount];

        // 计算每个区间的长度
        float segmentLength = (float) (outputColorCount - 1) / (inputColors.length - 1);

        for (int i = 0; i < outputColorCount; i++) {
            // 确定当前位置属于哪个区间
            float position = i / segmentLength;
            int startIndex = (int) position;

            // 处理边界情况
            if (startIndex >= inputColors.length - 1) {
                result[i] = inputColors[inputColors.length - 1];
                continue;
            }

            // 计算区间内的插值比例
            float fraction = position - startIndex;

            // 获取区间两端的颜色
            int startColor = inputColors[startIndex];
            int endColor = inputColors[startIndex + 1];

            // 分离颜色分量
            int startA = (startColor >> 24) & 0xFF;
            int startR = (startColor >> 16) & 0xFF;
            int startG = (startColor >> 8) & 0xFF;
            int startB = startColor & 0xFF;

            int endA = (endColor >> 24) & 0xFF;
            int endR = (endColor >> 16) & 0xFF;
            int endG = (endColor >> 8) & 0xFF;
            int endB = endColor & 0xFF;

            // 线性插值计算每个分量
            int interpolatedA = Math.round(startA + (endA - startA) * fraction);
            int interpolatedR = Math.round(startR + (endR - startR) * fraction);
            int interpolatedG = Math.round(startG + (endG - startG) * fraction);
            int interpolatedB = Math.round(startB + (endB - startB) * fraction);

            // 确保值在0-255范围内
            interpolatedA = Math.max(0, Math.min(255, interpolatedA));
            interpolatedR = Math.max(0, Math.min(255, interpolatedR));
            interpolatedG = Math.max(0, Math.min(255, interpolatedG));
            interpolatedB = Math.max(0, Math.min(255, interpolatedB));

            // 重新组合成颜色值
            result[i] = (interpolatedA << 24) | (interpolatedR << 16) | (interpolatedG << 8) | interpolatedB;
        }
        return result;
    }

    /**
     * Averages each ARGB channel separately with integer truncation, e.g. alphas 255 and 0 give
     * 127. Null or empty input returns 0, and long sums cannot overflow for any realistic array
     * length.
     */
    private int calculateAverageColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return 0;
        }

        long sumA = 0;
        long sumR = 0;
        long sumG = 0;
        long sumB = 0;

        for (int color : colors) {
            // 从颜色值中提取各个分量
            int a = (color >> 24) & 0xFF;
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;

            sumA += a;
            sumR += r;
            sumG += g;
            sumB += b;
        }

        // 计算平均值
        int avgA = (int) (sumA / colors.length);
        int avgR = (int) (sumR / colors.length);
        int avgG = (int) (sumG / colors.length);
        int avgB = (int) (sumB / colors.length);

        // 重新组合成颜色值
        return (avgA << 24) | (avgR << 16) | (avgG << 8) | avgB;
    }

    /**
     * Returns a seven-entry table: six ring colors followed by the center color. Some ids share a
     * table (101/107, 202/206, 301/303, 302/304). Ids 104, 203 and 204 build their ring as a
     * six-step gradient between two colors and then append a fixed center.
     */
    public int[] getPlateColors(int colorPlateId) {
        // 前6个为色环颜色，最后一个为中心颜色
        int[] color = new int[7];
        switch (colorPlateId) {
            case 101:
            case 107:
                color = new int[]{0xFF20A7E5, 0xFF3F92FF, 0xFF7C76F5, 0xFFE07E9F, 0xFFF1716C, 0xFFF09D29, 0xFF7979D9};
                break;
            case 102:
                color = new int[]{0xFF2B72FF, 0xFF2B72FF, 0xFF5533FF, 0xFF2B72FF, 0xFF16A0DB, 0xFF16A0DB, 0xFF2389FF};
                break;
            case 103:
                color = new int[]{0xFF2389FF, 0xFF23CEFF, 0xFF2389FF, 0xFFA679FF, 0xFFFC6A84, 0xFFA679FF, 0xFFB866FF};
                break;
            case 104:
                // Blending two colors into six gives the two endpoints at indices 0 and 5 and four
                // evenly spaced blends between them.
                color = createGradientColors(new int[]{0xFFF1716C,0xFFF09D29},6);
                color = new int[]{color[0],color[1],color[2],color[3],color[4],color[5],0xFF7979D9};
                break;
            case 105:
                color = new int[]{0xFF20A7E5, 0xFF3F92FF, 0xFF767EF5, 0xFF9B80E5, 0xFFF1716C, 0xFFF09D29, 0xFF7979D9};
                break;
            case 106:
                color = new int[]{0xFF20A7E5, 0xFF336FFA, 0xFF725CF0, 0xFFEE6392, 0xFFEA6863, 0xFFFF844A, 0xFF7979D9};
                break;
            case 108:
                color = new int[]{0xFF21ADED, 0xFF3F92FF, 0xFF8183FA, 0xFFE075A2, 0xFFF1716C, 0xFFF09D29, 0xFF7979D9};
                break;
            case 201:
                color = new int[]{0xFF52BEE8, 0xFF4F9BF1, 0xFFD1A3FF, 0xFFFF7A92, 0xFFFF8E6B, 0xFFFEC670, 0xFFC1A2FF};
                break;
            case 202:
            case 206:
                color = new int[]{0xFF10314A, 0xFF0F213D, 0xFF3A224D, 0xFF47141D, 0xFF4C261A, 0xFF4D3614, 0xFF32244C};
                break;
            case 203:
                color = createGradientColors(new int[]{0xFFB27F7D,0xFFAE9573},6);
                color = new int[]{color[0],color[1],color[2],color[3],color[4],color[5],0xFF8282A9};
                break;
            case 204:
                color = createGradientColors(new int[]{0xFF4C261A,0xFF4D3614},6);
                color = new int[]{color[0],color[1],color[2],color[3],color[4],color[5],0xFF32244C};
                break;
            case 205:
                color = new int[]{0xFF5F95AE, 0xFF6B8CB8, 0xFF8381B4, 0xFFAC8492, 0xFFB27F7D, 0xFFAE9573, 0xFF8282A9};
                break;
            case 207:
                color = new int[]{0xFFCEECFB, 0xFFCAE0F9, 0xFFDDE3FF, 0xFFE2E1F7, 0xFFFBDBDA, 0xFFFFEBD0, 0xFFDDE3FF};
                break;
            case 208:
                color = new int[]{0xFF344D59, 0xFF32405E, 0xFF413D61, 0xFF413D61, 0xFF533434, 0xFF4F4334, 0xFF413D61};
                break;
            case 301:
            case 303:
                color = new int[]{0xFFC7E9F8, 0xFFDEDCFC, 0xFFFBDBDA, 0xFFF8E9D4, 0xFFC7E9F8, 0xFFDEDCFC, 0xFFE5F6FF};
                break;
            case 302:
            case 304:
                color = new int[]{0xFF344D59, 0xFF413D61, 0xFF5E3F3B, 0xFF59472D, 0xFF5E3F3B, 0xFF413D61, 0xFF413D61};
                break;
            default:
                // Unknown ids get the initial seven zero ints, which initColorPlate turns into an
                // all-zero plate.
                return color;
        }
        return color;
    }

    /**
     * Affects only templates created after this call; slots already built in either template array
     * keep their old geometry.
     */
    public void setScreenWidth(int width) {
        mScreenWidth = width;
    }

    public void setScreenHeight(int height) {
        mScreenHeight = height;
    }

    /**
     * 获取当前屏幕状态下的基本小球模板，不存在时创建
     *
     * @param unfolded 展开状态
     * @return BaseColorBall数组
     */
    public BaseColorBall[] getBaseColorBalls(boolean unfolded) {
        // The unfolded flag picks the template array and mScreenState picks the slot, which is
        // built on first use. The same BaseColorBall objects are returned on every call, and
        // transformBallData mutates them, so all callers share one animation state per slot.
        if (unfolded) {
            if (mBaseWeakColorBallTemplate[mScreenState] == null) {
                mBaseWeakColorBallTemplate[mScreenState] = createBaseColorBalls(true);
            }
            return mBaseWeakColorBallTemplate[mScreenState];
        } else {
            if (mBaseColorBallTemplate[mScreenState] == null) {
                mBaseColorBallTemplate[mScreenState] = createBaseColorBalls(false);
            }
            return mBaseColorBallTemplate[mScreenState];
        }
    }

    /**
     * 根据指定的时刻、颜色数组和小球的逻辑坐标，返回当前时刻的动画显示数据,计算的是绝对的值，这可能造成传入的参数curBallsColor，curBallsCoordinate数组和返回到的底层显示的数组不一样。
     *
     * @param balls              类型BaseColorBall列表，小球的基本形态
     * @param colorPlate         当前色盘
     * @param nowMillis          当前时间
     * @param curBallsColor      当前小球颜色列表
     * @param curBallsCoordinate 当前小球XYR参数
     * @param progress           变化的比例
     * @param newBallsColor      变化后期望的小球颜色列表
     * @param newBallsCoordinate 变化后期望的小球XYR参数
     * @param unfolded           是否展开
     */
    public void transformBallData(BaseColorBall[] balls, ColorPlate colorPlate, long nowMillis, float[][] curBallsColor, float[][] curBallsCoordinate, float progress, float[][] newBallsColor, float[][] newBallsCoordinate, boolean unfolded) {
        // Blending happens only when both previous-frame arrays exist and progress is
        // non-negative; otherwise the targets are written as they are.
        boolean onlyNew = true;
        if (curBallsColor != null && curBallsCoordinate != null && progress >= 0) {//只有两个数组同时不为null，且progress不小于0才认为可以驱动变换
            onlyNew = false;
        }
        // Rows beyond the shortest of the three arrays, and rows whose ball is null, are left
        // untouched.
        int len = Math.min(balls.length, Math.min(newBallsColor.length, newBallsCoordinate.length));
        for (int i = 0; i < len; i++) {
            BaseColorBall ball = balls[i];
            if (ball == null) {
                continue;
            }

            // The three updates must run before colorIndex, centerX, centerY and radius are read
            // below, so that the values reflect nowMillis.
            ball.updateColor(nowMillis, unfolded);
            ball.updateRadius(nowMillis);
            ball.updateCenterXy(nowMillis, unfolded);
            float[] ballColor = getBallColorRgbFromColorPlate(colorPlate, ball.colorIndex);
            float[] ballCoordinate = {ball.centerX, ball.centerY, ball.radius};
            // The color row is replaced by reference, and in the integer-index case it can be the
            // plate's own ring array. Coordinates are copied into the existing row, which must
            // already hold at least three floats.
            if (onlyNew) {
                newBallsColor[i] = ballColor;
                System.arraycopy(ballCoordinate, 0, newBallsCoordinate[i], 0, 3);
            } else {
                // Linear blend toward the target, e.g. progress 0.25 from x = 100 toward 300 gives
                // 100 * 0.75 + 300 * 0.25 = 150.
                float[] colorRgb = mixRgbColor(curBallsColor[i], ballColor, progress);
                newBallsColor[i] = colorRgb;
                // 坐标的变化
                newBallsCoordinate[i][0] = curBallsCoordinate[i][0] * (1 - progress) + ballCoordinate[0] * progress;
                newBallsCoordinate[i][1] = curBallsCoordinate[i][1] * (1 - progress) + ballCoordinate[1] * progress;
                newBallsCoordinate[i][2] = curBallsCoordinate[i][2] * (1 - progress) + ballCoordinate[2] * progress;
                // The blended values are written back into the ball, so after this call its fields
                // hold the values that were output.
                ball.centerX = newBallsCoordinate[i][0];
                ball.centerY = newBallsCoordinate[i][1]; // 小球内部再保存一份
                ball.radius = newBallsCoordinate[i][2];
            }
        }
    }

    /**
     * Accepts any int, but getBaseColorBalls indexes four-slot arrays with it, so values outside
     * 0..3 throw ArrayIndexOutOfBoundsException there.
     */
    public void changeScreenState(int screenState) {
        mScreenState = screenState;
    }

    /**
     * Wall-clock milliseconds modulo period give a phase in 0..period-1 for a positive period,
     * e.g. 40000 repeats every 40 seconds. A period of 0 throws ArithmeticException, and a change
     * to the system clock makes the phase jump.
     */
    public int currentAnimTime(int period) {
        return (int) (System.currentTimeMillis() % period);
    }

}
