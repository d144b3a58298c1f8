/*
 * Stand-in for the light-effect kit's HDR setting of an operation event (the kit's class is not
 * in this tree): whether HDR is on and its headroom ratio.
 */
package com.vivo.systemlighteffect.sdk;

public class Hdr {
    public final boolean enabled;
    public final float ratio;

    public Hdr(boolean enabled, float ratio) {
        this.enabled = enabled;
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "Hdr{" + enabled + ", " + ratio + "}";
    }
}
