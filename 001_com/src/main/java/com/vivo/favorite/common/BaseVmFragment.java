/*
 * Base fragment that pairs a ViewBinding with a fragment-scoped ViewModel and passes window and
 * mode changes to overridable hooks. onCreateView makes both. onViewCreated runs initData,
 * initViews and initListener, then registers a freeform observer and a status listener and, when
 * asked, an insets listener and a back callback. onDestroyView removes these and drops the
 * binding. Freeform changes for this task, status changes and new insets all call onLayoutChanged,
 * then onScreenChanged; the last two also call updateViewBottom.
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
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;

import status.StatusDispatcher;
import status.StatusListener;

public abstract class BaseVmFragment<V extends ViewBinding, T extends ViewModel>  extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach.
     */
    public FragmentActivity activity;

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public V binding;
    protected T viewModel;
    /**
     * Simple class name of the concrete subclass, fixed at construction.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Changed only by freeformCallback, for this activity's task.
     */
    public boolean isFreeform;
    /** Whether the device blurs its bars (large screens); read in onAttach, as BaseFragment does. */
    protected boolean isLargeScreen = false;

    protected abstract V createBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract Class<T> getViewModelClass();

    protected abstract void initViews();

    protected void initData() {
    }

    /** Registers the observers and listeners; runs after initViews, so the views are ready. */
    protected void initListener() {
    }

    /**
     * 是否需要状态栏沉浸适配
     *
     * @return true：需要适配（默认），false：不需要
     */
    protected boolean needStatusBarPadding() {
        return true;
    }

    protected boolean needWindowInsets() {
        return false;
    }

    protected boolean interceptBackPress() {
        return false; // 默认不拦截，交给Activity处理
    }

    protected boolean needBackCallback() {
        return false;
    }

    /**
     * 注册返回键回调
     */
    private void registerBackCallback() {
        // Tied to the view lifecycle, which exists because this runs from onViewCreated; the
        // callback goes away when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (!interceptBackPress()) {
                            // Disabling first keeps the dispatcher from calling this same callback
                            // again; it is re-enabled for the next press.
                            setEnabled(false);
                            requireActivity().getOnBackPressedDispatcher().onBackPressed();
                            setEnabled(true);
                        }
                    }
                });
    }

    private final FreeformStateObserver freeformCallback = new FreeformStateObserver(
            new FreeformStateObserver.FreeformCallback() {
                @Override
                public void onVivoFreeformAdded(boolean enter, int taskId) {
                    // Only events whose taskId matches this activity's task are handled; the enter
                    // flag is not read.
                    if (getActivity() != null && getActivity().getTaskId() == taskId) {
                        isFreeform = true;
                        onLayoutChanged();
                        onScreenChanged();
                    }
                }

                @Override
                public void onVivoFreeformRemoved(boolean enter, int taskId) {
                    if (getActivity() != null && getActivity().getTaskId() == taskId) {
                        isFreeform = false;
                        onLayoutChanged();
                        onScreenChanged();
                    }
                }
            });

    private final StatusListener statusListener =
            new StatusListener() {
                @Override
                public void changeStatus(boolean b) {
                    // Handed to ThreadUtils.runOnUi because the hooks touch views; the flag b is
                    // not read.
                    ThreadUtils.runOnUi(
                            () -> {
                                onLayoutChanged();
                                onScreenChanged();
                                updateViewBottom();
                            });
                }

                @Override
                public boolean isValid() {
                    // False once the fragment is detached or its activity is finishing.
                    return getActivity() != null && !getActivity().isFinishing();
                }
            };

    public void onScreenChanged() {
    }

    public void onLayoutChanged() {
    }

    /** The space at the bottom (navigation bar, window mode) may have changed; lay the bottom out again. */
    public void updateViewBottom() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        isLargeScreen = com.vivo.favorite.common.utils.BlurUtils.isSupported();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        // ViewModelProvider(this) scopes the model to this fragment. It is not shared with sibling
        // fragments and survives configuration changes.
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here to match the registration in onViewCreated.
        FreeformObserverRegistry.unregister(freeformCallback);
        StatusDispatcher.getInstance().unregister(statusListener);
        if (needWindowInsets()) {
            // Needs binding, so it runs before binding is cleared.
            binding.getRoot().setOnApplyWindowInsetsListener(null);
        }
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // binding is null after onDestroyView, so the listener is only added while a view exists.
        if (needStatusBarPadding() && binding != null) {
            View rootView = binding.getRoot();
            // One-shot: after the next layout the status bar takes its look from the root
            // background, then the listener removes itself.
            rootView
                    .getViewTreeObserver()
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

    protected void applyStatusBarPadding() {
        if (!needStatusBarPadding() || binding == null) {
            return;
        }
        // Replaces all padding with a top inset equal to the status bar height, for example 0, 96,
        // 0, 0.
        binding.getRoot().setPadding(0, ScreenUtils2.getStatusBarHeight(), 0, 0);
    }

    private void setupWindowInsets() {
        binding.getRoot().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View rootView, @NonNull WindowInsets windowInsets) {
                onLayoutChanged();
                onScreenChanged();
                updateViewBottom();
                // Insets are returned unconsumed, so child views still get them.
                return windowInsets;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initViews, and listeners are added only after the views exist.
        initData();
        initViews();
        initListener();
        // Registered only now, so the callbacks can reach the views that initViews set up.
        FreeformObserverRegistry.register(freeformCallback);
        StatusDispatcher.getInstance().register(statusListener);
        if (needWindowInsets()) {
            setupWindowInsets();
        }
        if (needBackCallback()) {
            registerBackCallback();
        }
    }
}
