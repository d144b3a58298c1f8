/*
 * Base fragment that fixes the order of setup hooks and keeps the page in step with window and
 * status changes. onCreate runs initParams, the optional back callback and the blur check.
 * onCreateView inflates getLayoutId, pads for the status bar, runs initViews, initWidgets and
 * bindListeners, optionally installs an insets listener, and registers with StatusDispatcher.
 * onViewCreated runs initData, loadData and onViewReady. Inset and status events feed the same
 * overridable hooks, and onDestroyView undoes the view-time registrations.
 */
package com.vivo.favorite.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.BlurUtils;

import status.StatusDispatcher;
import status.StatusListener;

import scroll.BlurScrollHelper;

public abstract class BaseFragment extends Fragment implements StatusListener {
    protected BlurScrollHelper pageState = new BlurScrollHelper();
    protected int containerId = -1;
    protected FragmentActivity activity;
    protected View rootView;
    /**
     * Set in onCreate from BlurUtils.isSupported.
     */
    protected boolean isLargeScreen = false;

    /**
     * 注册返回键回调
     */
    private void registerBackCallback() {
        // Bound to the fragment's own lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (!interceptBackPress()) {
                            // 默认行为：交给Activity处理
                            setEnabled(false);
                            requireActivity().getOnBackPressedDispatcher().onBackPressed();
                            setEnabled(true);
                        }
                    }
                });
    }

    public View getPopWindowRangeView() {
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getListPopWindowShowRangeView();
        }
        // Null when the host is not a BaseActivity.
        return null;
    }

    private void setupWindowInsets() {
        // There is nothing to attach to before onCreateView has inflated rootView.
        if (rootView == null) {
            return;
        }
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View rootView, @NonNull WindowInsets windowInsets) {
                onWindowInsetsChanged();
                onWindowInsetsApplied(windowInsets);
                updateLayoutWindowInsets(windowInsets);
                updateViewBottom();
                // Insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void loadData() {
    }

    protected void initWidgets() {
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void bindListeners() {
    }

    protected void onViewReady() {
    }

    @Override
    public boolean isValid() {
        // False once the fragment is detached or its activity is finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void changeStatus(final boolean isEnter) {
        // Handed to ThreadUtils.runOnUi because the hooks touch views; isEnter is not read.
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                onWindowInsetsChanged();
                onNavigationBarChanged();
                updateViewBottom();
            }
        });
    }

    public void onRefresh() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; otherwise the cast throws ClassCastException.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so needBackCallback and the later hooks see what it sets.
        initParams();
        if (needBackCallback()) {
            registerBackCallback();
        }
        isLargeScreen = BlurUtils.isSupported();
    }

    protected void initParams() {

    }

    protected void initViews() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        applyStatusBarPadding();
        initViews();
        initWidgets();
        bindListeners();
        if (needWindowInsets()) {
            setupWindowInsets();
        }
        // Paired with the unregister in onDestroyView, so the listener lives as long as the view.
        StatusDispatcher.getInstance().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        // initData gets savedInstanceState before loadData and onViewReady run.
        loadData();
        onViewReady();
    }

    public void onWindowInsetsChanged() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only under the same condition that installed it.
        if (rootView != null && needWindowInsets()) {
            rootView.setOnApplyWindowInsetsListener(null);
        }
        StatusDispatcher.getInstance().unregister(this);
    }

    public void onRecycle() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            // Dropped so the fragment no longer holds the activity after detaching.
            activity = null;
        }
    }

    public void onWindowInsetsApplied(WindowInsets windowInsets) {
    }

    /**
     * 处理状态栏沉浸效果
     */
    protected void applyStatusBarPadding() {
        if (!needStatusBarPadding() || rootView == null) {
            return;
        }
        // Replaces all padding with a top inset only: a status bar of 96 px gives padding 0, 96,
        // 0, 0.
        rootView.setPadding(0, ScreenUtils2.getStatusBarHeight(), 0, 0);
    }

    protected boolean needStatusBarPadding() {
        return true; // 默认开启状态栏适配
    }

    protected boolean needWindowInsets() {
        return false;
    }

    protected boolean interceptBackPress() {
        return false; // 默认不拦截，交给Activity处理
    }

    public void onPause2() {

    }

    public void onStop2() {

    }

    public void onEnter() {
        // Entering forwards to onPageVisible; onExit has no default work.
        onPageVisible();
    }

    /** The page has become the one shown (its tab was selected). */
    public void onPageVisible() {
    }

    /** The window insets reached the page; lay out what depends on them. */
    public void updateLayoutWindowInsets(WindowInsets insets) {
    }

    /** The space at the bottom (navigation bar, window mode) may have changed; lay the bottom out again. */
    public void updateViewBottom() {
    }

    /** The navigation bar changed (shown, hidden, gesture or buttons); called with the status changes. */
    public void onNavigationBarChanged() {
    }

    /** The user allowed saving in the host's authorization prompt. */
    public void onPermissionChecked() {
    }

    /** The user turned the host's authorization prompt down. */
    public void onPermissionCancelled() {
    }

    public void onExit() {

    }

    protected boolean needBackCallback() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needStatusBarPadding() && rootView != null) {
            // Each resume adds a one-shot listener. After the next layout it colors the status bar
            // from the root background, then removes itself.
            rootView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    BitmapUtils.updateStatusBar(getActivity(),
                                            BitmapUtils.fromDrawable(rootView.getBackground()));
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
        }
    }
}
