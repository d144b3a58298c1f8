package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import animate.AnimateAdapter;

import app.callback.ScrollListener;
import app.callback.SplitViewContract;

import app.splitstack.SplitLayoutSpec;
import app.splitstack.StatusBarSplitView;
import app.splitstack.StrategyParams;

import com.vivo.libresponsive.R;

import com.vivo.responsivecore.DeviceInfo;

import ui.control.IndexListener;
import ui.control.ResponsiveHandler;
import ui.control.SplitVisibilityCallback;
import ui.control.StateListener;

import util.system.LogUtils;
import util.system.ScreenUtils;
import util.system.UiUtils;

/**
 * Exposes the inflated views as public fields and keeps all split, focus and full-mode state in
 * instance fields. Every method touches Android views, so calls are expected on the UI thread.
 */
public class SplitViewHolder implements SplitViewContract{
    private final String logTag = "SplitViewHolder";
    /**
     * These view references are filled by createView from the inflated layout. The methods below
     * assume createView found them.
     */
    public FrameLayout contentContainer;
    public View contentMask;
    public View mainMask;
    public FrameLayout mainContainer;
    public RelativeLayout mainLayout;
    public View rootView;
    private Context context;
    /**
     * The drawables are kept after applyAttributes so that the same styling can be copied onto the
     * StatusBarSplitView's own line and edit masks.
     */
    private Drawable splitLineDrawable;
    private Drawable mainMaskDrawable;
    private Drawable contentMaskDrawable;
    /**
     * Pixel width of the split line. It defaults to 2 when the attribute is absent and is forced
     * to 0 when the line is GONE. Every SplitLayoutSpec receives it as the gap between the panes.
     */
    private int splitLineWidth;
    /**
     * Visibility constants read from XML. mainMaskVisibility gates enterEditContent and
     * exitEditContent, and contentMaskVisibility gates enterEditMain and exitEditMain. Only their
     * comparison with VISIBLE matters.
     */
    private int splitLineVisibility;
    private int mainMaskVisibility;
    private int contentMaskVisibility;
    public View splitLine;
    public RelativeLayout contentLayout;
    public LinearLayout emptyContainer;
    /**
     * One AnimateAdapter per kind of animation. Each start call is preceded by cancel on the same
     * adapter, so a repeated request restarts that adapter instead of starting a second one.
     */
    private AnimateAdapter editMainAnimator = new AnimateAdapter();
    private AnimateAdapter editContentAnimator = new AnimateAdapter();
    private AnimateAdapter fullModeAnimator = new AnimateAdapter();
    private AnimateAdapter focusAnimator = new AnimateAdapter();
    private boolean fullModeAnimating = false;
    private boolean focusAnimating = false;
    /**
     * True while both panes are shown side by side. setSplitState writes it directly, while
     * doSplitShow and doSplitHide go through updateSplitState.
     */
    private boolean splitState = false;
    /**
     * Chooses the visible pane when not split: true means main, false means content. It starts
     * true, so a first showFocusMain(true) changes nothing and only calls the listener's onStart.
     */
    private boolean focusMain = true;
    /**
     * True when the content pane spans the total width and the main pane is placed outside it. It
     * is changed only through updateFullMode.
     */
    private boolean fullMode = false;
    /**
     * Both flags are set together by setEditMaskParam. maskClickable filters clicks in
     * internalMaskClickListener, and maskVisible gates the four edit methods and both
     * is*MaskVisible queries.
     */
    private boolean maskClickable = true;
    private boolean maskVisible = true;
    public StatusBarSplitView statusBarSplitView;
    private IndexListener focusListener;
    private SplitVisibilityCallback visibilityCallback;
    /**
     * Receives full-mode progress from dispatchFullModeProgress. It stays null until
     * setProgressListener is called.
     */
    private SplitProgressListener mainSplitBounds;
    /**
     * The spec applied by the last successful layoutContentWidth. It stays null until a layout
     * with a positive width runs, or until a forced one does.
     */
    private SplitLayoutSpec widthParam;
    /**
     * Set only by checkResponseStrategy. getSplitProportion2 passes it as-is to measureWidth, so
     * before that call the strategy receives null.
     */
    private DeviceInfo deviceInfo;
    private View.OnClickListener maskClickListener;
    /**
     * The strategy that supplies both the width ratio (measureWidth) and the device match test
     * (matches). It is built only on the attribute path of applyAttributes.
     */
    private ResponsiveHandler splitProportionProvider;
    /**
     * Cubic Bezier curves created once in createView and reused by every animation run. The public
     * ones can also be reached from outside this class.
     */
    private PathInterpolator enterInterpolator;
    private PathInterpolator editInterpolator;
    private PathInterpolator expandInterpolator;
    public PathInterpolator contentOpenInterpolator;
    public PathInterpolator mainOpenInterpolator;
    public PathInterpolator mainCloseInterpolator;
    public PathInterpolator contentCloseInterpolator;
    public PathInterpolator statusBarAlphaInterpolator;
    public LinearInterpolator linearInterpolator;
    /**
     * The last offset passed to onMainMove. resetMainMove acts only while this value is above
     * zero, and then sets it back to 0.
     */
    private float mainMoveOffset = 0.0f;
    /**
     * Set in createView from UiUtils.isRtlLayout(). When true, the layout code places main after
     * the content pane instead of before it, and uses the matching status-bar content offsets.
     */
    private boolean padDevice = false;
    /**
     * Attached to both masks and handed to each StatusBarSplitView. It forwards clicks to
     * maskClickListener only while maskClickable is true, so setEditMaskParam can silence the
     * masks without detaching any listener.
     */
    private View.OnClickListener internalMaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.debugIfForced(logTag, "maskClick v :" + v);
            if (maskClickable && maskClickListener != null) {
                maskClickListener.onClick(v);
            }
        }
    };
    private View emptyView;
    /**
     * Created in createView and added as the last child of contentLayout, filling it.
     * applyAttributes binds it to statusBarSplitView on both the attribute and no-attribute paths.
     */
    public FragmentMaskView fragmentMaskView;

    /**
     * Receives full-mode transition progress. onStart and onEnd send the endpoint values, and
     * intermediate values fall strictly between 0 and 1.
     */
    interface SplitProgressListener {
        void onProgress(float fProgress);
    }

    /**
     * The inflate call uses attachToRoot true, so rootView is the parent itself, not the root of
     * split_view. createView must run before applyAttributes, because applyAttributes styles and
     * binds the views that createView looks up.
     */
    public SplitViewHolder(Context ctx, ViewGroup parent, AttributeSet attr) {
        rootView = LayoutInflater.from(ctx).inflate(R.layout.split_view, parent, true);
        this.context = ctx;
        createView();
        applyAttributes(attr);
    }


    /**
     * Reads the SplitViewAttr attributes and applies them to the split line and both masks. It
     * then builds the StatusBarSplitView and the proportion strategy, and copies the same styling
     * onto the status-bar line and edit masks when the status-bar split is enabled.
     */
    private void applyAttributes(AttributeSet attr) {
        // With a null AttributeSet only a default statusBarSplitView is created.
        // splitProportionProvider then stays null, and getSplitProportion2 returns 1.0.
        if (attr == null || context == null) {
            // The no-attribute path passes false where the attribute path passes the
            // statusBarSplitView attribute. It still binds the fragment mask so that
            // FragmentMaskView always has a StatusBarSplitView.
            if (context != null) {
                statusBarSplitView = new StatusBarSplitView(context, splitLine, contentMask, mainMask, mainMaskView, false, internalMaskClickListener);
                fragmentMaskView.bind(statusBarSplitView, this);
            }
            return;
        }
        // The TypedArray is recycled only after every attribute has been read. Reading from it
        // after recycle would not be valid.
        TypedArray ta2 = context.obtainStyledAttributes(attr, R.styleable.SplitViewAttr, 0, 0);
        splitLineDrawable = ta2.getDrawable(R.styleable.SplitViewAttr_splitLineColor);
        if (splitLineDrawable != null) {
            splitLine.setBackground(splitLineDrawable);
        } else {
            splitLine.setBackgroundColor(context.getResources().getColor(R.color.D9D9D9));
        }

        // The default of 2 is in pixels, because getDimensionPixelSize returns its default
        // unconverted.
        splitLineWidth = ta2.getDimensionPixelSize(R.styleable.SplitViewAttr_splitLineWidth, 2);
        ViewGroup.LayoutParams lp = splitLine.getLayoutParams();
        lp.width = splitLineWidth;
        splitLine.setLayoutParams(lp);

        splitLineVisibility = ta2.getInt(R.styleable.SplitViewAttr_splitLineVisibility, View.VISIBLE);
        // GONE also zeroes both the layout width and splitLineWidth, so later SplitLayoutSpec
        // calculations reserve no gap for the line. INVISIBLE hides the line but keeps its width
        // in the layout.
        if (splitLineVisibility == View.GONE) {
            ViewGroup.LayoutParams lp2 = splitLine.getLayoutParams();
            lp2.width = 0;
            splitLineWidth = 0;
            splitLine.setLayoutParams(lp2);
            splitLine.setVisibility(View.GONE);
        } else {
            splitLine.setVisibility(splitLineVisibility);
        }

        mainMaskDrawable = ta2.getDrawable(R.styleable.SplitViewAttr_maskMainColor);
        if (mainMaskDrawable != null) {
            mainMask.setBackground(mainMaskDrawable);
        } else {
            mainMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
        }

        // This value is only stored here and is never applied to the mainMask view. Methods later
        // compare it with VISIBLE to decide whether the main-side edit effects run.
        mainMaskVisibility = ta2.getInt(R.styleable.SplitViewAttr_maskMainVisibility, View.VISIBLE);

        contentMaskDrawable = ta2.getDrawable(R.styleable.SplitViewAttr_maskContentColor);
        if (contentMaskDrawable != null) {
            contentMask.setBackground(contentMaskDrawable);
        } else {
            contentMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
        }

        // Stored the same way as mainMaskVisibility. It gates enterEditMain, exitEditMain and
        // isContentMaskVisible.
        contentMaskVisibility = ta2.getInt(R.styleable.SplitViewAttr_maskContentVisibility, View.VISIBLE);
        boolean mLandscapeSplit = ta2.getBoolean(R.styleable.SplitViewAttr_landscapeSplit, false);
        boolean mPadSplit = ta2.getBoolean(R.styleable.SplitViewAttr_padSplit, false);
        // Both ratios default to 1.0 when absent. The portrait ratio goes to setRatioX and the
        // landscape ratio to setRatioY when the strategy is built below.
        float portraitSplitProportion = ta2.getFloat(R.styleable.SplitViewAttr_portraitSplitProportion, 1.0f);
        float landscapeSplitProportion = ta2.getFloat(R.styleable.SplitViewAttr_landscapeSplitProportion, 1.0f);
        String splitStrategy = ta2.getString(R.styleable.SplitViewAttr_splitStrategy);
        boolean statusBar = ta2.getBoolean(R.styleable.SplitViewAttr_statusBarSplitView, false);
        // The new instance replaces any earlier one, and fragmentMaskView is rebound to it right
        // away.
        statusBarSplitView = new StatusBarSplitView(context, splitLine, contentMask, mainMask, mainMaskView, statusBar, internalMaskClickListener);
        fragmentMaskView.bind(statusBarSplitView, this);
        ta2.recycle();
        LogUtils.debugIfLogCtrlOpen(logTag, "initViewArray lineVisible : " + splitLineVisibility + " ,lineWidth : " + splitLineWidth
                + ",  ,lineVisible : " + splitLineVisibility + ", maskMainVisibility : " + mainMaskVisibility
                + ", maskContentVisibility : " + contentMaskVisibility + " , mLandscapeSplit:" + mLandscapeSplit + " , mPadSplit:" + mPadSplit
                + " , portraitSplitProportion:" + portraitSplitProportion + " , landscapeSplitProportion:" + landscapeSplitProportion + ",splitStrategy:" + splitStrategy + ",statusBar:" + statusBar);
        // landscapeSplit feeds setSplitLineEnabled, padSplit feeds setEditMaskEnabled, and
        // splitStrategy names the strategy class. A missing splitStrategy attribute is passed on
        // as null.
        splitProportionProvider = new StrategyParams().setSplitLineEnabled(mLandscapeSplit)
                .setEditMaskEnabled(mPadSplit).setRatioY(landscapeSplitProportion).setRatioX(portraitSplitProportion).setStrategyClass(splitStrategy).createStrategy();
        // The status-bar split line and edit masks get the same drawable or fallback color, the
        // same line width and the same line visibility as the in-layout ones. This keeps the two
        // sets visually matched.
        if (statusBarSplitView.isSplitEnabled()) {
            if (splitLineDrawable != null) {
                statusBarSplitView.getSplitLine().setBackground(splitLineDrawable);
            } else {
                statusBarSplitView.getSplitLine().setBackgroundColor(context.getResources().getColor(R.color.D9D9D9));
            }
            ViewGroup.LayoutParams lp1 = statusBarSplitView.getSplitLine().getLayoutParams();
            lp1.width = splitLineWidth;
            statusBarSplitView.getSplitLine().setLayoutParams(lp1);
            statusBarSplitView.getSplitLine().setVisibility(splitLineVisibility);
            if (mainMaskDrawable != null) {
                statusBarSplitView.getMainEditMask().setBackground(mainMaskDrawable);
            } else {
                statusBarSplitView.getMainEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }
            if (contentMaskDrawable != null) {
                statusBarSplitView.getContentEditMask().setBackground(contentMaskDrawable);
            } else {
                statusBarSplitView.getContentEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }
        }
    }

    /**
     * Called with true by showEmptyContainer and with false by hideEmptyContainer. It does nothing
     * while no callback has been given to setEmptyView.
     */
    private void dispatchEditVisibility(boolean visible) {
        if (visibilityCallback != null) {
            visibilityCallback.onVisibilityChanged(visible);
        }
    }

    /**
     * Does nothing until setProgressListener has stored a listener.
     */
    private void dispatchFullModeProgress(float progress) {
        if (mainSplitBounds != null) {
            mainSplitBounds.onProgress(progress);
        }
    }

    /**
     * Writes and logs only when the value actually changes. setFullModeAnimating below follows the
     * same pattern.
     */
    private void setFocusAnimating(boolean animating) {
        if (this.focusAnimating != animating) {
            LogUtils.debugIfLogCtrlOpen(logTag, "setFocusAnimationing from :" + this.focusAnimating + ", to " + animating);
            this.focusAnimating = animating;
        }
    }

    private void setFullModeAnimating(boolean animating) {
        if (this.fullModeAnimating != animating) {
            LogUtils.debugIfLogCtrlOpen(logTag, "setFullModeAnimationing from :" + this.fullModeAnimating + ", to " + animating);
            this.fullModeAnimating = animating;
        }
    }

    /**
     * Returns true only on a real change, and only then notifies the focus listener, with 1 for
     * main and 2 for content. For example, with focusMain true, updateFocus(false) stores false,
     * dispatches 2 and returns true, while a second updateFocus(false) returns false and
     * dispatches nothing.
     */
    private boolean updateFocus(boolean focus) {
        if (this.focusMain != focus) {
            LogUtils.debugIfForced(logTag, "updateFocus mFocusMain :" + this.focusMain + ", to " + focus);
            this.focusMain = focus;
            if (this.focusMain) {
                dispatchFocusTypeChange(1);
            } else {
                dispatchFocusTypeChange(2);
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same change detection as updateFocus but notifies no one. enterFullMode and
     * exitFullMode rely on its false result to ignore repeated requests.
     */
    private boolean updateFullMode(boolean fullMode2) {
        if (this.fullMode != fullMode2) {
            LogUtils.debugIfLogCtrlOpen(logTag, "updateFullMode mFullMode :" + this.fullMode + ", to " + fullMode2);
            this.fullMode = fullMode2;
            return true;
        }
        return false;
    }

    /**
     * Tracks splitState with change detection. doSplitShow and doSplitHide rely on its false
     * result, so repeated calls with the same state do nothing.
     */
    private boolean updateSplitState(boolean fullMode2) {
        if (this.splitState != fullMode2) {
            LogUtils.debugIfForced(logTag, "updateSplitState from :" + this.splitState + ", to " + fullMode2);
            this.splitState = fullMode2;
            return true;
        }
        return false;
    }

    /**
     * Found in createView from main_layout_mask and passed to every StatusBarSplitView. When
     * leaving split mode it is raised above mainLayout, with contentLayout raised last.
     */
    public View mainMaskView;

    /**
     * Does nothing when inflation gave no root, which leaves all view fields and fragmentMaskView
     * null.
     */
    private void createView() {
        LogUtils.debugIfForced(logTag, "SplitViewHolder createView root:" + rootView);
        if (rootView != null) {
            mainLayout = rootView.findViewById(R.id.main_layout);
            mainMaskView = rootView.findViewById(R.id.main_layout_mask);
            mainContainer = rootView.findViewById(R.id.main_container);
            mainMask = rootView.findViewById(R.id.main_mask);
            splitLine = rootView.findViewById(R.id.split_line);
            contentLayout = rootView.findViewById(R.id.content_layout);
            contentContainer = rootView.findViewById(R.id.content_container);
            emptyContainer = rootView.findViewById(R.id.empty_container);
            contentMask = rootView.findViewById(R.id.content_mask);
            // Main and the line start visible. layoutContentWidth and the split methods set the
            // final visibilities later.
            mainLayout.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            // Both masks share one listener, so the maskClickable gate applies to either of them.
            mainMask.setOnClickListener(internalMaskClickListener);
            contentMask.setOnClickListener(internalMaskClickListener);
            expandInterpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1f);
            enterInterpolator = new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);
            editInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1f);
            contentOpenInterpolator = new PathInterpolator(0.19f, 0.14f, 0.25f, 1f);
            mainOpenInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
            mainCloseInterpolator = new PathInterpolator(0.31f, 0.31f, 0.3f, 1f);
            contentCloseInterpolator = new PathInterpolator(0.44f, 0.35f, 0.43f, 1f);
            statusBarAlphaInterpolator = new PathInterpolator(0.3f, 0.0f, 0.3f, 1.0f);
            linearInterpolator = new LinearInterpolator();
            // The fragment mask matches contentLayout in both directions and is not focusable, so
            // it does not take focus away from the content.
            fragmentMaskView = new FragmentMaskView(rootView.getContext());
            FragmentMaskView fragmentMaskView = this.fragmentMaskView;
            fragmentMaskView.setId(R.id.tag_rxui_fragment_mask_view);
            fragmentMaskView.setBackgroundResource(R.color.default_fragment_mask);
            fragmentMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fragmentMaskView.setFocusableInTouchMode(false);
            fragmentMaskView.setFocusable(false);
            contentLayout.addView(fragmentMaskView);
            // Hidden through FragmentMaskView's own setCurVisibility rather than plain
            // setVisibility.
            fragmentMaskView.setCurVisibility(View.GONE);
            padDevice = UiUtils.isRtlLayout();
        }
    }

    /**
     * Returns mainLayout's bounds in window coordinates. For example, at window position (0, 80)
     * with size 400 by 1000 it returns (0, 80, 400, 1080). It returns null when mainLayout is
     * null.
     */
    public Rect getSplitMainRectInWindow() {
        if (mainLayout != null) {
            int[] viewLocation = {0, 0};
            Rect mainRect = new Rect(-1, -1, -1, -1);
            mainLayout.getLocationInWindow(viewLocation);
            mainRect.left = viewLocation[0];
            mainRect.top = viewLocation[1];
            mainRect.right = viewLocation[0] + mainLayout.getWidth();
            mainRect.bottom = viewLocation[1] + mainLayout.getHeight();
            LogUtils.debugIfLogCtrlOpen(logTag, " RXUI_ISplitLongScreenShots getSplitMainRectInWindow : " + mainRect);
            return mainRect;
        }
        return null;
    }

    /**
     * Gives the ratio passed to every SplitLayoutSpec in this class. The strategy measures it
     * against deviceInfo, so results can differ before and after checkResponseStrategy.
     */
    public float getSplitProportion2() {
        if (splitProportionProvider != null) {
            return splitProportionProvider.measureWidth(deviceInfo);
        }
        return 1.0f;
    }

    public StatusBarSplitView getStatusBarSplitView() {
        LogUtils.debugIfLogCtrlOpen(logTag, "getStatusBarSplitView from other");
        return statusBarSplitView;
    }

    /**
     * The visibility callback is notified only when the container exists.
     */
    public void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
            dispatchEditVisibility(false);
        }
    }

    /**
     * Hides the mask with plain setVisibility rather than setCurVisibility, then marks it for
     * reset.
     */
    public void hideFragmentMask() {
        if (this.fragmentMaskView != null) {
            LogUtils.debugIfLogCtrlOpen(logTag, "hideFragmentMask");
            this.fragmentMaskView.setVisibility(View.GONE);
            this.fragmentMaskView.setReset(true);
        }
    }

    /**
     * Sets the flag directly, without the change check in updateSplitState. It only reorders views
     * and shows or hides them; widths are not recalculated until layoutContentWidth runs.
     */
    public void setSplitState(boolean split) {
        splitState = split;
        if (split) {
            mainLayout.bringToFront();
            mainLayout.setVisibility(View.VISIBLE);
            statusBarSplitView.setContentVisibility(View.VISIBLE);
        } else {
            // bringToFront moves a child to the end of its parent's list. Raising mainMaskView and
            // then contentLayout therefore leaves contentLayout drawn on top.
            mainMaskView.bringToFront();
            contentLayout.bringToFront();
            mainLayout.setVisibility(View.GONE);
            statusBarSplitView.setContentVisibility(View.GONE);
        }
    }

    /**
     * True only when setEditMaskParam allows masks and the XML content-mask visibility is VISIBLE,
     * which is the default. isMainMaskVisible follows the same rule for the main mask.
     */
    public boolean isContentMaskVisible() {
        return this.maskVisible && contentMaskVisibility == View.VISIBLE;
    }

    public boolean isFullModeAnimating() {
        return fullModeAnimating;
    }

    public boolean isMainMaskVisible() {
        return this.maskVisible && mainMaskVisibility == View.VISIBLE;
    }

    public boolean isSplit() {
        return splitState;
    }

    /**
     * A non-forced layout, so a width equal to the cached total width, or a width of zero or less,
     * is skipped and returns false.
     */
    public boolean layoutContent(int width) {
        return layoutContentWidth(width, false);
    }

    /**
     * Rebuilds the cached spec from the given total width and applies the widths and x positions
     * for the current split, full-mode and focus state. It returns false only when the width check
     * skips the layout.
     */
    public boolean layoutContentWidth(int splitWidth, boolean force) {
        // An invalid or unchanged width only relays out when forced
        if (splitWidth <= 0 || (this.widthParam != null && this.widthParam.getTotalWidth() == splitWidth)) {
            if (!force) {
                return false;
            }
        }
        // The ratio is read again on every layout, so a changed strategy result takes effect on
        // the next forced or new-width layout.
        SplitLayoutSpec params = new SplitLayoutSpec(splitWidth, splitLineWidth, this.getSplitProportion2());
        LogUtils.debugIfLogCtrlOpen(logTag, "layoutContnent from:" + this.widthParam + ",to:" + params.toString() + ",mSplitState:" + splitState + ", mFocusMain:" + focusMain + ", mFullMode:" + fullMode+",mainX:"+mainLayout.getX()+",contentX:"+contentLayout.getX()+",mainLeft:"+mainLayout.getLeft()+",contentLeft:"+contentLayout.getLeft());
        // Cached before any view is updated. showFocusMainAnimated, resetMainMove,
        // checkLayoutWidthParam and the non-animated full-mode paths read this cached value later.
        this.widthParam = params;
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        if (splitState) {
            contentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            statusBarSplitView.setContentVisibility(View.VISIBLE);
            mainParams.width = params.getMainWidth();
            // The status-bar edit masks follow the main and content widths of the new spec.
            statusBarSplitView.setMainEditMaskWidth(params.getMainWidth());
            statusBarSplitView.setContentEditMaskWidth(params.getContentWidth());
            mainLayout.setLayoutParams(mainParams);
            if (fullMode) {
                contentParams.width = params.getTotalWidth();
                contentLayout.setLayoutParams(contentParams);
                //联动
                if (padDevice) {
                    // Mirrored full mode puts the status-bar content at the total width and places
                    // main beyond it, at total plus left width. For example, with a total of 1000
                    // and a left width of 2, main x is 1002.
                    statusBarSplitView.setContentX(params.getTotalWidth());
                    mainLayout.setX(params.getTotalWidth() + params.getLeftWidth());
                } else {
                    // Full mode pushes main off the left edge by its own width plus the left
                    // width. For example, with getMainWidth 400 and getLeftWidth 2, main x is -402
                    // and the status-bar content x is -2.
                    statusBarSplitView.setContentX(0 - params.getLeftWidth());
                    mainLayout.setX(0 - params.getMainWidth() - params.getLeftWidth());
                }
            } else {
                contentParams.width = params.getContentWidth();
                contentLayout.setLayoutParams(contentParams);
                //联动
                if (padDevice) {
                    // In split but not full mode only the status-bar content x changes: it is the
                    // content width when mirrored and the main width otherwise. The pane x
                    // positions are left as they are.
                    statusBarSplitView.setContentX(params.getContentWidth());
                } else {
                    statusBarSplitView.setContentX(params.getMainWidth());
                }
            }
        } else {
            // Without split, one pane fills the total width and focusMain chooses which one. The
            // status-bar content is hidden and its x is reset to 0.
            if (focusMain) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
            statusBarSplitView.setContentVisibility(View.GONE);
            contentParams.width = params.getTotalWidth();
            mainParams.width = params.getTotalWidth();
            contentLayout.setLayoutParams(contentParams);
            mainLayout.setLayoutParams(mainParams);
            statusBarSplitView.setContentX(0.0f);
        }
        return true;
    }

    public void addStatusBarView(View statusBarView) {
        statusBarSplitView.attachStatusBarView(statusBarView);
    }

    /**
     * Acts only while split. It moves main through translationX rather than x and records the
     * offset so that resetMainMove knows a move happened. Offsets of exactly 0 or 1 are logged as
     * the ends. It returns false when nothing moved.
     */
    public boolean onMainMove(float offset, float x, int width) {
        if (mainLayout != null && splitState) {
            mainMoveOffset = offset;
            if (mainMoveOffset == 0.0f || mainMoveOffset == 1.0f) {
                LogUtils.debugIfLogCtrlOpen(logTag, "onMainMove:" + mainMoveOffset);
            }
            mainLayout.setTranslationX(x);
            return true;
        }
        return false;
    }

    /**
     * Runs only after an onMainMove with a positive offset. On the mirrored path it reads
     * widthParam, so a layout must have run first. For example, with a content width of 800 and a
     * left width of 2, main x becomes 802.
     */
    public void resetMainMove() {
        if (mainMoveOffset > 0.0f) {
            LogUtils.debugIfLogCtrlOpen(logTag, "resetMainMove:" + mainMoveOffset + ",mWidthParam:" + widthParam);
            if (padDevice) {
                mainLayout.setX(widthParam.getContentWidth() + widthParam.getLeftWidth());
            } else {
                mainLayout.setX(0.0f);
            }
            mainMoveOffset = 0.0f;
        }
    }

    public void setMaskClickListener(View.OnClickListener listener) {
        maskClickListener = listener;
    }

    /**
     * visibility gates the four edit methods and both is*MaskVisible queries. clickable gates
     * whether mask clicks reach maskClickListener.
     */
    public void setEditMaskParam(boolean visibility, boolean clickable) {
        LogUtils.debugIfLogCtrlOpen(logTag, "setEditMaskParam visibility :" + visibility + ", clickable " + clickable);
        maskClickable = clickable;
        maskVisible = visibility;
    }

    /**
     * The callback is stored even when emptyView is null. Any earlier child of the container is
     * removed, and the new view is forced to MATCH_PARENT (-1) in both directions before it is
     * added.
     */
    public void setEmptyView(View emptyView, SplitVisibilityCallback visibilityCallBack) {
        this.emptyView = emptyView;
        this.visibilityCallback = visibilityCallBack;
        if (emptyContainer != null && emptyView != null) {
            emptyContainer.removeAllViews();
            ViewGroup.LayoutParams params = this.emptyView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params.height = -1;
                params.width = -1;
            }
            this.emptyView.setLayoutParams(params);
            emptyContainer.addView(this.emptyView);
        }
    }

    public void setFocusListener(IndexListener listener) {
        focusListener = listener;
    }

    /**
     * The listener receives every call made through dispatchFullModeProgress.
     */
    public void setProgressListener(SplitProgressListener progressListener) {
        mainSplitBounds = progressListener;
    }

    public void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
            dispatchEditVisibility(true);
        }
    }

    /**
     * Uses a default duration of 250 ms when focus moves to main and 350 ms when it moves to
     * content, and always animates.
     */
    public void showFocusMain(boolean focusMain2, StateListener listener) {
        showFocusMainAnimated(focusMain2, listener, focusMain2 ? 250 : 350, true);
    }

    /**
     * Acts only when focus actually changes and a spec has been laid out; otherwise it just calls
     * listener.onStart. When widthParam is null the focus flag and focus listener are still
     * updated first. Split mode repositions at once, while single-pane mode either switches
     * immediately or slides the panes with focusAnimator.
     */
    public void showFocusMainAnimated(final boolean focusMain2, final StateListener listener, int duration, boolean animated) {
        LogUtils.debugIfLogCtrlOpen(logTag, "showFocusMain mSplitState :" + splitState + " , mWidth : " + widthParam + " ,isMain:" + focusMain2 + " , mFocusAnimationing:" + focusAnimating + " , duration:" + duration + " , animate:" + animated);
        if (updateFocus(focusMain2) && widthParam != null) {
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            // Split mode needs no animation. The widths and x positions repeat what
            // layoutContentWidth applies for the current full-mode state, and then the listener is
            // started.
            if (splitState) {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                statusBarSplitView.setContentVisibility(View.VISIBLE);
                mainParams.width = widthParam.getMainWidth();
                mainLayout.setLayoutParams(mainParams);
                if (fullMode) {
                    contentParams.width = widthParam.getTotalWidth();
                    contentLayout.setLayoutParams(contentParams);
                    if (padDevice) {
                        statusBarSplitView.setContentX(widthParam.getTotalWidth());
                        mainLayout.setX(widthParam.getTotalWidth() + widthParam.getLeftWidth());
                    } else {
                        statusBarSplitView.setContentX(0 - widthParam.getLeftWidth());
                        mainLayout.setX(0 - widthParam.getMainWidth() - widthParam.getLeftWidth());
                    }
                } else {
                    contentParams.width = widthParam.getContentWidth();
                    contentLayout.setLayoutParams(contentParams);
                    if (padDevice) {
                        statusBarSplitView.setContentX(widthParam.getContentWidth());
                    } else {
                        statusBarSplitView.setContentX(widthParam.getMainWidth());
                    }
                }
                if (listener != null) {
                    listener.onStart();
                }
            } else if (!animated) {
                focusAnimator.cancel();
                if (listener != null) {
                    listener.onStart();
                }
                statusBarSplitView.setNavVisibility(View.GONE);
                statusBarSplitView.setNavLeft(0);
                statusBarSplitView.setNavX(0.0f);
                if (focusMain2) {
                    contentLayout.setVisibility(View.GONE);
                    contentLayout.setX(0.0f);
                    mainLayout.setVisibility(View.VISIBLE);
                    mainLayout.setX(0.0f);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    contentLayout.setX(0);
                    mainLayout.setVisibility(View.GONE);
                    mainLayout.setX(0.0f);
                }
            } else {
                focusAnimator.cancel();
                // Durations of 0 or less, or above 1000 ms, fall back to the defaults. For
                // example, 0 or 1500 becomes 250 when moving to main and 350 when moving to
                // content.
                if (duration <= 0 || duration > 1000) {
                    if (focusMain2) {
                        duration = 250;
                    } else {
                        duration = 350;
                    }
                }
                // The animator runs linearly from 0 to 1. The per-pane curves are applied to that
                // progress inside onProgress.
                focusAnimator.start(0.0f, 1.0f, linearInterpolator, duration, new ScrollListener() {
                    @Override
                    public void onEnd() {
                        setFocusAnimating(true);
                        contentLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.VISIBLE);
                        StatusBarSplitView statusBarSplitView2 = statusBarSplitView;
                        if (statusBarSplitView2 != null) {
                            statusBarSplitView2.setNavVisibility(View.VISIBLE);
                            statusBarSplitView2.setNavAlpha(0.0f);
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        if (focusAnimating) {
                            if (focusMain2) {
                                // Returning to main: main slides from -0.3 of the total width back
                                // to 0, while content slides from 0 out to the full width. For
                                // example, with a total of 1000 at progress 0, main x is -300,
                                // content x is 0 and nav x is -1000.
                                float mainCloseX = ((1.0f - mainCloseInterpolator.getInterpolation(progress)) * widthParam.getTotalWidth()) * -0.3f;
                                float contentCloseX = contentCloseInterpolator.getInterpolation(progress) * widthParam.getTotalWidth();
                                LogUtils.debugIfLogCtrlOpen(logTag, "onAnimationUpdate value :" + progress + " , mainCloseX : " + mainCloseX + " ,contentCloseX:" + contentCloseX);
                                mainLayout.setX(mainCloseX);
                                contentLayout.setX(contentCloseX);
                                StatusBarSplitView splitView = statusBarSplitView;
                                // A visibility of 0 is View.VISIBLE, so the nav alpha changes only
                                // while the status-bar view is shown.
                                if (splitView != null && splitView.getVisibility() == 0) {
                                    statusBarSplitView.setNavAlpha(1.0f - statusBarAlphaInterpolator.getInterpolation(progress));
                                }
                                statusBarSplitView.setNavX(contentCloseX - widthParam.getTotalWidth());
                                return;
                            }
                            StatusBarSplitView splitView = statusBarSplitView;
                            if (splitView != null && splitView.getVisibility() == 0) {
                                statusBarSplitView.setNavAlpha(statusBarAlphaInterpolator.getInterpolation(progress));
                            }
                            // Opening content reverses that motion. Main slides from 0 to -0.3 of
                            // the total width and content slides in from the full width to 0. For
                            // example, with a total of 1000 at progress 1, main x is -300, content
                            // x is 0 and nav x is -1000.
                            float mainCloseX = mainOpenInterpolator.getInterpolation(progress) * widthParam.getTotalWidth() * -0.3f;
                            float contentCloseX = (1.0f - contentOpenInterpolator.getInterpolation(progress)) * widthParam.getTotalWidth();
                            LogUtils.debugIfLogCtrlOpen(logTag, "onAnimationUpdate value :" + progress + " , mainCloseX : " + mainCloseX + " ,contentCloseX:" + contentCloseX);
                            mainLayout.setX(mainCloseX);
                            contentLayout.setX(contentCloseX);
                            statusBarSplitView.setNavX(contentCloseX - widthParam.getTotalWidth());
                        }
                    }

                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart();
                        }
                        setFocusAnimating(false);
                        statusBarSplitView.setNavVisibility(View.GONE);
                        statusBarSplitView.setNavLeft(0);
                        statusBarSplitView.setNavX(0.0f);
                        if (focusMain2) {
                            contentLayout.setVisibility(View.GONE);
                            contentLayout.setLeft(0);
                            contentLayout.setTranslationX(0);
                            contentLayout.setX(0);
                            mainLayout.setVisibility(View.VISIBLE);
                            mainLayout.setLeft(0);
                            mainLayout.setTranslationX(0.0f);
                            mainLayout.setX(0.0f);
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            contentLayout.setLeft(0);
                            contentLayout.setTranslationX(0);
                            contentLayout.setX(0);
                            mainLayout.setVisibility(View.GONE);
                            mainLayout.setLeft(0);
                            mainLayout.setTranslationX(0.0f);
                            mainLayout.setX(0.0f);
                        }
                    }
                });
            }
        } else if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Forces a relayout at the cached total width when the strategy ratio differs from the one the
     * spec was built with, for example after checkResponseStrategy stores a new device. It is
     * skipped before any layout with a positive width.
     */
    public void checkLayoutWidthParam() {
        SplitLayoutSpec oldParam = widthParam;
        if (oldParam != null && oldParam.getTotalWidth() > 0) {
            if (oldParam.getRatio() != getSplitProportion2()) {
                LogUtils.debugIfLogCtrlOpen(logTag, "checkLayoutWidthParam mWidthParam:" + widthParam.toString() + ",getSplitProportion():" + getSplitProportion2());
                layoutContentWidth(oldParam.getTotalWidth(), true);
            }
        }
    }

    /**
     * Stores the device for later ratio measurement even when no strategy exists, and returns
     * false in that case. The device must not be null, because toString is called on it for the
     * log.
     */
    public boolean checkResponseStrategy(DeviceInfo device) {
        deviceInfo = device;
        LogUtils.debugIfLogCtrlOpen(logTag, "checkResponseStrategy mDeviceInfo :" + deviceInfo.toString());
        if (splitProportionProvider != null) {
            return splitProportionProvider.matches(deviceInfo);
        }
        return false;
    }

    /**
     * Public, so callers can also send a focus type directly. updateFocus sends 1 for main and 2
     * for content.
     */
    public void dispatchFocusTypeChange(int focusType) {
        LogUtils.debugIfLogCtrlOpen(logTag, "dispatchFocusTypeChange type :" + focusType);
        if (focusListener != null) {
            focusListener.onIndexChanged(focusType);
        }
    }

    /**
     * Runs only on a change from split to not split. The width comes from the configuration's
     * screenWidthDp converted to pixels, not from the cached spec, and widthParam is left
     * unchanged. It then zeroes left and translation on the panes and status-bar parts, hides the
     * fragment mask and raises content above the main mask.
     */
    public void doSplitHide() {
        if (updateSplitState(false)) {
            int screenWidthDp = rootView.getContext().getResources().getConfiguration().screenWidthDp;
            int screenWidthPx = ScreenUtils.dpToPx(rootView.getContext(), screenWidthDp);
            SplitLayoutSpec wp = new SplitLayoutSpec(screenWidthPx, splitLineWidth, this.getSplitProportion2());
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.width = wp.getTotalWidth();
            contentLayout.setLayoutParams(contentParams);
            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            mainParams.width = wp.getTotalWidth();
            mainLayout.setLayoutParams(mainParams);
            if (focusMain) {
                contentLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
            statusBarSplitView.setContentVisibility(View.GONE);
            LogUtils.debugIfLogCtrlOpen(logTag, "doSplitHide :" + wp + ",mainX:" + mainLayout.getX() + ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());
            contentLayout.setTranslationX(0);
            contentLayout.setLeft(0);
            mainLayout.setTranslationX(0.0f);
            mainLayout.setLeft(0);
            statusBarSplitView.setSplitLineTranslationX(0.0f);
            statusBarSplitView.setSplitLineLeft(0);
            statusBarSplitView.setContentEditMaskLeft(0);
            statusBarSplitView.setMainEditMaskLeft(0);
            statusBarSplitView.setMainLayoutMaskVisibility(View.GONE);
            fragmentMaskView.setCurVisibility(View.GONE);
            mainMaskView.bringToFront();
            contentLayout.bringToFront();
        }
    }

    /**
     * Runs only on a change from not split to split, and cancels a running focus slide first. Each
     * pane gets its split width from a spec built on the configured screen width; fullMode is not
     * consulted here.
     */
    public void doSplitShow() {
        if (updateSplitState(true)) {
            if (focusAnimating) {
                LogUtils.debugIfLogCtrlOpen(logTag, "doSplitShow cancel focus Animationing ! ");
                focusAnimator.cancel();
            }
            int screenWidthDp = rootView.getContext().getResources().getConfiguration().screenWidthDp;
            int screenWidthPx = ScreenUtils.dpToPx(rootView.getContext(), screenWidthDp);
            SplitLayoutSpec wp = new SplitLayoutSpec(screenWidthPx, splitLineWidth, this.getSplitProportion2());
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            contentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            statusBarSplitView.setContentVisibility(View.VISIBLE);
            contentParams.width = wp.getContentWidth();
            mainParams.width = wp.getMainWidth();
            contentLayout.setLayoutParams(contentParams);
            mainLayout.setLayoutParams(mainParams);
            LogUtils.debugIfLogCtrlOpen(logTag, "doSplitShow :" + wp + ",mainX:" + mainLayout.getX() + ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());
            contentLayout.setTranslationX(0);
            contentLayout.setLeft(0);
            mainLayout.setTranslationX(0.0f);
            mainLayout.setLeft(0);
            statusBarSplitView.setSplitLineTranslationX(0.0f);
            statusBarSplitView.setSplitLineLeft(0);
            statusBarSplitView.setContentEditMaskLeft(0);
            statusBarSplitView.setMainEditMaskLeft(0);
            statusBarSplitView.setMainLayoutMaskVisibility(View.GONE);
            fragmentMaskView.setCurVisibility(View.GONE);
            // Main is raised last, so it draws above content, which is the reverse of the order
            // doSplitHide leaves.
            mainLayout.bringToFront();
        }
    }

    /**
     * Acts only when masks are allowed and the main mask is VISIBLE. Main's descendants are hidden
     * from accessibility, so only the content side stays reachable. The non-animated path applies
     * the start state directly and returns.
     */
    public void enterEditContent(boolean animate) {
        LogUtils.debugIfLogCtrlOpen(logTag, "enterEditContent maskMainVisibility : " + mainMaskVisibility + " ,isAnimate : " + animate + ", mMaskVisibility:" + maskVisible);
        if (maskVisible && mainMaskVisibility == View.VISIBLE) {
            if (!animate) {
                statusBarSplitView.setBottomAlpha(1.0f);
                statusBarSplitView.setBottomVisibility(View.VISIBLE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                return;
            }
            editMainAnimator.cancel();
            editMainAnimator.start(0.0f, 1.0f, editInterpolator, 300, new ScrollListener() {
                @Override
                public void onStart() {
                    statusBarSplitView.setBottomAlpha(1.0f);
                    statusBarSplitView.setBottomVisibility(View.VISIBLE);
                    mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                @Override
                public void onEnd() {
                    statusBarSplitView.setBottomAlpha(0.0f);
                    statusBarSplitView.setBottomVisibility(View.VISIBLE);
                    mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                @Override
                public void onProgress(float progress) {
                    statusBarSplitView.setBottomAlpha(progress);
                }
            });
        }
    }

    /**
     * Follows the same pattern as enterEditContent on the other side. It is gated by the content
     * mask visibility, drives the toolbar part of statusBarSplitView, and hides contentLayout's
     * descendants from accessibility.
     */
    public void enterEditMain(boolean animate) {
        LogUtils.debugIfLogCtrlOpen(logTag, "enterEditMain maskContentVisibility : " + contentMaskVisibility + " ,isAnimate : " + animate + ", mMaskVisibility:" + maskVisible);
        if (maskVisible && contentMaskVisibility == View.VISIBLE) {
            if (!animate) {
                statusBarSplitView.setToolbarAlpha(1.0f);
                statusBarSplitView.setToolbarVisibility(View.VISIBLE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                return;
            }
            editContentAnimator.cancel();
            editContentAnimator.start(0.0f, 1.0f, editInterpolator, 300, new ScrollListener() {
                @Override
                public void onStart() {
                    statusBarSplitView.setToolbarAlpha(1.0f);
                    statusBarSplitView.setToolbarVisibility(View.VISIBLE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                @Override
                public void onEnd() {
                    statusBarSplitView.setToolbarAlpha(0.0f);
                    statusBarSplitView.setToolbarVisibility(View.VISIBLE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }

                @Override
                public void onProgress(float progress) {
                    statusBarSplitView.setToolbarAlpha(progress);
                }
            });
        }
    }

    /**
     * Repeated calls are ignored through updateFullMode. Without animation it needs a cached spec;
     * if widthParam is null the flag still flips but nothing moves. With animation it uses
     * rootView's current width rather than the cached spec.
     */
    public void enterFullMode(boolean animate) {
        if (updateFullMode(true)) {
            if (!animate) {
                if (widthParam != null) {
                    LogUtils.debugIfLogCtrlOpen(logTag, "enterFullMode,no animatem, WidthParam :" + widthParam);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    p.width = widthParam.getTotalWidth();
                    contentLayout.setLayoutParams(p);
                    if (padDevice) {
                        statusBarSplitView.setContentX(widthParam.getTotalWidth());
                        mainLayout.setX(widthParam.getTotalWidth() + widthParam.getLeftWidth());
                    } else {
                        statusBarSplitView.setContentX(0 - widthParam.getLeftWidth());
                        mainLayout.setX(0 - widthParam.getMainWidth() - widthParam.getLeftWidth());
                    }
                    // Main and the status-bar content become INVISIBLE, not GONE, so they keep
                    // their layout space while hidden.
                    mainLayout.setVisibility(View.INVISIBLE);
                    statusBarSplitView.setContentVisibility(View.INVISIBLE);
                    dispatchFullModeProgress(0.0f);
                    return;
                }
                return;
            }
            int screenWidthPx = rootView.getWidth();
            final SplitLayoutSpec specWidth = new SplitLayoutSpec(screenWidthPx, splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel();
            // The animated value is a pixel offset, not a fraction. It runs from main width plus
            // line width down to 0 over 450 ms.
            fullModeAnimator.start((float) (specWidth.getMainWidth() + splitLineWidth), 0.0f, expandInterpolator, 450, new ScrollListener() {
                @Override
                public void onEnd() {
                    setFullModeAnimating(true);
                    dispatchFullModeProgress(1.0f);
                }

                @Override
                public void onProgress(float progress) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    float curValue = progress;
                    params.width = specWidth.getTotalWidth() - ((int) curValue);
                    contentLayout.setLayoutParams(params);
                    if (padDevice) {
                        statusBarSplitView.setContentX(specWidth.getTotalWidth() - (int) curValue);
                        mainLayout.setX((float) ((specWidth.getTotalWidth() + splitLineWidth) - (int) curValue));
                    } else {
                        statusBarSplitView.setContentX((float) ((int) curValue - splitLineWidth));
                        mainLayout.setX((int) curValue - specWidth.getMainWidth() - splitLineWidth);
                    }
                    float curProgress = curValue / ((float) (specWidth.getMainWidth() + splitLineWidth));
                    // Only fractions strictly between 0 and 1 are forwarded from here. onStart and
                    // onEnd send the endpoint values.
                    if (curProgress > 0.0f && curProgress < 1.0f) {
                        dispatchFullModeProgress(curProgress);
                    }
                }

                @Override
                public void onStart() {
                    mainLayout.setVisibility(View.INVISIBLE);
                    statusBarSplitView.setContentVisibility(View.INVISIBLE);
                    setFullModeAnimating(false);
                    dispatchFullModeProgress(0.0f);
                }
            });
        }
    }

    /**
     * Reverses enterEditContent. It restores accessibility for main's descendants and hides the
     * bottom part when the run starts. It has the same gate as enterEditContent.
     */
    public void exitEditContent(boolean animate) {
        LogUtils.debugIfLogCtrlOpen(logTag, "exitEditContent maskMainVisibility : " + mainMaskVisibility + " ,isAnimate : " + animate + ", mMaskVisibility:" + maskVisible);
        if (this.maskVisible && mainMaskVisibility == View.VISIBLE) {
            if (!animate) {
                statusBarSplitView.setBottomAlpha(0.0f);
                statusBarSplitView.setBottomVisibility(View.GONE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                return;
            }
            editMainAnimator.cancel();
            editMainAnimator.start(1.0f, 0.0f, editInterpolator, 300, new ScrollListener() {
                @Override
                public void onStart() {
                    statusBarSplitView.setBottomAlpha(0.0f);
                    statusBarSplitView.setBottomVisibility(View.GONE);
                    mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }

                @Override
                public void onEnd() {
                    statusBarSplitView.setBottomAlpha(1.0f);
                    statusBarSplitView.setBottomVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(float progress) {
                    statusBarSplitView.setBottomAlpha(progress);
                }
            });
        }
    }

    /**
     * Reverses enterEditMain on the content side, restoring accessibility for contentLayout's
     * descendants. It has the same content-mask gate.
     */
    public void exitEditMain(boolean animate) {
        LogUtils.debugIfLogCtrlOpen(logTag, "exitEditMain maskContentVisibility : " + contentMaskVisibility + " ,isAnimate : " + animate + ", mMaskVisibility:" + maskVisible);
        if (maskVisible && contentMaskVisibility == View.VISIBLE) {
            if (!animate) {
                statusBarSplitView.setToolbarAlpha(0.0f);
                statusBarSplitView.setToolbarVisibility(View.GONE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                return;
            }
            editContentAnimator.cancel();
            editContentAnimator.start(1.0f, 0.0f, editInterpolator, 300, new ScrollListener() {
                @Override
                public void onStart() {
                    statusBarSplitView.setToolbarAlpha(0.0f);
                    statusBarSplitView.setToolbarVisibility(View.GONE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }

                @Override
                public void onEnd() {
                    statusBarSplitView.setToolbarAlpha(1.0f);
                    statusBarSplitView.setToolbarVisibility(View.VISIBLE);
                    contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }

                @Override
                public void onProgress(float progress) {
                    statusBarSplitView.setToolbarAlpha(progress);
                }
            });
        }
    }

    /**
     * Without animation, split widths are restored from the cached spec and main is shown again;
     * the non-mirrored path puts main back at x 0. With animation the value runs from 0 up to main
     * width plus line width, shrinking content from the total width.
     */
    public void exitFullMode(boolean animate) {
        if (updateFullMode(false)) {
            if (!animate) {
                if (widthParam != null) {
                    LogUtils.debugIfLogCtrlOpen(logTag, "exitFullMode,no animatem, WidthParam :" + widthParam);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    p.width = widthParam.getContentWidth();
                    contentLayout.setLayoutParams(p);
                    if (padDevice) {
                        statusBarSplitView.setContentX(widthParam.getContentWidth());
                        mainLayout.setX(widthParam.getContentWidth() + widthParam.getLeftWidth());
                    } else {
                        statusBarSplitView.setContentX(widthParam.getMainWidth());
                        mainLayout.setX(0.0f);
                    }
                    mainLayout.setVisibility(View.VISIBLE);
                    statusBarSplitView.setContentVisibility(View.VISIBLE);
                    dispatchFullModeProgress(1.0f);
                    return;
                }
                return;
            }
            int screenWidthPx = rootView.getWidth();
            final SplitLayoutSpec specWidth = new SplitLayoutSpec(screenWidthPx, splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel();
            fullModeAnimator.start(0.0f, (float) (specWidth.getMainWidth() + splitLineWidth), expandInterpolator, 450, new ScrollListener() {
                @Override
                public void onStart() {
                    setFullModeAnimating(false);
                    dispatchFullModeProgress(1.0f);
                }

                @Override
                public void onEnd() {
                    setFullModeAnimating(true);
                    mainLayout.setVisibility(View.VISIBLE);
                    statusBarSplitView.setContentVisibility(View.VISIBLE);
                    dispatchFullModeProgress(0.0f);
                }

                @Override
                public void onProgress(float progress) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    float curValue = progress;
                    params.width = specWidth.getTotalWidth() - ((int) curValue);
                    contentLayout.setLayoutParams(params);
                    if (padDevice) {
                        statusBarSplitView.setContentX(specWidth.getTotalWidth() - (int) curValue);
                        mainLayout.setX((float) ((specWidth.getTotalWidth() + splitLineWidth) - (int) curValue));
                    } else {
                        statusBarSplitView.setContentX((float) ((int) curValue - splitLineWidth));
                        mainLayout.setX((int) curValue - specWidth.getMainWidth() - splitLineWidth);
                    }
                    float curProgress = curValue / ((float) (specWidth.getMainWidth() + splitLineWidth));
                    if (curProgress > 0.0f && curProgress < 1.0f) {
                        dispatchFullModeProgress(curProgress);
                    }
                }
            });
        }
    }

    /**
     * Both ids are fixed resource constants, so they are valid even before createView runs.
     */
    public int getContentContainerId() {
        return R.id.content_container;
    }

    public int getMainContainerId() {
        return R.id.main_container;
    }

    /**
     * Uses the cached total width when present and non-zero; otherwise it uses the configured
     * screen width in pixels. It returns the main width from a spec built on that value when
     * split, and the total width otherwise.
     */
    public int getMainWidth() {
        int width = 0;
        if (widthParam != null) {
            width = widthParam.getTotalWidth();
        }
        if (width == 0) {
            int screenWidthDp = rootView.getContext().getResources().getConfiguration().screenWidthDp;
            width = ScreenUtils.dpToPx(rootView.getContext(), screenWidthDp);
        }
        SplitLayoutSpec wp = new SplitLayoutSpec(width, splitLineWidth, getSplitProportion2());
        int finalWidth = wp.getTotalWidth();

        //在分屏下，主屏的宽度为分屏分配后的宽度
        if (splitState) {
            finalWidth = wp.getMainWidth();
        }
        LogUtils.debugIfForced(logTag, "getMainWidth widthParam :" + wp.toString() + ",mSplitState:" + splitState);
        return finalWidth;
    }


    /**
     * Same computation as getSplitMainRectInWindow, applied to contentLayout. It returns null when
     * contentLayout is null.
     */
    public Rect getSplitContentRectInWindow() {
        if (contentLayout != null) {
            int[] viewLocation = {0, 0};
            Rect contentRect = new Rect(-1, -1, -1, -1);
            contentLayout.getLocationInWindow(viewLocation);
            contentRect.left = viewLocation[0];
            contentRect.top = viewLocation[1];
            contentRect.right = viewLocation[0] + contentLayout.getWidth();
            contentRect.bottom = viewLocation[1] + contentLayout.getHeight();
            LogUtils.debugIfLogCtrlOpen(logTag, " RXUI_ISplitLongScreenShots getSplitContentRectInWindow : " + contentRect);
            return contentRect;
        }
        return null;
    }

    /**
     * Delegates to the status-bar split line's window bounds. It returns null when no
     * StatusBarSplitView was built.
     */
    public Rect getStatusBarRect() {
        if (statusBarSplitView != null) {
            return statusBarSplitView.getSplitLineRectInWindow();
        }
        return null;
    }
}
