/*
 * Stand-in for the light-effect kit's operation-helper interface (the kit's class is not in this
 * tree): what an effect hands its stroke lights so they can read shared state; the lights check
 * which kind of helper they got (for example IBallRotationHelper).
 */
package com.vivo.systemlighteffect.interfaces;

public interface IOperationHelper {
    /** Moves the shared state on by one frame. */
    void update();
}
