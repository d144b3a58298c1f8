/*
 * Shows a zoomable graph in three layers. Two layers are native BallView circles inside
 * groupContainer, and a web view draws the third layer and talks to this view through CallFromJS
 * and CallToJS. The adapter owns the gesture scale in mScaleRatio, and checkLayoutStatus maps that
 * scale to a LayerStatus using the A12 and A23 thresholds of mScaleInfo. setLayerStatus then
 * cross-fades the layers, tells the page the layer number and posts a DisplayStateChangeEvent.
 * Group positions arrive in SVG units and are divided by viewBox width per view pixel, so
 * setConfigFromWebView must run before the group lists are built or any pan is converted. A
 * main-thread handler loop drifts first-layer balls with noise, while the ball nearest the view
 * center becomes the selection that drives background and ball colours.
 */
package com.vivo.favorite.fdg.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.web.VCommonWebView;
import com.vivo.favorite.fdg.R;
import com.vivo.favorite.fdg.data.CornerNodeInfo;
import com.vivo.favorite.fdg.data.EdgeRect;
import com.vivo.favorite.fdg.data.GroupInfo;
import com.vivo.favorite.fdg.data.NodeViewData;
import com.vivo.favorite.fdg.data.ScaleInfo;
import com.vivo.favorite.fdg.data.ViewBox;
import com.vivo.favorite.fdg.data.event.BgChangeEvent;
import com.vivo.favorite.fdg.data.event.DisplayStateChangeEvent;
import com.vivo.favorite.fdg.data.event.LoadAnimationFinishEvent;
import com.vivo.favorite.fdg.utils.AtlasReporter;
import com.vivo.favorite.fdg.utils.Throttler;
import com.vivo.favorite.fdg.webview.CallFromJS;
import com.vivo.favorite.fdg.webview.CallToJS;
import com.vivo.v5.webkit.ConsoleMessage;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.WebChromeClient;
import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import store.CallActions;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the click listener of every BallView it creates, so a tap on any ball of
 * either native layer ends up in onClick.
 */
