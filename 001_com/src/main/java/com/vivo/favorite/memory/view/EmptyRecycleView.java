/*
 * A RecyclerView that switches between itself and an external empty view according to its
 * adapter's item count. setAdapter registers an observer whose change, insert and remove callbacks
 * run updateEmptyViewVisibility. The categoryTabEnabled and updatesPaused flags steer or block
 * that update. Separately, a touch listener records whether the user has dragged the list past the
 * touch slop. A staggered grid layout state is saved on detach and restored once by
 * restoreLayoutState. smoothScrollToPositionWithOffset scrolls a row into a window shrunk by a top
 * bar and a bottom margin.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.widget.sideslip.SlipRecyclerView;
import adapter.MemoryAdapter;

public class EmptyRecycleView extends SlipRecyclerView {
    private View emptyView;
    /**
     * While true, updateEmptyViewVisibility returns without doing anything; setting it back to
     * false does not refresh by itself, so the caller must call the update afterwards.
     */
    protected boolean updatesPaused;
    /**
     * Filled in onDetachedFromWindow and cleared by restoreLayoutState or resetLayoutState, so a
     * saved state is applied at most once.
     */
    private Parcelable savedLayoutState;
    /**
     * Chooses the tab branch of the update: the list is hidden with INVISIBLE, and a lone
     * placeholder row counts as empty.
     */
    private boolean categoryTabEnabled = false;
    private EmptyRecycleView.OnEmptyViewVisibleListener emptyViewVisibleListener;
    /**
     * Becomes true after the first vertical drag past the touch slop; only setScrolledByUser
     * clears it.
     */
    private boolean scrolledByUser = false;
    /**
     * Tracks whether the observer is attached to the current adapter. RecyclerView's observable
     * throws when unregistering an observer it does not hold, so setAdapter unregisters only when
     * this flag is set.
     */
    private boolean observerRegistered = false;

    /**
     * Moves and item-range changes are not overridden, so they do not refresh the empty view.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            LogUtils.logFine("EmptyRecycleView", "onChanged>>>>>>>");
            EmptyRecycleView.this.updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            LogUtils.logFine("EmptyRecycleView", "onItemRangeInserted>>>>>>>");
            EmptyRecycleView.this.updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            LogUtils.logFine("EmptyRecycleView", "onItemRangeRemoved>>>>>>>");
            EmptyRecycleView.this.updateEmptyViewVisibility();
        }
    };

    public EmptyRecycleView(@NonNull Context context) {
        super(context);
        initTouchListener();
    }

    public EmptyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public EmptyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    /**
     * The listener only watches the gesture; onInterceptTouchEvent always returns false, so
     * scrolling and child touches are unaffected.
     */
    private void initTouchListener() {
        // 添加一个监听器来检测用户是否滑动过列表
        addOnItemTouchListener(new OnItemTouchListener() {
            private float touchStartY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = e.getY();
                } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    // The distance is measured from the DOWN position. For example, with a slop of
                    // 8 px, a DOWN at y=100 and a MOVE at y=109 gives 9 > 8, which sets the flag.
                    // Horizontal movement is ignored.
                    if (!scrolledByUser && Math.abs(touchStartY - e.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        scrolledByUser = true;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Does nothing while paused, without an empty view, or without an adapter. Otherwise it takes
     * one of three paths: tab mode, empty, or non-empty.
     */
    public void updateEmptyViewVisibility() {
        if (!this.updatesPaused && this.emptyView != null && this.getAdapter() != null) {
            if (this.categoryTabEnabled) {
                boolean isEmpty = this.getAdapter().getItemCount() == 0;
                // In tab mode a single row counts as empty only when its guid is "top_holder"; any
                // other single row, or a null row, leaves the list shown.
                if (this.getAdapter() instanceof MemoryAdapter && this.getAdapter().getItemCount() == 1) {
                    MemoryAdapter adapter = (MemoryAdapter) this.getAdapter();
                    MemoryInfoBean info = adapter.getItem(0);
                    if (info != null) {
                        isEmpty = "top_holder".equals(info.getGuid());
                    }
                }

                if (isEmpty) {
                    // Tab mode hides the list with INVISIBLE, so it keeps its layout space. The
                    // non-tab branch uses GONE instead.
                    if (this.getVisibility() != INVISIBLE) {
                        this.setVisibility(INVISIBLE);
                    }

                    if (this.emptyView.getVisibility() != VISIBLE) {
                        this.emptyView.setVisibility(VISIBLE);
                    }

                    // In tab mode the listener is told on every call, even when nothing changed.
                    // In the other branches it is told only when the empty view's visibility
                    // actually flips.
                    if (this.emptyViewVisibleListener != null) {
                        this.emptyViewVisibleListener.onVisibilityChanged(VISIBLE);
                    }
                } else {
                    if (this.getVisibility() != VISIBLE) {
                        this.setVisibility(VISIBLE);
                    }

                    if (this.emptyView.getVisibility() != GONE) {
                        this.emptyView.setVisibility(View.GONE);
                    }

                    if (this.emptyViewVisibleListener != null) {
                        this.emptyViewVisibleListener.onVisibilityChanged(View.GONE);
                    }
                }
            } else if (this.getAdapter().getItemCount() == 0) {
                if (this.getVisibility() != GONE) {
                    this.setVisibility(GONE);
                }

                if (this.emptyView.getVisibility() != VISIBLE) {
                    this.emptyView.setVisibility(VISIBLE);
                    if (this.emptyViewVisibleListener != null) {
                        this.emptyViewVisibleListener.onVisibilityChanged(VISIBLE);
                    }
                }
            } else {
                if (this.getVisibility() != VISIBLE) {
                    this.setVisibility(VISIBLE);
                }

                if (this.emptyView.getVisibility() != GONE) {
                    this.emptyView.setVisibility(GONE);
                    if (this.emptyViewVisibleListener != null) {
                        this.emptyViewVisibleListener.onVisibilityChanged(GONE);
                    }
                }
            }

        }
    }

    public void setUpdatesPaused(boolean paused) {
        this.updatesPaused = paused;
    }

    public boolean getScrolledByUser() {
        return scrolledByUser;
    }

    /**
     * Unregisters only when an adapter is set. Clearing emptyView makes later updates no-ops until
     * setEmptyView is called again.
     */
    public void detachEmptyView() {
        if (this.getAdapter() != null) {
            this.getAdapter().unregisterAdapterDataObserver(this.adapterDataObserver);
            this.observerRegistered = false;
        }

        this.emptyView = null;
    }

    public void restoreLayoutState() {
        if (this.savedLayoutState != null) {
            LayoutManager layoutManager = this.getLayoutManager();
            // Only a staggered grid layout manager restores the state; with any other layout
            // manager the saved state stays pending.
            if (layoutManager instanceof StaggeredGridLayoutManager && this.savedLayoutState != null) {
                layoutManager.onRestoreInstanceState(this.savedLayoutState);
                this.savedLayoutState = null;
            }
        }

    }

    /** Drops the saved layout state, so a later restoreLayoutState does not undo a scroll made since. */
    public void resetLayoutState() {
        this.savedLayoutState = null;
    }

    /** In the staggered grid, the spans are assigned afresh so removed items leave no gaps. */
    public void checkEmptyState() {
        if (this.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) this.getLayoutManager()).invalidateSpanAssignments();
        }
    }

    /**
     * Scrolls smoothly until the row at the position starts topOffset below the top bar and ends
     * bottomOffset above the bottom of the list.
     */
    public void smoothScrollToPositionWithOffset(int position, int topOffset, View topBar, int bottomOffset) {
        // The top inset adds the bar's current height, or nothing when topBar is null. For
        // example, offset 20 with a 100 px bar gives 120.
        int top = topOffset + (topBar != null ? topBar.getHeight() : 0);
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // This always snaps to start, whatever preference the scroller passes. For
                // example, with top=120, bottomOffset=80 and a box from 0 to 2000, the box becomes
                // 120 to 1920. A row starting at 500 then gets dt = 120 - 500 = -380.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart + top, boxEnd - bottomOffset, SNAP_TO_START);
            }
        };
        scroller.setTargetPosition(position);
        // Needs a layout manager to be set; the scroller starts from the current position and
        // animates to the target.
        this.getLayoutManager().startSmoothScroll(scroller);
    }

    public View getEmptyView() {
        return this.emptyView;
    }

    @Override
    protected void onDetachedFromWindow() {
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The state is captured before super detaches, while the layout manager still holds
            // the current positions.
            this.savedLayoutState = staggeredGridLayoutManager.onSaveInstanceState();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = this.getAdapter();
        if (oldAdapter != null && this.adapterDataObserver != null && this.observerRegistered) {
            oldAdapter.unregisterAdapterDataObserver(this.adapterDataObserver);
        }

        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.adapterDataObserver);
        }
        // Records whether the new adapter got the observer, so a later detachEmptyView or
        // setAdapter knows whether to unregister it.
        this.observerRegistered = adapter != null;
    }

    public void setCategoryTabEnabled(boolean categoryTabEnabled) {
        this.categoryTabEnabled = categoryTabEnabled;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnEmptyViewVisibleListener(EmptyRecycleView.OnEmptyViewVisibleListener emptyViewVisibleListener) {
        this.emptyViewVisibleListener = emptyViewVisibleListener;
    }

    public void setScrolledByUser(boolean scrolledByUser) {
        this.scrolledByUser = scrolledByUser;
    }

    public interface OnEmptyViewVisibleListener {
        void onVisibilityChanged(int visibility);
    }
}
