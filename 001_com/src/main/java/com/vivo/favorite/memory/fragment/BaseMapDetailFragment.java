/*
 * Base for map detail screens that switches between a framed map card and a full-screen map, and
 * keeps the map sized and the camera offset as the window changes. initData reads the margin sizes
 * from dimension resources and wires the toggle, which runs enterFullScreen or exitFullScreen.
 * Each of these animates the shadow layout, address label and toggle margins together and then
 * notifies an optional FullScreenListener. On a configuration change, setMapWidthState posts work
 * to the map view that resizes the map and calls adjustCameraForWindowState, which compares the
 * current window and fold state with the last recorded ones to decide how to move the camera.
 */
package com.vivo.favorite.memory.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.ui.fragment.BaseContentDetailFragment;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.DragAndDropUtils;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.view.DrawPointsMapView;

public abstract class BaseMapDetailFragment extends BaseContentDetailFragment {
    /**
     * Set to true by the toggle click and cleared inside exitFullScreen, so both the click handler
     * and interceptBackPress read it to pick a direction.
     */
    protected boolean isFullScreen;
    protected TextView addressView;
    protected DrawPointsMapView mapView;
    protected CardView cardView;
    protected ImageView fullScreenButton;
    /**
     * Card top margin, read in initData. It is the start value of the shadow layout's top-margin
     * animation and the vertical camera scroll applied after cameraPosition is restored.
     */
    protected int topPadding = 0;
    private int bottomPadding = 0;
    private int marginLeft = 0;
    /**
     * Horizontal camera scroll applied after cameraPosition is restored, paired with topPadding as
     * the vertical scroll.
     */
    protected int mapPadding = 0;

    private LinearLayout fullScreenLayout;

    /**
     * Easing curve shared by the enter and exit animator sets, so both directions move with the
     * same speed profile.
     */
    private PathInterpolator interpolator = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
    /**
     * Camera that adjustCameraForWindowState moves back to before it applies the
     * mapPadding/topPadding scroll.
     */
    protected CameraPosition cameraPosition;
    private View gradientView;
    private FrameLayout rootContent;
    private FullScreenListener fullScreenListener;
    /**
     * Computed in enterFullScreen and reused as the start value in exitFullScreen, so it holds the
     * value from the last entry.
     */
    private int bottomOffset;
    /**
     * Window state from MultiWindowUtils. It is -1 until initWidgets records the first value, and
     * each changed state is stored at the end of adjustCameraForWindowState.
     */
    private int lastWindowState = -1;
    /**
     * Compared in setMapWidthState so the map is resized only when the orientation actually flips.
     */
    private int lastOrientation;
    /**
     * Last fold state seen on a foldable device that is not in multi-window mode, so each ±160dp
     * camera scroll runs once per fold change.
     */
    private boolean wasUnfolded = false;

