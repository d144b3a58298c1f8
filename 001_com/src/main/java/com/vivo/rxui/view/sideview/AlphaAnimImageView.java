/*
 * Dims the image while it is pressed and restores it on release by animating the view's alpha
 * property. init reads the durations, interpolators, target alpha and on/off switch from the
 * AlphaAnimAttrs styleable, then builds one down and one up animator that are reused afterwards.
 * Touch events passing through dispatchTouchEvent start the down animation on ACTION_DOWN, and the
 * up animation on up, cancel or outside. The down animation's update listener records the latest
 * alpha in currentAlpha, so the up animation starts from wherever dimming stopped.
 */
package com.vivo.rxui.view.sideview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.vivo.libresponsive.R;

/**
 * 控制状态透明度变化的动画
 */
@SuppressLint("AppCompatCustomView")
public class AlphaAnimImageView extends ImageView {
    private Context context;

    /**
     * 自定义动效参数属性值
     */
    private Integer durationDown;
    private Integer durationUp;
    private Interpolator interpolatorDown;
    private Interpolator interpolatorUp;
    private Float alphaEnd;
    private Boolean enableAnim;

    /**
     * 透明度属性动画
     */
    private ObjectAnimator downAnim;
    private ObjectAnimator upAnim;
    /**
     * Last alpha written by the down animation. Only its update listener changes this value, and
     * the up animation uses it as its start value.
     */
    private float currentAlpha;
    /**
     * These point to the cached downAnim and upAnim once started. Each is null until its first
     * start, which cancelAnimations and startUpAnimation check for.
     */
    private ObjectAnimator downAnimator;
    private ObjectAnimator upAnimator;
    /**
     * Play time in ms the down animation had reached when the touch ended; set in startUpAnimation
     * and read by createUpAnimator.
     */
    private long pendingDuration;

    public AlphaAnimImageView(Context context) {
        this(context, null);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private ObjectAnimator createDownAnimator() {
        if (downAnim == null) {
            // Always starts from full opacity, so a new press during the up animation jumps to 1.0
            // before dimming to alphaEnd (0.3 by default). Duration and interpolator are fixed
            // when the animator is first built.
            downAnim = ObjectAnimator.ofFloat(this, "alpha", 1.0f, alphaEnd);
            downAnim.setDuration(durationDown);
            downAnim.setInterpolator(interpolatorDown);
            downAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentAlpha = (float) animation.getAnimatedValue();
                }
            });
        }
        return downAnim;
    }

    private ObjectAnimator createUpAnimator() {
        if (upAnim == null) {
            upAnim = ObjectAnimator.ofFloat(this, "alpha", currentAlpha, 1f);
            // The duration is chosen only when the animator is first built. That happens in init,
            // while pendingDuration is still 0, so durationUp (250 ms by default) is used.
            if (pendingDuration > 0) {
                upAnim.setDuration(pendingDuration);
            } else {
                upAnim.setDuration(durationUp);
            }
            upAnim.setInterpolator(interpolatorUp);
        }
        // This runs on every call, so the cached animator also starts at the latest currentAlpha.
        // A press released at alpha 0.65 restores from 0.65 to 1.0.
        upAnim.setFloatValues(currentAlpha, 1f);
        return upAnim;
    }

    private void handleTouch(MotionEvent event) {
        // Nothing happens while the view is disabled or enableAnim is false. getAction is compared
        // unmasked, so only these four exact actions start an animation; ACTION_MOVE and all other
        // actions are ignored.
        if (!isEnabled() || !enableAnim) return;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDownAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startUpAnimation();
                break;
        }
    }

    private void startDownAnimation() {
        // Canceling leaves alpha where the running animation stopped; the down animator then
        // restarts from 1.0.
        cancelAnimations();
        downAnimator = createDownAnimator();
        downAnimator.start();

    }

    private void startUpAnimation() {
        if (downAnimator != null) {
            // Read before cancelAnimations, while the down animator still reports its play time.
            pendingDuration = downAnimator.getCurrentPlayTime();
        } else {
            pendingDuration = 0;
        }
        cancelAnimations();
        // 创建并启动 upAnim 动画，该动画用于在触摸释放后渐渐恢复控件的透明度为 1.0
        upAnimator = createUpAnimator();
        upAnimator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        //遍历自定义View属性，获取用户设置的值，如果有则取用户自定义设置的，否则取默认
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlphaAnimAttrs, 0, 0);
        durationDown = typedArray.getInteger(R.styleable.AlphaAnimAttrs_durationDown, 200);
        durationUp = typedArray.getInteger(R.styleable.AlphaAnimAttrs_durationUp, 250);
        interpolatorDown = AnimationUtils.loadInterpolator(this.context,
                typedArray.getResourceId(R.styleable.AlphaAnimAttrs_interpolatorDown, R.anim.alpha_anim_touch_down_interpolator));
        interpolatorUp = AnimationUtils.loadInterpolator(this.context,
                typedArray.getResourceId(R.styleable.AlphaAnimAttrs_interpolatorUp, R.anim.alpha_anim_touch_up_interpolator));
        enableAnim = typedArray.getBoolean(R.styleable.AlphaAnimAttrs_enableAnim, true);
        alphaEnd = typedArray.getFloat(R.styleable.AlphaAnimAttrs_alphaEnd, 0.3f);
        // The attributes must be read before these two calls, because both animators capture them
        // when first built and are cached from then on.
        createDownAnimator();
        createUpAnimator();
        //释放 TypedArray 资源
        typedArray.recycle();
    }

    private void cancelAnimations() {
        // Only running animators are canceled. ObjectAnimator.cancel leaves the alpha at its
        // current value instead of jumping to the end value.
        if (downAnimator != null && downAnimator.isRunning()) {
            downAnimator.cancel();
        }
        if (upAnimator != null && upAnimator.isRunning()) {
            upAnimator.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The animation starts before normal dispatch, and the super result is returned unchanged,
        // so the effect never consumes or blocks touch events.
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