public class GraphContainerView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "GraphContainerView";
    /**
     * Number of colour slots; getSelectColorIndex reduces a group id into the range 0 to 6 with
     * it.
     */
    public static final int COLOR_SIZE = 7;
    private VCommonWebView mWebView;
    private CallFromJS mCallFromJS;
    private CallToJS mCallToJS;
    private FrameLayout secondGroup;
    private FrameLayout firstGroup;
    private FrameLayout groupContainer;
    private FrameLayout mWebViewContainer;
    /**
     * Gesture handler whose public mScaleRatio field is also written by every zoom animation here,
     * so a gesture that follows an animation starts from the animated scale.
     */
    private GraphGestureTouchAdapter adapter;
    /**
     * Starts as INIT so that the setLayerStatus(ONE) call in init is not skipped by the equality
     * check.
     */
    public LayerStatus mLayerStatus = LayerStatus.INIT;
    private ScaleOrTranslateListener scaleOrTranslateListener; // 所有缩放或移动的回调
    /**
     * Keyed by group id string; moveFirstGroups parses each key as an int noise seed, and the
     * selection logic compares keys with mSelectFirstGroupId.
     */
    private HashMap<String, BallView> mFirstGroupBallViews = new HashMap<>();
    private HashMap<String, BallView> mSecondGroupBallViews = new HashMap<>();
    private boolean isFirstGroupMoveEnable = true; // 一层级各个小球微动开关
    public ViewBox mViewBox; // svg对象
    public ScaleInfo mScaleInfo; // 缩放信息
    public float mThreeScale; // 缩放因子
    private String mSelectFirstGroupId; // 已选中的 id
    private int mSelectColorIndex; // 已选中的颜色
    /**
     * Pixel amplitude of the drift, animated between 0 and MAX_AMPLITUDE; every drift offset is
     * multiplied by it, so 0 puts every ball back at its laid-out position.
     */
    private float mAmplitude = 0f; // 随机移动范围 (View Size)
    /**
     * Static, so one value is shared by every instance in the process; toHeightScale sets it,
     * reset clears it, and onSizeChanged and setConfigFromWebView only talk to the page or adapter
     * once it is set.
     */
    private static boolean hasInit = false;
    /**
     * Main-looper handler that carries the drift loop and the delayed start and stop runnables;
     * onDetachedFromWindow empties it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by moveCenter and resetSelectedStatusUpdate before they post, and read inside the
     * posted runnables, so the runnable uses whichever center was written last.
     */
    private volatile double mSvgCenterX; // Svg中心点
    private volatile double mSvgCenterY; // Svg中心点
    private boolean isLoadedComplete = false;
    private boolean isResume = false;
    private boolean mIsViewVisible = true;
    private boolean mIsResetSelectedAnimRunning; // 重置选择图谱的动画是否正在执行
    private boolean mIsInvokeTransitionEndMethod; // 提前调用了过渡完成的回调
    /**
     * Noise time for ball drift; advances 0.1 per frame, about 16 ms, so one unit takes about 160
     * ms.
     */
    private double mWeiDongTimes; // 微动的随机数
    /**
     * Separate noise time for the selected ball's inner offset; reset to 0 whenever the selection
     * changes.
     */
    private double mSmallBallTimes; // 微动的小球使用的随机数
    public CornerNodeInfo mCornerNodeInfo; // 四个角的节点信息
    public EdgeRect mEdgeRect; // 上下左右四个方向的边界矩形
    private int mThreeNodeSize; // 3级图谱节点数量
    private boolean isOnlyThirdGroup = false; // 是否只有三级图谱
    private static final float MAX_AMPLITUDE = 40f; // 随机移动范围 (View Size)
    /**
     * Name under which mCallFromJS is exposed to page scripts by addJavascriptInterface.
     */
    private static final String DEFAULT_JSINTERFACE = "kg_jsinterface";
    private ValueAnimator mIncreaseAmplitudeAnimator;
    private ValueAnimator mDecreaseAmplitudeAnimator;
    private ValueAnimator mFirstEnterAnimator; // 第一次进入图谱动画
    private ValueAnimator mToCenterAnimator; // 选中小球移动到中心点
    private ValueAnimator mZoomInOnDoubleClickAnimator; // 双击放大动画
    /**
     * Rate limit for throttlerPositionChange, in milliseconds.
     */
    private final Throttler mPostionChangeThrottler = new Throttler(100L);
    private int width; // 当前图谱容器的宽
    private int height; // 当前图谱容器的高
    private View dotView;


    /**
     * Frame loop that reposts itself every 16 ms for as long as it stays in the handler, whatever
     * the state; it only moves balls in layer ONE with a nonzero amplitude while visible, and
     * otherwise just idles until the next frame.
     */
    private final Runnable mWeiDongRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLayerStatus == LayerStatus.ONE && mAmplitude != 0 && mIsViewVisible) {
                mWeiDongTimes += 0.1;
                mSmallBallTimes += 0.1;
                moveFirstGroups();
            }
            mHandler.postDelayed(this, 16L);
        }
    };

    /**
     * Kept as fields so the same instances can be removed from mHandler before being posted again,
     * which debounces start and stop.
     */
    private final Runnable mStartFirstGroupMoveAnimRunnable = new Runnable() {
        @Override
        public void run() {
            startFirstGroupMoveAnim();
        }
    };

    private final Runnable mStopFirstGroupMoveAnimRunnable = new Runnable() {
        @Override
        public void run() {
            stopFirstGroupMoveAnim();
        }
    };

    /**
     * Every constructor ends in init, so inflated and code-created instances are built the same
     * way.
     */
    public GraphContainerView(Context context) {
        super(context);
        init();
    }

    public GraphContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GraphContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout, finds the layer containers and wires the page bridge, then enters layer
     * ONE.
     */
    private void init() {
        LogUtils.logFine(TAG, "init");
        inflate(getContext(), R.layout.view_graph_continer, this);
        mWebView = findViewById(R.id.web_view);
        mWebView.setFromFDG(true);
        mWebViewContainer = findViewById(R.id.web_view_container);
        secondGroup = findViewById(R.id.second_group);
        firstGroup = findViewById(R.id.first_group);
        groupContainer = findViewById(R.id.group_container);
        initWebView();
        // Must follow initWebView because setLayerStatus calls mCallToJS; the adapter does not
        // exist yet, and the layer ONE transition does not use it.
        setLayerStatus(LayerStatus.ONE);
        adapter = new GraphGestureTouchAdapter(this);
        setForceDarkAllowed(false);
        // Prepares the shared noise source that getWeiDongX and getWeiDongY sample.
        NoiseManager.getInstance().init();
    }

    private void initWebView() {
        LogUtils.logFine(TAG, "initWebView -->");
        // Drops cached page content, including disk files, so every construction loads the graph
        // page again.
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mCallToJS.addSimulationEndListener(result -> {
                    LogUtils.logInfo(TAG, "onPageFinished addSimulationEndListener result " + result);
                    return null;
                });
            }

            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
                super.onRenderProcessGone(webView, detail);
                if (!detail.didCrash()) {
                    LogUtils.logVerbose(TAG,
                            "System killed the WebView rendering process " + "to reclaim memory. Recreating...");

                    if (webView != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        webView.destroy();
                    }
                } else {
                    LogUtils.logVerbose(TAG, "The WebView rendering process crashed!");
                    if (webView != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        webView.destroy();
                    }
                }
                // Returning true reports the lost renderer as handled, so the host process keeps
                // running.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.logFine("WebConsole", consoleMessage.message());
                return true;
            }
        });


        // Draws the web view into a hardware layer, which the alpha fades of mWebViewContainer
        // animate over.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染优先级
        // Fixed at 100 percent so the page's text does not follow the system font scale and stays
        // aligned with the native layers.
        setting.setTextZoom(100);
        // CallFromJS receives this view so page callbacks can update layers, and it gets CallToJS
        // so it can answer the page.
        mCallFromJS = new CallFromJS(this);
        mCallToJS = new CallToJS(mWebView);
        mCallFromJS.setCallToJS(mCallToJS);

        // From here on page scripts reach mCallFromJS under the kg_jsinterface name.
        mWebView.addJavascriptInterface(mCallFromJS, DEFAULT_JSINTERFACE);
    }

    /**
     * Only a real change does anything: each case runs the native cross-fade first and then tells
     * the page the layer as 1, 2 or 3. INIT takes the default branch, so it only records the state
     * and posts the event.
     */
    public void setLayerStatus(LayerStatus status) {
        LogUtils.logFine(TAG, "setLayerStatus:" + status + ", mLayerStatus:" + mLayerStatus);
        if (mLayerStatus == status) {
            return;
        }

        switch (status) {
            case ONE:
                toFirstLayer();
                mCallToJS.setLayerStatus(1);
                break;
            case TWO:
                toSecondLayer();
                mCallToJS.setLayerStatus(2);
                break;
            case THREE:
                toThreeLayer();
                mCallToJS.setLayerStatus(3);
                break;
            default:
                break;
        }
        // The field is updated after the transition methods run, so they still see the old layer,
        // for example the check in toFirstLayer's delayed hide.
        mLayerStatus = status;
        EventBus.getDefault().post(new DisplayStateChangeEvent(mLayerStatus));
    }

    public void setScaleOrTranslateListener(ScaleOrTranslateListener listener) {
        this.scaleOrTranslateListener = listener;
    }

    public boolean isLoadedComplete() {
        return isLoadedComplete;
    }

    public boolean isResetSelectedAnimRunning() {
        return mIsResetSelectedAnimRunning;
    }

    /**
     * Callback pair: onScaleOrTranslate relays third-layer label movement, and onTransitionEnd is
     * fired once per reset-selection run, near its end or at the end.
     */
    public interface ScaleOrTranslateListener {

        void onScaleOrTranslate(boolean isScale, boolean isTranslate);

        void onTransitionEnd();
    }

    /**
     * Relays a page-reported move or zoom of the selected third-layer label; does nothing when no
     * listener is set.
     */
    public void onThirdLevelSelectedLabelScaleOrTranslate(boolean isScale, boolean isTranslate) {
        if (scaleOrTranslateListener != null) {
            scaleOrTranslateListener.onScaleOrTranslate(isScale, isTranslate);
        }
    }

    /**
     * Builds a new animator from the current amplitude up to 40, with time proportional to the
     * distance left at 2000 ms for the full 40: from 10 it takes (40-10)/40*2000 = 1500 ms, and
     * from 40 it takes 0. The start amplitude is captured once, so each ramp needs a newly built
     * animator.
     */
    private void createIncreaseAmplitude() {
        mIncreaseAmplitudeAnimator = ValueAnimator.ofFloat(0, 1);
        mIncreaseAmplitudeAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
        float mStartAmplitude = mAmplitude;
        // 速度调整为： 2000ms/40f
        mIncreaseAmplitudeAnimator
                .setDuration((int) ((MAX_AMPLITUDE - mStartAmplitude) / MAX_AMPLITUDE * 2000f));
        mIncreaseAmplitudeAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            mAmplitude = mStartAmplitude + f * (MAX_AMPLITUDE - mStartAmplitude);
        });
        mIncreaseAmplitudeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Builds a new animator that scales the captured start amplitude down by a value falling from
     * 1 to 0, taking 3000 ms per full 40: from 20 it takes 20/40*3000 = 1500 ms, and mAmplitude
     * goes 20, 10, 0 along the curve.
     */
    private void createDecreaseAmplitude() {
        mDecreaseAmplitudeAnimator = ValueAnimator.ofFloat(1, 0);
        mDecreaseAmplitudeAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
        float mStartAmplitude = mAmplitude;
        // 速度调整为： 3000ms/40f
        mDecreaseAmplitudeAnimator.setDuration((int) (mStartAmplitude / MAX_AMPLITUDE * 3000f));
        mDecreaseAmplitudeAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            mAmplitude = f * mStartAmplitude;
        });
        mDecreaseAmplitudeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Turns the view-space center into SVG units and pans the page there; skipped in layer THREE,
     * where the page tracks its own position. Example: viewBox left 0 and width 2000 on a 1000 px
     * view give scale 2, so center x 300 becomes SVG x 600.
     */
    public void forceUpdateThirdLayerPosition() {
        if (mLayerStatus == LayerStatus.THREE) {
            return;
        }

        float[] centerPoint = getCenterPoint();

        // SVG units per view pixel; mViewBox must already be set by setConfigFromWebView.
        double scale = (double) mViewBox.getWidth() / this.width;
        double x1 = ((centerPoint[0] * scale) + mViewBox.getLeft());
        double y1 = ((centerPoint[1] * scale) + mViewBox.getTop());
        mCallToJS.translateTo(x1 + "", y1 + "");
    }

    /**
     * Called after every native move or zoom: it first fades out the drift, then syncs the page to
     * the native center outside layer THREE.
     */
    public void positionChange(boolean isPerformTranslate) {
        stopFirstGroupMoveAnim();
        float[] centerPoint = getCenterPoint();
        if (mLayerStatus != LayerStatus.THREE) {
            double scale = (double) mViewBox.getWidth() / this.width;
            double x = ((centerPoint[0] * scale) + mViewBox.getLeft());
            double y = ((centerPoint[1] * scale) + mViewBox.getTop());
            // Alpha exactly 0 means the web layer has finished fading out; while it is still
            // visible or fading, the page is not panned even if the caller asks.
            boolean isFromThirdToFirstTransitionAnimEnd = mWebViewContainer.getAlpha() == 0;
            if (isFromThirdToFirstTransitionAnimEnd && isPerformTranslate) {
                mCallToJS.translateTo(x + "", y + "");
            }
        }

    }

    /**
     * Pans and zooms groupContainer so that a tapped ball ends up centered at the next layer's
     * scale. The target margin is the ball's offset from the view center times the end scale; each
     * frame adds that fraction of (target minus start margin). Example: offset 100, end scale 2
     * and start margin 50 give finalDistanceX 150, so the margin runs from 50 to 200. The animator
     * is reused; cancelling a running one fires its cancel and end callbacks before the new run is
     * set up.
     */
    private void groupMoveToCenter(int distanceX, int distanceY, float reviseX, float reviseY) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        int leftMargin = params.leftMargin;
        final int topMargin = params.topMargin;
        if (mToCenterAnimator == null) {
            createToCenterAnimator();
        } else {
            if (mToCenterAnimator.isRunning()) {
                mToCenterAnimator.cancel();
            }
        }

        float scaleStart = adapter.mScaleRatio;
        float scaleEnd = scaleStart;

        if (mLayerStatus == LayerStatus.ONE) {
            // Stops 80 percent of the way from A12 to A23: with A12 1.5 and A23 3 the end scale is
            // 1.5 + 1.5*0.8 = 2.7, which is past A12, so the end handler moves to layer TWO. In
            // layer THREE the end scale stays at the current scale.
            scaleEnd = mScaleInfo.getA12() + (mScaleInfo.getA23() - mScaleInfo.getA12()) * 0.8f;
        } else if (mLayerStatus == LayerStatus.TWO) {
            scaleEnd = mScaleInfo.getA23();
        }

        final float finalEndScale = scaleEnd;
        // Casts truncate toward zero, so fractional pixels of the target are dropped.
        final int finalDistanceX = (int) (distanceX * scaleEnd - leftMargin);
        final int finalDistanceY = (int) (distanceY * scaleEnd - topMargin);
        LogUtils.logFine(TAG, "layerStatus" + mLayerStatus + ",finalEndScale" + finalEndScale);
        // The animator is shared, so old update listeners holding earlier margins and scales are
        // removed before the new one is added.
        mToCenterAnimator.removeAllUpdateListeners();
        mToCenterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float f = (float) animation.getAnimatedValue();
                params.leftMargin = (int) (f * finalDistanceX) + leftMargin;
                params.topMargin = (int) (f * finalDistanceY) + topMargin;
                groupContainer.setLayoutParams(params);
                float curScale = scaleStart + (finalEndScale - scaleStart) * f;
                adapter.mScaleRatio = curScale;
                // The scale is stored in the adapter even when NaN, but a NaN value is never
                // applied to the view.
                if (!Float.isNaN(adapter.mScaleRatio)) {
                    groupContainer.setScaleX(curScale);
                    groupContainer.setScaleY(curScale);
                }
            }
        });
        mToCenterAnimator.start();
    }

    /**
     * One-off 500 ms zoom to targetScale around the view center. For the first layer with a
     * selected ball, it also pans that ball to the center with the same offset times end scale
     * minus margin formula as groupMoveToCenter; in every other case the margins stay where they
     * are.
     */
    private void animateToHeightScale(boolean isFirstGroup, float targetScale) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        final int leftMargin = params.leftMargin;
        final int topMargin = params.topMargin;
        final int finalDistanceX;
        final int finalDistanceY;
        float scaleStart = adapter.mScaleRatio;
        float scaleEnd = targetScale;
        if (isFirstGroup && StringUtil.isNotEmpty(mSelectFirstGroupId)) {
            final BallView selectBallView = mFirstGroupBallViews.get(mSelectFirstGroupId);
            FrameLayout.LayoutParams selectedBallViewParams =
                    (FrameLayout.LayoutParams) selectBallView.getLayoutParams();
            // Balls are laid out square, 2*radius on both sides, so half the width also serves as
            // the vertical center offset.
            final int selectedBallViewX =
                    selectedBallViewParams.leftMargin + selectBallView.getWidth() / 2;
            final int selectedBallViewY =
                    selectedBallViewParams.topMargin + selectBallView.getWidth() / 2;
            int distanceX = (int) (this.width / 2F - selectedBallViewX);
            int distanceY = (int) (this.height / 2F - selectedBallViewY);
            finalDistanceX = (int) (distanceX * scaleEnd - leftMargin);
            finalDistanceY = (int) (distanceY * scaleEnd - topMargin);

        } else {
            finalDistanceX = 0;
            finalDistanceY = 0;
        }
        ValueAnimator toHeightScaleAnimator = ValueAnimator.ofFloat(0, 1F);
        toHeightScaleAnimator.setDuration(500);
        toHeightScaleAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
        toHeightScaleAnimator.addUpdateListener(animation -> {
            params.leftMargin = leftMargin + (int) (finalDistanceX * animation.getAnimatedFraction());
            params.topMargin = topMargin + (int) (finalDistanceY * animation.getAnimatedFraction());
            groupContainer.setLayoutParams(params);

            // Unlike groupMoveToCenter, a NaN scale skips the scale update as well as the view
            // change, leaving the adapter value untouched.
            if (!Float.isNaN(adapter.mScaleRatio)) {
                adapter.mScaleRatio =
                        scaleStart + (scaleEnd - scaleStart) * animation.getAnimatedFraction();
                groupContainer.setScaleX(adapter.mScaleRatio);
                groupContainer.setScaleY(adapter.mScaleRatio);
                groupContainer.setPivotX(width / 2F);
                groupContainer.setPivotY(height / 2F);
            }
        });
        toHeightScaleAnimator.start();
    }

    /**
     * Created once and reused by groupMoveToCenter with a 350 ms run on the same curve as the
     * other zooms.
     */
    private void createToCenterAnimator() {
        mToCenterAnimator = ValueAnimator.ofFloat(0, 1);
        mToCenterAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
        mToCenterAnimator.setDuration(350);
        mToCenterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled centering still syncs the page to wherever the container stopped.
                positionChange(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the page is synced, the layer moves on one step: ONE goes to TWO, and TWO
                // first sends the page layer 3 and the A23 scale, then switches to THREE, which
                // sends layer 3 once more.
                positionChange(true);
                if (mLayerStatus == LayerStatus.ONE) {
                    setLayerStatus(LayerStatus.TWO);
                } else if (mLayerStatus == LayerStatus.TWO) {
                    // 重新告诉3级当前的缩放因子
                    mCallToJS.setLayerStatus(3);
                    mCallToJS.scaleToFactor(mScaleInfo.getA23());
                    setLayerStatus(LayerStatus.THREE);
                }
            }
        });
    }

    /**
     * Stops an ongoing fling in the adapter; does nothing if none is running.
     */
    public void cancelFling() {
        if (adapter.isFling()) {
            adapter.cancelFling();
        }
    }

    /**
     * Keeps at most one marker: any earlier one is removed before a 20 by 20 px red square is
     * added at (x, y) in firstGroup coordinates.
     */
    public void addFocusDot(float x, float y) {
        if (dotView != null) {
            firstGroup.removeView(dotView);
        }

        dotView = new View(getContext());
        dotView.setBackgroundColor(Color.RED);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(20, 20);
        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = (int) y;
        firstGroup.addView(dotView, layoutParams);
    }

    /**
     * Zooms 1.5 times over 500 ms toward the tapped point, for example from scale 2 to 3. The
     * point is mapped into container coordinates, and its distance from the view center sets how
     * far each scale step also shifts the container, so the point drifts toward the center while
     * the zoom grows.
     */
    public void animateZoomInOnDoubleClick(float x, float y) {
        float startScale = adapter.mScaleRatio;
        float endScale = startScale * 1.5f;

        // 容器内对应的点
        float[] viewPoint = getContainerViewPoint(x, y);
        float centerPointX = viewPoint[0];
        float centerPointY = viewPoint[1];

        mZoomInOnDoubleClickAnimator = ValueAnimator.ofFloat(0, 1);
        mZoomInOnDoubleClickAnimator.setDuration(500);
        mZoomInOnDoubleClickAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
        // Offset of the tapped point from the view center in container units; multiplied by each
        // frame's scale delta, so a delta of 0.1 with offset 200 shifts the container by 20 px.
        final float offsetX = this.width / 2f - centerPointX;
        final float offsetY = this.height / 2f - centerPointY;

        mZoomInOnDoubleClickAnimator.addUpdateListener(animation -> {
            // zoomValue is the scale left by the previous frame, so the values below are per-frame
            // increments, not totals since the start.
            float ratio = (float) animation.getAnimatedFraction();
            // 扩大倍数
            final float zoomValue = adapter.mScaleRatio;
            float curScale = startScale + (endScale - startScale) * ratio;
            adapter.mScaleRatio = curScale;
            // The layer is recomputed every frame, so a double tap can cross A12 or A23 partway
            // through the animation; entering THREE first sends the page layer 3 and the A23
            // scale.
            LayerStatus nowLayerStatus = checkLayoutStatus();
            if (nowLayerStatus != getLayerStatus()) {
                if (nowLayerStatus == LayerStatus.THREE) {
                    mCallToJS.setLayerStatus(3);
                    mCallToJS.scaleToFactor(mScaleInfo.getA23());
                }
                setLayerStatus(nowLayerStatus);
            }
            // In layer THREE the page zooms around the raw tap point by the per-frame ratio: going
            // from 3.0 to 3.3 sends 1.1.
            if (nowLayerStatus == LayerStatus.THREE) {
                mCallToJS.zoom(x + "", y + "", adapter.mScaleRatio / zoomValue + "");
            } else {
                // Below layer THREE the native container is scaled and shifted instead, and the
                // page is told the new center on every frame.
                if (!Float.isNaN(adapter.mScaleRatio)) {
                    // 本次与上次缩放值的差
                    float scale = adapter.mScaleRatio - zoomValue;
                    groupContainer.setScaleX(adapter.mScaleRatio);
                    groupContainer.setScaleY(adapter.mScaleRatio);
                    postTranslate(offsetX * (scale), offsetY * (scale));
                    positionChange(true);
                }
            }
        });
        mZoomInOnDoubleClickAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mLayerStatus == LayerStatus.THREE) {
                    mCallToJS.endZoom();
                }
            }
        });
        mZoomInOnDoubleClickAnimator.start();
    }

    /**
     * Hands the raw touch coordinates to the page, but only in layer THREE where the page draws
     * the nodes.
     */
    public void onWebViewClick(MotionEvent ev) {
        if (mLayerStatus == LayerStatus.THREE) {
            mCallToJS.clickThreeLayer(ev.getX() + "", ev.getY() + "");
        }
    }

    public FrameLayout getGroupContainer() {
        return groupContainer;
    }

    public VCommonWebView getWebView() {
        return mWebView;
    }

    public float getThreeScale() {
        return mThreeScale;
    }

    /**
     * Finds the point of groupContainer that sits under the view center, in the container's
     * unscaled coordinates. flingEnd and toHeightScale compare this point with ball centers to
     * pick the selection.
     */
    public float[] getCenterPoint() {
        // 获取groupContainer中心点对应的容器内坐标
        float groupWidth = groupContainer.getWidth();
        float groupHeight = groupContainer.getHeight();
        float scaleX = groupContainer.getScaleX();
        final int[] location = new int[2];
        groupContainer.getLocationInWindow(location);
        float centerPointX = -(float) location[0] + groupWidth / 2F;
        float centerPointY = -(float) location[1] + groupHeight / 2F;
        // Divides both axes by scaleX; every place in this class sets scale X and Y to the same
        // value.
        return new float[]{centerPointX / scaleX, centerPointY / scaleX};
    }

    /**
     * 获取容器某个Viewpoint对应的Container内的坐标
     */
    public float[] getContainerViewPoint(float x, float y) {
        // Maps a point on this view into container coordinates: its offset from the view center is
        // divided by the container scale and added to the center point. Example: at scale 2, a tap
        // 100 px right of center lands 50 units right of the center point.
        float containerScale = groupContainer.getScaleX();
        // 获取中心点
        float[] centerPoint = getCenterPoint();
        // 距离中心点距离
        float distanceXToCenter = x - this.width / 2f;
        float distanceYToCenter = y - this.height / 2f;
        float realX = centerPoint[0] + distanceXToCenter / containerScale;
        float realY = centerPoint[1] + distanceYToCenter / containerScale;
        return new float[]{realX, realY};
    }

    /**
     * 四个边界的计算 0:left 1:right 2:top 3:bottom
     */
    public int[] getBorderRect(float scale) {
        // Computes the four border values at a given scale. Each ratio is where a side of
        // mEdgeRect lies within the viewBox, from 0 to 1. Example: width 1000, scale 2 and left
        // edge at 10 percent give border[0] = 500*2 - 1000*0.1*2 = 800. The right and bottom
        // values are negated.
        int[] border = new int[4];
        double leftRatio = (mEdgeRect.getLeft() - mViewBox.getLeft()) / mViewBox.getWidth();
        double scaleValue = scale;
        border[0] = (int) (width / 2.0F * scale - width * leftRatio * scaleValue);
        double rightRatio = (mEdgeRect.getRight() - mViewBox.getLeft()) / mViewBox.getWidth();
        border[1] = (int) -(width / 2.0F * scale - width * (1.0 - rightRatio) * scaleValue);
        double topRatio = (mEdgeRect.getTop() - mViewBox.getTop()) / mViewBox.getHeight();
        border[2] = (int) (height / 2.0F * scale - height * topRatio * scaleValue);
        double bottomRatio = (mEdgeRect.getBottom() - mViewBox.getTop()) / mViewBox.getHeight();
        border[3] = (int) -(height / 2.0F * scale - height * (1.0 - bottomRatio) * scaleValue);
        return border;
    }

    public LayerStatus getLayerStatus() {
        return mLayerStatus;
    }

    /**
     * Maps the current gesture scale to a layer and changes nothing itself. Example with A12 1.5
     * and A23 3: 1.2 gives ONE, 2 gives TWO and 3 gives THREE. When the first group is hidden,
     * every scale below A23 gives TWO, and only-third mode always gives THREE.
     */
    public LayerStatus checkLayoutStatus() {
        float scaleRatio = adapter.mScaleRatio;
        LogUtils.logInfo(TAG, "checkLayoutStatus mScaleRatio: " + adapter.mScaleRatio);
        if (isOnlyThirdGroup) {
            return LayerStatus.THREE;
        }
        if (scaleRatio >= mScaleInfo.getA23()) {
            return LayerStatus.THREE;
        }
        if (!mScaleInfo.isHideFirstGroup()) {
            if (scaleRatio >= mScaleInfo.getA12()) {
                return LayerStatus.TWO;
            }
            return LayerStatus.ONE;
        }
        return LayerStatus.TWO;
    }

    /**
     * After a fling settles, restarts the drift after a 1 s delay, selects the ball nearest the
     * new center and syncs the page position.
     */
    public void flingEnd() {
        LogUtils.logFine(TAG, "flingEnd");
        startFirstGroupMoveAnimDelay();
        checkFirstGroupSelectOrUnSelectStatus(getCenterPoint());
        positionChange(true);
    }

    /**
     * Drifts each first-layer ball through translation rather than margins, so its layout
     * position, and the margin-based selection distance, stay unchanged.
     */
    private void moveFirstGroups() {
        mFirstGroupBallViews.forEach((aLong, ballView) -> {
            int id = 0;
            try {
                // A non-numeric id is logged and falls back to seed 0, so such balls share one
                // drift path.
                id = Integer.parseInt(aLong);
            } catch (Exception e) {
                LogUtils.logError(TAG, "moveFirstGroups error: " + e.getMessage());
            }
            ballView.setTranslationX((float) getWeiDongX(mWeiDongTimes, id));
            ballView.setTranslationY((float) getWeiDongY(mWeiDongTimes, id));
            // The selected ball also moves its inner mark with seed -1 at twice the amplitude,
            // timed by mSmallBallTimes.
            if (StringUtil.isEqual(mSelectFirstGroupId, aLong)) {
                ballView.changeSelectLocation(getWeiDongX(mSmallBallTimes, -1) * 2,
                        getWeiDongY(mSmallBallTimes, -1) * 2);
            }
        });
    }

    /**
     * The seed is shared state on the noise singleton, so setting it and sampling must stay
     * together; X samples along the first axis with the second at 0, and Y does the reverse.
     * Scaling by mAmplitude makes every offset 0 when the amplitude is 0.
     */
    private double getWeiDongX(final double time, final int seed) {
        NoiseManager.getInstance().setSeed(seed);
        return NoiseManager.getInstance().getXY(time, 0) * mAmplitude;
    }

    private double getWeiDongY(final double time, final int seed) {
        NoiseManager.getInstance().setSeed(seed);
        return NoiseManager.getInstance().getXY(0, time) * mAmplitude;
    }

    /**
     * @param svgCenterX svg中的中心点坐标X
     * @param svgCenterY svg中的中心点坐标Y
     */
    public void moveCenter(double svgCenterX, double svgCenterY) {
        // Records the page's current SVG center and, on the UI thread, realigns groupContainer to
        // it. This only happens in layer THREE while both native layers are fully transparent and
        // the pinch detector is mid-scale, so fades and other moves are not disturbed.
        mSvgCenterX = svgCenterX;
        mSvgCenterY = svgCenterY;
        post(() -> {
            if (mLayerStatus == LayerStatus.THREE) {
                boolean isFirstGroupVisible = firstGroup.getAlpha() != 0;
                boolean isSecondGroupVisible = secondGroup.getAlpha() != 0;
                // 防止在切换时触发
                if (isFirstGroupVisible || isSecondGroupVisible) {
                    return;
                }
                if (!adapter.getScaleDragDetector().isScaling()) {
                    return;
                }

                moveToCenterInternal(mSvgCenterX, mSvgCenterY);
            }
        });
    }

    public double getSvgCenterX() {
        return mSvgCenterX;
    }

    public double getSvgCenterY() {
        return mSvgCenterY;
    }

    /**
     * Reports the reset run's length per layer: 1250 ms from ONE, 1000 ms from TWO, and 750 ms
     * otherwise.
     */
    public long getResetSelectedStatusAnimDuration() {
        if (mLayerStatus == LayerStatus.ONE) {
            return 1250L;
        }
        return mLayerStatus == LayerStatus.TWO ? 1000L : 750L;
    }

    /**
     * 重置选中图谱状态动画,开始的时候触发
     */
    public void resetSelectedStatusStart(double x, double y) {
        // Starts the reset-selection transition on the UI thread. The first layer fades out while
        // the second fades in, then the second fades out, then the web layer fades in, each
        // delayed after the previous one; at the same time the container zooms toward the A23
        // side.
        LogUtils.logInfo(TAG, "resetSelectedStatus Start>>> centerX=" + x + ", centerY=" + y);
        post(() -> {
            // Clears the once flag so Update or End can fire onTransitionEnd exactly once for this
            // run.
            mIsInvokeTransitionEndMethod = false;
            mIsResetSelectedAnimRunning = true;
            // Stops fades left over from an earlier layer change before the new chain is queued.
            firstGroup.animate().cancel();
            secondGroup.animate().cancel();
            mWebViewContainer.animate().cancel();

            // 如果只有三层
            if (isOnlyThirdGroup) {
                firstGroup.setAlpha(0F);
                secondGroup.setAlpha(0F);
            }

            // 依序播放第一层、第二层和第三层的动画
            int secondAnimDelay = 0;
            int secondAnimDuration = 550;
            int thirdAnimDelay = 0;

            // Read before the first-layer fade starts, because that fade's start listener forces
            // secondGroup alpha to 0 and then fades it in.
            boolean isSecondGroupAnimRunning = secondGroup.getAlpha() != 0;
            // 第一层淡出
            if (firstGroup.getAlpha() != 0) {
                firstGroup.setVisibility(VISIBLE);
                // Length scales with the alpha left: at alpha 0.6 the fade takes 330 ms and the
                // second phase waits 340 ms, which includes the 10 ms start delay.
                final long duration = (long) (firstGroup.getAlpha() * 550);
                secondAnimDelay = secondAnimDelay + (int) (duration + 10);
                firstGroup.animate().alpha(0).setStartDelay(10).setDuration(duration)
                        .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                firstGroup.setVisibility(GONE);
                                firstGroup.animate().setUpdateListener(null);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                LogUtils.logInfo(TAG, "firstGroup onAnimationStart");
                                // As the first layer starts to fade, the second layer is reset to
                                // alpha 0, shown, and its balls returned to base scale; the update
                                // listener then raises its alpha along with the fade.
                                secondGroup.setAlpha(0);
                                secondGroup.setVisibility(VISIBLE);
                                mSecondGroupBallViews.forEach((aLong, ballView) -> {
                                    ballView.resetScale();
                                });
                            }
                        }).setUpdateListener(animation -> {
                    secondGroup.setAlpha((float) animation.getAnimatedFraction());
                }).withLayer().start();
            }

            // 第二层淡出
            if (isSecondGroupAnimRunning) {
                // The web fade starts 137 ms after the second layer starts fading: with a full
                // first layer that is 560 + 137 = 697 ms. If the second layer was transparent, the
                // web layer fades in with no delay.
                thirdAnimDelay = secondAnimDelay + 137;
                LogUtils.logInfo(TAG, "secondAnimDelay=" + secondAnimDelay + ", secondAnimDuration=" + secondAnimDuration + ", thirdAnimDelay=" + thirdAnimDelay);
                secondGroup.animate().alpha(0).setStartDelay(secondAnimDelay).setDuration(secondAnimDuration)
                        .setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 1, 1)) // cubic-bezier(0.4, 0, 1, 1)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                //  第二层级动画执行完毕后 visibility 设置 GONE
                                secondGroup.setVisibility(GONE);
                                LogUtils.logInfo(TAG, "secondGroup onAnimationEnd");
                            }
                        }).withLayer().start();
            }

            float webViewAlpha = mWebViewContainer.getAlpha();
            if (webViewAlpha != 1.0F) {
                // Fades in over 200 ms per missing alpha unit, so from 0.5 it takes 100 ms; each
                // value is applied on the next animation frame through postOnAnimation.
                ValueAnimator webViewAnimator =
                        ValueAnimator.ofFloat(webViewAlpha, 1.0F).setDuration(
                                (long) ((1.0f - webViewAlpha) * 200));
                webViewAnimator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1));
                webViewAnimator.setStartDelay(thirdAnimDelay);
                webViewAnimator.addUpdateListener(animation -> {
                    float webAlpha = (float) animation.getAnimatedValue();
                    mWebViewContainer.postOnAnimation(() -> mWebViewContainer.setAlpha(webAlpha));
                });
                webViewAnimator.start();
            }
            // 根据层级状态设置不同的动画时长和缩放值
            float startScale = adapter.mScaleRatio;
            float scaleEnd = startScale;
            int durationMs;
            // From ONE the container zooms over 1250 ms to 80 percent of the way from A12 to A23;
            // from TWO it zooms to A23 over 1000 ms; in THREE it keeps its scale with 0 duration.
            if (mLayerStatus == LayerStatus.ONE) {
                scaleEnd = mScaleInfo.getA12() + (mScaleInfo.getA23() - mScaleInfo.getA12()) * 0.8f; // A2_3
                durationMs = 1250;
            } else if (mLayerStatus == LayerStatus.TWO) {
                scaleEnd = mScaleInfo.getA23(); // A3
                durationMs = 1000;
            } else {
                durationMs = 0;
            }
            final float finalScaleEnd = scaleEnd;
            // Cancelling first keeps an earlier container animation from overwriting the new
            // target.
            groupContainer.animate().cancel();
            groupContainer.animate()
                    .scaleX(scaleEnd)
                    .scaleY(scaleEnd)
                    .setDuration(durationMs)
                    .setInterpolator(new PathInterpolator(0.33f, 0f, 0.47f, 0.99f))
                    // 更新 adapter.mScaleRatio
                    .setUpdateListener(animation -> {
                        // Mirrors the animated scale into the adapter on every frame, so a gesture
                        // after the reset starts from the real scale.
                        adapter.mScaleRatio = startScale + (finalScaleEnd - startScale) * animation.getAnimatedFraction();
                    })
                    .withLayer()
                    .setStartDelay(0)
                    .start();
        });
    }

    /**
     * 重置选中图谱状态动画，重置中执行
     */
    public void resetSelectedStatusUpdate(final double x, final double y, final double f) {
        // Called with progress f during the reset. While a native layer is still visible, it eases
        // the container toward the new SVG center.
        LogUtils.logInfo(TAG, "resetSelectedStatus Update" + " centerX=" + x + ", centerY=" + y + ", td=" + Thread.currentThread().getName() + ", f=" + f);
        mSvgCenterX = x;
        mSvgCenterY = y;
        if (firstGroup.getVisibility() == VISIBLE || secondGroup.getVisibility() == VISIBLE) {
            post(() -> {
                moveToPosition(mSvgCenterX, mSvgCenterY, f);
            });
        }
        // Fires onTransitionEnd early once progress passes 0.95; the flag is checked inside the
        // posted runnable, so several late updates still fire it only once.
        if (f > 0.95f) {
            post(() -> {
                if (!mIsInvokeTransitionEndMethod && scaleOrTranslateListener != null) {
                    scaleOrTranslateListener.onTransitionEnd();
                    mIsInvokeTransitionEndMethod = true;
                }
            });
        }
    }

    /**
     * 重置选中图谱状态动画，动画结束后执行
     */
    public void resetSelectedStatusEnd(double x, double y) {
        LogUtils.logInfo(TAG, "resetSelectedStatus End===" + " centerX=" + x + ", centerY=" + y);
        // Sets THREE directly, without the transition or page call in setLayerStatus, and posts
        // the state event on the calling thread.
        mLayerStatus = LayerStatus.THREE;
        // On the UI thread the run is marked finished, the page refreshes its nodes, and
        // onTransitionEnd fires here only if Update never did.
        post(() -> {
            mIsResetSelectedAnimRunning = false;
            if (mCallToJS != null) {
                mCallToJS.updateThreeNodes();
            }
            if (!mIsInvokeTransitionEndMethod && scaleOrTranslateListener != null) {
                scaleOrTranslateListener.onTransitionEnd();
            }
        });
        EventBus.getDefault().post(new DisplayStateChangeEvent(mLayerStatus));
    }

    private void moveToCenterInternal(double x, double y) {
        // Converts an SVG point to view pixels and applies the full margin at once. Example:
        // viewBox left 0, width 2000 on a 1000 px view turns SVG x 1200 into 600 px, a distance of
        // -100 from center 500, which at scale 3 gives leftMargin -300.
        double scale = (double) mViewBox.getWidth() / this.width;
        double x1 = (x - mViewBox.getLeft()) / scale;
        double y1 = (y - mViewBox.getTop()) / scale;
        int distanceX = (int) (this.width / 2F - x1);
        int distanceY = (int) (this.height / 2F - y1);
        double curScale = groupContainer.getScaleX();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        params.leftMargin = (int) (distanceX * curScale);
        params.topMargin = (int) (distanceY * curScale);
        groupContainer.setLayoutParams(params);
    }

    /**
     * 中心点变化时，布局需要实时变化
     */
    private void moveToPosition(double x, double y, double f) {
        // Eases the margins by fraction f of the remaining distance per call instead of jumping
        // there.
        double scale = (double) mViewBox.getWidth() / this.width;
        double x1 = (x - mViewBox.getLeft()) / scale;
        double y1 = (y - mViewBox.getTop()) / scale;

        // 移动距离
        int distanceX = (int) (this.width / 2F - x1);
        int distanceY = (int) (this.height / 2F - y1);

        double curScale = groupContainer.getScaleX();
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        int currentLeft = params.leftMargin;
        int currentTop = params.topMargin;

        int destLeft = (int) (distanceX * curScale);
        int destTop = (int) (distanceY * curScale);

        // 根据动画进度计算左右偏移量
        int finalLeft = (int) (currentLeft + (destLeft - currentLeft) * f + 0.5);
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: from 0
        // toward 100 with f 0.3 gives 30, and the next call with f 0.5 gives 65.
        int finalTop = (int) (currentTop + (destTop - currentTop) * f + 0.5);

        // Layout params are reassigned only when a margin really changes, which avoids a relayout
        // on every zero-length step.
        if (currentLeft != finalLeft || currentTop != finalTop) {
            params.leftMargin = finalLeft;
            params.topMargin = finalTop;
            groupContainer.setLayoutParams(params);
        }
    }

    /**
     * A tapped ball is centered from its laid-out margins, ignoring drift translation, and the tap
     * is reported.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof BallView) {
            BallView ballView = (BallView) v;
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) ballView.getLayoutParams();
            final int centerX = params.leftMargin + ballView.getWidth() / 2;
            final int centerY = params.topMargin + ballView.getWidth() / 2;
            int distanceX = (int) (this.width / 2F - centerX);
            int distanceY = (int) (this.height / 2F - centerY);
            groupMoveToCenter(distanceX, distanceY, centerX, centerY);
            Map<String, String> params1 = new HashMap<>();
            // Reports the enum ordinal, so layer ONE is 1 and TWO is 2, because INIT takes 0.
            params1.put("label_level", String.valueOf(mLayerStatus.ordinal()));
            params1.put("label_name", ballView.getTextName());
            AtlasReporter.report("atlas", "click", params1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes everything queued on mHandler, including the self-posting drift loop; runnables
        // posted on the view itself or through ThreadUtils are not in this handler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch-down stops the automatic zooms. The first-entry animator loses its listeners
        // before cancel, so its page pan and LoadAnimationFinishEvent do not fire. The double-tap
        // zoom keeps its listener, so endZoom still runs in layer THREE.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFirstEnterAnimator != null && mFirstEnterAnimator.isRunning()) {
                mFirstEnterAnimator.removeAllListeners();
                mFirstEnterAnimator.cancel();
                mFirstEnterAnimator = null;
            }

            // 按下时取消正在进行的双击放大动画
            if (mZoomInOnDoubleClickAnimator != null && mZoomInOnDoubleClickAnimator.isRunning()) {
                mZoomInOnDoubleClickAnimator.cancel();
                mZoomInOnDoubleClickAnimator = null;
            }
        }

        // In layer THREE every event is intercepted here, so the native balls never get touches
        // there.
        if (mLayerStatus == LayerStatus.THREE) {
            LogUtils.logInfo(TAG, "InterceptTouchEvent at Three layer");
            return true;
        }

        // Below layer THREE the adapter decides whether to take the gesture, and the default
        // interception applies otherwise.
        boolean b = adapter.onInterceptTouchEvent(ev);
        return b || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // groupContainer always matches this view's size, so container coordinates share the
        // view's scale before zoom.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        params.width = w;
        params.height = h;
        groupContainer.setLayoutParams(params);
        LogUtils.logFine(TAG, "onSizeChanged: width = " + width + ", height = " + height + ", hasInit=" + hasInit);
        if (hasInit && mCallToJS != null) {
            // After init a size change clears the selection so the next check reselects,
            // re-centers the zoom pivot and sends the new size in dp to the page.
            mSelectFirstGroupId = "";
            groupContainer.setPivotX(width / 2F);
            groupContainer.setPivotY(height / 2F);
            mCallToJS.updateGraphContainerViewLayout(DensityUtils.pxToDp(getContext(), w), DensityUtils.pxToDp(getContext(), h));
        }
    }

    /**
     * Ordinals double as the reported label level; ONE to THREE match the numbers sent to the
     * page.
     */
    public enum LayerStatus {
        INIT,
        ONE,
        TWO,
        THREE
    }

    /**
     * Hiding stops the drift at once; showing restarts it after the 1 s debounce.
     */
    public void setIsViewVisible(boolean isViewVisible) {
        mIsViewVisible = isViewVisible;
        if (isViewVisible) {
            startFirstGroupMoveAnimDelay();
        } else {
            stopFirstGroupMoveAnim();
        }
    }

    private void startFirstGroupMoveAnim() {
        LogUtils.logFine(TAG, "startFirstGroupMoveAnim");
        // Drift runs only when enabled, in layer ONE, with at least one ball, and while visible;
        // otherwise this call does nothing.
        if (isFirstGroupMoveEnable && mLayerStatus == LayerStatus.ONE &&
                !mFirstGroupBallViews.isEmpty() && mIsViewVisible) {
            if (mIncreaseAmplitudeAnimator != null && mIncreaseAmplitudeAnimator.isRunning()) {
                mIncreaseAmplitudeAnimator.cancel();
            }
            if (mDecreaseAmplitudeAnimator != null && mDecreaseAmplitudeAnimator.isRunning()) {
                mDecreaseAmplitudeAnimator.cancel();
            }
            createIncreaseAmplitude();
            mIncreaseAmplitudeAnimator.start();
            // The loop is removed before posting so repeated starts do not queue it twice.
            mHandler.removeCallbacks(mWeiDongRunnable);
            mHandler.post(mWeiDongRunnable);
            mHandler.removeCallbacks(mStopFirstGroupMoveAnimRunnable);
            // Each start pushes back an automatic fade-out to 20 s later.
            mHandler.postDelayed(mStopFirstGroupMoveAnimRunnable, 20000L);
        }
    }

    private void startFirstGroupMoveAnimDelay() {
        // Debounce: calls within 1 s of each other push the single pending start back.
        mHandler.removeCallbacks(mStartFirstGroupMoveAnimRunnable);
        mHandler.postDelayed(mStartFirstGroupMoveAnimRunnable, 1000L);
    }

    public void stopFirstGroupMoveAnim() {
        LogUtils.logFine(TAG, "stopFirstGroupMoveAnim");
        if (isFirstGroupMoveEnable) {
            // Outside layer ONE or while hidden, the amplitude drops to 0 at once and one pass
            // returns every ball to zero translation.
            if (mLayerStatus != LayerStatus.ONE || !mIsViewVisible) {
                mAmplitude = 0f;
                moveFirstGroups();
                return;
            }
            if (mIncreaseAmplitudeAnimator != null && mIncreaseAmplitudeAnimator.isRunning()) {
                mIncreaseAmplitudeAnimator.cancel();
            }
            // A fade-out already running is left alone, which keeps its captured start amplitude
            // intact.
            if (mDecreaseAmplitudeAnimator != null && mDecreaseAmplitudeAnimator.isRunning()) {
                LogUtils.logFine(TAG, "mDecreaseAmplitudeAnimator isRunning");
                return;
            }
            // The loop itself stays posted; with amplitude 0 it idles.
            if (mAmplitude != 0) {
                createDecreaseAmplitude();
                mDecreaseAmplitudeAnimator.start();
            }
        }
    }

    private void toFirstLayer() {
        firstGroup.animate().cancel();
        secondGroup.animate().cancel();
        mWebViewContainer.animate().cancel();
        firstGroup.setVisibility(VISIBLE);
        // The fade-in lasts 200 ms per missing alpha unit, so from 0.5 it takes 100 ms, and the
        // balls play their appear animation alongside.
        if (firstGroup.getAlpha() != 1) {
            float curAlpha = firstGroup.getAlpha();
            doFirstGroupAppearAnim();
            firstGroup.animate().alpha(1).setDuration((long) ((1 - curAlpha) * 200))
                    .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            firstGroup.setVisibility(VISIBLE);
                        }
                    }).start();
        }
        // The second layer plays its 2 to 1 animation, returns to full alpha, and is hidden 300 ms
        // later.
        if (secondGroup.getVisibility() == VISIBLE) {
            doSecondGroupDisappear2to1Anim();
            if (secondGroup.getAlpha() != 1) {
                float curAlpha = secondGroup.getAlpha();
                secondGroup.animate().alpha(1).setDuration((long) ((1 - curAlpha) * 200))
                        .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                        .start();
            }
            // Checked when the delay runs, so a quick switch back to TWO within 300 ms leaves the
            // second layer visible.
            ThreadUtils.postUiDelayed(() -> {
                if (mLayerStatus == LayerStatus.ONE) {
                    // 给出第二层级消失的过渡时间
                    secondGroup.setVisibility(GONE);
                }
            }, 300);
        }
        // The web layer fades out over 400 ms per alpha unit, so a full layer takes 400 ms.
        if (mWebViewContainer.getAlpha() != 0) {
            final float curAlpha = mWebViewContainer.getAlpha();
            mWebViewContainer.animate().alpha(0)
                    .setDuration((long) (curAlpha * 400))
                    .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                    .start();
        }
    }

    private void toSecondLayer() {
        firstGroup.animate().cancel();
        secondGroup.animate().cancel();
        mWebViewContainer.animate().cancel();
        firstGroup.setVisibility(VISIBLE);
        secondGroup.setVisibility(VISIBLE);
        // The first layer fades out after 50 ms over up to 150 ms and becomes GONE only at the
        // end; at alpha 0 it becomes GONE right away.
        if (firstGroup.getAlpha() != 0) {
            float curAlpha = firstGroup.getAlpha();
            doFirstGroupDisappearAnim();
            firstGroup.animate().alpha(0).setStartDelay(50)
                    .setDuration((long) (curAlpha * 150))
                    .setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 1f, 1f)) // cubic-bezier(0.4, 0, 1, 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            firstGroup.setVisibility(GONE);
                        }
                    }).start();
        } else {
            firstGroup.setVisibility(GONE);
        }
        // This check tells where the change came from: a still-visible first layer means ONE, so
        // the second layer snaps to full alpha with its 1 to 2 animation. Otherwise the change
        // came from THREE, and the second layer fades in from its current alpha.
        if (firstGroup.getVisibility() == VISIBLE) {
            secondGroup.setVisibility(VISIBLE);
            secondGroup.setAlpha(1);
            doSecondGroupAppear1to2Anim();
        } else {
            float curAlpha = secondGroup.getAlpha();
            doSecondGroupAppear3to2Anim();
            long duration = (long) ((1 - curAlpha) * 200);
            secondGroup.animate().alpha(1)
                    .setDuration(duration)
                    .setStartDelay(0)
                    .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            secondGroup.setVisibility(VISIBLE);
                        }
                    }).start();
        }
        if (mWebViewContainer.getAlpha() != 0) {
            float curAlpha = mWebViewContainer.getAlpha();
            mWebViewContainer.animate().alpha(0)
                    .setDuration((long) (curAlpha * 300))
                    .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                    .setStartDelay(0)
                    .start();
        }
    }

    private void toThreeLayer() {
        firstGroup.animate().cancel();
        secondGroup.animate().cancel();
        mWebViewContainer.animate().cancel();

        // 如果只有三层
        if (isOnlyThirdGroup) {
            // In only-third mode both native alphas are forced to 0, so neither fade branch below
            // runs.
            firstGroup.setAlpha(0F);
            secondGroup.setAlpha(0F);
        }

        // Remaining native layers fade out after 50 ms over up to 150 ms and become GONE when
        // done.
        if (firstGroup.getAlpha() != 0) {
            float curAlpha = firstGroup.getAlpha();
            firstGroup.setVisibility(VISIBLE);
            firstGroup.animate().alpha(0)
                    .setDuration((long) (curAlpha * 150))
                    .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                    .setStartDelay(50)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            firstGroup.setVisibility(GONE);
                        }
                    }).start();
        }
        if (secondGroup.getAlpha() != 0) {
            float curAlpha = secondGroup.getAlpha();
            doSecondGroupDisappear2to3Anim();
            secondGroup.animate().alpha(0)
                    .setDuration((long) (curAlpha * 150))
                    .setStartDelay(50)
                    .setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 1f, 1f)) // cubic-bezier(0.4, 0, 1, 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            secondGroup.setVisibility(GONE);
                        }
                    }).start();
        }
        // The page refreshes its nodes only when the web layer had to fade in; at alpha 1 no
        // refresh is asked for here.
        if (mWebViewContainer.getAlpha() != 1) {
            final float curAlpha = mWebViewContainer.getAlpha();
            mWebViewContainer.animate().alpha(1)
                    .setDuration((long) ((1 - curAlpha) * 300))
                    .setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1)) // cubic-bezier(0.25, 0.1, 0.25, 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mCallToJS != null) {
                                mCallToJS.updateThreeNodes();
                            }
                        }
                    }).start();
        }
    }

    /**
     * 首次进入时缩放到第三层级并移动到指定节点
     */
    private void firstEnterThreeLayerAnim(NodeViewData nodeViewData) {
        // Guided first entry: over 2000 ms the scale goes from its current value to A23 while the
        // margins go from 0 to the value that centers the node at A23. A null node does nothing.
        if (nodeViewData == null) {
            return;
        }

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        final int containerWidth = this.width;
        final int containerHeight = this.height;
        double scale = (double) mViewBox.getWidth() / containerWidth;

        // 变换到SVG中节点的坐标
        double centerX = (nodeViewData.getNodeX() - this.mViewBox.getLeft()) / scale;
        double centerY = (nodeViewData.getNodeY() - this.mViewBox.getTop()) / scale;

        int distanceX = (int) (containerWidth / 2F - centerX);
        int distanceY = (int) (containerHeight / 2F - centerY);


        // 缩放到第三层级的初始坐标
        final int leftMargin = (int) (distanceX * mScaleInfo.getA23());
        // Example: viewBox left 0 and width 2000 on a 1000 px view put SVG x 1400 at 700 px;
        // distance -200 at A23 3 gives a final leftMargin of -600.
        final int topMargin = (int) (distanceY * mScaleInfo.getA23());

        final float scaleStart = adapter.mScaleRatio;
        final float scaleEnd = mScaleInfo.getA23();


        mFirstEnterAnimator = ValueAnimator.ofFloat(0, 1);
        mFirstEnterAnimator.setDuration(2000);
        mFirstEnterAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f));
        mFirstEnterAnimator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            adapter.mScaleRatio = scaleStart + (scaleEnd - scaleStart) * f;

            // The layer is re-evaluated per frame, so the zoom passes through the TWO and THREE
            // transitions as thresholds are crossed.
            LayerStatus nowLayerStatus = checkLayoutStatus();
            if (nowLayerStatus != getLayerStatus()) {
                if (nowLayerStatus == LayerStatus.THREE) {
                    mCallToJS.setLayerStatus(3);
                    mCallToJS.scaleToFactor(mScaleInfo.getA23());
                }
                setLayerStatus(nowLayerStatus);
            }

            if (!Float.isNaN(adapter.mScaleRatio)) {
                groupContainer.setScaleX(adapter.mScaleRatio);
                groupContainer.setScaleY(adapter.mScaleRatio);
                // Margins are scaled from 0, not from their current value, so the container starts
                // at the origin.
                params.leftMargin = (int) (f * leftMargin);
                params.topMargin = (int) (f * topMargin);
                groupContainer.setLayoutParams(params);
            }
        });
        mFirstEnterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.logFine(TAG, "mFirstEnterAnimator onAnimationEnd");
                // When done, the page pans to the node and subscribers learn that the load
                // animation ended; cancelling from a touch-down skips this because the listeners
                // are removed first.
                mCallToJS.translateTo("" + nodeViewData.getNodeX(), "" + nodeViewData.getNodeY());

                EventBus.getDefault().post(new LoadAnimationFinishEvent());
            }
        });
        mFirstEnterAnimator.start();
    }

    /**
     * 直接缩放到第3层级并处于中心
     */
    private void firstEnterToCenterAnim(NodeViewData data) {
        // Only-third first entry: the page centers the node with a third argument of 0.0, and the
        // finish event follows after a fixed 600 ms.
        if (data == null) {
            return;
        }
        mCallToJS.translateToCenter(data.getNodeX(), data.getNodeY(), 0.0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoadAnimationFinishEvent());
            }
        }, 600);
    }

    public CallToJS getCallToJS() {
        return mCallToJS;
    }

    public EdgeRect getEdgeRect() {
        return mEdgeRect;
    }

    public CornerNodeInfo getCornerNodeInfo() {
        return mCornerNodeInfo;
    }

    public void updateGroupTextSize() {
        // Only the current native layer's labels are resized for the scale; in THREE nothing
        // changes.
        if (mLayerStatus == LayerStatus.ONE) {
            if (mFirstGroupBallViews.values().isEmpty()) {
                return;
            }
            for (BallView value : mFirstGroupBallViews.values()) {
                value.updateTextSize(adapter.mScaleRatio);
            }
        } else if (mLayerStatus == LayerStatus.TWO) {
            if (mSecondGroupBallViews.values().isEmpty()) {
                return;
            }
            for (BallView value : mSecondGroupBallViews.values()) {
                value.updateTextSize(adapter.mScaleRatio);
            }
        }
    }

    public void onPause() {
        isResume = false;
        mWebView.onPause();
        // Drops a pending height zoom so it cannot fire while paused.
        removeCallbacks(toHeightScaleTask);
    }

    /**
     * Held in a field so onPause can remove the same instance that onResume posted.
     */
    private Runnable toHeightScaleTask = () -> toHeightScale();

    /**
     * Runs only after loading completes and while resumed. Every such call re-selects the ball
     * nearest the center, while the height zoom below runs at most once until reset clears
     * hasInit.
     */
    public void toHeightScale() {
        LogUtils.logInfo(TAG, "toHeightScale isLoadedComplete=" + isLoadedComplete + ", isResume=" + isResume + ", hasInit=" + hasInit);
        if (!isLoadedComplete) {
            return;
        }
        if (!isResume) {
            return;
        }
        checkFirstGroupSelectOrUnSelectStatus(getCenterPoint());
        if (hasInit) {
            return;
        }
        // Set before the remaining checks, so if the guide is pending or the scale data is
        // missing, the zoom is not retried until reset.
        hasInit = true;

        // The guide flag defaults to true when unset; while it is true, the guided first entry
        // takes priority over this zoom.
        boolean isShowFirstGuide =
                CallActions.getInstance().getBoolean("graph_first_load_key", true);
        if (isShowFirstGuide) {
            return;
        }
        if (mScaleInfo == null) {
            return;
        }
        // A height scale of 0 means there is no target, so no zoom runs.
        if (mScaleInfo.getHeightScale() == 0) {
            return;
        }
        // 缩放目标不超过对应层级缩放因子的0.8倍
        if (mScaleInfo.isHideFirstGroup()) {
            // The target is capped at 0.8 of the threshold for the layer being shown: with A12 2
            // and height scale 1.8 it zooms to 1.6, while 1.4 is kept as is.
            animateToHeightScale(false,
                    mScaleInfo.getHeightScale() > mScaleInfo.getA23() * 0.8 ? mScaleInfo.getA23() *
                            0.8f : mScaleInfo.getHeightScale());
        } else {
            animateToHeightScale(true,
                    mScaleInfo.getHeightScale() > mScaleInfo.getA12() * 0.8 ? mScaleInfo.getA12() *
                            0.8f : mScaleInfo.getHeightScale());
        }
    }


    public void onResume() {
        isResume = true;
        mWebView.onResume();
        // Waits 300 ms after resuming before trying the height zoom.
        postDelayed(toHeightScaleTask, 300);
    }

    public void reset() {
        // Runs on the UI thread: it removes every ball view, returns scale and margins to the
        // origin and layer ONE, and clears the selection and load flags so the next data load
        // starts over. The ball maps are refilled by the next init call.
        ThreadUtils.runOnUiThread(() -> {
            if (firstGroup != null) {
                firstGroup.removeAllViews();
            }
            if (secondGroup != null) {
                secondGroup.removeAllViews();
            }
            if (adapter != null) {
                adapter.mScaleRatio = 1.0F;
            }
            if (groupContainer != null) {
                groupContainer.setScaleX(1.0F);
                groupContainer.setScaleY(1.0F);
            }
            // Does nothing if the layer is already ONE.
            setLayerStatus(LayerStatus.ONE);
            translateTo(0, 0);
            mSelectFirstGroupId = "";
            hasInit = false;
            isLoadedComplete = false;
        });
    }

    public int[] getContainerLeftAndTop() {
        int[] a = new int[2];
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        a[0] = params.leftMargin;
        a[1] = params.topMargin;
        return a;
    }

    public float getContainerScale() {
        return groupContainer.getScaleX();
    }

    public void postTranslate(float distanceX, float distanceY) {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        // Relative shift; each call truncates fractions toward zero, so sub-pixel steps are lost.
        params.leftMargin = (params.leftMargin + (int) distanceX);
        params.topMargin = (params.topMargin + (int) distanceY);
        groupContainer.setLayoutParams(params);
    }

    public void translateTo(int distanceX, int distanceY) {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
        params.leftMargin = distanceX;
        params.topMargin = distanceY;
        groupContainer.setLayoutParams(params);
    }

    public void throttlerPositionChange(boolean isPerformTranslate) {
        // Rate-limited by the 100 ms throttler, so bursts of moves sync the page far less often
        // than once per event.
        mPostionChangeThrottler.throttle(() -> {
            positionChange(isPerformTranslate);
            return null;
        });
    }

    /**
     * Each of these helpers plays one BallView animation on every ball of a single layer.
     */
    private void doFirstGroupAppearAnim() {
        mFirstGroupBallViews.forEach((aLong, ballView) -> {
            ballView.doFirstAppearAnim();
                });
    }

    private void doFirstGroupDisappearAnim() {
        mFirstGroupBallViews.forEach((aLong, ballView) -> {
            ballView.doFirstDisappearAnim();
                });
    }

    private void doSecondGroupDisappear2to1Anim() {
        mSecondGroupBallViews.forEach((aLong, ballView) -> {
            ballView.doSecondDisappear2to1Anim();
                });
    }

    private void doSecondGroupAppear1to2Anim() {
        mSecondGroupBallViews.forEach((aLong, ballView) -> {
            ballView.doSecondAppear1to2Anim();
                });
    }

    private void doSecondGroupDisappear2to3Anim() {
        mSecondGroupBallViews.forEach((aLong, ballView) -> {
            ballView.doSecondDisappear2to3Anim();
                });
    }

    private void doSecondGroupAppear3to2Anim() {
        mSecondGroupBallViews.forEach((aLong, ballView) -> {
            ballView.doSecondAppear3to2Anim();
                });
    }

    public void initFirstGroup(List<GroupInfo> list) {
        // Runs on the UI thread after pending layout, so the view width used for scaling is set.
        // An empty or null list switches to only-third mode in layer THREE and marks loading
        // complete. A hidden first group goes straight to TWO and the guided entry without
        // building balls. Exceptions are only logged.
        post(() -> {
            try {
                firstGroup.removeAllViews();
                mFirstGroupBallViews.clear();
                if (list == null || list.isEmpty()) {
                    isOnlyThirdGroup = true;
                    setLayerStatus(LayerStatus.THREE);
                    isLoadedComplete = true;
                    return;
                }

                // 隐藏第一层级时直接显示第二层级
                if (mScaleInfo.isHideFirstGroup()) {
                    setLayerStatus(LayerStatus.TWO);
                    firstEnterAnimator();
                    return;
                }

                LogUtils.logFine(TAG, "initFirstGroup:" + list.size());
                // Example: viewBox left 100 and width 2000 on a 1000 px view give 2 units per
                // pixel, so SVG x 1100 maps to 500 px.
                final double scale = (double) mViewBox.getWidth() / this.width;
                // Groups flagged hideOverlap are skipped and get no ball.
                for (GroupInfo groupInfo : list) {
                    // 隐藏避让项
                    if (groupInfo.getHideOverlap()) {
                        LogUtils.logInfo(TAG, "hideOverlap first group: " + groupInfo.getName());
                        continue;
                    }
                    // x,y, r 都是svg中的元素值， 需要转换为View的显示值
                    double rawX = groupInfo.getX();
                    double rawY = groupInfo.getY();
                    double x = (rawX - this.mViewBox.getLeft()) / scale;
                    double y = (rawY - this.mViewBox.getTop()) / scale;
                    double radius = groupInfo.getRadius() / scale; // BallViewRadius
                    // The cast binds to radius before doubling, so radius 20.7 gives a 40 px
                    // square.
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams((int) radius * 2, (int) radius * 2);
                    // Margins place the ball's center on the converted point: center 500 with
                    // radius 20 gives leftMargin 480.
                    layoutParams.leftMargin = (int) (x - radius);
                    layoutParams.topMargin = (int) (y - radius);
                    BallView ballView = new BallView(getContext(), groupInfo);
                    ballView.setName(groupInfo.getName(), (float) radius);
                    // Saves the laid-out margins in the ball before it is added.
                    ballView.setOriginMargin(layoutParams.leftMargin, layoutParams.topMargin);
                    ballView.setOnClickListener(this);
                    firstGroup.addView(ballView, layoutParams);
                    // A repeated group id replaces the map entry, while both views stay in
                    // firstGroup.
                    mFirstGroupBallViews.put(groupInfo.getGroupID(), ballView);
                }

                // Starts the drift now that balls exist.
                startFirstGroupMoveAnim();
            } catch (Exception e) {
                LogUtils.logFine(TAG, "e:" + e);
            }
        });
    }

    private void firstEnterAnimator() {
        // Runs only on the first ever load; the flag is cleared at once, before the asynchronous
        // node lookup returns, so a later load never repeats it.
        boolean isShowFirstGuide =
                CallActions.getInstance().getBoolean("graph_first_load_key", true);
        if (isShowFirstGuide) {
            LogUtils.logInfo(TAG, "startFirstLoadAnimation -->");
            // Asks the page where the node returned by getMaxContentNodeId sits, then zooms to it.
            mCallToJS.getNodeLocation(mCallToJS.getMaxContentNodeId(), result -> {
                firstEnterThreeLayerAnim(result);
                return null;
            });

            CallActions.getInstance().putBoolean("graph_first_load_key", false);
        } else {
            LogUtils.logInfo(TAG, "no startFirstLoadAnimation -->");
        }
    }

    private void firstEnterAnimatorOnlyThreeLayer() {
        // Same one-time guard as firstEnterAnimator, but it centers the node through the page
        // instead of zooming natively.
        boolean isShowFirstGuide =
                CallActions.getInstance().getBoolean("graph_first_load_key", true);
        if (isShowFirstGuide) {
            LogUtils.logInfo(TAG, "startFirstLoadAnimation -->");
            mCallToJS.getNodeLocation(mCallToJS.getMaxContentNodeId(), result -> {
                firstEnterToCenterAnim(result);
                return null;
            });
            CallActions.getInstance().putBoolean("graph_first_load_key", false);
        } else {
            LogUtils.logInfo(TAG, "no startFirstLoadAnimation -->");
        }
    }

    public void initSecondGroup(List<GroupInfo> list) {
        post(() -> {
            try {
                // Read before the empty check; mViewBox must already be set even when the list
                // turns out empty.
                double scale = (double) mViewBox.getWidth() / this.width;
                secondGroup.removeAllViews();
                mSecondGroupBallViews.clear();
                // An empty list switches to only-third mode and runs the page-centered first
                // entry; loading is not marked complete in this branch.
                if (list == null || list.isEmpty()) {
                    isOnlyThirdGroup = true;
                    setLayerStatus(LayerStatus.THREE);
                    firstEnterAnimatorOnlyThreeLayer();
                    return;
                }
                LogUtils.logFine(TAG, "initSecondGroup:" + list.size());
                for (GroupInfo groupInfo : list) {
                    // 隐藏避让项
                    if (groupInfo.getHideOverlap()) {
                        LogUtils.logInfo(TAG, "hideOverlap second group: " + groupInfo.getName());
                        continue;
                    }
                    // x,y, r 都是svg中的元素值， 需要转换为View的显示值
                    double rawX = groupInfo.getX();
                    double rawY = groupInfo.getY();
                    double x = (rawX - this.mViewBox.getLeft()) / scale;
                    double y = (rawY - this.mViewBox.getTop()) / scale;
                    double radius = groupInfo.getRadius() / scale;
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams((int) radius * 2, (int) radius * 2);
                    layoutParams.leftMargin = (int) (x - radius);
                    layoutParams.topMargin = (int) (y - radius);
                    BallView ballView = new BallView(getContext(), groupInfo);
                    ballView.setName(groupInfo.getName(), (float) radius);
                    ballView.setOriginMargin(layoutParams.leftMargin, layoutParams.topMargin);
                    ballView.setOnClickListener(this);
                    secondGroup.addView(ballView, layoutParams);
                    mSecondGroupBallViews.put(groupInfo.getGroupID(), ballView);
                }
                // Loading counts as complete only after the second layer is built, which lets
                // toHeightScale and onResume's delayed task proceed.
                isLoadedComplete = true;
                toHeightScale();
                // Runs after toHeightScale, which returns early while the guide flag is still
                // true, so the two zooms never both start.
                firstEnterAnimator();
                if (mCallToJS != null) {
                    // 同步当前层级到JS
                    int status;
                    // INIT takes the default branch and is sent as layer 3.
                    switch (mLayerStatus) {
                        case ONE:
                            status = 1;
                            break;
                        case TWO:
                            status = 2;
                            break;
                        case THREE:
                        default:
                            status = 3;
                            break;
                    }
                    mCallToJS.setLayerStatus(status);
                }
            } catch (Exception e) {
                LogUtils.logFine(TAG, "e:" + e);
            }
        });
    }

    public void setGraphThreeNodeSize(int threeNodeSize) {
        mThreeNodeSize = threeNodeSize;
    }

    public int getThreeNodeSize() {
        return mThreeNodeSize;
    }

    public void setThreeLayerScale(float threeScale) {
        post(() -> {
            // Set on the UI thread, after pending work, rather than at call time.
            mThreeScale = threeScale;
            if (mScaleInfo != null) {
                LogUtils.logFine(TAG, "setThreeLayerScale:" + threeScale + "|a23:" + mScaleInfo.getA23());
            }
        });
    }

    public ViewBox getViewBox() {
        return mViewBox;
    }

    public ScaleInfo getScaleInfo() {
        return mScaleInfo;
    }

    public CallFromJS getCallFromJS() {
        return mCallFromJS;
    }

    public void setConfigFromWebView(ViewBox svgBox, ScaleInfo scaleInfo, EdgeRect edgeRect,
                                     CornerNodeInfo cornerNodeInfo) {
        mViewBox = svgBox;
        mScaleInfo = scaleInfo;
        mEdgeRect = edgeRect;
        mCornerNodeInfo = cornerNodeInfo;
        // Once initialized, new config also makes the adapter run simulateThreeFling.
        if (hasInit && adapter != null) {
            adapter.simulateThreeFling();
        }


        // scaleInfo is dereferenced here, so it must not be null; this overwrites any value from
        // setThreeLayerScale.
        mThreeScale = mScaleInfo.getActA23();
        // The adapter's zoom ceiling follows the page's scale extent end.
        adapter.setMaxScale(mScaleInfo.getScaleExtentEnd());
        LogUtils.logFine(TAG, "setConfigFromWebView:" + mViewBox.toString() + " " + scaleInfo);
    }

    public enum HashSeedType {
        /**
         * Each pair is read by hashStringToIndex as starting value then multiplier.
         */
        ThirdElementColor(new long[]{53, 101}),
        TopGroupColor(new long[]{59, 103}),
        TopGroupShape(new long[]{61, 107}),
        Reserved1(new long[]{67, 109}),
        Reserved2(new long[]{71, 113}),
        Reserved3(new long[]{73, 127}),
        Reserved4(new long[]{79, 131}),
        Reserved5(new long[]{83, 137}),
        Reserved6(new long[]{89, 149}),
        Default(new long[]{97, 151});

        private final long[] seed;

        HashSeedType(long[] seed) {
            this.seed = seed;
        }

        public long[] getSeed() {
            return seed;
        }
    }

    public static int getSelectColorIndex(String groupID) {
        // Gives a stable colour slot for a group id, so the same id always maps to the same
        // colour.
        return hashStringToIndex(groupID, COLOR_SIZE, GraphContainerView.HashSeedType.Default);
    }

    /**
     * Polynomial rolling hash reduced modulo a fixed constant after each character. Example with
     * Default and input "1": (97*151 + 49) % M = 14696, and 14696 % 7 = 3. A null seed type falls
     * back to Default, and an empty input returns the starting value modulo totalColors.
     */
    public static int hashStringToIndex(String input, int totalColors, HashSeedType seedType) {
        if (seedType == null) {
            seedType = HashSeedType.Default;
        }
        long[] seed = seedType.getSeed();
        long ans = seed[0];
        for (int i = 0; i < input.length(); i++) {
            // The running value stays below the modulus, so even times 151 plus a char it stays
            // far below the long range; with non-negative chars the result lies in 0 to
            // totalColors minus 1.
            ans = (ans * seed[1] + input.charAt(i)) % 9016215470211L;
        }
        return (int) (ans % totalColors);
    }

    /**
     * 选中距离指定点最近的第一层级小球
     *
     * @param locationPoint
     */
    public void checkFirstGroupSelectOrUnSelectStatus(float[] locationPoint) {
        // In layer ONE only, selects the first-layer ball whose laid-out center is nearest the
        // given point by straight-line distance; drift translation is ignored. Example: center
        // (100, 100) and point (103, 104) are 5 apart. On a tie the earlier child wins, and with
        // no balls nothing changes.
        if (mLayerStatus != LayerStatus.ONE) {
            return;
        }
        String minDistanceFirstGroupId = null;
        // Any real distance on screen is below this start value, so the first ball always becomes
        // the first candidate.
        double minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < firstGroup.getChildCount(); i++) {
            View view = firstGroup.getChildAt(i);
            if (view instanceof BallView) {
                BallView ballView = (BallView) view;
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) view.getLayoutParams();
                int centerX = layoutParams.leftMargin + (ballView.getWidth() / 2);
                int centerY = layoutParams.topMargin + (ballView.getHeight() / 2);
                double distance =
                        Math.sqrt(Math.pow((centerX - locationPoint[0]), 2) + Math.pow((centerY
                                - locationPoint[1]), 2.0F));
                if (distance < minDistance) {
                    minDistance = distance;
                    minDistanceFirstGroupId = ((BallView) view).getGroupInfo().getGroupID();
                }
            }
        }

        // Empty when firstGroup holds no BallView, so the current selection is kept.
        if (TextUtils.isEmpty(minDistanceFirstGroupId)) {
            LogUtils.logFine(TAG, "minDistanceFirstGroupId is empty");
            return;
        }

        // Reacts only to a real change: the inner-mark time restarts, a new colour index is posted
        // to the background, and the chosen ball is raised and marked SELECTED while the others
        // take UNSELECTED colours.
        if (!minDistanceFirstGroupId.equals(mSelectFirstGroupId)) {
            mSmallBallTimes = 0; // 刷新随机值
            mSelectFirstGroupId = minDistanceFirstGroupId;
            mSelectColorIndex = getSelectColorIndex(mSelectFirstGroupId);
            EventBus.getDefault().post(new BgChangeEvent(mSelectColorIndex));
            mFirstGroupBallViews.forEach((aLong, ballView) -> {
                if (aLong.equals(mSelectFirstGroupId)) {
                    ballView.bringToFront();
                    ballView.setStatus(BallView.Status.SELECTED);
                } else {
                    ballView.setStatus(BallView.Status.UNSELECTED);
                    ballView.changeUnSelectColor(mSelectColorIndex, true);
                }
            });
            // Second-layer balls are recoloured too, with false passed where the first layer
            // passes true.
            mSecondGroupBallViews.forEach((aLong, ballView) -> ballView.changeUnSelectColor(mSelectColorIndex, false));
        }
    }
}
