/*
 * A NestedScrollView whose built-in vertical bar is off and which drives a fast scroller (f_2).
 * The scroller is created lazily by setScrollBarEnabled or setFastScrollBarEnabled. Gaps and the
 * always-shown flag given before then are kept in fields and applied once the scroller exists,
 * while other scroll-bar setters do nothing until then. Layout and scroll callbacks refresh the
 * scroller, and the first scroll after a configuration change passes false to
 * setScrollbarShowState. The view registers itself with the GridRuleManager singleton at
 * construction and creates an IndentHelper only when indentation is first enabled.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import rulemanager.GridRuleManager;
import gridrule.GridRule;
import gridrule.GridRuleProvider;
import helper.IndentHelper;

public class VFastNestedScrollView extends NestedScrollView implements IndentHelper, GridRuleProvider {
    private boolean indentEnabled;
    /**
     * Null until one of the two enabling setters runs, so every method that forwards to it checks
     * for null first.
     */
    private f_2 fastScroll = null;
    /**
     * Vertical range saved at each layout and by computeScroll at the top (scrollY 0).
     * getVerticalScrollRange may return it instead of a fresh value.
     */
    private int cachedScrollRange = 0;
    /**
     * Stays true until a layout happens while a scroller exists. That layout sends the scroller
     * its first scroll state.
     */
    private boolean firstLayoutPending;
    private IndentHelper indentHelper;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged that finds a scroller.
     */
    private boolean configurationChanged = false;
    private int scrollBarTopGap = 0;
    private int scrollBarBottomGap = 0;
    private boolean scrollBarAlwaysShown = false;

    public VFastNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScrollView();
        initGridRule(attrs, defStyle, 0);
    }

    private f_2 createFastScroll() {
        f_2 scroll = new g_2(this).d(0, 0, 0, 0).a();
        // Gaps and the always-shown flag set before the scroller existed are applied now.
        scroll.j0(scrollBarTopGap, scrollBarBottomGap);
        return scroll;
    }

    /**
     * Keeps the scroll bar's track clear of the given top and bottom gaps (bars laid over the
     * content). Kept for a scroller created later.
     */
    public void l(int topGap, int bottomGap) {
        scrollBarTopGap = topGap;
        scrollBarBottomGap = bottomGap;
        if (fastScroll != null) {
            fastScroll.j0(topGap, bottomGap);
        }
    }

    /**
     * true keeps the scroll bar shown instead of hiding it after a pause in scrolling; false lets
     * it hide again. Applies once a scroller exists.
     */
    public void g(boolean alwaysShown) {
        scrollBarAlwaysShown = alwaysShown;
        applyAlwaysShown();
    }

    /**
     * Does nothing without a scroller, so the setters that create one call it straight after. h0
     * receives the inverse of the flag. Only a true flag also forces the bar visible; false leaves
     * the current visibility as it is.
     */
    private void applyAlwaysShown() {
        if (fastScroll == null) {
            return;
        }
        fastScroll.h0(!scrollBarAlwaysShown);
        if (scrollBarAlwaysShown) {
            fastScroll.setScrollBarShow(true);
        }
    }

    private void setupScrollView() {
        firstLayoutPending = true;
        // The view's own vertical bar stays off whether or not a fast scroller is created later.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public void computeScroll() {
        super.computeScroll();
        // The range is cached only while at the very top, for example as a fling settles back to
        // 0.
        if (getScrollY() == 0) {
            cachedScrollRange = getVerticalScrollRange();
        }
    }

    /**
     * An IllegalArgumentException from the parent's touch dispatch is swallowed, and the event is
     * reported as consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return true;
        }
    }

    public void setIndentEnabled(boolean enabled) {
        // A repeated value returns early. The helper is created at most once and is kept when
        // indentation is turned off again.
        if (indentEnabled == enabled) {
            return;
        }
        if (enabled && indentHelper == null) {
            indentHelper = IndentHelper.create(this, mContext);
        }
        indentEnabled = enabled;
    }

    public f_2 getFastScroll() {
        return fastScroll;
    }

    public @Nullable
    GridRule getGridRule() {
        // Looks up by this view, the same key that initGridRule registers under. The result may be
        // null.
        return GridRuleManager.getInstance().findGridRule(getView());
    }
    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @Override
    public IndentHelper getIndentHelper() {
        return indentHelper;
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        // Uses the live range when the cache exceeds the visible extent, and otherwise returns the
        // cache. For example, with extent 800 and cache 2000 the fresh range is returned, while
        // cache 600 returns 600.
        if (cachedScrollRange > computeVerticalScrollExtent())
            return computeVerticalScrollRange();
        return cachedScrollRange;
    }

    public View getView() {
        return this;
    }

    public void postFling(final int velocity) {
        // Posting queues the fling on the view's message queue, so it runs after the current
        // layout or event work instead of inside it.
        post(new Runnable() {
            public void run() {
                fling(velocity);
            }
        });
    }

    public void initGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridRuleManager.getInstance().registerGridRule(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void updateFastScrollOffset(int left, int width) {
        if (fastScroll == null) {
            return;
        }

        fastScroll.updateOffset(left, width);
    }

    /**
     * The flag set here makes the next scroll with a scroller pass false to setScrollbarShowState.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (indentHelper != null) {
            indentHelper.handleConfigurationChange(newConfig);
        }
        configurationChanged = true;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fastScroll != null) {
            fastScroll.detach();
        }
    }

    @SuppressLint("RestrictedApi")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshed on every layout, so the cached range follows the current content height.
        cachedScrollRange = computeVerticalScrollRange();
        // Runs once. If no scroller exists at the first layout, the flag stays true and the first
        // layout after creation does this instead.
        if (fastScroll != null && firstLayoutPending) {
            firstLayoutPending = false;
            fastScroll.updateScrollState();
        }
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fastScroll != null) {
            // Passes false right after a configuration change and true otherwise. The flag is
            // cleared only here, so it survives scrolls that happen before a scroller exists.
            fastScroll.setScrollbarShowState(!configurationChanged);
            fastScroll.updateScrollState();
            configurationChanged = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each event first, and only events it does not consume reach the scroll
        // view.
        if (fastScroll != null && fastScroll.onTouchEvent(ev)) {
            return true;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return true;
        }
    }

    public void setEditingMode(boolean isEditingMode) {
        if (fastScroll != null) {
            fastScroll.setEditingMode(isEditingMode);
        }
    }

    /**
     * The first call creates the scroller, which picks up the stored gaps. The always-shown flag
     * is then reapplied.
     */
    public void setFastScrollBarEnabled(boolean enabled) {
        if (fastScroll == null) {
            fastScroll = createFastScroll();
        }
        fastScroll.setFastScrollBarEnabled(enabled);
        applyAlwaysShown();
    }

    /**
     * This setter and the others like it are ignored until a scroller exists.
     */
    public void setFastScrollBarShow(boolean enabled) {
        if (fastScroll == null) return;
        fastScroll.setFastScrollBarShow(enabled);
    }

    public void setPopupViewAnimationDelta(int delta) {
        if (fastScroll == null) return;
        fastScroll.setPopupViewAnimationDelta(delta);
    }

    public void setScrollBarColor(int color) {
        if (fastScroll == null) return;
        fastScroll.setScrollBarColor(color);
    }

    /**
     * Creates the scroller on first use, just as setFastScrollBarEnabled does, then reapplies the
     * always-shown flag.
     */
    public void setScrollBarEnabled(boolean enabled) {
        if (fastScroll == null) {
            fastScroll = createFastScroll();
        }
        fastScroll.setScrollBarEnabled(enabled);
        applyAlwaysShown();
    }

    public void setScrollBarShow(boolean enabled) {
        if (fastScroll == null) return;
        fastScroll.setScrollBarShow(enabled);
    }

    public void setScrollbarShowState(boolean isShow) {
        if (fastScroll != null) {
            fastScroll.setScrollbarShowState(isShow);
        }
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        if (fastScroll == null) return;
        fastScroll.setTextPopupViewEnabled(enabled);
    }

}
