package app.nail.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import app.util.FeatureUtils;

/**
 * Window parameters of the nail's floating windows (menu, ball animation and its background).
 * All are application overlays placed from the top start corner.
 */
public class FloatWindowParams {
    public static final FloatWindowParams instance = new FloatWindowParams();

    private FloatWindowParams() {
    }

    private WindowManager.LayoutParams create(int width, int height, int flags) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 0;
        return params;
    }

    /** The menu: a full-screen window that dims what is behind and takes no key focus. */
    public WindowManager.LayoutParams createNonFocusableParams(Context context) {
        WindowManager.LayoutParams params = create(FeatureUtils.getScreenWidth(context),
                FeatureUtils.getScreenHeight(context),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0f;
        return params;
    }

    /** A wrap-content overlay that neither takes focus nor touches (the flying ball). */
    public WindowManager.LayoutParams createOverlayParams(Context context) {
        return create(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /** A screen-sized overlay that dims what is behind, neither focusable nor touchable. */
    public WindowManager.LayoutParams createSizedOverlayParams(Context context) {
        WindowManager.LayoutParams params = create(FeatureUtils.getScreenWidth(context),
                FeatureUtils.getScreenHeight(context),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0f;
        return params;
    }
}
