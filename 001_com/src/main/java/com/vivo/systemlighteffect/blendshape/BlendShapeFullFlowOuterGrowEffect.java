/*
 * Stands in for the light-effect kit's BlendShapeFullFlowOuterGrowEffect (the kit's class is not in this tree; it builds on
 * the tree's FullFlowOuterGrowVibrancyEffect, so it lives here): the full-flow outer glow of a blend-shape
 * card group, drawn with vibrancy.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

public class BlendShapeFullFlowOuterGrowEffect extends FullFlowOuterGrowVibrancyEffect {

    public BlendShapeFullFlowOuterGrowEffect(Context context) {
        super(context);
    }
}
