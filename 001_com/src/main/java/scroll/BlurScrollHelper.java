package scroll;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.scrollbar.f_2;
import com.vivo.favorite.common.utils.BlurUtils;

import java.util.ArrayList;
import java.util.List;

import tabblur.TabScrollListener;

/**
 * Links a scrolling view to the frosted bars above and below it: the top bar blurs once content
 * has scrolled under it (past topThreshold pixels), the bottom bar while more than
 * bottomThreshold pixels of content are left below. The optional extra views follow the bar on
 * their side. Screens create one, bind their views when the layout exists and release it when the
 * views go away.
 */
public class BlurScrollHelper {

    /** Told when the bottom state changes: true while the list is scrolled to its end. */
    public interface StateCallback {
        void onChanged(boolean value);
    }

    private View mScrollLayout;
    private View mScrollView;
    private View mTopBar;
    private View mBottomBar;
    private View mTopExtra;
    private View mBottomExtra;
    private f_2 mScrollBar;
    private StateCallback mCallback;
    private OnBlurAlphaChangeListener mBlurAlphaListener;
    private float mLastTopAlpha = Float.NaN;
    private final List<TabScrollListener> mTabScrollListeners = new ArrayList<>();
    private int mTopThreshold;
    private int mBottomThreshold;
    private boolean mBlurEnabled = true;
    private boolean mBlurScrollEnabled = true;
    private boolean mVisible = true;
    private float mScrollOffset = -1f;
    private Boolean mLastAtBottom;