    @Override
    protected void updateCardRadius() {
        if (shadowLayout != null) {
            shadowLayout.setRectangleRadius(CornerRadiusUtils.getCardRadius());
        }
        cardView.setRadius(CornerRadiusUtils.getCardRadius());
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        topPadding = ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_top);
        bottomPadding = ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_bottom);
        marginLeft = ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_margin_left);
        mapPadding = ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_padding);

        fullScreenLayout.setOnClickListener(v -> {
            // Ignores rapid repeat taps so a second animation set cannot start while the first is
            // still running.
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            if (!isFullScreen) {
                isFullScreen = true;
                // Puts the map's shadow layout above its sibling views so the expanding map covers
                // them during the animation.
                shadowLayout.bringToFront();
                enterFullScreen();
                fullScreenLayout.setContentDescription(ResourceUtils.getString(R.string.exit_full_screen));
                if (timeTextView != null) {
                    // Hides the time text from accessibility while the map is full screen, and
                    // exposes it again on exit.
                    timeTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            } else {
                exitFullScreen();
                fullScreenLayout.setContentDescription(ResourceUtils.getString(R.string.enter_full_screen));
                if (timeTextView != null) {
                    timeTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
            // Reports the new state: true after entering, and false after exitFullScreen has
            // cleared the flag.
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(isFullScreen);
            }
        });
    }

    @Override
    protected void initWidgets() {
        lastOrientation = getResources().getConfiguration().orientation;
        cardView = (CardView) rootView.findViewById(R.id.map_layout);
        VReflectionUtils.setNightMode(cardView, 0);
        super.initWidgets();
        timeTextView = (TextView) rootView.findViewById(R.id.txt_time);
        fullScreenLayout = (LinearLayout) rootView.findViewById(R.id.full_screen_linear);
        fullScreenLayout.setBackgroundResource(R.drawable.shape_white_val_bg);
        fullScreenLayout.bringToFront();
        fullScreenButton = (ImageView) rootView.findViewById(R.id.full_screen_btn);
        fullScreenButton.setBackground(ResourceUtils.getDrawable(R.drawable.map_btn_full));

        addressView = (TextView) rootView.findViewById(R.id.address_txt);
        addressView.setBackgroundResource(R.drawable.memory_white_corner_bg);
        setLongPressTouchListener(addressView);
        G2CornerUtil.setViewG2Corner(addressView, DensityUtils.dpToPx(getContext(), 15f));

        DeviceUtils2.setNightMode(addressView, 0);
        DeviceUtils2.setNightMode(fullScreenLayout, 0);

        gradientView = rootView.findViewById(R.id.shape_gradient_view);
        rootContent = (FrameLayout) rootView.findViewById(R.id.root_content);
        // Starting window state, so the first configuration change is compared with a real value
        // instead of -1.
        lastWindowState = MultiWindowUtils.getWindowState(activity);
        wasUnfolded = DeviceUtils3.isUnfoldState(activity);
    }

    @Override
    protected boolean interceptBackPress() {
        if (isFullScreen) {
            exitFullScreen();
            fullScreenLayout.setContentDescription(ResourceUtils.getString(R.string.enter_full_screen));
            if (timeTextView != null) {
                timeTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(false);
            }
        } else {
            activity.finish();
        }
        return true;
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setMapWidthState();
    }

    /**
     * Phone multi-window layout: 30dp card margins, no address label, and the bottom bar brought
     * to the front. The background is set in a post so it is applied after the pending layout.
     */
    protected void setMobileMultiWindowMapView() {
        ViewUtils viewsUtils = ViewUtils.INSTANCE;
        viewsUtils.setMarginTopAndBottom(shadowLayout, DensityUtils.dp2px(30f), DensityUtils.dp2px(30f));
        addressView.setVisibility(View.GONE);
        bottomLayout.post(() -> bottomLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color)));
        bottomLayout.bringToFront();
    }

    /**
     * Arms a delayed drag on touch down and cancels it on release. A null view is logged and
     * ignored.
     */
    protected void setLongPressTouchListener(View view) {
        if (view == null) {
            LogUtils.logInfo("BaseMapDetailFragment", "setTouchListener. view == null");
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The event's down time and sendMessageAtTime share the uptime clock. For
                        // example, with a down time of 10000 ms, a 400 ms timeout and a 100 ms
                        // offset, the drag fires at 10500 ms unless the finger lifts first.
                        long downTime = ev.getDownTime();
                        Message msg = Message.obtain();
                        msg.obj = view;
                        msg.what = 1;
                        // Drops any earlier pending message so each press can start at most one
                        // drag.
                        longPressHandler.removeMessages(1);
                        longPressHandler.sendMessageAtTime(msg,
                                downTime + ViewConfiguration.getLongPressTimeout()
                                        + LongPressUtils.getLongPressDelayOffset(activity));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        longPressHandler.removeMessages(1);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click and text
                // handling still run.
                return false;
            }
        });
    }

    // Starts dragging the address text once the long press delay has passed.
    private final Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The view and addressView checks skip stray messages and messages that arrive before
            // the label has been looked up.
            if (msg.what == 1 && msg.obj instanceof View && addressView != null) {
                performVibrate();
                DragAndDropUtils.startDragTextWithAlpha(
                        (View) msg.obj,
                        addressView.getText().toString(),
                        addressView.getTextSize());
            }
        }
    };

    private void enterFullScreen() {
        // Sets the map view's two gesture switches the opposite way to exitFullScreen.
        if (mapView != null) {
            mapView.setIsGestruresEnabled(false);
            mapView.setAllGesturesEnabled(true);
        }

        setFullScreenButtonIcon(R.drawable.map_btn_full_info);

        // The gradient fades in over 150 ms on its own, apart from the 400 ms margin animation
        // set.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(gradientView, "alpha", 0f, 1f);
        alphaAnimator.setDuration(150);
        alphaAnimator.start();

        // The card's top and bottom margins shrink to zero so the map fills the content area.
        ValueAnimator topPaddingAnimator = ValueAnimator.ofInt(topPadding, 0);
        topPaddingAnimator.addUpdateListener((ValueAnimator valueAnimator) -> {
            int paddingTop = (Integer) valueAnimator.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginTop(shadowLayout, paddingTop);
        });

        ValueAnimator bottomPaddingAnimator = ValueAnimator.ofInt(bottomPadding, 0);
        bottomPaddingAnimator.addUpdateListener((ValueAnimator valueAnimator) -> {
            int paddingBottom = (Integer) valueAnimator.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginBottom(shadowLayout, paddingBottom);
        });

        bottomOffset = DensityUtils.dp2px(28f);
        // Puts the address label above the navigation bar. For example, a 120 px bar plus a 48 px
        // marginLeft gives 168 px, and exitFullScreen later animates back down from this value.
        bottomOffset = NavBarUtils.getActivityNavBarHeight(getActivity()) + marginLeft;

        // The address label's start margin grows from marginLeft to 24dp in full screen.
        ValueAnimator marginLeftAnimator = ValueAnimator.ofInt(marginLeft, DensityUtils.dp2px(24f));
        marginLeftAnimator.addUpdateListener(animation -> {
            int margin = (Integer) animation.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginStart(addressView, margin);
        });

        ValueAnimator bottomMarginAnimator = ValueAnimator.ofInt(marginLeft, bottomOffset);
        bottomMarginAnimator.addUpdateListener(animation -> {
            int margin = (Integer) animation.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginBottom(addressView, margin);
        });

        // Shrinks all four shadow layout margins from marginLeft to zero, alongside the top and
        // bottom animators.
        ValueAnimator marginAndPaddingAnimator = ValueAnimator.ofInt(marginLeft, 0);
        marginAndPaddingAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewUtils.INSTANCE.setMargins(shadowLayout, value, value, value, value);
        });

        // Moves the toggle down by the status bar height plus 18dp so it stays clear of the status
        // bar once the card reaches the top.
        ValueAnimator fullScreenLinearTopMarginAnimator = ValueAnimator.ofInt(marginLeft,
                DensityUtils.dp2px(18f) + ScreenUtils2.getStatusBarHeight());
        fullScreenLinearTopMarginAnimator.addUpdateListener(animation -> {
            int margin = (Integer) animation.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginTop(fullScreenLayout, margin);
        });

        // All six animators run together for 400 ms on the shared interpolator.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topPaddingAnimator)
                .with(bottomPaddingAnimator)
                .with(marginLeftAnimator)
                .with(bottomMarginAnimator)
                .with(marginAndPaddingAnimator)
                .with(fullScreenLinearTopMarginAnimator);
        animatorSet.setDuration(400);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The label expands to up to 6 lines only after the animation ends, so the text
                // does not reflow while the margins move.
                addressView.setMaxLines(6);
                addressView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    private void exitFullScreen() {

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(gradientView, "alpha", 1f, 0f);
        alphaAnimator.setDuration(150);
        alphaAnimator.start();

        setFullScreenButtonIcon(R.drawable.map_btn_exit_info);

        // The flag is cleared here, not in the caller, so the click handler and interceptBackPress
        // both rely on this method to reset it.
        isFullScreen = false;
        if (mapView != null) {
            mapView.setIsGestruresEnabled(true);
            mapView.setAllGesturesEnabled(false);
        }

        // The top margin returns to topPadding plus 4dp rather than to topPadding alone.
        ValueAnimator topPaddingAnimator = ValueAnimator.ofInt(0, topPadding + DensityUtils.dp2px(4f));
        topPaddingAnimator.addUpdateListener((ValueAnimator valueAnimator) -> {
            int paddingTop = (Integer) valueAnimator.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginTop(shadowLayout, paddingTop);
        });

        ValueAnimator bottomPaddingAnimator = ValueAnimator.ofInt(0, bottomPadding);
        bottomPaddingAnimator.addUpdateListener((ValueAnimator valueAnimator) -> {
            int paddingBottom = (Integer) valueAnimator.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginBottom(shadowLayout, paddingBottom);
        });

        // Animates both the start and bottom margins of the address label from 24dp back to
        // marginLeft.
        ValueAnimator marginLeftAnimator = ValueAnimator.ofInt(DensityUtils.dp2px(24f), marginLeft);
        marginLeftAnimator.addUpdateListener(animation -> {
            int margin = (Integer) animation.getAnimatedValue();
            ViewUtils viewUtils = ViewUtils.INSTANCE;
            viewUtils.setMarginBottom(addressView, margin);
            viewUtils.setMarginStart(addressView, margin);
        });

        // Starts from the bottomOffset stored by the last enterFullScreen call and returns to
        // marginLeft.
        ValueAnimator bottomMarginAnimator = ValueAnimator.ofInt(bottomOffset, marginLeft);
        bottomMarginAnimator.addUpdateListener(animation -> {
            int margin = (Integer) animation.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginBottom(addressView, margin);
        });

        ValueAnimator marginAndPaddingAnimator = ValueAnimator.ofInt(0, marginLeft);
        marginAndPaddingAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewUtils.INSTANCE.setMargins(shadowLayout, value, value, value, value);
        });

        ValueAnimator fullScreenLinearTopMarginAnimator = ValueAnimator.ofInt(
                DensityUtils.dp2px(18f) + ScreenUtils2.getStatusBarHeight(), marginLeft);
        fullScreenLinearTopMarginAnimator.addUpdateListener(animation -> {
            int margin = (Integer) animation.getAnimatedValue();
            ViewUtils.INSTANCE.setMarginTop(fullScreenLayout, margin);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(topPaddingAnimator)
                .with(bottomPaddingAnimator)
                .with(marginLeftAnimator)
                .with(marginAndPaddingAnimator)
                .with(bottomMarginAnimator)
                .with(fullScreenLinearTopMarginAnimator);
        animatorSet.setDuration(400);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the two-line limit once the card layout is back.
                addressView.setMaxLines(2);
                addressView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    /**
     * On a changed window state, picks the camera move from the pair of previous and current state
     * values and then records the new state. On an unchanged state, restores the saved camera or,
     * on a foldable device, handles the fold change.
     */
    private void adjustCameraForWindowState(int currentWindowState, int orientation) {
        if (currentWindowState != lastWindowState) {
            // Entering state 1 from any state other than 256. The -160dp scroll is skipped while
            // no previous state is recorded.
            if (currentWindowState == 1 && lastWindowState != 256) {
                if (DeviceUtils3.isUnfoldState(activity)) {
                    if (lastWindowState != -1) {
                        mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(DensityUtils.dp2px(-160f), 0));
                    }
                    int mapWith = orientation == Configuration.ORIENTATION_PORTRAIT
                        ? ScreenUtils2.getPortraitScreenWidth()
                        : ScreenUtils2.getLandscapeScreenWidth();
                    ViewUtils.INSTANCE.setSize(mapView, mapWith, ScreenUtils2.getScreenHeight());
                } else {
                    // The folded case scrolls +160dp, the opposite of the unfolded -160dp scroll.
                    mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(DensityUtils.dp2px(160f), 0));
                }
            } else if (currentWindowState == 256 && lastWindowState == 1) {
                boolean isUnfolded = DeviceUtils3.isUnfoldState(activity);
                mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(
                        DensityUtils.dp2px(isUnfolded ? 120f : 0f),
                        DensityUtils.dp2px(isUnfolded ? 80f : 100f)));
            } else if (currentWindowState == 1 && lastWindowState == 256) {
                boolean isUnfolded = DeviceUtils3.isUnfoldState(activity);
                mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(
                        DensityUtils.dp2px(isUnfolded ? -120f : 0f),
                        DensityUtils.dp2px(isUnfolded ? -80f : -100f)));
                // Only when unfolded is the map resized to the full screen width for the current
                // orientation.
                if (isUnfolded) {
                    int mapWith = orientation == Configuration.ORIENTATION_PORTRAIT
                        ? ScreenUtils2.getPortraitScreenWidth()
                        : ScreenUtils2.getLandscapeScreenWidth();
                    ViewUtils.INSTANCE.setSize(mapView, mapWith, ScreenUtils2.getScreenHeight());
                }
            } else if (cameraPosition != null) {
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
                mapView.getAMap().moveCamera(cu);
                mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(mapPadding, topPadding));
            }
            lastWindowState = currentWindowState;
        } else {
            // Non-foldable devices and multi-window mode simply restore the saved camera plus the
            // padding offset.
            if (!DeviceUtils3.isFoldableDevice() || ActivityUtils.isInMultiWindowMode(activity)) {
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
                mapView.getAMap().moveCamera(cu);
                mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(mapPadding, topPadding));
            } else {
                boolean isUnfoldState = DeviceUtils3.isUnfoldState(activity);
                LogUtils.logInfo("BaseMapDetailFragment",
                        "onConfigurationChanged isUnfoldState:" + isUnfoldState);
                // The +160dp scroll on fold and the -160dp scroll on unfold cancel out.
                // wasUnfolded holds the last fold state seen, so each scroll runs only when the
                // fold state changes.
                if (isUnfoldState) {
                    if (!wasUnfolded) {
                        mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(DensityUtils.dp2px(-160f), 0));
                    }
                    wasUnfolded = true;
                    // Resizes on every unfolded call, not only on a change, so the width follows
                    // the current orientation.
                    int mapWith = orientation == Configuration.ORIENTATION_PORTRAIT
                        ? ScreenUtils2.getPortraitScreenWidth()
                        : ScreenUtils2.getLandscapeScreenWidth();
                    ViewUtils.INSTANCE.setSize(mapView, mapWith, ScreenUtils2.getScreenHeight());
                } else {
                    if (wasUnfolded) {
                        mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(DensityUtils.dp2px(160f), 0));
                    }
                    wasUnfolded = false;
                }
            }
        }
    }

    private void setFullScreenButtonIcon(int iconRes) {
        // Fixes the button at 48dp square and clears the background set in initWidgets, since the
        // icon is now drawn as the image.
        ViewUtils.INSTANCE.setSize(fullScreenButton, DensityUtils.dp2px(48f), DensityUtils.dp2px(48f));
        fullScreenButton.setBackground(null);
        AnimatedVectorDrawableCompat vectorDrawable =
                AnimatedVectorDrawableCompat.create(activity, iconRes);
        fullScreenButton.setImageDrawable(vectorDrawable);
        // create returns null when the drawable cannot be built. The image is then cleared and no
        // animation starts.
        if (vectorDrawable != null) {
            vectorDrawable.start();
        }
    }

    /**
     * Works on a local copy of mapView so the null check and the post use the same view.
     */
    private void setMapWidthState() {
        View mapView = this.mapView;
        if (mapView == null) {
            return;
        }
        // Posting to the map view runs the work later on the main thread, after the configuration
        // change has been dispatched.
        mapView.post(() -> {
            Context context = activity;
            // The activity can be null by the time the posted work runs, and then nothing is done.
            if (context == null) {
                return;
            }
            int nextOrientation = context.getResources().getConfiguration().orientation;
            if (lastOrientation != nextOrientation) {
                lastOrientation = nextOrientation;
                int mapWith = nextOrientation == Configuration.ORIENTATION_PORTRAIT
                    ? ScreenUtils2.getPortraitScreenWidth()
                    : ScreenUtils2.getLandscapeScreenWidth();
                // Resizes the map to the screen width for the new orientation by the full screen
                // height. This happens before the map check, so it runs even when the map is not
                // ready.
                ViewUtils.INSTANCE.setSize(this.mapView, mapWith, ScreenUtils2.getScreenHeight());
            }

            int currentWindowState = MultiWindowUtils.getWindowState(activity);

            LogUtils.logInfo("BaseMapDetailFragment",
                    "onConfigurationChanged currentWindowState:" + currentWindowState + "  mLastWindowState:" + lastWindowState
                            + "  orientation:" + nextOrientation);
            // Camera and layout steps need the map object, so they stop here while it is missing.
            if (this.mapView.getAMap() == null) {
                return;
            }
            if (MultiWindowUtils.isMobileMultiWindow(activity)) {
                setMobileMultiWindowMapView();
            } else {
                // Undoes the multi-window layout: restores the card margins, shows the address
                // only when it has text, and clears the bottom bar background.
                int mapTop = ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_top);
                ViewUtils.INSTANCE.setMarginTopAndBottom(shadowLayout, mapTop, mapTop);
                addressView.setVisibility(TextUtils.isEmpty(addressView.getText()) ? View.GONE : View.VISIBLE);
                bottomLayout.post(() -> bottomLayout.setBackgroundColor(0));
                adjustCameraForWindowState(currentWindowState, nextOrientation);
            }
        });
    }

    /**
     * Called after each toggle and after back press leaves full screen, with the resulting state.
     */
    public interface FullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * Holds a single listener and replaces any earlier one. Null is allowed because every call
     * site checks for it.
     */
    public void setFullScreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }
}
