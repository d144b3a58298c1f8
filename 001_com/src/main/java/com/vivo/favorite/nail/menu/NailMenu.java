/*
 * Shows the menu as a full-window overlay beside the floating ball: a vertical list of menu items
 * plus a history button, both placed by hand rather than by FrameLayout rules. attachToWindow adds
 * the window, sizes the list from the data source and the manager's ball offset, adds both
 * children and hands the open animation to NailMenuPreDrawListener. detachFromWindow starts the
 * close animation, and its CloseAnimatorListener later removes the window. A touch down outside
 * both children, the back key and the dismiss key event each stop item animations and call the
 * manager's refreshMenu, while isAdded keeps repeated attach or detach calls from acting twice.
 */
package com.vivo.favorite.nail.menu;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.MenuItemAnimator;

import app.menu.MenuItem2;
import app.menu.MenuPage;

import app.nail.util.FloatWindowParams;
import app.nail.util.NailStatsUtils;
import app.nail.util.ViewAccessUtils;

import app.galteria.PrefsBridge;

import app.util.BezierUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.PlatformUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.manager.KeyEventManager;
import com.vivo.favorite.nail.FavoriteNailManager;
import com.vivo.favorite.nail.R;
import com.vivo.favorite.sdk.utils.FontLevelUtils;

import java.util.List;

public class NailMenu extends FrameLayout implements KeyEventManager.KeyEventCallback {
    private static final String TAG = "NailMenu";

    /**
     * List height in px: item count times (item height plus twice the data source offset), or 0
     * when there are no items.
     */
    private int menuHeight;
    private int menuWidth;
    private int historyWidth;
    private int historyHeight;
    private int historyMarginEnd;
    private int bottomMargin;
    /**
     * menuHeight as it was at attach time; later recomputations pass false and leave it, so
     * getNailMenuRect checks the room against both the current and the opening height.
     */
    private int menuOriginHeight;
    /**
     * Room below the ball offset left for the list, and safeTopDistance the room above; both are
     * set by computeNailMenuSize and read only by getNailMenuRect.
     */
    private int safeBottomDistance;
    private int safeTopDistance;
    private int navBarHeight;
    private int screenHeight;

    private boolean isFolded;

    /**
     * Package-private so the pre-draw listener can reach the rows it animates.
     */
    VRecyclerView recyclerView;
    private NailMenuItemAdapter adapter;
    private MenuPage menuDataSource;
    private MenuItemAnimator animator;

    private Context context;

    /**
     * True from attachToWindow until either detach method runs; it keeps the window from being
     * added or removed twice.
     */
    private  boolean isAdded = false;
    private  boolean hasNavBar;

    private KeyEventManager keyEventManager;
    /**
     * Set when updateWindowLayout has moved the ball offset up by 360 px, and cleared once the
     * screen is unfolded and the offset is moved back.
     */
    private boolean isFlipped = false;
    /**
     * Created on each attach and null before the first one; the dim animators write dimAmount
     * here, and updateWindowLayout resizes the window through it.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * One curve shared by the item animator, the opening slide and the closing slide.
     */
    PathInterpolator interpolator;

    ImageView historyButton;

    /**
     * Last orientation from onConfigurationChanged, read by CloseAnimatorListener; it stays
     * portrait until the first configuration change.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    FavoriteNailManager nailManager;

    private WindowManager windowManager;

    public NailMenu(Context context, FavoriteNailManager manager, MenuPage menuDataSource, WindowManager windowManager) {
        super(context);
        nailManager = manager;
        this.menuDataSource = menuDataSource;
        this.windowManager = windowManager;
        initViews(context);
    }

    /**
     * Puts the history button in the bottom corner: 30 dp above the window bottom (more by the nav
     * bar height when hasNavBar is set) and 24 dp in from the end edge, which is the left edge in
     * RTL. Example at 3 px/dp with no nav bar and a 2400 px window: top = 2400 - 144 - 90 = 2166,
     * bottom = 2310.
     */
    private Rect getEvteTraRect() {
        int top = layoutParams.height - historyHeight - bottomMargin - (hasNavBar ? navBarHeight : 0);
        Rect rect = new Rect();
        rect.top = top;
        rect.bottom = top + historyHeight;
        if (CommonUtils.isRtlLayout()) {
            rect.left = historyMarginEnd;
            rect.right = rect.left + historyWidth;
        } else {
            rect.left = layoutParams.width - historyWidth - historyMarginEnd;
            rect.right = rect.left + historyWidth;
        }

        return rect;
    }