    private final View.OnScrollChangeListener mScrollListener = (v, x, y, oldX, oldY) -> refreshBlur();
    private final RecyclerView.OnScrollListener mRecyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            refreshBlur();
        }
    };

    public void bind(View scrollView, View topBar, View bottomBar) {
        bind(null, scrollView, topBar, bottomBar, null, null, null, 0, 0);
    }

    public void bind(View scrollLayout, View scrollView, View topBar, View bottomBar, View topExtra, View bottomExtra) {
        bind(scrollLayout, scrollView, topBar, bottomBar, topExtra, bottomExtra, null, 0, 0);
    }

    public void bind(View scrollLayout, View scrollView, View topBar, View bottomBar, View topExtra, View bottomExtra,
                     StateCallback callback) {
        bind(scrollLayout, scrollView, topBar, bottomBar, topExtra, bottomExtra, callback, 0, 0);
    }

    /** The scroll bar drawn over the list (may be null) is redrawn and laid out with the bars. */
    public void bind(View scrollLayout, View scrollView, View topBar, View bottomBar, f_2 scrollBar,
                     int topThreshold, int bottomThreshold) {
        bind(scrollLayout, scrollView, topBar, bottomBar, null, null, null, topThreshold, bottomThreshold);
        mScrollBar = scrollBar;
        refreshBlur();
    }

    public void init(View scrollLayout, View scrollView, View topBar, View bottomBar, f_2 scrollBar,
                     int topThreshold, int bottomThreshold) {
        bind(scrollLayout, scrollView, topBar, bottomBar, scrollBar, topThreshold, bottomThreshold);
    }

    public void attach(View scrollLayout, View scrollView, View topBar, View bottomBar, f_2 scrollBar,
                       int topThreshold, int bottomThreshold) {
        bind(scrollLayout, scrollView, topBar, bottomBar, scrollBar, topThreshold, bottomThreshold);
    }

    public void bindScroll(View scrollLayout, View scrollView, View topBar, View bottomBar, f_2 scrollBar,
                           int topThreshold, int bottomThreshold) {
        bind(scrollLayout, scrollView, topBar, bottomBar, scrollBar, topThreshold, bottomThreshold);
    }

    public void bindViews(View scrollLayout, View scrollView, View topBar, View bottomBar, f_2 scrollBar,
                          int topThreshold, int bottomThreshold) {
        bind(scrollLayout, scrollView, topBar, bottomBar, scrollBar, topThreshold, bottomThreshold);
    }

    /** Unbinds the views, as release does. */
    public void detach() {
        release();
    }

    /** After a configuration change the scroll bar is laid out again and the bars follow the new scroll state. */
    public void onConfigChanged() {
        if (mScrollBar != null) {
            mScrollBar.J();
        }
        refreshBlur();
    }

    /** Forgets the last reported bottom state and applies the current one again. */
    public void resetState() {
        mLastAtBottom = null;
        refreshBlur();
    }

    /** Resets the blur as resetState does (a page shown again starts from its current state). */
    public void resetBlur() {
        resetState();
    }

    /** While the page is not active (paused), scrolling leaves the bars as they are. */
    public void setActive(boolean active) {
        setBlurScrollEnabled(active);
    }

    /** Told the top bar's blur alpha (0 = no blur, 1 = full) whenever scrolling changes it. */
    public interface OnBlurAlphaChangeListener {
        void onBlurAlphaChanged(float percent);
    }

    public void setOnBlurAlphaChangeListener(OnBlurAlphaChangeListener listener) {
        mBlurAlphaListener = listener;
        mLastTopAlpha = Float.NaN;
    }

    /** Told the top bar's blur alpha each time the scroll state is applied. */
    public void addTabScrollListener(TabScrollListener listener) {
        if (listener != null && !mTabScrollListeners.contains(listener)) {
            mTabScrollListeners.add(listener);
        }
    }

    public void attachViews(View scrollLayout, View scrollView, View topBar, View bottomBar, View topExtra, View bottomExtra) {
        bind(scrollLayout, scrollView, topBar, bottomBar, topExtra, bottomExtra);
    }

    private void bind(View scrollLayout, View scrollView, View topBar, View bottomBar, View topExtra, View bottomExtra,
                      StateCallback callback, int topThreshold, int bottomThreshold) {
        OnBlurAlphaChangeListener blurAlphaListener = mBlurAlphaListener;
        release();
        mBlurAlphaListener = blurAlphaListener;
        mScrollLayout = scrollLayout;
        mScrollView = scrollView;
        mTopBar = topBar;
        mBottomBar = bottomBar;
        mTopExtra = topExtra;
        mBottomExtra = bottomExtra;
        mCallback = callback;
        mTopThreshold = Math.max(0, topThreshold);
        mBottomThreshold = Math.max(0, bottomThreshold);
        if (mScrollView instanceof RecyclerView) {
            ((RecyclerView) mScrollView).addOnScrollListener(mRecyclerListener);
        } else if (mScrollView != null) {
            mScrollView.setOnScrollChangeListener(mScrollListener);
        }
        refreshBlur();
    }

    /** Applies the current scroll state once the views are laid out. */
    public void start() {
        refreshBlur();
    }

    public void refresh() {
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

    /** Shows or hides the bars' blur; the bars themselves stay shown. */
    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) {
            for (View bar : new View[]{mTopBar, mTopExtra, mBottomBar, mBottomExtra}) {
                applyAlpha(bar, 0f);
            }
        }
        refreshBlur();
    }

    /**
     * For content that is not a scrolling view: the top bar blurs while offset is above the top
     * threshold. A negative offset goes back to reading the scroll view.
     */
    public void setScrollOffset(float offset) {
        mScrollOffset = offset;
        refreshBlur();
    }

    public void refreshBlur() {
        if (!mBlurScrollEnabled || !mVisible) {
            return;
        }
        boolean blur = mBlurEnabled && BlurUtils.isBlurEnabled();
        boolean scrolledUnder;
        if (mScrollOffset >= 0) {
            scrolledUnder = mScrollOffset > mTopThreshold;
        } else {
            scrolledUnder = mScrollView != null && scrolledFromTop(mScrollView) > mTopThreshold;
        }
        boolean moreBelow = mScrollView != null && mScrollView.canScrollVertically(1)
                && (mBottomThreshold == 0 || remainingBelow(mScrollView) > mBottomThreshold);
        float topAlpha = blur && scrolledUnder ? 1f : 0f;
        float bottomAlpha = blur && moreBelow ? 1f : 0f;
        applyAlpha(mTopBar, topAlpha);
        applyAlpha(mTopExtra, topAlpha);
        applyAlpha(mBottomBar, bottomAlpha);
        applyAlpha(mBottomExtra, bottomAlpha);
        if (mScrollBar != null) {
            mScrollBar.updateScrollState();
        }
        for (TabScrollListener listener : new ArrayList<>(mTabScrollListeners)) {
            listener.onTabScroll(topAlpha);
        }
        if (mBlurAlphaListener != null && Float.compare(mLastTopAlpha, topAlpha) != 0) {
            mLastTopAlpha = topAlpha;
            mBlurAlphaListener.onBlurAlphaChanged(topAlpha);
        }
        boolean atBottom = mScrollView != null && !mScrollView.canScrollVertically(1);
        if (mCallback != null && (mLastAtBottom == null || mLastAtBottom != atBottom)) {
            mLastAtBottom = atBottom;
            mCallback.onChanged(atBottom);
        }
    }

    private static int scrolledFromTop(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).computeVerticalScrollOffset();
        }
        if (view instanceof AbsListView) {
            return view.canScrollVertically(-1) ? Integer.MAX_VALUE : 0;
        }
        return view.getScrollY();
    }

    private static int remainingBelow(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            return rv.computeVerticalScrollRange() - rv.computeVerticalScrollOffset() - rv.computeVerticalScrollExtent();
        }
        return view.canScrollVertically(1) ? Integer.MAX_VALUE : 0;
    }

    private static void applyAlpha(View bar, float alpha) {
        if (bar != null) {
            BlurUtils.applyBlurAlpha(bar, alpha);
        }
    }

    public void release() {
        if (mScrollView instanceof RecyclerView) {
            ((RecyclerView) mScrollView).removeOnScrollListener(mRecyclerListener);
        } else if (mScrollView != null) {
            mScrollView.setOnScrollChangeListener(null);
        }
        mScrollLayout = null;
        mScrollView = null;
        mTopBar = null;
        mBottomBar = null;
        mTopExtra = null;
        mBottomExtra = null;
        mScrollBar = null;
        mCallback = null;
        mBlurAlphaListener = null;
        mLastAtBottom = null;
    }
}
