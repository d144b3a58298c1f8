/*
 * Builds the auto-fill settings screen: a preference list with an input-method checkbox and a
 * description card, inside a layout with blurred status and navigation bars, a toolbar and a fast
 * scroller. onCreateRecyclerView inflates that layout and wires the bars, scroll helper, toolbar
 * and scroller. onViewCreated then looks up the preferences, attaches their listeners and loads
 * the switch state on a worker thread. A tap on the switch first passes a wait listener that may
 * show a prompt on the host activity; an accepted change flips the stored input-method setting,
 * reports an event and refreshes auto-fill. The list's bottom padding follows whether the
 * navigation bar is hidden and is reapplied on resume and on window-inset changes.
 */
package com.vivo.favorite.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.ui.SettingAutoFillActivity;
import com.vivo.favorite.common.ui.preference.FillFormExpositoryPreference;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.EventRegistry;
import com.vivo.favorite.common.utils.AutoFillUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.AppContext;

import report.EventReporter;

import scroll.BlurScrollHelper;

import scroll.ScrollListener;

/**
 * data share settings main page
 */
public class SettingsAutoFillFragment extends PreferenceFragmentCompat {
    private VToolbar mTitle;
    /**
     * The list created in onCreateRecyclerView; padding, the fast scroller, the layout-change
     * listener and the divider check all act on this reference.
     */
    private VRecyclerView mRecyclerView;
    private ConstraintLayout rootLayout;
    /**
     * Taken from getListView() in initViews and used for over-scroll, item animation and the
     * title-tap action.
     */
    private com.torviria.widget.recyclerview.VRecyclerView mListView;
    private PreferenceScreen mPreferenceScreen;
    private CheckBoxPreference mInputMethodSwitch;
    private FillFormExpositoryPreference mFillFormExpositoryPreference;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance that initScrollBar
     * added.
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    private NestedScrollLayout mScrollLayout;
    private BlurStatusBarLayout mBlurStatusBarLayout;
    private BlurNavigationBarLayout mBlurNavigationBarLayout;
    /**
     * Created with the fragment, then given the scroll layout, list and bar layouts in
     * onCreateRecyclerView; updateNavigationBarLayout also drives its scroll offset.
     */
    private BlurScrollHelper mBlurScrollHelper = new BlurScrollHelper();


    /**
     * Every scroll callback, whatever its arguments, recomputes whether the toolbar divider should
     * show.
     */
    private final ScrollListener mScrollStateListener = new ScrollListener() {

        @Override
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            updateToolbarDivider();
        }

        @Override
        public void onScrollStop() {
            updateToolbarDivider();
        }


        @Override
        public void onScrollOffset(float v) {
            updateToolbarDivider();
        }


        @Override
        public void onScrollStart() {
            updateToolbarDivider();
        }


