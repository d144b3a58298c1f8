/*
 * Models one animated colour ball whose colour, centre and radius all follow from elapsed time in
 * milliseconds. The constructor builds a repeatable 50000 ms colour schedule of hold and
 * transition states. It does this by a seeded random walk around a six-entry ring of colours, then
 * samples the schedule every 500 ms into a lookup table. It also samples a 40000 ms curve path
 * into an interleaved x,y table. Each frame, the caller runs updateCenterXy, updateColor and
 * updateRadius, which either interpolate those tables or compute the values directly. Tuning lives
 * in the static Config shared by every instance; the colour tables take it in only at
 * construction, while updateRadius reads it on every call.
 */
package com.vivo.systemlighteffect.bean;

import com.vivo.fastrenderengine.utils.EditControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance fixes its ring layout, schedule and position table in the constructor; only the
 * public centre, colorIndex and radius fields change afterwards.
 */
public class BaseColorBall {
    private static final String TAG = "BaseColorBall";

    public float originalRadius;
    public float centerX;
    public float centerY;
    public final ColorBallCurve curve;
    /**
     * This is a position on the mColorMapping ring, not a colour constant, so a fractional value
     * lies between two neighbouring ring entries.
     */
    public float colorIndex; //color value changing in [0.0,5.0]
    public float radius;
    public final int originIndex;

    /**
     * Phase shift for the radius pulse, taken from originIndex so that balls with different
     * indices do not swell in step.
     */
    private final int mSizeOffsetTime;

    private final boolean isWeakColorBall;

    /**
     * Holds the raw generated length while a schedule is being built and 50000 once
     * adjustSequenceTiming has rescaled it.
     */
    private long mSequenceDuration = 50000;

    /**
     * Ring of six positions, each holding a colour constant; replaced in setColorMapping before
     * anything reads it.
     */
    private int[] mColorMapping = new int[6];
    private String[] mColorNames = new String[6];
    private ColorState[] mColorSequence;
    /**
     * Step in ms between samples in both lookup tables.
     */
    private final int mTimeInterval = 500;
    /**
     * Colour ring positions sampled every mTimeInterval ms across the schedule; filled once by
     * generatePrecomputedColors.
     */
    private float[] mPrecomputedColors;
    private int mPrecomputedLength;
    /**
     * Interleaved x,y pairs, so sample i sits at indices 2i and 2i+1.
     */
    private float[] mPrecomputedPositions;
    private int mPositionPrecomputedLength;

    public static final int BLUE_GREEN = 0;
    public static final int BLUE = 1;
    public static final int PURPLE = 2;
    public static final int PINK = 3;
    public static final int ORANGE = 4;
    public static final int YELLOW = 5;
    public static final int TIME_INTERVAL = 500;

    /**
     * One segment of the schedule covering the half-open range [startTime, endTime) in ms. A hold
     * keeps fromColorIndex, and a transition moves linearly from fromColorIndex to toColorIndex.
     */
    public static class ColorState {
        public long startTime;
        public long endTime;
        public int fromColorIndex;
        public int toColorIndex;
        public boolean isTransition;

