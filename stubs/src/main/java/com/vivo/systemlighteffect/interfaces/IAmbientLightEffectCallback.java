/*
 * Stand-in for the light-effect kit's ambient-light callback (the kit's class is not in this
 * tree): the ambient light asks its host window for the HDR headroom it wants.
 */
package com.vivo.systemlighteffect.interfaces;

public interface IAmbientLightEffectCallback {
    void setDesiredHdrHeadroom(float headroom);
}
