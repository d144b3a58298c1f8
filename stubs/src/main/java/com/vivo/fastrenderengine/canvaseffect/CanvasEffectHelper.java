/*
 * Stand-in for the effects renderer's effect helper (the renderer keeps no copy in this tree):
 * takes a view's effects of one draw order off it.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.view.View;

public final class CanvasEffectHelper {
    private CanvasEffectHelper() {
    }

    public static void removeEffect(View view, int drawOrder) {
        EffectBinder.unbind(view, drawOrder);
    }
}
