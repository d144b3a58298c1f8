/*
 * Draws a blurred outer-glow stroke around a shape, with HDR and an optional vibrancy flag on its
 * paint, on top of the inherited color-plate diffusion effect. The constructor builds one PathNode
 * whose paint starts transparent. It registers fade-in (1001) and fade-out (1002) timed animations
 * and keeps the node's path in step with the shape through a listener. startAnimation drives these
 * animations, and setAlpha turns the fade fraction mAlpha into paint alpha. Two flags track the
 * diffusion-in and fade-out animations, so startAnimation(1003) can skip repeats and seed the
 * diffusion node's outer alpha.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.View;
import android.view.animation.PathInterpolator;

import animation.TimedAnimation;
import com.vivo.fastrenderengine.canvasrender.CanvasNodes.PathNode;
import com.vivo.fastrenderengine.utils.HdrUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectionUtils;
import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;
import com.vivo.systemlighteffect.panellight.DiffusionInNode;
import com.vivo.systemlighteffect.utils.DebugUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

/**
 * 外发光虹彩动效
 * <p>
 *  特点：全流动效果
 */
public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {
    private static final String TAG = "FullFlowOuterGrowVibrancyEffect";
    /**
     * Margin for the blur; draw grows its layer by half of this (100) on each side so the blurred
     * edge is not cut off.
     */
    private static final float BLUR_EXT_SIZE = 200.0f;
    private static final float FLOW_WIDTH = 100.0f;
    private static final float INNER_OFFSET = 1.0f;
    private static final float HDR_RATIO = 1.02f;
    private static final float STROKE_WIDTH_NORMAL = 10.6f;
    private static final float STROKE_BLUR_RADIUS_NORMAL = 22.8f;
    private static final float STROKE_WIDTH_THIN = 8.0f;
    private static final float STROKE_BLUR_RADIUS_THIN = 20.0f;
    /**
     * Equals STROKE_WIDTH_NORMAL plus STROKE_BLUR_RADIUS_NORMAL (10.6 + 22.8 = 33.4), the same sum
     * setStrokeGradient uses as the vibrancy offset.
     */
    public static final float VIBRANCY_STROKE_WIDTH_NORMAL = 33.4f;

    // 流动层RenderNode
    private PathNode mFlowNode = null;
    /**
     * Ceiling on the 0–255 scale; effective paint alpha is mAlpha times this value.
     */
    private float mStrokeAlpha = 255.0f;

    /**
     * Reused by the shape listener: mClipPath is clipped out before each flow-node draw, and
     * mDrawPath is the path that gets stroked.
     */
    private final Path mClipPath = new Path();
    private final Path mDrawPath = new Path();

    /**
     * Fade fraction in 0..1, stepped by the 1001/1002 animations and forced to 1 by
     * startAnimation(1003).
     */
    private float mAlpha = 0.0f;
    /**
     * Set when diffusion-in starts; cleared by its end callback or by the end of the fade-out.
     */
    private boolean mIsDiffusionInAnimRunning;
    /**
     * True from startAnimation(1002) until the fade-out's end callback runs.
     */
    private boolean mIsAlphaExitAnimRunning;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1.0f, BLUR_EXT_SIZE);

        mFlowNode = createFlowNode(STROKE_WIDTH_NORMAL, STROKE_BLUR_RADIUS_NORMAL);

        // Both paths are rebuilt at scale 1 before the node takes the draw path, so the clip and
        // the stroke stay aligned on every shape change.
        setOnShapeChangedListener(() -> {
            getClipPath(mClipPath, 1.0f);
            getDrawPath(mDrawPath, 1.0f);
            mFlowNode.setPath(mDrawPath);

            // 同步形状到色板扩散动效层
            updateColorPlateSize();
        });

        // Each tick adds step/350 to mAlpha, clamped at 1, rather than setting it, so a fade-in
        // continues from whatever alpha a cut-short fade-out left.
        addAnimation(1001, new TimedAnimation(0, 350,
                new PathInterpolator(0.33f ,0f, 0.67f, 1f), (progress, step) -> {
            mAlpha = Math.min(1f, mAlpha + step / 350f);
            setAlpha(mAlpha);
        }));
        // The end callback clears both flags and stops the effect, so a later 1003 request is not
        // ignored.
        addAnimation(1002, new TimedAnimation(0, 1000, (progress, step) -> {
            mAlpha = Math.max(0f, mAlpha - step / 1000f);
            setAlpha(mAlpha);
        }, () -> {
            mIsAlphaExitAnimRunning = false;
            stop();
            mIsDiffusionInAnimRunning = false;
        }));

        // Clearing this flag lets startAnimation(1003) run again.
        addColorPlateDiffusionInAnimation(() -> {
            mIsDiffusionInAnimRunning = false;
        });
    }

    private PathNode createFlowNode(float strokeWidth, float blurRadius) {
        Paint paint = new Paint();
        // The stroke is centred on the path, so doubling the width reaches the full strokeWidth on
        // each side; the pre-draw clip then removes what lies inside mClipPath.
        paint.setStrokeWidth(strokeWidth * 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(1f,0,0,0));
        // The node is invisible until a fade-in or setAlpha raises the alpha.
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        // setEffectEnv can later reapply HDR with a different ratio.
        HdrUtils.applyHdr(paint, true, HDR_RATIO);

        if (DebugUtils.isSupportOuterGrowLightVibrancy()) {
            ReflectionUtils.invokeMethod(paint, "setVibrancyEffect", new Class<?>[]{boolean.class},
                    new Object[]{true});
        }

        PathNode node = new PathNode(paint);
        // Runs before each draw of the node.
        node.setOnPreDrawListener(canvas -> canvas.clipOutPath(mClipPath));
        addNode(node);

        return node;
    }

    private void debugVibrancy(View v, float material, int strokeColorGray, float strokeBlurRadius, int mask) {
        // Any exception from either reflective call is swallowed, so this debug hook never fails
        // its caller.
        try {
            ReflectionUtils.invokeMethodWithArgs(v, "setMaterialCustomized", 0.5f, // 去色参数
                    material, // 材质属性
                    Color.rgb(0xFF, 0xFF, 0xFF), // 描边颜色
                    0.0f, // 描边宽度
                    10, // 描边透明度
                    Color.rgb(strokeColorGray, strokeColorGray, strokeColorGray), // 蒙版颜色
                    strokeBlurRadius, // 蒙版模糊宽度
                    mask, // 蒙版透明度
                    Color.rgb(0x00, 0x00, 0x00), // 阴影颜色
                    0.0f, // 阴影偏移值
                    0, // 阴影模糊宽度
                    1.0f, // 高光亮度
                    0, // 模糊覆盖率
                    4);
            ReflectionUtils.invokeMethod(mFlowNode.getPaint(), "setVibrancyEffect", new Class<?>[]{boolean.class},
                    new Object[]{true});
        } catch (Exception ignored) {
        }
    }

    private void setAlpha(float alpha) {
        // Truncates the product, e.g. 0.5 with mStrokeAlpha 255 gives 127.
        mFlowNode.getPaint().setAlpha((int) (alpha * mStrokeAlpha));
    }


    private void setStrokeGradient(View view, float strokeWidth, float strokeBlurRadius) {
        mFlowNode.getPaint().setStrokeWidth(2f * strokeWidth);

        BlurMaskFilter blur = new BlurMaskFilter(strokeBlurRadius, BlurMaskFilter.Blur.NORMAL);
        mFlowNode.getPaint().setMaskFilter(blur);

        if (view != null) {
            // The offset is stroke width plus blur, truncated: the normal style gives 33 (10.6 +
            // 22.8) and the thin style gives 28. draw passes a null view, so only the paint
            // changes.
            VibrancyUtils.setVibrancyOffset(view, (int)(strokeWidth + strokeBlurRadius), 4);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // restore after super.draw closes this layer.
        canvas.saveLayer(getLeft() - BLUR_EXT_SIZE / 2, getTop() - BLUR_EXT_SIZE / 2, getRight() + BLUR_EXT_SIZE / 2,
                getBottom() + BLUR_EXT_SIZE / 2, null, Canvas.ALL_SAVE_FLAG);
        // In param-debug mode the stroke is re-read from system properties each frame; the
        // defaults equal the normal style.
        if (DebugUtils.isEnableEffectParamsDebug()) {
            float strokeWidth = Float.parseFloat(
                    SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float blurRadius = Float.parseFloat(
                    SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));
            setStrokeGradient(null, strokeWidth, blurRadius);
        }

        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDebug(int code, Object... objects) {
        // objects[1] and objects[2] must be boxed Floats for codes 1001 and 1002, which both reset
        // the vibrancy offset from their sum; 1001 then changes the width and 1002 the blur.
        switch (code) {
            case 1001:
                VibrancyUtils.setVibrancyOffset((View) objects[0],
                        (int)((Float) objects[1] + (Float) objects[2]), 4);
                mFlowNode.getPaint().setStrokeWidth((float) objects[1] * 2f);
                break;
            case 1002:
                VibrancyUtils.setVibrancyOffset((View) objects[0],
                        (int)((Float) objects[1] + (Float) objects[2]), 4);
                BlurMaskFilter blur = new BlurMaskFilter((Float) objects[2], BlurMaskFilter.Blur.NORMAL);
                mFlowNode.getPaint().setMaskFilter(blur);
                break;
            case 1003:
                HdrUtils.applyHdr(mFlowNode.getPaint(), true, (float) objects[0]);
                break;
            case 1004:
                int alpha = (int) objects[0];
                // Bypasses mAlpha; the next setAlpha or setStrokeAlpha call overwrites it.
                mFlowNode.getPaint().setAlpha(alpha);
                break;

            case 1006:
                DiffusionInNode diffusionInNode = mDiffusionInNode;
                if (diffusionInNode != null) {
                    diffusionInNode.debug(objects);
                }
                break;
            case 1007:
                debugVibrancy((View) objects[0], (float) objects[1], (int) objects[2], (float) objects[3], (int) objects[4]);
                break;
            default:
                break;
        }
        // Requested for every code, including unknown ones.
        redraw();
    }

    @Override
    public void setEffectEnv(boolean isRssafMode, boolean isHdrScene, int cpuLevel) {
        // mHdrRatio is inherited; it is 1.02 in HDR scenes, else 1.0.
        mHdrRatio = isHdrScene ? HDR_RATIO : 1.0f;
        HdrUtils.applyHdr(mFlowNode.getPaint(), isHdrScene, mHdrRatio);
    }

    public void setStrokeAlpha(int alpha) {
        mStrokeAlpha = alpha;
        // Reapplied with the current fade so a new ceiling shows at once, e.g. mAlpha 1 and alpha
        // 128 give 128, while at mAlpha 0 the paint stays 0.
        mFlowNode.getPaint().setAlpha((int) (mAlpha * mStrokeAlpha));
    }

    public void setStrokeStyle(View v, int style) {
        // Style 0 is normal and 1 is thin; any other value leaves the stroke unchanged.
        if (style == 0) {
            setStrokeGradient(v, STROKE_WIDTH_NORMAL, STROKE_BLUR_RADIUS_NORMAL);
        } else if (style == 1) {
            setStrokeGradient(v, STROKE_WIDTH_THIN, STROKE_BLUR_RADIUS_THIN);
        }
    }


    @Override
    public void startAnimation(int id) {
        LogUtils.log(TAG, "[startAnimation] animationId: " + id);
        switch (id) {
            case 1001:
                // Both flags are cleared first, so a following 1003 is not blocked and does not
                // seed its outer alpha from a stale exit.
                mIsDiffusionInAnimRunning = false;
                mIsAlphaExitAnimRunning = false;
                play(1001);
                playTogether(2000);
                break;
            case 1002:
                // A 1003 started during this fade-out carries the current mAlpha into the
                // diffusion node.
                mIsAlphaExitAnimRunning = true;
                playTogether(1002);
                break;
            case 1003:
                // Repeat requests are ignored while diffusion-in is running.
                if (mIsDiffusionInAnimRunning) {
                    return;
                }
                DiffusionInNode diffusionInNode = mDiffusionInNode;
                if (diffusionInNode != null) {
                    // Diffusion restarts from zero size; during a fade-out its outer alpha matches
                    // the glow still visible, otherwise it starts at 0.
                    diffusionInNode.setDiffusionWidthScale(0.0f);
                    mDiffusionInNode.setDiffusionHeightScale(0.0f);

                    if (mIsAlphaExitAnimRunning) {
                        mDiffusionInNode.setOuterAlpha(mAlpha);
                    } else {
                        mDiffusionInNode.setOuterAlpha(0.0f);
                    }
                }
                mIsDiffusionInAnimRunning = true;

                // The stroke jumps to full opacity, mAlpha times mStrokeAlpha, as diffusion-in
                // starts.
                mAlpha = 1.0f;
                setAlpha(mAlpha);

                play(1003);
            default:
                break;
        }
    }
}
