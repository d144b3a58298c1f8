/*
 * Runs the app's main settings screen on top of the preference library. onCreateRecyclerView swaps
 * in a custom layout with blurred bars around the list, onViewCreated binds every row by key and
 * wires listeners, and onResume re-reads stored settings into checks, summaries and badges. The
 * master remember switch decides whether the feature categories are on screen; addPreferences and
 * removePreferences do that, called from the change listener, the turn-off dialog,
 * FavoriteSwitchEvent posts and updatePreferenceStates. The AI SDK row's summary is filled
 * asynchronously by the two download callbacks, which read aiSdkEnabled and aiSdkPreference from
 * here.
 */
package com.vivo.favorite.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.manager.ICollectCloudManager;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ReflectUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.copilot.FavoriteSwitchEvent;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.manager.LargeModelSwitchDialog;
import com.vivo.favorite.common.manager.UpgradeManager;
import com.vivo.favorite.common.sync.bean.SyncMemoryDataManager;
import com.vivo.favorite.common.ui.AutoGenerateSettingActivity;
import com.vivo.favorite.common.ui.LicensePageActivity;
import com.vivo.favorite.common.ui.PrivacyPolicyActivity;
import com.vivo.favorite.common.ui.SettingAutoFillActivity;
import com.vivo.favorite.common.ui.SyncMemorySettingActivity;
import com.vivo.favorite.common.ui.preference.FooterPreference;
import com.vivo.favorite.common.ui.preference.FunctionIntroducePreference;
import com.vivo.favorite.common.ui.preference.PrivacyPolicyPreference;
import com.vivo.favorite.common.ui.preference.SettingRecommendPreference;
import com.vivo.favorite.ui.widget.preference.UpdatePreference;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.AutoFillUtils;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.CommonBridge;
import com.vivo.favorite.common.utils.EventRegistry;
import com.vivo.favorite.common.utils.OpenMemoryRecycleCallback;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.SharedPrefsHelper;
import com.vivo.favorite.common.utils.ShortcutStateUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.tipshelper.TipsHelperSdk;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import aisdk.AiSdkManager;
import config.AppConfigHelper;
import aisdk.LocalInfoCallback;
import aisdk.LocalModelHelper;
import aisdk.UpdateCheckCallback;

import app.AppContext;

import appinfo.AppInfoManager;

import scroll.BlurScrollHelper;

import callback.SwitchListener;

import dialog.AlertDialogBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import nestedscroll.ScrollListener;

import report.EventReporter;

import status.StatusDispatcher;
import status.StatusListener;

import store.CallActions;

/**
 * Listens to StatusDispatcher as a StatusListener: changeStatus only refreshes the blur layout,
 * and isValid reports false once the host activity is gone or finishing.
 */
public class MainSettingsFragment extends PreferenceFragmentCompat implements StatusListener {
    private static final String TAG = "MainSettingsFragment";
    private VToolbar toolbar;
    private ICollectCloudManager collectCloudManager;
    private BlurNavigationBarLayout blurNavigationBarLayout;
    private BlurStatusBarLayout blurStatusBarLayout;
    private NestedScrollLayout nestedScrollLayout;
    private boolean copyHintEnabled;
    private boolean clipboardSwitchOriginStatus;
    private ConstraintLayout rootLayout;

    /**
     * Bound in onCreateRecyclerView to the scroll layout, the list and both blur bars; its
     * visibility callback feeds isRecyclerTouched.
     */
    private BlurScrollHelper nestedScrollHelper = new BlurScrollHelper();
    /**
     * Package-private so the AI SDK callbacks can read it. checkAiSdk writes it on a pool thread
     * before the download query starts, and every summary branch and onAiSdkClick read it. It is
     * false until the first check finishes, so an early tap on the row opens the switch dialog
     * rather than the download page.
     */
    boolean aiSdkEnabled = false;

    // preference
    private PreferenceScreen preferenceScreen; // PreferenceScreen
    /**
     * This and the other preference fields are set only in bindPreferences, which onViewCreated
     * calls, so they are null in any code that runs earlier.
     */
    private PreferenceScreen syncMemoryPreference; // PreferenceScreen
    private CheckBoxPreference clipboardSwitch; // CheckBoxPreference
    private PrivacyPolicyPreference privacyPolicyPreference; // PrivacyPolicyPreference
    private CheckBoxPreference rememberAppSwitch;//开启提示Switch开关
    private PreferenceScreen functionUseSkillPreference;
    private UpdatePreference openSourceLicensePreference;
    private UpdatePreference aboutCheckVersionPreference;
    private FooterPreference footerPreference;
    private FunctionIntroducePreference functionIntroducePreference;
    private SettingRecommendPreference settingRecommendPreference;
    private UpdatePreference userAgreementPreference;

    /**
     * Optional host hook told of each master switch change; every caller checks it for null first.
     */
    private AppSwitchListener listener;
    /**
     * True only when the packageName argument equals the favorites package exactly. It makes the
     * toolbar back button jump to the memory tab when the main activity is not in the stack.
     */
    private boolean isFromOwnApp=false;
    /**
     * Holds the last visibility flag from nestedScrollHelper; while it is true, an idle scroll
     * state does not schedule the intro row's switch update.
     */
    private boolean isRecyclerTouched = false;
    /**
     * Set when the version row shows the save prompt instead of checking for updates;
     * finishIfNeeded then skips one finish and clears it.
     */
    private boolean skipFinishOnBack = false;
    private VRecyclerView recyclerView;
    /**
     * Filled in initRecyclerView from getListView, which the preference library sets to the view
     * onCreateRecyclerView returned, so it is the same list as recyclerView.
     */
    private VRecyclerView listView;

