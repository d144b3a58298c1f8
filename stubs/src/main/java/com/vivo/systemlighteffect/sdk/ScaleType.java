/*
 * Stand-in for the light-effect kit's effect scale type (the kit's class is not in this tree):
 * how an effect is fitted to its view.
 */
package com.vivo.systemlighteffect.sdk;

public enum ScaleType {
    FIT_XY,
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE
}
