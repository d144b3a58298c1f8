/*
 * Renders a bottom strip that stands in for the system navigation bar area and can draw with blur
 * or with a solid color. A single child view holds the bar height and is created once inflation
 * finishes. Its height and visibility are set from navigation-mode and taskbar checks, and each
 * change is reported to registered listeners. Without blur, a stored color resource is painted on
 * both the strip and the child. In gesture navigation that color is swapped for transparent while
 * the child is the only view. Blur alpha and divider calls go to the blur base class, and the
 * divider can be kept off by a flag.
 */
package com.vivo.favorite.common.blur;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.ArraySet;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.AppContext;

import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;

public class BlurNavigationBarLayout extends VBlurLinearLayout {

    private Context context;
    //导航栏颜色
    private int unBlurColorResId = R.color.page_background_color;
    //当前的透明度
    private float currentBlurAlpha = 0;
    //是否显示分割线
    private boolean dividerBottom = true;

    /**
     * Created only in onFinishInflate, so it is null before inflation; refreshNavLayout and
     * notifyNavHeightChanged read it without a null check.
     */
    private ViewGroup navBarView;
    /**
     * An ArraySet, so adding the same listener twice registers it once; nothing here removes
     * listeners.
     */
    private ArraySet<NavigationListener> listeners = new ArraySet<>();

