/*
 * Arranges a main side panel, an optional supply panel and a content area, and slides them by
 * translationX, or by the content's start margin in one show type, for drags, flings, the toggle
 * button, the mask and the back key. Each open or close request becomes a SideViewFlags message
 * with mode 2, 4, 6 or 8. handleSideMessage routes it to a *Start method, which either jumps to
 * the end positions or drives SideAnimator callbacks. All paths share currentState: 1 while
 * dragging, 3, 5, 7 or 9 while animating, and 2, 4, 6 or 8 once settled. Requests made while
 * animating are dropped.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;
import com.vivo.rxui.view.splitview.impl.SplitView;
import control.ISplitView;
import util.system.LogUtils;
import util.system.ScreenUtils;
import util.system.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧拉视图的主要结构包括主页面mainSide、副页面supplySide、内容容器contentContainer以及侧拉按钮等控件
 */
public class SideView extends FrameLayout implements DisplayChangeListener {
    private final String logTag = "SideView";
    /**
     * Numeric side state read by the is*Shown/is*Hidden checks and isInAnimMove; it is written
     * only through setCurState.
     */
    @SideState
    protected int currentState;
    protected Context context;
    protected View maskView;
    protected FragmentManager fragmentManager;
    protected Fragment mainFragment;
    protected Fragment sideFragment;
    protected Fragment supplyFragment;
    protected FrameLayout contentContainer;
    protected FrameLayout mainSide;
    /**
     * Mask mode recomputed by getSideShowType: 1 fades the mask with the main panel's travel, 2
     * with the supply panel's travel, and any other value keeps the mask gone during drags.
     */
    protected int maskViewType = 0;
    /**
     * Content behaviour recomputed by getSideShowType: 0 leaves the content in place, 1 pushes it
     * by its start margin, and other values translate it with the panels; at 2 both panels are
     * also stretched to full width.
     */
    protected int showType;
    /**
     * -1 matches none of the Configuration orientation constants, so the first display callback
     * sees a change and re-initialises.
     */
    protected int orientation = -1;
    /**
     * getSideShowType branches on the values 3, 32, 64 and 128, and initSide treats 0 as a state
     * not yet known.
     */
    protected int responsiveState;
    protected FrameLayout supplySide;
    /** 主页面容器 */
    protected LinearLayout mainSideContainer;
    /** 副页面容器 */
    protected LinearLayout supplySideContainer;
    protected ImageView switchButton;
    /**
     * X of the previous move event; each ACTION_MOVE turns the gap to it into a per-event delta.
     */
    private float lastTouchX;
    private float touchDownX;
    private float touchDownY;
    /**
     * Distance the finger had already travelled when the drag was recognised; onTouchEvent takes
     * it out of the first delta and feeds it back over two or four events.
     */
    private float touchOffsetX;
    /**
     * Main panel and content translations captured at ACTION_DOWN; moveMainSide adds the
     * accumulated drag to these values instead of stepping incrementally.
     */
    private float startMainSideTranslationX;
    private float startContainerTranslationX;
    /**
     * Last main panel translation computed by moveMainSide, kept as a positive magnitude even in
     * RTL; the release logic compares it with half the panel width.
     */
    private float mainSideTranslation;
    /**
     * Content translation target for the translating show types, clamped together with
     * mainSideTranslation.
     */
    private float supplyTranslationTarget;
    private float touchMoveDistance;
    protected Drawable maskDrawable;
    protected Drawable switchDrawable;
    protected int switchVisibility;
    /** 横屏主页面宽度 */
    protected int landscapeSideWidth = 0;
    /** 展开态横屏主页面宽度 */
    protected int unfoldLandscapeSideWidth = 0;
    /** 竖屏主页面宽度 */
    protected int portraitSideWidth = 0;
    /** 展开态竖屏主页面宽度 */
    protected int unfoldPortraitSideWidth = 0;
    /** supplySide宽度 */
    protected int supplySideWidth = 0;
    /** 展开态supplySide宽度 */
    protected int unfoldSupplySideWidth = 0;
    /** 副内容区宽度对于手机屏幕着宽度的比例 */
    protected float phoneSupplySideWidthProp;
    /** mainSide和supplySide的布局分割线宽度 */
    protected int lineWidth;
    /** 展开态mainSide和supplySide的布局分割线宽度 */
    protected int unfoldLineWidth;
    /** 分割线可见性 */
    protected int lineVisibility;
    protected int phoneContentState;
    protected int phoneMaskViewType = 0;
    protected int unfoldLandscapeContentState;
    protected int unfoldPortraitContentState;
    protected int landscapeContentState;
    protected int portraitContentState;
    protected int landscapeMaskViewType = 0;
    protected int unfoldLandscapeMaskViewType = 0;
    protected int unfoldPortraitMaskViewType = 0;
    protected int portraitMaskViewType = 0;
    protected Drawable lineDrawable;
    protected int slideModel;
    protected int unfoldSlideModel;
    /**
     * Optional external view; notifyProgress sets its alpha to the current progress.
     */
    View movingView;
    /**
     * Last state recorded by setCurState while the show type is 1 and needSaveCompressStatus is
     * set; initSide hands it to the strategy as the compress state.
     */
    @SideState
    protected int savedState;
    /**
     * Decides which state initSide applies; the constructor installs a DefaultSideStateDecider,
     * and updateInitSideStrategy ignores null.
     */
    protected SideStateDecider initStrategy = null;
    private VelocityTracker velocityTracker;
    /**
     * Release velocity in px/s that is passed to animator.configure. applySpringForVelocity sets
     * it to 0 for slow releases and caps fast closes at 18000 in size. Fast opens keep the raw
     * value.
     */
    private int flingVelocity;
    private int maxFlingVelocity;
    /** 弹簧动画刚度 */
    private float springStiffness = 300.0F;
    /** 弹簧动画阻尼比 */
    private float springDamping = 0.95F;
    /** 侧拉开关 */
    protected boolean enableSlide = true;
    /** 控制是否允许从边缘滑出侧拉 */
    protected boolean enableSlideOut = true;
    /** 控制侧拉是否跟手 */
    protected boolean enableSlipping = true;
    protected boolean isRtl = false;
    protected View mainSideLine;
    protected View supplySideLine;
    protected boolean enableBack = true;
    protected boolean hasSupplySide = false;
    /** 控制遮罩层是否响应点击事件 */
    protected boolean maskViewClickable = true;
    protected View.OnClickListener maskClickListener;
    /**
     * Leading-edge strip excluded from system gestures on API 29 and later; onLayout fills it once
     * and onDraw reapplies it.
     */
    List<Rect> gestureExclusionRects = new ArrayList<>();
    /**
     * Set to 0 in initAttributes, so the slop checks pass on any movement.
     */
    protected int touchSlop;
    protected SplitView splitView;
    protected boolean contentSplitView = false;
    protected boolean modalSplitFollow = false;
    /**
     * Nested view created in initAttributes when is_supply_suspended is set; it then stands in for
     * the supply panel, and many paths mirror masks, translations and listeners into it.
     */
    @SuppressWarnings("JavadocReference")
    protected ContentSideView contentSideView;
    protected SideView parentSideView;
    /** 为true时副页面由ContentSideView实现 **/
    protected boolean isSupplySuspended = false;
    /** 记录toggleSide中是否由当前视图展开了侧拉 **/
    private boolean contentSwitchFlag;
    /**
     * Latest display description; the width, content-state, mask and slide-model getters switch to
     * their unfold_ attributes when its device type is foldable_unfold.
     */
    protected DeviceInfo deviceInfo = null;
    protected SideViewListener sideViewListener;
    protected SideViewHelper sideViewHelper = new SideViewHelper();
    protected SideAnimator animator = new SideAnimator();
    /**
     * Main-looper handler whose message 0 drives the drag frame loop.
     */
    private SideHandler handler = new SideHandler(Looper.getMainLooper());

    // 当前手指的累计拖拽位移
    private float accumulatedDrag = 0.0F;
    // 单次移动事件修正后的位移
    private float frameDelta = 0.0F;
    // 下一帧发送给 moveMainSide 的累积位移
    private float pendingDragDelta = 0.0F;
    /**
     * Guards the start-margin updates that moveMainSide and the show and hide side paths make in
     * show type 1.
     */
    boolean useMarginLayout = true;
    /**
     * When true, setCurState copies states into savedState while the show type is 1;
     * setSlideEnabled overwrites it whenever the slide flag changes.
     */
    boolean needSaveCompressStatus = true;
    /**
     * While true the default mask click does nothing; initSide passes it to the strategy as the
     * edit flag.
     */
    protected boolean maskClickBlocked = false;
    /**
     * Armed at each ACTION_DOWN so moveMainSide sends the side start callback only once per
     * gesture, in the first direction that matches the current state.
     */
    private boolean sideCheckPending = false;
    /**
     * Armed at ACTION_DOWN only when a supply panel exists; gates the supply start callback in
     * moveMainSide.
     */
    private boolean supplyCheckPending = false;
    private boolean isBeingDragged = false;
    /**
     * Counts move events after a drag starts and is used to spread touchOffsetX over the first two
     * or four of them.
     */
    private int moveCount = 0;
    /**
     * Set by setDisableLayout and cleared by real display changes; while true, onLayout does not
     * snap an opened main panel back to its width.
     */
    protected boolean disableLayout;

    /**
     * Frame loop for drags: each message 0 reposts itself 16 ms later, pushes the delta collected
     * since the last frame into moveMainSide, then clears it. setBeingDragged(true) posts the
     * first message, and setBeingDragged(false) removes every pending one.
     */
    private class SideHandler extends Handler {

