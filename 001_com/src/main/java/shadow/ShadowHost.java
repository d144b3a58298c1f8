/*
 * What a shadowed view must offer: padding, a background drawable and a readiness flag.
 */
package shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ShadowHost {
    void setPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(@Nullable Drawable background);

    boolean isReady();
}
