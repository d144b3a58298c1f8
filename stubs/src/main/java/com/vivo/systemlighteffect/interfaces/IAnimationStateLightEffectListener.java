/*
 * Stand-in for the light-effect kit's animation-state listener (the kit's class is not in this
 * tree): told when a light effect's animation has ended.
 */
package com.vivo.systemlighteffect.interfaces;

public interface IAnimationStateLightEffectListener {
    void onEnd();
}
