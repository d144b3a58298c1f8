/*
 * Paints a full-view AGSL runtime shader that lights up around a result rectangle, with a 12 dp
 * blur applied to everything the view draws. The constructor loads the shader source, builds the
 * blur host and a one-second 0-to-1 animator. onSizeChanged and setCircleResultRect push the
 * resolution and rectangle uniforms through setShaderParam. Each animator frame pushes the
 * progress value and fresh ball uniforms through updateShaderParam, then redraws. Call
 * setCircleResultRect before startAnimation, because the rectangle uniforms are only written once
 * a rectangle has been set.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.vivo.fastrenderengine.canvasrender.EditControlHost;
import com.vivo.fastrenderengine.utils.DateFormatter;
import com.vivo.fastrenderengine.utils.EditControl;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.utils.BallRotationHelper;

public class CircleSearchTransitionView extends View {

    private static final String TAG = "CircleSearchTransitionView";

    private RuntimeShader mShader;

    private Paint mPaint;

    private Path rectPath = new Path();
    private int mViewWidth;

    private int mViewHeight;

    private int mLightWidth;

    private int mLightHeight;

    private BallRotationHelper mRotationHelper;

    private ValueAnimator mAnimator;

    private RectF rectF;

    private EditControlHost mBlurRenderer;

    /**
     * Scale factor handed to the EditControlHost constructor in initBlur.
     */
    private final float mBlurScale = 2f;
    /**
     * Blur radius given to the EditControlHost; the view's own RenderEffect blur does not use it
     * and stays fixed at 12 dp.
     */
    private int mRadio = 30;

    public CircleSearchTransitionView(Context context) {
        super(context);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 12 dp at density 2.75 gives 33
     * + 0.5 = 33.5, truncated to 33.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
    private void initBlur() {
        mBlurRenderer = new EditControlHost(mContext, null, mBlurScale);
        mBlurRenderer.setBlurRadius(mRadio);
    }
    /**
     * Runs from every constructor. The setShaderParam call here only sets resolution to 0 x 0,
     * since no size or rectangle is known yet; onSizeChanged writes the real values later.
     * initBlur must run here because onSizeChanged calls setSize on the blur host.
     */
    private void initView(Context context) {
        mRotationHelper = new BallRotationHelper();
        strokeWidth = dpToPx(48);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // 初始化 Shader
        mShader = new RuntimeShader(DateFormatter.readRawResource(getContext(), R.raw.cicle_transition_light_gradient_effect));
        setShaderParam();
        mPaint.setShader(mShader);
        initBlur();

        // 初始化动画
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            if (mShader != null){
                mShader.setFloatUniform("progress", progress);
                updateShaderParam();
                invalidate();
            }
        });
        // Blurs all of the view's output by 12 dp in both directions; CLAMP repeats the edge
        // pixels instead of fading the borders to transparent.
        setRenderEffect(RenderEffect.createBlurEffect(dpToPx(12), dpToPx(12), Shader.TileMode.CLAMP));

    }

    private void setShaderParam() {
        // 设 置屏幕分辨率
        mShader.setFloatUniform("resolution", mViewWidth, mViewHeight);
        if (rectF != null) {
            // 设 置矩形框参数
            mShader.setFloatUniform("rectTopLeft", rectF.left-100, rectF.top-100);
            mShader.setFloatUniform("rectTopRight", rectF.right+100, rectF.top-100);
            mShader.setFloatUniform("rectBottomRight", rectF.right+100, rectF.bottom+100);
            mShader.setFloatUniform("rectBottomLeft", rectF.left-100, rectF.bottom+100);
            mShader.setFloatUniform("rect2TopLeft", rectF.left, rectF.top);
            mShader.setFloatUniform("rect2TopRight", rectF.right, rectF.top);
            mShader.setFloatUniform("rect2BottomRight", rectF.right, rectF.bottom);
            mShader.setFloatUniform("rect2BottomLeft", rectF.left, rectF.bottom);
            mShader.setFloatUniform("borderWidth", (rectF.right-rectF.left+200) *0.3f);
            mShader.setFloatUniform("rectBorderWidth", (rectF.right-rectF.left) *0.3f);
            mShader.setFloatUniform("cornerRadius", dpToPx(12));

            mShader.setFloatUniform("uBallPos", mRotationHelper.getBallPosition());
            mShader.setFloatUniform("uBallCenterColor", mRotationHelper.getBallCenterColor());
            mShader.setFloatUniform("uBallEdgeColor", mRotationHelper.getBallEdgeColor());
            mShader.setFloatUniform("uBackColor", mRotationHelper.getBallBackgroundColor());
        }
    }

    /**
     * Runs on every animator frame; update() must come before the getters so the shader receives
     * the current ball state rather than the previous one.
     */
    private void updateShaderParam() {
        // 更新小球旋转的参数
        mRotationHelper.update();

        mShader.setFloatUniform("uBallPos", mRotationHelper.getBallPosition());
        mShader.setFloatUniform("uBallCenterColor", mRotationHelper.getBallCenterColor());
        mShader.setFloatUniform("uBallEdgeColor", mRotationHelper.getBallEdgeColor());
        mShader.setFloatUniform("uBackColor", mRotationHelper.getBallBackgroundColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurRenderer == null){
            return;
        }
        // Fills the whole view so the shader runs for every pixel; the rectangle and glow shapes
        // come from the uniforms, not from this draw call.
        canvas.drawRect(0, 0,mViewWidth , mViewHeight, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        mBlurRenderer.setSize(w, h);
        setShaderParam();
    }

    private float strokeWidth;

    public void setCircleResultRect(RectF resultRect) {
        EditControl.debug(TAG, "setCircleResultRect recf:" + resultRect);
        // The caller's RectF is kept by reference, so later changes to it reach the shader at the
        // next setShaderParam call.
        this.rectF = resultRect;

        rectPath.reset();
        rectPath.addRect(this.rectF, Path.Direction.CW);

        mLightWidth = (int) resultRect.width();
        mLightHeight = (int) resultRect.height();

        setShaderParam();
        invalidate();
    }

    public void startAnimation() {
        // Calling this while the animation runs restarts progress from 0.
        mAnimator.start();
    }
}
