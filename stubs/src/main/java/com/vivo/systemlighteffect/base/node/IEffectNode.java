/*
 * Stand-in for the light-effect kit's effect-node interface (the kit's class is not in this
 * tree): a part of a surface light that follows the light's shape and animation commands.
 */
package com.vivo.systemlighteffect.base.node;

public interface IEffectNode {
    /** The light's shape moved or resized to this box. */
    void onShapeChanged(float x, float y, float width, float height);

    /** An animation command the light did not handle itself. */
    void handleAnimation(int animationId);
}