        public ColorState(long startTime, long endTime, int fromColorIndex, int toColorIndex, boolean isTransition) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.fromColorIndex = fromColorIndex;
            this.toColorIndex = toColorIndex;
            this.isTransition = isTransition;
        }
    }

    /**
     * Static tuning values shared by every ball; generateColorSequence reads them while building a
     * schedule, so edits reach only balls built afterwards.
     */
    public static class Config {
        // 基础参数配置
        public static float BASE_RADIUS = 600.0f;
        public static float FOLD_RADIUS = 750.0f;

        // 颜色变化概率配置
        public static float BLUE_GREEN_CHANGE_PROB;
        /**
         * YELLOW_CHANGE_PROB and the field above it have no initializer, so both read 0.0f until
         * reset() runs, and a comparison random < 0.0f is never true.
         */
        public static float YELLOW_CHANGE_PROB;

        // 方向趋势配置
        public static float CONTINUE_DIRECTION_PROB = 0.6f;
        public static float STAY_UNCHANGED_PROB = 0.3f;
        public static float REVERSE_DIRECTION_PROB = 0.1f;
        // 通常情况下colorBall颜色变化的配置
        public static float DEFAULT_CHANGE_BY_TREND_PROB = 0.7f;
        public static float DEFAULT_CHANGE_BY_TREND_REVERSE_PROB = 0.3f;
        public static float DEFAULT_COLD_PROB = 0.0f;

        // 颜色持续时间配置
        public static int YELLOW_DURATION = 600;
        public static int BLUE_GREEN_DURATION = 500;
        public static int HOT_COLOR_DURATION = 600; // 橙色，黄色
        public static int DEFAULT_COLOR_DURATION = 600; // 其它冷色
        public static int PINK_COLOR_DURATION = 300; // 紫色，粉红

        // 颜色切换时间配置
        public static int PINK_CHANGE_TIME = 300;
        public static int MIN_COLOR_CHANGE_TIME = 1000;
        public static int MIN_WEAK_COLOR_COLD_CHANGE_TIME = 800;
        public static int MIN_WEAK_COLOR_HOT_CHANGE_TIME = 600;
        public static int MAX_RANDOM_CHANGE_TIME = 500;
        public static int MAX_WEAK_COLOR_COLD_RANDOM_CHANGE_TIME = 400;
        public static int MAX_WEAK_COLOR_HOT_RANDOM_CHANGE_TIME = 300;

        // 大小变化参数
        public static float MIN_RADIUS_SCALE = 0.9f;
        public static float MAX_RADIUS_SCALE = 1.1f;

        // 噪声参数
        public static float SEQUENCE_DURATION_MIN_RATIO = 0.9f; // 颜色变化底线时长
        public static float SEQUENCE_DURATION_MAX_RATIO = 1.2f;

        public static boolean ENABLE_DEBUG_LOG = false;

        // 重置部分参数
        public static void reset() {
            BLUE_GREEN_CHANGE_PROB = 0.7f;
            YELLOW_CHANGE_PROB = 0.7f;
            CONTINUE_DIRECTION_PROB = 0.0f;
            STAY_UNCHANGED_PROB = 1.0f;
            REVERSE_DIRECTION_PROB = 0.0f;
            DEFAULT_CHANGE_BY_TREND_PROB = 0.7f;
            DEFAULT_CHANGE_BY_TREND_REVERSE_PROB = 0.2f;
            DEFAULT_COLD_PROB = 0.1f;
            YELLOW_DURATION = 600;
            BLUE_GREEN_DURATION = 500;
            HOT_COLOR_DURATION = 600;
            DEFAULT_COLOR_DURATION = 600;
            PINK_CHANGE_TIME = 600;
            MIN_COLOR_CHANGE_TIME = 1000;
            MAX_RANDOM_CHANGE_TIME = 500;
            MIN_RADIUS_SCALE = 0.9f;
            MAX_RADIUS_SCALE = 1.1f;
            SEQUENCE_DURATION_MIN_RATIO = 0.9f;
            SEQUENCE_DURATION_MAX_RATIO = 1.2f;
            ENABLE_DEBUG_LOG = false;
        }
    }

    /**
     * Order matters: the ring mapping must exist before the colour schedule reads it, and curve
     * must be set before positions are sampled.
     */
    public BaseColorBall(float radius, int originIndex, ColorBallCurve curve, boolean isWeakColorBall) {
        this.originalRadius = radius;
        this.originIndex = originIndex;
        // For example, originIndex 3 gives 3000, which is three fifths of the 5000 ms radius
        // cycle.
        this.mSizeOffsetTime = originIndex * 1000;
        this.curve = curve;
        this.colorIndex = originIndex;
        this.radius = radius;
        this.isWeakColorBall = isWeakColorBall;

        // isWeakColorBall is final and already set, so the mapping picked here stays fixed for the
        // life of the ball.
        setColorMapping();
        generatePrecomputedColors();
        generatePrecomputedPositions();
    }

    /**
     * Builds one multi-line debug message, with one line per state and a check of whether the
     * schedule ends on its starting colour; null entries are printed with -1 placeholders.
     */
    private void logColorSequence() {
        if (!Config.ENABLE_DEBUG_LOG) return;

        StringBuilder sb = new StringBuilder();
        sb.append("色球[").append(originIndex).append("] 颜色序列详情:\n");
        for (int i = 0; i < mColorSequence.length; i++) {
            ColorState state = mColorSequence[i];
            if (state != null) {
                sb.append(String.format("  状态%d: %dms-%dms, %s->%s, %s\n",
                        i,
                        state.startTime,
                        state.endTime,
                        getColorName(state.fromColorIndex),
                        getColorName(state.toColorIndex),
                        state.isTransition ? "过渡" : "稳定"
                ));
            } else {
                sb.append(String.format("  状态%d: %dms-%dms, %s->%s, %s\n",
                        i,
                        -1,
                        -1,
                        -1,
                        -1,
                        "异常"
                ));
            }
        }

        // 打印首尾状态检查
        if (mColorSequence.length > 0) {
            // A closed loop means the colour at 50000 ms equals the colour at 0 ms, so wrapping
            // with time % duration shows no jump.
            ColorState first = mColorSequence[0];
            ColorState last = mColorSequence[mColorSequence.length - 1];
            if (first != null && last != null) {
                sb.append(String.format("首尾连续性检查: 开始颜色=%s, 结束颜色=%s, %s\n",
                        getColorName(first.fromColorIndex),
                        getColorName(last.toColorIndex),
                        (first.fromColorIndex == last.toColorIndex) ? "连续✓" : "不连续✗"
                ));
            }
        }

        EditControl.debug(TAG, sb.toString());
    }

    /**
     * Weak balls use only four distinct colours, and BLUE_GREEN and PURPLE each appear twice.
     * Neighbouring indices therefore step between these colours, including the wrap from index 5
     * back to index 0.
     */
    private void setColorMapping() {
        if (isWeakColorBall) {
            mColorMapping = new int[]{BLUE_GREEN, PURPLE, PINK, YELLOW, BLUE_GREEN, PURPLE};
        } else {
            mColorMapping = new int[]{BLUE_GREEN, BLUE, PURPLE, PINK, ORANGE, YELLOW};
        }
    }

    private String getColorName(int colorIndex) {
        int actualColor = getActualColorId(colorIndex);
        return mColorNames[actualColor];
    }

    /**
     * Indices outside 0..5 are returned unchanged rather than mapped.
     */
    private int getActualColorId(int colorIndex) {
        if (colorIndex < 0 || colorIndex >= mColorMapping.length) {
            return colorIndex;
        }
        return mColorMapping[colorIndex];
    }

    /**
     * Mixes the seed's bits with shifts, xors and multiplies, then drops the sign bit and divides
     * by the same mask, giving a value in [0.0, 1.0]. The same seed always yields the same value,
     * which is what makes each ball's schedule repeatable.
     */
    private double getPseudoRandom(int seed) {
        int hash = seed;
        hash = (hash ^ (hash >>> 16)) * 0x85ebca6b;
        hash = (hash ^ (hash >>> 13)) * 0xc2b2ae35;
        hash = hash ^ (hash >>> 16);
        return (hash & 0x7fffffff) / (double) 0x7fffffff;
    }

    /**
     * Length in ms of a hold phase, chosen by the actual colour rather than the ring index, so a
     * weak ball's index 4 holds as long as index 0.
     */
    private int getColorContinueTime(int colorIndex) {
        int actualColorIndex = getActualColorId(colorIndex);

        switch (actualColorIndex) {
            case PURPLE:
            case PINK:
                return Config.PINK_COLOR_DURATION;
            case ORANGE:
            case YELLOW:
                return Config.HOT_COLOR_DURATION;
            default:
                return Config.DEFAULT_COLOR_DURATION;
        }
    }

    /**
     * Picks -1, 0 or +1 as the next step around the ring. The end colours BLUE_GREEN and YELLOW
     * push the walk back inward and record that push in weakColorDirection[0]. Other colours
     * either follow that recorded trend after a hold or, after a move, continue, hold or reverse.
     * The random value is seeded only by currentTime.
     */
    private int getNextColorDirection(int currentColorIndex, long currentTime,
                                      int lastDirection, int[] weakColorDirection) {
        double random = getPseudoRandom((int) currentTime);
        int nextDirection;

        int actualIndex = getActualColorId(currentColorIndex);
        switch (actualIndex) {
            case BLUE_GREEN:
                // After a hold, BLUE_GREEN always moves up. After a move it moves up with
                // probability BLUE_GREEN_CHANGE_PROB and otherwise holds.
                nextDirection = (lastDirection == 0) ?
                        1 :
                        ((random < Config.BLUE_GREEN_CHANGE_PROB) ? 1 : 0);
                // Written through the one-element array so that generateColorSequence keeps the
                // trend across calls.
                weakColorDirection[0] = 1;
                break;
            case YELLOW:
                nextDirection = (lastDirection == 0) ?
                        -1 :
                        ((random < Config.YELLOW_CHANGE_PROB) ? -1 : 0);
                weakColorDirection[0] = -1;
                break;
            default:
                // After a hold, the bands are split by cumulative probability. With the default
                // 0.7 and 0.3, random below 0.7 follows the trend, and random from 0.7 to 1.0
                // reverses it. The final -1 branch is reached only when random reaches the sum of
                // the two.
                if (lastDirection == 0) {
                    if (random < Config.DEFAULT_CHANGE_BY_TREND_PROB) {
                        nextDirection = weakColorDirection[0];
                    } else if (random < Config.DEFAULT_CHANGE_BY_TREND_PROB + Config.DEFAULT_CHANGE_BY_TREND_REVERSE_PROB) {
                        nextDirection = -weakColorDirection[0];
                    } else {
                        nextDirection = -1;
                    }
                } else {
                    // For example, with values 0.6, 0.3 and 0.1, random 0.75 falls in [0.6, 0.9)
                    // and gives a hold.
                    if (random < Config.CONTINUE_DIRECTION_PROB) {
                        nextDirection = lastDirection;
                    } else if (random < Config.CONTINUE_DIRECTION_PROB + Config.STAY_UNCHANGED_PROB) {
                        nextDirection = 0;
                    } else {
                        nextDirection = -lastDirection;
                    }
                }
        }

        return nextDirection;
    }

    /**
     * The result is a base time plus a seeded random extra. With defaults it is 1000 ms plus
     * (int)(random * 501), which is 1000 to 1500 ms except when random is exactly 1.0.
     */
    private int getColorChangeTime(int fromColorIndex, int toColorIndex, long currentTime) {
        // Takes the seconds digit of currentTime. For example, 12345 ms gives 12 % 10 = 2, so the
        // same colour pair can change at different speeds at different points in the schedule.
        int timeSlot = (int) ((currentTime / 1000) % 10);
        int timeSeed = originIndex * 10000 + fromColorIndex * 100 + toColorIndex * 10 + timeSlot;

        int minBaseTime = Config.MIN_COLOR_CHANGE_TIME;
        int maxRandomTime = Config.MAX_RANDOM_CHANGE_TIME;
        // Takes the lower of the two actual colour constants. For example, a weak ball going from
        // PINK (3) to YELLOW (5) gets 3, takes the PINK case, and lasts 600 plus up to 301 ms.
        int minColorBaseTime = Math.min(getActualColorId(fromColorIndex), getActualColorId(toColorIndex));
        if (isWeakColorBall) {
            switch (minColorBaseTime) {
                case BLUE_GREEN:
                case BLUE:
                    minBaseTime = Config.MIN_WEAK_COLOR_COLD_CHANGE_TIME;
                    maxRandomTime = Config.MAX_WEAK_COLOR_COLD_RANDOM_CHANGE_TIME;
                    break;
                case PURPLE:
                case PINK:
                    minBaseTime = Config.MIN_WEAK_COLOR_HOT_CHANGE_TIME;
                    maxRandomTime = Config.MAX_WEAK_COLOR_HOT_RANDOM_CHANGE_TIME;
                    break;
                default:
                    break;
            }
        }
        return minBaseTime + (int) (getPseudoRandom(timeSeed) * (maxRandomTime + 1));
    }

    /**
     * Checks that each state ends where the next begins, that the schedule starts at 0, and that
     * it ends at mSequenceDuration. A start colour that differs from the end colour only logs a
     * warning.
     */
    private boolean validateColorSequence() {
        if (mColorSequence == null || mColorSequence.length == 0) {
            EditControl.error(TAG, "颜色序列为空");
            return false;
        }

        for (int i = 0; i < mColorSequence.length - 1; i++) {
            ColorState current = mColorSequence[i];
            ColorState next = mColorSequence[i + 1];

            if (current.endTime != next.startTime) {
                EditControl.error(TAG, String.format("时间不连续: 状态%d结束于%d, 状态%d开始于%d",
                        i, current.endTime, i + 1, next.startTime));
                return false;
            }
        }

        ColorState first = mColorSequence[0];
        ColorState last = mColorSequence[mColorSequence.length - 1];
        if (first.fromColorIndex != last.toColorIndex) {
            EditControl.warn(TAG, String.format("首尾颜色不连续: 开始=%s, 结束=%s",
                    getColorName(first.fromColorIndex), getColorName(last.toColorIndex)));
        }

        if (mColorSequence[0].startTime != 0) {
            EditControl.error(TAG, "序列开始时间不为0: " + mColorSequence[0].startTime);
            return false;
        }
        if (mColorSequence[mColorSequence.length - 1].endTime != mSequenceDuration) {
            EditControl.error(TAG, String.format("序列结束时间不匹配: 期望%d, 实际%d",
                    mSequenceDuration, mColorSequence[mColorSequence.length - 1].endTime));
            return false;
        }

        return true;
    }

    /**
     * Rescales every segment so the total becomes targetDuration, using mSequenceDuration as the
     * current total, so the caller must set it to the raw length first. Each state is replaced
     * with a new ColorState, not edited in place.
     */
    private void adjustSequenceTiming(List<ColorState> sequence, long targetDuration) {
        if (sequence.isEmpty()) {
            mSequenceDuration = targetDuration;
            return;
        }

        long originalDuration = mSequenceDuration;
        // For example, a raw length of 48000 rescaled to 50000 gives about 1.0417, so a 600 ms
        // hold becomes about 625 ms.
        double scaleRatio = (double) targetDuration / originalDuration;

        if (Config.ENABLE_DEBUG_LOG) {
            EditControl.debug(TAG, "色球[" + originIndex + "] 时间调整：实际时长=" + originalDuration
                    + ", 目标时长=" + targetDuration + ", 缩放比例=" + scaleRatio);
        }

        double accumulatedDuration = 0.0; // 使用double累加
        long currentTime = 0;      // 实际使用的currentTime

        for (int i = 0; i < sequence.size(); i++) {
            ColorState originalState = sequence.get(i);
            long startTime = currentTime;

            // 累加原始时长，使用double避免精度丢失
            double originalSegmentDuration = originalState.endTime - originalState.startTime;
            accumulatedDuration += originalSegmentDuration * scaleRatio;

            // 计算应该到达的目标时间点，并四舍五入
            long targetEndTime = Math.round(accumulatedDuration);

            // 计算当前段应该占用的时长
            long scaledDuration = targetEndTime - currentTime;

            // 确保时长至少为1ms
            if (scaledDuration < 1) {
                scaledDuration = 1;
            }

            currentTime = startTime + scaledDuration;

            // 更新状态
            sequence.set(i, new ColorState(startTime, currentTime,
                    originalState.fromColorIndex, originalState.toColorIndex, originalState.isTransition));
        }

        // 确保最后一个状态正好到达目标时长
        if (!sequence.isEmpty()) {
            ColorState lastState = sequence.get(sequence.size() - 1);
            // The 1 ms floor can move the last end away from the target, so the end is pinned here
            // to keep the schedule exactly targetDuration long.
            if (lastState.endTime != targetDuration) {
                ColorState adjustedLast = new ColorState(
                        lastState.startTime, targetDuration,
                        lastState.fromColorIndex, lastState.toColorIndex, lastState.isTransition);
                sequence.set(sequence.size() - 1, adjustedLast);
            }
        }

        mSequenceDuration = targetDuration;

        if (Config.ENABLE_DEBUG_LOG) {
            EditControl.debug(TAG, "色球[" + originIndex + "] 时间调整完成，最终时长：" + mSequenceDuration);
        }
    }

    /**
     * Times below 0 map to the first state and times at or past the schedule length map to the
     * last. The binary search relies on states being sorted and touching end to start.
     */
    private ColorState findColorStateAt(long time) {
        if (mColorSequence == null || mColorSequence.length == 0) return null;

        if (time < 0) return mColorSequence[0];
        if (time >= mSequenceDuration) return mColorSequence[mColorSequence.length - 1];

        // 二分查找
        int low = 0;
        int high = mColorSequence.length - 1;
        while (low <= high) {
            int mid = low + (high - low) / 2;
            ColorState state = mColorSequence[mid];

            if (time >= state.startTime && time < state.endTime) {
                return state;
            } else if (time < state.startTime) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }

        // 如果二分查找失败，使用线性查找作为备份
        if (Config.ENABLE_DEBUG_LOG) {
            EditControl.warn(TAG, "二分查找失败，回退到线性查找，时间: " + time);
        }

        // Reached only if the search misses. After that, a time no state covers falls back to the
        // last state.
        for (ColorState state : mColorSequence) {
            if (time >= state.startTime && time < state.endTime) {
                return state;
            }
        }

        return mColorSequence[mColorSequence.length - 1];
    }

    /**
     * Walks the ring from originIndex, adding a hold or a transition each step. It stops once at
     * least 45000 ms have passed and the walk lands on the starting colour, or once time passes
     * 60000 ms. The result is then stretched or squeezed to exactly 50000 ms.
     */
    private void generateColorSequence() {
        // 生成颜色序列
        long maxSequenceDuration = (long) (Config.SEQUENCE_DURATION_MAX_RATIO * 50000.0f);
        long minSequenceDuration = (long) (Config.SEQUENCE_DURATION_MIN_RATIO * 50000.0f);
        mSequenceDuration = maxSequenceDuration;

        List<ColorState> sequence = new ArrayList<>();
        int currentColor = originIndex;
        // Balls starting at index PINK or above begin trending downward and the others upward; for
        // example, index 4 starts at -1.
        int colorTrendDirection = (currentColor >= PINK) ? -1 : 1;
        long currentTime = 0;
        int[] weakColorDirection = {colorTrendDirection};

        // The schedule always opens with a hold on the starting colour.
        long firstPhaseDuration = getColorContinueTime(currentColor);
        sequence.add(new ColorState(currentTime, firstPhaseDuration, currentColor, currentColor, false));
        currentTime = firstPhaseDuration;

        int lastDirection = 0;
        while (currentTime <= maxSequenceDuration) {
            int nextDirection = getNextColorDirection(currentColor, currentTime,
                    lastDirection, weakColorDirection);

            // Adding 6 before the modulo keeps the result non-negative, so index 0 stepping by -1
            // wraps to 5.
            int nextColor = (currentColor + nextDirection + 6) % 6;
            // Weak balls step from PURPLE at index 5 to BLUE_GREEN at index 4, not index 0, so the
            // transition stays between neighbouring indices.
            if (isWeakColorBall && currentColor == 5 && nextColor == 0) {
                nextColor = 4;
            }

            long phaseDuration;
            if (nextDirection == 0) {
                phaseDuration = getColorContinueTime(currentColor);
                long newTime = currentTime + phaseDuration;
                sequence.add(new ColorState(currentTime, newTime, currentColor, currentColor, false));
                currentTime = newTime;
            } else {
                phaseDuration = getColorChangeTime(currentColor, nextColor, currentTime);
                long newTime = currentTime + phaseDuration;
                sequence.add(new ColorState(currentTime, newTime, currentColor, nextColor, true));
                currentTime = newTime;
            }

            // The test uses actual colours, so a weak ball that started at index 0 can also close
            // on index 4, which also maps to BLUE_GREEN. If the loop instead ends by passing 60000
            // ms, the last colour may differ from the first.
            if (currentTime >= minSequenceDuration &&
                    getActualColorId(nextColor) == getActualColorId(originIndex)) {
                mSequenceDuration = currentTime;
                break;
            }

            currentColor = nextColor;
            lastDirection = nextDirection;
        }

        // Sets the raw length that adjustSequenceTiming scales from; after that call it is 50000.
        mSequenceDuration = currentTime;
        adjustSequenceTiming(sequence, 50000L);
        // 转换为数组
        mColorSequence = sequence.toArray(new ColorState[0]);
        if (Config.ENABLE_DEBUG_LOG) {
            EditControl.debug(TAG, "色球[" + originIndex + "] 生成颜色序列，共" + sequence.size() + "个状态时长为：" + mSequenceDuration);
            // 在DEBUG模式下输出详细的颜色序列信息
            logColorSequence();
        }

    }

    /**
     * With a 50000 ms schedule this holds 50000 / 500 + 1 = 101 samples at 0, 500, … 50000 ms. The
     * list is freed afterwards because the LUT path no longer needs it.
     */
    private void generatePrecomputedColors() {
        generateColorSequence();

        mPrecomputedLength = (int) (mSequenceDuration / mTimeInterval) + 1;
        mPrecomputedColors = new float[mPrecomputedLength];

        for (int i = 0; i < mPrecomputedLength; i++) {
            long time = i * mTimeInterval;

            // The last sample at 50000 would hit the clamp in findColorStateAt, so it reads at
            // 49999 inside the final state instead.
            if (time >= mSequenceDuration) {
                time = mSequenceDuration - 1;
            }

            ColorState state = findColorStateAt(time);
            float colorValue;

            if (state == null) {
                // 如果找不到状态，直接使用 originIndex
                colorValue = originIndex;
            } else if (!state.isTransition) {
                colorValue = state.fromColorIndex;
            } else {
                long duration = time - state.startTime;
                long totalDuration = state.endTime - state.startTime;

                if (totalDuration <= 0) {
                    colorValue = state.toColorIndex;
                } else {
                    float progress = (float) duration / totalDuration;
                    progress = Math.max(0.0f, Math.min(1.0f, progress));
                    colorValue = state.fromColorIndex + (state.toColorIndex - state.fromColorIndex) * progress;
                }
            }

            mPrecomputedColors[i] = colorValue;
        }

        // After this, findColorStateAt returns null until debugRecreateColorSequenceData rebuilds
        // the list.
        mColorSequence = null;
    }

    /**
     * Samples the curve at 40000 / 500 + 1 = 81 points, giving 162 floats. The last point uses
     * time 39999, so its progress is just under 1.0.
     */
    private void generatePrecomputedPositions() {
        long DURATION = 40000;
        mPositionPrecomputedLength = ((int) (DURATION / mTimeInterval) + 1) * 2;
        mPrecomputedPositions = new float[mPositionPrecomputedLength];

        for (int i = 0; i < mPositionPrecomputedLength / 2; i++) {
            long time = i * mTimeInterval;
            if (time >= DURATION) {
                time = DURATION - 1;
            }
            float newProgress = time / (float) DURATION;
            float[] positions = curve.computeCurvePos(newProgress);
            mPrecomputedPositions[i * 2] = positions[0];
            mPrecomputedPositions[i * 2 + 1] = positions[1];
        }
    }

    /**
     * 调试用例，还原序列生成数据
     */
    public ColorState[] debugRecreateColorSequenceData() {
        // Because every random draw is seeded from indices and times, this rebuilds the same
        // schedule the tables came from, as long as Config has not changed. It also leaves
        // mColorSequence set and mSequenceDuration at 50000.
        generateColorSequence();
        return mColorSequence;
    }

    /**
     * Either evaluates the curve directly over a 40000 ms loop or reads the position table with
     * linear interpolation between neighbouring samples.
     */
    public void updateCenterXy(long time, boolean useLUT) {
        // Update position using curve animation
        if (!useLUT) {
            float progress = (float) (time % 40000) / 40000;
            float[] pos = curve.computeCurvePos(progress);
            centerX = pos[0];
            centerY = pos[1];
        } else {
            // update LUT
            long time4PositionLut = time % 40000;
            long timeRegion = time4PositionLut / mTimeInterval;
            long timeRegionRemainder = time4PositionLut % mTimeInterval;
            int startIndex = (int) timeRegion * 2;
            int endIndex = ((int) timeRegion + 1) * 2;
            if (startIndex >= mPositionPrecomputedLength - 2) {
                centerX = mPrecomputedPositions[mPositionPrecomputedLength - 2];
                centerY = mPrecomputedPositions[mPositionPrecomputedLength - 1];
            } else if (startIndex < 0) {
                centerX = mPrecomputedPositions[0];
                centerY = mPrecomputedPositions[1];
            } else {
                if (timeRegionRemainder == 0) {
                    centerX = mPrecomputedPositions[startIndex];
                    centerY = mPrecomputedPositions[startIndex + 1];
                } else {
                    float progress = timeRegionRemainder / (float) mTimeInterval;
                    centerX = mPrecomputedPositions[startIndex] + progress * (mPrecomputedPositions[endIndex] - mPrecomputedPositions[startIndex]);
                    centerY = mPrecomputedPositions[startIndex + 1] + progress * (mPrecomputedPositions[endIndex + 1] - mPrecomputedPositions[startIndex + 1]);
                }
            }
        }
    }

    /**
     * Sets colorIndex either by searching the schedule list or by interpolating the 500 ms colour
     * table. With the table, 1250 ms blends samples 2 and 3 equally.
     */
    public void updateColor(long time, boolean useLUT) {
        if (!useLUT) {
            // mSequenceDuration is 50000 after construction, so this loops the schedule every 50
            // seconds.
            long timeInSequence = time % mSequenceDuration;
            // 变色逻辑：开始播放 > 第一次变色  间隔 > 第一次变色 > 第二次变色
            ColorState state = findColorStateAt(timeInSequence);

            if (state == null) {
                colorIndex = originIndex; // 如果没有找到状态，就使用原始颜色
            } else if (!state.isTransition) {
                // 稳定状态：直接用原始颜色
                colorIndex = state.fromColorIndex;
            } else {
                // 过渡状态：执行线性插值
                long duration = timeInSequence - state.startTime;
                long totalDuration = state.endTime - state.startTime;

                if (totalDuration <= 0) {
                    colorIndex = state.toColorIndex;
                } else {
                    // 确保progress严格在[0,1]范围内
                    float progress = (float) duration / totalDuration;
                    progress = Math.max(0.0f, Math.min(1.0f, progress));

                    // 确保线性插值正确
                    colorIndex = state.fromColorIndex +
                            (state.toColorIndex - state.fromColorIndex) * progress;
                }
            }
        } else {
            long timeInSequence = time % mSequenceDuration;
            long timeRegion = timeInSequence / mTimeInterval;
            long timeRegionRemainder = timeInSequence % mTimeInterval;
            int startIndex = (int) timeRegion;
            int endIndex = startIndex + 1;

            // The guard keeps endIndex inside the 101-entry table; a time past the last full
            // interval reads the final sample.
            if (startIndex >= mPrecomputedLength - 1) {
                colorIndex = mPrecomputedColors[mPrecomputedLength - 1];
            } else if (startIndex < 0) {
                colorIndex = mPrecomputedColors[0];
            } else {
                if (timeRegionRemainder == 0) {
                    colorIndex = mPrecomputedColors[startIndex];
                } else {
                    float progress = timeRegionRemainder / (float) mTimeInterval;
                    colorIndex = mPrecomputedColors[startIndex] + progress * (mPrecomputedColors[endIndex] - mPrecomputedColors[startIndex]);
                }
            }
        }
    }

    /**
     * Pulses the radius on a 5000 ms sine. sizeCycle runs from 0 to 1, so with defaults the radius
     * moves between 0.9 and 1.1 times originalRadius. For example, at phase 0 it is 1.0 times, so
     * 600 stays 600.
     */
    public void updateRadius(long time) {
        long sizePeriod = 5000;
        float sizeCycle = (float) ((Math.sin((float) (((time + mSizeOffsetTime) % sizePeriod) * 2 * Math.PI / 5000)) + 1) / 2);
        radius = originalRadius * (Config.MIN_RADIUS_SCALE + sizeCycle * (Config.MAX_RADIUS_SCALE - Config.MIN_RADIUS_SCALE));
        // Clamps the result to the same bounds in case float rounding pushes it just outside them.
        radius = Math.max(originalRadius * Config.MIN_RADIUS_SCALE,
                Math.min(originalRadius * Config.MAX_RADIUS_SCALE, radius));
    }
}
