package util;

import android.widget.ImageView;

import com.vivo.tipshelper.util.common.ReflectUtil;

/**
 * Image styling for the guide pages' views.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Whether the system may recolour the image in night mode: false keeps the picture's own
     * colours (night mode 0), true lets the system adapt it (night mode 1).
     */
    public static void applyImageStyle(ImageView view, boolean followNightMode) {
        if (view == null) {
            return;
        }
        ReflectUtil.setViewNightMode(view, followNightMode ? 1 : 0);
    }
}
