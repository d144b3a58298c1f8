/*
 * Stand-in for the effects renderer's effect attacher (the renderer keeps no copy in this tree):
 * the same binding as EffectBinder under the names these callers use.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.view.View;

public final class CanvasEffectAttacher {
    private CanvasEffectAttacher() {
    }

    public static <T extends CanvasEffect> T attachEffectNode(View view, T effect, int drawOrder, boolean noClip) {
        return EffectBinder.bindWithFlag(view, effect, drawOrder, noClip);
    }

    public static <T extends CanvasEffect> T attachEffect(View view, T effect, int drawOrder) {
        return EffectBinder.bind(view, effect, drawOrder);
    }

    public static void attachEffectGroup(View view, CanvasEffect[] effects, int drawOrder) {
        EffectBinder.bindAll(view, effects, drawOrder);
    }
}