    /**
     * Reacts only to freeform changes of this activity's own task: a detached fragment or another
     * task id returns early. An added window refreshes the navigation blur bar with flag true, a
     * removed one with false. onDestroyView unregisters it.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isFreeForm, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformAdded:" + isFreeForm);
            if(getActivity() == null || getActivity().getTaskId() != taskId){
                return;
            }
            blurNavigationBarLayout.refreshNavLayoutWithFlag(true);
        }

        @Override
        public void onVivoFreeformRemoved(boolean isFreeForm, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformRemoved:" + isFreeForm);
            if(getActivity() == null || getActivity().getTaskId() != taskId){
                return;
            }
            blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
        }
    });

    private final ScrollListener scrollListener = new ScrollListener() {

        @Override
        public void onScrollChanged(View view, int percentX, int percentY, int verticalScrollY, int horizontalScrollX) {
            updateToolbarDivider();
        }

        @Override
        public void onScrollStarted() {
            updateToolbarDivider();
        }

        @Override
        public void onOverScrollChanged(float v) {
            updateToolbarDivider();
        }

        @Override
        public void onScrollFinished() {
            updateToolbarDivider();
        }

        @Override
        public void onScrollIdle() {
            updateToolbarDivider();
        }
    };
    private PreferenceCategory mainCategory;
    private PreferenceCategory autoProduceCategory;
    private PreferenceCategory copyLintCategory;
    private PreferenceCategory useIntroCategory;
    private PreferenceCategory recommendCategory;
    private PreferenceCategory shortcutCategory;
    private PreferenceCategory autofillCategory;
    /**
     * Also hosts aiSdkPreference, which checkAiSdkDeviceSupport adds or removes depending on
     * device support each time addPreferences runs.
     */
    private PreferenceCategory recentlyDeletedCategory;
    private PreferenceScreen autoProduceContentPreference;
    private CheckBoxPreference fastFillSwitch;
    private PreferenceScreen dataSharePreference;
    /**
     * Package-private so AiSdkDownloadStatusCallback can set its summary.
     */
    PreferenceScreen aiSdkPreference;
    private CheckBoxPreference addShortcutSwitch;
    private PreferenceScreen recentlyDeletedPreference;
    /**
     * Kept so onDestroyView can remove the same listener that initScrollBar added to the list.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Held so both dialog buttons can dismiss it; showTurnOffDialog assigns it before show.
     */
    private Dialog confirmDialog;


    /**
     * Callback for the master switch: true after the categories are put back, false after they are
     * taken out.
     */
    public interface AppSwitchListener {
        void onAppSwitch(boolean switchOn);
    }

    public void setAppSwitchListener(AppSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The fork's row-style flag set before the inflation (k0) has no counterpart in the served
        // preference library, whose rows take their look from the theme.
        addPreferencesFromResource(R.xml.setting_preference_main);
    }

    /**
     * Drag hook for the root view. It returns false, and the root listener ignores the result and
     * returns false itself, so under the platform's drag rules the root gets no further events of
     * a drag after its start.
     */
    public boolean handleDragEvent(DragEvent event) {
        return false;
    }

    /**
     * Replaces the library's default list with the recycler_view from fragment_setting_layout and
     * returns it as the preference list. Besides the layout manager and accessibility delegate,
     * which the default list would set on its own, it finds the blur bars, toolbar and scroll
     * layout, binds the scroll helper and adds the scroll and insets listeners. It runs inside
     * super.onCreateView, before onViewCreated and bindPreferences.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public @NonNull
    RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, Bundle savedInstanceState) {

        // With attachToRoot true, inflate returns parent rather than the new layout, so the
        // lookups below search all of parent, which now holds the inflated views.
        View root = inflater.inflate(com.vivo.favorite.common.R.layout.fragment_setting_layout, parent, true);

        recyclerView = root.findViewById(com.vivo.favorite.common.R.id.recycler_view);
        recyclerView.setFocusableInTouchMode(false);

        // 初始化根布局
        rootLayout = root.findViewById(com.vivo.favorite.common.R.id.root_layout);


        // 设置模糊状态栏
        blurStatusBarLayout = root.findViewById(com.vivo.favorite.common.R.id.blur_status_layout);
        blurStatusBarLayout.setBlurEnabled(true);

        // 设置模糊导航栏
        blurNavigationBarLayout = root.findViewById(R.id.blur_navigation_layout);

        root.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                handleDragEvent(event);
                return false;
            }
        });

        // Both background colours are posted to the views' message queues, so they are applied
        // after the current inflation pass.
        blurStatusBarLayout.post(new Runnable() {
            @Override
            public void run() {
                blurStatusBarLayout.setBackgroundColorResId(R.color.page_background_color);
            }
        });
        blurNavigationBarLayout.post(new Runnable() {
            @Override
            public void run() {
                blurNavigationBarLayout.setBackgroundColorResId(R.color.page_background_color);
            }
        });
        nestedScrollLayout = root.findViewById(R.id.scroll_layout);
        // When the helper reports false, the intro row's switch update is scheduled, the same as
        // on an idle scroll; true only blocks that update in the idle case.
        nestedScrollHelper.bind(nestedScrollLayout, recyclerView, blurStatusBarLayout, blurNavigationBarLayout,
                blurStatusBarLayout, blurNavigationBarLayout, visible -> {
            isRecyclerTouched = visible;
            if (!isRecyclerTouched) {
                functionIntroducePreference.scheduleSwitchUpdate();
            }
        });
        // The library's onCreateLayoutManager returns a LinearLayoutManager, so the list lays out
        // as the default list would.
        recyclerView.setLayoutManager(onCreateLayoutManager());
        recyclerView.setAccessibilityDelegateCompat(
                new PreferenceRecyclerViewAccessibilityDelegate(recyclerView));

        this.initToolbar(root);

        // Must run after the blur bars are found, since its posted task reads their heights.
        initScrollBar();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle schedules the intro row's switch update unless the helper reports the list
                // as touched; dragging and settling both call playCurrentAnimation(false).
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE: {// 静止
                        if (!isRecyclerTouched) {
                            functionIntroducePreference.scheduleSwitchUpdate();
                        }
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {// 滑动
                        functionIntroducePreference.playCurrentAnimation(false);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {// 惯性
                        functionIntroducePreference.playCurrentAnimation(false);
                        break;
                    }
                }
            }
        });


        // Each insets change refreshes the navigation bar and re-pads the list bottom; the insets
        // are returned unchanged, so the children still receive them.
        rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                LogUtils.logError(TAG, "onApplyWindowInsets");
                updateBlurLayout();
                return insets;
            }
        });

        return recyclerView;
    }

    /**
     * True only while the host activity exists and is not finishing.
     */
    @Override
    public boolean isValid(){
       return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Shows the save prompt when the permission prompt or the privacy prompt is still due, and
     * only if the host is a BaseActivity.
     */
    public void showSavePromptIfNeeded() {
        if ((SettingsUtils2.shouldShowPermissionPrompt(getActivity())
                || SettingsUtils2.shouldShowPrivacyPrompt(getActivity()))
                && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).showSavePropt(false);
        }
    }

