/*
 * Implements a vertical app bar that sits in a CoordinatorLayout and scrolls, collapses and
 * overscrolls together with a nested-scrolling sibling. Each child carries AppBarLayoutParams, and
 * its scroll flag bits feed the cached scroll ranges. The nested Behavior moves the bar through
 * setHeaderOffsetClamped, which applies interpolators and scroll effects and then reports each
 * offset through invokeOnOffsetChanged to the registered OnOffsetChangedListener objects. Expand
 * and collapse requests are stored as pendingAction bits and carried out by Behavior.onLayoutChild
 * on the next layout, after which finishOffsetAnimation may set the keep-state flag that stops the
 * Behavior from scrolling. refreshLandCollapsing uses device and window state from
 * MultiWindowUtils to decide whether the bar must stay collapsed, and the bar takes over the top
 * system-bar inset, where it can paint a status bar foreground.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.NestedScrollingChild;

import com.torviria.animation.google.BaseAnimation;
import com.torviria.animation.google.SpringAnimator;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;
import com.torviria.widget.vcoordinatorlayout.info.VAppbarLayoutSavedState;
import com.torviria.widget.vcoordinatorlayout.resources.DisplayUtils;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;
import com.torviria.widget.vcoordinatorlayout.resources.ScrollOffsetCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import animfactory.AnimationFactory;
import debugflags.DebugFlags;
import mathutils.ClampUtils;
import responsive.MultiWindowInfo;
import responsive.MultiWindowUtils;
import valueholder.ValueHolder;

/**
 * As a CoordinatorLayout.AttachedBehavior, the bar supplies its own Behavior through getBehavior
 * when its layout params name none. That Behavior does the scrolling work, while this view keeps
 * the cached ranges, the current offset, the pending request and the keep-state flag that the
 * Behavior reads and writes.
 */
@SuppressWarnings("unused")
public class VAppBarLayout extends VBlurLinearLayout implements CoordinatorLayout.AttachedBehavior {
    /**
     * True after refreshLandCollapsing has forced the bar collapsed. A later refresh with no keep
     * condition expands the bar again only while this is set, and then clears it, so a bar that
     * was never forced collapsed is left alone.
     */
    private boolean landCollapsingApplied;
    private Drawable statusBarForeground;
    /**
     * Stays null until the first addOnOffsetChangedListener call. The notify loops read it through
     * VCollectionUtils.size and getItem and skip null entries.
     */
    private List<OnOffsetChangedListener> listeners;
    /**
     * Filled by getVAppbarBehavior on the first successful lookup and returned from then on.
     */
    private Behavior vAppbarBehavior;
    /**
     * Built on the first getOffsetCallback call and kept, so later calls get the same callback,
     * bound to the first coordinator passed in.
     */
    private OffsetCallback offsetCallback;
    private boolean liftOnScroll;
    /**
     * Weak reference to the view whose scroll position decides lifting. findLiftOnScrollTargetView
     * fills it lazily, and it is dropped on detach or when the target id changes.
     */
    private WeakReference<View> liftOnScrollTargetView;
    /**
     * When true, onLayout stops recomputing liftable and setLifted passes force = false, so the
     * lifted state no longer changes through setLifted.
     */
    private boolean liftableOverrideEnabled;
    private boolean liftable;
    private boolean lifted;
    /**
     * Resource id of the lift target. View.NO_ID (-1) means none and turns off the search in
     * findLiftOnScrollTargetView.
     */
    private int liftOnScrollTargetViewId;
    /**
     * Resource id of the collapsing toolbar layout to use. With -1, ensureCollapsingToolbarLayout
     * falls back to the first child of that type.
     */
    private int collapsingToolbarLayoutId = -1;
    /**
     * Written at every nested scroll stop as whether the target scroll view is at its top.
     * refreshLandCollapsing uses it as the expanded value when a forced collapse is lifted.
     */
    private boolean canSwitchExpandedByStopNestScroll = true;
    private boolean touchInterceptDisabled = true;
    /**
     * Cache filled by ensureCollapsingToolbarLayout; null until a matching child is found.
     */
    private VCollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Holds one of three values: -1 means never set, 0 means false and 1 means true.
     * isMustKeepAppBarStateByDeviceState reads both -1 and 0 as false.
     */
    private int mustKeepAppBarStateByDeviceState = -1;
    /**
     * Last offset passed to invokeOnOffsetChanged or notifyOffsetChanged. It is 0 when expanded,
     * goes down to -getTotalScrollRange() when collapsed, and is positive while overscrolled
     * downward. Integer.MIN_VALUE marks that no offset has been reported yet, so the first report
     * always counts as a change.
     */
    private int currentOffset = Integer.MIN_VALUE;
    /**
     * All three ranges use -1 for "not yet computed". Each getter fills its own cache on demand,
     * and invalidateScrollRanges resets all three on every measure and layout, because child sizes
     * may have changed.
     */
    private int totalScrollRange = -1;
    private int downNestedPreScrollRange = -1;
    private int downNestedScrollRange = -1;
    /**
     * Bit set built by requestExpandedState. Behavior.onLayoutChild acts on it and then clears it
     * through resetPendingAction.
     */
    private int pendingAction = PENDING_ACTION_NONE;
    /**
     * Reused across onCreateDrawableState calls to hold the four extra state entries.
     */
    private int[] drawableStateArray;
    /**
     * System-bar insets from the last inset dispatch while the bar fits system windows, and empty
     * otherwise. The top value is the status bar height that the ranges and snapping subtract and
     * that the foreground fills.
     */
    private Rect statusBarInsets = new Rect();
    /**
     * Recomputed in onLayout as whether any child has a scroll interpolator. When true, the
     * Behavior maps offsets through interpolateOffset.
     */
    private boolean hasScrollInterpolator;
    /**
     * Merged ROM version, read once in the constructor and passed to the scroll-twice title check.
     */
    private float romVersion = 0f;
    /**
     * Responsive device and window state. It is obtained in the constructor and replaced on every
     * configuration change before refreshLandCollapsing reads it.
     */
    private MultiWindowInfo responsiveState;
    private final List<Object> reservedListeners = new ArrayList<>();
    /**
     * pendingAction bits: EXPANDED or COLLAPSED picks the target, ANIMATE_ENABLED and FORCE modify
     * it, and exactly one FROM_ bit records the caller. onLayoutChild turns the caller bit into
     * the finishOffsetAnimation state: VTOOLBAR gives 1, APPBARLAYOUT gives 0 and OTHER gives -1.
     */
    private static final int PENDING_ACTION_NONE = 0x0;
    private static final int PENDING_ACTION_EXPANDED = 0x1;
    private static final int PENDING_ACTION_COLLAPSED = 0x1 << 1;
    private static final int PENDING_ACTION_ANIMATE_ENABLED = 0x1 << 2;
    private static final int PENDING_ACTION_FORCE = 0x1 << 3;
    private static final int PENDING_ACTION_FROM_VTOOLBAR = 0x1 << 4;
    private static final int PENDING_ACTION_FROM_APPBARLAYOUT = 0x1 << 5;
    private static final int PENDING_ACTION_FROM_OTHER = 0x1 << 6;
    private static final int DEF_STYLE_RES = R.style.Torviria_VCoordinatorLayout_VAppBarLayout;
    /**
     * When false, refreshLandCollapsing returns at once and never forces the bar collapsed.
     */
    private boolean useLandCollapsingWhenOrientationLand = true;
    /**
     * Ids of the search view and the divider, which setContentLayoutTranslationAlpha leaves out;
     * -1 means there is no such child.
     */
    private int searchViewId;
    private int dividerId;
    /**
     * Values seen by the last refreshLandCollapsing run. Integer.MAX_VALUE never matches a real
     * value, so the first run is never skipped as unchanged.
     */
    private int lastScreenMode = Integer.MAX_VALUE;
    private int lastDeviceType = Integer.MAX_VALUE;
    private int lastWindowStatus = Integer.MAX_VALUE;
    /**
     * The keep-state flag. While it is true, Behavior.isScrollingDisabled returns true, and nested
     * pre-scroll, scroll, fling and snapping all stop moving the bar.
     */
    private boolean keepStateAppbarExpandedCollapsed = false;
    /**
     * Turns on two-step expanding in the Behavior. A downward drag whose unconsumed dy is negative
     * does not expand the bar; it only arms dragExpanded at the stop, and a later drag then
     * expands the bar.
     */
    private boolean scrollTwiceExpandedTitle;
    /**
     * When 1, refreshLandCollapsing uses the alternative keep rules for device types 8 and 4; any
     * other value uses the default rules.
     */
    private int uiKeepCollapsed = 0;

    public VAppBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public VAppBarLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the ROM version before the scroll-twice check that needs it and forces vertical
     * orientation. It then applies the DisplayUtils attributes and, after them, this class's own
     * attributes, which include the background and the insets listener.
     */
    public VAppBarLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.i("VAppBarLayout", "VAppBarLayout: vtoolbar_6.0.0.13-Thu PM 2025-09-11 17:41:27.971 CST +0800");
        // Replaces the parameter with getContext(), so everything below, readAttributes included,
        // reads through the view's own context.
        context = getContext();
        romVersion = VRomVersionUtils.getMergedRomVersion(context);

        responsiveState = MultiWindowUtils.obtainResponsiveState(getContext());
        scrollTwiceExpandedTitle = VCoordinatorLayoutUtils.isScrollTwiceExpandedTitleEnabled(getContext(), romVersion);

