/*
 * Stand-in for the light-effect kit's scan start value (the kit's class is not in this tree): a
 * hump of the scan wave, as shares of the view's size.
 */
package com.vivo.systemlighteffect.bean;

public class ScanInitValue {
    /** Horizontal position, as a share of the width. */
    public float x;
    /** Height, as a share of the height. */
    public float h;
    /** Width, as a share of the width. */
    public float w;
}
