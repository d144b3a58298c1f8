/*
 * Stand-in for the light-effect kit's tail-angle listener (the kit's class is not in this tree):
 * told the visible arc on each side of a stroke's tail.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

public interface ITailAngleChangedListener {
    void onTailAngleChanged(float visibleArcLeft, float visibleArcRight);
}