    /**
     * The passed drawable is dropped; the list always gets a transparent divider.
     */
    @Override
    public void setDivider(Drawable divider) {
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    // 通过反射读取类的 int 常量，读取失败时返回默认值
    public int getIntConstant(String classSimpleName, String key, int def) {
        // Starts at def, so def comes back whenever any step below throws.
        int rt = def;
        try {
            // Class.forName needs a binary name. The caller passes Intent's canonical name, which
            // is the same for a top-level class.
            Class<?> mClass = Class.forName(classSimpleName);
            Field field = mClass.getField(key);
            // For a static field, get ignores its argument. The cast goes through Integer, so a
            // field of another type throws ClassCastException, which the catch turns into def.
            rt = (int) field.get(mClass);
        } catch (Exception e) {
            LogUtils.logFine(TAG, "invokeIntconstants e:" + e);
        }
        return rt;
    }

    /**
     * Any requested height is replaced by 0, so together with the transparent divider the rows
     * show no separator.
     */
    @Override
    public void setDividerHeight(int height) {
        super.setDividerHeight(0);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers for RxBus posts such as FavoriteSwitchEvent; onDetach undoes this, so events
        // reach the fragment from attach to detach.
        RxBus.get().register(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            String packageName = getArguments().getString("packageName");
            LogUtils.logWarn(TAG, "packageName = " + packageName);
            // A missing bundle key gives null, which leaves the flag false.
            isFromOwnApp = "com.vivo.favorite".equals(packageName);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before super.onCreateView, which calls onCreateRecyclerView; onDestroyView
        // unregisters both.
        FreeformObserverRegistry.register(freeformListener);
        StatusDispatcher.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending intro updates are cancelled so none run after the view is gone; the null check
        // covers a view torn down before bindPreferences ran.
        if(functionIntroducePreference != null){
            functionIntroducePreference.cancelPendingUpdates();
        }
        FreeformObserverRegistry.unregister(freeformListener);
        StatusDispatcher.getInstance().unregister(this);
        // The layout listener exists only if initScrollBar ran, hence the null checks.
        if (this.recyclerView != null && layoutChangeListener != null) {
            this.recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    @Override
    public void changeStatus(boolean isEnable) {
        // The enable flag is not used; the blur refresh is posted to the UI thread because it
        // touches views.
        ThreadUtils.runOnUi(()->{
            updateBlurLayout();
        });
    }

    /**
     * A favoriteSwitch of 0 turns the screen off; any other value, and also a null event, takes
     * the else branch and turns it on. Both branches follow the same steps as the dialog and
     * switch paths: waiting is stopped, categories change, the host is told and the setting is
     * stored.
     */
    @RxBus.Subscribe
    public void onFavoriteSwitchEvent(FavoriteSwitchEvent event) {
        LogUtils.logFine(TAG, "onFavoriteSwitchEvent: " + event);
        if (event != null && event.getFavoriteSwitch() == 0) {
            ThreadUtils.runOnUi(() -> {
                // Checked so nothing is added or removed before bindPreferences has set the
                // fields; the host listener and the stored setting are still updated.
                if (rememberAppSwitch != null) {
                    rememberAppSwitch.stopWaiting(false);
                    removePreferences();
                }
                if (listener != null) {
                    listener.onAppSwitch(false);
                }
                SettingsUtils2.setFavoriteEnabled(false);
            });
        } else {
            ThreadUtils.runOnUi(() -> {
                if (rememberAppSwitch != null) {
                    rememberAppSwitch.stopWaiting(true);
                    addPreferences();
                }
                if (listener != null) {
                    listener.onAppSwitch(true);
                }
                SettingsUtils2.setFavoriteEnabled(true);
            });
        }
        // Runs right away on the calling thread, while the blocks above are posted, so it can run
        // before the new setting has been stored.
        ReflectUtils2.syncSwitchState(requireContext());
    }
    @Override
    public void onPause() {
        // Stops the intro animation while the page is not in front.
        super.onPause();
        if(functionIntroducePreference != null){
            functionIntroducePreference.playCurrentAnimation(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so the categories match the stored switch and privacy state before summaries
        // and badges are set.
        updatePreferenceStates();
        // Starts the asynchronous AI SDK chain; the summary set in bindPreferences stays until a
        // callback replaces it.
        checkAiSdk();
        // Queries only when network use is allowed; the version badge is set from the callback.
        checkUpgradeStatus();
        boolean privacyPolicyChange = SettingsUtils2.isPrivacyPolicyChanged();
        LogUtils.logInfo(TAG, "privacyPolicyChange==" + privacyPolicyChange +
                "PrivacyPolicyStatus==" + SettingsUtils2.isPrivacyPolicyRead());
        // Privacy badge: in full feature mode, a policy never shown always gets the badge, and a
        // changed policy keeps it until read. Outside that mode, only a changed, unread policy
        // gets it. Example: full mode, shown before, changed and unread gives true; the same in
        // the other mode also gives true, but never shown and unchanged gives false there.
        if (SettingsUtils2.isFullFeatureEnabled()) {
            if (!SettingsUtils2.hasShownPrivacyPolicy()) {
                privacyPolicyPreference.setBadge(true);
            } else if (privacyPolicyChange) {
                privacyPolicyPreference.setBadge(
                        !SettingsUtils2.isPrivacyPolicyRead());
            } else {
                privacyPolicyPreference.setBadge(false);
            }
        } else {
            if (privacyPolicyChange) {
                privacyPolicyPreference.setBadge(
                        !SettingsUtils2.isPrivacyPolicyRead());
            } else {
                privacyPolicyPreference.setBadge(false);
            }
        }
        // The agreement badge appears only in full feature mode while the agreement is unread. The
        // license badge appears whenever the license is unread; a tap on the license row marks it
        // read.
        if (SettingsUtils2.isFullFeatureEnabled()) {
            userAgreementPreference.setBadge(!SettingsUtils2.isUserAgreementRead());
        } else {
            userAgreementPreference.setBadge(false);
        }
        openSourceLicensePreference.setBadge(!SettingsUtils2.isOpenSourceLicenseRead());

        if (functionIntroducePreference != null) {
            functionIntroducePreference.scheduleSwitchUpdate();
        }
        if (blurNavigationBarLayout != null) {
            blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
        }

        // Re-read on every resume, so coming back from the auto generate or sync memory pages
        // shows the new on or off state.
        if(autoProduceContentPreference != null) {
            autoProduceContentPreference.setSummary(SettingsUtils2.isAutoGenerateEnabled() ? R.string.already_turn_on : R.string.not_turn_on);
        }

        if (syncMemoryPreference != null) {
            syncMemoryPreference.setSummary(SettingsUtils2.isSyncMemoryEnabled(AppContext.get()) ? R.string.already_turn_on : R.string.not_turn_on);
        }

        // Pads the list bottom 50 ms later from the navigation bar's height.
        updateBlurLayout();
        EventRegistry.onPageResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        collectCloudManager = StitcherHelper.searchManagerRegistry("COMPONENTOUTPUT_COLLECTCLOUDMANAGER");
        // Must run before initRecyclerView, whose setupClickListeners call and checked states use
        // the bound fields.
        this.bindPreferences();

        this.initRecyclerView();
        //隐藏fast scroll bar
        getListView().setVerticalScrollBarEnabled(false);
        showAieGuideDialogIfNeeded();
    }

    /**
     * Explicit intent to the main favorites activity with a shortcut_id extra; the removal
     * broadcast sends it as the shortcut's intent along with the app name.
     */
    private Intent buildFavoriteShortcutIntent() {
        Intent shortcutIntent = new Intent();
        shortcutIntent.setComponent(new ComponentName("com.vivo.favorite",
                "com.vivo.favorite.ui.FavoriteMainActivity"));
        shortcutIntent.putExtra("shortcut_id", "favorite_shortcut");
        return shortcutIntent;
    }

    /**
     * Screens and update rows get the shared click listener and checkboxes the shared change listener. A null
     * entry or a preference of any other type is skipped by the instanceof checks.
     */
    private void setupClickListeners() {
        List<Preference> preferences = new ArrayList<>();
        preferences.add(rememberAppSwitch);
        preferences.add(autoProduceContentPreference);
        preferences.add(fastFillSwitch);
        preferences.add(dataSharePreference);
        preferences.add(syncMemoryPreference);
        preferences.add(aiSdkPreference);
        preferences.add(clipboardSwitch);
        preferences.add(functionUseSkillPreference);
        preferences.add(privacyPolicyPreference);
        preferences.add(openSourceLicensePreference);
        preferences.add(userAgreementPreference);
        preferences.add(aboutCheckVersionPreference);
        // clipboardSwitch gets the shared change listener here, but initRecyclerView replaces it
        // right after this call, so its own listener is the one that runs.
        for (Preference preference : preferences) {
            if (preference instanceof PreferenceScreen || preference instanceof UpdatePreference) {
                preference.setOnPreferenceClickListener(onPreferenceClickListener);
            }
            if (preference instanceof CheckBoxPreference) {
                preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
            }
        }
        rememberAppSwitch.setWaitType(0);
        // The handler given to rememberAppSwitch ignores fast repeat taps and otherwise opens
        // showTurnOffDialog. Turning off goes through that dialog, while the shared change
        // listener acts only on the on value.
        rememberAppSwitch.S1(new VMoveBoolButton.o_2() {
            @Override
            public void a(VMoveBoolButton switchButton) {
                if (FastClickUtils.isFastClickDefault()) {
                    return;
                }
                showTurnOffDialog();
            }
        });
    }

    private void bindPreferences() {
        // Every key must exist in R.xml.setting_preference_main with the type cast here. A
        // missing key gives null, and later calls on that field throw.
        preferenceScreen = (PreferenceScreen) findPreference("favourite_setting_main");
        mainCategory = (PreferenceCategory) findPreference("favourite_setting_card_main");
        autoProduceCategory = (PreferenceCategory) findPreference("favourite_setting_auto_produce_card_main");
        copyLintCategory = (PreferenceCategory) findPreference("favourite_setting_copy_lint_card_main");
        useIntroCategory = (PreferenceCategory) findPreference("favourite_setting_use_intro_card_main");
        recommendCategory = (PreferenceCategory) findPreference("favourite_setting_recommend_card_main");
        shortcutCategory = (PreferenceCategory) findPreference("favourite_add_shortcut_card_main");
        autofillCategory = (PreferenceCategory) findPreference("favourite_setting_autofill_card_main");
        recentlyDeletedCategory = (PreferenceCategory) findPreference("favourite_setting_recently_deleted_card_main");
        functionIntroducePreference = (FunctionIntroducePreference) findPreference("function_introduce");
        rememberAppSwitch = (CheckBoxPreference) findPreference("vivo_remember_app_switch");
        addShortcutSwitch = (CheckBoxPreference) findPreference("favorite_add_shortcut");
        recentlyDeletedPreference = (PreferenceScreen) findPreference("favorite_recently_deleted");
        autoProduceContentPreference = (PreferenceScreen) findPreference("auto_produce_content_setting");
        fastFillSwitch = (CheckBoxPreference) findPreference("favourite_fast_fill_setting");
        dataSharePreference = (PreferenceScreen) findPreference("favorite_data_share_setting");
        syncMemoryPreference = (PreferenceScreen) findPreference("sync_memory_enter");
        aiSdkPreference = (PreferenceScreen) findPreference("ai_sdk_setting");

        clipboardSwitch = (CheckBoxPreference) findPreference("favourite_copy_lint_hit_switch");
        functionUseSkillPreference = (PreferenceScreen) findPreference("function_use_skill");
        privacyPolicyPreference = (PrivacyPolicyPreference) findPreference("privacy_policy");
        openSourceLicensePreference = (UpdatePreference) findPreference("open_source_software_license");
        aboutCheckVersionPreference = (UpdatePreference) findPreference("about_check_version");
        settingRecommendPreference = (SettingRecommendPreference) findPreference("setting_recommend");
        footerPreference = (FooterPreference) findPreference("setting_copyright");
        userAgreementPreference = (UpdatePreference) findPreference("user_agreement");

        // The row title depends on the OS check; the summary below holds until the AI SDK
        // callbacks replace it.
        if (DeviceUtils2.isOs6()) {
            aiSdkPreference.setTitle(com.vivo.favorite.common.R.string.ai_sdk_name_os6);
        } else {
            aiSdkPreference.setTitle(com.vivo.favorite.common.R.string.ai_sdk_name);
        }

        // A cached answer under sp_name_local_model wins. Only when the key is absent is
        // LocalModelHelper asked, and that answer is not written back here, so it is asked again
        // on the next bind.
        boolean containsKey = SharedPrefsHelper.getInstance("sp_name_local_model").contains("sp_key_phone_support_local_model");
        boolean isSupportLocalModel;
        if(containsKey){
            isSupportLocalModel = SharedPrefsHelper.getInstance("sp_name_local_model").getBoolean("sp_key_phone_support_local_model", false);
        } else {
            isSupportLocalModel = LocalModelHelper.getInstance().isSupportLocalModel();
        }
        LogUtils.logInfo(TAG, "containsKey = " + containsKey + "; isSupportLocalModel = " + isSupportLocalModel);
        aiSdkPreference.setSummary(ResourceUtils.getString(isSupportLocalModel ? com.vivo.favorite.common.R.string.desc_ai_support_local_model :  com.vivo.favorite.common.R.string.desc_ai_not_support_local_model));



        // An empty or null name leaves the summary from the XML in place.
        String versionName = PackageUtils.getAppVersionName(requireActivity(), requireActivity().getPackageName());
        if (!TextUtils.isEmpty(versionName)) {
            aboutCheckVersionPreference.setSummary(requireActivity().getString(R.string.setting_version_num, versionName));
        }

        //open privacy policy
        privacyPolicyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(@NonNull Preference preference) {
                LogUtils.logFine(TAG, "onPreferenceClickOpenPrivacyPolicy!");
                final Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getActivity(), PrivacyPolicyActivity.class);
                intent.putExtra("type", "privacy");
                ((BaseActivity) getActivity()).setFromSystemSetting(intent, ((BaseActivity) getActivity()).isFromSystemSetting());
                MainSettingsFragment.this.startActivity(intent);
                EventReporter.reportClick("setting","privacy", null);
                // Returning false leaves the click unhandled, so the preference's own click
                // handling still runs after this listener. The casts assume the host is a
                // BaseActivity.
                return false;
            }
        });
    }

    /**
     * Swaps the plain scroll bar for the fast scroller and keeps the scroller informed of the bar
     * heights and of each layout change of the list.
     */
    private void initScrollBar(){
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setVFastScrollerEnable(true);
        com.torviria.widget.scrollbar.f_2 fastScroller = recyclerView.getVFastScroller();
        recyclerView.post(() -> {
            // Posted because heights are 0 until the first layout; a missing bar counts as 0.
            int statusBarHeight = blurStatusBarLayout != null ? blurStatusBarLayout.getHeight() : 0;
            int bottomBarHeight = blurNavigationBarLayout != null ? blurNavigationBarLayout.getHeight() : 0;
            if (fastScroller != null) {
                fastScroller.j0(statusBarHeight, bottomBarHeight);
            }
        });

        // Calls the scroller on every layout change of the list; the field lets onDestroyView
        // remove it.
        layoutChangeListener  = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (fastScroller != null) {
                    fastScroller.J();
                }
            }
        };
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    private void initToolbar(View root) {
        toolbar = root.findViewById(com.vivo.favorite.common.R.id.common_tool_bar); //initialize toolbar
        toolbar.setTitleDividerVisibility(false);
        toolbar.setNavigationIcon(3859);
        toolbar.setTitle(ResourceUtils.getString(R.string.app_name));
        // With favorites off, every registered SwitchListener is told false. With them on, a page
        // opened from the app itself jumps to the memory tab when the main activity is not in the
        // stack. In both cases the activity then finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置开关未开启，点击返回，通知输送开关关闭
                if (!SettingsUtils2.isFavoriteEnabled()) {
                    List<SwitchListener> callBack = CallbackRegistry.getInstance().getSwitchListeners();
                    if (callBack != null && callBack.size() > 0) {
                        for (SwitchListener call : callBack) {
                            call.onSwitchChanged(false);
                        }
                    }
                } else if (getActivity() != null
                        && !ConfigManager.getInstance().isActivityInStack("com.vivo.favorite.ui.FavoriteMainActivity")
                        && isFromOwnApp) {
                    //不在收藏夹app的界面时，返回时跳转远记
                    AppJumpUtils.jumpToMainTab(getActivity(), "tabMemory");
                }

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initRecyclerView() {
        listView = (VRecyclerView)getListView();

        // 设置过度滚动
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // No item animator, so rows appear and vanish at once when categories are added or
        // removed.
        listView.setItemAnimator(null);


        if (toolbar != null && listView != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.e2(true);
                }
            });
        }
        // Runs before the clipboard listener below, so that listener replaces the shared one.
        setupClickListeners();
        //复制链接
        clipboardSwitchOriginStatus = SettingsUtils2.isCopyLinkSwitchOn();
        // The stored value is read once for the initial check; each change is written straight
        // back and reported as 0 for on and 1 for off.
        if (clipboardSwitch != null) {
            clipboardSwitch.setChecked(clipboardSwitchOriginStatus);
            clipboardSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue1) {
                    LogUtils.logInfo(TAG, "mClipboardSwitchOriginStatus onPreferenceChange newValue1:" + newValue1);
                    boolean isOn = (boolean) newValue1;
                    SettingsUtils2.setCopyLinkSwitchOn(isOn);
                    EventReporter.reportSwitch("copy_url", isOn ? "0" : "1");
                    return true;
                }
            });
        }
        copyHintEnabled = SettingsUtils2.isCopyHintEnabled();

        // The stored switch is read on a pool thread and applied on the UI thread. onResume also
        // sets the check, and both read the same setting.
        ThreadUtils.executePool(()->{
            boolean isFavoriteEnable = SettingsUtils2.isFavoriteEnabled();
            ThreadUtils.runOnUi(()->{
                rememberAppSwitch.setChecked(isFavoriteEnable);
            });
        });

        FreeformObserverRegistry.register(freeformListener);

        StatusDispatcher.getInstance().register(this);

    }

    private void updatePreferenceStates() {
        // A pending privacy confirmation comes first: the categories are removed and the save
        // prompt shows. Otherwise the stored switch decides between removing and adding.
        if (SettingsUtils2.needPrivacyConfirm()) {
            removePreferences();
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showSavePropt(false);
            }
        } else if (!SettingsUtils2.isFavoriteEnabled()) {
            removePreferences();
        } else {
            addPreferences();
        }

        // Any exception from removing the recommend row is dropped.
        if(!AppJumpUtils.isRecommendSupported()) {
            try {
                recommendCategory.removePreference(settingRecommendPreference);
            } catch (Exception e) {
            }
        }

        // The check follows the actual shortcut state on each resume, not a stored value.
        if (ShortcutStateUtils.hasShortcut()) {
            addShortcutSwitch.setChecked(true);
        } else {
            addShortcutSwitch.setChecked(false);
        }
        if (addShortcutSwitch != null) {
            // Set anew on every resume, replacing the previous listener. It returns true at once,
            // so the check flips before the IO work finishes. The work adds a missing shortcut or
            // broadcasts removal of an existing one, then reports 0 for on and 1 for off.
            addShortcutSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue1) {
                    ThreadUtils.executeIO2(()->{
                        boolean isOn = (boolean) newValue1;
                        if (isOn) {//开启桌面快捷方式
                            if (!ShortcutStateUtils.hasShortcut()) {
                                ShortcutStateUtils.addShortcut();
                            }
                        } else {
                            if (ShortcutStateUtils.hasShortcut()) {
                                Intent intent = new Intent("com.evmerel.launcher2.SHORTCUT_REMOVE");

                                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, buildFavoriteShortcutIntent());
                                // The flag comes from getIntConstant; on any lookup failure it is
                                // 0 and addFlags adds nothing.
                                intent.addFlags(getIntConstant(Intent.class.getCanonicalName(), "FLAG_RECEIVER_INCLUDE_BACKGROUND", 0));
                                getContext().sendBroadcast(intent);
                            }
                        }
                        EventReporter.reportSwitch("desktop", isOn ? "0" : "1");
                    });

                    return true;
                }
            });
        }

        if (recentlyDeletedPreference != null) {
            recentlyDeletedPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    // With no callback registered, the tap does nothing but still counts as
                    // handled.
                    OpenMemoryRecycleCallback callback = CommonBridge.INSTANCE.getCallback();
                    if(callback != null) {
                        callback.recycle(MainSettingsFragment.this.requireActivity());
                    }
                    return true;
                }
            });
        }

        // Brings the master switch in line with the stored setting.
        if (SettingsUtils2.isFavoriteEnabled()) {
            rememberAppSwitch.setChecked(true);
        } else {
            rememberAppSwitch.setChecked(false);
        }
        fastFillSwitch.setChecked(SettingsUtils2.isAutofillEnabled());


    }

    private void updateToolbarDivider(){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (toolbar != null && linearLayoutManager != null
                && linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
            toolbar.setTitleDividerVisibility(true);
        } else {
            int[] locations = new int[2];
            recyclerView.getLocationOnScreen(locations);
            toolbar.setTitleDividerVisibility(locations[1] < 0);
        }
    }

    /**
     * Refreshes the navigation bar now and pads the list 50 ms later, reading the bar's height at
     * that time.
     */
    private void updateBlurLayout() {
        if (blurNavigationBarLayout != null) {
            blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
        }
        recyclerView.postDelayed(() -> adjustRecyclerPadding(), 50);
    }

    /**
     * Example: a 120 px bar gives 120 px of bottom padding, so the last row can scroll clear of
     * the bar; no bar gives 0.
     */
    private void adjustRecyclerPadding() {
        int bottomBarHeight = blurNavigationBarLayout != null ? blurNavigationBarLayout.getHeight() : 0;
        if (recyclerView != null) {
            ViewUtils.INSTANCE.setPaddingBottom(recyclerView, bottomBarHeight);
        }
    }

    /**
     * Skips the query when network use is not allowed, which leaves the version badge as it was;
     * otherwise the callback sets it.
     */
    private void checkUpgradeStatus() {
        if (!SettingsUtils2.isNetworkAllowed(getActivity())) {
            return;
        }

        UpgradeManager.queryUpgrade(AppContext.get(), new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
                // Only a stat of 210 sets the badge, and any other value clears it. Example: 210
                // gives status 1 and a badge; any other stat keeps 0 and no badge.
                int upgradeStatus = 0;
                if (appUpdateInfo.stat == 210) {
                    upgradeStatus = 1;
                }
                boolean isUpdateVersion = (upgradeStatus != 0);
                LogUtils.logInfo(TAG, "isUpdateVersion==" + isUpdateVersion);

                aboutCheckVersionPreference.setBadge(isUpdateVersion);
            }
        });
    }

    /**
     * Shows the guide only while the AIE setting is off and the shown flag is unset, then sets the
     * flag, so it is requested at most once. While the setting is on, the flag stays unset, so a
     * later off state can still show it.
     */
    private void showAieGuideDialogIfNeeded() {
        boolean show = SettingsUtils2.isAieEnabled();
        boolean shown = CallActions.getInstance().getBoolean("show_open_aie_dialog", false);
        if (!shown && !show) {
            DialogManager.debounceShowAieGuideDialog(getContext(), ResourceUtils.getString(R.string.to_open));
            CallActions.getInstance().putBoolean("show_open_aie_dialog", true);
        }
    }

    /**
     * Static, so it needs only a context. Any exception from the tips SDK is logged and swallowed,
     * and the user stays on this page.
     */
    public static void jumpToTipsExplore(Context context) {
        LogUtils.logFine(TAG, "jumpToTipsExplore! ");
        try {
            TipsHelperSdk.getInstance().init(context);
            TipsHelperSdk.getInstance().jumpToTips(context, 5, true);
        } catch (Exception e) {
            LogUtils.logFine(TAG, "jumpToTipsExplore error." + e.toString());
        }
    }

    /**
     * Same on path as the switch listener, without the event report, the autofill update and the
     * accessibility start, but with a scheduled intro switch update.
     */
    public void enableAppSwitch() {
        addPreferences();
        if (listener != null) {
            listener.onAppSwitch(true);
        }
        SettingsUtils2.setFavoriteEnabled(true);
        if (functionIntroducePreference != null) {
            functionIntroducePreference.scheduleSwitchUpdate();
        }
    }

    /**
     * Reads the local model switch off the UI thread, then asks for the download task.
     * AiSdkDownloadCallback either queries the status for a summary or falls back to
     * refreshAiSdkStatus.
     */
    private void checkAiSdk() {
        ThreadUtils.executePool(()->{
            aiSdkEnabled = GPTKit.INSTANCE.localLMSwitch().getLocalLMSwitchState(AppContext.get());
            AiSdkManager.getInstance().getDownloadTaskInfo(new AiSdkDownloadCallback(this));
        });
    }

    /**
     * Called from addPreferences, so the AI SDK row follows device support each time the
     * categories come back.
     */
    private void checkAiSdkDeviceSupport() {
        boolean isSupport = AppConfigHelper.isAiSdkSupported();
        if(!isSupport){
            LogUtils.logInfo(TAG, "checkAiSdkDeviceSupport --> remove mAiSdkSetting.");
            recentlyDeletedCategory.removePreference(aiSdkPreference);
        } else {
            recentlyDeletedCategory.addPreference(aiSdkPreference);
            LogUtils.logInfo(TAG, "checkAiSdkDeviceSupport --> add mAiSdkSetting.");
        }

    }

    /**
     * Package-private and final so both AI SDK callbacks can call it. A failed local info request
     * changes nothing. Otherwise an update check sets the summary: a switched-off model shows the
     * off text in both outcomes, and a failed check shows downloaded or not downloaded from
     * isLocalExit.
     */
    final void refreshAiSdkStatus(){
        AiSdkManager.getInstance().getLocalInfo(new LocalInfoCallback() {
            @Override
            public void onLocalInfo(boolean isLocalExit, boolean isRequestSuccessful) {
                LogUtils.logInfo(TAG, "getLocalInfo isLocalExit: " + isLocalExit + " ,isRequestSuccess: " + isRequestSuccessful);
                if (!isRequestSuccessful) {
                    return;
                }
                AiSdkManager.getInstance().checkUpdate(new UpdateCheckCallback() {
                    @Override
                    public void onCheckFailed() {
                        if (!aiSdkEnabled) {
                            aiSdkPreference.setSummary(ResourceUtils.getString(R.string.off_turn_on));
                        } else if (isLocalExit) {
                            aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_downloaded));
                        } else {
                            aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_not_downloaded));
                        }
                    }

                    @Override
                    public void onCheckResult(boolean isNeedDownload, boolean isNeedUpdate) {
                        // With the model present, the summary is has update or downloaded; without
                        // it, not downloaded. isNeedDownload is only logged. Example: switch on,
                        // model present and isNeedUpdate true gives the has-update text; the same
                        // with false gives downloaded.
                        LogUtils.logInfo(TAG, "checkAiSdk isNeedDownload: " + isNeedDownload + ", isNeedUpdate: " + isNeedUpdate);
                        //显示状态
                        if (isLocalExit) {
                            if (!aiSdkEnabled) {
                                aiSdkPreference.setSummary(ResourceUtils.getString(R.string.off_turn_on));
                            } else if (isNeedUpdate) {
                                aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_has_update));
                            } else {
                                aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_downloaded));
                            }
                        } else {
                            if (!aiSdkEnabled) {
                                aiSdkPreference.setSummary(ResourceUtils.getString(R.string.off_turn_on));
                            } else {
                                aiSdkPreference.setSummary(ResourceUtils.getString(R.string.status_not_downloaded));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared click listener for screens and update rows. Fast repeat clicks are swallowed; every
     * other click builds an intent with CLEAR_TOP and dispatches on the key. Any exception,
     * including a null key in the switch or a host that is not a BaseActivity, is logged, and the
     * click always counts as handled.
     */
    public Preference.OnPreferenceClickListener onPreferenceClickListener = new Preference.OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(@NonNull Preference preference) {
            try {
                if (FastClickUtils.isFastClick(preference)) {
                    return true;
                }

                Intent mIntent = new Intent();
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                switch (preference.getKey()) {
                    case "auto_produce_content_setting":
                        mIntent.setClass(getActivity(), AutoGenerateSettingActivity.class);
                        ((BaseActivity) getActivity()).setFromSystemSetting(mIntent, ((BaseActivity) getActivity()).isFromSystemSetting());
                        MainSettingsFragment.this.startActivity(mIntent);
                        EventReporter.reportClick("setting","record", null);
                        break;
                    case "favorite_data_share_setting":
                        // 点击事件处理
                        mIntent.setClass(getActivity(), SettingAutoFillActivity.class);
                        MainSettingsFragment.this.startActivity(mIntent);
                        EventReporter.reportClick("setting","persondata", null);
                        break;
                    case "sync_memory_enter":
                        mIntent.setClass(getActivity(), SyncMemorySettingActivity.class);
                        mIntent.putExtra("from", "setting");
                        MainSettingsFragment.this.startActivity(mIntent);
                        break;
                    case "ai_sdk_setting":
                        onAiSdkClick();
                        break;
                    case "function_use_skill":
                        jumpToTipsExplore(getContext());
                        EventReporter.reportClick("setting","introduction", null);
                        break;
                    // Builds the license page address from the package name, version, device type,
                    // a fixed inner type and the language. It opens the page and marks the license
                    // read, so the next resume drops its badge. The event is reported even with no
                    // context.
                    case "open_source_software_license":
                        Context mContext = getContext();
                        if (mContext != null) {
                            String loadUrl = String.format("https://ospo.example/outer/license/v2/detail?name=%1$s&version=%2$s&platform=%3$s&type=%4$s&language=%5$s", mContext.getPackageName(), AppInfoManager.getInstance().getVersionName(),
                                    DeviceUtils3.isPad()?"pad":"phone","inner", DeviceUtils2.getLanguage());
                            mIntent.setClass(getActivity(), LicensePageActivity.class);
                            mIntent.putExtra(LicensePageActivity.fetchLoadUrlParam(), loadUrl);
                            startActivity(mIntent);
                            SettingsUtils2.setOpenSourceLicenseRead(true);
                        }
                        EventReporter.reportClick("setting","oss", null);

                        break;

                    case "user_agreement":
                        LogUtils.logFine(TAG, "onPreferenceClickOpenUserAgreement!");
                        mIntent.setClass(getActivity(), PrivacyPolicyActivity.class);
                        mIntent.putExtra("type", "agreement");
                        ((BaseActivity) getActivity()).setFromSystemSetting(mIntent, ((BaseActivity) getActivity()).isFromSystemSetting());
                        MainSettingsFragment.this.startActivity(mIntent);
                        break;

                    case "about_check_version":
                        LogUtils.logFine(TAG, "onPreferenceClickOpenAboutCheckVersion!");
                        // Without network permission, skipFinishOnBack is set before the save
                        // prompt shows, so the next finishIfNeeded keeps the page once.
                        if (!SettingsUtils2.isNetworkAllowed(getActivity())) {
                            if (getActivity() instanceof BaseActivity) {
                                skipFinishOnBack = true;
                                ((BaseActivity) getActivity()).showSavePropt(false);
                            }
                        } else {
                            UpgradeManager.checkUpgrade(AppContext.get(), 2);
                            EventReporter.reportClick("setting","update", null);
                        }
                        break;

                    default:
                        // Any other key that reaches here only shows a plain toast.
                        ToastUtils.showText(AppContext.get(), "onPreferenceClick ~");
                        break;
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable(TAG, "MainSettingsFragment onPreferenceClick exception", e);
            }
            return true;
        }
    };

    /**
     * With the switch on, the tap goes straight to the download detail page. With it off, the
     * confirm dialog opens; its confirm turns the switch on and opens the same page.
     */
    private void onAiSdkClick(){
        if (aiSdkEnabled) {
            openLargeModelDownloadDetail();
        } else {
            showLargeModelSwitchDialog();
        }
    }

    private void showLargeModelSwitchDialog(){
        // Captured when the dialog opens and used for the toast after confirm.
        FragmentActivity activity = getActivity();

        DialogManager.openLargeModelSwitchDialog(getContext(), new LargeModelSwitchDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                GPTKit.INSTANCE.localLMSwitch().openLocalLMSwitch(getContext());
                //进入下载页面
                Intent intent = new Intent();
                intent.setAction("com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_DETAIL");
                // Same action and extras as openLargeModelDownloadDetail.
                intent.putExtra("DETAIL_ACTIVITY_MODEL_NAME", "llm_common_3b");
                intent.putExtra("DETAIL_ACTIVITY_FROM_PKG", "com.vivo.favorite");
                startActivity(intent);
                ToastUtils.showTextRes(activity, R.string.open_large_model_prompt);
            }
        });
    }

    /**
     * Takes out every category except the main one, so the master switch stays visible;
     * addPreferences puts back the same set.
     */
    private void removePreferences() {
        LogUtils.logInfo(TAG, "removePreference");
        preferenceScreen.removePreference(shortcutCategory);
        preferenceScreen.removePreference(copyLintCategory);
        preferenceScreen.removePreference(autoProduceCategory);
        preferenceScreen.removePreference(useIntroCategory);
        preferenceScreen.removePreference(footerPreference);
        preferenceScreen.removePreference(recommendCategory);
        preferenceScreen.removePreference(autofillCategory);
        preferenceScreen.removePreference(recentlyDeletedCategory);
    }

    private void addPreferences() {
        LogUtils.logInfo(TAG, "addPreference");
        preferenceScreen.addPreference(shortcutCategory);
        preferenceScreen.addPreference(copyLintCategory);
        preferenceScreen.addPreference(autoProduceCategory);
        preferenceScreen.addPreference(useIntroCategory);
        preferenceScreen.addPreference(footerPreference);
        preferenceScreen.addPreference(recommendCategory);
        preferenceScreen.addPreference(recentlyDeletedCategory);
        // The autofill card appears only in full feature mode and is otherwise removed, even if it
        // is already on screen.
        if (SettingsUtils2.isFullFeatureEnabled()) {
            preferenceScreen.addPreference(autofillCategory);
        } else {
            preferenceScreen.removePreference(autofillCategory);
        }

        // The sync memory row follows the accessibility check at the moment the categories are
        // added.
        if (SyncMemoryDataManager.get().isVivoAccessibilityEnabled(getActivity())) {
            copyLintCategory.addPreference(syncMemoryPreference);
        } else {
            copyLintCategory.removePreference(syncMemoryPreference);
        }

        checkAiSdkDeviceSupport();

    }

    /**
     * Shared change listener for checkboxes; it always returns true, so the new check state is
     * kept.
     */
    public Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(@NonNull Preference preference, Object o) {
            if (preference instanceof CheckBoxPreference) {
                switch (preference.getKey()) {
                    case "favourite_copy_lint_hit_switch":
                        break;

                    case "vivo_remember_app_switch":

                        Boolean isOpen = (Boolean) o;
                        // Only the on value acts on the categories here; turning off goes through
                        // showTurnOffDialog. Both values still report 0 for on and 1 for off,
                        // update the autofill state and start the accessibility service.
                        if (isOpen) {
                            addPreferences();

                            if (listener != null) {
                                listener.onAppSwitch(true);
                            }

                            //设置开关状态为开启
                            SettingsUtils2.setFavoriteEnabled(true);
                        }
                        String eventValue = "1";
                        eventValue = isOpen ? "0" : "1";
                        EventReporter.reportSwitch("remember", eventValue);

                        AutoFillUtils.updateState();

                        SyncMemorySettingsFragment.startAccessibilityService();

                        break;
                    case "favourite_fast_fill_setting":
                        // Flips the stored value rather than reading o, and o only picks the
                        // report. Example: a stored false becomes true, and an o of true reports
                        // 0.
                        boolean isAutofill = SettingsUtils2.isAutofillEnabled();
                        LogUtils.logInfo(TAG,"autofillSwitchStatus onPreferenceChange isAutofill:" + isAutofill);
                        SettingsUtils2.setAutofillEnabled(!isAutofill);
                        EventReporter.reportSwitch("autofill", (boolean)o ? "0" : "1");

                        break;
                    default:
                        LogUtils.logInfo(TAG, "Unexpected value: " + preference.getKey());
                        break;
                }
            }
            return true;
        }
    };


    /**
     * Implicit intent naming the model and this package as the source; the switch dialog's confirm
     * sends the same one.
     */
    private void openLargeModelDownloadDetail(){
        Intent intent = new Intent();
        intent.setAction("com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_DETAIL");
        intent.putExtra("DETAIL_ACTIVITY_MODEL_NAME", "llm_common_3b");
        intent.putExtra("DETAIL_ACTIVITY_FROM_PKG", "com.vivo.favorite");
        startActivity(intent);
    }

    /**
     * Builds the confirm dialog for turning the master switch off. The message depends on AI SDK
     * support, and touches outside the dialog do not cancel it.
     */
    private void showTurnOffDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext(), -3);
        builder.setTitle(ResourceUtils.getString(R.string.turn_off_remember_prompts_title));
        builder.setMessage(AppConfigHelper.isAiSdkSupported()
                ? ResourceUtils.getString(R.string.turn_off_remember_prompts_message_tip)
                : ResourceUtils.getString(R.string.turn_off_favorite_prompts_message_nofdg));

        builder.setPositiveButton(ResourceUtils.getString(R.string.btn_detail_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirm runs the full off path: waiting stopped, categories removed, host told,
                // switch state synced, setting stored as false, dialog dismissed.
                rememberAppSwitch.stopWaiting(false);
                removePreferences();
                if(listener != null) {
                    listener.onAppSwitch(false);
                }
                ReflectUtils2.syncSwitchState(requireContext());
                //设置开关状态为关闭
                SettingsUtils2.setFavoriteEnabled(false);
                confirmDialog.dismiss();
            }
        });
        builder.setNegativeButton(ResourceUtils.getString(R.string.title_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only dismisses; the stored setting and the categories stay as they were.
                try {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "dialog dismiss ex : ", e);
                }
            }
        });
        // Assigned before show, so both button handlers reach this dialog.
        confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Finishes the host unless the version row has just shown the save prompt. The flag is cleared
     * on every call, so only one finish is skipped. Example: with the flag true, the activity
     * stays and the flag resets; the next call finishes it.
     */
    public void finishIfNeeded() {
        if (getActivity() != null && !skipFinishOnBack) {
            getActivity().finish();
        }
        skipFinishOnBack = false;
    }

}
