/*
 * Stand-in for the effects renderer's binder (the renderer keeps no copy in this tree): binds
 * canvas effects to a View so they draw over it, in their draw order (lower first). The flag
 * says whether the effect may draw outside the View's bounds; a View's overlay clips to them,
 * so that request is only recorded.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.view.View;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class EffectBinder {
    private static final Map<View, List<CanvasEffect>> sBound = new WeakHashMap<>();

    private EffectBinder() {
    }

    public static <T extends CanvasEffect> T bind(View view, T effect, int drawOrder) {
        return bindWithFlag(view, effect, drawOrder, false);
    }

    public static <T extends CanvasEffect> T bindWithFlag(View view, T effect, int drawOrder, boolean noClip) {
        if (view == null || effect == null) {
            return effect;
        }
        effect.setEffectDrawOrder(effect.getEffectDrawLayer(), drawOrder);
        effect.setNoClip(noClip);
        List<CanvasEffect> effects = sBound.get(view);
        if (effects == null) {
            effects = new ArrayList<>();
            sBound.put(view, effects);
        }
        if (!effects.contains(effect)) {
            effects.add(effect);
        }
        effects.sort(Comparator.comparingInt(CanvasEffect::getEffectDrawOrder));
        // Overlays draw in the order they were added, so re-add them all in draw order.
        for (CanvasEffect e : effects) {
            e.detachFromView();
        }
        for (CanvasEffect e : effects) {
            e.attachToView(view);
        }
        return effect;
    }

    public static void bindAll(View view, CanvasEffect[] effects, int drawOrder) {
        if (effects == null) {
            return;
        }
        for (CanvasEffect effect : effects) {
            if (effect != null) {
                bind(view, effect, drawOrder);
            }
        }
    }

    /** Unbinds every effect of the view drawn at the given order. */
    public static void unbind(View view, int drawOrder) {
        List<CanvasEffect> effects = sBound.get(view);
        if (effects == null) {
            return;
        }
        for (CanvasEffect effect : new ArrayList<>(effects)) {
            if (effect.getEffectDrawOrder() == drawOrder) {
                effect.detachFromView();
                effects.remove(effect);
            }
        }
    }

    public static void unbind(View view, CanvasEffect effect) {
        List<CanvasEffect> effects = sBound.get(view);
        if (effects != null && effects.remove(effect)) {
            effect.detachFromView();
        }
    }

    public static List<CanvasEffect> getEffects(View view) {
        List<CanvasEffect> effects = sBound.get(view);
        return effects == null ? new ArrayList<>() : new ArrayList<>(effects);
    }
}
