/*
 * Hosts one scrollable content view between an optional pull-to-refresh header and an optional
 * load-more footer, and moves all three by translation while acting as a nested-scrolling parent.
 * Scroll distance the content cannot use arrives in onNestedScroll, is damped in handleScroll and
 * becomes moveDistance, the content offset that header and footer follow; positive offsets belong
 * to the refresh side and negative ones to the load-more side, matching the sign of status. When
 * the nested scroll stops, onStopNestedScroll springs the offset back through the shared
 * ReboundOverScroller, to the held refresh or load-more position or to zero, and computeScroll
 * applies each frame. Flings run the same scroller so computeScroll can start a bounce when the
 * content hits an edge. Inflation must finish first, because onFinishInflate picks the children
 * and creates the scroller that later calls use without a null check.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParentHelper;

import com.vivo.springkit.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import log.Log2;
import rebound.ReboundOverScroller;
import scroll.ScrollListener;
import scroll.ActivityUtils;
import trigger.LoadMoreTrigger;
import trigger.OnLoadMoreListener;
import trigger.OnRefreshListener;
import trigger.RefreshTrigger;
import trigger.SwipeTrigger;

/**
 * 下拉刷新和加载更多容器外层布局
 */
public class NestedScrollRefreshLoadMoreLayout extends LinearLayout {
    /**
     * Told when the offset first reaches dragTriggerDistance in the direction selected by
     * dragMode; checkDragTrigger fires it at most once until dragCallbackDone is cleared.
     */
    public interface DragCallback {
        void onDragComplete();
    }