    public BlurNavigationBarLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public BlurNavigationBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaterial(0);
    }

    /**
     * The child must be added before refreshNavLayout, because addView gives it the layout params
     * whose height refreshNavLayout then sets. setBlurStatus runs last, so a disabled-blur color
     * reaches the child and the gesture-mode check sees exactly one child.
     */
    private void initView() {
        navBarView = new LinearLayout(getContext());
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(navBarView);
        refreshNavLayout(false);
        setBlurStatus(BlurUtils.isBlurEnabled());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwards every size change of the whole strip, not only of the bar child, to each
        // non-null listener.
        if (CollectionUtils.isCollectionNotEmpty(listeners)) {
            listeners.forEach(listener -> {
                if (listener != null) {
                    listener.onSizeChanged2(w, h);
                }
            });
        }
    }


    /**
     * 通知底部高度改变
     */
    private void notifyNavHeightChanged() {
        if (CollectionUtils.isCollectionNotEmpty(listeners)) {
            listeners.forEach(listener -> {
                if (listener != null) {
                    // A hidden bar reports 0 rather than its stored height. For example, a 48 px
                    // bar that is GONE reports 0, and the same bar VISIBLE reports 48.
                    if (navBarView.getVisibility() == View.GONE) {
                        listener.onNavHeightChanged(0);
                    } else {
                        listener.onNavHeightChanged(navBarView.getLayoutParams().height);
                    }
                }
            });
        }
    }

    //添加背景颜色
    private void applyBackgroundColor(int bgColorResId) {
        int color = ResourceUtils.getColor(bgColorResId);
        //如果当前页面的导航模式为手势，这里需要适配为完全透明。
        if (NavBarUtils.isGestureNavEnabled(AppContext.get()) && getChildCount() == 1) {
            color = ResourceUtils.getColor(R.color.transparent);
        }
        if (navBarView != null) {
            navBarView.setBackgroundColor(color);
        }
        setBackgroundColor(color);
    }

    //获取当前透明度
    public float getCurrentBlurAlpha() {
        return currentBlurAlpha;
    }

    //获取当前颜色
    public int getCurrentUnBlurColorResId() {
        return unBlurColorResId;
    }

    //设置背景
    public void setBackgroundColorResId(int unBlurColorResId) {
        // The resource is always stored, but it is painted only when blur is off. With blur on, it
        // waits for a later setBlurStatus(false).
        this.unBlurColorResId = unBlurColorResId;
        if (!BlurUtils.isBlurEnabled()) {
            applyBackgroundColor(this.unBlurColorResId);
        }
    }

    //设置模糊效果
    @Override
    public void setBlurAlpha(float alpha) {
        LogUtils.logDebug("BlurNavigationBarLayout", "setBlurAlpha alpha :" + alpha);
        // When blur is turned off globally, the call is dropped and currentBlurAlpha keeps its
        // previous value.
        if (!BlurUtils.isBlurEnabled()) {
            return;
        }
        super.setBlurAlpha(alpha);
        currentBlurAlpha = alpha;
        BlurUtils.applyBlurAlpha(this, alpha);
    }

    //设置是否开启模糊
    public void setBlurStatus(boolean isOpenBlur) {
        super.setBlurEnabled(isOpenBlur);
        // Turning blur on paints nothing here and leaves the last solid color in place. Turning it
        // off repaints the stored unBlurColorResId.
        if (!isOpenBlur) {
            applyBackgroundColor(this.unBlurColorResId);
        }
    }

    /**
     * 添加监听器
     */
    public void addListener(NavigationListener listener) {
        listeners.add(listener);
    }

    /**
     * 初始化底部工具布局
     */
    public void refreshNavLayout(boolean isFullscreen) {
        // Recomputes the bar height with the last flag false. The bar is shown when any of three
        // checks passes: a visible navigation bar, gesture navigation, or a taskbar shown for
        // other apps. Otherwise it is GONE, and listeners then receive 0.
        final Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        ViewGroup.LayoutParams params = navBarView.getLayoutParams();

        params.height = NavBarUtils.getNavBarHeightInternal(activity, isFullscreen, false);
        LogUtils.logInfo("BlurNavigationBarLayout", "initNavigationViewLayout height: " + params.height);
        navBarView.setLayoutParams(params);

        if (ViewUtils.isNavBarShown(AppContext.get()) || NavBarUtils.isGestureNavEnabled(AppContext.get()) || NavBarUtils.isTaskbarShownForOthers(AppContext.get())) {
            navBarView.setVisibility(View.VISIBLE);
            LogUtils.logInfo("BlurNavigationBarLayout", "initNavigationViewLayout: VISIBLE");
        } else {
            navBarView.setVisibility(View.GONE);
            LogUtils.logInfo("BlurNavigationBarLayout", "initNavigationViewLayout: GONE");
        }
        notifyNavHeightChanged();
    }

    public void refreshNavLayoutWithFlag(boolean isFullscreen) {
        final Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        ViewGroup.LayoutParams params = navBarView.getLayoutParams();

        // Matches refreshNavLayout except that the height lookup gets true as its last argument.
        params.height = NavBarUtils.getNavBarHeightInternal(activity, isFullscreen, true);
        LogUtils.logInfo("BlurNavigationBarLayout", "initNavigationViewLayout height: " + params.height);
        navBarView.setLayoutParams(params);

        if (ViewUtils.isNavBarShown(AppContext.get()) || NavBarUtils.isGestureNavEnabled(AppContext.get()) || NavBarUtils.isTaskbarShownForOthers(AppContext.get())) {
            navBarView.setVisibility(View.VISIBLE);
            LogUtils.logInfo("BlurNavigationBarLayout", "initNavigationViewLayout: VISIBLE");
        } else {
            navBarView.setVisibility(View.GONE);
            LogUtils.logInfo("BlurNavigationBarLayout", "initNavigationViewLayout: GONE");
        }

        notifyNavHeightChanged();
    }
    /**
     * A freeform (floating) window has no navigation bar below it, so the bar area is hidden;
     * leaving freeform lays the bar area out again.
     */
    public void setFreeformMode(boolean freeformMode) {
        if (navBarView == null) {
            return;
        }
        if (freeformMode) {
            navBarView.setVisibility(View.GONE);
            notifyNavHeightChanged();
        } else {
            refreshNavLayout(false);
        }
    }

    /**
     * Whether the bar draws its divider line: false takes the line away and keeps it away while
     * the page scrolls under the bar; true lets the bar show it again when asked.
     */
    public void setDividerBottom(boolean showDivider) {
        dividerBottom = showDivider;
        if (!showDivider) {
            super.setDividerVisibility(false);
        }
    }

    @Override
    public void setDividerVisibility(boolean visible) {
        // The base divider shows only if both the caller and dividerBottom allow it. With
        // dividerBottom false, setDividerVisibility(true) passes false.
        super.setDividerVisibility(visible && dividerBottom);
    }

    /**
     * onSizeChanged2 gets the whole strip's new size. onNavHeightChanged gets the bar child's
     * height, or 0 when it is hidden.
     */
    public interface NavigationListener {
        void onSizeChanged2(int w, int h);
        void onNavHeightChanged(int navHeight);
    }

}
