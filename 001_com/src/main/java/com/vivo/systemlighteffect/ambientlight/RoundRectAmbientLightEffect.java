/*
 * Draws a blurred rounded rectangle filled with a linear gradient that grows in from one edge
 * while it fades in, then shrinks back as it fades out. setBounds must run first, because
 * showAtLocation reads the padded width and height it stores. showAtLocation uses them to place
 * the node, pick the gradient direction in positionType and build the first gradient, then starts
 * the appear animation. Each appear frame rescales the end alphas in GRADIENT_COLORS and sets a
 * new shader on mPaint. hideNode stops that animation and starts a hide animation that reverses
 * from mLastAppearAnimationValue. updateParamsTest swaps in stop arrays of two to five entries,
 * and its HDR and blur values take effect at the next showAtLocation.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvasrender.CanvasNode;

import java.math.BigDecimal;

import animation.TimedAnimation;

public class RoundRectAmbientLightEffect extends com.vivo.fastrenderengine.canvaseffect.CanvasEffect {
    private static final int DEFAULT_BLUR_RADIO = 100;
    private static final int DEFAULT_END_ALPHA = 13;
    private static final float DEFAULT_HDR = 8.0f;
    private static final float DEFAULT_INCREAMENT = 10.0f;
    private static final int DEFAULT_START_ALPHA = 127;
    private static final int DURATION = 250;
    private static final String TAG = "RoundRectAmbientLightEffect";
    private TimedAnimation mAppearAnimation;
    /**
     * Rebuilt by every hideNode call; doHideAnimation removes it when progress reaches 1 or is
     * NaN.
     */
    private TimedAnimation mHideAnimation;
    /**
     * Last progress seen by the appear animation, 0 until its first frame; hideNode scales the
     * hide duration by it and doHideAnimation shrinks the gradient from that length.
     */
    private float mLastAppearAnimationValue;
    /**
     * Width and height including the mIncreament padding, set by setBounds; both stay 0 until it
     * is called.
     */
    private float mViewHeight;
    private float mViewWidth;
    private Paint mPaint = new Paint();
    private float mHdrRadio = DEFAULT_HDR;
    private float mIncreament = DEFAULT_INCREAMENT;
    private int mAnimationDuration = 250;
    /**
     * The node is constructed with mPaint, the same Paint whose shader and mask filter
     * showAtLocation and the animation callbacks replace.
     */
    private CanvasNode.RoundRectNode mRoundRectNode = new CanvasNode.RoundRectNode(this.mPaint);
    private int mStartColor = Color.parseColor("#ffffff");
    private int mEndColor = Color.parseColor("#ffffff");
    /**
     * Must stay the same length as GRADIENT_COLORS because both go to every LinearGradient built
     * here; updateParamsTest replaces the two arrays together.
     */
    private float[] GRADIENT_POSITIONS = {0.0f, 1.0f};
    private int mStartAlpha = 127;
    private int mEndAlpha = 13;
    /**
     * Built from the default alphas 127 and 13; doAppearAnimation later rewrites only the first
     * and last entries from mStartAlpha, mEndAlpha, mStartColor and mEndColor.
     */
    private int[] GRADIENT_COLORS = {Color.argb(this.mStartAlpha, Color.red(this.mStartColor), Color.green(this.mStartColor), Color.blue(this.mStartColor)), Color.argb(this.mEndAlpha, Color.red(this.mEndColor), Color.green(this.mEndColor), Color.blue(this.mEndColor))};
    private float mBlurRadius = 100.0f;
    private float mRoundRadius = 50.0f;
    private Shader gradient = null;
    // Gradient direction: 1 from left, 2 from right, 3 from top, 4 from bottom.
    private int positionType = 0;

    public RoundRectAmbientLightEffect(Context context) {
        super(context);
        this.mRoundRectNode.setCornerRadius(this.mRoundRadius, this.mRoundRadius);
        this.mRoundRectNode.setRounded(true);
        // mPaint gets no shader here; showAtLocation replaces this gradient before the first
        // setShader call.
        this.gradient = new LinearGradient(0.0f, 0.0f, this.mViewWidth, this.mViewHeight, Color.RED, Color.BLUE, Shader.TileMode.CLAMP);
        com.vivo.fastrenderengine.utils.HdrUtils.applyShaderHdr(this.gradient, true, this.mHdrRadio);
        this.mPaint.setAntiAlias(true);
        // showAtLocation resets the mask filter from mBlurRadius, so this blur of 100 only lasts
        // until the first show.
        this.mPaint.setMaskFilter(new BlurMaskFilter(this.mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        addNode(this.mRoundRectNode);
    }

    /**
     * Called by the appear TimedAnimation with its progress; both end stops get their alpha scaled
     * by progress and truncated by intValue, so mStartAlpha 127 at progress 0.5 gives 63, while
     * the far point moves from the starting edge toward the opposite one.
     */
    private void doAppearAnimation(float progress) {
        // NaN progress is skipped entirely, leaving the previous shader and
        // mLastAppearAnimationValue in place.
        if (Float.isNaN(progress)) {
            return;
        }
        this.mLastAppearAnimationValue = progress;
        this.GRADIENT_COLORS[0] = Color.argb(BigDecimal.valueOf(this.mStartAlpha).multiply(BigDecimal.valueOf(progress)).intValue(), Color.red(this.mStartColor), Color.green(this.mStartColor), Color.blue(this.mStartColor));
        this.GRADIENT_COLORS[this.GRADIENT_COLORS.length - 1] = Color.argb(BigDecimal.valueOf(this.mEndAlpha).multiply(BigDecimal.valueOf(progress)).intValue(), Color.red(this.mEndColor), Color.green(this.mEndColor), Color.blue(this.mEndColor));
        // A positionType of 0, before any showAtLocation, matches no branch, and the previous
        // gradient is set again.
        int type = this.positionType;
        if (type == 1) {
            // Left edge: the end point is at width*progress, so width 210 at progress 0.25 covers
            // x 0 to 52.5 and CLAMP paints the rest with the last color.
            this.gradient = new LinearGradient(0.0f, this.mViewHeight / 2.0f, this.mViewWidth * progress, this.mViewHeight / 2.0f, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        } else if (type == 2) {
            // Right edge: runs from x=width back to width*(1-progress); width 210 at progress 0.25
            // ends at 157.5.
            this.gradient = new LinearGradient(this.mViewWidth, this.mViewHeight / 2.0f, this.mViewWidth * (1.0f - progress), this.mViewHeight / 2.0f, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        } else if (type == 3) {
            this.gradient = new LinearGradient(this.mViewWidth / 2.0f, 0.0f, this.mViewWidth / 2.0f, this.mViewHeight * progress, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        } else if (type == 4) {
            this.gradient = new LinearGradient(this.mViewWidth / 2.0f, this.mViewHeight, this.mViewWidth / 2.0f, this.mViewHeight * (1.0f - progress), this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        }
        this.mPaint.setShader(this.gradient);
    }

    /**
     * Called by the hide TimedAnimation; the far point retracts from the length reached at
     * mLastAppearAnimationValue back toward the start edge while both end alphas fall to zero.
     */
    private void doHideAnimation(float progress) {
        // NaN progress ends the effect at once: the node is hidden and the hide animation removed,
        // without touching the shader.
        if (Float.isNaN(progress)) {
            setVisible(false);
            removeAnimation(this.mHideAnimation);
            return;
        }
        // Alpha falls with 1 - progress. Middle stops, if updateParamsTest added them, keep
        // their alpha.
        this.GRADIENT_COLORS[0] = Color.argb(BigDecimal.valueOf(this.mStartAlpha).multiply(BigDecimal.valueOf(1.0f - progress)).intValue(), Color.red(this.mStartColor), Color.green(this.mStartColor), Color.blue(this.mStartColor));
        this.GRADIENT_COLORS[this.GRADIENT_COLORS.length - 1] = Color.argb(BigDecimal.valueOf(this.mEndAlpha).multiply(BigDecimal.valueOf(1.0f - progress)).intValue(), Color.red(this.mEndColor), Color.green(this.mEndColor), Color.blue(this.mEndColor));
        int type = this.positionType;
        if (type == 1) {
            // Example: width 210, last appear value 1 and progress 0.5 put the far point at 105;
            // with last value 0.4 it starts at 84 and shrinks to 0.
            this.gradient = new LinearGradient(0.0f, this.mViewHeight / 2.0f, this.mViewWidth * this.mLastAppearAnimationValue * (1.0f - progress), this.mViewHeight / 2.0f, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        } else if (type == 2) {
            // Mirror of the left case, measured from the right edge: width 210, last value 1 and
            // progress 0.5 give 210*(1-0.5) = 105.
            this.gradient = new LinearGradient(this.mViewWidth, this.mViewHeight / 2.0f, this.mViewWidth * (1.0f - this.mLastAppearAnimationValue * (1.0f - progress)), this.mViewHeight / 2.0f, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        } else if (type == 3) {
            this.gradient = new LinearGradient(this.mViewWidth / 2.0f, 0.0f, this.mViewWidth / 2.0f, this.mViewHeight * this.mLastAppearAnimationValue * (1.0f - progress), this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        } else if (type == 4) {
            this.gradient = new LinearGradient(this.mViewWidth / 2.0f, this.mViewHeight, this.mViewWidth / 2.0f, this.mViewHeight * (1.0f - this.mLastAppearAnimationValue * (1.0f - progress)), this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        }
        this.mPaint.setShader(this.gradient);
        // Only an exact 1.0 ends the hide here, when both end alphas have reached 0.
        if (progress == 1.0f) {
            setVisible(false);
            removeAnimation(this.mHideAnimation);
        }
    }

    /**
     * The appear animation is removed first so its callback stops overwriting
     * mLastAppearAnimationValue, which the hide duration and starting length read.
     */
    public void hideNode() {
        TimedAnimation timedAnimation = this.mAppearAnimation;
        if (timedAnimation != null) {
            removeAnimation(timedAnimation);
        }
        // Rebuilt on every hide, so each hide uses the duration computed from the current
        // appear progress.
        if (this.mHideAnimation != null) {
            removeAnimation(this.mHideAnimation);
        }
        // Duration is mAnimationDuration times the appear progress, truncated: 250 ms at progress
        // 0.4 gives 100 ms, so a half-shown light hides in less time; if no appear frame ran, the
        // value is 0 and so is the duration.
        this.mHideAnimation = new TimedAnimation(0, BigDecimal.valueOf(this.mAnimationDuration).multiply(BigDecimal.valueOf(this.mLastAppearAnimationValue)).intValue(), progress -> RoundRectAmbientLightEffect.this.doHideAnimation(progress));
        addAnimation(this.mHideAnimation);
        play();
    }

    /**
     * Pads both sides by mIncreament, default 10, so 200 by 100 becomes a 210 by 110 node; the
     * radii go straight to the node and are not padded.
     */
    public void setBounds(float width, float height, float radiusX, float radiusY) {
        this.mViewWidth = width + this.mIncreament;
        this.mViewHeight = height + this.mIncreament;
        this.mRoundRectNode.setCornerRadius(radiusX, radiusY);
        this.mRoundRectNode.setSize(this.mViewWidth, this.mViewHeight);
    }

    public void setHdrRadio(float hdrRadio) {
        this.mHdrRadio = hdrRadio;
    }

    /**
     * Read when hideNode builds each hide animation and when the appear animation is first
     * created; an appear animation that already exists keeps its duration.
     */
    public void setmAnimationDuration(int animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    /**
     * Applied only at the next showAtLocation, where zero or a negative value removes the blur.
     */
    public void setmBlurRadius(float blurRadius) {
        this.mBlurRadius = blurRadius;
    }

    public void setmEndAlpha(int endAlpha) {
        this.mEndAlpha = endAlpha;
    }

    public void setmEndColor(int endColor) {
        this.mEndColor = endColor;
    }

    /**
     * Sets the same field as setHdrRadio; showAtLocation is the only reader.
     */
    public void setmHdrRadio(float hdrRadio) {
        this.mHdrRadio = hdrRadio;
    }

    /**
     * Used by the next setBounds; bounds already set keep the old padding.
     */
    public void setmIncreament(float increament) {
        this.mIncreament = increament;
    }

    /**
     * Read on every appear and hide frame for the first stop, so a change shows at the next frame.
     */
    public void setmStartAlpha(int startAlpha) {
        this.mStartAlpha = startAlpha;
    }

    public void setmStartColor(int startColor) {
        this.mStartColor = startColor;
    }

    /**
     * centerX and centerY place the node's center; offsetX and offsetY, divided by the padded
     * width or height, choose the edge the light starts from.
     */
    public void showAtLocation(float centerX, float centerY, float offsetX, float offsetY) {
        // Centers the node: center 500 with width 210 puts its left edge at 395.
        this.mRoundRectNode.setPosition(centerX - (this.mViewWidth / 2.0f), centerY - (this.mViewHeight / 2.0f));
        // A node wider than tall gets a horizontal gradient; a square one falls to the vertical
        // branch.
        if (this.mViewWidth > this.mViewHeight) {
            // Example: width 210 and offsetX 50 give about 0.24, below 0.5, so type 1 from the
            // left; offsetX 150 gives about 0.71 and type 2 from the right.
            if (offsetX / this.mViewWidth < 0.5d) {
                this.positionType = 1;
                // These full-length gradients show only until the first appear frame, which
                // rebuilds the shader from progress.
                this.gradient = new LinearGradient(0.0f, this.mViewHeight / 2.0f, this.mViewWidth, this.mViewHeight / 2.0f, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
            } else {
                this.positionType = 2;
                this.gradient = new LinearGradient(this.mViewWidth, this.mViewHeight / 2.0f, 0.0f, this.mViewHeight / 2.0f, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
            }
        } else if (offsetY / this.mViewHeight < 0.5d) {
            this.positionType = 3;
            this.gradient = new LinearGradient(this.mViewWidth / 2.0f, 0.0f, this.mViewWidth / 2.0f, this.mViewHeight, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        } else {
            this.positionType = 4;
            this.gradient = new LinearGradient(this.mViewWidth / 2.0f, this.mViewHeight, this.mViewWidth / 2.0f, 0.0f, this.GRADIENT_COLORS, this.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        }
        // HDR uses mHdrRadio as it is at this call, so setHdrRadio after showing waits for the
        // next show.
        com.vivo.fastrenderengine.utils.HdrUtils.applyPaintHdr(this.mPaint, true, this.mHdrRadio);
        this.mPaint.setShader(this.gradient);
        if (this.mBlurRadius > 0.0f) {
            this.mPaint.setMaskFilter(new BlurMaskFilter(this.mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.mPaint.setMaskFilter(null);
        }
        // Stops a running hide so its frames no longer rewrite the shader or hide the node after
        // this show.
        TimedAnimation timedAnimation = this.mHideAnimation;
        if (timedAnimation != null) {
            removeAnimation(timedAnimation);
        }
        // Created only once, with the duration current at that time, and reused by later shows.
        if (this.mAppearAnimation == null) {
            this.mAppearAnimation = new TimedAnimation(0, this.mAnimationDuration, progress -> RoundRectAmbientLightEffect.this.doAppearAnimation(progress));
        }
        addAnimation(this.mAppearAnimation);
        play();
        redraw();
    }

    // Builds a gradient with up to three intermediate stops; a stop is used only when its position is positive.
    public void updateParamsTest(float startAlpha, float endAlpha, String startColorHex, String endColorHex, float firstAlpha, String firstColorHex, float increament, float secondAlpha, String secondColorHex, float secondPosition, float thirdAlpha, String thirdColorHex, float thirdPosition, float hdrRadio, float blurRadius) {
        // mHdrRadio and mBlurRadius take effect at the next showAtLocation; increament both sets
        // the padding for the next setBounds and becomes the position of the first intermediate
        // stop.
        this.mHdrRadio = hdrRadio;
        this.mBlurRadius = blurRadius;
        this.mIncreament = increament;
        // Each hex string gets a leading # and goes to Color.parseColor, which throws
        // IllegalArgumentException if it is not a color, even for stops that end up unused.
        int startColor = Color.parseColor("#" + startColorHex);
        int firstColor = Color.parseColor("#" + firstColorHex);
        int secondColor = Color.parseColor("#" + secondColorHex);
        int thirdColor = Color.parseColor("#" + thirdColorHex);
        int endColor = Color.parseColor("#" + endColorHex);
        // Fractions become 0 to 255 alphas by truncation, so 0.5 gives 127.
        int startAlphaValue = (int) (startAlpha * 255.0f);
        int endAlphaValue = (int) (endAlpha * 255.0f);
        int firstAlphaValue = (int) (firstAlpha * 255.0f);
        int secondAlphaValue = (int) (secondAlpha * 255.0f);
        int thirdAlphaValue = (int) (255.0f * thirdAlpha);
        // Example: increament 0.3, secondPosition 0.6 and thirdPosition 0 give stops at 0, 0.3,
        // 0.6 and 1; secondPosition 0 with a positive thirdPosition falls to the two-stop else
        // case.
        if (increament > 0.0f && secondPosition == 0.0f && thirdPosition == 0.0f) {
            this.GRADIENT_POSITIONS = new float[]{0.0f, increament, 1.0f};
            this.GRADIENT_COLORS = new int[]{Color.argb(startAlphaValue, Color.red(startColor), Color.green(startColor), Color.blue(startColor)), Color.argb(firstAlphaValue, Color.red(firstColor), Color.green(firstColor), Color.blue(firstColor)), Color.argb(endAlphaValue, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
        } else if (increament > 0.0f && secondPosition > 0.0f && thirdPosition == 0.0f) {
            this.GRADIENT_POSITIONS = new float[]{0.0f, increament, secondPosition, 1.0f};
            this.GRADIENT_COLORS = new int[]{Color.argb(startAlphaValue, Color.red(startColor), Color.green(startColor), Color.blue(startColor)), Color.argb(firstAlphaValue, Color.red(firstColor), Color.green(firstColor), Color.blue(firstColor)), Color.argb(secondAlphaValue, Color.red(secondColor), Color.green(secondColor), Color.blue(secondColor)), Color.argb(endAlphaValue, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
        } else if (increament > 0.0f && secondPosition > 0.0f && thirdPosition > 0.0f) {
            this.GRADIENT_POSITIONS = new float[]{0.0f, increament, secondPosition, thirdPosition, 1.0f};
            this.GRADIENT_COLORS = new int[]{Color.argb(startAlphaValue, Color.red(startColor), Color.green(startColor), Color.blue(startColor)), Color.argb(firstAlphaValue, Color.red(firstColor), Color.green(firstColor), Color.blue(firstColor)), Color.argb(secondAlphaValue, Color.red(secondColor), Color.green(secondColor), Color.blue(secondColor)), Color.argb(thirdAlphaValue, Color.red(thirdColor), Color.green(thirdColor), Color.blue(thirdColor)), Color.argb(endAlphaValue, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
        } else {
            this.GRADIENT_POSITIONS = new float[]{0.0f, 1.0f};
            this.GRADIENT_COLORS = new int[]{Color.argb(startAlphaValue, Color.red(startColor), Color.green(startColor), Color.blue(startColor)), Color.argb(endAlphaValue, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
        }
    }
}
