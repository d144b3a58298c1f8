package scroll;

import android.view.View;

import com.vivo.favorite.common.utils.BlurUtils;

/**
 * Links a scrolling view to the frosted bars above and below it: the top bar blurs once content
 * has scrolled under it, the bottom bar while there is content left below. Screens create one,
 * bind their views when the layout exists and release it when the views go away.
 */
public class BlurScrollHelper {
    private View mScrollView;
    private View mTopBar;
    private View mBottomBar;
    private boolean mBlurEnabled = true;
    private boolean mBlurScrollEnabled = true;
    private final View.OnScrollChangeListener mScrollListener = (v, x, y, oldX, oldY) -> refreshBlur();

    public void bind(View scrollView, View topBar, View bottomBar) {
        release();
        mScrollView = scrollView;
        mTopBar = topBar;
        mBottomBar = bottomBar;
        if (mScrollView != null) {
            mScrollView.setOnScrollChangeListener(mScrollListener);
        }
        refreshBlur();
    }

    public void setBlurEnabled(boolean enabled) {
        mBlurEnabled = enabled;
        refreshBlur();
    }

    /** While off, the bars keep their state whatever the scroll position. */
    public void setBlurScrollEnabled(boolean enabled) {
        mBlurScrollEnabled = enabled;
        if (enabled) {
            refreshBlur();
        }
    }

    public void refreshBlur() {
        if (mScrollView == null || !mBlurScrollEnabled) {
            return;
        }
        boolean blur = mBlurEnabled && BlurUtils.isBlurEnabled();
        applyAlpha(mTopBar, blur && mScrollView.canScrollVertically(-1) ? 1f : 0f);
        applyAlpha(mBottomBar, blur && mScrollView.canScrollVertically(1) ? 1f : 0f);
    }

    private static void applyAlpha(View bar, float alpha) {
        if (bar != null) {
            BlurUtils.applyBlurAlpha(bar, alpha);
        }
    }

    public void release() {
        if (mScrollView != null) {
            mScrollView.setOnScrollChangeListener(null);
        }
        mScrollView = null;
        mTopBar = null;
        mBottomBar = null;
    }
}
