/*
 * Stands in for the light-effect kit's BlendShapeFullFlowOuterGrowNoVibrancyEffect (the kit's class is not in this tree; it builds on
 * the tree's FullFlowOuterGrowEffect, so it lives here): the full-flow outer glow of a blend-shape
 * card group, without vibrancy.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;

public class BlendShapeFullFlowOuterGrowNoVibrancyEffect extends FullFlowOuterGrowEffect {

    public BlendShapeFullFlowOuterGrowNoVibrancyEffect(Context context) {
        super(context);
    }
}