        setOrientation(LinearLayout.VERTICAL);
        // Only the default BACKGROUND outline is replaced with a bounds outline; a provider set in
        // any other way is kept.
        if (getOutlineProvider() == ViewOutlineProvider.BACKGROUND) {
            DisplayUtils.setBoundsOutlineProvider(this);
        }
        DisplayUtils.applyAttributes(this, attrs, defStyleAttr, DEF_STYLE_RES);
        readAttributes(context, attrs, defStyleAttr);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.3");
    }

    /**
     * Resolves collapsingToolbarLayout once and caches it. An explicit id is searched through all
     * descendants first; if it finds a view of another type, the fallback loop is skipped and the
     * field stays null. With no id, the first direct child of type VCollapsingToolbarLayout is
     * used. While nothing matches, the search runs again on every call. getCollapseProgress,
     * getVToolBarSearchIconSize, getVToolBarSearchIconWidthHeight, getVToolbarMenuLayout,
     * setVToolbarSize and setContentLayoutTranslationAlpha dereference the field directly, so they
     * require such a child.
     */
    private void ensureCollapsingToolbarLayout() {
        if (collapsingToolbarLayout != null) {
            return;
        }
        View child = null;
        if (this.collapsingToolbarLayoutId != -1) {
            // Search for it if it is set.
            child = findViewById(collapsingToolbarLayoutId);
        }
        if (child == null) {
            // If one has not been explicitly set, use the first child which is a VCollapsingToolbarLayout.
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View candidate = getChildAt(i);
                if (candidate instanceof VCollapsingToolbarLayout) {
                    child = candidate;
                    break;
                }
            }
        }
        if (child instanceof VCollapsingToolbarLayout) {
            collapsingToolbarLayout = (VCollapsingToolbarLayout) child;
        }
    }

    /**
     * Resolves the lift target by id, first under the given coordinator child and then under the
     * parent, and caches it weakly. The search runs only while no reference is held. Once one is
     * set, its referent, or null if it was collected, is returned until
     * clearLiftOnScrollTargetView runs. Returns null when the id is -1 or nothing matches.
     */
    @Nullable
    private View findLiftOnScrollTargetView(@Nullable View coordinatorLayoutChild) {
        if (liftOnScrollTargetView == null && liftOnScrollTargetViewId != -1) {
            View target = null;
            if (coordinatorLayoutChild != null) {
                target = coordinatorLayoutChild.findViewById(liftOnScrollTargetViewId);
            }
            if (target == null && getParent() instanceof ViewGroup) {
                target = ((ViewGroup) getParent()).findViewById(liftOnScrollTargetViewId);
            }
            if (target != null) {
                liftOnScrollTargetView = new WeakReference<>(target);
            }
        }

        return liftOnScrollTargetView != null ? liftOnScrollTargetView.get() : null;
    }

    /**
     * Returns true as soon as one child's params have bit 1 together with bit 2 or 8. The cast
     * requires every child to carry AppBarLayoutParams, which checkLayoutParams and the
     * generateLayoutParams overrides enforce for added children.
     */
    private boolean hasScrollFlaggedChild() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (((AppBarLayoutParams) getChildAt(i).getLayoutParams()).hasScrollFlagsEnabled()) {
                return true;
            }
        }
        return false;
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VAppBarLayout, defStyleAttr, DEF_STYLE_RES);
        ViewCompat.setBackground(
                this,
                a.getDrawable(R.styleable.VAppBarLayout_android_background));

        if (getBackground() instanceof ColorDrawable) {
        }
        if (
                a.hasValue(R.styleable.VAppBarLayout_vexpanded)) {
            // Queues the expand or collapse request instead of applying it, since no layout has
            // run yet. The request is neither animated nor forced and comes from source -1. A
            // saved state restored before the first Behavior.onLayoutChild therefore takes
            // precedence, and the keep-state flag is left unchanged.
            requestExpandedState(a.getBoolean(R.styleable.VAppBarLayout_vexpanded, false), false, false, -1);
        }

        if (
                a.hasValue(R.styleable.VAppBarLayout_velevation)) {
            DisplayUtils.setAppBarElevation(
                    this, a.getDimensionPixelSize(R.styleable.VAppBarLayout_velevation, 0));
        }

        if (
                a.hasValue(R.styleable.VAppBarLayout_android_keyboardNavigationCluster)) {
            setKeyboardNavigationCluster(
                    a.getBoolean(R.styleable.VAppBarLayout_android_keyboardNavigationCluster, false));
        }

        if (
                a.hasValue(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus)) {
            setTouchscreenBlocksFocus(
                    a.getBoolean(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus, false));
        }

        liftOnScroll = a.getBoolean(R.styleable.VAppBarLayout_vliftOnScroll, false);
        // View.NO_ID is -1, which matches the -1 checks in findLiftOnScrollTargetView and
        // ensureCollapsingToolbarLayout.
        liftOnScrollTargetViewId =
                a.getResourceId(R.styleable.VAppBarLayout_vliftOnScrollTargetViewId, View.NO_ID);
        collapsingToolbarLayoutId =
                a.getResourceId(R.styleable.VAppBarLayout_vcollapsingToolbarLayoutId, View.NO_ID);
        useLandCollapsingWhenOrientationLand =
                a.getBoolean(R.styleable.VAppBarLayout_isUseLandCollapsingWhenOrientationLand, true);
        // -1 marks an absent id here. setContentLayoutTranslationAlpha also checks
        // VResUtils.isAvailableResId before comparing against these ids.
        searchViewId = a.getResourceId(R.styleable.VAppBarLayout_vVSearchViewId, -1);
        dividerId = a.getResourceId(R.styleable.VAppBarLayout_vVDividerId, -1);

        setStatusBarForeground(a.getDrawable(R.styleable.VAppBarLayout_vstatusBarForeground));

        a.recycle();

        // Every inset dispatch to the bar passes through this listener. It requests a relayout
        // only when the recorded rect actually changes, so repeated dispatches with equal insets,
        // such as those started from invokeOnOffsetChanged, return early with the reduced insets.
        ViewCompat.setOnApplyWindowInsetsListener(
                this,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                        // When the ViewCompat.getFitsSystemWindows check fails, the stored inset is emptied and the
                        // insets pass on unchanged.
                        if (!ViewCompat.getFitsSystemWindows(VAppBarLayout.this)) {
                            statusBarInsets.setEmpty();
                            return insets;
                        }
                        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        Rect rect = new Rect(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
                        // The top inset is consumed here and not passed on
                        WindowInsetsCompat newInsets = new WindowInsetsCompat.Builder(insets)
                                .setInsets(WindowInsetsCompat.Type.systemBars(),
                                        Insets.of(systemInsets.left, 0, systemInsets.right, systemInsets.bottom))
                                .build();
                        if (statusBarInsets.equals(rect)) {
                            return newInsets;
                        }
                        // For example, insets (0, 24, 0, 48) are stored here.
                        // getStatusBarInsetTop() then returns 24, onLayout sizes the foreground 24
                        // pixels tall, and getTotalScrollRange subtracts 24 for a first child that
                        // fits system windows.
                        statusBarInsets.set(rect.left, rect.top, rect.right, rect.bottom);
                        // Must come after the store, because shouldDrawStatusBarForeground reads
                        // the new top inset; a top inset of zero turns drawing off again.
                        updateWillNotDraw();
                        requestLayout();
                        return newInsets;
                    }
                });

    }

    /**
     * Called from onMeasure and onLayout. The next call to each getter walks the children again
     * with their new sizes.
     */
    private void invalidateScrollRanges() {
        // Invalidate the scroll ranges...they will be recomputed the next time they're needed
        totalScrollRange = -1;
        downNestedPreScrollRange = -1;
        downNestedScrollRange = -1;
    }

    /**
     * False for null or for a view whose params are not AppBarLayoutParams. Params built in code
     * keep the default value of true.
     */
    public static boolean isFollowingAppbarBackground(View view) {
        if (view == null || !(view.getLayoutParams() instanceof AppBarLayoutParams)) {
            return false;
        }
        return ((AppBarLayoutParams) view.getLayoutParams()).followAppbarBackground;
    }

    /**
     * Turns an expand or collapse request into pendingAction bits and requests layout;
     * Behavior.onLayoutChild then moves the bar. An expand request is refused while the device
     * state demands keeping: nothing is queued, and the keep flag is set instead through a post.
     * Collapse requests are always queued. Source 0 maps to FROM_APPBARLAYOUT, 1 to FROM_VTOOLBAR,
     * and any other value to FROM_OTHER. For example, setExpandedWithPendingAction(false, false,
     * 1) stores 2 | 8 | 16 = 26. A new call replaces any action still pending.
     */
    private void requestExpandedState(boolean expanded, boolean animate, boolean force, int fromAppBarLayout) {
        if (expanded && isMustKeepAppBarStateByDeviceState()) {
            setKeepStateAppbarExpandedCollapsed(true);
            return;
        }
        pendingAction = (expanded ? PENDING_ACTION_EXPANDED : PENDING_ACTION_COLLAPSED)
                | (animate ? PENDING_ACTION_ANIMATE_ENABLED : 0)
                | (force ? PENDING_ACTION_FORCE : 0);
        if (fromAppBarLayout == 0) {
            pendingAction = pendingAction | PENDING_ACTION_FROM_APPBARLAYOUT;
        } else if (fromAppBarLayout == 1) {
            pendingAction = pendingAction | PENDING_ACTION_FROM_VTOOLBAR;
        } else {
            pendingAction = pendingAction | PENDING_ACTION_FROM_OTHER;
        }
        requestLayout();
    }

    /**
     * Returns whether liftable changed. Only a change refreshes the drawable state, which feeds
     * the liftable and collapsible entries of onCreateDrawableState.
     */
    private boolean setLiftable(boolean liftable) {
        if (this.liftable != liftable) {
            this.liftable = liftable;
            refreshDrawableState();
            return true;
        }

        return false;
    }

    /**
     * Needs both a foreground and a positive top inset. updateWillNotDraw and draw use this same
     * test.
     */
    private boolean shouldDrawStatusBarForeground() {
        return statusBarForeground != null && getStatusBarInsetTop() > 0;
    }

    /**
     * Logs the old and new values with a caller frame only when the value actually changes; the
     * field is written either way.
     */
    private void setKeepStateAppbarExpandedCollapsedInternal(boolean keepStateAppbarExpandedCollapsed) {
        if (this.keepStateAppbarExpandedCollapsed != keepStateAppbarExpandedCollapsed) {
            VLogUtils.i("VAppBarLayout", "setKeepStateAppbarExpandedCollapsed : " + this.keepStateAppbarExpandedCollapsed + " , to : " + keepStateAppbarExpandedCollapsed + " , " + new Exception().getStackTrace()[3]);
        }
        this.keepStateAppbarExpandedCollapsed = keepStateAppbarExpandedCollapsed;
    }

    /**
     * False when there are no children. Otherwise true when the first child is not GONE and does
     * not fit system windows, which is the case where onMeasure and onLayout make room for the
     * inset themselves.
     */
    private boolean hasFirstChildWithoutSystemWindows() {
        if (getChildCount() <= 0) {
            return false;
        }
        View firstChild = getChildAt(0);
        return firstChild.getVisibility() != GONE && !firstChild.getFitsSystemWindows();
    }

    /**
     * Lets the framework skip drawing this view when there is no foreground to paint.
     * invokeOnOffsetChanged reads willNotDraw as the same test.
     */
    private void updateWillNotDraw() {
        setWillNotDraw(!shouldDrawStatusBarForeground());
    }

    /**
     * Clears the referent as well as the field, so the next findLiftOnScrollTargetView call
     * searches again.
     */
    private void clearLiftOnScrollTargetView() {
        if (liftOnScrollTargetView != null) {
            liftOnScrollTargetView.clear();
        }
        liftOnScrollTargetView = null;
    }

    /**
     * Children added without params get full width, wrap-content height and the code default of
     * scroll flag 1.
     */
    @Override
    protected AppBarLayoutParams generateDefaultLayoutParams() {
        return new AppBarLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public AppBarLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AppBarLayoutParams(getContext(), attrs);
    }

    /**
     * LinearLayout.LayoutParams is checked first because it is itself a MarginLayoutParams.
     * Testing the more specific type first keeps weight and gravity, and the margin case keeps the
     * margins.
     */
    @Override
    protected AppBarLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LinearLayout.LayoutParams
                ? new AppBarLayoutParams((LinearLayout.LayoutParams) p)
                : (p instanceof ViewGroup.MarginLayoutParams
                ? new AppBarLayoutParams((ViewGroup.MarginLayoutParams) p)
                : new AppBarLayoutParams(p));
    }

    /**
     * Builds the callback on the first call only. Later calls return that same callback even when
     * they pass another coordinator.
     */
    public ScrollOffsetCallback getOffsetCallback(VCoordinatorLayout coordinatorLayout) {
        if (offsetCallback == null) {
            offsetCallback = new OffsetCallback(coordinatorLayout, this);
        }
        return offsetCallback;
    }

    /**
     * Returns 0 unless the coordinator carries a nonzero increase-height tag; otherwise returns
     * the negated remaining scroll distance. For example, a range of 200 at offset -50 gives -(200
     * - 50) = -150, and a fully collapsed bar gives 0. It reads the cached totalScrollRange field
     * instead of calling getTotalScrollRange.
     */
    public int getExtraHeightOffset(VCoordinatorLayout coordinatorLayout) {
        boolean isIncreased = VStringUtils.safeUnboxInteger(VViewUtils.getTag(coordinatorLayout, R.id.torviria_vcoordinatorlayout_increase_height_compat_id), 0) != 0;
        if (!isIncreased) {
            return 0;
        }
        int distance = totalScrollRange + currentOffset;
        return -distance;
    }

    /**
     * Delegates to the VToolbar for the given offset and returns 0 when there is none. It
     * dereferences the collapsing toolbar layout, so one must exist.
     */
    public float getCollapseProgress(int currentOffset) {
        ensureCollapsingToolbarLayout();
        return collapsingToolbarLayout.getVToolbar() == null ? 0 : collapsingToolbarLayout.getVToolbar().getCollapseProgress(currentOffset);
    }

    boolean hasScrollInterpolator() {
        return hasScrollInterpolator;
    }

    /**
     * False when no child scrolls, for example when the first child lacks bit 1 or when the sum
     * clamps to 0.
     */
    boolean hasTotalScrollRange() {
        return getTotalScrollRange() != 0;
    }

    /**
     * Reports an offset from the Behavior. If the offset repeats the stored one, only
     * onOffsetChangedImmediate fires, through notifyOffsetChanged. A new offset is stored, insets
     * are dispatched again while the view draws a foreground, and onOffsetChanged fires on each
     * listener. For example, two reports of -40 in a row give one onOffsetChanged followed by one
     * onOffsetChangedImmediate. The first report after construction always counts as new, because
     * currentOffset starts at Integer.MIN_VALUE.
     */
    public void invokeOnOffsetChanged(int offset) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VAppBarLayout", "invokeOnOffsetChanged: currentOffset = " + currentOffset + " , offset : " + offset);
        }
        if (currentOffset != Integer.MIN_VALUE && currentOffset == offset) {
            notifyOffsetChanged(offset);
            return;
        }
        currentOffset = offset;
        if (!willNotDraw()) {
            // Insets are dispatched again only while the view draws, which means a foreground is
            // set and the top inset is positive.
            ViewCompat.requestApplyInsets(this);
        }

        // The size is read once, so a listener added while the loop runs is not called in this
        // round.
        int size = VCollectionUtils.size(listeners);
        for (int i = 0; i < size; i++) {
            final OnOffsetChangedListener listener = VCollectionUtils.getItem(listeners, i);
            if (listener != null) {
                listener.onOffsetChanged(this, offset);
            }
        }
    }

    /**
     * Fires onOffsetChangedEnd. The Behavior calls this from finishOffsetAnimation and at the end
     * of onStopNestedScroll.
     */
    void invokeOnOffsetChangedEnd() {
        VLogUtils.d("VAppBarLayout", "invokeOnOffsetChangedEnd:");
        int size = VCollectionUtils.size(listeners);
        for (int i = 0; i < size; i++) {
            final OnOffsetChangedListener listener = VCollectionUtils.getItem(listeners, i);
            if (listener != null) {
                listener.onOffsetChangedEnd(this);
            }
        }
    }

    /**
     * Fires onOffsetChangedStart with whether the Behavior accepted the nested scroll; called from
     * onStartNestedScroll.
     */
    void invokeOnOffsetChangedStart(boolean expanded) {
        VLogUtils.d("VAppBarLayout", "invokeOnOffsetChangedStart:");
        int size = VCollectionUtils.size(listeners);
        for (int i = 0; i < size; i++) {
            final OnOffsetChangedListener listener = VCollectionUtils.getItem(listeners, i);
            if (listener != null) {
                listener.onOffsetChangedStart(this, expanded);
            }
        }
    }

    /**
     * Stores the offset and fires only onOffsetChangedImmediate, with no onOffsetChanged callback
     * and no inset dispatch.
     */
    void notifyOffsetChanged(int offset) {
        currentOffset = offset;
        int size = VCollectionUtils.size(listeners);
        for (int i = 0; i < size; i++) {
            final OnOffsetChangedListener listener = VCollectionUtils.getItem(listeners, i);
            if (listener != null) {
                listener.onOffsetChangedImmediate(this, offset);
            }
        }
    }

    /**
     * Whether the app bar rests fully collapsed or fully expanded and no offset animation is running.
     */
    /**
     * Whether the behavior leaves touches on the bar to its children instead of taking them for
     * dragging. On unless a caller turns interception on.
     */
    public boolean isTouchInterceptDisabled() {
        return touchInterceptDisabled;
    }

    public void setTouchInterceptDisabled(boolean touchInterceptDisabled) {
        this.touchInterceptDisabled = touchInterceptDisabled;
    }

    /**
     * Settled means no Behavior animation is running and the offset is near one of the two ends.
     * With no Behavior, isBehaviorAnimationRunning returns false.
     */
    public boolean isSettled() {
        boolean collapsed = isCollapsed();
        boolean expanded = isExpanded();
        return !isBehaviorAnimationRunning() && (collapsed || expanded);
    }

    public boolean getCanSwitchExpandedByStopNestScroll() {
        return canSwitchExpandedByStopNestScroll;
    }

    /**
     * Compares currentOffset with -getTotalScrollRange() using a tolerance of 10, recomputing the
     * range if it was invalidated. With a range of 0, this method and isExpanded test against the
     * same value and so always agree.
     */
    public boolean isCollapsed() {
        return VCoordinatorLayoutUtils.isNear(currentOffset, -getTotalScrollRange(), 10.0F);
    }

    /**
     * Tests against offset 0 with the same tolerance, so an overscrolled offset close to 0 also
     * counts as expanded.
     */
    public boolean isExpanded() {
        return VCoordinatorLayoutUtils.isNear(currentOffset, 0.0F, 10.0F);
    }

    @Deprecated
    public boolean getKeepStateAppbarExpandedCollapsedLegacy() {
        return getKeepStateAppbarExpandedCollapsed();
    }

    public boolean getKeepStateAppbarExpandedCollapsed() {
        return keepStateAppbarExpandedCollapsed;
    }

    public boolean isLiftOnScroll() {
        return liftOnScroll;
    }

    /**
     * Only the stored value 1 reads as true; the unset -1 and 0 both read as false.
     */
    public boolean isMustKeepAppBarStateByDeviceState() {
        return mustKeepAppBarStateByDeviceState < 0 ? false : (mustKeepAppBarStateByDeviceState == 0 ? false : true);
    }

    /**
     * Either source of keeping blocks expandIfNeeded and forces snapToChildIfNeeded to the
     * collapsed bound.
     */
    public boolean shouldKeepAppBarState() {
        return isMustKeepAppBarStateByDeviceState() || isMustKeepAppBarStateByVToolbar();
    }

    /**
     * The collapsing toolbar layout's ignore flag takes precedence over the VToolbar's own
     * request. Without a VToolbar the answer is false.
     */
    public boolean isMustKeepAppBarStateByVToolbar() {
        if (getVToolbar() == null) {
            return false;
        } else if (getCollapsingToolbarLayout().isIgnoreToolbarKeepState()) {
            return false;
        } else if (getVToolbar().isMustKeepAppBarState()) {
            return true;
        }
        return false;
    }

    public boolean isScrollTwiceExpandedTitle() {
        return scrollTwiceExpandedTitle;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof AppBarLayoutParams;
    }

    /**
     * False when the bar has no Behavior of this class, for instance before it is placed in a
     * CoordinatorLayout.
     */
    public boolean isBehaviorAnimationRunning() {
        Behavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return false;
        }
        return behavior.isAnimationRunning();
    }

    /**
     * If no child consumed the event, the bar still reports it as handled while it sits between
     * the two ends or is animating. A touch during that time therefore does not fall through to
     * the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchEventConsumed = super.dispatchTouchEvent(event);
        if (dispatchEventConsumed) {
            return dispatchEventConsumed;
        }
        return !isSettled();
    }

    /**
     * Draws the status bar foreground after the normal content. The canvas is moved by
     * -currentOffset, so at offset -80 the foreground is drawn 80 pixels lower in the bar's own
     * coordinates, following the part of the bar scrolled away.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        if (shouldDrawStatusBarForeground()) {
            final int saveCount = canvas.save();
            canvas.translate(0, -currentOffset);
            statusBarForeground.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only the status bar foreground's state is tracked here; the superclass handles the
        // background and children.
        final int[] state = getDrawableState();
        boolean changed = false;

        Drawable d = statusBarForeground;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
            if (changed) {
                invalidateDrawable(d);
            }
        }
    }

    /**
     * False without a VToolbar. When true, onStartNestedScroll refuses every nested scroll.
     */
    public boolean isVToolbarLiftable() {
        if (getVToolbar() == null) {
            return false;
        }
        return getVToolbar().isLiftable();
    }

    public void refreshLandCollapsingIfNeeded() {
        refreshLandCollapsing(false);
    }

    /**
     * Decides from the responsive state whether the device state forces the bar collapsed, and
     * applies the change. The run is skipped when the feature is off, when there is no state, for
     * device type 2 or window status 256, and, unless forceRefresh is set, when device type,
     * screen mode and window status all equal the last run. Types 8 and 4 have their own rules;
     * any other type keeps the bar collapsed when the screen mode is 2 or the window status counts
     * as landscape.
     */
    public void refreshLandCollapsing(boolean forceRefresh) {
        VLogUtils.i("VAppBarLayout", "refreshLandCollapsing: forceRefresh = " + forceRefresh);
        if (!useLandCollapsingWhenOrientationLand) {
            return;
        }
        if (getResponsiveState() == null) {
            return;
        }
        if (getResponsiveState().deviceType == 2) {
            return;
        }
        if (getResponsiveState().getWindowStatus() == 256) {
            return;
        }
        int currentScreenMode = MultiWindowUtils.getScreenMode(getResponsiveState().screenInfo);
        if (!forceRefresh &&
                lastDeviceType == getResponsiveState().deviceType &&
                lastScreenMode == currentScreenMode &&
                lastWindowStatus == getResponsiveState().getWindowStatus()
        ) {
            return;
        }
        // Recorded before the decision, so a repeat call with the same values returns early at the
        // check above.
        lastDeviceType = getResponsiveState().deviceType;
        lastScreenMode = currentScreenMode;
        lastWindowStatus = getResponsiveState().getWindowStatus();
        VLogUtils.d("VAppBarLayout", "getResponsiveState.mDeviceType == " + getResponsiveState().deviceType
                + "\uff0cgetWindowStatus == " + getResponsiveState().getWindowStatus());
        if (getResponsiveState().deviceType == 8 ||
                getResponsiveState().deviceType == 4) {
            // For type 4, keeping follows the pad rule: screen mode 2 or a landscape window
            // status.
            boolean isMustKeep = false;
            boolean landCollapsingByPad = false;
            if (getResponsiveState().deviceType == 4) {
                landCollapsingByPad = currentScreenMode == 2 ||
                        MultiWindowUtils.isLandscapeStatus(getResponsiveState().getWindowStatus());
            }
            // With uiKeepCollapsed set to 1, type 8 keeps the bar collapsed for window status 8, 4
            // or 2 and otherwise asks the VToolbar's keep-collapsed flag. Type 4 uses the pad rule
            // either way.
            if (uiKeepCollapsed == 1) {
                if (getResponsiveState().deviceType == 8) {
                    boolean smallWindow = lastWindowStatus == 8 ||
                            lastWindowStatus == 4 ||
                            lastWindowStatus == 2;
                    VToolbar vToolbar = getVToolbar();
                    // Parsed as (!smallWindow && vToolbar != null) ? vToolbar.isKeepCollapsed() :
                    // smallWindow. A small window always keeps the bar collapsed, a larger one
                    // follows the toolbar, and a larger one without a toolbar does not keep it.
                    boolean landCollapsingByFold = !smallWindow && vToolbar != null ? vToolbar.isKeepCollapsed() : smallWindow;
                    isMustKeep = landCollapsingByFold;
                } else {
                    isMustKeep = landCollapsingByPad;
                }
            } else {
                // By default, type 8 keeps the bar collapsed only for window status 8, 4 or 2.
                if (getResponsiveState().deviceType == 8) {
                    isMustKeep = lastWindowStatus == 8 ||
                            lastWindowStatus == 4 ||
                            lastWindowStatus == 2;
                } else {
                    isMustKeep = landCollapsingByPad;
                }
            }
            setMustKeepAppBarStateByDeviceState(isMustKeep);
        } else {
            setMustKeepAppBarStateByDeviceState(currentScreenMode == 2 ||
                    MultiWindowUtils.isLandscapeStatus(getResponsiveState().getWindowStatus()));
        }
        // A keep condition from either the device state or the VToolbar leads here. The keep flag
        // is cleared at once and set again by finishOffsetAnimation(1) after onLayoutChild applies
        // the queued, non-animated collapse from source 1.
        if (isMustKeepAppBarStateByDeviceState() || isMustKeepAppBarStateByVToolbar()) {
            setKeepStateAppbarExpandedCollapsed(false);
            setExpandedWithPendingAction(false, false, 1);
            landCollapsingApplied = true;
        } else {
            // With no keep condition, the bar is changed only if an earlier run collapsed it. It
            // then clears the keep flag and requests getCanSwitchExpandedByStopNestScroll() as the
            // expanded value from source 0, which ends with the keep flag false. If that value is
            // false, the request is another collapse.
            if (!landCollapsingApplied) {
                return;
            }
            setKeepStateAppbarExpandedCollapsed(false);
            setExpandedWithPendingAction(getCanSwitchExpandedByStopNestScroll(), false, 0);
            landCollapsingApplied = false;
        }
    }

    /**
     * Returns a new Behavior on every call. CoordinatorLayout asks for it only when the params
     * have no behavior, and getVAppbarBehavior later finds whichever instance the params hold.
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public CoordinatorLayout.Behavior<VAppBarLayout> getBehavior() {
        return new Behavior<>();
    }

    /**
     * Null when no collapsing toolbar layout is found; otherwise whatever that layout reports as
     * its pin child.
     */
    public View getCollapsingPinChildView() {
        VCollapsingToolbarLayout vCollapsingToolbarLayout = getCollapsingToolbarLayout();
        if (vCollapsingToolbarLayout == null) {
            return null;
        }
        return vCollapsingToolbarLayout.getPinChildView();
    }

    public VCollapsingToolbarLayout getCollapsingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        return collapsingToolbarLayout;
    }

    /**
     * Measured height minus the top inset, the search view height and the scrolled distance. For
     * example, a bar 300 high with inset 24, a search view 56 high and offset -100 gives 300 - 24
     * - 56 - 100 = 120. The height is the second entry returned by VViewUtils.getViewWidthHeight.
     */
    public int getCollaspedDistanceForVSearchView() {
        View vView = VViewUtils.findViewById(this, searchViewId);
        int vSearchViewHeight = VViewUtils.getViewWidthHeight(vView)[1];
        int collaspedDistance = getMeasuredHeight() - statusBarInsets.top - vSearchViewHeight + currentOffset;
        return collaspedDistance;
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    /**
     * Range the bar can enter during a downward pre-scroll, computed from the bottom child up and
     * cached. Each child for which VStringUtils.hasFlag(flags, 5) holds adds its margins plus a
     * height: only its minimum height with bit 8, its full height without bit 2, and otherwise its
     * height minus its minimum height. For example, a last child 200 high with bit 2 and minimum
     * height 56 adds 144. The walk stops at the first child that does not match once the sum is
     * positive.
     */
    public int getDownNestedPreScrollRange() {
        if (downNestedPreScrollRange != -1) {
            return downNestedPreScrollRange;
        }

        int range = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final AppBarLayoutParams lp = (AppBarLayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight();
            final int flags = lp.scrollFlags;

            if (VStringUtils.hasFlag(flags, 5)) {
                int childExtra = lp.topMargin + lp.bottomMargin;
                if ((flags & 8) != 0) {
                    // Only enter by the amount of the collapsed height
                    childExtra += ViewCompat.getMinimumHeight(child);
                } else if ((flags & 2) == 0) {
                    childExtra += childHeight;
                } else {
                    childExtra += childHeight - ViewCompat.getMinimumHeight(child);
                }
                // For example, a child 200 high with inset 24 is capped at 176, even if its
                // margins and flags produced more.
                if (i == 0 && child.getFitsSystemWindows()) {
                    // If we're the first child and we fit system windows, we can enter below the
                    // status bar
                    childExtra = Math.min(childExtra, childHeight - getStatusBarInsetTop());
                }
                range += childExtra;
            } else if (range > 0) {
                // If we've hit an non-enter-always child, and we have a non-0 range, we can stop
                // looping
                break;
            }
        }

        // Stored in the cache as it is returned, and never negative.
        return downNestedPreScrollRange = Math.max(0, range);
    }

    /**
     * Top-down sum of children with bit 1, with margins, stopping at the first child without it; a
     * bit 2 child subtracts ViewCompat.getMinimumHeight(child) and ends the walk. For example, children 56 and
     * 200 high, the second with bit 2 and ViewCompat.getMinimumHeight 56, give 56 + 200 - 56 = 200.
     */
    int getDownNestedScrollRange() {
        if (downNestedScrollRange != -1) {
            return downNestedScrollRange;
        }

        int range = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            final AppBarLayoutParams lp = (AppBarLayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight() + (lp.topMargin + lp.bottomMargin);
            final int flags = lp.scrollFlags;

            if ((flags & 1) != 0) {
                range += childHeight;
                if ((flags & 2) != 0) {
                    // First take the collapsed height into account
                    range -= ViewCompat.getMinimumHeight(child);
                    break;
                }
            } else {
                // If we've hit an non-scrollable child, we can stop
                break;
            }
        }
        return downNestedScrollRange = Math.max(0, range);
    }

    /**
     * Returns TYPE_NON_TOUCH (1) when the bar has no Behavior of this class.
     */
    public int getLastStartedNestedScrolltype() {
        Behavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return 1;
        }
        return behavior.getLastStartedNestedScrollType();
    }

    /**
     * The Behavior's own answer is always TYPE_NON_TOUCH too, so this returns 1 in every case.
     */
    public int getLastTouchScrolltype() {
        Behavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return 1;
        }
        return behavior.getLastTouchScrollType();
    }

    public int getLiftOnScrollTargetViewId() {
        return liftOnScrollTargetViewId;
    }

    /**
     * Height that keeps overlapping content visible. It is twice the bar's minimum height plus the
     * top inset; if that minimum is 0, twice the last child's minimum height plus the inset;
     * otherwise a third of the current height. For example, a minimum height of 56 with inset 24
     * gives 136. Before layout, the last branch returns 0.
     */
    public final int getMinimumHeightForVisibleOverlappingContent() {
        final int topInset = getStatusBarInsetTop();
        final int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight != 0) {
            // If we have a minHeight set, lets return 2x the minimum height
            return (minHeight * 2) + topInset;
        }

        // Otherwise, we'll use twice the min height of our last child
        final int childCount = getChildCount();
        final int lastChildMinHeight =
                childCount >= 1 ? ViewCompat.getMinimumHeight(getChildAt(childCount - 1)) : 0;
        if (lastChildMinHeight != 0) {
            return (lastChildMinHeight * 2) + topInset;
        }

        // If we reach here then we don't have a min height explicitly set. Instead we'll take a
        // guess at 1/3 of our height being visible
        return getHeight() / 3;
    }

    int getPendingAction() {
        return pendingAction;
    }

    public MultiWindowInfo getResponsiveState() {
        return responsiveState;
    }

    /**
     * 0 when no collapsing toolbar layout is found, otherwise the scroll flags that layout
     * reports.
     */
    public int getScrollFlagsByVCollaspingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return 0;
        }
        return collapsingToolbarLayout.getScrollFlags();
    }

    public Drawable getStatusBarForeground() {
        return statusBarForeground;
    }

    /**
     * Top system-bar inset. It is 0 while the bar does not fit system windows, because the
     * listener empties statusBarInsets in that case.
     */
    final int getStatusBarInsetTop() {
        return statusBarInsets.top;
    }

    @Deprecated
    public float getTargetElevation() {
        return 0;
    }

    /**
     * Same walk as getDownNestedScrollRange, except that a first child fitting system windows
     * gives back the top inset. For example, one child 300 high with bits 1 and 2, inset 24 and
     * ViewCompat.getMinimumHeight 80 gives 300 - 24 - 80 = 196. Cached until the next measure or layout.
     */
    public final int getTotalScrollRange() {
        if (totalScrollRange != -1) {
            return totalScrollRange;
        }

        int range = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            final AppBarLayoutParams lp = (AppBarLayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight();
            final int flags = lp.scrollFlags;

            if ((flags & 1) != 0) {
                // We're set to scroll so add the child's height plus margin
                range += childHeight + lp.topMargin + lp.bottomMargin;

                if (i == 0 && child.getFitsSystemWindows()) {
                    // If this is the first child and it fits system windows, we need to deduct the
                    // status bar height
                    range -= getStatusBarInsetTop();
                }

                if ((flags & 2) != 0) {
                    // First take the collapsed height into account
                    range -= ViewCompat.getMinimumHeight(child);
                    break;
                }
            } else {
                // As soon as we hit a non-scrolling child, we can bail
                break;
            }
        }
        return totalScrollRange = Math.max(0, range);
    }

    public int getUIKeepCollapsed() {
        return uiKeepCollapsed;
    }

    /**
     * An upward pre-scroll can collapse the bar by its whole range, so this reuses
     * getTotalScrollRange.
     */
    int getUpNestedPreScrollRange() {
        return getTotalScrollRange();
    }

    /**
     * Cached only once found. Returns null while the bar is not in a CoordinatorLayout or has no
     * Behavior.
     */
    public Behavior getVAppbarBehavior() {
        if (vAppbarBehavior != null) {
            return vAppbarBehavior;
        }
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        final CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
        if (!(behavior instanceof Behavior)) {
            return null;
        }
        vAppbarBehavior = (Behavior) behavior;
        return vAppbarBehavior;
    }

    /**
     * Requires a collapsing toolbar layout; returns 0 when it has no VToolbar.
     */
    public int getVToolBarSearchIconSize() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconSize();
        }
        return 0;
    }

    /**
     * Requires a collapsing toolbar layout; returns a new {0, 0} when it has no VToolbar.
     */
    public int[] getVToolBarSearchIconWidthHeight() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconWidthHeight();
        }
        return new int[]{0, 0};
    }

    public VToolbar getVToolbar() {
        VCollapsingToolbarLayout vCollapsingToolbarLayout = getCollapsingToolbarLayout();
        if (vCollapsingToolbarLayout == null) {
            return null;
        }
        return vCollapsingToolbarLayout.getVToolbar();
    }

    /**
     * Requires a collapsing toolbar layout; returns null when it has no VToolbar.
     */
    public View getVToolbarMenuLayout() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuLayout();
        }
        return null;
    }

    @Deprecated
    public int getVToolbarSearchIconStartDistance() {
        return 0;
    }

    /**
     * Null listeners and a list that was never created are ignored. The list is kept even after it
     * becomes empty.
     */
    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Called by Behavior.onLayoutChild after it has acted on the pending action.
     */
    void resetPendingAction() {
        pendingAction = PENDING_ACTION_NONE;
    }

    /**
     * The request is forced, so onLayoutChild applies it even when a saved state is waiting.
     * Source -1 leads to finishOffsetAnimation(-1), which leaves the keep flag as it was.
     */
    public void setExpandedInternal(boolean expanded, boolean animate) {
        requestExpandedState(expanded, animate, true, -1);
    }

    /**
     * Same as setExpandedInternal but with a caller source: 0 ends with the keep flag cleared, 1
     * ends with it set, and any other value leaves it unchanged.
     */
    public void setExpandedWithPendingAction(boolean expanded, boolean animate, int fromAppBarLayout) {
        requestExpandedState(expanded, animate, true, fromAppBarLayout);
    }

    /**
     * Expands only a collapsed bar that no keep condition holds, and returns whether a request was
     * queued.
     */
    public boolean expandIfNeeded() {
        if (isCollapsed() && !shouldKeepAppBarState()) {
            setExpanded(true);
            return true;
        }
        return false;
    }

    /**
     * Setting true is always posted, after 400 ms when delayed is true and otherwise on a later
     * pass of the message loop; setting false applies at once. A clear issued right after a set
     * therefore still ends with the flag true once the post runs.
     */
    public void setKeepStateAppbarExpandedCollapsedDelayed(final boolean keepStateAppbarExpandedCollapsed, boolean delayed) {
        if (keepStateAppbarExpandedCollapsed) {
            postDelayed(() -> setKeepStateAppbarExpandedCollapsedInternal(keepStateAppbarExpandedCollapsed), delayed ? 400 : 0);
        } else {
            setKeepStateAppbarExpandedCollapsedInternal(keepStateAppbarExpandedCollapsed);
        }
    }

    /**
     * Runs the land-collapsing check once the view is attached. The cached last values make it do
     * nothing if nothing changed since the previous run.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshLandCollapsingIfNeeded();
    }

    /**
     * The responsive state is refreshed before the check, which then compares it with the values
     * stored by the previous run.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        responsiveState = MultiWindowUtils.obtainResponsiveState(getContext());
        refreshLandCollapsingIfNeeded();
    }

    /**
     * Adds four states after the superclass states; a negative attribute id marks a state as off.
     * For example, liftable true and lifted false give vstate_liftable, -vstate_lifted,
     * vstate_collapsible and -vstate_collapsed. Lifted counts only while liftable is true.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (drawableStateArray == null) {
            drawableStateArray = new int[4];
        }
        final int[] extraStates = drawableStateArray;
        final int[] drawableState = super.onCreateDrawableState(extraSpace + extraStates.length);

        extraStates[0] = liftable ? R.attr.vstate_liftable : -R.attr.vstate_liftable;
        extraStates[1] = liftable && lifted ? R.attr.vstate_lifted : -R.attr.vstate_lifted;
        extraStates[2] = liftable ? R.attr.vstate_collapsible : -R.attr.vstate_collapsible;
        extraStates[3] = (liftable && lifted) ? R.attr.vstate_collapsed : -R.attr.vstate_collapsed;

        return View.mergeDrawableStates(drawableState, extraStates);
    }

    /**
     * Drops the cached lift target, so the next lookup after reattaching searches again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearLiftOnScrollTargetView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * After the normal vertical layout, this shifts the children down by the top inset when the
     * bar fits system windows but its first child does not. It then invalidates the scroll ranges,
     * refreshes hasScrollInterpolator, sizes the foreground to the inset strip, and recomputes
     * liftable unless the override is on.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getFitsSystemWindows() && hasFirstChildWithoutSystemWindows()) {
            final int insetTop = getStatusBarInsetTop();

            // Shift down any views which are not set to FitSystemWindows
            for (int i = getChildCount() - 1; i >= 0; i--) {
                // Every child moves by the same amount, so order and spacing stay as laid out;
                // with inset 24, a child laid out at top 0 ends at 24.
                ViewCompat.offsetTopAndBottom(getChildAt(i), insetTop);
            }
        }

        invalidateScrollRanges();
        // Reset first, so removing the last interpolator turns interpolation off. The loop stops
        // at the first child that has one.
        hasScrollInterpolator = false;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            final AppBarLayoutParams childLp = (AppBarLayoutParams) child.getLayoutParams();
            final Interpolator interpolator = childLp.getScrollInterpolator();

            if (interpolator != null) {
                hasScrollInterpolator = true;
                break;
            }
        }

        if (statusBarForeground != null) {
            // Full width and exactly as tall as the inset; an inset of zero gives empty bounds.
            statusBarForeground.setBounds(0, 0, getWidth(), getStatusBarInsetTop());
        }

        if (!liftableOverrideEnabled) {
            // Liftable when lift-on-scroll is on or some child has bit 1 together with bit 2 or 8.
            setLiftable(liftOnScroll || hasScrollFlaggedChild());
        }
    }

    /**
     * When the height is not fixed and the bar fits system windows while its first child does not,
     * the inset is added to the measured height. Under AT_MOST the sum is clamped to the given
     * size; under UNSPECIFIED the inset is added in full. For example, 200 plus inset 24 becomes
     * 210 under AT_MOST 210, and 224 under UNSPECIFIED.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If we're set to wrap_content, we want our measured height to include the top
        // inset.
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != View.MeasureSpec.EXACTLY && getFitsSystemWindows()
                && hasFirstChildWithoutSystemWindows()) {
            int newHeight = getMeasuredHeight();
            switch (heightMode) {
                case View.MeasureSpec.AT_MOST:
                    newHeight =
                            ClampUtils.clamp(
                                    getMeasuredHeight() + getStatusBarInsetTop(),
                                    0,
                                    View.MeasureSpec.getSize(heightMeasureSpec));
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                    newHeight += getStatusBarInsetTop();
                    break;
                default: // fall out
            }
            setMeasuredDimension(getMeasuredWidth(), newHeight);
        }
        // The ranges depend on measured heights, so they are dropped after every measure.
        invalidateScrollRanges();
    }

    /**
     * Returns whether lifted changed. With the liftable override enabled, it never changes here.
     */
    public boolean setLifted(boolean lifted) {
        return setLiftedState(lifted, !liftableOverrideEnabled);
    }

    /**
     * Writes lifted only when force is set and the value differs, then refreshes the drawable
     * state so the lifted and collapsed entries update.
     */
    boolean setLiftedState(boolean lifted, boolean force) {
        if (force && this.lifted != lifted) {
            this.lifted = lifted;
            refreshDrawableState();
            if (liftOnScroll) {
                applyBackgroundLifted(getBackground(), this.lifted);
            }

            return true;
        }

        return false;
    }

    private void applyBackgroundLifted(Drawable background, boolean lifted) {
    }

    /**
     * Requires a collapsing toolbar layout; nothing happens when it has no VToolbar.
     */
    public void setVToolbarSize(int width, int height) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setToolbarSize(width, height);
        }
    }

    public void setCanSwitchExpandedByStopNestScroll(boolean canSwitchExpandedByStopNestScroll) {
        if (this.canSwitchExpandedByStopNestScroll == canSwitchExpandedByStopNestScroll) {
            return;
        }
        this.canSwitchExpandedByStopNestScroll = canSwitchExpandedByStopNestScroll;
    }

    /**
     * Sets transition alpha on each direct child of the collapsing toolbar layout except the
     * search view and the divider. Their ids are compared only when VResUtils.isAvailableResId
     * accepts them. Requires a collapsing toolbar layout.
     */
    public void setContentLayoutTranslationAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        ensureCollapsingToolbarLayout();
        for (int i = 0; i < collapsingToolbarLayout.getChildCount(); i++) {
            View child = VViewUtils.getChildAt(collapsingToolbarLayout, i);
            if (VResUtils.isAvailableResId(searchViewId) && child.getId() == searchViewId) {
                continue;
            }
            if (VResUtils.isAvailableResId(dividerId) && child.getId() == dividerId) {
                continue;
            }
            VViewUtils.setTransitionAlpha(child, alpha);
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    /**
     * Animates only once ViewCompat.isLaidOut is true, so a request made before the first layout
     * jumps straight to its end state. The request is forced and comes from source -1.
     */
    public void setExpanded(boolean expanded) {
        setExpandedInternal(expanded, ViewCompat.isLaidOut(this));
    }

    @Deprecated
    public void setForceNoScroll(boolean forceNoScroll) {
        setKeepStateAppbarExpandedCollapsedDelayed(forceNoScroll, false);
    }

    public void setKeepStateAppbarExpandedCollapsed(boolean keepStateAppbarExpandedCollapsed) {
        setKeepStateAppbarExpandedCollapsedDelayed(keepStateAppbarExpandedCollapsed, false);
    }

    public void setLiftOnScroll(boolean liftOnScroll) {
        this.liftOnScroll = liftOnScroll;
    }

    /**
     * Clearing the cache makes the next findLiftOnScrollTargetView call search for the new id.
     */
    public void setLiftOnScrollTargetViewId(int liftOnScrollTargetViewId) {
        this.liftOnScrollTargetViewId = liftOnScrollTargetViewId;
        clearLiftOnScrollTargetView();
    }

    /**
     * Does not refresh liftable itself; the new setting takes effect at the next layout and the
     * next setLifted call.
     */
    public void setLiftableOverrideEnabled(boolean enabled) {
        this.liftableOverrideEnabled = enabled;
    }

    /**
     * Stores 1 or 0, so the unset value -1 remains only if this is never called.
     */
    public void setMustKeepAppBarStateByDeviceState(boolean mustKeepAppBarStateByDeviceState) {
        this.mustKeepAppBarStateByDeviceState = mustKeepAppBarStateByDeviceState ? 1 : 0;
    }

    @Deprecated
    public void setOpenDed(boolean canSwitchExpandedByStopNestScroll) {
        setCanSwitchExpandedByStopNestScroll(canSwitchExpandedByStopNestScroll);
    }

    /**
     * The constructor calls this with VERTICAL, and any other value throws. The range and snapping
     * code sums child heights from top to bottom.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException(
                    "AppBarLayout is always vertical and does not support horizontal orientation");
        }
        super.setOrientation(orientation);
    }

    /**
     * Does nothing when no collapsing toolbar layout is found.
     */
    public void setScrollFlagsToVCollaspingToolbarLayout(int flags) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return;
        }
        collapsingToolbarLayout.setScrollFlags(flags);
    }

    public void setScrollTwiceExpandedTitle(boolean scrollTwiceExpandedTitle) {
        this.scrollTwiceExpandedTitle = scrollTwiceExpandedTitle;
    }

    /**
     * Swaps the drawable painted in the top inset strip. The old drawable loses this view as its
     * callback. The new one is mutated, given the current drawable state, layout direction and
     * visibility, and gets this view as its callback; drawing is then re-evaluated and insets are
     * dispatched again. Passing the same instance does nothing, and null removes the foreground.
     */
    public void setStatusBarForeground(Drawable drawable) {
        if (statusBarForeground != drawable) {
            if (statusBarForeground != null) {
                statusBarForeground.setCallback(null);
            }
            // mutate keeps the state changes made here from reaching other users of the same
            // drawable.
            statusBarForeground = drawable != null ? drawable.mutate() : null;
            if (statusBarForeground != null) {
                if (statusBarForeground.isStateful()) {
                    statusBarForeground.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(statusBarForeground, ViewCompat.getLayoutDirection(this));
                statusBarForeground.setVisible(getVisibility() == VISIBLE, false);
                statusBarForeground.setCallback(this);
            }
            updateWillNotDraw();
            ViewCompat.requestApplyInsets(this);
        }
    }

    /**
     * Wraps the color in a new ColorDrawable, so each call replaces the foreground even when the
     * color is the same.
     */
    public void setStatusBarForegroundColor(@ColorInt int statusBarForegroundColor) {
        this.setStatusBarForeground(new ColorDrawable(statusBarForegroundColor));
    }

    public void setStatusBarForegroundResource(@DrawableRes int statusBarForegroundResId) {
        this.setStatusBarForeground(VResUtils.getDrawable(getContext(), statusBarForegroundResId));
    }

    @Deprecated
    public void setTargetElevation(float elevation) {
        DisplayUtils.setAppBarElevation(this, elevation);
    }

    /**
     * Forwards only when a collapsing toolbar layout exists, but invalidates in either case.
     */
    public void setTextCollapseMode(int textCollapseMode) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTextCollapseMode(textCollapseMode);
        }
        this.postInvalidate();
    }

    public void setUIKeepCollapsed(int uiKeepCollapsed) {
        this.uiKeepCollapsed = uiKeepCollapsed;
    }

    public void setUseLandCollapsingWhenOrientationLand(boolean useLandCollapsingWhenOrientationLand) {
        this.useLandCollapsingWhenOrientationLand = useLandCollapsingWhenOrientationLand;
    }

    /**
     * Keeps the foreground's visible flag in step with the view; only VISIBLE counts as visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        final boolean visible = visibility == VISIBLE;
        if (statusBarForeground != null) {
            statusBarForeground.setVisible(visible, false);
        }
    }

    /**
     * Uses the lift target when one resolves, otherwise the given view. Returns true when that
     * view can scroll toward its start or has a positive scrollY, so a view scrolled 10 pixels
     * counts even if canScrollVertically(-1) reports false. A null view gives false.
     */
    public boolean canChildScrollUp(View view) {
        View target = findLiftOnScrollTargetView(view);
        if (target != null) {
            view = target;
        }
        return view != null && (view.canScrollVertically(-1) || view.getScrollY() > 0);
    }

    /**
     * Lets invalidations from the foreground, whose callback is this view, redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return super.verifyDrawable(drawable) || drawable == statusBarForeground;
    }

    /**
     * Ignores null and duplicates, so a listener added twice is called once per event.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * During a nested scroll, callbacks arrive as onOffsetChangedStart, then onOffsetChanged for
     * each new offset or onOffsetChangedImmediate for a repeated one, then onOffsetChangedEnd.
     * Only onOffsetChanged must be implemented.
     */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset);

        default void onOffsetChangedStart(VAppBarLayout appBarLayout, boolean expanded) {
        }

        default void onOffsetChangedImmediate(VAppBarLayout appBarLayout, int verticalOffset) {
        }

        default void onOffsetChangedEnd(VAppBarLayout appBarLayout) {
        }
    }

    /**
     * Behavior.setHeaderOffsetClamped applies this to each child whose params carry an effect and
     * bit 1, whenever the applied offset changes, and passes it that offset.
     */
    public static abstract class ScrollEffect {
        public abstract void applyOffset(@NonNull VAppBarLayout child, @NonNull View view, float offset);
    }

    /**
     * Once a child's top scrolls past the bar's top, this translates the child downward so it
     * moves up by less than the bar does, and clips it so it does not draw below where its bottom
     * was.
     */
    public static class ParallaxScrollEffect extends ScrollEffect {
        private final Rect childRect = new Rect();
        private final Rect drawingRect = new Rect();

        /**
         * The child's drawing rect in bar coordinates, shifted up by the top inset so that 0 is
         * the first row below the status bar.
         */
        private static void computeChildRect(@androidx.annotation.NonNull Rect childRect, @androidx.annotation.NonNull VAppBarLayout parent, @androidx.annotation.NonNull View child) {
            child.getDrawingRect(childRect);
            parent.offsetDescendantRectToMyCoords(child, childRect);
            childRect.offset(0, -parent.getStatusBarInsetTop());
        }

        @Override
        public void applyOffset(@androidx.annotation.NonNull VAppBarLayout child, @androidx.annotation.NonNull View view, float offset) {
            computeChildRect(childRect, child, view);

            // collapseY is the child's top minus the scrolled distance; the effect applies at 0 or
            // below. For example, top 0, height 200 and offset -100 give collapseY -100, ratio 1 -
            // 0.5 = 0.5, ratio² 0.25, and translation 100 - 200 * 0.3 * 0.75 = 55.
            final float collapseY = childRect.top - Math.abs(offset);
            if (collapseY <= 0) {
                final float range = 0.3f;
                final float ratio = 1 - ClampUtils.clamp(Math.abs(collapseY / childRect.height()), 0f, 1f);
                float ratio2 = ratio * ratio;
                final float translationY = -collapseY - childRect.height() * range * (1 - ratio2);

                view.setTranslationY(translationY);
                view.getDrawingRect(drawingRect);
                // Moving the clip up by the translation cuts off the bottom 55 pixels in the
                // example, so the translated child does not draw past its untranslated bottom.
                drawingRect.offset(0, (int) -translationY);
                ViewCompat.setClipBounds(view, drawingRect);
            } else {
                // Above the edge, the clip and translation are reset, so a child scrolling back in
                // draws normally.
                ViewCompat.setClipBounds(view, null);
                view.setTranslationY(0);
            }
        }
    }

    /**
     * Moves the bar in response to nested scrolls from its sibling. Pre-scroll collapses the bar
     * or lets it enter, and unconsumed scroll expands or overscrolls it. At the end of a touch
     * scroll or fling, snapToChildIfNeeded settles the bar on a child edge with a spring or
     * fixed-duration animation. Every move ends in setHeaderOffsetClamped, which applies
     * interpolation and scroll effects and reports offsets to the bar. Scrolling stops entirely
     * while the bar's keep-state flag is set.
     */
    public static class Behavior<T extends VAppBarLayout> extends HeaderBehavior<T> {
        /**
         * Last animation started by animateOffsetToInternal; isAnimationRunning and
         * cancelOffsetAnimation read it.
         */
        private SpringAnimator animator;
        /**
         * Type passed to the last onStartNestedScroll. onStopNestedScroll snaps when it was
         * TYPE_TOUCH.
         */
        private int lastNestedScrollType = ViewCompat.TYPE_NON_TOUCH;
        /**
         * Set by onNestedScroll in scroll-twice mode from the sign of unconsumed dy. A negative dy
         * arms dragExpanded at the next stop.
         */
        boolean upDragByTwiceExpanded;
        /**
         * Gate for expanding by unconsumed scroll in scroll-twice mode. It is set 60 ms after a
         * qualifying stop and cleared when a non-negative scroll reaches a fully collapsed bar.
         */
        boolean dragExpanded;
        /**
         * Set when a fling starts in scroll-twice mode. The next qualifying stop clears it and
         * returns before snapping.
         */
        private boolean activeFlingByTwiceExpanded;
        /**
         * Limits updateScrollState's scroll-twice check to once per pre-scroll pass; reset in
         * onNestedPreScroll and onStartNestedScroll.
         */
        private boolean twiceExpandedPending;
        /**
         * Direction of the current touch scroll: Integer.MIN_VALUE while unknown, 1 for dy >= 0
         * and -1 for negative dy. Reset after each snap and each finished animation.
         */
        private int scrollDirection = Integer.MIN_VALUE;
        /**
         * Running totals for the debug scroll-ratio path in setHeaderOffsetClamped; reset whenever
         * the offset cannot move.
         */
        private int lastConsumed = 0;
        private int totalCanConsumed = 0;
        /**
         * Target of the last finished nested scroll, held weakly; canDragView consults it.
         */
        private WeakReference<View> lastNestedScrollView;
        /**
         * State from onRestoreInstanceState, used once by the next onLayoutChild and then cleared.
         */
        private VAppbarLayoutSavedState savedState;
        /**
         * Difference between the uninterpolated and the interpolated offset. getTopOffset adds it
         * back, so snapping and animations work on the uninterpolated value.
         */
        private int offsetDelta;
        /**
         * Animated value reused across animations and reset to 0 before each start.
         */
        private ValueHolder offsetHolder;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private void setScrollDirection(int direction){
            scrollDirection = direction;
        }

        /**
         * Looks only at the first dependent with a VScrollingViewBehavior and reports whether its
         * overlap top is nonzero; false when there is no such dependent.
         */
        private boolean isScrollingChildScrollable(CoordinatorLayout parent, T child) {
            boolean isScrolling = false;
            final List<View> dependencies = parent.getDependents(child);
            for (int i = 0, count = dependencies.size(); i < count; i++) {
                final View view = dependencies.get(i);
                final CoordinatorLayout.Behavior b = ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
                if (b instanceof VScrollingViewBehavior) {
                    boolean canChildScroll = ((VScrollingViewBehavior) b).getOverlapTop() != 0;
                    isScrolling = canChildScroll;
                    break;
                }
            }
            return isScrolling;
        }

        /**
         * Settles the bar on an edge of the child at the current uninterpolated offset. When no
         * child is there, it finishes with state -1, which only notifies listeners. Otherwise, for
         * flags where hasFlag with 17 holds, it computes snapTop and snapBottom from that child's
         * edges less the inset and picks one by offset and scroll direction. The target scroll
         * view and keep conditions can override that pick; the result is clamped to [-range, 0]
         * and animated to. Other flags leave the bar where it is.
         */
        private void snapToChildIfNeeded(CoordinatorLayout parent, T abl) {
            final VCoordinatorLayout coordinatorLayout = (VCoordinatorLayout) parent;
            final int offset = getTopOffset();
            int offsetChildIndex = getChildIndexOnOffset(coordinatorLayout, abl, offset);
            if (offsetChildIndex < 0) {
                finishOffsetAnimation(-1, abl);
                return;
            }
            final View offsetChild = abl.getChildAt(offsetChildIndex);
            final AppBarLayoutParams lp = (AppBarLayoutParams) offsetChild.getLayoutParams();
            final int flags = lp.getScrollFlags();
            if (VStringUtils.hasFlag(flags, 17)) {
                int snapTop = -(offsetChild.getTop() - abl.getStatusBarInsetTop());
                int snapBottom = -(offsetChild.getBottom() - abl.getStatusBarInsetTop());
                if (offsetChildIndex == abl.getChildCount() - 1) {
                    // If this is the last child, we need to take the top padding into account
                    snapBottom += abl.getPaddingTop();
                }
                // With bit 2, the collapsed bound stops at the child's minimum height.
                if (VStringUtils.hasFlag(flags, 2)) {
                    snapBottom += ViewCompat.getMinimumHeight(offsetChild);
                } else if (VStringUtils.hasFlag(flags, 5)) {
                    // The seam lies ViewCompat.getMinimumHeight(child) above snapBottom. Which side of it the
                    // offset is on decides which bound moves to the seam.
                    final int seam = ViewCompat.getMinimumHeight(offsetChild) + snapBottom;
                    if (offset < seam) {
                        snapTop = seam;
                    } else {
                        snapBottom = seam;
                    }
                }

                // With flag 32, snapping leaves room for the child's margins, matching the widened
                // span in getChildIndexOnOffset.
                if (VStringUtils.hasFlag(flags, 32)) {
                    snapTop += lp.topMargin;
                    snapBottom -= lp.bottomMargin;
                }

                int newOffset;
                // Between the ends, a one-third rule picks the bound. For a range of 300,
                // seamOffset is -100. After a scroll with dy >= 0, snapBottom wins once the offset
                // is past -100; after a negative or unknown direction, it wins only at -200 or
                // beyond. A positive, overscrolled offset always returns to snapTop.
                if (offset <= 0) {
                    int totalScrollRange = abl.getTotalScrollRange() * -1;
                    int seamOffset = (int) (totalScrollRange * 0.33333334F);
                    if (scrollDirection != Integer.MIN_VALUE && scrollDirection >= 0
                            ? offset < seamOffset : offset <= totalScrollRange - seamOffset) {
                        newOffset = snapBottom;
                    } else {
                        newOffset = snapTop;
                    }
                } else {
                    newOffset = snapTop;
                }
                // The direction is used up here, so the next gesture starts as unknown.
                setScrollDirection(Integer.MIN_VALUE);
                android.view.View targetScrollView = coordinatorLayout.getTargetScrollView();
                if (targetScrollView != null) {
                    if (DebugFlags.logEnabled) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("child  = " + VStringUtils.getObjectSimpleName(targetScrollView) + ";");
                        sb.append("offset  = " + offset + ";");
                        sb.append("snapBottom  = " + snapBottom + ";");
                        sb.append("snapTop  = " + snapTop + ";");
                        sb.append("newOffset  = " + newOffset + ";");
                        sb.append("isMustKeepAppbarStateByVToolbar  = " + abl.isMustKeepAppBarStateByVToolbar() + ";");
                        sb.append("isMustKeepAppBarStateByDeviceState  = " + abl.isMustKeepAppBarStateByDeviceState() + ";");
                        sb.append("fingerDown-1 \u624b\u6307\u5411\u4e0b\u6ed1\u52a8 = " + targetScrollView.canScrollVertically(-1) + ";");
                        sb.append("fingerUp+1 \u624b\u6307\u5411\u4e0a\u6ed1\u52a8 = " + targetScrollView.canScrollVertically(1) + ";");
                        VLogUtils.d("VAppBarLayout", "Behavior-snapToChildIfNeeded: sb = " + sb);
                    }
                    // A keep condition always sends the bar to snapBottom.
                    if (abl.isMustKeepAppBarStateByVToolbar() || abl.isMustKeepAppBarStateByDeviceState()) {
                        newOffset = snapBottom;
                    } else {
                        boolean fingerDown = targetScrollView.canScrollVertically(-1);
                        boolean fingerUp = targetScrollView.canScrollVertically(1);
                        // If the content cannot scroll either way, the bar goes to snapTop only
                        // when the coordinator asks for it. Content that can scroll only back
                        // toward its start sends the bar to snapBottom. In any other case the
                        // one-third choice stands.
                        if (!fingerDown && !fingerUp) {
                            if (coordinatorLayout.shouldSnapExpanded()) {
                                newOffset = snapTop;
                            }
                        } else if (fingerDown && !fingerUp) {
                            newOffset = snapBottom;
                        }
                    }
                }
                int clampTop = ClampUtils.clamp(newOffset, -abl.getTotalScrollRange(), 0);
                // When the content is at its top and an animation is already running, that
                // animation is left to finish and no new one starts.
                if (targetScrollView != null && !targetScrollView.canScrollVertically(-1) && isAnimationRunning()) {
                    VLogUtils.d("VAppBarLayout", "scrollTopBack isRunning return");
                    return;
                } else {
                    animateOffsetTo(parent, abl, clampTop, 0, -1);
                }
            }
        }

        /**
         * Clears both scroll actions on the coordinator. They are added back only when a scrolling
         * child with a VScrollingViewBehavior exists and the bar has a nonzero range.
         */
        private void updateAccessibilityActions(CoordinatorLayout parent, T layout) {
            ViewCompat.removeAccessibilityAction(parent, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(parent, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
            final View scrollingChild =
                    findScrollingChild(parent);
            if (scrollingChild != null && layout.getTotalScrollRange() != 0) {
                if (!(((CoordinatorLayout.LayoutParams) scrollingChild.getLayoutParams()).getBehavior()
                        instanceof VScrollingViewBehavior)) {
                    return;
                }
                addAccessibilityScrollActions(parent, layout, scrollingChild);
            }
        }

        /**
         * Recomputes lifted, either from lift-on-scroll or from the child at the offset. When
         * confirm is set, or the state changed while the scrolling child overlaps the bar, it
         * jumps drawables to their current state without transition animations.
         */
        private void jumpDrawablesIfNeeded(CoordinatorLayout parent, T abl,
                                           int offset, int offsetDelta, boolean confirm) {
            final View offsetChild = findChildAtOffset(abl, offset);
            boolean requireScrollableChild = false;
            if (offsetChild != null) {
                final int flags =
                        ((AppBarLayoutParams) offsetChild.getLayoutParams()).getScrollFlags();

                if ((flags & 1) != 0) {
                    final int y = ViewCompat.getMinimumHeight(offsetChild);
                    // Children with bit 4 or 8 (mask 0xc) count only while offsetDelta is
                    // positive; bit 2 children count in either direction. In both cases the child
                    // must be scrolled past its bottom minus ViewCompat.getMinimumHeight(child) and the inset.
                    if (offsetDelta > 0
                            && (flags & 0xc) != 0) {
                        // Set to enter always (collapsed), so only collapsed when being scrolled down
                        requireScrollableChild =
                                -offset >= offsetChild.getBottom() - y - abl.getStatusBarInsetTop();
                    } else if ((flags & 2) != 0) {
                        // Only set pressed state if we have a pinned, exit until collapsed view
                        // which is at the top
                        requireScrollableChild =
                                -offset >= offsetChild.getBottom() - y - abl.getStatusBarInsetTop();
                    }
                }
            }
            // setLifted returns whether lifted changed, which becomes changed below. With
            // liftOnScroll the scrolling child's position decides; otherwise
            // requireScrollableChild decides.
            final boolean lifted = abl.setLifted(abl.isLiftOnScroll()
                    ? abl.canChildScrollUp(findScrollingChild(parent)) : requireScrollableChild);
            final boolean changed = lifted;
            if (confirm || (changed && isScrollingChildScrollable(parent, abl))) {
                // If the state has changed and we have a target view to monitor, trigger a
                // jump to the current drawable state
                abl.jumpDrawablesToCurrentState();
            }
        }

        /**
         * The forward action collapses the bar through setExpanded(false) when it is not fully
         * collapsed and the content can scroll forward. When the bar is not fully expanded, the
         * backward action pre-scrolls by the down pre-scroll range if the content can scroll back,
         * and otherwise expands the bar.
         */
        private void addAccessibilityScrollActions(
                CoordinatorLayout parent, T abl, View scrollingView) {
            if (getTopOffset() != -abl.getTotalScrollRange()
                    && scrollingView.canScrollVertically(1)) {
                addAccessibilityExpandAction(parent, abl, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD, false);
            }
            if (getTopOffset() != 0) {
                if (scrollingView.canScrollVertically(-1)) {
                    // Negative, so onNestedPreScroll treats it as a downward scroll. For a down
                    // pre-scroll range of 144, the action replays dy = -144 as a non-touch
                    // pre-scroll.
                    final int dy = -abl.getDownNestedPreScrollRange();
                    if (dy != 0) {
                        ViewCompat.replaceAccessibilityAction(
                                parent,
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD,
                                null,
                                new AccessibilityViewCommand() {
                                    @Override
                                    public boolean perform(
                                            View view, AccessibilityViewCommand.CommandArguments commandArguments) {
                                        onNestedPreScroll(
                                                parent,
                                                abl,
                                                scrollingView,
                                                0,
                                                dy,
                                                new int[]{0, 0},
                                                ViewCompat.TYPE_NON_TOUCH);
                                        return true;
                                    }
                                });
                    }
                } else {
                    addAccessibilityExpandAction(parent, abl, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD, true);
                }
            }
        }

        /**
         * Replaces the given action with one that calls setExpanded with the fixed expand value
         * and always reports the action as handled.
         */
        private void addAccessibilityExpandAction(
                CoordinatorLayout parent, T abl, AccessibilityNodeInfoCompat.AccessibilityActionCompat action, final boolean expand) {
            ViewCompat.replaceAccessibilityAction(
                    parent,
                    action,
                    null,
                    new AccessibilityViewCommand() {
                        @Override
                        public boolean perform(
                                View view, AccessibilityViewCommand.CommandArguments commandArguments) {
                            abl.setExpanded(expand);
                            return true;
                        }
                    });
        }

        /**
         * Starts the offset animation. While the bar is overscrolled (offset above 0), it only
         * cancels the running animation. For a negative target with state 1, it starts the real
         * animation 20 ms later; any other request made while overscrolled starts nothing and does
         * not call finishOffsetAnimation.
         */
        private void animateOffsetTo(CoordinatorLayout coordinatorLayout, T child, int offset,
                                     float velocity, int targetState) {
            // A fixed duration of 0.4 applies while the current offset lies in [-range, 0], both
            // ends included. Otherwise duration stays -1, and animateOffsetToInternal uses spring
            // parameters instead.
            float duration = -1;
            if (getTopAndBottomOffset() <= 0 && getTopAndBottomOffset() >= -child.getTotalScrollRange()) {//若是在折叠头里面【包括正好是0】就启用固定速度
                duration = 0.4f;
            }
            if (DebugFlags.logEnabled) {
                StringBuffer sb = new StringBuffer();
                sb.append("-animateOffsetTo-" + new Exception().getStackTrace()[1].getMethodName() + ";");
                sb.append(";child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                sb.append("upDragByTwiceExpanded  = " + upDragByTwiceExpanded + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("isActiveFlingByTwiceExpanded  = " + activeFlingByTwiceExpanded + ";");
                sb.append("duration  = " + duration + ";");
                sb.append("velocity  = " + velocity + ";");
                sb.append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";\u3011");
                sb.append("->animateOffsetTo: offset = " + offset + ";");

                VLogUtils.d("VAppBarLayout", "Behavior-animateOffsetTo\uff1asb" + sb, null);
            }
            if (getTopAndBottomOffset() > 0) {
                cancelOffsetAnimation();
                float finaduration = duration;
                if (offset < 0 && targetState == 1) {
                    coordinatorLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOffsetToInternal(coordinatorLayout, child, offset, finaduration, targetState);
                        }
                    }, 20);
                }
            } else {
                animateOffsetToInternal(coordinatorLayout, child, offset, duration, targetState);
            }
        }

        /**
         * Cancels any running animation and finishes at once when the bar is already at the
         * target. Otherwise it animates offsetHolder and maps its value onto the path from start
         * to target. The end listener calls finishOffsetAnimation whether the animation completed
         * or was cancelled.
         */
        private void animateOffsetToInternal(CoordinatorLayout coordinatorLayout, T child, int offset,
                                     float duration, int targetState) {
            cancelOffsetAnimation();
            final int currentOffset = getTopOffset();
            if (currentOffset == offset) {
                finishOffsetAnimation(targetState, child);
                return;
            }
            if (offsetHolder == null) {
                offsetHolder = new ValueHolder(0f);
            } else {
                offsetHolder.setValue(0f);
            }
            // A new animator is created on each call, bound to the reused holder.
            animator = AnimationFactory.createAnimation(offsetHolder);
            // A positive duration uses the duration parameters with a start velocity of zero;
            // otherwise the spring parameters 176 and 26 apply.
            if (duration > 0) {
                animator.setDurationParams(null, 1f, duration, 0f)
                        .setVelocityParams(null, 0f, false);
            } else {
                animator.setSpringParams(null, 1f, 176f, 26f);
            }
            animator.setMinimumVisibleChange(null, 0.00001f)
                    .addUpdateListener(null, new BaseAnimation.OnAnimationUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull BaseAnimation animation, float value, float velocity) {
                            // The offset moves from start toward target as the value goes from 0
                            // toward 1. For example, start -50, target -300 and value 0.5 give -50
                            // - (-50 - (-300)) * 0.5 = -175. The unbounded clamp lets every
                            // intermediate value through.
                            setHeaderOffsetClamped(coordinatorLayout, child,
                                    (int) (currentOffset - (currentOffset - offset) * value),
                                    Integer.MIN_VALUE,
                                    Integer.MAX_VALUE);
                        }
                    }).addEndListener(null, new BaseAnimation.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(@NonNull BaseAnimation animation, boolean isCancelled, float value, float velocity) {
                            finishOffsetAnimation(targetState, child);
                        }
                    }).start();
        }

        /**
         * True when the bar has a scroll range and is at least as tall as the space the
         * coordinator leaves beside the scrolling child. For example, a coordinator 1000 high with
         * a child 800 high leaves 200, so a bar 200 or more high qualifies.
         */
        private boolean isScrollableOverflowing(
                CoordinatorLayout parent, T layout, android.view.View coordinatorLayoutChild) {
            final boolean hasScrollableChildren = layout.hasTotalScrollRange();
            final int abLayoutHeight = layout.getHeight();
            final int coordinatableLayoutHeight = parent.getHeight() - coordinatorLayoutChild.getHeight();
            return hasScrollableChildren && (abLayoutHeight >= coordinatableLayoutHeight);
        }

        /**
         * Cancels through AnimationFactory for the holder, and through the animator itself if it
         * is still running. The log text is built only when logging is enabled.
         */
        private void cancelOffsetAnimation() {
            StringBuffer sb = new StringBuffer();
            boolean logEnabled = DebugFlags.logEnabled;
            if (logEnabled) {
                sb.append("[0]mHolder.getValue  = " + (offsetHolder == null ? "null" : offsetHolder.getValue()) + ";");
                sb.append("[0]isRunning  = " + isAnimationRunning() + ";");
            }
            if (offsetHolder != null) {
                AnimationFactory.cancelAnimation(offsetHolder);
            }
            if (isAnimationRunning()) {
                animator.cancel();
            }
            if (logEnabled) {
                sb.append("[1]mHolder.getValue  = " + (offsetHolder == null ? "null" : offsetHolder.getValue()) + ";");
                sb.append("[1]isRunning  = " + isAnimationRunning() + ";");
            }
        }

        /**
         * Fixes the direction from the first touch delta of a gesture. Once per pre-scroll pass in
         * scroll-twice mode, it also clears dragExpanded when the bar is fully collapsed and the
         * delta is not negative, so the next downward drag has to arm it again.
         */
        private void updateScrollState(T abl, int dyUnConsumed, int type) {
            if (scrollDirection == Integer.MIN_VALUE && type == ViewCompat.TYPE_TOUCH) {
                if (dyUnConsumed >= 0) {
                    setScrollDirection(1);
                } else {
                    setScrollDirection(-1);
                }
            }
            if (twiceExpandedPending) {
                return;
            }
            if (abl.isScrollTwiceExpandedTitle()) {
                twiceExpandedPending = true;
                if (dragExpanded && Math.abs(getTopAndBottomOffset()) == abl.getTotalScrollRange() && dyUnConsumed >= 0) {
                    dragExpanded = false;
                }
            }
        }

        /**
         * Reduces the stored type to either TYPE_TOUCH or TYPE_NON_TOUCH.
         */
        public int getLastStartedNestedScrollType() {
            return lastNestedScrollType == ViewCompat.TYPE_TOUCH ? ViewCompat.TYPE_TOUCH : ViewCompat.TYPE_NON_TOUCH;
        }

        /**
         * How far the bar may overscroll downward, as set by the coordinator.
         */
        private int getAppbarOverScrollOffsetDown(VCoordinatorLayout parent) {
            return parent.getAppbarLayoutOvserScrollOffsetDown();
        }

        public int getLastTouchScrollType() {
            return ViewCompat.TYPE_NON_TOUCH;
        }

        /**
         * Positive bound: the total scroll range.
         */
        @Override
        public int getMaxOffset(T abl) {
            return
                    abl.getTotalScrollRange();
        }

        /**
         * Negative bound: minus the down nested scroll range.
         */
        @Override
        public int getMinOffset(T abl) {
            return
                    -abl.getDownNestedScrollRange();
        }

        public int getOffsetDelta() {
            return offsetDelta;
        }

        /**
         * First coordinator child, in child order, that is a NestedScrollingChild, ListView or
         * ScrollView; null if none is.
         */
        private View findScrollingChild(CoordinatorLayout parent) {
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                final View child = parent.getChildAt(i);
                if ((child instanceof NestedScrollingChild)
                        || (child instanceof ListView)
                        || (child instanceof ScrollView)) {
                    return child;
                }
            }
            return null;
        }

        /**
         * First child whose top and bottom enclose the absolute offset, both ends included, so on
         * a shared edge the upper child wins. Returns null when the offset lies beyond the last
         * child.
         */
        @Nullable
        private static View findChildAtOffset(@NonNull VAppBarLayout abl, int offset) {
            offset = Math.abs(offset);
            for (int i = 0, count = abl.getChildCount(); i < count; i++) {
                final View child =
                        abl.getChildAt(i);
                if (offset >= child.getTop()
                        && offset <= child.getBottom()) {
                    return child;
                }
            }
            return null;
        }

        /**
         * Index of the first child whose span contains -offset. The span is adjusted for the
         * inset, widened by margins under flag 32 and extended upward by the overscroll allowance;
         * -1 when no child matches. For example, a child spanning 24 to 324 with inset 24 and
         * allowance 50 gives top -50 and bottom 300, so offsets between 50 and -300 match.
         */
        private int getChildIndexOnOffset(VCoordinatorLayout parent, final T abl, final int offset) {
            for (int i = 0, count = abl.getChildCount(); i < count; i++) {
                final View child = abl.getChildAt(i);
                int top = child.getTop() - abl.getStatusBarInsetTop();
                int bottom = child.getBottom() - abl.getStatusBarInsetTop();
                final AppBarLayoutParams childAblp = (AppBarLayoutParams) child.getLayoutParams();

                if (VStringUtils.hasFlag(childAblp.getScrollFlags(), 32)) {
                    top -= childAblp.topMargin;
                    bottom += childAblp.bottomMargin;
                }
                if (DebugFlags.logEnabled) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                    sb.append("offset  = " + offset + ";");
                    sb.append("top  = " + top + ";");
                    sb.append("bottom  = " + bottom + ";");
                    VLogUtils.d("VAppBarLayout", "11112969:Behavior-getChildIndexOnOffset: sb = " + sb);
                }
                if (VStringUtils.isNumInAB(
                        -offset, top - getAppbarOverScrollOffsetDown(parent), bottom)) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Maps an offset through the interpolator of the child it falls in. The scrollable window
         * is the child's height plus margins, less its minimum height under bit 2, and less the
         * inset if the child fits system windows. For example, a child at top 0 with a 200 window,
         * offset -100 and an interpolator giving 0.8 at 0.5 yields -(0 + 160) = -160. The offset
         * comes back unchanged when its child has no interpolator, lacks bit 1, or has a window of
         * 0 or less.
         */
        private int interpolateOffset(T abl, final int offset) {
            int moveOffset = Math.abs(offset);
            final int count = abl.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = abl.getChildAt(i);
                final AppBarLayoutParams childLp = (AppBarLayoutParams) child.getLayoutParams();
                if (moveOffset >= child.getTop() && moveOffset <= child.getBottom()) {
                    final Interpolator interpolator = childLp.getScrollInterpolator();
                    if (interpolator != null) {
                        int childScrollableWindowHeight = 0;
                        final int flags = childLp.getScrollFlags();
                        if ((flags & 1) != 0) {
                            childScrollableWindowHeight =
                                    child.getHeight()
                                            + childLp.topMargin
                                            + childLp.bottomMargin;
                            if ((flags & 2) != 0) {
                                // Only the part above the collapsed height scrolls
                                childScrollableWindowHeight -= ViewCompat.getMinimumHeight(child);
                            }
                        }
                        if (child.getFitsSystemWindows()) {
                            childScrollableWindowHeight -= abl.getStatusBarInsetTop();
                        }
                        if (childScrollableWindowHeight > 0) {
                            // Since we've reached the child which matches the given offset, return
                            // early with the interpolated value
                            final int childScrollOffset = moveOffset - child.getTop();
                            return Integer.signum(offset)
                                    * (child.getTop()
                                    + Math.round(
                                    childScrollableWindowHeight
                                            * interpolator.getInterpolation(
                                            childScrollOffset / (float) childScrollableWindowHeight)));
                        }
                    }
                    break;
                }

            }
            return offset;
        }

        /**
         * State 1 sets the keep flag through a post, 0 clears it, and any other value leaves it.
         * In every case the direction resets and listeners get onOffsetChangedEnd.
         */
        private void finishOffsetAnimation(int behaviorstate, final T child) {
            setScrollDirection(Integer.MIN_VALUE);
            if (behaviorstate == 1) {
                child.setKeepStateAppbarExpandedCollapsedDelayed(true, false);
            } else if (behaviorstate == 0) {
                child.setKeepStateAppbarExpandedCollapsedDelayed(false, false);
            }
            child.invokeOnOffsetChangedEnd();
        }

        /**
         * Scrolling is disabled while the bar's keep-state flag is set.
         */
        @Override
        public boolean isScrollingDisabled(T abl) {
            return abl.getKeepStateAppbarExpandedCollapsedLegacy();
        }

        /**
         * Snaps the bar and refreshes lifted after a fling, unless scrolling is disabled.
         */
        @Override
        public void onFlingFinished(CoordinatorLayout parent, T layout) {
            if (DebugFlags.logEnabled) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + VStringUtils.getObjectSimpleName(layout) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("isActiveFlingByTwiceExpanded  = " + activeFlingByTwiceExpanded + ";");
                sb.append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + layout.getTotalScrollRange() + ";currentOffset = " + layout.getCurrentOffset() + ";\u3011");
                VLogUtils.d("VAppBarLayout", "Behavior-onFlingFinished: sb-6- = " + sb);
            }

            if (isScrollingDisabled(layout)) {
                return;
            }

            // At the end of a manual fling, check to see if we need to snap to the edge-child
            snapToChildIfNeeded(parent, layout);
            if (layout.isLiftOnScroll()) {
                layout.setLifted(layout.canChildScrollUp(findScrollingChild(parent)));
            }
        }

        /**
         * After the base layout, applies a restored state or the pending action and then clears
         * both. It clamps the offset to [-range, overscroll allowance], refreshes drawables,
         * reports the offset and rebuilds the accessibility actions. A forced pending action wins
         * over a restored state; an unforced one is dropped when a state is waiting.
         */
        @Override
        public boolean onLayoutChild(
                CoordinatorLayout parent, T layout, int layoutDirection) {
            final boolean handled = super.onLayoutChild(parent, layout, layoutDirection);

            final int pendingAction = layout.getPendingAction();
            if (savedState != null && (pendingAction & PENDING_ACTION_FORCE) == 0) {
                // This flag was saved as whether the bar was scrolled by the whole range, so here
                // it puts the offset at -range.
                if (savedState.expanded) {
                    setHeaderOffsetClamped(parent, layout, -layout.getTotalScrollRange(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    // Otherwise the offset is rebuilt from the saved child index as -bottom plus
                    // either ViewCompat.getMinimumHeight(child) and the inset, or the visible share. For example,
                    // bottom 300, height 300 and ratio 0.6 give -300 + 180 = -120.
                    View child = layout.getChildAt(savedState.scrollOffset);
                    int offset =
                            -child.getBottom();
                    if (savedState.collapsed) {
                        offset +=
                                ViewCompat.getMinimumHeight(child)
                                        + layout.getStatusBarInsetTop();
                    } else {
                        offset +=
                                Math.round(child.getHeight() * savedState.scrollRatio);
                    }
                    setHeaderOffsetClamped(parent, layout, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
                // The saved keep flag is restored through finishOffsetAnimation: 1 sets it and 0
                // clears it.
                finishOffsetAnimation(savedState.wasScrolling ? 1 : 0, layout);
            } else if (pendingAction != PENDING_ACTION_NONE) {
                // The source bits become the finish state: FROM_VTOOLBAR gives 1,
                // FROM_APPBARLAYOUT gives 0 and FROM_OTHER gives -1.
                final boolean animate = VStringUtils.hasFlag(pendingAction, PENDING_ACTION_ANIMATE_ENABLED);
                int animateState = VStringUtils.hasFlag(pendingAction, PENDING_ACTION_FROM_VTOOLBAR) ? 1 : (
                        VStringUtils.hasFlag(pendingAction, PENDING_ACTION_FROM_APPBARLAYOUT) ? 0 : -1);
                // Collapse is checked before expand, so a value carrying both bits collapses.
                if (VStringUtils.hasFlag(pendingAction, PENDING_ACTION_COLLAPSED)) {
                    // The target is minus the full range.
                    final int offset = -layout.getUpNestedPreScrollRange();
                    if (animate) {
                        animateOffsetTo(parent, layout, offset, 0, animateState);
                    } else {
                        setHeaderOffsetClamped(parent, layout, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        finishOffsetAnimation(animateState, layout);
                    }
                } else if (VStringUtils.hasFlag(pendingAction, PENDING_ACTION_EXPANDED)) {
                    if (animate) {
                        animateOffsetTo(parent, layout, 0, 0, animateState);
                    } else {
                        setHeaderOffsetClamped(parent, layout, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        finishOffsetAnimation(animateState, layout);
                    }
                }
            }
            // Both are cleared even when neither was used, so each applies to one layout only.
            layout.resetPendingAction();
            savedState = null;

            // Clamped again because the ranges may have changed since the offset was set; a stale
            // offset of -400 with a range of 300 becomes -300.
            int offset = ClampUtils.clamp(getTopAndBottomOffset(), -layout.getTotalScrollRange(),
                    getAppbarOverScrollOffsetDown((VCoordinatorLayout) parent));
            setTopAndBottomOffset(offset);
            // confirm = true forces a jump to the current drawable state after every layout.
            jumpDrawablesIfNeeded(parent, layout, getTopAndBottomOffset(), 0, true);
            layout.invokeOnOffsetChanged(getTopAndBottomOffset());
            updateAccessibilityActions(parent, layout);
            return handled;
        }

        /**
         * A wrap-content bar is measured with an unspecified height, so it takes its full content
         * height no matter how much space is left; onMeasure then adds the inset in full. Other
         * heights go through the default handling.
         */
        @Override
        public boolean onMeasureChild(
                CoordinatorLayout parent, T child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                parent.onMeasureChild(
                        child,
                        parentWidthMeasureSpec,
                        widthUsed,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        heightUsed);
                return true;
            }

            return super.onMeasureChild(
                    parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        /**
         * Refused while scrolling is disabled. In scroll-twice mode it marks the fling, so the
         * next qualifying stop skips snapping.
         */
        @Override
        public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
            if (isScrollingDisabled(child)) {
                return false;
            }
            if (DebugFlags.logEnabled) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                sb.append("target  = " + VStringUtils.getObjectSimpleName(target) + ";");
                sb.append("consumed  = " + consumed + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("velocityY  = " + velocityY + ";");
                sb.append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";\u3011");
                VLogUtils.d("VAppBarLayout", "Behavior-onNestedFling: sb-5- = " + sb);
            }

            if (child.isScrollTwiceExpandedTitle()) {
                activeFlingByTwiceExpanded = true;
            }
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }

        /**
         * Uses the same gate and marking as onNestedFling, applied before the fling starts.
         */
        @Override
        public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T abl, @NonNull View target, float velocityX, float velocityY) {
            if (isScrollingDisabled(abl)) {
                return false;
            }
            if (DebugFlags.logEnabled) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + VStringUtils.getObjectSimpleName(abl) + ";");
                sb.append("target  = " + VStringUtils.getObjectSimpleName(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("velocityY  = " + velocityY + ";");
                sb.append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + abl.getTotalScrollRange() + ";\u3011");
                VLogUtils.d("VAppBarLayout", "Behavior-onNestedPreFling: sb-4- = " + sb);
            }
            if (abl.isScrollTwiceExpandedTitle()) {
                activeFlingByTwiceExpanded = true;
            }
            return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);

        }

        /**
         * Lets the bar take pre-scroll before the content does. Going down, the bar can enter only
         * by the down pre-scroll range while the content can still scroll back; once the content
         * is at its top, it can enter fully and overscroll. Going up, the bar can collapse by its
         * full range, and an existing overscroll is reduced first. When the bounds are equal,
         * nothing is consumed.
         */
        @Override
        public void onNestedPreScroll(CoordinatorLayout parent, T child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
            if (isScrollingDisabled(child)) {
                return;
            }
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) parent;
            View targetScrollView = vCoordinatorLayout.getTargetScrollView();
            StringBuffer sb = new StringBuffer();
            boolean logEnabled = DebugFlags.logEnabled;
            if (logEnabled) {
                sb.append("type " + type + ";");
                sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                sb.append("target  = " + VStringUtils.getObjectSimpleName(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("dy  = " + dy + ";");
                sb.append("dy  = " + dy + ";");
                sb.append(";\u3010isExpanded-pre" + " = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";");
                sb.append("consumed  = " + Arrays.toString(consumed) + ";\u3011");
            }
            // Allows updateScrollState to run its scroll-twice check once for this pass.
            twiceExpandedPending = false;
            updateScrollState(child, dy, type);

            if (dy != 0) {
                int minOffset;
                int maxOffset;
                int overScrollOffset;
                // For a range of 300 and a down pre-scroll range of 0, min and max are both -300
                // while the content can scroll back, so the bar stays where it is and the content
                // scrolls first.
                if (dy < 0) {
                    // We're scrolling down
                    minOffset = -child.getTotalScrollRange();
                    if (targetScrollView == null || targetScrollView.canScrollVertically(-1)) {
                        maxOffset = minOffset + child.getDownNestedPreScrollRange();
                        overScrollOffset = 0;
                    } else {
                        overScrollOffset = getAppbarOverScrollOffsetDown(vCoordinatorLayout);
                        maxOffset = 0;
                    }
                } else {
                    // We're scrolling up
                    minOffset = -child.getUpNestedPreScrollRange();
                    // Within the normal range there is no overscroll. An offset above 0 keeps the
                    // overscroll allowance, so this upward scroll can pull the bar back toward 0.
                    if (getTopAndBottomOffset() <= 0) {
                        maxOffset = 0;
                        overScrollOffset = 0;
                    } else {
                        overScrollOffset = getAppbarOverScrollOffsetDown(vCoordinatorLayout);
                        maxOffset = 0;
                    }
                }
                if (minOffset != maxOffset) {
                    // The value scrollHeaderByDelta returns is stored as the consumed dy, and the
                    // remainder goes to the content.
                    consumed[1] =
                            scrollHeaderByDelta(parent, child, dy, minOffset, maxOffset, overScrollOffset);
                }
                if (logEnabled) {
                    sb.append("minOffset-maxOffset  = (" + minOffset + " , " + maxOffset + ";");
                }
            }
            // After every pre-scroll, lift follows the target's position when lift-on-scroll is
            // on.
            if (child.isLiftOnScroll()) {
                child.setLifted(child.canChildScrollUp(target));
            }
            if (logEnabled) {
                sb.append(";\u3010isExpanded-aft" + " = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";");
                sb.append("consumed  = " + Arrays.toString(consumed) + ";\u3011");
                if (consumed[1] != 0) {
                    VLogUtils.w("VAppBarLayout", "Behavior-consumed-onNestedPreScroll: sb-2- = " + sb);
                } else {
                    VLogUtils.d("VAppBarLayout", "Behavior-unconsumed-onNestedPreScroll: sb-2- = " + sb);
                }
            }
        }

        /**
         * Takes the dy the content left over. A negative leftover expands the bar, in scroll-twice
         * mode only once dragExpanded is set, and overscroll is allowed only when the content is
         * at its top. A positive leftover moves the bar only while the coordinator reports it as
         * overscrolled.
         */
        @Override
        public void onNestedScroll(
                CoordinatorLayout parent,
                T child,
                @NonNull View target,
                int dxConsumed,
                int dyConsumed,
                int dxUnconsumed,
                int dyUnconsumed,
                int type,
                @NonNull int[] consumed) {
            // Recorded before the disabled check, so a stop after scrolling a kept bar still sees
            // the last direction.
            if (child.isScrollTwiceExpandedTitle()) {
                if (dyUnconsumed < 0) {
                    upDragByTwiceExpanded = true;
                } else {
                    upDragByTwiceExpanded = false;
                }
            }
            if (isScrollingDisabled(child)) {
                return;
            }
            updateScrollState(child, dyUnconsumed, type);
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) parent;
            View targetScrollView = vCoordinatorLayout.getTargetScrollView();
            StringBuffer sb = new StringBuffer();
            boolean logEnabled = DebugFlags.logEnabled;
            if (logEnabled) {
                sb.append("type = " + type + ";");
                sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                sb.append("target  = " + VStringUtils.getObjectSimpleName(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("dyUnconsumed  = " + dyUnconsumed + ";");
                sb.append("dyConsumed  = " + dyConsumed + ";");
                sb.append("upDragByTwiceExpanded  = " + upDragByTwiceExpanded + ";");
                sb.append(";\u3010isExpanded-pre" + " = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";");
                sb.append("consumed  = " + Arrays.toString(consumed) + ";\u3011");
            }
            // The lower bound is minus the down nested scroll range, not minus the total range.
            int minOffset = -child.getDownNestedScrollRange();
            if (dyUnconsumed < 0) {
                if (!child.isScrollTwiceExpandedTitle() || dragExpanded) {
                    int overScrollOffset = targetScrollView == null ||
                            targetScrollView.canScrollVertically(-1) ?
                            0 : getAppbarOverScrollOffsetDown(vCoordinatorLayout);
                    consumed[1] = scrollHeaderByDelta(parent, child, dyUnconsumed, minOffset, 0, overScrollOffset);
                }
            } else if (vCoordinatorLayout.isAppBarOverScrolled()) {
                consumed[1] = scrollHeaderByDelta(parent, child, dyUnconsumed, minOffset, 0, getAppbarOverScrollOffsetDown(vCoordinatorLayout));
            }
            if (dyUnconsumed == 0) {
                // If the scroll was not consumed, update the accessibility actions
                updateAccessibilityActions(parent, child);
            }
            if (logEnabled) {
                sb.append("minOffset-maxOffset  = (" + minOffset + " , " + 0 + ";");
                sb.append(";\u3010isExpanded-aft" + " = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";");
                sb.append("consumed  = " + Arrays.toString(consumed) + ";\u3011");
                if (consumed[1] != 0) {
                    VLogUtils.d("VAppBarLayout", "Behavior-consumed-onNestedScroll: sb-3- = " + sb);
                } else {
                    VLogUtils.d("VAppBarLayout", "Behavior-unconsumed-onNestedScroll: sb-3- = " + sb);
                }
            }
        }

        @Override
        public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull T child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
            if (DebugFlags.logEnabled) {
                StringBuffer sb = new StringBuffer();
                sb.append("type " + type + ";");
                sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                sb.append("directTargetChild  = " + VStringUtils.getObjectSimpleName(directTargetChild) + ";");
                sb.append("target  = " + VStringUtils.getObjectSimpleName(target) + ";");
                sb.append("dragExpandedByTwiceExpanded  = " + dragExpanded + ";");
                sb.append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";\u3011");
                VLogUtils.v("VAppBarLayout", "Behavior-onNestedScrollAccepted: sb-1- = " + sb);
            }
        }

        /**
         * Accepts a vertical nested scroll when the bar lifts on scroll or its scrollable content
         * overflows, unless the VToolbar is liftable. An accepted start cancels any running offset
         * animation. Whether or not it accepts, it forgets the last scroll view, records the type,
         * re-enables the scroll-twice check and sends onOffsetChangedStart with the result.
         */
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, T child,
                         @NonNull View directTargetChild,
                         @NonNull View target,
                         int nestedScrollAxes, int type) {
            super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
            final boolean started;
            if (VStringUtils.hasFlag(nestedScrollAxes, ViewCompat.SCROLL_AXIS_VERTICAL)
                    && (child.isLiftOnScroll() || isScrollableOverflowing(parent, child, directTargetChild))) {
                if (child.isVToolbarLiftable()) {
                    started = false;
                } else {
                    started = true;
                }
            } else {
                started = false;
            }
            if (DebugFlags.logEnabled) {
                StringBuffer sb = new StringBuffer();
                sb.append("nestedScrollAxes " + nestedScrollAxes + ";");
                sb.append("type " + type + ";");
                sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                sb.append("directTargetChild  = " + VStringUtils.getObjectSimpleName(directTargetChild) + ";");
                sb.append("target  = " + VStringUtils.getObjectSimpleName(target) + ";");
                sb.append("started  = " + started + ";");
                sb.append("dragExpandedByTwiceExpanded  = " + dragExpanded + ";");
                sb.append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";\u3011");
                VLogUtils.v("VAppBarLayout", "Behavior-onStartNestedScroll: sb-0- = " + sb);
            }
            // offsetHolder is null until the first animation, so there is nothing to cancel before
            // then.
            if (started && offsetHolder != null) {
                cancelOffsetAnimation();
            }
            // Cleared at each start, so canDragView allows dragging until this scroll stops.
            lastNestedScrollView = null;
            this.lastNestedScrollType = type;
            if (child.isScrollTwiceExpandedTitle()) {
                twiceExpandedPending = false;
            }
            child.invokeOnOffsetChangedStart(started);
            return started;
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout parent, T child,
                         @NonNull View target, int type) {
            super.onStopNestedScroll(parent, child, target, type);
            VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) parent;
            if (DebugFlags.logEnabled) {
                StringBuffer sb = new StringBuffer();
                sb.append("child  = " + VStringUtils.getObjectSimpleName(child) + ";");
                sb.append("target  = " + VStringUtils.getObjectSimpleName(target) + ";");
                sb.append("type " + type + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("isActiveFlingByTwiceExpanded  = " + activeFlingByTwiceExpanded + ";");
                sb.append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";\u3011");
                VLogUtils.d("VAppBarLayout", "Behavior-onStopNestedScroll: sb-7- = " + sb);
            }
            // In scroll-twice mode, after a downward leftover, dragExpanded is armed 60 ms later.
            // If a fling marked this gesture, the mark is cleared and the method returns before
            // snapping and before the end notification.
            if (child.isScrollTwiceExpandedTitle() && upDragByTwiceExpanded) {
                child.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dragExpanded = true;
                    }
                }, 60);
                if (activeFlingByTwiceExpanded) {
                    activeFlingByTwiceExpanded = false;
                    return;
                }
            }
            // Recorded before the disabled check, so this flag follows the content even while the
            // bar is kept.
            View targetScrollView = vCoordinatorLayout.getTargetScrollView();
            if (targetScrollView != null) {
                child.setCanSwitchExpandedByStopNestScroll(!targetScrollView.canScrollVertically(-1));
            }

            if (isScrollingDisabled(child)) {
                return;
            }
            // Snaps after a scroll that started by touch, or when a non-touch scroll such as a
            // fling stops.
            if (lastNestedScrollType == ViewCompat.TYPE_TOUCH ||
                    type == ViewCompat.TYPE_NON_TOUCH
            ) {
                snapToChildIfNeeded(parent, child);
                if (child.isLiftOnScroll()) {
                    child.setLifted(child.canChildScrollUp(target));
                }
            }
            // Kept so canDragView can refuse dragging while this view is scrolled away from its
            // top.
            this.lastNestedScrollView = new WeakReference<>(target);
            child.invokeOnOffsetChangedEnd();
        }

        protected boolean isAnimationRunning() {
            return animator != null && animator.isRunning();
        }

        /**
         * Applies an offset within [clampedMin, clampedMax] and returns how far the uninterpolated
         * offset moved, as old minus new. For example, old -100, request -150 and bounds [-300, 0]
         * apply -150 and return 50. Nothing moves when clampedMin is 0 or the current offset lies
         * outside the bounds; in that case the delta and the debug totals reset. Every call
         * refreshes the accessibility actions.
         */
        @Override
        public int setHeaderOffsetClamped(CoordinatorLayout parent, T abl, int applyTopBottomOffset, int clampedMin, int clampedMax) {
            //the difference
            int dffOfAppbar = 0;
            final int oldOffset = getTopOffset();
            if (clampedMin != 0 &&
                    oldOffset >= clampedMin &&
                    oldOffset <= clampedMax
            ) {
                // If we have some scrolling range, and we're currently within the min and max
                // offsets, calculate a new offset
                applyTopBottomOffset = ClampUtils.clamp(applyTopBottomOffset, clampedMin, clampedMax);
                if (oldOffset != applyTopBottomOffset) {
                    //the inner offset
                    int innerOffset = applyTopBottomOffset;
                    // Debug path only: the step is scaled by DebugFlags.scrollRatio using the
                    // running totals before it is applied.
                    if (DebugFlags.scrollRatioEnabled) {
                        float y = DebugFlags.scrollRatio;
                        int scrollDy = applyTopBottomOffset - oldOffset;
                        StringBuffer sb = new StringBuffer();
                        sb.append("[pre]newOffset  = " + applyTopBottomOffset + ";");
                        sb.append("scrollDy  = " + scrollDy + ";");
                        sb.append("curOffset  = " + oldOffset + ";");
                        sb.append("scrollRatioComsumed  = " + y + ";");
                        lastConsumed = Math.round(oldOffset / y);
                        totalCanConsumed += scrollDy;
                        int consumeDy = Math.round(totalCanConsumed * y) - Math.round(lastConsumed * y);
                        innerOffset = oldOffset + consumeDy;
                        sb.append("totalConsumed_last  = " + lastConsumed + ";");
                        sb.append("totalCanConsumed_cur  = " + totalCanConsumed + ";");
                        sb.append("scrollDyConsumed  = " + consumeDy + ";");
                        sb.append("\u3010aft\u3011newOffset  = " + innerOffset + ";");
                        if (innerOffset == applyTopBottomOffset) {
                            VLogUtils.i("VAppBarLayout", "11112969: setHeaderTopBottomOffset: sb = " + sb);
                        } else {
                            VLogUtils.e("VAppBarLayout", "11112969: setHeaderTopBottomOffset: sb = " + sb);
                        }
                    }
                    // The view receives the interpolated value, while innerOffset remains the
                    // uninterpolated reference.
                    final int interpolatedOffset = ((abl.hasScrollInterpolator())
                            ? interpolateOffset(abl, innerOffset)
                            : innerOffset);
                    final boolean notifyChange = setTopAndBottomOffset(interpolatedOffset);
                    // Update the stored sibling offset
                    dffOfAppbar = oldOffset - innerOffset;
                    // Stores the gap so that getTopOffset returns innerOffset again. For example,
                    // an interpolated -160 for an inner -100 gives a delta of 60, and -160 + 60 =
                    // -100.
                    this.setOffsetDelta(innerOffset - interpolatedOffset);
                    // Scroll effects run only when setTopAndBottomOffset reports a change, and
                    // each receives the applied offset.
                    if (notifyChange) {
                        for (int j = 0; j < abl.getChildCount(); j++) {
                            final View child = abl.getChildAt(j);
                            final AppBarLayoutParams lp = (AppBarLayoutParams) child.getLayoutParams();
                            final ScrollEffect scrollEffect = lp.getScrollEffect();

                            if (scrollEffect != null) {
                                if ((lp.getScrollFlags() & 1) != 0) {
                                    // Apply ScrollEffect
                                    scrollEffect.applyOffset(abl, child, getTopAndBottomOffset());
                                }
                            }
                        }
                    }
                    // With an interpolator, the applied offset can stay the same while innerOffset
                    // changes, so dependents are told directly.
                    if (!notifyChange && abl.hasScrollInterpolator()) {
                        parent.dispatchDependentViewsChanged(abl);
                    }
                    abl.invokeOnOffsetChanged(getTopAndBottomOffset());
                    // The direction is -1 when the uninterpolated offset decreased and 1
                    // otherwise; jumpDrawablesIfNeeded checks bits 4 and 8 only for 1.
                    jumpDrawablesIfNeeded(parent, abl, innerOffset, innerOffset < oldOffset ? -1 : 1, false);
                }
            } else { // We're set to have no scrolling if we don't meet any of the above
                this.setOffsetDelta(0);
                lastConsumed = 0;
                totalCanConsumed = 0;
            }
            // We may have changed size, so let's check if our accessibility actions need to be updated
            updateAccessibilityActions(parent, abl);
            return dffOfAppbar;
        }

        public void setOffsetDelta(int value) {
            offsetDelta = value;
        }

        /**
         * Uninterpolated offset: the applied offset plus offsetDelta.
         */
        @Override
        public int getTopOffset() {
            return getTopAndBottomOffset() + getOffsetDelta();
        }

        /**
         * Dragging the bar directly is allowed when no nested scroll has finished yet, or when the
         * last scrolled view is shown and at its top. A collected view refuses dragging.
         */
        @Override
        public boolean canDragView(T view) {
            if (lastNestedScrollView != null) {
                View scrollView = lastNestedScrollView.get();
                return scrollView != null && scrollView.isShown() &&
                        !scrollView.canScrollVertically(-1);
            } else {
                return true;
            }
        }

        /**
         * Saves data for the first child spanning the bar's top edge at the current offset: its
         * index, whether the bar is scrolled by the full range, whether the child shows exactly
         * its minimum height plus the inset, the visible share of its height, and the keep flag.
         * For example, offset -100 and a child from 0 to 300 give a visible bottom of 200 and a
         * ratio of 0.667. With no such child, only the superclass state is saved.
         */
        @Override
        public Parcelable onSaveInstanceState(CoordinatorLayout parent, T abl) {
            final Parcelable superState = super.onSaveInstanceState(parent, abl);
            final int offset = getTopAndBottomOffset();
            for (int i = 0, count = abl.getChildCount(); i < count; i++) {
                final View child = abl.getChildAt(i);
                final int visBottom = child.getBottom() + offset;
                // Find the child which is visible at the current offset
                if (child.getTop() + offset <= 0 && visBottom >= 0) {
                    final VAppbarLayoutSavedState ss = new VAppbarLayoutSavedState(superState);
                    ss.expanded = -getTopAndBottomOffset() >= abl.getTotalScrollRange();
                    ss.scrollOffset = i;
                    ss.collapsed = visBottom == ViewCompat.getMinimumHeight(child) + abl.getStatusBarInsetTop();
                    ss.scrollRatio = (float) visBottom / child.getHeight();
                    ss.wasScrolling = abl.getKeepStateAppbarExpandedCollapsedLegacy();
                    return ss;
                }
            }
            return superState;
        }

        /**
         * A VAppbarLayoutSavedState is held for the next onLayoutChild; any other state clears it.
         */
        @Override
        public void onRestoreInstanceState(CoordinatorLayout parent, T abl, Parcelable state) {
            if (state instanceof VAppbarLayoutSavedState) {
                savedState = (VAppbarLayoutSavedState) state;
                super.onRestoreInstanceState(parent, abl, savedState.getSuperState());
            } else {
                super.onRestoreInstanceState(parent, abl, state);
                savedState = null;
            }
        }
    }

    /**
     * Forwards the coordinator's offset to the bar's Behavior.overScroll, and does nothing when
     * the bar has no Behavior.
     */
    private static class OffsetCallback implements ScrollOffsetCallback {
        private VCoordinatorLayout coordinatorLayout;
        private VAppBarLayout appBarLayout;

        public OffsetCallback(VCoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout) {
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
        }

        @Override
        public void onScrollOffset(int offset) {
            HeaderBehavior appBarLayoutBehavior = appBarLayout.getVAppbarBehavior();
            if (appBarLayoutBehavior == null) {
                return;
            }
            appBarLayoutBehavior.overScroll(coordinatorLayout, appBarLayout, offset);
        }
    }

    /**
     * Per-child settings read by the bar and the Behavior: scroll flags as a bit set, an optional
     * scroll effect and interpolator, and whether the child follows the bar's background and blur.
     */
    public static class AppBarLayoutParams extends VBlurLinearLayout.BlurLayoutParams {
        /**
         * Params built in code start with flag 1, while params built from XML default to 0 when
         * the attribute is absent.
         */
        int scrollFlags = 1;
        private ScrollEffect scrollEffect;
        private boolean followAppbarBackground = true;
        private boolean followAppbarBlur = true;
        private Interpolator scrollInterpolator;

        public AppBarLayoutParams(@NonNull Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a =
                    c.obtainStyledAttributes(attrs, R.styleable.VAppBarLayout_Layout);
            scrollFlags =
                    a.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollFlags, 0);
            // Effect type 1 creates a ParallaxScrollEffect; any other value gives no effect.
            int scrollEffect = a.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollEffect, 0);
            setScrollEffect(createScrollEffect(scrollEffect));
            if (a.hasValue(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator)) {
                final int resId =
                        a.getResourceId(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator, 0);
                // Loaded only when the attribute is present, so params without it keep a null
                // interpolator.
                this.scrollInterpolator = AnimationUtils.loadInterpolator(c, resId);
            }
            this.followAppbarBackground =
                    a.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBg, true);
            this.followAppbarBlur =
                    a.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBlur, true);
            a.recycle();
        }

        @Nullable
        private ScrollEffect createScrollEffect(int type) {
            switch (type) {
                case 1:
                    return new ParallaxScrollEffect();
                default:
                    return null;
            }
        }

        public ScrollEffect getScrollEffect() {
            return scrollEffect;
        }

        public int getScrollFlags() {
            return scrollFlags;
        }

        public Interpolator getScrollInterpolator() {
            return scrollInterpolator;
        }

        /**
         * Needs bit 1 plus bit 2 or 8: flags 3 or 9 qualify, while 1 alone or 2 alone does not.
         */
        boolean hasScrollFlagsEnabled() {
            return (scrollFlags & 1) == 1
                    && (scrollFlags & 0xa) != 0;
        }

        public void setScrollEffect(ScrollEffect scrollEffect) {
            this.scrollEffect = scrollEffect;
        }

        public void setScrollFlags(int flags) {
            this.scrollFlags = flags;
        }

        public AppBarLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * The copy constructors set none of this class's fields, so the scroll flags return to 1
         * even when the source is an AppBarLayoutParams.
         */
        public AppBarLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public AppBarLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public AppBarLayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }
    }
}
