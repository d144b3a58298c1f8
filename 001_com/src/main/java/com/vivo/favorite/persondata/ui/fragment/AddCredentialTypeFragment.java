/*
 * Shows the credential types that can be added for one person as a preference list. Tapping an
 * entry maps its key to a card type and launches the matching entry screen with the stored person
 * id and source tag. onCreateRecyclerView inflates the whole page and ties the blurred status and
 * navigation bars, the spring scroll container and the scroll bar helper to the list through one
 * BlurScrollHelper. Arguments and click listeners are applied in onViewCreated, once the list
 * exists; the freeform observer is registered there and unregistered in onDestroy. Inset,
 * configuration and freeform changes all lead to recomputing the bottom padding, the scroll bar
 * inset and the navigation bar layout.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.recyclerview.widget.RecyclerView;

import scroll.BlurScrollHelper;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.PersonalDataConstant;

/**
 * 添加证件类型页面
 */
public class AddCredentialTypeFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    /**
     * Starts empty, but initArguments can set it to null when the argument key is absent, so
     * openCredentialType wraps it in nullToEmpty.
     */
    private String personId = "";
    /**
     * Stays 0 when no arguments were set, and is forwarded unchanged to the launched card screen.
     */
    private int tagSource;
    private VToolbar toolbar;
    private BlurStatusBarLayout statusBarLayout;
    private BlurNavigationBarLayout navBarLayout;
    private SpringScrollLayout scrollLayout;
    private ConstraintLayout rootLayout;
    /**
     * Null until onCreateRecyclerView runs, which is why updateScrollBarInset checks it before
     * use.
     */
    private f_2 scrollBarHelper;
    private final BlurScrollHelper recyclerHelper = new BlurScrollHelper();
    /**
     * Converted from 122dp once, at construction. It is used both as the list's top padding and as
     * the first value passed to the scroll bar helper in updateScrollBarInset.
     */
    private final int toolbarOffset = DensityUtils.dp2px(122.0F);
    /**
     * True while this activity's task is in a freeform window. Only freeformListener changes it,
     * and every navigation bar refresh reads it.
     */
    private boolean freeformActive;
    /**
     * The observer reports events for any task. Comparing the event's task id with this activity's
     * keeps other windows from changing this page, and the getActivity null check drops events
     * that arrive while the fragment is detached.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isInFreeform, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                freeformActive = true;
                navBarLayout.refreshNavLayoutWithFlag(true);
                updateScrollBarInset();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isInFreeform, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                freeformActive = false;
                navBarLayout.refreshNavLayoutWithFlag(false);
                updateScrollBarInset();
            }
        }
    });

    /**
     * Person id and source tag are stored as arguments so they survive fragment recreation;
     * initArguments reads them back under the same keys.
     */
    public static AddCredentialTypeFragment newInstance(String personId,
                                                        @PersonalDataConstant.JoviTagSource int tagSource) {
        final AddCredentialTypeFragment fragment = new AddCredentialTypeFragment();
        Bundle args = new Bundle();
        args.putString("PERSON_ID", personId);
        args.putInt("TAG_SOURCE", tagSource);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes this fragment the click listener of each direct child of the "base_info" category. If
     * the category is missing from the preference XML, no entry gets a listener and taps do
     * nothing. Preferences nested in sub-groups are not reached.
     */
    private void setupPreferences() {
        PreferenceCategory category = findPreference("base_info");
        if (category == null) {
            return;
        }
        for (int i = 0; i < category.getPreferenceCount(); i++) {
            Preference preference = category.getPreference(i);
            preference.setOnPreferenceClickListener(this);
        }
    }

    private void initToolbar() {
        toolbar.setTitle(ResourceUtils.getString(R.string.add_credential_type_title_2));
        toolbar.setNavigationIcon(3859);
        // Back navigation finishes the whole hosting activity.
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /**
     * Runs from onViewCreated, after onCreateRecyclerView, so getListView returns the list built
     * there; the cast relies on that method returning a VRecyclerView.
     */
    private void initArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            personId = arguments.getString("PERSON_ID");
            tagSource = arguments.getInt("TAG_SOURCE");
        }
        VRecyclerView recyclerView = (VRecyclerView) getListView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(null);

        // This must come after onCreatePreferences has loaded the XML, because findPreference
        // returns null before that.
        setupPreferences();
    }

    private f_2 createScrollBar(RecyclerView recyclerView) {
        return new g_2(recyclerView).d(0, 0, 0, 0).a();
    }

    /**
     * Only freeformActive drives the refresh; the multi-window state is computed for the log line
     * alone.
     */
    private void refreshNavBarHeight() {
        if (navBarLayout != null) {
            final boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
            LogUtils.logInfo("AddCredentialTypeFragment",
                    "refreshNavBarHeight isSmallWindow: " + freeformActive + " isMultiWindow:" + isMultiWindow);
            navBarLayout.refreshNavLayoutWithFlag(freeformActive);
        }
    }

    /**
     * Passes the toolbar offset and the navigation bar's current height to the scroll bar helper.
     * Before the navigation bar is laid out, getHeight returns 0.
     */
    private void updateScrollBarInset() {
        if (navBarLayout != null) {
            final int bottomInset = navBarLayout.getHeight();
            if (scrollBarHelper != null) {
                scrollBarHelper.j0(toolbarOffset, bottomInset);
            }
        }
    }

    private void openCredentialType(@CardInfoType int cardType) {
        CardFragmentFactory.launch(getActivity(), "AddCredentialTypeFragment", StringUtil.nullToEmpty(personId), tagSource, cardType, false);
    }

    /**
     * Bottom padding is the navigation bar height plus 25dp. For example, a 48px bar at density 3
     * gives 48 + 75 = 123px.
     */
    private void updateScrollLayoutPadding() {
        final int navBarHeight = NavBarUtils.getActivityNavBarHeight(getActivity());
        ViewUtils.INSTANCE.setBottomPadding(scrollLayout, navBarHeight + DensityUtils.dp2px(25.0F));
    }

    /**
     * The scroll bar inset reads the navigation bar height before refreshNavBarHeight re-lays it
     * out, so the inset reflects the height from before this refresh.
     */
    private void refreshLayout() {
        updateScrollLayoutPadding();
        updateScrollBarInset();
        refreshNavBarHeight();
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        try {
            switch (preference.getKey()) {
                // 身份证
                case "add_credential_type_id_card":
                    openCredentialType(CardInfoType.ID_CARD);
                    break;
                // 护照
                case "add_credential_type_passport":
                    openCredentialType(CardInfoType.PASSPORT);
                    break;
                // 银行卡
                case "add_credential_type_bank_card":
                    openCredentialType(CardInfoType.BANK_CARD);
                    break;
                // 社保卡
                case "add_credential_type_social_security_card":
                    openCredentialType(CardInfoType.SOCIAL_SECURITY_CARD);
                    break;
                // 驾驶证
                case "add_credential_type_driver_license":
                    openCredentialType(CardInfoType.PERSON_DRIVE_LICENSE);
                    break;
                // 行驶证
                case "add_credential_type_driving_license":
                    openCredentialType(CardInfoType.CAR_DRIVE_LICENSE);
                    break;
                // 港澳通行证
                case "add_credential_type_hk_macao_travel_permit":
                    openCredentialType(CardInfoType.HK_MACAO_TRAVEL_PERMIT);
                    break;
                // 户口簿
                case "add_credential_type_household_registration_book":
                    openCredentialType(CardInfoType.HOUSEHOLD_REGISTRATION_BOOK);
                    break;
                // 学位证书
                case "add_credential_type_degree_certificate":
                    openCredentialType(CardInfoType.DEGREE_CERTIFICATE);
                    break;
                // 毕业证书
                case "add_credential_type_graduation":
                    openCredentialType(CardInfoType.GRADUATION_CERTIFICATE);
                    break;
                // 税务
                case "add_credential_type_taxation":
                    openCredentialType(CardInfoType.TAXATION);
                    break;
                default:
                    LogUtils.logInfo("AddCredentialTypeFragment",
                            "AddCredentialTypeFragment onPreferenceClick default");
                    break;
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("AddCredentialTypeFragment",
                    "AddCredentialTypeFragment onPreferenceClick exception", e);
        }
        return true;
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // findPreference in setupPreferences looks up the "base_info" category in this tree.
        addPreferencesFromResource(R.xml.add_credential_type_preferences);
    }

    @NonNull
    @SuppressLint("RestrictedApi")
    @Override
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns parent itself, so the findViewById calls below
        // search the parent that now holds the page layout.
        final View fragmentView = inflater.inflate(R.layout.fragment_add_certificate_type, parent, true);
        final VRecyclerView recyclerView =
                fragmentView.findViewById(R.id.add_certificate_type_recycler_view);
        rootLayout = fragmentView.findViewById(R.id.add_certificate_type_root);
        scrollLayout = fragmentView.findViewById(R.id.add_certificate_type_scroll_layout);
        toolbar = fragmentView.findViewById(R.id.toolbar);
        statusBarLayout = fragmentView.findViewById(R.id.blur_status_layout);
        statusBarLayout.setBlurEnabled(true);
        // Created here because recyclerHelper.bind and updateScrollBarInset both need it.
        scrollBarHelper = createScrollBar(recyclerView);

        recyclerView.setVerticalScrollBarEnabled(false);
        scrollBarHelper.h0(true);
        // Posted so the call runs on a later UI-thread turn, after this setup has finished.
        recyclerView.post(() -> scrollBarHelper.i0(true));
        navBarLayout = fragmentView.findViewById(R.id.blur_navigation_layout);
        // Background colors are applied through post, after the bars are attached.
        statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(R.color.page_bg_color));
        navBarLayout.post(() -> navBarLayout.setBackgroundColorResId(R.color.page_bg_color));

        // One helper coordinates the scroll layout, the list, both blur bars and the scroll bar;
        // onConfigurationChanged notifies it again later.
        recyclerHelper.bind(scrollLayout, recyclerView, statusBarLayout, navBarLayout, scrollBarHelper,
                DensityUtils.dp2px(12.0F), DensityUtils.dp2px(25.0F));
        // Overriding onCreateRecyclerView skips the base setup, so the layout manager and the
        // preference accessibility delegate must be set here. The delegate is restricted API,
        // hence the SuppressLint.
        recyclerView.setLayoutManager(onCreateLayoutManager());
        recyclerView.setAccessibilityDelegateCompat(new PreferenceRecyclerViewAccessibilityDelegate(recyclerView));
        // This bottom padding uses the same formula as updateScrollLayoutPadding but is applied to
        // the list. Later refreshes update only the scroll layout's padding.
        ViewUtils.INSTANCE.setBottomPadding(recyclerView, NavBarUtils.getActivityNavBarHeight(getActivity()) + DensityUtils.dp2px(25.0F));
        ViewUtils.INSTANCE.setPaddingTop(recyclerView, toolbarOffset);
        // 首次布局完成后按小窗状态刷新导航条，只执行一次
        navBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (navBarLayout != null) {
                    navBarLayout.refreshNavLayoutWithFlag(freeformActive);
                    navBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Every insets dispatch reruns refreshLayout. The insets are returned unchanged, so child
        // views still receive them.
        rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                refreshLayout();
                return insets;
            }
        });
        // Tapping the title scrolls back to the first entry.
        toolbar.setOnTitleClickListener(v -> recyclerView.smoothScrollToPosition(0));
        return recyclerView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper is notified first; refreshLayout then recomputes padding, inset and
        // navigation bar.
        recyclerHelper.onConfigChanged();
        refreshLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners and registrations tied to this fragment: nested scroll listeners,
        // the freeform observer and the insets listener.
        if (scrollLayout != null) {
            scrollLayout.clearNestedListeners();
        }
        FreeformObserverRegistry.unregister(freeformListener);
        if (rootLayout != null) {
            rootLayout.setOnApplyWindowInsetsListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the freeform flag and page background each time the page resumes.
        if (navBarLayout != null) {
            navBarLayout.refreshNavLayoutWithFlag(freeformActive);
            navBarLayout.post(() -> navBarLayout.setBackgroundColorResId(R.color.page_bg_color));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments and listeners need the list created in onCreateRecyclerView. The observer is
        // registered last because its callbacks use navBarLayout without a null check.
        initArguments();
        initToolbar();
        FreeformObserverRegistry.register(freeformListener);
    }
}
