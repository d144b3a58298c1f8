/*
 * Static drawable helpers: one sets a RippleDrawable's radius on API 21 and up, the other builds a
 * PorterDuff color filter from a ColorStateList, using the color that matches the drawable's
 * current state.
 */
package ui.drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DrawableUtils {

    //代码设置水波纹半径
    @TargetApi(21)
    public static void setRippleRadius(@Nullable RippleDrawable layerRipple, int radius) {
        // A null ripple is ignored silently, so callers can pass a drawable that may not be a
        // ripple.
        if (layerRipple != null) {
            layerRipple.setRadius(radius); //手动设置敏感范围
        }
    }

    //根据Drawable当前状态创建着色滤镜
    @Nullable
    public static PorterDuffColorFilter createColorFilter(@NonNull Drawable drawable,
                                                          @Nullable ColorStateList colorStateList, @Nullable PorterDuff.Mode mode) {
        // The list and the mode are both needed, and if either is null the result is null, which
        // means no tint filter. A state with no matching color falls back to transparent.
        if (colorStateList != null && mode != null) {
            int color = colorStateList.getColorForState(drawable.getState(), Color.TRANSPARENT);
            return new PorterDuffColorFilter(color, mode);
        }
        return null;
    }
}