    /**
     * Puts the list flush against the right edge of this view in both layout directions, with its
     * top at the ball offset below the status bar.
     */
    private Rect getNailMenuRect() {
        Rect rect = new Rect();

        rect.left = getWidth() - menuWidth;
        rect.right = rect.left + menuWidth;

        int top = nailManager.navBarOffset + FeatureUtils.getStatusBarHeight();

        // Not enough room below the ball: show the menu above it, or pin it to the top if that fails too
        if (safeBottomDistance < menuHeight || safeBottomDistance < menuOriginHeight) {
            FavoriteLog.debug(TAG, "getNailMenuRect: bottom not enough space, show up");
            // Moves the list up so it ends one ball height below the first top. Example: offset
            // 800, status bar 80, ball 150, list 600 gives top 880 + 150 - 600 = 430, with the
            // bottom at 1030.
            top = top + ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_height) - menuHeight;
            if (safeTopDistance < menuHeight || safeTopDistance < menuOriginHeight) {
                FavoriteLog.debug(TAG, "getNailMenuRect: top not enough space, fixed display");
                top = FeatureUtils.getStatusBarHeight();
            }
        }

        rect.top = top;
        rect.bottom = top + menuHeight;

        return rect;
    }

    /**
     * Builds the children once per instance; the dp sizes are converted here, while the list size
     * waits for computeNailMenuSize on attach.
     */
    private void initViews(Context context) {
        interpolator = new PathInterpolator(BezierUtils.createCubicPath(new PointF(0.30f, 0.977f), new PointF(0.32f, 1.0f)));
        this.context = context;

        recyclerView = new VRecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new NailMenuItemAdapter(context, menuDataSource);
        recyclerView.setAdapter(adapter);

        // Adds and moves animate for 300 ms with the shared curve, removals for 100 ms.
        animator = new MenuItemAnimator();
        animator.setNailMenu(this);
        animator.setPathInterpolator(interpolator);
        animator.setMoveDuration(300);
        animator.setAddDuration(300);
        animator.setRemoveDuration(100);
        recyclerView.setItemAnimator(animator);

        historyButton = new ImageView(this.context);
        historyButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewAccessUtils.setTalkbackDescription(historyButton, ResourceHelper.getString(R.string.favorite_nail_history));
        updateHistoryIcon();
        // Opens the history screen in a new, top-cleared task inside this app's package, then
        // calls the manager's refreshMenu.
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setPackage(NailMenu.this.context.getPackageName());
                intent.setAction("com.vivo.favorite.evtetra.view");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("source", "hist_list");
                if (NailMenu.this.context != null) {
                    ActivityOptions options = CommonUtils.makeTaskOpenAnimation(NailMenu.this.context);
                    // makeTaskOpenAnimation can return null, and an empty bundle then starts the
                    // activity with no options.
                    Bundle bundle = options == null ? new Bundle() : options.toBundle();
                    NailMenu.this.context.startActivity(intent, bundle);
                }
                nailManager.refreshMenu();
            }
        });

        // A 48 dp square button, 24 dp from the end edge and 30 dp above the bottom.
        historyWidth = DisplayUtils.dpToPx(48);
        historyHeight = DisplayUtils.dpToPx(48);
        historyMarginEnd = DisplayUtils.dpToPx(24);
        bottomMargin = DisplayUtils.dpToPx(30);
        navBarHeight = FeatureUtils.getNavBarHeight();
        // Only a starting value; computeNailMenuSize replaces it with the focused display's
        // height.
        screenHeight = FeatureUtils.getLongSide();
        isFolded = FeatureUtils.isFolded();
    }

    /**
     * Picks the day or night drawable. It runs at creation, on configuration change and before
     * each open animation, so a theme change shows up on the next open.
     */
    final void updateHistoryIcon() {
        if (CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(historyButton, 0);
            historyButton.setImageResource(R.drawable.ic_nail_history_night);
        } else {
            historyButton.setImageResource(R.drawable.ic_nail_history);
        }
    }

    public void attachToWindow(WindowManager wm) {
        if (CommonUtils.isRtlLayout()) {
            this.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        } else {
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        FavoriteLog.verbose(TAG, "attachToWindow, mIsAdded is " + isAdded);

        long t0 = SystemClock.uptimeMillis();
        // Skipped when this menu is already added or the manager reports a menu as shown.
        if (!isAdded && !nailManager.isMenuShown()) {
            isAdded = true;
            // Must be set before computeNailMenuSize, which takes the nav bar height off the room
            // below when this is true.
            hasNavBar = FeatureUtils.isNavGestureEnabled();
            layoutParams = FloatWindowParams.instance.createNonFocusableParams(context);
            // A view that still has a parent can't be added to a window, so any old parent is
            // dropped first.
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            wm.addView(this, layoutParams);
            // Runs after addView and before addChildViews, because the child sizes come from the
            // menuWidth and menuHeight computed here.
            computeNailMenuSize(true);
            addChildViews();
            startOpenAnimation(wm);
            // Reports an exposure stat for each item in the data source.
            preloadItemImages();
            // Created once per attach and released by either detach method.
            if (keyEventManager == null) {
                keyEventManager = new KeyEventManager(context, this, null);
            }
        }
        FavoriteLog.verbose(TAG, "attachToWindow, cost time is "
                + (SystemClock.uptimeMillis() - t0));
    }

    /**
     * The list is added first and the button second; onMeasure and onLayout find them by
     * reference, not by index.
     */
    private void addChildViews() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(menuWidth, menuHeight);
        this.addView(recyclerView, params);
        params = new ViewGroup.LayoutParams(historyWidth, historyHeight);
        this.addView(historyButton, params);
    }

    /**
     * Refreshes the adapter, then leaves the animation to a one-shot pre-draw listener so the rows
     * exist and have widths by the time they are moved off-screen.
     */
    private void startOpenAnimation(final WindowManager wm) {
        FavoriteLog.debug(TAG, "openNailMenuAnimation");
        adapter.notifyDataSetChanged();
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new NailMenuPreDrawListener(this, wm));
    }

    private void preloadItemImages() {
        List<MenuItem2> dataList = menuDataSource.getItems();
        // A null or empty item list reports nothing.
        if (dataList != null && dataList.size() > 0) {
            for (MenuItem2 item : dataList) {
                NailStatsUtils.reportNailExposure(item.nail);
            }
        }
    }

    /**
     * DISMISS_EVENT stops item animations and calls the manager's refreshMenu; returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onKeyEvent(int eventCode) {
        if (eventCode == KeyEventManager.DISMISS_EVENT) {
            animator.stopAnimations();
            nailManager.refreshMenu();
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back gets the same handling as the dismiss event, and the event still goes through
        // normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            animator.stopAnimations();
            nailManager.refreshMenu();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Recomputes the list size and the room around the ball. calcMenuOriginHeight is true only
     * from attachToWindow, so the opening height is captured once per attach.
     */
    public void computeNailMenuSize(boolean calcMenuOriginHeight) {
        screenHeight = FeatureUtils.getScreenHeightByDisplayId(FeatureUtils.getFocusedDisplayId(context));
        // The width comes from the data source's getRows value, and getNailMenuRect uses it as a
        // pixel width.
        menuWidth = menuDataSource.getRows();
        // Only logged; the size math below does not use it.
        float screenScale = (float) Resources.getSystem().getConfiguration().densityDpi
                / DisplayMetrics.DENSITY_DEVICE_STABLE;
        int normalItemHeight = ResourceHelper.getDimenPixelSize(R.dimen.nail_menu_item_height);
        int zoomItemHeight = (int) (normalItemHeight * FontLevelUtils.clampFontScale(7));
        // Taking the max means a large font can grow the item height but never shrink it below the
        // normal dimension.
        int menuItemHeight = Math.max(normalItemHeight, zoomItemHeight);
        FavoriteLog.debug(TAG, "computeNailMenuSize: scale = " + screenScale + ", menuItemHeight = " + menuItemHeight);

        int itemCount = menuDataSource.getItemCount();
        // With no items the list shrinks to zero in both directions and the manager's refreshMenu
        // is called.
        if (itemCount <= 0) {
            menuHeight = 0;
            menuWidth = 0;
            nailManager.refreshMenu();
        } else {
            // Example: 5 items of 56 px with an offset of 4 give 5 * (56 + 8) = 320 px.
            menuHeight = itemCount * (menuItemHeight + 2 * menuDataSource.getOffset());
        }

        if (calcMenuOriginHeight) {
            menuOriginHeight = menuHeight;
        }

        FavoriteLog.debug(TAG, "computeNailMenuSize, mMenuWidth is " + menuWidth + ", mMenuHeight is " + menuHeight);
        FavoriteLog.debug(TAG, "computeNailMenuSize, mMenuOriginHeight is " + menuOriginHeight);
        // Room below equals screen height minus the ball offset, the nav bar (when hasNavBar), the
        // bottom margin, the button and another 60 dp. Example at 3 px/dp with no nav bar: 2400 -
        // 800 - 90 - 144 - 180 = 1186 px.
        safeBottomDistance = screenHeight - nailManager.navBarOffset
                - (hasNavBar ? FeatureUtils.getNavBarHeight() : 0) - bottomMargin - historyHeight
                - DisplayUtils.dpToPx(60);
        FavoriteLog.debug(TAG, "computeNailMenuSize safe bottom distance = " + safeBottomDistance);
        // Room above equals the ball offset plus one ball height.
        safeTopDistance = nailManager.navBarOffset + ResourceHelper.getDimenPixelSize(R.dimen.nail_ball_height);
        FavoriteLog.debug(TAG, "computeNailMenuSize: safe top distance = " + safeTopDistance);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FavoriteLog.debug(TAG, "onConfigurationChanged");
        // Stored for CloseAnimatorListener, which uses it to decide whether to show the ball.
        orientation = newConfig.orientation;
        updateHistoryIcon();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Only foldable products resize the window and may move the ball here.
        if (PlatformUtils.isFoldableProduct()) {
            updateWindowLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the list and the button are placed; any other child gets no layout.
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child == recyclerView) {
                Rect nailMenuRect = getNailMenuRect();
                child.layout(nailMenuRect.left, nailMenuRect.top, nailMenuRect.right, nailMenuRect.bottom);
            }

            if (child == historyButton) {
                Rect evteTraRect = getEvteTraRect();
                child.layout(evteTraRect.left, evteTraRect.top, evteTraRect.right, evteTraRect.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures first, then the two children are measured again at exact sizes, so
        // the list ends up menuWidth by menuHeight despite its MATCH_PARENT params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child == recyclerView) {
                child.measure(
                        MeasureSpec.makeMeasureSpec((int) menuWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) menuHeight, MeasureSpec.EXACTLY));
            }

            if (child == historyButton) {
                child.measure(
                        MeasureSpec.makeMeasureSpec((int) historyWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) historyHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Only the down event is checked, and it still goes on to the default handling.
        if (action == MotionEvent.ACTION_DOWN) {
            if (isOutsideMenu(x, y)) {
                animator.stopAnimations();
                nailManager.refreshMenu();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Refreshes the manager's screen size, may shift the ball offset, saves that offset under
     * LAST_POSITION_Y, recomputes sizes (keeping the opening height), moves the ball and resizes
     * the window to the screen.
     */
    private void updateWindowLayout() {
        nailManager.computeScreenSize();
        // This local hides the field and holds the lowest ball offset that still leaves the button
        // area free. Example: 1600 - 90 - 144 - 180 = 1186, so an offset of 1300 gets moved up.
        int screenHeight = nailManager.screenHeight - (hasNavBar ? FeatureUtils.getNavBarHeight() : 0) - bottomMargin
                - historyHeight - DisplayUtils.dpToPx(60);
        // Move the ball up when the menu no longer fits below it, and move it back once unfolded
        if (screenHeight < nailManager.navBarOffset) {
            isFlipped = true;
            nailManager.navBarOffset -= 360;
        }

        // Checked after the shift, so if the screen is unfolded in the same call, the 360 px is
        // added straight back.
        if (FeatureUtils.isUnfolded() && isFlipped) {
            nailManager.navBarOffset += 360;
            isFlipped = false;
        }

        FavoriteLog.debug(TAG, "mNailBall Y = " + nailManager.navBarOffset);
        PrefsBridge.getInstance().putInt("LAST_POSITION_Y", nailManager.navBarOffset);
        computeNailMenuSize(false);

        nailManager.updateBallLayout();

        float addWidth = 0.0f;

        if (FeatureUtils.isFolded() && FeatureUtils.getRotation3() == Surface.ROTATION_90) {
            FavoriteLog.error(TAG, "computeParamY: fold landscape screen");
            float screenScale = (float) Resources.getSystem().getConfiguration().densityDpi
                    / DisplayMetrics.DENSITY_DEVICE_STABLE;
            // Example: a density ratio of 1.0 adds one full cameraWidth, and a ratio of 1.25 adds
            // 0.75 of it.
            addWidth = (FavoriteNailManager.cameraWidth) * (2.0f - screenScale);
        }

        // The float sum is cut to an int for the window width.
        layoutParams.width = (int) (nailManager.screenWidth + addWidth);
        layoutParams.height = nailManager.screenHeight;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void detachFromWindow(WindowManager wm) {
        long t0 = SystemClock.uptimeMillis();
        // isAdded is cleared first so a second call does nothing; the window itself is removed
        // later by CloseAnimatorListener.
        if (isAdded) {
            FavoriteLog.verbose(TAG, "detachFromWindow, start");
            isAdded = false;
            startCloseAnimation(wm);
            if (null != keyEventManager) {
                keyEventManager.release();
                keyEventManager = null;
            }

            FavoriteLog.verbose(TAG, "detachFromWindow, cost time is "
                    + (SystemClock.uptimeMillis() - t0));
        }
    }

    public void detachFromWindowNoAnimation(WindowManager wm) {
        long t0 = SystemClock.uptimeMillis();
        // Same bookkeeping as detachFromWindow, but the children and the window go at once.
        if (isAdded) {
            FavoriteLog.verbose(TAG, "detachFromWindowNoAnimation, start");
            isAdded = false;
            removeAllViews();
            wm.removeView(this);
            if (null != keyEventManager) {
                keyEventManager.release();
                keyEventManager = null;
            }
            FavoriteLog.verbose(TAG, "detachFromWindowNoAnimation, cost time is "
                    + (SystemClock.uptimeMillis() - t0));
        }
    }

    /**
     * True only when the point lies in neither the list rect nor the button rect.
     */
    private boolean isOutsideMenu(int x, int y) {
        boolean inArea = !getNailMenuRect().contains(x, y)
                & !getEvteTraRect().contains(x, y);
        return inArea;
    }

    /**
     * Plays together a 250 ms slide-out of every visible row, a 200 ms fade of the dim from 0.3 to
     * 0 and a 200 ms fade of the button, with cleanup done by CloseAnimatorListener.
     */
    private void startCloseAnimation(final WindowManager wm) {
        AnimatorSet set = new AnimatorSet();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final View child = recyclerView.getChildAt(i);
            ValueAnimator va1 = ValueAnimator.ofFloat(1.0f, 0.0f);
            va1.setInterpolator(interpolator);
            va1.setDuration(250);

            va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Translation goes from getWidth() minus the row width at 1 to getWidth() at
                    // 0; with a 1080 px view and 300 px rows, each row moves from 780 to 1080.
                    child.setTranslationX(getWidth() - child.getWidth() * value);
                }
            });

            // Each playTogether call adds to the same set, so all the row animators and the two
            // below start together.
            set.playTogether(va1);
        }

        ValueAnimator va2 = ValueAnimator.ofFloat(0.3f, 0.0f);
        va2.setInterpolator(new LinearInterpolator());
        va2.setDuration(200);
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.dimAmount = (float)animation.getAnimatedValue();
                wm.updateViewLayout(NailMenu.this, layoutParams);
            }
        });

        set.playTogether(va2);

        ValueAnimator va3 = ValueAnimator.ofFloat(1.0f, 0.0f);
        va3.setInterpolator(new LinearInterpolator());
        va3.setDuration(200);

        va3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                historyButton.setAlpha((float) animation.getAnimatedValue());
            }
        });
        set.playTogether(va3);

        set.addListener(new CloseAnimatorListener(this, wm, set));

        set.start();
    }

    public boolean isMenuAdded() {
        return isAdded;
    }

    /**
     * Recomputes sizes while keeping the opening height, and skips notifyDataSetChanged while the
     * list is computing a layout, since RecyclerView throws if notified then.
     */
    public void refreshMenu() {
        computeNailMenuSize(false);
        if (!this.recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addItem(MenuItem2 item) {
        // The item is inserted at the top only when the data source's hasMore() is true; otherwise
        // it is dropped.
        if (menuDataSource.hasMore()) {
            menuDataSource.getItems().add(0, item);
            adapter.notifyItemInserted(0);
        }
    }

    public void removeItem(int index) {
        // The index must lie in 0..count-1, or IllegalArgumentException is thrown before anything
        // changes.
        if (index < 0 || index >= adapter.getItemCount()) {
            throw new IllegalArgumentException("invalid index " + index + ", count is " + adapter.getItemCount());
        }

        menuDataSource.getItems().remove(index);
        adapter.notifyItemRemoved(index);
        // After the removal, the manager gets the removed index.
        nailManager.setBallState(index);
    }
}
