package com.vivo.favorite.common.utils;

import com.vivo.favorite.common.manager.GuideDialog;

import java.lang.ref.WeakReference;

/**
 * The guide dialog on screen, so the main screen's banners can wait for it or close it.
 */
public class GuideUtils {
    private static WeakReference<GuideDialog> sShowingGuide;

    private GuideUtils() {
    }

    /** GuideDialog reports itself here when it shows. */
    public static synchronized void setShowingGuide(GuideDialog guide) {
        sShowingGuide = guide == null ? null : new WeakReference<>(guide);
    }

    public static boolean isGuideShowing() {
        return CommonUtils.isDialogShowing();
    }

    /** Closes the guide dialog that is on screen, if any. */
    public static synchronized void dismissGuide() {
        GuideDialog guide = sShowingGuide == null ? null : sShowingGuide.get();
        if (guide != null) {
            guide.dismiss();
        }
        sShowingGuide = null;
    }
}
