/*
 * Draws a three-color linear gradient that slides across a rounded rectangle, driven by a frame
 * task on a main-thread handler. startSweep posts frameTask 46 ms ahead; each run moves phase back
 * by 0.0232, wraps it into [0, 2), raises alpha by 0.05 up to 1 when fading in, invalidates, and
 * posts itself again through startSweep. onDraw turns the window [phase, phase + 1] into colors
 * and stops with buildGradientStops and interpolateColor. stopSweep removes the pending task, and
 * while the window is hidden the task stops posting until onWindowVisibilityChanged restarts it.
 */
package com.vivo.favorite.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class LinearFlowingLightView extends View {

    // 渐变色数组
    private static final int[] colors = new int[]{
            0xff80E1F5, 0xff98BFFF, 0xffAFA3FF,
            0xff80E1F5, 0xff98BFFF, 0xffAFA3FF
    };

    // 渐变关键位置数组
    private static final float[] positions = new float[]{
            0f, 0.5f, 1.0f, 2f, 2.5f, 3f
    };

    /**
     * width and height are set both by setSize from the parent layout and by onSizeChanged; onDraw
     * uses them for the gradient and the drawn rectangle.
     */
    private int width;
    private int height;
    /**
     * Rebuilt from the current padding and size on every onDraw.
     */
    private Path clipPath;
    // 动画相位
    private float phase = 0f;
    // 当前透明度
    private float currentAlpha = 0f;
    private Paint paint;
    /**
     * Stays true from startSweep until stopSweep, so onWindowVisibilityChanged knows whether to
     * restart the loop.
     */
    private boolean animating;
    // 从0开始逐渐增加
    private boolean fadeIn = true;
    private final List<Integer> colorList = new ArrayList<>();
    private final List<Float> stopList = new ArrayList<>();

    /**
     * Start and top padding are read once in the constructor, so later padding changes move the
     * clip path but not the gradient or the drawn rectangle.
     */
    private final int paddingStartPx;
    private final int paddingTopPx;
    // 窗口是否可见
    private boolean windowVisible = false;

    /**
     * Bound to the main looper, so frameTask and the field changes it makes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop while the window is hidden;
            // onWindowVisibilityChanged restarts it.
            if (!windowVisible) {
                return;
            }
            // 更新动画相位
            phase -= (0.0116f * 2f);
            // The colors repeat two units apart, so the wrap is seamless: phase 0.01 minus 0.0232
            // is -0.0132, plus 2 gives 1.9868, and that window shows the same colors. A full cycle
            // is about 86 frames, at least 3.9 s at 46 ms apart.
            if (phase < 0) {
                phase += 2.0f;
            }

            if (fadeIn) {
                // From 0, alpha reaches 1 after 20 frames, roughly 0.9 s.
                currentAlpha += 0.05f;
                currentAlpha = Math.min(currentAlpha, 1f);
                setAlpha(currentAlpha);
            } else {
                // Without fade-in the view jumps straight to full alpha.
                setAlpha(1f);
            }
            
            postInvalidate();
            // Reposts through startSweep with the same fadeIn, which removes any pending run
            // first, so only one frame task is ever queued.
            startSweep(fadeIn);
        }
    };

    public LinearFlowingLightView(Context context) {
        this(context, null);
    }

    public LinearFlowingLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearFlowingLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paddingStartPx = getPaddingStart();
        paddingTopPx = getPaddingTop();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Stops are made relative to startPhase and the window is one unit wide, so they rise from 0
     * to 1. For phase 0.4 the window is [0.4, 1.4]: the color at 0.4 gets stop 0, positions 0.5
     * and 1.0 get stops 0.1 and 0.6, and the color at 1.4, 40% of the way from the third color to
     * the first, gets stop 1. A position equal to either end is skipped, since the end entries
     * already cover it.
     */
    private void buildGradientStops(List<Integer> colorsList, List<Float> stopsList, float startPhase, float endPhase) {
        colorsList.add(interpolateColor(colors, positions, startPhase));
        stopsList.add(0f);
        // 从 positions 中选择位于 startPhase 和 endPhase 之间的位置
        for (float position : positions) {
            if (position > startPhase && position < endPhase) {
                colorsList.add(interpolateColor(colors, positions, position));
                stopsList.add(position - startPhase);
            }
        }
        colorsList.add(interpolateColor(colors, positions, endPhase));
        stopsList.add(1f);
    }

    /**
     * Builds the rounded rectangle inside the padding with a corner radius of a quarter of the
     * inner height, using integer division; a 40 px high view with no padding gets a 10 px radius.
     */
    private void updateClipPath() {
        clipPath = new Path();
        int left = getPaddingStart();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingEnd();
        int bottom = getHeight() - getPaddingBottom();
        int radius = (getHeight() - getPaddingBottom() - getPaddingTop()) / 4;
        clipPath.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        Path clip = new Path();
        clip.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        clipPath.op(clip, Path.Op.INTERSECT);
    }

    /**
     * Values below the first position or above the last return the end colors; otherwise the first
     * position greater than currentPosition is found and each channel is blended linearly from the
     * previous one. For 0.25, between 0 and 0.5 the ratio is 0.5, and red goes from 0x80 to 0x98,
     * giving 0x8C.
     */
    public int interpolateColor(int[] colors, float[] positions, float currentPosition) {
        if (currentPosition <= positions[0]) {
            return colors[0];
        }
        if (currentPosition >= positions[positions.length - 1]) {
            return colors[positions.length - 1];
        }
        for (int i = 1; i < positions.length; i++) {
            if (currentPosition < positions[i]) {
                float ratio = (currentPosition - positions[i - 1]) / (positions[i] - positions[i - 1]);
                int startColor = colors[i - 1];
                int endColor = colors[i];
                int a = Color.alpha(startColor);
                int b = Color.alpha(endColor);
                // When either end is fully transparent only alpha is blended and RGB is taken from
                // one end, the end color if the start is transparent and the start color
                // otherwise, so a fade to transparency does not pass through the other hue.
                if(a == 0 || b == 0){
                    int alpha;
                    if(a == 0){
                        alpha = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * ratio);
                        return Color.argb(alpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
                    }else{
                        alpha = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * ratio);
                        return Color.argb(alpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
                    }
                }
                int alpha = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * ratio);
                int red = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * ratio);
                int green = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * ratio);
                int blue = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * ratio);
                return Color.argb(alpha, red, green, blue);
            }
        }
        // Reached only when no position compares greater, such as for NaN input.
        return colors[0];
    }

    /**
     * Lets the parent force the measured size after its own pass, and stores it for onDraw even
     * before onSizeChanged fires.
     */
    public void setSize(int w, int h) {
        setMeasuredDimension(w, h);
        this.width = w;
        this.height = h;
    }

    public void startSweep() {
        startSweep(true);
    }

    /**
     * Removing before posting keeps at most one frame task queued, so repeated calls do not speed
     * the animation up.
     */
    public void startSweep(boolean b) {
        fadeIn = b;
        animating = true;
        handler.removeCallbacks(frameTask);
        handler.postDelayed(frameTask, 46L);
    }

    /**
     * Leaves visibility and the view's alpha as they are; resetting currentAlpha makes the next
     * fade-in start again from 0.
     */
    public void stopSweep() {
        animating = false;
        currentAlpha = 0f;
        handler.removeCallbacks(frameTask);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置裁剪区域，保证流光绘制在View的圆角边界内
        updateClipPath();
        // The rectangle drawn below is square-cornered; this clip trims it to the rounded shape.
        canvas.clipPath(clipPath);

        // The lists are reused across frames, and buildGradientStops only appends, so they must be
        // emptied first.
        colorList.clear();
        stopList.clear();

        // 生成一次性的渐变颜色和位置列表
        buildGradientStops(colorList, stopList, phase, phase + 1f);

        // 渐变
        LinearGradient linearGradient = new LinearGradient(
                paddingStartPx, paddingTopPx,
                width - paddingStartPx, height - paddingTopPx,
                CollectionsKt.toIntArray(colorList),
                CollectionsKt.toFloatArray(stopList),
                Shader.TileMode.CLAMP
        );

        paint.setShader(linearGradient);
        // Inset by the start and top padding on both sides, matching the gradient's start and end
        // points.
        canvas.drawRect(paddingStartPx, paddingTopPx, width - paddingStartPx, height - paddingTopPx, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Integer.MIN_VALUE is the AT_MOST mode, and Math.min(0, size) is 0 for any non-negative
        // size, so wrap_content measures as 0 by 0 and the real size has to come from setSize.
        if (Integer.MIN_VALUE == widthSpecMode || Integer.MIN_VALUE == heightSpecMode) {
            int widthComputedMsps = MeasureSpec.getSize(widthMeasureSpec);
            int heightComputedMsps = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(Math.min(0, widthComputedMsps), Math.min(0, heightComputedMsps));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window makes the next frame task return without reposting; a visible one
        // restarts the loop if a sweep is still on.
        windowVisible = (visibility == VISIBLE);
        if (windowVisible && animating) {
            startSweep(fadeIn);
        }
    }

    /**
     * Sets both the fade counter and the view's alpha, so the next fade-in frame goes on from this
     * value.
     */
    public void setCurrentAlpha(float alpha) {
        this.currentAlpha = alpha;
        setAlpha(alpha);
    }


}
