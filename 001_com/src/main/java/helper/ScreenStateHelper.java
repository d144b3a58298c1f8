package helper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.common.utils.MultiWindowUtils;

/**
 * Whether the memory edit page has a large screen: a window at least 600dp wide that is not part
 * of a split screen or a floating window. The window state is given again after each
 * configuration change.
 */
public class ScreenStateHelper {
    private static final int LARGE_SCREEN_WIDTH_DP = 600;

    private Fragment fragment;
    private int windowState;

    public ScreenStateHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The window status bits of MultiWindowUtils.getWindowState. */
    public void updateWindowState(int windowState) {
        this.windowState = windowState;
    }

    public boolean isLargeScreen() {
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || MultiWindowUtils.isInMultiWindowMode(activity)) {
            return false;
        }
        return fragment.getResources().getConfiguration().screenWidthDp >= LARGE_SCREEN_WIDTH_DP;
    }

    public void release() {
        fragment = null;
    }
}