        public SideHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                return;
            }
            // Removing first keeps a single frame queued even when postScrollFrame has also queued
            // one.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 16);
            // moveMainSide ignores a zero delta, so idle frames cost only the repost.
            moveMainSide(pendingDragDelta);
            frameDelta = 0;
            pendingDragDelta = 0;
        }
    }

    public SideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Attributes are read and the child layout is inflated during construction, so every view
     * field is set once the constructor returns.
     */
    public SideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Cancels any running panel animation before a new transition starts or the view detaches.
     */
    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Maps a fast opening velocity linearly onto the spring: with maxFlingVelocity 8050 and
     * velocity 4000 the factor is 0.5, giving stiffness 260 and damping 0.925. The raw velocity is
     * kept as flingVelocity.
     */
    private void updateSpringByFactor(float velocity) {
        flingVelocity = (int) velocity;
        float factor = velocity / (maxFlingVelocity - 50);
        springStiffness = 200.0F + 120.0F * factor;
        springDamping = 0.9F + factor * 0.050000012F;
        LogUtils.debugIfLogCtrlOpen(logTag, "springForceByFactor mStiffness=" + springStiffness + " , mDampingRadio=" + springDamping);
    }

    /**
     * Replaces any queued frame with one that runs at once and then keeps reposting every 16 ms.
     */
    private void postScrollFrame() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Drops all queued messages, which ends the frame loop.
     */
    private void cancelScrollFrame() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 根据抬手速度确定弹簧动画参数
     */
    private void applySpringForVelocity(float velocity) {
        // Velocity is in px/s from the VelocityTracker. Below -50 the spring is fixed and
        // flingVelocity keeps the sign but is capped at 18000 in size. Between -50 and 50
        // flingVelocity stays 0, and the spring is softer when the main panel is more than half
        // out. At 50 or more the factor mapping applies.
        LogUtils.debugIfLogCtrlOpen(logTag, "touchManager : velocity=" + velocity);
        flingVelocity = 0;
        if (velocity < -50) {
            // 快速收起
            springStiffness = 300.0F;
            springDamping = 0.95f;
            flingVelocity = (int) (Math.signum(velocity) * Math.min(18000, Math.abs(velocity)));
        } else if (velocity < 50) {
            // 静止释放：依靠当前位置判断展开/回弹
            if (mainSideContainer.getTranslationX() > mainSideContainer.getWidth() / 2.0F) {
                springStiffness = 200.0F;
                springDamping = 0.90f;
            } else {
                springStiffness = 300.0F;
                springDamping = 0.95f;
            }
        } else {
            // 快速展开：刚度和阻尼随速度变化
            updateSpringByFactor(velocity);
        }
    }

    /**
     * The content-state, mask-type, width, line-width and slide-model getters all follow this
     * pattern: the unfold_ attribute replaces the plain one when deviceInfo reports
     * foldable_unfold.
     */
    private int getLandscapeContentState() {
        int state = landscapeContentState;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            state = unfoldLandscapeContentState;
        }
        return state;
    }

    private int getLandscapeMaskViewType() {
        int supplySideViewType = landscapeMaskViewType;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            supplySideViewType = unfoldLandscapeMaskViewType;
        }
        return supplySideViewType;
    }

    /**
     * 获取横屏主页面宽度
     */
    private int getLandscapeSideWidth() {
        // Outside unfolded devices, when this view's show type is 0 and the nested view's is 2,
        // the width becomes a fraction of the screen: prop 0.8 on a 1080 px screen gives 864.
        int width = landscapeSideWidth;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            width = unfoldLandscapeSideWidth;
        } else if (contentSideView != null && getSideShowType() == 0 && contentSideView.getSideShowType() == 2) {
            width = (int) (phoneSupplySideWidthProp * deviceInfo.getScreenWidth());
        }
        return width;
    }

    /**
     * 获取竖屏内容区显示状态
     */
    private int getPortraitContentState() {
        int state = portraitContentState;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            state = unfoldPortraitContentState;
        }
        return state;
    }

    private int getPortraitMaskViewType() {
        int type = portraitMaskViewType;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            type = unfoldPortraitMaskViewType;
        }
        return type;
    }

    /**
     * The portrait variant takes its fraction of the nested view's measured main container width
     * instead of the screen width, so it yields 0 until that container has been laid out.
     */
    private int getPortraitSideWidth() {
        int width = portraitSideWidth;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            width = unfoldPortraitSideWidth;
        } else if (contentSideView != null && getSideShowType()
                == 0 && contentSideView.getSideShowType() == 2) {
            width = (int) (phoneSupplySideWidthProp * contentSideView.mainSideContainer.getWidth());
        }
        return width;
    }

    private int getSlideModel() {
        int model = slideModel;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            model = unfoldSlideModel;
        }
        return model;
    }

    /**
     * In full-width mode the supply panel spans this view; otherwise it is the configured width
     * plus the divider when visible. The result is snapped to the measured container when they
     * differ by exactly one pixel, else reduced by one. For example, 128 plus a 2 px line gives
     * 130, which becomes 129 whether the container measures 129 or 130 or is not measured yet.
     */
    private int getSupplySideNowWidth() {
        int width = 0;
        if (getSideShowType() == 2) {
            width = getWidth();
        } else {
            if (supplySideLine.getVisibility() == View.VISIBLE) {
                width = getLineWidth();
            }
            width = width + getSupplySideWidth();
        }

        int viewWidth = supplySideContainer.getWidth();
        if (viewWidth > 0 && Math.abs(width - viewWidth) == 1) {
            width = viewWidth;
        } else {
            width -= 1;
        }
        return width;
    }

    protected boolean isInit() {
        // Ready once content exists, either a main fragment or any child in the content container,
        // and a side fragment is set; drag interception uses this test and handleSideMessage and
        // initSide repeat it.
        if (mainFragment == null && contentContainer.getChildCount() <= 0 || sideFragment == null) {
            LogUtils.debugIfForced(logTag, "isInit:false");
            return false;
        }

        return true;
    }

    /**
     * 主页面是否已隐藏
     */
    public boolean isMainSideHidden() {
        // States 6 (settled) and 7 (closing) both count as hidden.
        return currentState == 6 || currentState == 7;
    }

    /**
     * 主内容是否显示着
     */
    public boolean isMainSideShown() {
        if (hasSupplySide && isSupplySideHidden()) { // 有副页面且副页面已隐藏时，主页面仍显示
            return true;
        }

        // Otherwise only states 2 and 3, settled open or opening, count.
        return currentState == 2 || currentState == 3;
    }

    /**
     * 副内容是否隐藏着
     */
    public boolean isSupplySideHidden() {
        // States 8 and 9 mean the supply panel is closed or closing while the main panel stays
        // out.
        boolean ishide = (currentState == 8 || currentState == 9);
        LogUtils.debugIfForced(logTag, "isSupplySideHide " + ishide + "!");
        return ishide;
    }

    public boolean isSupplySideShown() {
        // States 4 and 5: supply panel open or opening.
        return currentState == 4 || currentState == 5;
    }

    /**
     * 同步 ContentSideView 主页面的位移
     */
    protected void syncContentSide(float progress) {
        // Acts only when the supply is suspended, this view and the nested view both have show
        // type 0, and the nested panel is already out. It then places the nested panel at its own
        // width plus this panel's width times progress, mirrored in RTL. Example: nested width
        // 400, this width 320, progress 0.5 gives 560.
        if (!isSupplySuspended || getSideShowType() != 0
                || getContentSideView() == null || getContentSideView().getSideShowType() != 0
                || Math.abs(getContentSideView().mainSideContainer.getTranslationX()) <= 0) {
            return;
        }
        if (isRtl) {
            getContentSideView().mainSideContainer.setTranslationX(-contentSideView.mainSideContainer.getWidth() - (mainSideContainer.getWidth() * progress));
        } else {
            getContentSideView().mainSideContainer.setTranslationX(contentSideView.mainSideContainer.getWidth() + (mainSideContainer.getWidth() * progress));
        }
    }

    /**
     * 滑动侧拉视图并处理SideViewListener对应的状态回调
     *
     * @param xOffset 偏移量
     */
    public void moveMainSide(float xOffset) {
        // Frames that arrive outside a drag or carry no movement change nothing.
        if (!isBeingDragged || xOffset == 0) {
            return;
        }
        // accumulatedDrag is the total finger travel since ACTION_DOWN reset it; the positions
        // below are rebuilt from the captured start values plus this total.
        accumulatedDrag += xOffset;

        // A start callback is sent when the gesture's direction matches a transition the current
        // state allows; with a nested content view, side callbacks are reported as supply
        // callbacks.
        if (sideViewListener != null) {
            boolean openFlag;
            if (isRtl) {
                openFlag = accumulatedDrag < 0; // 向左拉为开启
            } else {
                openFlag = accumulatedDrag > 0; // 向右拉为开启
            }
            if (supplyCheckPending) {
                if ((isMainSideShown() || isSupplySideHidden()) && openFlag) {
                    supplyCheckPending = false;
                    sideViewListener.onSupplySideShowStart();
                } else if (isSupplySideShown() && !openFlag) {
                    sideCheckPending = false;
                    sideViewListener.onSupplySideHideStart();
                }
            }
            if (sideCheckPending) {
                if (isMainSideHidden() && openFlag) {
                    sideCheckPending = false;
                    if (contentSideView != null) {
                        sideViewListener.onSupplySideShowStart();
                    } else {
                        sideViewListener.onSideShowStart();
                    }
                } else if (isMainSideShown() && !openFlag) {
                    sideCheckPending = false;
                    if (contentSideView != null) {
                        sideViewListener.onSupplySideHideStart();
                    } else {
                        sideViewListener.onSideHideStart();
                    }
                }
            }
        }

        // Negating in RTL turns leftward travel into a positive magnitude, so the clamping below
        // is the same for both directions.
        mainSideTranslation = startMainSideTranslationX + accumulatedDrag;
        supplyTranslationTarget = startContainerTranslationX + accumulatedDrag;
        if (isRtl) {
            mainSideTranslation = -mainSideTranslation;
            supplyTranslationTarget = -supplyTranslationTarget;
        }

        // With a supply panel the main panel may travel its own width plus the supply width, and
        // travel past the main width moves the supply panel by the excess. Example: main 320,
        // supply 128, translation 400 puts the supply panel at 80 and reports progress 80/128 =
        // 0.625.
        if (hasSupplySide) { //如果有副内容区
            if (mainSideTranslation > (supplySideContainer.getWidth() + mainSideContainer.getWidth())) {// 处理滑动偏移量
                mainSideTranslation = supplySideContainer.getWidth() + mainSideContainer.getWidth();
                if (supplyTranslationTarget > mainSideTranslation) {
                    supplyTranslationTarget = mainSideTranslation;
                }
            } else if (mainSideTranslation < 0) {
                mainSideTranslation = 0;
                if (supplyTranslationTarget < 0) {
                    supplyTranslationTarget = 0;
                }
            }

            if (isRtl) {
                mainSideContainer.setTranslationX(-mainSideTranslation);
                if (mainSideTranslation >= mainSideContainer.getWidth()) {
                    supplySideContainer.setTranslationX(-mainSideTranslation + mainSideContainer.getWidth());
                    notifyProgress(Math.abs(supplySideContainer.getTranslationX() / supplySideContainer.getWidth()));
                } else {
                    notifyProgress(Math.abs(mainSideTranslation / mainSideContainer.getWidth()));
                }
            } else {
                mainSideContainer.setTranslationX(mainSideTranslation);
                if (mainSideTranslation >= mainSideContainer.getWidth()) {
                    supplySideContainer.setTranslationX(mainSideTranslation - mainSideContainer.getWidth());
                    notifyProgress(Math.abs(supplySideContainer.getTranslationX() / supplySideContainer.getWidth()));
                } else {
                    notifyProgress(Math.abs(mainSideTranslation / mainSideContainer.getWidth()));
                }
            }
        } else {
            // Without a supply panel travel is limited to 0 through the main width, and progress
            // is translation divided by width.
            if (mainSideTranslation > mainSideContainer.getWidth()) {// 处理滑动偏移量
                mainSideTranslation = mainSideContainer.getWidth();
                if (supplyTranslationTarget > mainSideTranslation) {
                    supplyTranslationTarget = mainSideTranslation;
                }
            } else if (mainSideTranslation < 0) {
                mainSideTranslation = 0;
                if (supplyTranslationTarget < 0) {
                    supplyTranslationTarget = 0;
                }
            }

            if (isRtl) {
                mainSideContainer.setTranslationX(-mainSideTranslation);
            } else {
                mainSideContainer.setTranslationX(mainSideTranslation);
            }
            notifyProgress(Math.abs(mainSideTranslation / mainSideContainer.getWidth()));
        }

        // Show type 0 leaves the content in place, 1 pushes it by start margin, and any other type
        // translates it by the content target.
        switch (showType) {
            case 0:
                break;
            case 1:
                if (useMarginLayout) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
                    layoutParams.setMarginStart((int) mainSideTranslation);
                    contentContainer.setLayoutParams(layoutParams);
                }
                break;
            default:
                if (isRtl) {
                    contentContainer.setTranslationX(-supplyTranslationTarget);
                } else {
                    contentContainer.setTranslationX(supplyTranslationTarget);
                }
                break;
        }

        // 处理蒙层透明度
        if (maskViewType == 1) {
            // Type 1 alpha runs from 0 closed to 1 at full main width. Type 2 follows only the
            // supply stretch, (translation - main width) / supply width.
            if (mainSideTranslation <= mainSideContainer.getWidth()) {
                maskView.setAlpha((float) mainSideTranslation / mainSideContainer.getWidth());
                if (maskView.getVisibility() != VISIBLE) {
                    maskView.setVisibility(VISIBLE);
                }
            }
        } else if (maskViewType == 2) {
            if (mainSideTranslation <= supplySideContainer.getWidth() + mainSideContainer.getWidth() && mainSideTranslation >= mainSideContainer.getWidth()) {
                float alpha = (float) (mainSideTranslation - mainSideContainer.getWidth()) / supplySideContainer.getWidth();
                maskView.setAlpha(alpha);
                if (maskView.getVisibility() != VISIBLE) {
                    maskView.setVisibility(VISIBLE);
                }
            }
        } else if (maskView.getVisibility() != GONE) {
            maskView.setVisibility(GONE);
        }
        // ContentSide蒙层联动
        if (contentSideView != null && contentSideView.maskViewType == 2) {
            // The nested view's mask fades in with this panel's travel when it uses mask type 2
            // and its own panel is out.
            if (contentSideView.mainSideContainer.getTranslationX() > 0) {
                if (mainSideTranslation <= mainSideContainer.getWidth()) {
                    contentSideView.maskView.setAlpha((float) mainSideTranslation / mainSideContainer.getWidth());
                    if (contentSideView.maskView.getVisibility() != VISIBLE) {
                        contentSideView.maskView.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Fans progress, 0 closed to 1 open for whichever panel is moving, out to the listener, the
     * moving view's alpha, a following split view and the nested view. The split view follows only
     * when modalSplitFollow is set: show type 0 passes it the main panel position, and other types
     * reset it.
     */
    public void notifyProgress(float currentProgress) {
        if (sideViewListener != null) {
            sideViewListener.onSlideProgress(currentProgress);
        }

        if (movingView != null) {
            movingView.setAlpha(currentProgress);
        }

        if (splitView != null && modalSplitFollow) {
            if (this.getShowType() == 0) {
                splitView.dispatchMainMove(currentProgress, mainSideContainer.getTranslationX(), mainSideContainer.getWidth());
            } else {
                splitView.resetLayout();
            }
        }

        syncContentSide(currentProgress);
    }

    /**
     * 设置侧滑视图侧滑功能开关
     *
     * @param enableSlide 传入true为开启侧滑功能，false为关闭侧滑功能
     */
    public void setSlideEnabled(boolean enableSlide, boolean needSaveCompressStatus) {
        // Only a real change acts. Disabling closes the main panel without animation and forces
        // the slide flag on for that call. Enabling re-runs initSide unless the panel is hidden.
        if (this.enableSlide != enableSlide) {
            this.enableSlide = enableSlide;
            this.needSaveCompressStatus = needSaveCompressStatus;
            LogUtils.debugIfForced(logTag, "setEnableSlide:" + enableSlide + ",needSaveCompressStatus:" + needSaveCompressStatus);
            if (!this.enableSlide) {
                hideSide(false, true);
            } else {
                if (!isMainSideHidden()) {
                    initSide(null);
                }
            }
        }
    }

    /**
     *  显示遮罩，并设置透明度为1
     */
    public void showMask() {
        maskView.setAlpha(1);
        maskView.setVisibility(VISIBLE);
    }

    /**
     * 展开SideView的主页面，动画执行过程中调用无效
     *
     */
    public void showSide(boolean animate) {
        // Passes the enableSlide field, so the request does nothing while slide is disabled; the
        // two-argument overload lets a caller supply its own flag.
        LogUtils.debugIfForced(logTag, "showSide animate=" + animate + ",mEnableSlide=" + enableSlide);
        sendShowSideMessage(animate, enableSlide, false);
    }

    public void showSide(boolean animate, boolean enableSlide) {
        LogUtils.debugIfForced(logTag, "showSide animate=" + animate + ",enableSlide=" + enableSlide);
        sendShowSideMessage(animate, enableSlide, false);
    }

    /**
     * Mode 2 asks handleSideMessage for the open-main transition; only drag releases set the
     * spring flag.
     */
    protected void sendShowSideMessage(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.debugIfForced(logTag, "showSide");
        SideViewFlags message = new SideViewFlags();
        message.animate = animate;
        message.enableSlide = enableSlide;
        message.isSpringAnimate = isSpringAnimate;
        message.mode = 2;
        handleSideMessage(message);
    }

    /**
     * Open-main transition to the main width, negated in RTL. If animate is false, or the panel is
     * already within a pixel of the end, everything is set directly. Otherwise SideAnimator runs
     * from the current translation: onAnimationStart enters state 3, onAnimationUpdate moves
     * panel, content and masks, and onAnimationEnd settles in state 2.
     */
    protected void showSideStart(final boolean animate, final boolean enableSlide, final boolean isSpringAnimate) {
        if (!enableSlide) {
            return;
        }
        boolean isAnimate;
        int viewWidth = getMainSideWidth();

        final int showType = getSideShowType();
        final float tranXEndTemp = isRtl ? -viewWidth : viewWidth;
        stopAnimation();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
        final int startMargin = layoutParams.getMarginStart();
        final float translationX = mainSideContainer.getTranslationX();
        // The one-pixel tolerance absorbs the minus-one rounding in getMainSideWidth.
        if (Math.abs(tranXEndTemp - translationX) > 1) {
            isAnimate = true;
        } else {
            isAnimate = false;
        }
        LogUtils.debugIfForced(logTag, "showSideStart start! animate is " + animate + ",viewWidth:" + viewWidth
                + ",width:" + mainSideContainer.getWidth() + " isAnimate:" + isAnimate + ",translationX:" + translationX);

        final float startTranslateX = translationX;
        if (animate && isAnimate) {
            final float maskTransStartAlpha = maskView.getAlpha();
            final float contentxStrat = SideView.this.contentContainer.getTranslationX();
            // Spring settings come from the latest applySpringForVelocity or updateSpringByFactor
            // call.
            animator.configure(flingVelocity, springStiffness, springDamping);
            animator.start(isSpringAnimate, startTranslateX, tranXEndTemp, new SideAnimCallback() {
                @Override
                public void onAnimationEnd() {
                    // onSideShown reports 2 for spring animations started by a drag release and 1
                    // for plain animations; the direct path below reports 0 or 2.
                    setCurState(2);
                    if (sideViewListener != null) {
                        if (contentSideView != null) {
                            sideViewListener.onSupplySideShown();
                        } else {
                            if (isSpringAnimate) {
                                sideViewListener.onSideShown(2);
                            } else {
                                sideViewListener.onSideShown(1);
                            }
                        }
                    }
                    notifyProgress(1);
                }

                @Override
                public void onAnimationStart() {
                    // Every show type except 1 clears the start margin, since only type 1 animates
                    // it.
                    if (showType == 0) {
                        layoutParams.setMarginStart(0);
                        SideView.this.contentContainer.setLayoutParams(layoutParams);
                    } else if (showType != 1) {
                        layoutParams.setMarginStart(0);
                        SideView.this.contentContainer.setLayoutParams(layoutParams);
                    }

                    if (SideView.this.maskViewType == 1) {
                        maskView.setVisibility(VISIBLE);
                    } else if (contentSideView != null && contentSideView.maskViewType == 2
                            && contentSideView.mainSideContainer.getTranslationX() > 0) {
                        contentSideView.maskView.setVisibility(VISIBLE);
                    } else {
                        hideMask();
                    }
                    SideView.this.contentContainer.setTranslationX(0);

                    setCurState(3);
                    if (sideViewListener != null) {
                        if (contentSideView != null) {
                            sideViewListener.onSupplySideShowStart();
                        } else {
                            sideViewListener.onSideShowStart();
                        }
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    SideView.this.mainSideContainer.setTranslationX(value);
                    // 计算当前动画进度
                    float progress = (value - startTranslateX) / (tranXEndTemp - startTranslateX);
                    switch (showType) {
                        case 0:
                            break;
                        case 1:
                            if (useMarginLayout) {
                                // The margin grows from its captured value to the panel width, so
                                // from 0 to 320 it is 160 at half progress.
                                float newMargin = startMargin + (viewWidth - startMargin) * progress;
                                layoutParams.setMarginStart((int) newMargin);
                                SideView.this.contentContainer.setLayoutParams(layoutParams);
                            }
                            break;
                        default:
                            float newContentTranslationX = contentxStrat + (tranXEndTemp - contentxStrat) * progress;
                            SideView.this.contentContainer.setTranslationX(newContentTranslationX);
                            break;
                    }
                    if (contentSideView != null && contentSideView.maskViewType == 2) {
                        if (contentSideView.mainSideContainer.getTranslationX() > 0) {
                            contentSideView.maskView.setAlpha(contentSideView.maskView.getAlpha() + (1 - maskTransStartAlpha) * progress);
                        }
                    }
                    if (SideView.this.maskViewType == 1) {
                        SideView.this.maskView.setAlpha(maskTransStartAlpha + (1 - maskTransStartAlpha) * progress);
                    }
                    notifyProgress(Math.abs((startTranslateX + progress * (tranXEndTemp - startTranslateX)) / tranXEndTemp));
                }
            });
        } else {
            // Direct path: content margin and translation go straight to their final values for
            // the show type, followed by masks, panel positions, state 2 and the callbacks.
            switch (showType) {
                case 0:
                    if (useMarginLayout) {
                        layoutParams.setMarginStart(0);
                    }
                    contentContainer.setTranslationX(0);
                    break;
                case 1:
                    if (useMarginLayout) {
                        layoutParams.setMarginStart(viewWidth);
                    }
                    contentContainer.setTranslationX(0);
                    break;
                default:
                    if (useMarginLayout) {
                        layoutParams.setMarginStart(0);
                    }
                    contentContainer.setTranslationX(tranXEndTemp);
                    break;
            }
            if (useMarginLayout) {
                contentContainer.setLayoutParams(layoutParams);
            }
            if (SideView.this.maskViewType == 1) {
                showMask();
            } else {
                hideMask();
            }
            if (contentSideView != null && contentSideView.maskViewType == 2) {
                if (contentSideView.mainSideContainer.getTranslationX() > 0) {
                    contentSideView.showMask();
                }
            }
            mainSideContainer.setTranslationX(tranXEndTemp);
            // Opening the main panel returns the supply panel to 0.
            if (hasSupplySide) {
                supplySideContainer.setTranslationX(0);
            }
            setCurState(2);

            if (sideViewListener != null) {
                if (contentSideView != null) {
                    sideViewListener.onSupplySideShown();
                } else {
                    if (!animate) {
                        sideViewListener.onSideShown(0);
                    } else {
                        sideViewListener.onSideShown(2);
                    }
                }
            }
            notifyProgress(1);
            LogUtils.debugIfForced(logTag, "showSideStart end!");
        }
    }

    /**
     * 展开副页面，动画执行过程中调用无效
     *
     */
    public void showSupplySide(boolean animate) {
        sendShowSupplyMessage(animate, enableSlide, false);
    }

    public void showSupplySide(boolean animate, boolean enableSlide) {
        sendShowSupplyMessage(animate, enableSlide, false);
    }

    /**
     * Mode 4 asks for the open-supply transition; with a nested content view, handleSideMessage
     * opens the main panel instead.
     */
    protected void sendShowSupplyMessage(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.debugIfForced(logTag, "showSupplySide");
        SideViewFlags message = new SideViewFlags();
        message.animate = animate;
        message.enableSlide = enableSlide;
        message.isSpringAnimate = isSpringAnimate;
        message.mode = 4;
        handleSideMessage(message);
    }

    /**
     * Open-supply transition: the supply panel goes to its current width and the main panel to
     * main plus supply width, both negated in RTL. Example: main 319 and supply 129 send the
     * supply panel to 129 and the main panel to 448. The animated branch passes through state 5
     * and settles in state 4.
     */
    protected void showSupplySideStart(final boolean animate, final boolean enableSlide, final boolean isSpringAnimate) {
        boolean isAnimate;
        if (!canShowSupplySide(enableSlide)) {
            return;
        }
        stopAnimation();
        int viewWidth = getMainSideWidth();
        int supplyViewWidth = getSupplySideNowWidth();
        final int showType = getSideShowType();
        final float tranXEndTemp = isRtl ? -supplyViewWidth : supplyViewWidth;
        final float tranXSupplySideEndTemp = isRtl ? -viewWidth - supplyViewWidth : viewWidth + supplyViewWidth;
        // In show type 1 the content margin ends at this combined width; the translating types
        // move content to it.
        final int marginWidth = viewWidth + supplyViewWidth;
        final float supplySideTranslationX = this.supplySideContainer.getTranslationX();
        if (Math.abs(tranXEndTemp - supplySideTranslationX) > 1) {
            isAnimate = true;
        } else {
            isAnimate = false;
        }
        LogUtils.debugIfForced(logTag, "showSupplySideStart start! animate is " + animate + " isAnimate:" + isAnimate + ",supplySideTranslationX:" + supplySideTranslationX);
        if (animate && isAnimate) {
            final float maskTransStartAlpha = maskView.getAlpha();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
            final int startMargin = layoutParams.getMarginStart();
            final float translationX = mainSideContainer.getTranslationX();
            animator.configure(flingVelocity, springStiffness, springDamping);
            final float startTranslationX = supplySideTranslationX;
            animator.start(isSpringAnimate, startTranslationX, tranXEndTemp, new SideAnimCallback() {
                @Override
                public void onAnimationEnd() {
                    setCurState(4);
                    if (sideViewListener != null) {
                        sideViewListener.onSupplySideShown();
                    }
                    notifyProgress(1);
                }

                @Override
                public void onAnimationStart() {
                    if (showType == 0 || showType == 1) {
                        contentContainer.setTranslationX(0);
                    } else {
                        contentContainer.setTranslationX(tranXEndTemp);
                    }

                    if (SideView.this.maskViewType == 2) {
                        maskView.setVisibility(VISIBLE);
                    } else if (SideView.this.maskViewType == 0) {
                        hideMask();
                    }
                    setCurState(5);
                    if (sideViewListener != null) {
                        sideViewListener.onSupplySideShowStart();
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    SideView.this.supplySideContainer.setTranslationX(value);
                    float progress = (value - startTranslationX) / (tranXEndTemp - startTranslationX);
                    if (showType == 1) {
                        if (useMarginLayout) {
                            float newMargin = startMargin + (marginWidth - startMargin) * progress;
                            layoutParams.setMarginStart((int) newMargin);
                            contentContainer.setLayoutParams(layoutParams);
                        }
                    } else if (showType != 0) {
                        // Content and main panel move from the main panel's start translation to
                        // the combined end at the same progress as the supply panel.
                        float newTransX = translationX + (tranXSupplySideEndTemp - translationX) * progress;
                        SideView.this.contentContainer.setTranslationX(newTransX);
                    }
                    if (SideView.this.maskViewType == 2) {
                        SideView.this.maskView.setAlpha(maskTransStartAlpha + (1 - maskTransStartAlpha) * progress);
                    }
                    float newMainTrans = translationX + (tranXSupplySideEndTemp - translationX) * progress;
                    SideView.this.mainSideContainer.setTranslationX(newMainTrans);
                    notifyProgress(Math.abs((startTranslationX + progress * (tranXEndTemp - startTranslationX)) / tranXEndTemp));
                }
            });
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
            switch (showType) {
                case 0:
                    marginLayoutParams.setMarginStart(0);
                    contentContainer.setTranslationX(0);
                    break;
                case 1:
                    marginLayoutParams.setMarginStart(marginWidth);
                    contentContainer.setTranslationX(0);
                    break;
                default:
                    marginLayoutParams.setMarginStart(0);
                    contentContainer.setTranslationX(isRtl ? -marginWidth : marginWidth);
                    break;
            }
            if (SideView.this.maskViewType == 2) {
                showMask();
            } else if (SideView.this.maskViewType == 0) {
                hideMask();
            }
            contentContainer.setLayoutParams(marginLayoutParams);
            supplySideContainer.setTranslationX(tranXEndTemp);
            mainSideContainer.setTranslationX(tranXSupplySideEndTemp);
            setCurState(4);
            if (sideViewListener != null) {
                sideViewListener.onSupplySideShown();
            }
            notifyProgress(1);
            LogUtils.debugIfForced(logTag, "showSupplySideStart end!");
        }
    }

    /**
     * 切换侧拉的展开/收起状态
     */
    public void toggleSide(boolean animate) {
        LogUtils.debugIfForced(logTag, "toggleSide mEnableSlide " + enableSlide + ",mIsContentSideView=" + isSupplySuspended);
        if (!enableSlide) {
            return;
        }
        LogUtils.debugIfForced(logTag, "toggleSide animate is " + animate);
        // Without a suspended supply the button cycles. When closed, it opens the main panel. With
        // the main panel open, it opens the supply, or closes everything if there is none. With
        // the supply open, it closes the supply. With the supply closed, it closes everything.
        if (!isSupplySuspended) {
            if (isSupplySideShown()) {
                hideSupplySide(animate);
            } else if (isSupplySideHidden()) {
                hideSide(animate);
            } else {
                if (isMainSideShown()) {
                    if (hasSupplySide) {
                        showSupplySide(animate);
                    } else {
                        hideSide(animate);
                    }
                } else {
                    showSide(animate);
                }
            }
        } else {
            // With a suspended supply the nested view opens first; later presses alternate between
            // opening this view's main panel and closing the nested one, and contentSwitchFlag
            // records which happened last.
            if (contentSideView != null && contentSideView.isMainSideHidden()) {
                contentSideView.showSide(animate);
            } else if (isMainSideShown()) {
                hideSide(animate);
            } else {
                if (contentSideView != null && contentSideView.isMainSideShown() && isMainSideHidden() && !contentSwitchFlag) {
                    showSide(animate);
                    contentSwitchFlag = true;
                } else if (contentSideView != null) {
                    contentSideView.hideSide(animate);
                    contentSwitchFlag = false;
                }
            }
        }
    }

    public void updateInitSideStrategy(SideStateDecider initSideStrategy) {
        LogUtils.debugIfLogCtrlOpen(logTag, "updateInitSideStrategy : " + initSideStrategy);
        // The same strategy is forwarded to the nested view so both decide initial states alike.
        if (initSideStrategy != null) {
            this.initStrategy = initSideStrategy;
            if (contentSideView != null) {
                contentSideView.updateInitSideStrategy(initSideStrategy);
            }
        }
    }

    /**
     * 更新supplySide,mainSide以及mainSideLine的宽度
     *
     * @param orientation 屏幕方向
     * @param showType    展示类型
     */
    protected void updateSideLayoutWidth(int orientation, int showType) {
        // 动态修改mMainSideLine宽度
        if (lineVisibility != View.GONE) {
            // Both dividers get the same LayoutParams object, sized to the current line width.
            ViewGroup.LayoutParams supplyLineParams = mainSideLine.getLayoutParams();
            supplyLineParams.width = getLineWidth();
            mainSideLine.setLayoutParams(supplyLineParams);
            supplySideLine.setLayoutParams(supplyLineParams);
        }

        // 动态修改mMainSide和mSupplySide和宽度
        ViewGroup.LayoutParams mainSideParams = mainSide.getLayoutParams();
        ViewGroup.LayoutParams supplySideParams = supplySide.getLayoutParams();
        // Full-width mode stretches the panels to the parent and hides both dividers; other modes
        // use the orientation's side width and the configured divider visibility.
        if (showType == 2) {
            mainSideParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (hasSupplySide) {
                supplySideParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mainSideLine.setVisibility(GONE);
            supplySideLine.setVisibility(GONE);
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mainSideParams.width = getLandscapeSideWidth();
            } else {
                mainSideParams.width = getPortraitSideWidth();
            }
            if (hasSupplySide) {
                supplySideParams.width = getSupplySideWidth();
            }
            mainSideLine.setVisibility(lineVisibility);
            supplySideLine.setVisibility(lineVisibility);
        }
        mainSide.setLayoutParams(mainSideParams);
        if (hasSupplySide) {
            supplySide.setLayoutParams(supplySideParams);
        }
    }

    @Override
    public void onDisplayChanged(DeviceInfo newInfo) {
        // The old device type is kept so that a fold change re-initialises even when orientation
        // and responsive state stay the same.
        String oldDeviceType = "";
        if (deviceInfo != null) {
            oldDeviceType = deviceInfo.getDeviceType();
        }
        deviceInfo = newInfo;
        // A null argument makes the view query the display itself; the split and nested views
        // below still receive the null.
        if (newInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }
        LogUtils.debugIfForced(logTag, "onDisplayChanged! deviceInfo:" + deviceInfo.toString());
        int orientation = deviceInfo.getOrientation();
        int responsiveState = deviceInfo.getResponsiveState();
        // Only an actual change re-runs initSide, which can snap panels to a new state; repeated
        // callbacks for the same display are logged and ignored.
        if (SideView.this.orientation != orientation || SideView.this.responsiveState != responsiveState
                || !TextUtils.equals(oldDeviceType, deviceInfo.getDeviceType())) {
            if (splitView != null && modalSplitFollow) {
                LogUtils.debugIfLogCtrlOpen(logTag, "pre init mSplitState");
                splitView.onDisplayChanged(newInfo);
            }
            if (contentSideView != null) {
                contentSideView.onDisplayChanged(newInfo);
            }
            // A real display change overrides an earlier setDisableLayout so onLayout can snap
            // panels again.
            disableLayout = false;
            if (contentSideView != null) {
                contentSideView.disableLayout = false;
            }
            initSide(newInfo);
        } else {
            LogUtils.warn(logTag, "onDisplayChanged is not changed!");
        }
    }

    /**
     * 是否可执行关闭supplySide
     */
    public boolean canHideSupplySide(boolean enableSlide) {
        // Either failed check returns false with a warning, and hideSupplySideStart stops on it.
        if (!enableSlide) {
            LogUtils.warn(logTag, "canHideSupplySide you need enableSlide!");
            return false;
        }
        if (!hasSupplySide) {
            LogUtils.warn(logTag, "canHideSupplySide you need add supplyFragment!");
            return false;
        }
        return true;
    }

    public ContentSideView getContentSideView() {
        return contentSideView;
    }

    public int getCurrentState() {
        return currentState;
    }

    public ISplitView getISplitView() {
        return splitView != null ? splitView : null;
    }

    protected int getLineWidth() {
        int width = lineWidth;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            width = unfoldLineWidth;
        }
        return width;
    }

    public View getMainSideLine() {
        return mainSideLine;
    }

    /**
     * 获取主页面宽度
     */
    protected int getMainSideWidth() {
        // Distance a fully opened main panel is translated. In full-width mode it is this view's
        // width, and panels more than a pixel off are resized. Otherwise it is the visible divider
        // plus the orientation's side width. The minus-one snap of getSupplySideNowWidth follows:
        // 320 plus 2 is 322, returned as 321 unless the container measures 323.
        int viewWidth;
        if (getSideShowType() == 2) {
            viewWidth = getWidth();
            int mainSideWidth = mainSideContainer.getWidth();
            if (mainSideWidth > 0 && viewWidth > 0 && Math.abs(viewWidth - mainSideWidth) > 1) {
                LogUtils.debugIfLogCtrlOpen(logTag, "getMainSideWidth main: " + mainSideWidth + ",viewWidth:" + viewWidth);
                ViewGroup.LayoutParams params2 = mainSide.getLayoutParams();
                params2.width = viewWidth;
                mainSide.setLayoutParams(params2);
                if (hasSupplySide) {
                    params2 = supplySide.getLayoutParams();
                    params2.width = viewWidth;
                    supplySide.setLayoutParams(params2);
                }
            }
        } else {
            int lineWidth = 0;
            if (mainSideLine.getVisibility() == View.VISIBLE) {
                lineWidth = getLineWidth();
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewWidth = lineWidth + getLandscapeSideWidth();
            } else {
                viewWidth = lineWidth + getPortraitSideWidth();
            }
        }

        int viewWidth2 = mainSideContainer.getWidth();
        if (viewWidth2 > 0 && Math.abs(viewWidth - viewWidth2) == 1) {
            viewWidth = viewWidth2;
        } else {
            viewWidth -= 1;
        }
        return viewWidth;
    }

    public int getShowType() {
        return showType;
    }

    public ImageView getSideBtn() {
        return switchButton;
    }

    /**
     * With a nested content view the side fragment lives there, and getSupplyFragment reports this
     * view's own sideFragment instead.
     */
    public Fragment getSideFragment() {
        if (contentSideView != null) {
            return contentSideView.getSideFragment();
        }
        return sideFragment;
    }

    /**
     * 获取侧拉显示类型
     */
    @SuppressWarnings("squid:S3776")
    protected int getSideShowType() {
        // Besides returning the show type, this stores showType and maskViewType, so onTouchEvent
        // and setCurState call it just to refresh them. Responsive state 3 uses the phone
        // attributes. In landscape, 32 takes the portrait attributes, 64 or 128 the phone ones,
        // and other values the landscape ones. Portrait uses the portrait ones.
        if (responsiveState == 3) {
            showType = phoneContentState;
            maskViewType = phoneMaskViewType;
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (responsiveState == 32) {
                    showType = getPortraitContentState();
                    maskViewType = getPortraitMaskViewType();
                } else if (responsiveState == 64 || responsiveState == 128) {
                    showType = phoneContentState;
                    maskViewType = phoneMaskViewType;
                } else {
                    showType = getLandscapeContentState();
                    maskViewType = getLandscapeMaskViewType();
                }
            } else {
                showType = getPortraitContentState();
                maskViewType = getPortraitMaskViewType();
            }
        }
        // ContentSideView 的显示类型为2且当前显示类型为0时，遮罩类型改为1
        if (this.contentSideView != null && this.contentSideView.showType == 2 && showType == 0) {
            maskViewType = 1;
        }
        LogUtils.debugIfForced(logTag, "getSideShowType:" + showType + ",ResponsiveState:" + responsiveState + ", mMaskViewType:" + maskViewType);
        return showType;
    }

    public SideViewHelper getSideViewHelper() {
        return sideViewHelper;
    }

    public Fragment getSupplyFragment() {
        if (contentSideView != null) {
            return sideFragment;
        }
        return supplyFragment;
    }

    /**
     * 获取副侧线段的引用，可以修改副侧的线段颜色
     */
    public View getSupplySideLine() {
        return supplySideLine;
    }

    /**
     * 获取supplySide宽度
     */
    protected int getSupplySideWidth() {
        int width = supplySideWidth;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            width = unfoldSupplySideWidth;
        }
        return width;
    }

    /**
     * Either failed check returns false with a warning, and showSupplySideStart stops on it.
     */
    public boolean canShowSupplySide(boolean enableSlide) {
        if (!enableSlide) {
            LogUtils.warn(logTag, "canShowSupplySide you need enableSlide!");
            return false;
        }

        if (!hasSupplySide) {
            LogUtils.warn(logTag, "canShowSupplySide you need add supplyFragment!");
            return false;
        }
        return true;
    }

    /**
     * 处理按键事件
     *
     * @param keyCode 按键值
     * @param event   事件对象
     * @return true 表示事件被消费，false表示事件未被消费
     */
    public boolean handleSideKeyEvent(int keyCode, KeyEvent event) {
        LogUtils.debugIfForced(logTag, "doSideKeyEvent");
        // In margin mode, back pops the helper-managed fragments when the back stack has entries.
        // Otherwise back closes the supply panel first and then the main panel. Only when neither
        // applies does a non-empty back stack get reset.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getSideShowType() == 1) {
                int count = this.fragmentManager != null ? this.fragmentManager.getBackStackEntryCount() : 0;
                if (count > 0) {
                    sideViewHelper.resetFragments(fragmentManager);
                    return true;
                }
            } else if (isSupplySideShown()) {
                hideSupplySide(true);
                return true;
            } else if (isMainSideShown() || isSupplySideHidden()) {
                hideSide(true);
                return true;
            }
            int count = this.fragmentManager != null ? this.fragmentManager.getBackStackEntryCount() : 0;
            if (count > 0 ) {
                sideViewHelper.resetFragments(fragmentManager);
                return true;
            }
        }
        LogUtils.debugIfForced(logTag, "doSideKeyEvent false");
        return false;
    }

    protected void handleSideMessage(SideViewFlags message) {
        // Requests are dropped, not queued, while any transition animates or before content and a
        // side fragment exist.
        if (isInAnimMove()) {
            LogUtils.warn(logTag, "handleMsg is inAnim!");
            return;
        }
        if (mainFragment == null && contentContainer.getChildCount() == 0 || sideFragment == null) {
            LogUtils.warn(logTag, "is not initSide!");
            return;
        }

        // Containers and the toggle button are made visible before each transition, the button
        // taking the stored switchVisibility.
        if (hasSupplySide) {
            supplySideContainer.setVisibility(VISIBLE);
        }
        mainSideContainer.setVisibility(VISIBLE);
        contentContainer.setVisibility(VISIBLE);
        switchButton.setVisibility(switchVisibility);
        boolean enableSlide = message.enableSlide;
        boolean animate = message.animate;
        boolean isSpringAnimate = message.isSpringAnimate;
        LogUtils.debugIfLogCtrlOpen(logTag, "handleMessage enableSlide:" + enableSlide + ",animate:" + animate + ",msgCode:" + message.mode + ",isSpringAnimate:" + isSpringAnimate);

        // Modes mirror the settled target states: 2 opens main, 6 closes main, 4 opens supply, 8
        // closes supply. A nested content view turns both supply modes into main panel
        // transitions.
        switch (message.mode) {
            case 2:
                showSideStart(animate, enableSlide, isSpringAnimate);
                break;
            case 6:
                hideSideStart(animate, enableSlide, isSpringAnimate);
                break;
            case 4:
                if (contentSideView != null) {
                    showSideStart(animate, enableSlide, isSpringAnimate);
                } else {
                    showSupplySideStart(animate, enableSlide, isSpringAnimate);
                }
                break;
            case 8:
                if (contentSideView != null) {
                    hideSideStart(animate, enableSlide, isSpringAnimate);
                } else {
                    hideSupplySideStart(animate, enableSlide, isSpringAnimate);
                }
                break;
        }
    }

    /**
     * 隐藏遮罩
     */
    public void hideMask() {
        maskView.setAlpha(0);
        maskView.setVisibility(GONE);
    }

    /**
     * 收起SideView的主页面，动画执行过程中调用无效
     *
     * @param animate 是否需要动画。
     */
    public void hideSide(boolean animate) {
        sendHideSideMessage(animate, enableSlide, false);
    }

    /**
     * 收起SideView的主页面
     *
     * @param animate     是否需要动画
     * @param enableSlide 是否开启滑动
     */
    public void hideSide(boolean animate, boolean enableSlide) {
        sendHideSideMessage(animate, enableSlide, false);
    }

    /**
     * Mode 6 asks for the close-main transition.
     */
    protected void sendHideSideMessage(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.debugIfForced(logTag, "hideSide");
        SideViewFlags message = new SideViewFlags();
        message.animate = animate;
        message.enableSlide = enableSlide;
        message.isSpringAnimate = isSpringAnimate;
        message.mode = 6;
        handleSideMessage(message);
    }

    /**
     * Close-main transition to translation 0, animated only when animate is set and the panel is
     * more than a pixel out. The supply panel is pulled back by the same fraction of the main
     * start translation and floored at 0, and the reported progress is the remaining translation
     * over the main width.
     */
    protected void hideSideStart(final boolean animate, final boolean enableSlide, final boolean isSpringAnimate) {
        LogUtils.debugIfForced(logTag, "hideSideStart enableSlide=" + enableSlide);
        if (!enableSlide) {
            return;
        }
        boolean isAnimate;
        int viewWidth = getMainSideWidth();
        final int showType = getSideShowType();
        stopAnimation();
        final float translationX = mainSideContainer.getTranslationX();
        if (Math.abs(0 - translationX) > 1) {
            isAnimate = true;
        } else {
            isAnimate = false;
        }
        LogUtils.debugIfForced(logTag, "hideSideStart translationX=" + translationX + ",mContentSideView=" + contentSideView);
        LogUtils.debugIfForced(logTag, "hideSideStart start! animate is " + animate + " isAnimate:" + isAnimate + ",translationX:" + translationX);

        if (animate && isAnimate) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
            final int startMargin = layoutParams.getMarginStart();
            final float maskTransStartAlpha = maskView.getAlpha();
            final float contentxStrat = SideView.this.contentContainer.getTranslationX();
            final float supplyConTransStartX = hasSupplySide ? supplySideContainer.getTranslationX() : 0;
            animator.configure(flingVelocity, springStiffness, springDamping);
            animator.start(isSpringAnimate, translationX, 0, new SideAnimCallback() {
                @Override
                public void onAnimationEnd() {
                    SideView.this.hideMask();
                    if (hasSupplySide) {
                        supplySideContainer.setTranslationX(0);
                    }
                    setCurState(6);
                    if (sideViewListener != null) {
                        if (contentSideView != null) {
                            sideViewListener.onSupplySideHidden();
                        } else {
                            if (isSpringAnimate) {
                                sideViewListener.onSideHidden(2);
                            } else {
                                sideViewListener.onSideHidden(1);
                            }
                        }
                    }
                    notifyProgress(0);
                }

                @Override
                public void onAnimationStart() {
                    if (showType == 0) {
                        maskView.setVisibility(VISIBLE);
                    } else if (showType == 1) {
                        hideMask();
                    } else {
                        hideMask();
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
                        marginLayoutParams.setMarginStart(0);
                        SideView.this.contentContainer.setLayoutParams(marginLayoutParams);
                    }
                    if (contentSideView != null && contentSideView.maskViewType == 2) {
                        if (contentSideView.mainSideContainer.getTranslationX() > 0) {
                            contentSideView.hideMask();
                        }
                    }
                    if (maskViewType == 1) {
                        maskView.setVisibility(VISIBLE);
                    } else {
                        hideMask();
                    }
                    setCurState(7);
                    if (sideViewListener != null) {
                        if (contentSideView != null) {
                            sideViewListener.onSupplySideHideStart();
                        } else {
                            sideViewListener.onSideHideStart();
                        }
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    SideView.this.mainSideContainer.setTranslationX(value);
                    // Progress is the fraction of the start translation covered, so starting at
                    // 320 a value of 80 is 0.75; the start is over a pixel from 0 here, so the
                    // division is defined.
                    float progress = (translationX - value) / translationX;

                    if (showType == 0) {
                        SideView.this.maskView.setAlpha(maskTransStartAlpha * (1 - progress));
                    } else if (showType == 1) {
                        if (useMarginLayout) {
                            float newMargin = (1 - progress) * startMargin;
                            layoutParams.setMarginStart((int) newMargin);
                            SideView.this.contentContainer.setLayoutParams(layoutParams);
                        }
                    } else {
                        SideView.this.contentContainer.setTranslationX(contentxStrat * (1 - progress));
                    }

                    if (SideView.this.maskViewType == 1) {
                        SideView.this.maskView.setAlpha(maskTransStartAlpha * (1 - progress));
                    }
                    if (contentSideView != null && contentSideView.maskViewType == 2) {
                        if (contentSideView.mainSideContainer.getTranslationX() > 0) {
                            SideView.this.maskView.setAlpha(maskTransStartAlpha * (1 - progress));
                        }
                    }
                    if (hasSupplySide) {
                        // Example: supply at 100, main start 448, progress 0.25 gives 100 - 112,
                        // which is floored to 0.
                        float newSupplyTrans = (supplyConTransStartX - (translationX * progress));
                        if (newSupplyTrans > 0) {
                            supplySideContainer.setTranslationX(newSupplyTrans);
                        } else {
                            supplySideContainer.setTranslationX(0);
                        }
                    }
                    notifyProgress(Math.abs((translationX - (progress * translationX)) / viewWidth));
                }
            });
        } else {
            // Direct path resets the margin, content translation, mask and both panels in one
            // step.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.contentContainer.getLayoutParams();
            layoutParams.setMarginStart(0);
            contentContainer.setLayoutParams(layoutParams);
            SideView.this.hideMask();
            contentContainer.setTranslationX(0);

            mainSideContainer.setTranslationX(0);
            if (hasSupplySide) {
                if (supplySideContainer != null) {
                    supplySideContainer.setTranslationX(0);
                }
            }

            setCurState(6);
            if (sideViewListener != null) {
                if (contentSideView != null) {
                    sideViewListener.onSupplySideHidden();
                } else {
                    // onSideHidden reports 0 without animation, and 2 when animation was requested
                    // but the panel was already closed.
                    if (!animate) {
                        sideViewListener.onSideHidden(0);
                    } else {
                        sideViewListener.onSideHidden(2);
                    }
                }
            }
            notifyProgress(0);
            LogUtils.debugIfForced(logTag, "hideSideStart end!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the animator, calls sideViewHelper.clearNow and recycles the velocity
        // tracker, which onTouchEvent obtains again on demand.
        super.onDetachedFromWindow();
        LogUtils.debugIfLogCtrlOpen(logTag, "onDetachedFromWindow");
        stopAnimation();
        sideViewHelper.clearNow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On API 29 and later the exclusion strip is reapplied on each draw, and failures are only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                setSystemGestureExclusionRects(gestureExclusionRects);
            } catch (Throwable t) {
                LogUtils.errorWithThrowable(logTag, "onDraw", t);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float distance;
        // Interception starts a drag from touches aimed at children, using the same tests as
        // onTouchEvent; once a drag runs, every later event is claimed.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                distance = Math.abs(touchDownX - ev.getX());
                if (!isBeingDragged && isInit() && distance >= touchSlop && !isInAnimMove() && isHorizontalMove(ev) && isDragAble(ev)) {
                    // With a nested content view the drag is claimed only while the nested panel
                    // is out.
                    if (contentSideView == null || contentSideView != null && contentSideView.mainSideContainer.getTranslationX() > 0) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            // The parent is asked not to intercept so a scrolling ancestor does
                            // not take over the horizontal drag.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        // The travel so far is saved and the down point moved here, so the offset
                        // smoothing in onTouchEvent starts from this event.
                        touchOffsetX = ev.getX() - touchDownX;
                        moveCount = 0;
                        pendingDragDelta = 0;
                        touchDownX = ev.getX();
                        touchDownY = ev.getY();
                        LogUtils.debugIfLogCtrlOpen(logTag, "ACTION_MOVE: touchDownX:" + touchDownX + " touchDownOffsetX:" + touchOffsetX);
                        setBeingDragged(true);
                        setCurState(1);
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                float mainSideTransX = mainSideContainer.getTranslationX();
                startMainSideTranslationX = mainSideContainer.getTranslationX();
                startContainerTranslationX = contentContainer.getTranslationX();
                touchDownX = ev.getX();

                if (contentSideView != null) {
                    LogUtils.debugIfForced(logTag, "mContentSideView.isContentSideShow()="
                            + contentSideView.isContentSideShow() + ",mContentSideView.isInSideTitleView()=" + contentSideView.isInSideTitleView() + ",Math.abs(mainSideTransX)=" + Math.abs(mainSideTransX));
                }

                // With a suspended supply, a closed nested view and this panel closed, the down is
                // declined so the nested view handles the gesture.
                if (isSupplySuspended && contentSideView != null && !contentSideView.isContentSideShow() && Math.abs(mainSideTransX) <= 0) {
                    LogUtils.debugIfForced(logTag, "ContentSideView touch event");
                    return false;
                }

                touchDownY = ev.getY();
                moveCount = 0;
                touchOffsetX = 0;
                pendingDragDelta = 0;
                // Start-callback flags are armed for the new gesture, and accumulatedDrag restarts
                // at 0 below.
                sideCheckPending = true;
                if (hasSupplySide) {
                    supplyCheckPending = true;
                }

                lastTouchX = ev.getX();
                accumulatedDrag = 0;
                setBeingDragged(false);
                LogUtils.debugIfForced(logTag, "ACTION_DOWN: touchDownX:" + touchDownX);
                break;
            }
        }
        return isBeingDragged;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.debugIfForced(logTag, "onKeyDown:" + keyCode + ",mEnableBack:" + enableBack);
        // Back is handled only while enableBack is set; anything handleSideKeyEvent declines goes
        // to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && enableBack) {
            if (handleSideKeyEvent(keyCode, event)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        try {
            // In full-width mode, a layout that leaves the main panel a different width from this
            // view resizes both panels to match and hides the dividers.
            if (showType == 2 && mainSide != null && (getWidth() != mainSide.getWidth())) {
                LogUtils.debugIfLogCtrlOpen(logTag, "onLayout changed:" + changed + ", Width : " + getWidth() + " ,mShowType : " + showType + " , mMainSide.getWidth():" + mainSide.getWidth());
                ViewGroup.LayoutParams mainParams = mainSide.getLayoutParams();
                ViewGroup.LayoutParams supplyViewParams = supplySide.getLayoutParams();
                mainParams.width = getWidth();
                if (hasSupplySide) {
                    supplyViewParams.width = getWidth();
                }
                mainSideLine.setVisibility(GONE);
                supplySideLine.setVisibility(GONE);
                mainSide.setLayoutParams(mainParams);
                if (hasSupplySide) {
                    supplySide.setLayoutParams(supplyViewParams);
                }
            }

            // 布局变化后，将已展开的主页面恢复到展开位置
            if (changed && currentState == 2 && Math.abs(mainSideContainer.getLeft() - mainSideContainer.getTranslationX()) != 0 && !isBeingDragged) {
                // Unless disableLayout is set, the open panel is reset to its measured width and
                // the nested view follows with progress 1.
                if (!disableLayout) {
                    LogUtils.debugIfLogCtrlOpen(logTag, "onLayout mMainSideContainer getTranslationX=" + mainSideContainer.getTranslationX() + ",getX=" + mainSideContainer.getX() + ",getLeft=" + mainSideContainer.getLeft());
                    mainSideContainer.setTranslationX(isRtl ? -mainSideContainer.getWidth() : mainSideContainer.getWidth());
                    syncContentSide(1);
                }
            }

            // An open supply panel is likewise snapped to its measured width whenever its left
            // differs from its translation.
            if (hasSupplySide && (currentState == 4)) {
                if (Math.abs(supplySideContainer.getLeft() - supplySideContainer.getTranslationX()) != 0) {
                    LogUtils.debugIfLogCtrlOpen(logTag, "onLayout mSupplyContainer getTranslationX=" + supplySideContainer.getTranslationX() + ",getX=" + supplySideContainer.getX() + ",getLeft=" + supplySideContainer.getLeft());
                    supplySideContainer.setTranslationX(isRtl ? -supplySideContainer.getWidth() : supplySideContainer.getWidth());
                }
            }

            // The strip is 50 px wide and a quarter of the main panel's height tall, at the
            // leading edge, and is built only while the list is empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && gestureExclusionRects.size() == 0) {
                if (!isRtl) {
                    gestureExclusionRects.add(new Rect(0, 0, 50, mainSideContainer.getHeight() / 4));
                } else {
                    gestureExclusionRects.add(new Rect(getWidth() - 50, 0, getWidth(), mainSideContainer.getHeight() / 4));
                }
                setSystemGestureExclusionRects(gestureExclusionRects);
            }
        } catch (Throwable t) {
            // Layout errors are logged, not thrown.
            LogUtils.errorWithThrowable(logTag, "onLayout", t);
        }
    }

    @SuppressWarnings("squid:S3776")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event feeds the velocity tracker. ACTION_DOWN captures start positions,
        // ACTION_MOVE may start a drag and collects deltas for the frame loop, and ACTION_UP or
        // ACTION_CANCEL picks the transition that finishes the gesture. Returning true keeps the
        // rest of the gesture coming here.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startMainSideTranslationX = mainSideContainer.getTranslationX();
                startContainerTranslationX = contentContainer.getTranslationX();
                touchDownX = ev.getX();

                touchDownY = ev.getY();
                moveCount = 0;
                touchOffsetX = 0;
                pendingDragDelta = 0;
                sideCheckPending = true;
                if (hasSupplySide) {
                    supplyCheckPending = true;
                }

                // Called for its side effect of refreshing showType and maskViewType before the
                // gesture.
                getSideShowType();

                lastTouchX = ev.getX();
                accumulatedDrag = 0;
                setBeingDragged(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touchMoveDistance = ev.getX() - touchDownX;
                if (!isBeingDragged && Math.abs(touchMoveDistance) > touchSlop && !isInAnimMove() && isHorizontalMove(ev) && isDragAble(ev)) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    touchOffsetX = ev.getX() - touchDownX;
                    moveCount = 0;
                    pendingDragDelta = 0;
                    touchDownX = ev.getX();
                    touchDownY = ev.getY();
                    LogUtils.debugIfLogCtrlOpen(logTag, "ACTION_MOVE: touchDownX:" + touchDownX + " touchDownOffsetX:" + touchOffsetX);
                    setBeingDragged(true);
                    setCurState(1);
                }
                float currentX = ev.getX();
                float delta = currentX - lastTouchX;
                lastTouchX = currentX;
                this.frameDelta = delta;
                // 起拖时跳过的偏移量：第一帧先扣除，再分几帧平均补回
                if (Math.abs(touchOffsetX) >= 20) {
                    // Offsets under 20 px pass through unchanged. Example: an offset of 60 uses
                    // four steps of 15. A first move delta of 62 becomes 62 - 60 + 15 = 17, and
                    // the next three moves each gain 15, restoring all 60.
                    int touchcount = 2;
                    if (Math.abs(touchOffsetX) > 50) {
                        touchcount = 4;
                    }
                    moveCount++;

                    float per = touchOffsetX / touchcount;
                    if (moveCount > 0 && moveCount <= touchcount) {
                        if (moveCount == 1) {
                            this.frameDelta -= touchOffsetX;
                        }
                        this.frameDelta += per;
                    }
                }
                // Deltas accumulate here until the frame loop hands them to moveMainSide and
                // clears them.
                pendingDragDelta += this.frameDelta;

                if (isBeingDragged) {
                    // In margin mode the frame runs at once instead of waiting up to 16 ms.
                    if (showType == 1) {
                        postScrollFrame();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (isBeingDragged) {
                    int x = (int) mainSideContainer.getX();
                    int endX = x + mainSideContainer.getWidth();
                    int y = (int) mainSideContainer.getY();
                    int endY = y + mainSideContainer.getWidth();
                    if (ev.getX() > x && ev.getY() < endX && ev.getX() > y && ev.getY() < endY) {
                        springStiffness = 300.0F;
                        springDamping = 0.95f;
                    }
                    // Velocity is measured in px per second, capped at the system maximum fling
                    // velocity, and then converted into spring settings and flingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    this.applySpringForVelocity(velocityTracker.getXVelocity());// 根据抬手速度确定弹簧动效参数

                    setBeingDragged(false);
                    // Beyond 50 px/s the direction decides: rightward opens in LTR and closes in
                    // RTL, leftward does the reverse. The supply panel is the target when it is
                    // already partly out.
                    if (flingVelocity > 50) {
                        if (!isRtl) {
                            if (hasSupplySide && supplySideContainer.getTranslationX() > 0) {
                                sendShowSupplyMessage(true, enableSlide, true);
                            } else {
                                sendShowSideMessage(true, enableSlide, true);
                            }
                        } else {
                            if (hasSupplySide && supplySideContainer.getTranslationX() < 0) {
                                sendHideSupplyMessage(true, enableSlide, true);
                            } else {
                                sendHideSideMessage(true, enableSlide, true);
                            }
                        }
                    } else if (flingVelocity < -50) {
                        if (!isRtl) {
                            if (hasSupplySide && supplySideContainer.getTranslationX() > 0) {
                                sendHideSupplyMessage(true, enableSlide, true);
                            } else {
                                sendHideSideMessage(true, enableSlide, true);
                            }
                        } else {
                            if (hasSupplySide && supplySideContainer.getTranslationX() < 0) {
                                sendShowSupplyMessage(true, enableSlide, true);
                            } else {
                                sendShowSideMessage(true, enableSlide, true);
                            }
                        }
                    } else if ((hasSupplySide && !isRtl && supplySideContainer.getTranslationX() > 0)
                            || (isRtl && supplySideContainer.getTranslationX() < 0)) {
                        // A slow release with the supply panel partly out compares its travel past
                        // the main width with half the supply width: main 320, supply 128 and
                        // translation 400 give 80, not below 64, so the supply opens.
                        if (mainSideTranslation - mainSideContainer.getWidth() < supplySideContainer.getWidth() / 2) {
                            sendHideSupplyMessage(true, enableSlide, true);
                        } else {
                            sendShowSupplyMessage(true, enableSlide, true);
                        }
                    } else {
                        // Otherwise the main panel opens when at least half out: with width 320, a
                        // translation of 150 closes and 170 opens.
                        if ((int) mainSideTranslation < mainSideContainer.getWidth() / 2) {
                            sendHideSideMessage(true, enableSlide, true);
                        } else {
                            sendShowSideMessage(true, enableSlide, true);
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    public void hideSupplySide(boolean animate) {
        sendHideSupplyMessage(animate, enableSlide, false);
    }

    public void hideSupplySide(boolean animate, boolean enableSlide) {
        sendHideSupplyMessage(animate, enableSlide, false);
    }

    /**
     * Mode 8 asks for the close-supply transition, which leaves the main panel out.
     */
    protected void sendHideSupplyMessage(boolean animate, boolean enableSlide, boolean isSpringAnimate) {
        LogUtils.debugIfForced(logTag, "hideSupplySide");
        SideViewFlags message = new SideViewFlags();
        message.animate = animate;
        message.enableSlide = enableSlide;
        message.isSpringAnimate = isSpringAnimate;
        message.mode = 8;
        handleSideMessage(message);
    }

    /**
     * Close-supply transition: the supply panel returns to 0 and the main panel to its own width,
     * negated in RTL, passing through state 9 and settling in state 8. Reported progress is the
     * supply panel's remaining translation over its current width.
     */
    protected void hideSupplySideStart(final boolean animate, final boolean enableSlide, final boolean isSpringAnimate) {
        boolean isAnimate;
        if (!canHideSupplySide(enableSlide)) {
            return;
        }
        int mainViewWidth = getMainSideWidth();
        int supplyViewWidth = getSupplySideNowWidth();
        final int showType = getSideShowType();
        stopAnimation();
        final float tranXEndTemp = isRtl ? -mainViewWidth : mainViewWidth;

        final float supplySideTranslationX = this.supplySideContainer.getTranslationX();
        if (Math.abs(0 - supplySideTranslationX) > 1) {
            isAnimate = true;
        } else {
            isAnimate = false;
        }
        LogUtils.debugIfForced(logTag, "hideSupplySideStart start! animate is " + animate + " isAnimate:" + isAnimate + ",supplySideTranslationX:" + supplySideTranslationX);
        final float startTranslationSupplyX = supplySideTranslationX;
        final float maskTransStartAlpha = maskView.getAlpha();

        if (animate && isAnimate) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
            final int startMargin = layoutParams.getMarginStart();
            final float mainTrans = this.mainSideContainer.getTranslationX();

            animator.configure(flingVelocity, springStiffness, springDamping);
            animator.start(isSpringAnimate, supplySideTranslationX, 0, new SideAnimCallback() {
                @Override
                public void onAnimationEnd() {
                    if (SideView.this.maskViewType == 2) {
                        hideMask();
                    }
                    setCurState(8);
                    if (sideViewListener != null) {
                        sideViewListener.onSupplySideHidden();
                    }
                    notifyProgress(0);
                }

                @Override
                public void onAnimationStart() {
                    setCurState(9);
                    if (showType == 0) {
                        layoutParams.setMarginStart(0);
                        contentContainer.setLayoutParams(layoutParams);
                    }

                    if (maskViewType == 2) {
                        maskView.setVisibility(VISIBLE);
                    }

                    if (sideViewListener != null) {
                        sideViewListener.onSupplySideHideStart();
                    }
                }

                @Override
                public void onAnimationUpdate(float value) {
                    SideView.this.supplySideContainer.setTranslationX(value);
                    float progress = (startTranslationSupplyX - value) / startTranslationSupplyX;

                    switch (showType) {
                        case 0:
                            break;
                        case 1:
                            // The margin shrinks from its start value toward the main panel's
                            // measured width.
                            float newMargin = startMargin - (startMargin - mainSideContainer.getWidth()) * progress;
                            layoutParams.setMarginStart((int) newMargin);
                            contentContainer.setLayoutParams(layoutParams);
                            break;
                        default:
                            float newTrans = mainTrans + (tranXEndTemp - mainTrans) * progress;
                            SideView.this.contentContainer.setTranslationX(newTrans);
                            break;
                    }

                    if (SideView.this.maskViewType == 2) {
                        SideView.this.maskView.setAlpha(maskTransStartAlpha * (1 - progress));
                    }

                    float mainNewTrans = mainTrans + (tranXEndTemp - mainTrans) * progress;
                    mainSideContainer.setTranslationX(mainNewTrans);

                    notifyProgress(Math.abs((startTranslationSupplyX - (progress * startTranslationSupplyX)) / supplyViewWidth));
                }
            });

        } else {
            // Direct path: margin mode sets the margin to the measured main width; the other types
            // leave content as it is.
            if (showType == 1) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
                layoutParams.setMarginStart(mainSideContainer.getWidth());
                contentContainer.setLayoutParams(layoutParams);
            }

            supplySideContainer.setTranslationX(0);
            mainSideContainer.setTranslationX(tranXEndTemp);

            if (maskViewType == 2) {
                hideMask();
            }

            setCurState(8);
            if (sideViewListener != null) {
                sideViewListener.onSupplySideHidden();
            }
            notifyProgress(0);
            LogUtils.debugIfForced(logTag, "hideSupplySideStart end!");
        }
    }

    /**
     * The frame loop runs exactly while isBeingDragged is true, and a call with the unchanged
     * value does nothing.
     */
    public void setBeingDragged(boolean beingDragged) {
        if (isBeingDragged != beingDragged) {
            LogUtils.debugIfLogCtrlOpen(logTag, "setBeingDragged: from : " + isBeingDragged + " , to :" + beingDragged);
            isBeingDragged = beingDragged;
            if (isBeingDragged) {
                postScrollFrame();
            } else {
                cancelScrollFrame();
            }
        }
    }

    /**
     * 设置当前侧拉状态
     */
    protected void setCurState(int curState) {
        // The state is stored first. getSideShowType then refreshes the show and mask types, and
        // in show type 1 the state is copied to savedState when needSaveCompressStatus allows.
        if (this.currentState != curState) {
            this.currentState = curState;
        }
        if (getSideShowType() == 1) {
            if (needSaveCompressStatus && savedState != curState) {
                LogUtils.debugIfForced(logTag, "setCurState " + currentState + ",needSaveCompressStatus " + needSaveCompressStatus);
                savedState = curState;
            }
        }
    }

    /**
     * The flag is mirrored into the nested view so both skip the onLayout snap.
     */
    public void setDisableLayout(boolean disableLayout) {
        this.disableLayout = disableLayout;
        if (contentSideView != null) {
            contentSideView.disableLayout = disableLayout;
        }
    }

    /**
     * 设置侧滑视图侧拉功能开关
     */
    public void setEnableSlide(boolean enable) {
        // Also sets needSaveCompressStatus to true when the flag changes.
        setSlideEnabled(enable, true);
    }

    /**
     * 设置是否允许从边缘滑出侧拉
     */
    public void setEnableSlideOut(boolean enableSlideOut) {
        LogUtils.debugIfForced(logTag, "setEnableSlideOut:" + this.enableSlideOut + ",to:" + enableSlideOut);
        this.enableSlideOut = enableSlideOut;
    }

    /**
     * 设置是否跟手
     */
    public void setEnableSlipping(boolean slipping) {
        LogUtils.debugIfForced(logTag, "setEnableSlipping:" + slipping);
        this.enableSlipping = slipping;
    }

    /**
     * 侧拉视图蒙层是否响应点击事件，默认是可点击的
     *
     */
    public void setMaskViewClickable(boolean clickable) {
        LogUtils.debugIfForced(logTag, "setMaskViewClickable:" + clickable);
        this.maskViewClickable = clickable;
    }

    /**
     * 设置遮罩点击监听，传入null时使用默认的点击处理
     */
    public void setMaskViewOnClickListener(View.OnClickListener listener) {
        // A non-null listener replaces the default mask behaviour entirely, including the
        // maskViewClickable and maskClickBlocked checks.
        if (this.maskClickListener != listener) {
            this.maskClickListener = listener;
            LogUtils.debugIfLogCtrlOpen(logTag, "setMaskViewOnClickListener : " + maskClickListener + ", to " + listener);
        }
    }

    public void setMovingView(View movingView) {
        this.movingView = movingView;
    }

    /**
     * The listener is shared with the nested view so its transitions report to the same callbacks.
     */
    public void setOnSideViewListener(SideViewListener listener) {
        sideViewListener = listener;
        if (contentSideView != null) {
            contentSideView.setOnSideViewListener(listener);
        }
    }

    public void setSwitchBtnVisibility(int visibility) {
        if (switchButton != null) {
            // Stored so handleSideMessage reapplies it on each transition; nothing is stored while
            // there is no button.
            switchVisibility = visibility;
            switchButton.setVisibility(visibility);
        }

    }

    /**
     * Reads the SideViewAttr attributes, inflates side_view into this view and wires the child
     * views and clicks. The context must be a FragmentActivity, since it is cast to one for the
     * fragment manager. Unfolded-device attributes default to their plain counterparts, side
     * widths to 320 dp and the supply width to 128 dp.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SideViewAttr, 0, 0);

        this.isSupplySuspended = array.getBoolean(R.styleable.SideViewAttr_is_supply_suspended, false);
        this.maskDrawable = array.getDrawable(R.styleable.SideViewAttr_maskColor);
        this.switchDrawable = array.getDrawable(R.styleable.SideViewAttr_switchSrc);

        this.portraitSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_portraitSideWidth, ScreenUtils.dpToPx(context, 320.0F));
        this.unfoldPortraitSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_portraitSideWidth, portraitSideWidth);
        this.landscapeSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_landscapeSideWidth, ScreenUtils.dpToPx(context, 320.0F));
        this.unfoldLandscapeSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_landscapeSideWidth, landscapeSideWidth);
        this.supplySideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_supplySideWidth, ScreenUtils.dpToPx(context, 128.0F));
        this.unfoldSupplySideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_supplySideWidth, supplySideWidth);
        this.phoneSupplySideWidthProp = array.getFloat(R.styleable.SideViewAttr_phone_supplySideWidth_prop, 1);
        this.switchVisibility = array.getInt(R.styleable.SideViewAttr_switchVisibility, 0);
        this.phoneContentState = array.getInt(R.styleable.SideViewAttr_phone_contentState, 2);
        this.phoneMaskViewType = array.getInt(R.styleable.SideViewAttr_phone_maskViewType, 0);
        this.portraitContentState = array.getInt(R.styleable.SideViewAttr_portrait_contentState, 0);
        this.unfoldPortraitContentState = array.getInt(R.styleable.SideViewAttr_unfold_portrait_contentState, portraitContentState);

        // The portrait mask type defaults to 1 when the portrait content state is 0 and to 0
        // otherwise; the landscape one below follows the same rule.
        this.portraitMaskViewType = (portraitContentState == 0) ?
                array.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 1) : array.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 0);
        this.unfoldPortraitMaskViewType = array.getInt(R.styleable.SideViewAttr_unfold_portrait_maskViewType, portraitMaskViewType);

        this.landscapeContentState = array.getInt(R.styleable.SideViewAttr_landscape_contentState, 1);
        this.unfoldLandscapeContentState = array.getInt(R.styleable.SideViewAttr_unfold_landscape_contentState, landscapeContentState);
        this.landscapeMaskViewType = (landscapeContentState == 0) ? array.getInt(R.styleable.SideViewAttr_landscape_maskViewType, 1) : array.getInt(R.styleable.SideViewAttr_landscape_maskViewType,
                0);
        this.unfoldLandscapeMaskViewType = array.getInt(R.styleable.SideViewAttr_unfold_landscape_maskViewType, landscapeMaskViewType);

        this.lineDrawable = array.getDrawable(R.styleable.SideViewAttr_lineColor);
        this.lineWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_lineWidth, 2);
        this.unfoldLineWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_lineWidth, lineWidth);
        this.lineVisibility = array.getInt(R.styleable.SideViewAttr_lineVisibility, 0);
        this.slideModel = array.getInt(R.styleable.SideViewAttr_slideModel, 1);
        this.unfoldSlideModel = array.getInt(R.styleable.SideViewAttr_unfold_slideModel, slideModel);
        this.contentSplitView = array.getBoolean(R.styleable.SideViewAttr_contentSplitView, false);
        modalSplitFollow = array.getBoolean(R.styleable.SideViewAttr_modal_split_follow, false);
        array.recycle();
        // deviceInfo is fetched here so the width getters used below can check the device type.
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }
        LayoutInflater.from(context).inflate(R.layout.side_view, this, true);
        this.mainSideContainer = findViewById(R.id.main_side_container);
        this.mainSide = findViewById(R.id.main_side);
        this.supplySideContainer = findViewById(R.id.supply_side_container);
        this.supplySide = findViewById(R.id.supply_side);
        this.contentContainer = findViewById(R.id.container_content);
        this.switchButton = findViewById(R.id.btn_toggle_side);
        this.maskView = findViewById(R.id.view_portrait_mask);
        this.mainSideLine = findViewById(R.id.main_side_line);
        this.supplySideLine = findViewById(R.id.supply_side_line);

        // Dividers use the configured drawable, or else a default colour after the dark-mode
        // helper is applied.
        if (lineDrawable != null) {
            mainSideLine.setBackground(lineDrawable);
            supplySideLine.setBackground(lineDrawable);
        } else {
            UiUtils.applyDarkModeFix(this.mainSideLine);
            this.mainSideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
            UiUtils.applyDarkModeFix(this.supplySideLine);
            this.supplySideLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
        }

        // 动态修改mMainSideLine宽度
        if (lineVisibility != View.GONE) {
            ViewGroup.LayoutParams supplyLineParams = mainSideLine.getLayoutParams();
            supplyLineParams.width = getLineWidth();
            mainSideLine.setLayoutParams(supplyLineParams);
            supplySideLine.setLayoutParams(supplyLineParams);
        }

        if (switchDrawable != null) {
            switchButton.setImageDrawable(switchDrawable);
        }

        // The supply panel gets its configured width before any display information has been
        // applied by initSide.
        ViewGroup.LayoutParams layoutParams = supplySide.getLayoutParams();
        layoutParams.width = getSupplySideWidth();
        supplySide.setLayoutParams(layoutParams);

        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSide(true);
            }
        });

        if (maskDrawable != null) {
            maskView.setBackground(maskDrawable);
        } else {
            maskView.setBackgroundColor(getResources().getColor(R.color.default_side_mask));
        }

        // By default, mask taps close the supply panel if it is open and otherwise the main panel,
        // unless clicks are disabled or blocked.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debugIfLogCtrlOpen(logTag, "MaskView click:" + maskViewClickable + "," + maskClickBlocked + ", maskViewOnClickListener : " + maskClickListener);
                if (maskClickListener != null) {
                    maskClickListener.onClick(v);
                } else if (maskViewClickable && !maskClickBlocked) {
                    if (isSupplySideShown()) {
                        hideSupplySide(true);
                    } else {
                        if (isMainSideShown() || isSupplySideHidden()) {
                            hideSide(true);
                        }
                    }
                }
            }
        });
        // Focus is taken so that onKeyDown receives the back key.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        requestFocusFromTouch();
        // Layout direction is read once at construction and drives every mirrored translation.
        isRtl = UiUtils.isRtlLayout();
        ViewConfiguration vc = ViewConfiguration.get(context);
        // 触摸阈值固定为0
        touchSlop = 0;

        // With contentSplitView a SplitView fills the content container; notifyProgress and
        // onDisplayChanged forward to it when modalSplitFollow is also set.
        if (contentSplitView) {
            splitView = new SplitView(context, attrs, this);
            ViewGroup.LayoutParams container2Params = splitView.getLayoutParams();
            if (container2Params == null) {
                container2Params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                container2Params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                container2Params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            splitView.setLayoutParams(container2Params);
            contentContainer.addView(splitView);
        }
        updateInitSideStrategy(new DefaultSideStateDecider());
        // A suspended supply panel becomes a nested ContentSideView inside the content container,
        // linked back to this view, with slide enabled on both helpers.
        if (isSupplySuspended) {
            contentSideView = new ContentSideView(context, attrs);
            ViewGroup.LayoutParams contentParasm = contentSideView.getLayoutParams();
            if (contentParasm == null) {
                contentParasm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                contentParasm.height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentParasm.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentSideView.setLayoutParams(contentParasm);
            contentContainer.addView(contentSideView);
            contentSideView.setParentSideView(this);
            contentSideView.getSideViewHelper().setSlideEnabled(true);
            getSideViewHelper().setSlideEnabled(true);
        }
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        LogUtils.debugIfLogCtrlOpen(logTag, "init mTouchSlop : " + touchSlop + " , mMaximumVelocity : " + maxFlingVelocity);
    }

    protected void initSide(DeviceInfo newinfo) {
        // Runs only when content and a side fragment exist. multState_changed is set only when the
        // view stays portrait and a known, nonzero responsive state changes. The strategy's answer
        // maps 0 to close main, 1 to open main, 2 to open supply and 3 to close supply, all
        // without animation and with slide forced on. A nested content view forces 0.
        if (!(mainFragment == null && contentContainer.getChildCount() <= 0) && sideFragment != null) {
            if (newinfo == null) {
                this.deviceInfo = getDeviceInfo2(getContext());
            } else {
                this.deviceInfo = newinfo;
            }
            boolean multState_changed = false;
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT && deviceInfo.getOrientation() == orientation) {
                if (deviceInfo.getResponsiveState() != responsiveState && responsiveState != 0) {
                    multState_changed = true;
                }
            }
            this.orientation = deviceInfo.getOrientation();
            this.responsiveState = deviceInfo.getResponsiveState();
            final int showType = getSideShowType();
            LogUtils.debugIfLogCtrlOpen(logTag, "initSide deviceInfo:" + deviceInfo.toString() + ",stateChanged:" + multState_changed + "," + enableSlide + "," + maskClickBlocked + "," + showType + "ORIENTATION=" + orientation);
            updateSideLayoutWidth(orientation, showType);
            if (initStrategy != null) {
                InitSideParam sideParam = (new InitSideParam()).setShowType(showType).setEnableSlide(enableSlide).setEdit(maskClickBlocked).setMultStateChanged(multState_changed).setCompressState(savedState).setLastState(currentState);
                int initState = initStrategy.resolveType(this, deviceInfo, sideParam);
                LogUtils.debugIfLogCtrlOpen(logTag, "initSide initState:" + initState + ",initSideParam:" + sideParam.toString());
                if (contentSideView != null) {
                    initState = 0;
                }
                switch (initState) {
                    case 0:
                        hideSide(false, true);
                        break;
                    case 1:
                        showSide(false, true);
                        break;
                    case 2:
                        showSupplySide(false, true);
                        break;
                    case 3:
                        hideSupplySide(false, true);
                        break;
                    default:
                        hideSide(false, true);
                        break;
                }
            }
        }
    }

    /**
     * 是否可从屏幕边缘拖出侧拉
     */
    protected boolean isCanSideDrag() {
        // Edge drags count only when the panel is closed or already being dragged and
        // enableSlideOut is set. The down point must be within 50 px of the leading edge. Slide
        // model 0 allows the full height, and any other model only the top quarter of the main
        // panel's height.
        if (isMainSideHidden() || currentState == 1) {
            boolean ret;
            if (getSlideModel() == 0) {
                if (isRtl) {
                    ret = touchDownX > (getWidth() - 50);
                } else {
                    ret = touchDownX < 50;
                }
            } else {
                if (isRtl) {
                    ret = touchDownX > (getWidth() - 50) && touchDownY < mainSideContainer.getHeight() / 4;
                } else {
                    ret = touchDownX < 50 && touchDownY < mainSideContainer.getHeight() / 4;
                }
            }
            if (LogUtils.isDebugEnabled()) {
                LogUtils.debugIfForced(logTag, "isCanSideDrag:" + ret + ",mEnableSlideOut:" + enableSlideOut);
            }
            return ret && enableSlideOut;
        }

        return false;
    }

    protected boolean isDragAble(MotionEvent ev) {
        // A drag is refused when it would open past a fully open last panel or close a hidden main
        // panel. An allowed direction is accepted if the touch began on the open panel area or in
        // the opening edge strip.
        if (enableSlide && enableSlipping && ev.getX() != touchDownX) {
            boolean openSideFlag;
            if (isRtl) {
                openSideFlag = ev.getX() < touchDownX;
            } else {
                openSideFlag = ev.getX() > touchDownX;
            }

            if (LogUtils.isDebugEnabled()) {
                LogUtils.debugIfForced(logTag, "isDragAble: openSideFlag:" + openSideFlag);
            }
            if (!hasSupplySide) {
                if (openSideFlag && isMainSideShown()) {
                    return false;
                } else if (!openSideFlag && isMainSideHidden()) {
                    return false;
                }
            } else {
                if (openSideFlag && isSupplySideShown()) {
                    return false;
                }
                if (!openSideFlag && isMainSideHidden()) {
                    return false;
                }
            }
            if (LogUtils.isDebugEnabled()) {
                LogUtils.debugIfForced(logTag, "isInSideTitleView()=" + isInSideTitleView() + ",isCanSideDrag()=" + isCanSideDrag());
            }
            if (isInSideTitleView()) {
                return true;
            }

            if (isCanSideDrag()) {
                return true;
            }
        }
        return false;
    }

    protected boolean isHorizontalMove(MotionEvent e2) {
        // Equal horizontal and vertical travel counts as horizontal.
        if (Math.abs(touchDownX - e2.getX()) >= Math.abs(touchDownY - e2.getY())) {
            return true;
        }
        if (LogUtils.isDebugEnabled()) {
            LogUtils.debugIfForced(logTag, "isHorizontalMove false");
        }
        return false;
    }

    protected boolean isInAnimMove() {
        // States 3, 5, 7 and 9 are set when an animation starts and replaced when it ends.
        if (currentState == 3 || currentState == 5 ||
                currentState == 7 || currentState == 9) {
            LogUtils.debugIfForced(logTag, "isInAnimMove true");
            return true;
        }
        return false;
    }

    protected boolean isInSideTitleView() {
        // Applies only with the main panel not hidden. Content state 3 for the current orientation
        // makes the whole view grabbable, and so does a suspended supply with both panels out.
        // Otherwise the down point must lie inside the panel's translated area and height: in LTR
        // a panel out 320 px accepts x 200 but not 400.
        if (!isMainSideHidden()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getPortraitContentState() == 3) {
                    return true;
                }
            } else if (getLandscapeContentState() == 3) {
                return true;
            }

            if (isSupplySuspended && contentSideView != null && Math.abs(mainSideContainer.getTranslationX()) > 0 && Math.abs(contentSideView.mainSideContainer.getTranslationX()) > 0) {
                return true;
            }
            if (LogUtils.isDebugEnabled()) {
                LogUtils.debugIfForced(logTag, "touchDownX=" + touchDownX + ",startMainSideTranslationX=" +
                        startMainSideTranslationX + ",touchDownY=" + touchDownY + ",mMainSideContainer.getHeight()=" + mainSideContainer.getHeight());
            }

            if (isRtl) {
                return (touchDownX >= getWidth() + startMainSideTranslationX) && touchDownY <= mainSideContainer.getHeight();
            } else {
                return (touchDownX <= startMainSideTranslationX) && touchDownY <= mainSideContainer.getHeight();
            }
        }
        return false;
    }
}
