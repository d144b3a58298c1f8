/*
 * Stands in for the light-effect kit's BlendShapeTrailFlowOuterGrowEffect (the kit's class is not in this tree; it builds on
 * the tree's TrailFlowOuterGrowEffect, so it lives here): the trail-flow outer glow of a blend-shape
 * card group.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;

public class BlendShapeTrailFlowOuterGrowEffect extends TrailFlowOuterGrowEffect {

    public BlendShapeTrailFlowOuterGrowEffect(Context context) {
        super(context);
    }
}