        @Override
        public void onScrollReset() {
            updateToolbarDivider();
        }
    };

    /**
     * Returns true in every case, so the checkbox keeps the new value after any key, including
     * keys that reach the default branch.
     */
    public Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
            if (preference instanceof CheckBoxPreference) {
                switch (preference.getKey()) {
                    case "launch_show_input_method_switch":
                        // The stored flag is read and its negation is written, rather than
                        // newValue. For example, a stored true is written as false; with newValue
                        // false the reported event value is "1", and with newValue true it is "0".
                        boolean isInputMethod = SettingsUtils2.isInputMethod();
                        LogUtils.logInfo("SettingsAutoFillFragment", "inputMethodSwitchStatus onPreferenceChange isInputMethod:" + isInputMethod);
                        SettingsUtils2.setInputMethodOn(!isInputMethod);
                        EventReporter.reportEvent("input_method", (boolean) newValue ? "0" : "1");
                        AutoFillUtils.refresh();
                        break;
                    default:
                        LogUtils.logInfo("SettingsAutoFillFragment", "Unexpected value: " + preference.getKey());
                }
            }
            return true;
        }
    };

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // The fork's row-style flags set around the inflation (k0/o0) have no counterpart in the
        // served preference library, whose rows take their look from the theme.
        addPreferencesFromResource(R.xml.setting_preference_autofill);
    }

    /**
     * View创建完成时，初始化偏好设置条目
     */
    private void initPreferences() {
        // These keys must match entries in R.xml.setting_preference_autofill; the casts assume
        // each key maps to the stated preference type.
        mPreferenceScreen = (PreferenceScreen) findPreference("favourite_setting_autofill");
        mInputMethodSwitch = (CheckBoxPreference) findPreference("launch_show_input_method_switch");
        mFillFormExpositoryPreference = (FillFormExpositoryPreference) findPreference("favourite_setting_autofill_describe_card_main");
        // The description card is removed while the describe-card switch is on and added back
        // while it is off, so the card appears only when that switch reads false.
        if (SettingsUtils2.isDescribeCardSwitchOn()) {
            mPreferenceScreen.removePreference(mFillFormExpositoryPreference);
        } else {
            mPreferenceScreen.addPreference(mFillFormExpositoryPreference);
        }
    }

    /**
     * 初始化快捷滑动条
     */
    private void initScrollBar() {
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setVFastScrollerEnable(true);
        f_2 vFastScroller = mRecyclerView.getVFastScroller();
        // Posted so that it runs after layout, when the bar heights are measured; before layout
        // they would read 0. A status bar 80 px tall gives the list an 80 px top padding, so the
        // first row starts below the blurred status bar.
        mRecyclerView.post(() -> {
            int statusHeight = mBlurStatusBarLayout != null ? mBlurStatusBarLayout.getHeight() : 0;
            int navigationHeight = mBlurNavigationBarLayout != null ? mBlurNavigationBarLayout.getHeight() : 0;
            ViewUtils.INSTANCE.setTopPadding(mRecyclerView, statusHeight);
            if (vFastScroller != null) {
                vFastScroller.j0(statusHeight, navigationHeight);
            }
        });
        // On each layout change of the list, J() is called on the fast scroller when one exists.
        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (vFastScroller != null) {
                    vFastScroller.J();
                }
            }
        };
        mRecyclerView.addOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    /**
     * 初始化ToolBar
     * @param rootView 根布局View
     */
    private void initToolbar(View rootView) {
        // The toolbar title divider starts hidden; updateToolbarDivider turns it on later.
        mTitle = rootView.findViewById(R.id.common_tool_bar);
        mTitle.setTitleDividerVisibility(false);
        mTitle.setNavigationIcon(3859);
        mTitle.setTitle(ResourceUtils.getString(R.string.launch_data_share_title));
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * View创建完成时，初始化视图
     */
    private void initViews() {
        // The navigation bar layout is hidden in multi-window mode and shown otherwise.
        updateNavigationBarLayout(requireActivity().isInMultiWindowMode());
        mListView = (com.torviria.widget.recyclerview.VRecyclerView) getListView();
        mListView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mListView.setItemAnimator(null);
        // Tapping the title calls e2(true) on the list.
        if (mTitle != null && mListView != null) {
            mTitle.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.e2(true);
                }
            });
        }
        // Needs mInputMethodSwitch, so initPreferences must run before this method; onViewCreated
        // keeps that order.
        initPreferenceListeners();
        // rootLayout is set in onCreateRecyclerView, which runs before onViewCreated, so it is
        // present here; each inset change reapplies the bottom padding and passes the insets on
        // unchanged.
        rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                updatePaddingForNavBar();
                return insets;
            }
        });
    }

    /**
     * 初始化偏好设置条目的观察器
     */
    private void initPreferenceListeners() {
        // Wait type 1 matches the type passed to stopWaitingWithType below, which lets the pending
        // toggle complete.
        mInputMethodSwitch.setWaitType(1);
        mInputMethodSwitch.setWaitListener(view -> {
            // A tap inside the fast-click window returns early, leaving the toggle waiting.
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            // Both prompt conditions show the same prompt; stopWaitingWithType is reached only when neither holds.
            // The cast requires the host to be SettingAutoFillActivity.
            if (SettingsUtils2.shouldShowSavePrompt(getContext())) {
                ((SettingAutoFillActivity) getActivity()).showSavePropt(false);
            } else if (!SettingsUtils2.isAutoFillAvailable(getContext())) {
                ((SettingAutoFillActivity) getActivity()).showSavePropt(false);
            } else {
                mInputMethodSwitch.stopWaitingWithType(true, 1);
            }
        });
        // The change listener runs once the wait is released and the checkbox reports a new value.
        mInputMethodSwitch.setOnPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * 把输入法状态放到子线程中加载，异步更新偏好设置条目的UI
     */
    private void loadInputMethodStatus() {
        // The setting is read on a pool thread; the writes and the checkbox update are posted back
        // to the UI thread. In androidx, setChecked does not call the change listener, so loading
        // the state does not flip the setting again.
        ThreadUtils.executePool(() -> {
            boolean isInputMethod = SettingsUtils2.isInputMethod();
            ThreadUtils.runOnUi(() -> {
                // Writes back the value just read, so the stored flag and the checkbox agree.
                SettingsUtils2.setInputMethodOn(isInputMethod);
                mInputMethodSwitch.setChecked(isInputMethod);
            });
        });
    }

    public void onPrepareSettings() {
    }

    /**
     * isHide is true in multi-window mode, per both callers.
     */
    public void updateNavigationBarLayout(boolean isHide) {
        LogUtils.logInfo("SettingsAutoFillFragment", "updateNavigationBarLayout isHide: " + isHide);
        if (mBlurNavigationBarLayout != null) {
            mBlurNavigationBarLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
        // After 100 ms the blur helper's offset is moved to 10 and then back to 0, leaving it at
        // the value of an unscrolled list.
        ThreadUtils.postUiDelayed(() -> {
            mBlurScrollHelper.setScrollOffset(10f);
            mBlurScrollHelper.setScrollOffset(0f);
        }, 100);
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns parent, so the lookups below search the whole
        // container.
        View rootView = inflater.inflate(R.layout.fragment_setting_layout, parent, true);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        rootLayout = rootView.findViewById(R.id.root_layout);
        boolean isNavBarHidden = ViewUtils.isNavBarHidden(AppContext.getAppContext());
        // Hidden navigation bar gives 60 dp of bottom padding; a visible one gives 20 dp.
        // updatePaddingForNavBar repeats this rule.
        if (isNavBarHidden) {
            ViewUtils.INSTANCE.setBottomPadding(mRecyclerView, DensityUtils.dp2px(60f));
        } else {
            ViewUtils.INSTANCE.setBottomPadding(mRecyclerView, DensityUtils.dp2px(20f));
        }
        mBlurStatusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        mBlurStatusBarLayout.setBlurStatus(true);
        mBlurNavigationBarLayout = rootView.findViewById(R.id.blur_navigation_layout);
        int colorResId = R.color.page_background_color;
        // The background colour is posted on each bar layout, so it is set when the posted
        // runnable runs, not during inflation.
        mBlurStatusBarLayout.post(new Runnable() {
            @Override
            public void run() {
                mBlurStatusBarLayout.setBackgroundColorResId(colorResId);
            }
        });
        mBlurNavigationBarLayout.post(new Runnable() {
            @Override
            public void run() {
                mBlurNavigationBarLayout.setBackgroundColorResId(colorResId);
            }
        });
        mScrollLayout = rootView.findViewById(R.id.scroll_layout);
        // The status and navigation bar layouts are each passed twice, in the same order both
        // times.
        mBlurScrollHelper.attachViews(mScrollLayout, mRecyclerView, mBlurStatusBarLayout, mBlurNavigationBarLayout, mBlurStatusBarLayout, mBlurNavigationBarLayout);
        mRecyclerView.setLayoutManager(onCreateLayoutManager());
        // The list is built here rather than by the superclass, so the preference accessibility
        // delegate is set by hand.
        mRecyclerView.setAccessibilityDelegateCompat(new PreferenceRecyclerViewAccessibilityDelegate(mRecyclerView));
        // initScrollBar uses mBlurStatusBarLayout and mBlurNavigationBarLayout, so it must run
        // after they are found above.
        initToolbar(rootView);
        initScrollBar();
        return mRecyclerView;
    }

    @Override
    public void setDivider(@Nullable Drawable divider) {
        // Whatever drawable the caller passes, the superclass gets a transparent one, so rows show
        // no visible separator.
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setDividerHeight(int height) {
        // Any requested divider height is replaced by 0.
        super.setDividerHeight(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the inset listener and layout listener set in initViews and initScrollBar from
        // the views of the destroyed view hierarchy.
        if (rootLayout != null) {
            rootLayout.setOnApplyWindowInsetsListener(null);
        }
        if (mRecyclerView != null && mOnLayoutChangeListener != null) {
            mRecyclerView.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateNavigationBarLayout(isInMultiWindowMode);
        // After 100 ms, a host that is a BaseActivity is asked to lay rootLayout out clear of the
        // navigation bar; other hosts are skipped.
        ThreadUtils.postUiDelayed(() -> {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).avoidNavigationBar(rootLayout);
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("SettingsAutoFillFragment", "privacyPolicyChange==" + SettingsUtils2.isPrivacyPolicyChanged() + "PrivacyPolicyStatus==" + SettingsUtils2.getPrivacyPolicyStatus());
        if (mBlurNavigationBarLayout != null) {
            // Each resume sets the navigation bar blur alpha to 0.
            mBlurNavigationBarLayout.refreshNavLayoutWithFlag(false);
            mBlurNavigationBarLayout.setBlurAlpha(0);
        }
        if (getActivity() != null && getActivity().getIntent() != null) {
            // The key is read first as a direct extra and, if empty, from the nested argument
            // bundle.
            String key = getActivity().getIntent().getStringExtra(":settings:fragment_args_key");
            if (TextUtils.isEmpty(key)) {
                Bundle arguments = getActivity().getIntent().getBundleExtra(":settings:show_fragment_args");
                if (arguments != null) {
                    key = arguments.getString(":settings:fragment_args_key");
                }
            }
            // When a key is found, the activity intent is replaced by one whose nested bundle
            // names the input-method switch, and the fragment is registered with EventRegistry.
            // The new intent still carries a key, so later resumes take this branch again.
            if (!TextUtils.isEmpty(key)) {
                // 设置点击的条目为开关条目
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(":settings:fragment_args_key", "launch_show_input_method_switch");
                intent.putExtra(":settings:show_fragment_args", bundle);
                getActivity().setIntent(intent);
                EventRegistry.register(this);
            }

        }
        updatePaddingForNavBar();
    }

    private void updateToolbarDivider() {
        // The cast assumes the layout manager from onCreateLayoutManager is a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Position 0, or -1 when no item is fully visible, uses the list's screen position: the
        // divider shows only when the list's top is above the screen's top edge. Any later
        // position, such as 3, always shows the divider.
        if (mTitle == null || layoutManager == null || layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
            int[] location = new int[2];
            mRecyclerView.getLocationOnScreen(location);
            mTitle.setTitleDividerVisibility(location[1] < 0);
        } else {
            mTitle.setTitleDividerVisibility(true);
        }
    }

    private void updatePaddingForNavBar() {
        if (mBlurNavigationBarLayout != null) {
            // Refreshed before padding, the same way onResume refreshes it.
            mBlurNavigationBarLayout.refreshNavLayoutWithFlag(false);
        }
        boolean isNavBarHidden = ViewUtils.isNavBarHidden(AppContext.getAppContext());
        if (isNavBarHidden) {
            ViewUtils.INSTANCE.setBottomPadding(mRecyclerView, DensityUtils.dp2px(60f));
        } else {
            ViewUtils.INSTANCE.setBottomPadding(mRecyclerView, DensityUtils.dp2px(20f));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: preferences are found first, then listeners attach to them in initViews,
        // and then the switch state loads.
        initPreferences();
        initViews();
        loadInputMethodStatus();
        // Disables the list's standard vertical scroll bar.
        getListView().setVerticalScrollBarEnabled(false);
    }
}
