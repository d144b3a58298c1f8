package window;

import com.vivo.favorite.utils.CurrentActivityHolder;

import helper.StatusBarUtils;

/**
 * The status bar look of the screen in front.
 */
public final class WindowStyleHelper {

    private WindowStyleHelper() {
    }

    /** Light draws the status bar's icons dark; nothing happens while no screen has been shown. */
    public static void setLightStatusBar(boolean light) {
        StatusBarUtils.setLightMode(CurrentActivityHolder.getCurrentActivity(), light);
    }
}
