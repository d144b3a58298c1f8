/*
 * Renders an inherited surface-light effect in its own offscreen layer, which is composited with
 * DST_OVER so it appears beneath what the canvas already holds. The constructor sets up the
 * surface light, the alpha animation and the diffusion-in animation, then starts diffusion at zero
 * scale. An optional caller callback is notified when diffusion-in ends. Alpha enter and exit
 * animations are run at 30 fps.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import animation.TimedAnimation;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.bean.EffectVal.ANIMATION_TYPE;

/**
 * 混合图形模式渐变色块效果，与混合图形模式配套使用
 */
public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    private final Paint mPaint = new Paint();
    private TimedAnimation.OnEndCallback mDiffusionInEndCallback;
    public BlendShapeGradientEffect(Context context) {
        super(context);
        initSurfaceLight();
        initAlphaAnimation();
        // This wrapper reads mDiffusionInEndCallback only when the animation ends, so a callback
        // set after construction is still called. If the field is null, the end passes silently.
        initDiffusionInAnimation(new TimedAnimation.OnEndCallback() {
            @Override
            public void onEnd() {
                if (mDiffusionInEndCallback != null){
                    mDiffusionInEndCallback.onEnd();
                }
            }
        });
        setDiffusionInAnimEnable(true);
        // DST_OVER places the layer's content under the existing canvas pixels when restore()
        // merges the layer.
        mPaint.setBlendMode(BlendMode.DST_OVER);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer covers the whole canvas. The restore() call below must pair with this
        // saveLayer, or later drawing stays inside the layer.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
        super.draw(canvas);
        canvas.restore();
    }

    public void setDiffusionInAnimEnable(boolean enable){
        // Disabling sets both diffusion scales to 1, so the effect shows at full size. Enabling
        // sets them to 0, so diffusion grows from nothing. If the inherited node is null, nothing
        // changes.
        if (!enable && mDiffusionInNode != null){
            mDiffusionInNode.setDiffusionWidthScale(1f);
            mDiffusionInNode.setDiffusionHeightScale(1f);
        }
        if (enable && mDiffusionInNode != null){
            mDiffusionInNode.setDiffusionWidthScale(0f);
            mDiffusionInNode.setDiffusionHeightScale(0f);
        }
    }
    public void setDiffusionInEndCallback(TimedAnimation.OnEndCallback callback) {
        this.mDiffusionInEndCallback = callback;
    }

    @Override
    public void startAnimation(int animType) {
        // Only the two alpha types set the rate to 30 fps here; other types leave the dispatcher's
        // rate untouched.
        if(animType == ANIMATION_TYPE.ALPHA_ENTER || animType == ANIMATION_TYPE.ALPHA_EXIT) {
            getAnimationDispatcher().setFrameRate(30);
        }
        super.startAnimation(animType);
    }
}
