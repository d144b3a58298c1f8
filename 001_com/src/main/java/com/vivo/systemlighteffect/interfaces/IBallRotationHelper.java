/*
 * Exposes a ball's position and its background, center and edge colors as non-null float arrays,
 * on top of IOperationHelper.
 */
package com.vivo.systemlighteffect.interfaces;

import androidx.annotation.NonNull;

public interface IBallRotationHelper extends IOperationHelper{

    @NonNull
    float[] getBallPosition();

    @NonNull
    float[] getBallBackgroundColor();

    @NonNull
    float[] getBallCenterColor();

    @NonNull
    float[] getBallEdgeColor();
}
