/*
 * Sets up the same inherited surface light, alpha animation and diffusion-in animation as the
 * blend-shape child effect, with the same 30 fps rule for alpha animations. Unlike the child
 * effect, it does not override draw, so it draws through the base class without an offscreen
 * DST_OVER layer.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import animation.TimedAnimation;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.bean.EffectVal.ANIMATION_TYPE;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    private TimedAnimation.OnEndCallback mDiffusionInEndCallback;
    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        initSurfaceLight();
        initAlphaAnimation();
        // The end-of-diffusion callback is looked up at the time diffusion ends, so it can be set
        // or replaced after construction. A null callback is skipped.
        initDiffusionInAnimation(new TimedAnimation.OnEndCallback() {
            @Override
            public void onEnd() {
                if (mDiffusionInEndCallback != null){
                    mDiffusionInEndCallback.onEnd();
                }

            }
        });
        setDiffusionInAnimEnable(true);
    }

    /**
     * Enabling sets both scales to 0 so diffusion starts from nothing, and disabling sets them to
     * 1 for full size. Nothing happens while the inherited node is null.
     */
    public void setDiffusionInAnimEnable(boolean enable){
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
        mDiffusionInEndCallback = callback;
    }

    @Override
    public void startAnimation(int animType) {
        // Alpha enter and exit pin the dispatcher to 30 fps before the base class starts them;
        // other animation types leave the rate as it is.
        if(animType == ANIMATION_TYPE.ALPHA_ENTER || animType == ANIMATION_TYPE.ALPHA_EXIT) {
            getAnimationDispatcher().setFrameRate(30);
        }
        super.startAnimation(animType);
    }
}
