/*
 * Lays out an optional diffusion-in node over the effect rectangle grown by blurExtSize on each
 * side, without any color-plate or blur node. updateColorPlateSize does nothing until
 * addColorPlateDiffusionInAnimation has created the node.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import animation.TimedAnimation;
import com.vivo.systemlighteffect.panellight.DiffusionInNode;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {

    private float mBlurExtSize;
    private float mBlurExtSizeMul2;
    //扩散动画
    protected DiffusionInNode mDiffusionInNode;  //扩散动画

    public DiffusionOuterGrowLightEffect(Context context, int plateId, float plateScale, float blurExtSize) {
        super(context);
        mColorPlateId = plateId;
        mColorPlateScale = plateScale;
        mBlurExtSize = blurExtSize;
        mBlurExtSizeMul2 = blurExtSize * 2.0f;
    }

    protected void addColorPlateDiffusionInAnimation(TimedAnimation.Listener aniListener) {
        mDiffusionInNode = new DiffusionInNode(mContext);
        mDiffusionInNode.setDiffusionWidthScale(1.0f);
        mDiffusionInNode.setDiffusionHeightScale(1.0f);
        addNode(mDiffusionInNode);
        mDiffusionInNode.initDiffusionInAnimation(this, aniListener);
    }

    /**
     * Example: with a margin of 10 and an effect at (0, 0) of size 200x50, the node is placed at
     * (-10, -10) with size 220x70. The diffusion area inside it starts at (10, 10) and is 200x50.
     */
    protected void updateColorPlateSize() {
        if (mDiffusionInNode != null) {
            mDiffusionInNode.setDiffusionPosition(mBlurExtSize, mBlurExtSize);
            mDiffusionInNode.setDiffusionSize(getWidth(), getHeight());
            mDiffusionInNode.setPosition(getLeft() - mBlurExtSize, getTop() - mBlurExtSize);
            mDiffusionInNode.setSize(getWidth() + mBlurExtSizeMul2, getHeight() + mBlurExtSizeMul2);
        }
    }
}