    private final String logTag = "NestedScrollRefreshLoadMoreLayout";
    /**
     * Bounce directions stored in overScrollDirection; translateByOverScroll maps UP and LEFT to
     * the header and DOWN and RIGHT to the footer.
     */
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_LEFT = 2;
    private static final int DIRECTION_RIGHT = 3;
    /**
     * Sentinel meaning no bounce direction is chosen; every ACTION_DOWN resets overScrollDirection
     * to it.
     */
    private static final int OVER_SCROLL_NONE = -1;
    /**
     * parentHelper records this layout's role as parent of the content, while childHelper passes
     * scroll this layout does not use on to its own ancestors, so the layout is parent and child
     * at once.
     */
    private final NestedScrollingParentHelper parentHelper;
    private final NestedScrollingChildHelper childHelper;
    private boolean nestedScrollingEnabled = false;
    /**
     * Reused out-arrays for childHelper dispatch calls; parentOffsetInWindow holds how far the
     * outer parent moved this view and is added to the unconsumed delta in onNestedScroll.
     */
    protected int[] parentOffsetInWindow = new int[2];
    protected int[] consumedInWindow = new int[2];
    private boolean overScrolling = false; // 是否正在用 overScroller 回弹
    private boolean touchEnabled = true; // 是否允许触摸事件响应并执行已定义的行为
    private boolean disallowInterceptEnabled = false; // 是否请求父布局不拦截触摸事件
    /**
     * Extra ancestors that receive the same requestDisallowInterceptTouchEvent value as the direct
     * parent; null entries are skipped.
     */
    private final List<ViewParent> parentViews = new ArrayList<>();
    // 是否可以向上、向下、向左、向右滑动
    private boolean canScrollUp = true;
    /**
     * These flags gate canRefresh and canLoadMore, make translateContent reject offsets of a
     * blocked sign, and make onFinishInflate set the matching maxScroll limit to zero.
     */
    private boolean canScrollDown = true;
    private boolean canScrollRight = true;
    private boolean canScrollLeft = true;
    // dispatchTouchEvent 相关的变量
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Interception is re-decided on the first three ACTION_MOVE events of a gesture and then
     * frozen until the next ACTION_DOWN.
     */
    private boolean interceptDecided = false;
    private int moveCount = 0;
    /**
     * True from ACTION_DOWN until the first ACTION_MOVE, so the first-move work in
     * dispatchTouchEvent runs once per gesture.
     */
    private boolean touching = false;
    /**
     * Previous scroller position, used to turn the scroller's current value into a per-frame
     * delta; startFling resets these to 0 because each fling starts at 0.
     */
    private int lastScrollX; // 上次记录的横向滚动位置
    private int lastScrollY; // 上次记录的纵向滚动位置
    /**
     * Filled in onFinishInflate with the screen height or width, or 0 when that direction is
     * blocked; they serve as the reference length in dampDistance and as the largest offset the
     * translate methods accept.
     */
    private int maxScrollUp; // 向上滑动的最大偏移量
    private int maxScrollDown; // 向下滑动的最大偏移量
    private int maxScrollLeft; // 向左滑动的最大偏移量
    private int maxScrollRight; // 向右滑动的最大偏移量
    /**
     * Within this class it is assigned only by translateContent, so an offset that method rejects
     * leaves it unchanged even if header or footer moved.
     */
    protected float moveDistance; // 内容 View 的当前偏移量
    /**
     * Resting positions equal the laid-out top (vertical) or left (horizontal); getY and getX add
     * translation, so a match with these means the translation is zero.
     */
    private float loadMoreFooterOffset; // 加载更多 footer 静止时的位置
    private float refreshHeaderOffset; // 下拉刷新 header 静止时的位置
    private int contentViewLength; // contentView 长度（根据方向不同测量高度或宽度）
    /**
     * Passed to the trigger onMove calls as the during flag and, inverted, as pulled; while set,
     * isHeaderPulled and isFooterPulled report true regardless of position.
     */
    private boolean scrollSettling = false;
    private int overScrollDirection = OVER_SCROLL_NONE; // over scrolling 的滑动方向
    private boolean nestedMoveActive = false; // 是否处于触摸拖动过程中
    // 刷新控制相关
    private boolean refreshEnabled = false; // 是否开启下拉刷新
    private boolean loadMoreEnabled = false; // 是否开启上拉加载更多
    /**
     * Holds one of the Status constants; its sign tells which side is active, zero meaning
     * neither.
     */
    private int status = Status.STATUS_DEFAULT;
    private ReboundOverScroller overScroller;
    private long cancelRefreshLoadMoreDuration = 200;
    private long resetContentViewDuration = 100;
    protected View contentView;
    protected View refreshHeader;
    protected View footerView;
    // 头部和底部的长度，以及刷新/加载更多的最大偏移量（加载更多为负数）
    private float headerLength = 0;
    private float footerLength = 0;
    /**
     * refreshMaxOffset is kept positive and loadMoreMaxOffset negative; layoutChildren widens each
     * so its size is at least the header or footer length.
     */
    private float refreshMaxOffset = 0;
    private float loadMoreMaxOffset = 0;
    // 回弹结束后关闭加载更多
    private boolean loadMoreResetPending = false;
    /**
     * Gates the footer notifications and, in dispatchTouchEvent, the header release notification
     * too.
     */
    private boolean footerCallbackEnabled = true;
    private boolean flinging = false;
    /**
     * When set, the footer entering the load-more range starts loading without a release, and
     * scrolling no longer changes status while loading.
     */
    private boolean autoLoadMore = false;
    /**
     * handleScroll multiplies the damped delta by this before adding it to moveDistance; with -1,
     * an unconsumed delta of -30 at the top of the content becomes +30, moving the offset toward
     * the refresh side.
     */
    private float scrollFactor = -1;
    /**
     * Scales the scroller's current velocity before it is handed to the bounce in startSpringBack.
     */
    private float velocityMultiplier = 1f;
    private ScrollListener scrollListener; // 页面滑动监听
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    // 刷新头部布局状态监听
    private RefreshCallback refreshCallback = new RefreshCallback() {
        @Override // 进入刷新状态
        public void onRefresh() {
            // Runs only once status is already REFRESHING, so callers must set status first; the
            // header is told before the listener.
            if (!canRefresh()) {
                return;
            }
            if (!Status.isRefreshingStatus(status)) {
                return;
            }
            if (refreshHeader instanceof RefreshTrigger) {
                ((RefreshTrigger) refreshHeader).onRefresh();
            }
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
        @Override // 手指释放时处于释放刷新状态
        public void onRelease() {
            if (!canRefresh()) {
                return;
            }
            if (!(refreshHeader instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isReleaseToRefreshStatus(status)) {
                return;
            }
            ((SwipeTrigger) refreshHeader).onRelease();
        }
        // Forwarded only while status is on the refresh side, i.e. negative.
        @Override
        public void onMove(int displacement, boolean thresholdReached, boolean during, boolean pulled) {
            if (!canRefresh()) {
                return;
            }
            if (!(refreshHeader instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isRefreshSide(status)) {
                return;
            }
            ((SwipeTrigger) refreshHeader).onMove(displacement, thresholdReached, during, pulled);
        }
        @Override // 回弹结束
        public void onComplete() {
            if (!canRefresh()) {
                return;
            }
            if (refreshHeader instanceof SwipeTrigger) {
                ((SwipeTrigger) refreshHeader).onComplete();
            }
        }
        // Prepare and reset reach the header only in the default status, so callers switch status
        // to default before calling onReset.
        @Override
        public void onPrepare() {
            if (!canRefresh()) {
                return;
            }
            if (!(refreshHeader instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isDefaultStatus(status)) {
                return;
            }
            ((SwipeTrigger) refreshHeader).onPrepare();
        }
        @Override
        public void onReset() {
            if (!canRefresh()) {
                return;
            }
            if (!(refreshHeader instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isDefaultStatus(status)) {
                return;
            }
            ((SwipeTrigger) refreshHeader).onReset();
        }
    };
    // 加载更多底部布局状态监听
    private LoadMoreCallback loadMoreCallback = new LoadMoreCallback() {
        @Override
        public void onLoadMore() {
            if (!canLoadMore()) {
                return;
            }
            // Runs only after status is LOADING_MORE, so callers set status before calling it; the
            // footer is told before the listener.
            if (!Status.isLoadingMoreStatus(status)) {
                return;
            }
            if (footerView instanceof LoadMoreTrigger) {
                ((LoadMoreTrigger) footerView).onLoadMore();
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
        @Override
        public void onRelease() {
            if (!canLoadMore()) {
                return;
            }
            if (!(footerView instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isReleaseToLoadMoreStatus(status)) {
                return;
            }
            ((SwipeTrigger) footerView).onRelease();
        }
        @Override
        public void onMove(int displacement, boolean thresholdReached, boolean during, boolean pulled) {
            if (!canLoadMore()) {
                return;
            }
            if (!(footerView instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isLoadMoreSide(status)) {
                return;
            }
            ((SwipeTrigger) footerView).onMove(displacement, thresholdReached, during, pulled);
        }
        @Override
        public void onComplete() {
            if (canLoadMore()) {
                View view = footerView;
                if (view instanceof SwipeTrigger) {
                    ((SwipeTrigger) view).onComplete();
                }
            }
        }
        @Override
        public void onPrepare() {
            if (!canLoadMore()) {
                return;
            }
            if (!(footerView instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isDefaultStatus(status)) {
                return;
            }
            ((SwipeTrigger) footerView).onPrepare();
        }
        @Override
        public void onReset() {
            if (!canLoadMore()) {
                return;
            }
            if (!(footerView instanceof SwipeTrigger)) {
                return;
            }
            if (!Status.isDefaultStatus(status)) {
                return;
            }
            ((SwipeTrigger) footerView).onReset();
        }
    };
    /**
     * Cleared on ACTION_DOWN with the content at rest and at the end of each scroller run, which
     * re-arms the drag callback.
     */
    private boolean dragCallbackDone = false;
    /**
     * Offset, after damping, that fires the drag callback; mode 1 selects a positive vertical
     * offset.
     */
    private float dragTriggerDistance = 600f;
    private int dragMode = 1;
    private DragCallback dragCallback;
    /**
     * Tuning values for dampDistance; with these defaults and the content at rest the divisor is
     * exactly 1, so the first delta passes through undamped.
     */
    private float overScrollDamping = 2.5f;
    private float overScrollExponent = 1.0f;
    private float overScrollScale = 1.0f;
    private float overScrollPower = 1.2f;

    /**
     * Refresh states are negative and load-more states positive, so isRefreshSide and
     * isLoadMoreSide test only the sign.
     */
    private static final class Status {
        private static final int STATUS_DEFAULT = 0; // 正常状态
        private static final int STATUS_SWIPING_TO_REFRESH = -1; // 下拉刷新中，未达到刷新阈值
        private static final int STATUS_RELEASE_TO_REFRESH = -2; // 下拉刷新中，释放即可刷新
        private static final int STATUS_REFRESHING = -3; // 刷新中状态
        private static final int STATUS_REFRESH_RETURNING = -4; // 刷新取消中
        private static final int STATUS_SWIPING_TO_LOAD_MORE = 1; // 上拉加载更多中，未达到加载阈值
        private static final int STATUS_RELEASE_TO_LOAD_MORE = 2; // 上拉加载更多中，释放即可加载
        private static final int STATUS_LOADING_MORE = 3; // 加载中状态
        private static final int STATUS_LOAD_MORE_RETURNING = 4; // 加载取消中

        /**
         * Readable name for logs and getCurrentStatus; any value outside the nine constants yields
         * the illegal marker.
         */
        private static String toStatusName(int status) {
            String statusName = "status_illegal!";
            switch (status) {
                case STATUS_DEFAULT:
                    statusName = "status_default";
                    break;
                case STATUS_SWIPING_TO_REFRESH:
                    statusName = "status_swiping_to_refresh";
                    break;
                case STATUS_RELEASE_TO_REFRESH:
                    statusName = "status_release_to_refresh";
                    break;
                case STATUS_REFRESHING:
                    statusName = "status_refreshing";
                    break;
                case STATUS_REFRESH_RETURNING:
                    statusName = "status_refresh_returning";
                    break;
                case STATUS_SWIPING_TO_LOAD_MORE:
                    statusName = "status_swiping_to_load_more";
                    break;
                case STATUS_RELEASE_TO_LOAD_MORE:
                    statusName = "status_release_to_load_more";
                    break;
                case STATUS_LOADING_MORE:
                    statusName = "status_loading_more";
                    break;
                case STATUS_LOAD_MORE_RETURNING:
                    statusName = "status_load_more_returning";
                    break;
                default:
                    break;
            }
            return statusName;
        }

        public static boolean isLoadMoreSide(int status) {
            return status > 0;
        }

        private static boolean isDefaultStatus(int status) {
            return status == STATUS_DEFAULT;
        }

        private static boolean isLoadingMoreStatus(int status) {
            return status == STATUS_LOADING_MORE;
        }

        private static boolean isReleaseToLoadMoreStatus(int status) {
            return status == STATUS_RELEASE_TO_LOAD_MORE;
        }

        private static boolean isRefreshSide(int status) {
            return status < 0;
        }

        private static boolean isRefreshingStatus(int status) {
            return status == STATUS_REFRESHING;
        }

        private static boolean isReleaseToRefreshStatus(int status) {
            return status == STATUS_RELEASE_TO_REFRESH;
        }

    }

    /**
     * canLoadMore checks footerView for null first, so the short-circuit keeps the footer read
     * below from running without a footer.
     */
    private boolean isFooterAtRest() {
        if (isVertical()) {
            return canLoadMore() && footerView.getY() == loadMoreFooterOffset;
        } else {
            return canLoadMore() && footerView.getX() == loadMoreFooterOffset;
        }
    }

    /**
     * Pulled means the footer is translated away from its resting spot, or a settle is marked as
     * running.
     */
    private boolean isFooterPulled() {
        if (isVertical()) {
            return canLoadMore() && (footerView.getY() != loadMoreFooterOffset || scrollSettling);
        } else {
            return canLoadMore() && (footerView.getX() != loadMoreFooterOffset || scrollSettling);
        }
    }

    /**
     * Same short-circuit as the footer checks, through canRefresh.
     */
    private boolean isHeaderAtRest() {
        if (isVertical()) {
            return canRefresh() && refreshHeader.getY() == refreshHeaderOffset;
        } else {
            return canRefresh() && refreshHeader.getX() == refreshHeaderOffset;
        }
    }

    private boolean isHeaderPulled() {
        if (isVertical()) {
            return canRefresh() && (refreshHeader.getY() != refreshHeaderOffset || scrollSettling);
        } else {
            return canRefresh() && (refreshHeader.getX() != refreshHeaderOffset || scrollSettling);
        }
    }

    // 是否处于默认状态
    public boolean isStatusDefault() {
        return Status.isDefaultStatus(status);
    }

    // 是否处于加载更多的状态当中
    public boolean isLoadingMore() {
        return Status.isLoadingMoreStatus(status);
    }

    // 是否能够下拉刷新
    public boolean canRefresh() {
        // Every header access in this class is guarded by this check, which also covers the header
        // being null.
        if (isVertical()) {
            return refreshEnabled && refreshHeader != null && (canScrollUp);
        } else {
            return refreshEnabled && refreshHeader != null && (canScrollRight);
        }
    }

    // 是否能够上拉加载更多
    public boolean canLoadMore() {
        if (isVertical()) {
            return loadMoreEnabled && footerView != null && (canScrollDown);
        } else {
            return loadMoreEnabled && footerView != null && (canScrollLeft);
        }
    }

    // 是否允许触摸事件
    public NestedScrollRefreshLoadMoreLayout setTouchEnabled(boolean enabled) {
        // When false, dispatchTouchEvent reports each event handled without passing it to the
        // children.
        touchEnabled = enabled;
        return this;
    }

    // 设置刷新状态
    private void setStatus(int status) {
        // Every status change goes through here and is logged from and to.
        Log2.debug(logTag, "setStatus from:" + Status.toStatusName(this.status) + " to:" + Status.toStatusName(status));
        this.status = status;
    }

    private boolean isVertical(){
        return getOrientation()==VERTICAL;
    }

    // 设置是否请求父布局不拦截触摸事件
    public NestedScrollRefreshLoadMoreLayout setDisallowInterceptEnabled(boolean enabled) {
        disallowInterceptEnabled = enabled;
        return this;
    }

    /**
     * Delegates with no default style attribute.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in the XML are visited, so fields not set there keep their
        // declared defaults.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs,
                R.styleable.NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);
        try {
            int indexCount = attrsArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = attrsArray.getIndex(i);
                if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    nestedScrollingEnabled = attrsArray.getBoolean(attr, false);
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    setDisallowInterceptEnabled(attrsArray.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    setTouchEnabled(attrsArray.getBoolean(attr, true));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    setRefreshEnabled(attrsArray.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    float offset = attrsArray.getDimension(attr, 0);
                    // Stored as a magnitude; a dimension of -80 resolves to the positive value 80
                    // in pixels.
                    refreshMaxOffset = offset<0?-offset:offset;
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    setLoadMoreEnabled(attrsArray.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    float offset = attrsArray.getDimension(attr, 0);
                    // Stored as a negative value, so 60 given in XML becomes -60, matching the
                    // sign of load-more offsets.
                    loadMoreMaxOffset = offset>0?-offset:offset;
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading throws.
            attrsArray.recycle();
        }
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // The view's own flag is turned on unconditionally, while the helper that forwards scroll
        // to outer parents takes the attribute value, false by default.
        setNestedScrollingEnabled(true);
        childHelper.setNestedScrollingEnabled(nestedScrollingEnabled);
    }

    // 设置是否开启加载更多
    public NestedScrollRefreshLoadMoreLayout setLoadMoreEnabled(boolean enabled) {
        // Enabling clears a pending disable so the end of a running bounce does not switch load
        // more off again.
        loadMoreEnabled = enabled;
        if (enabled) {
            loadMoreResetPending = false;
        }
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    public long getCancelRefreshLoadMoreDuration() {
        return cancelRefreshLoadMoreDuration;
    }

    public String getCurrentStatus() {
        return Status.toStatusName(status);
    }

    public float getLoadMoreFooterMaxOffset() {
        return loadMoreMaxOffset;
    }

    public ReboundOverScroller getOverScroller() {
        return overScroller;
    }

    public float getRefreshHeaderMaxOffset() {
        return refreshMaxOffset;
    }

    public long getResetContentViewDuration() {
        return resetContentViewDuration;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    /**
     * Creates the scroller at most once; later calls keep the existing instance.
     */
    private void initOverScroller() {
        if (overScroller != null) {
            return;
        }
        overScroller = new ReboundOverScroller(getContext(), null, false);
    }

    @Override
    public void computeScroll() {
        // A missing scroller counts as finished; computeScrollOffset also advances the scroller,
        // so it must run before its current values are read below.
        boolean overScrollFinished = overScroller == null || overScroller.isFinished()
                || !overScroller.computeScrollOffset();
        if (overScrollFinished) {
            Log2.debug(logTag, "computeScroll finish!");
            // 回弹结束后通知处于静止位置的头部和底部布局
            if ((overScrolling || flinging) && moveDistance == 0 && scrollListener != null) {
                // A bounce or fling has brought the content back to rest.
                scrollListener.onScrollReset();
            }
            // Completion is reported only if a bounce or fling was running and the header or
            // footer is back at its resting spot.
            if (overScrolling || flinging) {
                if (isHeaderAtRest()) {
                    refreshCallback.onComplete();
                }
                if (isFooterAtRest() && footerCallbackEnabled) {
                    loadMoreCallback.onComplete();
                }
            }
            // Clearing these ends the run and re-arms the drag callback for the next gesture.
            scrollSettling = false;
            overScrolling = false;
            flinging = false;
            dragCallbackDone = false;
            // Applies a deferred disable of load more now that the footer has stopped moving.
            if (loadMoreResetPending) {
                setLoadMoreEnabled(false);
            }
            return;
        }

        if (isVertical()) {
            // Delta since the previous frame; the sign shows which way the fling is moving the
            // content.
            int overScrollerCurrY = overScroller.getCurrentY();
            int overScrollerDy = overScrollerCurrY - lastScrollY;
            lastScrollY = overScrollerCurrY;
            // 内容已滑到顶部，开始回弹
            if (!overScrolling && overScrollerDy < 0 && moveDistance >= 0 && !ActivityUtils.canScrollUp(contentView)) {
                // A fling moving toward the top while the content cannot scroll up and the offset
                // is not on the load side switches into a bounce.
                startOverScroll(overScrollerDy, DIRECTION_UP);
                invalidate();
                return;
            }
            // 内容已滑到底部，开始回弹
            if (!overScrolling && overScrollerDy > 0 && moveDistance <= 0 && !ActivityUtils.canScrollDown(contentView)) {
                // Mirror case at the bottom edge: positive delta, content cannot scroll down,
                // offset not on the refresh side.
                startOverScroll(overScrollerDy, DIRECTION_DOWN);
                invalidate();
                return;
            }
            // While the fling flag is set, only the footer follows the scroller; the content
            // offset is left alone.
            if (flinging) {
                if (isFooterPulled()) {
                    translateFooter(overScrollerCurrY);
                }
                invalidate();
                return;
            }

            // 动态更新头部/底部和 contentView 位置
            if (overScrolling) {
                // During a bounce the scroller's current value is used as the absolute offset,
                // moving the header if it is pulled, otherwise the footer, and then the content.
                if (isHeaderPulled()) {
                    translateHeader(overScrollerCurrY);
                } else if (isFooterPulled()) {
                    translateFooter(overScrollerCurrY);
                }
                translateByOverScroll(overScrollerCurrY);
            }
        } else {
            int overScrollerCurrX = overScroller.getCurrentX();
            int overScrollerDx = overScrollerCurrX - lastScrollX;
            lastScrollX = overScrollerCurrX;
            // Horizontal mirror of the vertical branch, using X values and LEFT for a negative
            // delta and RIGHT for a positive one.
            if (!overScrolling && overScrollerDx < 0 && moveDistance >= 0 && !ActivityUtils.canScrollLeft(contentView)) {
                startOverScroll(overScrollerDx, DIRECTION_LEFT);
                invalidate();
                return;
            }
            if (!overScrolling && overScrollerDx > 0 && moveDistance <= 0 && !ActivityUtils.canScrollRight(contentView)) {
                startOverScroll(overScrollerDx, DIRECTION_RIGHT);
                invalidate();
                return;
            }
            if (flinging) {
                if (isFooterPulled()) {
                    translateFooter(overScrollerCurrX);
                }
                invalidate();
                return;
            }

            // 动态更新头部/底部和 contentView 位置
            if (overScrolling) {
                if (isHeaderPulled()) {
                    translateHeader(overScrollerCurrX);
                } else if (isFooterPulled()) {
                    translateFooter(overScrollerCurrX);
                }
                translateByOverScroll(overScrollerCurrX);
            }
        }
        // Invalidating schedules another computeScroll, so frames keep coming until the scroller
        // reports finished.
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 禁用触摸事件
        if (!touchEnabled) {
            // Returning true here claims the whole gesture, so neither the children nor this
            // layout's own handling see it.
            return true;
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                moveCount = 0;
                interceptDecided = false;
                overScrollDirection = OVER_SCROLL_NONE;
                // Raw screen coordinates are used so this view's own translation does not distort
                // the measured movement.
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                // With the content at rest, any status left from an earlier run is cleared before
                // the new gesture starts.
                if (moveDistance == 0) {
                    if (!Status.isDefaultStatus(status)) {
                        setStatus(Status.STATUS_DEFAULT);
                    }
                    dragCallbackDone = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture marks dragging active and stops any running bounce
                // or fling, so the finger takes over the offset.
                if (touching) {
                    // 按下后的第一次移动：停止回弹并进入拖动状态
                    nestedMoveActive = true;
                    flinging = false;
                    overScrolling = false;
                    resetTouchState();
                }

                float dx = event.getRawX() - touchDownX;
                float dy = event.getRawY() - touchDownY;

                // 根据滑动方向决定是否请求父布局不拦截触摸事件
                if (!interceptDecided && disallowInterceptEnabled) {
                    // Vertical layouts keep parents from intercepting when movement is mainly
                    // vertical; dx 5 and dy 12 gives true. Horizontal layouts use >=, so a tie
                    // counts as horizontal.
                    ViewParent parent = getParent();
                    if (isVertical()) {
                        boolean isLineWay = Math.abs(dx) < Math.abs(dy);
                        parent.requestDisallowInterceptTouchEvent(isLineWay);
                        requestParentsDisallowIntercept(isLineWay);
                    } else {
                        boolean isLineWay = Math.abs(dx) >= Math.abs(dy);
                        parent.requestDisallowInterceptTouchEvent(isLineWay);
                        requestParentsDisallowIntercept(isLineWay);
                    }
                }

                // After the third move, moveCount is 3 and interception is no longer re-evaluated
                // in this gesture.
                moveCount = moveCount + 1;
                if (moveCount > 2) {
                    interceptDecided = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On lift or cancel the intercept request is withdrawn so parents may handle later
                // gestures normally.
                nestedMoveActive = false;
                if (disallowInterceptEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestParentsDisallowIntercept(false);
                }
                // Release is reported only when the header or footer is pulled, and the callbacks
                // then check that status is the release-to state.
                if (isHeaderPulled()) {
                    if (footerCallbackEnabled) {
                        refreshCallback.onRelease();
                    }
                }
                if (isFooterPulled()) {
                    if (footerCallbackEnabled) {
                        loadMoreCallback.onRelease();
                    }
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Sends the same request to every non-null entry in parentViews.
     */
    private void requestParentsDisallowIntercept(boolean disallowIntercept) {
        for (ViewParent parent : parentViews) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    /**
     * Stops the scroller and marks the first move as handled.
     */
    private void resetTouchState() {
        stopOverScroller();
        touching = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation and drops both listeners, so they must be set again after a
        // reattach.
        super.onDetachedFromWindow();
        stopOverScroller();
        refreshListener = null;
        loadMoreListener = null;
    }

    @Override
    protected void onFinishInflate() {
        // Children are found before the scroller is made, so an invalid child count throws before
        // anything else is set up.
        super.onFinishInflate();
        findChildViews();
        initOverScroller();
        int screenHeight = ActivityUtils.getScreenHeight(getContext());
        int screenWidth = ActivityUtils.getScreenWidth(getContext());
        // A blocked direction gets a limit of 0, which also makes dampDistance pass deltas through
        // unchanged for that side.
        maxScrollUp = canScrollUp? screenHeight:0;
        maxScrollDown = canScrollDown?screenHeight:0;
        maxScrollLeft = canScrollLeft?screenWidth:0;
        maxScrollRight = canScrollRight?screenWidth:0;
    }

    /**
     * With two children the first is taken as header only if it is a RefreshTrigger; otherwise it
     * is content and the second is kept as footer only if it is a LoadMoreTrigger.
     */
    private void findChildViews() {
        final int childCount = getChildCount();
        if (childCount <= 0) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
        }
        if (childCount > 3) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
        }
        if (childCount == 1) {
            contentView = getChildAt(0);
        } else if (childCount == 2) {
            View child0 = getChildAt(0);
            if (child0 instanceof RefreshTrigger) {
                refreshHeader = child0;
                contentView = getChildAt(1);
            } else {
                contentView = child0;
                footerView = getChildAt(1);
                if (!(footerView instanceof LoadMoreTrigger)) {
                    footerView = null;
                }
            }
        } else {
            // With three children the middle one is always content; header or footer of the wrong
            // type is dropped, which disables that side through canRefresh or canLoadMore.
            refreshHeader = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            if (!(refreshHeader instanceof RefreshTrigger)) {
                refreshHeader = null;
            }
            if (!(footerView instanceof LoadMoreTrigger)) {
                footerView = null;
            }
        }

        // The content must not itself be a trigger view; if it is, or none was found, inflation
        // fails with an exception.
        if (contentView != null && !(contentView instanceof SwipeTrigger)
                && !(contentView instanceof RefreshTrigger) && !(contentView instanceof LoadMoreTrigger)) {
        } else {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
        }

        if (refreshHeader == null || !(refreshHeader instanceof RefreshTrigger)) {
            Log2.debug(logTag, "refresh header is null, refresh disabled!");
        }
        if (footerView == null || !(footerView instanceof LoadMoreTrigger)) {
            Log2.debug(logTag, "load more header is null, load more disabled!");
        }
        if(contentView!=null){
            // Content scroll positions are forwarded to scrollListener; the listener is read at
            // each change, so one set later still receives them.
            contentView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    dispatchScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY));
        }
    }

    private void dispatchScrollChange(final View v, final int scrollX, final int scrollY,
                                      int oldScrollX, int oldScrollY) {
        if (scrollListener != null) {
            scrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal measure pass, each child is measured again with no space counted as
        // used, so header and footer, which sit off-screen, do not shrink the content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by this class rather than by the LinearLayout stacking, and the
        // layout listener is told only when bounds changed.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        layoutChildren(width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (changed && scrollListener != null) {
            scrollListener.onLayoutChanged();
        }
        Log2.debug(logTag, "header length: " + headerLength + ", header max offset: "
                + refreshMaxOffset + " --- " + "footer length: " + footerLength + ", footer max offset: "
                + loadMoreMaxOffset);
    }

    /**
     * Layout params are cast to MarginLayoutParams, which LinearLayout's params satisfy; header
     * and footer are placed just outside the visible area on either side of the content.
     */
    private void layoutChildren(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (refreshHeader != null) {
            if (isVertical()) {
                headerLength = refreshHeader.getMeasuredHeight();
            } else {
                headerLength = refreshHeader.getMeasuredWidth();
            }
            // The refresh hold offset is raised to at least the header size: a 120 px header with
            // an 80 px attribute gives 120.
            if (refreshMaxOffset < headerLength) {
                refreshMaxOffset = headerLength;
            }

            MarginLayoutParams marginParams = (MarginLayoutParams) refreshHeader.getLayoutParams();
            int headerLeft;
            int headerRight;
            int headerTop;
            int headerBottom;

            // 头部布局放在内容区之前（竖直方向在上方，水平方向在左侧）
            if (isVertical()) {
                // Vertically, the header's bottom lands on the content's top edge, so it starts
                // fully hidden above; its top becomes the resting offset.
                headerLeft = paddingLeft + marginParams.leftMargin;
                headerTop = (int) (paddingTop + marginParams.topMargin - headerLength);
                headerRight = headerLeft + refreshHeader.getMeasuredWidth();
                headerBottom = headerTop + refreshHeader.getMeasuredHeight();
                refreshHeaderOffset = headerTop;
            } else {
                headerLeft = (int) (paddingLeft + marginParams.leftMargin - headerLength);
                headerTop = paddingTop + marginParams.topMargin;
                headerRight = headerLeft + refreshHeader.getMeasuredWidth();
                headerBottom = headerTop + refreshHeader.getMeasuredHeight();
                refreshHeaderOffset = headerLeft;
            }
            refreshHeader.layout(headerLeft, headerTop, headerRight, headerBottom);
        }
        if (contentView != null) {
            if(isVertical()){
                contentViewLength=contentView.getMeasuredHeight();
            }else{
                contentViewLength=contentView.getMeasuredWidth();
            }
            Log2.debug(logTag, "mContentViewLength: " + contentViewLength);
            MarginLayoutParams marginParams = (MarginLayoutParams) contentView.getLayoutParams();
            // The content fills the padded area at its margins, independent of header and footer.
            final int scrollLeft = paddingLeft + marginParams.leftMargin;
            final int scrollTop = paddingTop + marginParams.topMargin;
            final int scrollRight = scrollLeft + contentView.getMeasuredWidth();
            final int scrollBottom = scrollTop + contentView.getMeasuredHeight();
            contentView.layout(scrollLeft, scrollTop, scrollRight, scrollBottom);
        }
        if (footerView != null) {
            if(isVertical()){
                footerLength=footerView.getMeasuredHeight();
            }else{
                footerLength=footerView.getMeasuredWidth();
            }
            // The load-more hold offset is pushed to at least the footer size: a 100 px footer
            // with -60 gives -100, while -150 stays.
            if (loadMoreMaxOffset > -footerLength) {
                loadMoreMaxOffset = -footerLength;
            }
            int footerLeft;
            int footerRight;
            int footerTop;
            int footerBottom;
            MarginLayoutParams marginParams = (MarginLayoutParams) footerView.getLayoutParams();
            if (isVertical()) {
                // Vertically, the footer's top lands on the bottom edge of the padded area, so it
                // starts hidden just below the content.
                footerBottom = (int) (height - paddingBottom - marginParams.bottomMargin + footerLength);
                footerRight = width - paddingRight - marginParams.rightMargin;
                footerLeft = footerRight - footerView.getMeasuredWidth();
                footerTop = footerBottom - footerView.getMeasuredHeight();
                loadMoreFooterOffset = footerTop;
            } else {
                footerBottom = height - paddingBottom - marginParams.bottomMargin;
                footerRight = (int) (width - paddingRight - marginParams.rightMargin + footerLength);
                footerLeft = footerRight - footerView.getMeasuredWidth();
                footerTop = footerBottom - footerView.getMeasuredHeight();
                loadMoreFooterOffset = footerLeft;
            }
            footerView.layout(footerLeft, footerTop, footerRight, footerBottom);
        }
    }

    /**
     * Accepts only nested scrolls along this layout's own orientation.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if(isVertical()){
            return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
        }else{
            return  (nestedScrollAxes & SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starts a nested scroll toward outer parents, restricted to this layout's axis.
        childHelper.startNestedScroll(axes & (isVertical() ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL));
        if (scrollListener != null) {
            scrollListener.onScrollStart();
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log2.debug(logTag, "onNestedPreScroll: " + dx + ", " + dy + ", moveDistance: " + moveDistance);
        // Pre-scroll gives this layout first use of the delta, so a pulled header or footer is
        // pushed back before the content scrolls.
        handlePreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        Log2.debug(logTag, "onNestedScroll, Consumed = " + dxConsumed + ", " + dyConsumed + ", Unconsumed = "
                + dxUnconsumed + ", " + dyUnconsumed + ", moveDistance: " + moveDistance);
        // Outer parents get the unconsumed distance first; their movement of this view comes back
        // in parentOffsetInWindow.
        final boolean scrolled = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                parentOffsetInWindow);
        Log2.debug(logTag, "scrolled: " + scrolled + ", mParentOffsetInWindow: " + parentOffsetInWindow[0] + ", "
                + parentOffsetInWindow[1]);

        // If no outer parent scrolled, the direct parent is asked not to intercept so this layout
        // keeps the gesture.
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if(isVertical()){
            // Only the distance along this layout's axis, adjusted by the outer parent's shift, is
            // turned into offset.
            handleScroll(dyUnconsumed + parentOffsetInWindow[1]);
        }else{
            handleScroll(dxUnconsumed + parentOffsetInWindow[0]);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Fling after the child scrolled is only forwarded to outer parents.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // If this layout claims the fling, outer parents are not offered it.
        return handlePreFling(velocityX, velocityY) || childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(View child) {
        Log2.debug(logTag, "onStopNestedScroll mMoveDistance: " + moveDistance + ", Status: " + Status.toStatusName(status));
        parentHelper.onStopNestedScroll(child);
        if (scrollListener != null) {
            scrollListener.onScrollStop();
        }
        // A nonzero offset on release starts a spring; a zero offset needs no animation.
        if (moveDistance != 0) {
            overScrolling = true;
            if (isVertical()) {
                if (canRefresh() && Status.isReleaseToRefreshStatus(status)) {
                    // Releasing past the threshold holds at refreshMaxOffset; status is set before
                    // onRefresh because the callback acts only in the refreshing status.
                    overScroller.cubicBackY((int) moveDistance, (int) refreshMaxOffset, 0);
                    setStatus(Status.STATUS_REFRESHING);
                    refreshCallback.onRefresh();
                } else if (canLoadMore() && Status.isReleaseToLoadMoreStatus(status)) {
                    // Load-more mirror: holds at the negative loadMoreMaxOffset and sets status
                    // before notifying for the same reason.
                    overScroller.cubicBackY((int) moveDistance, (int) loadMoreMaxOffset, 0);
                    setStatus(Status.STATUS_LOADING_MORE);
                    if (footerCallbackEnabled) {
                        loadMoreCallback.onLoadMore();
                    }
                } else if ((canLoadMore() && autoLoadMore && isLoadingMore())) {
                    // 自动加载更多中：超出最大偏移量时回弹到最大偏移量
                    if (moveDistance < loadMoreMaxOffset) {
                        // While auto-loading, an offset beyond the hold point, e.g. -150 against
                        // -100, springs back to -100; an offset short of it stays where it is.
                        Log2.debug(logTag, "onStopNestedScroll(): AutoLoadMore spring back !");
                        overScroller.cubicBackY((int) moveDistance, (int) loadMoreMaxOffset, 0);
                    } else {
                        Log2.debug(logTag, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        // Marking the scroller finished leaves the offset in place; the next
                        // computeScroll then runs the finish path.
                        overScroller.setFinished(true);
                    }
                } else {
                    // Any other case springs the offset back to zero.
                    overScroller.cubicBackY((int) moveDistance, 0, 0);
                }
            } else {
                if (canRefresh() && Status.isReleaseToRefreshStatus(status)) {
                    overScroller.cubicBackX((int) moveDistance, (int) refreshMaxOffset, 0);
                    setStatus(Status.STATUS_REFRESHING);
                    refreshCallback.onRefresh();
                } else if (canLoadMore() && Status.isReleaseToLoadMoreStatus(status)) {
                    overScroller.cubicBackX((int) moveDistance, (int) loadMoreMaxOffset, 0);
                    setStatus(Status.STATUS_LOADING_MORE);
                    if (footerCallbackEnabled) {
                        loadMoreCallback.onLoadMore();
                    }
                } else if ((canLoadMore() && autoLoadMore && isLoadingMore())) {
                    // 自动加载更多中：超出最大偏移量时回弹到最大偏移量
                    if (moveDistance < loadMoreMaxOffset) {
                        Log2.debug(logTag, "onStopNestedScroll(): AutoLoadMore spring back !");
                        overScroller.cubicBackX((int) moveDistance, (int) loadMoreMaxOffset, 0);
                    } else {
                        Log2.debug(logTag, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        overScroller.setFinished(true);
                    }
                } else {
                    overScroller.cubicBackX((int) moveDistance, 0, 0);
                }
            }
            // Schedules the first animation frame so computeScroll starts applying the spring.
            postInvalidateOnAnimation();
        }
        // Ends the nested scroll toward outer parents even when no spring was started.
        childHelper.stopNestedScroll();
    }

    /**
     * Returns true to claim the fling, false to let it go on; a fling that is not claimed also
     * starts this layout's own scroller for edge detection.
     */
    private boolean handlePreFling(float velocityX, float velocityY) {
        Log2.debug(logTag, "onNestedPreFling, velocityX = " + velocityX +
                ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // At rest, a fling toward a blocked direction is neither claimed nor tracked.
        if (moveDistance == 0) {
            if (isVertical()) {
                if ((!canScrollUp && velocityY < 0) || (!canScrollDown && velocityY > 0)) {
                    return false;
                }
            } else {
                if ((!canScrollLeft && velocityX < 0) || (!canScrollRight && velocityX > 0)) {
                    return false;
                }
            }
        }
        // 回弹过程中不处理 fling
        if (overScrolling) {
            Log2.debug(logTag, "PreFling forbidden, Is over scrolling!");
            return true;
        }
        if (isVertical()) {
            // A fling toward rest while pulled, e.g. velocityY 800 with offset 60, is claimed,
            // leaving the return to the spring from onStopNestedScroll.
            if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                Log2.debug(logTag, "PreFling forbidden!");
                return true;
            }
        } else {
            if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                Log2.debug(logTag, "PreFling forbidden!");
                return true;
            }
        }
        // Any other fling runs in this scroller alongside the child's so computeScroll can catch
        // the moment the content hits an edge.
        startFling(velocityX, velocityY);
        return false;
    }

    /**
     * Flings start at 0 along one axis only with unlimited bounds, so computeScroll sees relative
     * movement from this start.
     */
    private void startFling(float velocityX, float velocityY) {
        if (isVertical()) {
            lastScrollY = 0;
            overScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Reduces an existing offset before the content scrolls; pre-scroll deltas are applied
     * undamped, unlike handleScroll.
     */
    private void handlePreScroll(int dx, int dy, int[] consumed) {
        if (isVertical()) {
            // ------------------------------------------------------------------------------------
            // ↓↓↓ 下拉刷新中滑动 ↓↓↓
            // ------------------------------------------------------------------------------------
            if (dy > 0 && moveDistance > 0) {
                // Delta larger than the offset: with offset 40 and dy 50, 40 is consumed to bring
                // the content to rest, and the remaining 10 is offered to outer parents.
                if (dy > moveDistance) {
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    if (canRefresh()) {
                        translateHeader(0);
                        setStatus(Status.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance), consumedInWindow,
                            parentOffsetInWindow)) {
                        consumed[0] += consumedInWindow[0];
                        consumed[1] += consumedInWindow[1];
                    }
                    return;
                }
                // Delta within the offset is consumed entirely; offset 100 with dy 30 moves to 70,
                // and status follows from 70 compared with refreshMaxOffset.
                consumed[1] += dy;
                if (canRefresh()) {
                    translateHeader(moveDistance - dy);
                    if (moveDistance - dy > refreshMaxOffset) {
                        setStatus(Status.STATUS_RELEASE_TO_REFRESH);
                    } else if (moveDistance - dy > 0) {
                        setStatus(Status.STATUS_SWIPING_TO_REFRESH);
                    } else {
                        setStatus(Status.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                }
                translateContent(moveDistance - dy);
                // Only the cross-axis delta is offered to outer parents, since this layout took
                // the whole on-axis delta.
                if (childHelper.dispatchNestedPreScroll(dx, 0, consumedInWindow, parentOffsetInWindow)) {
                    consumed[0] += consumedInWindow[0];
                }
                return;
            }
            // ------------------------------------------------------------------------------------
            // ↓↓↓ 上拉加载中滑动 或 恢复正常 ↓↓↓
            // ------------------------------------------------------------------------------------
            if (dy < 0 && moveDistance < 0) {
                // Load-side mirror with negative values: offset -40 and dy -50 consume -40, bring
                // the content to rest, and pass -10 on.
                if (dy < moveDistance) {
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    if (canLoadMore()) {
                        translateFooter(0);
                        setStatus(Status.STATUS_DEFAULT);
                        if (footerCallbackEnabled) {
                            loadMoreCallback.onReset();
                        }
                    }
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(dx, (int) (dy - moveDistance), consumedInWindow,
                            parentOffsetInWindow)) {
                        consumed[0] += consumedInWindow[0];
                        consumed[1] += consumedInWindow[1];
                    }
                    return;
                }
                consumed[1] += dy;
                if (canLoadMore()) {
                    translateFooter(moveDistance - dy);
                    // While auto-loading, the footer and content still move but status keeps
                    // LOADING_MORE.
                    if ((autoLoadMore && isLoadingMore())) { // 如果配置了AutoLoadMore，只移动页面，不改变状态。
                        Log2.debug(logTag, "onPreScroll mStatus:" + status + ", AutoLoadMore not change status");
                    } else {
                        if (moveDistance - dy < loadMoreMaxOffset) {
                            setStatus(Status.STATUS_RELEASE_TO_LOAD_MORE);
                        } else if (moveDistance - dy < 0) {
                            setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
                        } else {
                            setStatus(Status.STATUS_DEFAULT);
                            if (footerCallbackEnabled) {
                                loadMoreCallback.onReset();
                            }
                        }
                    }
                }
                translateContent(moveDistance - dy);
                if (childHelper.dispatchNestedPreScroll(dx, 0, consumedInWindow, parentOffsetInWindow)) {
                    consumed[0] += consumedInWindow[0];
                }
                return;
            }
            // At rest with nested scrolling on and a finger dragging, a positive delta is offered
            // to outer parents first.
            if (nestedScrollingEnabled && nestedMoveActive) {
                if (dy > 0) {
                    if (childHelper.dispatchNestedPreScroll(dx, dy, consumedInWindow, parentOffsetInWindow)) {
                        consumed[0] += consumedInWindow[0];
                        consumed[1] += consumedInWindow[1];
                    }
                }
            }
        } else {
            // ------------------------------------------------------------------------------------
            // ↓↓↓ 刷新方向滑动 ↓↓↓
            // ------------------------------------------------------------------------------------
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] = (int) (consumed[0] + moveDistance);
                    if (canRefresh()) {
                        translateHeader(0);
                        setStatus(Status.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll((int) (dx - moveDistance), dy, consumedInWindow,
                            parentOffsetInWindow)) {
                        consumed[0] += consumedInWindow[0];
                        consumed[1] += consumedInWindow[1];
                    }
                    return;
                }
                consumed[0] += dx;
                if (canRefresh()) {
                    translateHeader(moveDistance - dx);
                    if (moveDistance - dx > refreshMaxOffset) {
                        setStatus(Status.STATUS_RELEASE_TO_REFRESH);
                    } else if (moveDistance - dx > 0) {
                        setStatus(Status.STATUS_SWIPING_TO_REFRESH);
                    } else {
                        setStatus(Status.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                }
                translateContent(moveDistance - dx);
                if (childHelper.dispatchNestedPreScroll(0, dy, consumedInWindow, parentOffsetInWindow)) {
                    consumed[1] += consumedInWindow[1];
                }
                return;
            }
            // ------------------------------------------------------------------------------------
            // ↓↓↓ 加载更多方向滑动 或 恢复正常 ↓↓↓
            // ------------------------------------------------------------------------------------
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] = (int) (consumed[0] + moveDistance);
                    if (canLoadMore()) {
                        translateFooter(0);
                        setStatus(Status.STATUS_DEFAULT);
                        if (footerCallbackEnabled) {
                            loadMoreCallback.onReset();
                        }
                    }
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll((int) (dx - moveDistance), dy, consumedInWindow,
                            parentOffsetInWindow)) {
                        consumed[0] += consumedInWindow[0];
                        consumed[1] += consumedInWindow[1];
                    }
                    return;
                }
                consumed[0] += dx;
                if (canLoadMore()) {
                    translateFooter(moveDistance - dx);
                    if ((autoLoadMore && isLoadingMore())) { // 如果配置了AutoLoadMore，只移动页面，不改变状态。
                        Log2.debug(logTag, "onPreScroll mStatus:" + status + ", AutoLoadMore not change status");
                    } else {
                        if (moveDistance - dx < loadMoreMaxOffset) {
                            setStatus(Status.STATUS_RELEASE_TO_LOAD_MORE);
                        } else if (moveDistance - dx < 0) {
                            setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
                        } else {
                            setStatus(Status.STATUS_DEFAULT);
                            if (footerCallbackEnabled) {
                                loadMoreCallback.onReset();
                            }
                        }
                    }
                }
                translateContent(moveDistance - dx);
                if (childHelper.dispatchNestedPreScroll(0, dy, consumedInWindow, parentOffsetInWindow)) {
                    consumed[1] += consumedInWindow[1];
                }
                return;
            }
            if (nestedScrollingEnabled && nestedMoveActive) {
                if (dx > 0) {
                    if (childHelper.dispatchNestedPreScroll(dx, dy, consumedInWindow, parentOffsetInWindow)) {
                        consumed[0] += consumedInWindow[0];
                        consumed[1] += consumedInWindow[1];
                    }
                }
            }
        }
    }

    /**
     * Turns distance the content could not use into offset; zero returns at once so status is
     * untouched.
     */
    private void handleScroll(float distance) {
        if (distance == 0) {
            return;
        }

        // Damping depends on the current offset, and scrollFactor sets the sign before the old
        // offset is added, giving the proposed new absolute offset.
        distance = dampDistance(distance);
        distance = distance * scrollFactor + moveDistance;
        // 处于默认状态时才开始下拉刷新或上拉加载
        if (Status.isDefaultStatus(status)) {
            // Only from the default status can a drag start a side; a positive proposal starts
            // refresh and a negative one load more.
            if (canRefresh() && distance > 0) { // 开始滑动
                Log2.debug(logTag, "distance > 0 onScroll mStatus:" + status + ", case of isStatusDefault will call "
                        + "mRefreshCallback.onPrepare()");
                refreshCallback.onPrepare();
                setStatus(Status.STATUS_SWIPING_TO_REFRESH);
            } else if (canLoadMore() && distance < 0) {
                Log2.debug(logTag, "distance < 0 onScroll mStatus:" + status + ", case of isStatusDefault will call "
                        + "mLoadMoreCallback.onPrepare()");
                setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
                if (footerCallbackEnabled) {
                    loadMoreCallback.onPrepare();
                }
            }
        }

        // On the refresh side, reaching refreshMaxOffset switches to release-to-refresh; once
        // there, scrolling back below it does not switch back here.
        if (canRefresh() && Status.isRefreshSide(status)) { // 刷新功能启用 & 处于下拉刷新状态
            if (!Status.isReleaseToRefreshStatus(status)) {
                if (distance >= refreshMaxOffset) {
                    Log2.debug(logTag, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(Status.STATUS_RELEASE_TO_REFRESH);
                } else {
                    Log2.debug(logTag, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(Status.STATUS_SWIPING_TO_REFRESH);
                }
            }
            translateHeader(distance);
        } else if (canLoadMore() && Status.isLoadMoreSide(status)) {
            // On the load-more side, reaching loadMoreMaxOffset or beyond switches to release;
            // auto-loading keeps its status.
            if (!Status.isReleaseToLoadMoreStatus(status)) {
                if (autoLoadMore && isLoadingMore()) { // 如果配置了AutoLoadMore，只移动页面，不改变状态。
                    Log2.debug(logTag, "onScroll mStatus:" + status + ", AutoLoadMore not change status");
                } else if (distance <= loadMoreMaxOffset) {
                    Log2.debug(logTag, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                    setStatus(Status.STATUS_RELEASE_TO_LOAD_MORE);
                } else {
                    Log2.debug(logTag, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                    setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
                }
            }
            translateFooter(distance);
        }
        // The drag check uses the proposed offset before translateContent, so it can fire even if
        // the content then rejects that offset.
        checkDragTrigger(distance);
        translateContent(distance);
    }

    /**
     * Applies the same sign blocks as translateContent, then fires once when the magnitude reaches
     * dragTriggerDistance in the direction of dragMode.
     */
    private void checkDragTrigger(float distance) {
        if (dragCallback == null) {
            return;
        }

        if ((!canScrollRight || !canScrollUp) && distance > 0) {
            return;
        }
        if ((!canScrollLeft || !canScrollDown) && distance < 0) {
            return;
        }

        if (!dragCallbackDone && Math.abs(distance) >= dragTriggerDistance) {
            Log2.debug(logTag, "drag distance : " + distance);
            // 拖拽模式 1、2 用于竖直方向，3、4 用于水平方向
            if (getOrientation() == VERTICAL) {
                // Modes 1 and 2 are vertical positive and negative offsets, 3 and 4 horizontal
                // ones; with defaults, a vertical offset of 650 and mode 1 fires the callback.
                if (distance > 0 && dragMode == 1) {
                    notifyDragComplete();
                } else if (distance < 0 && dragMode == 2) {
                    notifyDragComplete();
                }
            } else {
                if (distance > 0 && dragMode == 3) {
                    notifyDragComplete();
                } else if (distance < 0 && dragMode == 4) {
                    notifyDragComplete();
                }
            }
        }
    }

    private void notifyDragComplete() {
        if (dragCallback != null) {
            dragCallback.onDragComplete();
            Log2.debug(logTag, "doDragCall complete");
            // Marking done only after the call keeps it to one notification until the flag is
            // cleared.
            dragCallbackDone = true;
        }
    }

    /**
     * Positive offsets need both canScrollRight and canScrollUp, negative ones both canScrollLeft
     * and canScrollDown; a blocked offset leaves moveDistance unchanged.
     */
    private void translateContent(float distance) {
        if ((!canScrollRight || !canScrollUp) && distance > 0) {
            return;
        }
        if ((!canScrollLeft || !canScrollDown) && distance < 0) {
            return;
        }
        // Offsets larger than the bigger screen limit on this axis are ignored rather than
        // clamped.
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(maxScrollUp, maxScrollDown)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(maxScrollLeft, maxScrollRight)) {
                return;
            }
        }
        Log2.debug(logTag, "transContent:" + distance);
        // Stores the new offset and moves the content; scrollListener is told the offset only when
        // content exists.
        moveDistance = distance;
        if (contentView != null) {
            if (isVertical()) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
            if (scrollListener != null) {
                scrollListener.onScrollOffset(moveDistance);
            }
        }
    }

    /**
     * The footer accepts only zero or negative offsets and is pinned at loadMoreMaxOffset, so it
     * never travels further than its hold position.
     */
    private void translateFooter(float distance) {
        if (!canLoadMore() || distance > 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(maxScrollUp, maxScrollDown)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(maxScrollLeft, maxScrollRight)) {
                return;
            }
        }
        // Within range the footer follows the offset; beyond it the footer stays at the hold point
        // and reports the threshold as reached.
        if (distance > loadMoreMaxOffset) {
            if (isVertical()) {
                footerView.setTranslationY(distance);
            } else {
                footerView.setTranslationX(distance);
            }
            if (footerCallbackEnabled) {
                // With auto-load on, the first footer move on an active side switches status to
                // LOADING_MORE and notifies, instead of reporting a move.
                if (autoLoadMore && !isLoadingMore() && !isStatusDefault()) {
                    Log2.debug(logTag, "transFooter onAutoLoadMore distances = " + distance);
                    setStatus(Status.STATUS_LOADING_MORE);
                    loadMoreCallback.onLoadMore();
                } else {
                    loadMoreCallback.onMove((int) distance, false, false, !scrollSettling);
                }
            }
        } else {
            if (isVertical()) {
                footerView.setTranslationY(loadMoreMaxOffset);
            } else {
                footerView.setTranslationX(loadMoreMaxOffset);
            }
            if (footerCallbackEnabled) {
                if (autoLoadMore && !isLoadingMore() && !isStatusDefault()) {
                    Log2.info(logTag, "transFooter onAutoLoadMore MaxOffset");
                    setStatus(Status.STATUS_LOADING_MORE);
                    loadMoreCallback.onLoadMore();
                } else {
                    loadMoreCallback.onMove((int) loadMoreMaxOffset, true, false, !scrollSettling);
                }
            }
        }
    }

    /**
     * Bounce variant of translateFooter that reports moves with the during flag set.
     */
    private void translateFooterByFling(float distance) {
        if (!canLoadMore() || distance > 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(maxScrollUp, maxScrollDown)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(maxScrollLeft, maxScrollRight)) {
                return;
            }
        }
        if (distance > loadMoreMaxOffset) {
            if (isVertical()) {
                footerView.setTranslationY(distance);
            } else {
                footerView.setTranslationX(distance);
            }
            if (footerCallbackEnabled) {
                Log2.debug(logTag, "transFooterByFling(): onMove distance = " + distance);
                loadMoreCallback.onMove((int) distance, false, true, !scrollSettling);
            }
        } else {
            // Beyond the hold point, loading starts only from the default status; in any other
            // status the footer keeps its last translation.
            if (Status.isDefaultStatus(status)) {
                if (isVertical()) {
                    footerView.setTranslationY(loadMoreMaxOffset);
                } else {
                    footerView.setTranslationX(loadMoreMaxOffset);
                }
                setStatus(Status.STATUS_LOADING_MORE);
                if (footerCallbackEnabled) {
                    Log2.debug(logTag, "transFooterByFling(): onLoadMore");
                    loadMoreCallback.onMove((int) loadMoreMaxOffset, true, true, !scrollSettling);
                    loadMoreCallback.onLoadMore();
                }
            }
        }
    }

    /**
     * The header accepts only zero or positive offsets and is held at refreshMaxOffset; note the
     * strict comparison, so exactly the maximum counts as reached.
     */
    private void translateHeader(float distance) {
        if (!canRefresh() || distance < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(maxScrollUp, maxScrollDown)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(maxScrollLeft, maxScrollRight)) {
                return;
            }
        }
        if (distance < refreshMaxOffset) {
            if (isVertical()) {
                refreshHeader.setTranslationY(distance);
            } else {
                refreshHeader.setTranslationX(distance);
            }
            refreshCallback.onMove((int) distance, false, scrollSettling, !scrollSettling);
        } else {
            if (isVertical()) {
                refreshHeader.setTranslationY(refreshMaxOffset);
            } else {
                refreshHeader.setTranslationX(refreshMaxOffset);
            }
            refreshCallback.onMove((int) refreshMaxOffset, true, scrollSettling, !scrollSettling);
        }
    }

    /**
     * Bounce variant of translateHeader that always reports the during flag as true.
     */
    private void translateHeaderByFling(float distance) {
        if (!canRefresh() || distance < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(maxScrollUp, maxScrollDown)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(maxScrollLeft, maxScrollRight)) {
                return;
            }
        }
        if (distance < refreshMaxOffset) {
            if (isVertical()) {
                refreshHeader.setTranslationY(distance);
            } else {
                refreshHeader.setTranslationX(distance);
            }
            refreshCallback.onMove((int) distance, false, true, !scrollSettling);
        } else {
            if (isVertical()) {
                refreshHeader.setTranslationY(refreshMaxOffset);
            } else {
                refreshHeader.setTranslationX(refreshMaxOffset);
            }
            refreshCallback.onMove((int) refreshMaxOffset, true, true, !scrollSettling);
        }
    }

    /**
     * Moves the side chosen when the bounce began, then the content; with no direction set only
     * the content moves.
     */
    private void translateByOverScroll(float distance) {
        if (overScrollDirection == DIRECTION_UP || overScrollDirection == DIRECTION_LEFT) {
            translateHeaderByFling(distance);
        } else if (overScrollDirection == DIRECTION_DOWN || overScrollDirection == DIRECTION_RIGHT) {
            translateFooterByFling(distance);
        }
        translateContent(distance);
    }

    /**
     * The first parameter carries the delta of whichever axis is active.
     */
    private void startOverScroll(int dy, int direction) {
        overScrolling = true;
        overScrollDirection = direction;
        startSpringBack(direction, dy);
    }

    /**
     * Stops the scroller only if it is still running.
     */
    private void stopOverScroller() {
        if (overScroller != null && !overScroller.isFinished()) {
            overScroller.finish();
        }
    }

    // 根据当前偏移量对滑动距离做阻尼处理
    private float dampDistance(float distance) {
        float max;
        if (isVertical()) {
            // The reference length is taken from the limit of the side being pulled, so a blocked
            // side yields 0 and no damping.
            max = (distance > 0 ? maxScrollDown : maxScrollUp);
        } else {
            max = (distance > 0 ? maxScrollLeft : maxScrollRight);
        }
        if (max == 0) {
            return distance;
        }
        // With limit 2000 and offset 1000, ratio 0.5 gives tension 1.5^1.2 ≈ 1.63 plus 2.5 × 0.5 =
        // 1.25, so a delta of -30 becomes -30 / 2.88 ≈ -10.4, truncated to -10.
        float ratio = (Math.abs(moveDistance) / max);
        float tension = overScrollScale * (float) Math.pow(ratio + 1, overScrollPower);
        return (int) (distance / (tension + overScrollDamping * (float) Math.pow(ratio, overScrollExponent)));
    }

    /**
     * The distance is only logged; the bounce is driven by the scroller's current velocity scaled
     * by velocityMultiplier and negated.
     */
    private void startSpringBack(int direction, float distance) {
        int velocity;
        if(isVertical()){
            velocity = (int) (overScroller.getCurrVelocityY() * velocityMultiplier);
            Log2.debug(logTag, "overScroll offset= " + distance + " velocity= "
                    + velocity + ", orientation= " + direction);
            if (direction == DIRECTION_UP) {
                overScroller.boundBackY(0, 0, -velocity);
            } else if (direction == DIRECTION_DOWN) {
                // A bottom bounce settles at the load-more hold offset when load more is possible,
                // otherwise at zero.
                if (canLoadMore()) {
                    overScroller.boundBackY(0, (int) loadMoreMaxOffset, -velocity);
                } else {
                    overScroller.boundBackY(0, 0, -velocity);
                }
            }
        }else{
            velocity = (int) (overScroller.getCurrVelocityX() * velocityMultiplier);
            Log2.debug(logTag, "overScroll offset= " + distance + " velocity= "
                    + velocity + ", orientation= " + direction);
            if (direction == DIRECTION_LEFT) {
                overScroller.boundBackX(0, 0, -velocity);
            } else if (direction == DIRECTION_RIGHT) {
                if (canLoadMore()) {
                    overScroller.boundBackX(0, (int) loadMoreMaxOffset, -velocity);
                } else {
                    overScroller.boundBackX(0, 0, -velocity);
                }
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * Joins the swipe and load-more interfaces so one anonymous object can receive every footer
     * notification.
     */
    abstract static class LoadMoreCallback implements SwipeTrigger, LoadMoreTrigger {

    }

    /**
     * Same joining for the header's swipe and refresh notifications.
     */
    abstract static class RefreshCallback implements SwipeTrigger, RefreshTrigger {

    }

    /**
     * Source-only marker for parameters, with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface DragMode {}

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface FooterCompleteStyle {}

    /** Sets the listener told of the page's scrolls and spring offsets. */
    public void h(ScrollListener listener) {
        // Replaces any listener set before; only one is held at a time.
        scrollListener = listener;
    }

    /** Removes that listener, if it is the one set. */
    public void G(ScrollListener listener) {
        // Compared by reference, so a different listener leaves the current one in place.
        if (scrollListener == listener) {
            scrollListener = null;
        }
    }
}
