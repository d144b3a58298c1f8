package blur;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

/**
 * Drives the blur of a common layout's top and bottom bars from its content's scroll position:
 * the top bar blurs in over the first vscrollBlurPaddingTop pixels scrolled, and the bottom bar
 * blurs while content remains below it, fading out over the last vscrollBlurPaddingBottom pixels.
 * Each bar is refreshed only while the layout allows it.
 */
public class ScrollBlurHelper {
    private final VCommonLayoutCoordinator host;
    private boolean blurEnabled = true;
    private View nestScroll;
    private View scrollView;
    private View topAnchor;
    private View bottomAnchor;
    private ViewTreeObserver observer;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::refresh;

    public ScrollBlurHelper(VCommonLayoutCoordinator host) {
        this.host = host;
    }

    /** Reads whether the system draws blur at all. */
    public void loadBlurParams(Context context) {
        blurEnabled = context != null && VBlurUtils.getGlobalBlurEnabled(context);
    }

    /**
     * Binds the scroll view and the bar anchors; with listenScroll the bars follow every scroll.
     * False (nothing changes) when there is no scroll view.
     */
    public boolean bindAnchors(View nestScroll, View scrollView, View topAnchor, View bottomAnchor, boolean listenScroll) {
        if (scrollView == null) {
            return false;
        }
        unlisten();
        this.nestScroll = nestScroll;
        this.scrollView = scrollView;
        this.topAnchor = topAnchor;
        this.bottomAnchor = bottomAnchor;
        if (listenScroll) {
            observer = scrollView.getViewTreeObserver();
            observer.addOnScrollChangedListener(scrollListener);
        }
        refresh();
        return true;
    }

    /** Binds only the bottom bar to the scroll view. */
    public void setScrollAnchorViews(VCommonLayoutCoordinator layout, View bottomView, View scrollView) {
        bindAnchors(layout == null ? null : layout.getTargetNestScroll(), scrollView, null, bottomView, true);
    }

    public void release() {
        unlisten();
        nestScroll = null;
        scrollView = null;
        topAnchor = null;
        bottomAnchor = null;
    }

    private void unlisten() {
        if (observer != null && observer.isAlive()) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
        observer = null;
    }

    /** Sets each bar's blur from the current scroll position. */
    public void refresh() {
        View sv = scrollView;
        if (sv == null) {
            return;
        }
        if (host.isRefreshTopViewBlurAlpha()) {
            int scrolled = sv.canScrollVertically(-1) ? Math.max(scrolledFromTop(sv), 1) : 0;
            setBlur(topBar(), fraction(scrolled, host.getVscrollBlurPaddingTop()));
        }
        if (host.isRefreshBottomViewBlurAlpha() && !host.isNeverRefreshBottomViewBlur()) {
            int remaining = sv.canScrollVertically(1) ? Math.max(remainingBelow(sv), 1) : 0;
            setBlur(bottomBar(), fraction(remaining, host.getVscrollBlurPaddingBottom()));
        }
    }

    private View topBar() {
        return topAnchor instanceof VBlurLinearLayout ? topAnchor : host.getTargetTopBarView();
    }

    private View bottomBar() {
        return bottomAnchor instanceof VBlurLinearLayout ? bottomAnchor : host.getTargetBottomBarView();
    }

    private static int scrolledFromTop(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            return ((androidx.recyclerview.widget.RecyclerView) v).computeVerticalScrollOffset();
        }
        return v.getScrollY();
    }

    private static int remainingBelow(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) v;
            return rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent() - rv.computeVerticalScrollOffset();
        }
        if (v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildCount() > 0) {
            View child = ((android.view.ViewGroup) v).getChildAt(0);
            return child.getBottom() - v.getHeight() - v.getScrollY();
        }
        return 0;
    }

    private static float fraction(int distance, int range) {
        if (range <= 0) {
            return distance > 0 ? 1f : 0f;
        }
        return Math.max(0f, Math.min(1f, distance / (float) range));
    }

    private void setBlur(View bar, float alpha) {
        if (bar instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) bar).setBlurAlpha(blurEnabled ? alpha : 0f);
        }
    }
}
