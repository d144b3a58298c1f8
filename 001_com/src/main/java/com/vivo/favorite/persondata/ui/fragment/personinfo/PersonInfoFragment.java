/*
 * Shows one person's record as an editable grid list. It loads the person on a pool thread, turns
 * it into ListItems with PersonItemBuilder, and binds them to InfoAdapter on the UI thread. Clicks
 * are dispatched by view type to dialogs or activities, and those write changes back through
 * PersonDataManager. The shared items list is handed to both the adapter and HighlightDecoration,
 * so every rebuild must pass the new list to both. Highlight requests come from arguments,
 * EventBus events or HighlightManager, and all of them end in initHighlightItem. Layout code keeps
 * the span count, bottom padding, grid indent and nav-bar blur in step with window, freeform and
 * configuration changes.
 */
package com.vivo.favorite.persondata.ui.fragment.personinfo;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.DisplayUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.RelationshipType;
import com.vivo.favorite.persondata.db.bean.credential.Email;
import com.vivo.favorite.persondata.db.bean.credential.Phone;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.AddressEditActivity;
import com.vivo.favorite.persondata.ui.credentialdetail.CredentialDetailActivity;
import com.vivo.favorite.persondata.ui.fragment.BaseBlurTabFragment;
import com.vivo.favorite.persondata.ui.fragment.CredentialListFragment;
import com.vivo.favorite.persondata.ui.fragment.TempFillFormFragment;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.CardTypeUtils;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import account.AccountManager;

import adapter.AdapterCallback;
import adapter.BaseItemHolder;
import adapter.HighlightDecoration;
import adapter.InfoAdapter;
import adapter.ListItem;
import adapter.PersonInfoAdapter;

import animator.PersonInfoItemAnimator;

import app.AppContext;

import blur.BlurHost;

import org.greenrobot.eventbus.EventBus;

import dialog.InputDialog;
import dialog.NameEditDialog;
import dialog.NameSaveDialog;
import dialog.RegexInputDialog;
import dialog.RelationshipPickerDialog;

import event.HighlightItemEvent;
import event.PersonDataChangedEvent;
import event.RefreshPersonInfoEvent;
import event.TabPositionChangedEvent;
import events.UpdatePersonNameEvent;

import helper.CardEditHandler;
import helper.ClipboardUtils;
import highlight.HighlightManager;
import helper.PersonDataHelper;
import helper.PersonItemBuilder;

import holder.CredentialHolder;

import item.AddressItem;
import item.CompanyAddressItem;
import item.CredentialItem;
import item.EmailItem;
import item.HighlightableItem;
import item.InfoItem;
import item.PhoneItem;
import item.TaxItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import org.greenrobot.eventbus.Subscribe;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;

import scroll.ScrollListener;

/**
 * Registers itself with InfoAdapter as both the click listener and the AdapterCallback, so taps
 * and long presses on rows arrive in onItemClick and onItemLongClick.
 */
public class PersonInfoFragment extends BaseBlurTabFragment implements PersonInfoAdapter
        .OnItemClickListener, AdapterCallback {
    private static final String TAG = "PersonInfoFragment";
    private static final String KEY_PERSON_ID = "person_id";
    private static final String KEY_HIGH_LIGHT_INFO_LIST = "highLightInfoList";
    private static final String KEY_IS_TEMP_FILL_FORM = "is_temp_fill_form";
    /**
     * Package-private so HighlightScrollListener can reach it. It is null until initWidgets runs,
     * which is why the scroll and highlight paths check it.
     */
    VRecyclerView recyclerView;

    /**
     * Filled on the pool thread in initData and replaced by onHighlightItemEvent.
     * isFirstHighlightSpecial reads its first element.
     */
    private List<HighlightInfo> highlightInfos;
    /**
     * The same list instance is passed to InfoAdapter and HighlightDecoration. Every rebuild
     * creates a new list, and the old one is cleared, so the decoration needs setItems or must be
     * recreated afterwards.
     */
    private List<ListItem> items;
    private PersonItemBuilder itemBuilder;
    private Person person;
    private PersonDataHelper personDataHelper;
    private HighlightDecoration highlightDecoration;
    private VCommonLayoutCoordinator commonLayoutCoordinator;
    private BlurNavigationBarLayout navBarLayout;
    private VBlurLinearLayout statusBarLayout;
    private NestedScrollRefreshLoadMoreLayout nestedScrollLayout;
    private InfoAdapter infoAdapter;
    private f_2 scrollbar;
    /**
     * The last value seen from ConfigManager, used to ignore callbacks that report an unchanged
     * configuration.
     */
    private int currentConfig;
    /**
     * Set only by freeformObserver when the freeform window belongs to this activity's task. It
     * changes both the bottom padding and whether grid indent is allowed.
     */
    private boolean inFreeform;
    private VGridConstraintLayout gridConstraintLayout;

    /**
     * The birthday picker opens at 1990, month 0, day 1 when the stored date does not parse. Month
     * 0 matches editBirthday's shift of parsed months down by one.
     */
    private final int defaultYear = 1990;
    private final int defaultMonth = 0;
    private final int defaultDay = 1;
    /**
     * Rebuilt on every long press. Its own listener reads this field to switch clicks and
     * visibility on and off.
     */
    private ItemPopupMenu popupMenu;
    private RelationshipPickerDialog relationshipDialog;
    // 存储待编辑的关系项信息
    private Triple<Boolean, InfoItem, Integer> pendingRelationshipEdit;
    /**
     * True only when the arguments carried a non-null, non-empty highlight list. It picks the
     * PersonItemBuilder constructor and whether setupRecyclerView starts the highlight scroll.
     */
    private boolean hasHighlightInfo = false;
    private boolean isTempFillForm = false;
    /**
     * The status-bar blur alpha captured when blur is turned off in setBlurAlphaEnabled, and put
     * back in onResume.
     */
    private float blurAlpha = 0;
    private BlurHost blurHost;
    /**
     * Ensures pageState.attach runs only on the first resume.
     */
    private boolean blurAttached = false;
    /**
     * Kept so onDestroyView can remove the same listener that setupPagerScrollListener added.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = null;
    /**
     * Top margin of 144 dp, applied to the list only in temp fill form mode.
     */
    private final int topMarginPx = DensityUtils.dp2px(144.0f);
    /**
     * Handed to nestedScrollLayout in onResume and taken back in onPause. Every scroll or layout
     * callback recomputes the nav-bar blur alpha.
     */
    private final ScrollListener nestedScrollListener = new ScrollListener() {
        @Override
        public void onScrollChange(View view, int deltaY, int offset, int current, int finalValue) {
            updateNavBarBlurAlpha();
        }

        @Override
        public void onLayoutChanged() {
            updateNavBarBlurAlpha();
        }

        @Override
        public void onScrollOffset(float offset) {
            // When hosted by CredentialListFragment, the parent's bubble is repositioned on every
            // offset change.
            if (getParentFragment() instanceof CredentialListFragment) {
                CredentialListFragment credentialListFragment = (CredentialListFragment) getParentFragment();
                credentialListFragment.updateBubblePosition();
            }
            updateNavBarBlurAlpha();
        }

        @Override
        public void onScrollStop() {
            updateNavBarBlurAlpha();
        }

        @Override
        public void onScrollStart() {
            updateNavBarBlurAlpha();
        }
    };

    /**
     * Runs only on a real configuration change. It records in the first Triple value whether the
     * relationship dialog is showing at that moment, so onConfigurationChanged can reopen it.
     * Nothing is recorded when no relationship edit is pending.
     */
    private final ConfigManager.ConfigChangeListener configChangeListener = newConfig -> {
        if (currentConfig != newConfig) {
            currentConfig = newConfig;
            if (relationshipDialog != null && pendingRelationshipEdit != null) {
                pendingRelationshipEdit = new Triple<>(
                        relationshipDialog.isShowing(),
                        pendingRelationshipEdit.getSecond(),
                        pendingRelationshipEdit.getThird()
                );
            }
        }
    };

    /**
     * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList or null; any
     * other List type throws ClassCastException.
     */
    public static PersonInfoFragment newInstance(String personId, List<HighlightInfo> highlightInfoList, boolean isTempFillForm) {
        PersonInfoFragment fragment = new PersonInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PERSON_ID, personId);
        bundle.putParcelableArrayList(KEY_HIGH_LIGHT_INFO_LIST, (ArrayList) highlightInfoList);
        bundle.putBoolean(KEY_IS_TEMP_FILL_FORM, isTempFillForm);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No highlight list is stored, so initData reads null and hasHighlightInfo stays false.
     */
    public static PersonInfoFragment newInstance(String personId, boolean isTempFillForm) {
        PersonInfoFragment fragment = new PersonInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PERSON_ID, personId);
        bundle.putBoolean(KEY_IS_TEMP_FILL_FORM, isTempFillForm);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A tap is processed in three stages: the save-enabled gate, authorization, and then
     * handleItemClick. The authorization callbacks call handleItemClick with the view type and
     * position captured at tap time.
     */
    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = viewHolder.getItemViewType();
        LogUtils.logInfo(TAG, "onItemClick: itemViewType = " + itemViewType);
        // Credential rows (view type 6) skip the save-enabled check. Every other type shows the
        // save prompt and stops here when saving is off.
        if (activity != null && !SettingsUtils2.isSaveEnabled(activity) && itemViewType != 6) {
            ((BaseActivity) activity).showSavePropt(false);
            return;
        }
        if (!AccountManager.getInstance().isAuthorized()) {
            // Request code 2 here matches the callback that onDestroyView removes.
            AccountManager.getInstance().requestAuth(activity, "com.vivo.favorite", "personal_data", 2, result -> {
                handleItemClick(itemViewType, position);
            });
            return;
        }
        AccountManager.getInstance().checkAuth(
                "com.vivo.favorite.personal.10003",
                activity,
                (result, bundle) -> {
                    handleItemClick(itemViewType, position);
                }
        );
    }

    /**
     * Within the first 30 positions the list animates to the top; further down it jumps. For
     * example, first visible 12 smooth-scrolls, while 45 jumps straight to 0. The blur is then
     * refreshed 300 ms later.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                return;
            }
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPos < 30) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
            scheduleScrollCalculate();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_info_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        ThreadUtils.executePool(() -> {
            if (bundle != null) {
                String personId = bundle.getString(KEY_PERSON_ID);
                highlightInfos = bundle.getParcelableArrayList(KEY_HIGH_LIGHT_INFO_LIST, HighlightInfo.class);
                if (!(highlightInfos == null) && !highlightInfos.isEmpty()) {
                    hasHighlightInfo = true;
                }
                isTempFillForm = bundle.getBoolean(KEY_IS_TEMP_FILL_FORM, false);
                // Posted to the UI thread because it changes view margins and padding; it depends
                // on isTempFillForm, not on the person being loaded.
                ThreadUtils.runOnUi(() -> refreshNavBarHeight());
                person = PersonDataManager.get().getPersonById(personId);
            }
            if (hasHighlightInfo) {
                itemBuilder = new PersonItemBuilder(person, highlightInfos);
            } else {
                itemBuilder = new PersonItemBuilder(person);
            }
            items = itemBuilder.getItems();
            ThreadUtils.runOnUi(() -> {
                // The fragment may have been detached while the pool task ran. In that case no
                // adapter is created.
                if (isAdded() && items != null) {
                    setupRecyclerView();
                }
            });
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initWidgets() {
        super.initWidgets();
        // isTempFillForm is also read here on the UI thread, so widget setup does not depend on
        // when the pool task in initData gets to it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isTempFillForm = bundle.getBoolean(KEY_IS_TEMP_FILL_FORM, false);
        }

        currentConfig = ConfigManager.getInstance().getCurrentConfig();

        // The host decides where the blur views come from. Under TempFillFormFragment the status
        // layout is found in the parent's view; under CredentialListFragment the parent supplies
        // both the status layout and the layout coordinator.
        Fragment fragment = getParentFragment();
        if (fragment instanceof TempFillFormFragment) {
            View parentView = fragment.getView();
            if (parentView != null) {
                statusBarLayout = parentView.findViewById(R.id.blur_status_layout);
            }
        }
        if (fragment instanceof CredentialListFragment) {
            CredentialListFragment credentialListFragment = (CredentialListFragment) fragment;
            statusBarLayout = credentialListFragment.getTopBlurLayout();
            commonLayoutCoordinator = credentialListFragment.getCommonLayoutCoordinator();
        }

        // When the activity is not a BlurHost, blurHost stays null, so updateNavBarBlurAlpha
        // always returns early in this fragment.
        if (getActivity() instanceof BlurHost) {
            blurHost = (BlurHost) getActivity();
            navBarLayout = blurHost.getBlurNavigationLayout();
        } else {
            if (fragment != null) {
                View parentView = fragment.getView();
                if (parentView != null) {
                    navBarLayout = parentView.findViewById(R.id.blur_navigation_layout);
                    navBarLayout.setBlurStatus(false);
                }
            }
        }
        gridConstraintLayout = rootView.findViewById(R.id.add_root_view);
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        personDataHelper = new PersonDataHelper(getActivity());

        recyclerView = rootView.findViewById(R.id.person_info_root_rv);
        // 监听configuration变化
        ConfigManager.getInstance().addConfigChangeListener(configChangeListener);
        // The custom scrollbar replaces the list's own vertical bar. Its second call is posted so
        // it runs from the view's message queue rather than during setup.
        scrollbar = createScrollbar(recyclerView);
        recyclerView.setVerticalScrollBarEnabled(false);
        scrollbar.h0(true);
        recyclerView.post(() -> scrollbar.i0(true));

        // 监听 RecyclerView 的滚动，避免与横滑手势冲突
        setupPagerScrollListener();

        recyclerView.setItemAnimator(new PersonInfoItemAnimator());
        // Registered here and unregistered in onDestroyView, together with the config listener
        // above, so both live only as long as the view.
        FreeformObserverRegistry.register(freeformObserver);
        // Resets any top margin before modifyGridIndent decides between indent and fixed 20 dp
        // side padding.
        ViewUtils.INSTANCE.setMarginTop(gridConstraintLayout, 0);
        modifyGridIndent();
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    public void onItemLongClick(View view, int x, int y, String content, int position,
                                int viewType, int credentialType) {
        showPopupMenu(
                view,
                x,
                y,
                content,
                position,
                viewType,
                credentialType);
    }

    /**
     * Layout-dependent state is rebuilt in this order: span lookup and decoration, then bottom
     * padding, then a full adapter rebind. On foldable devices a relationship dialog that was
     * showing at the change is reopened once, and pendingRelationshipEdit is then cleared.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            refreshLayoutManager();
            refreshNavBarHeight();
        }
        if (infoAdapter != null) {
            infoAdapter.notifyDataSetChanged();
        }
        if (DeviceUtils3.isFoldableDevice()) {
            // 如果有待恢复的关系编辑对话框，则重新显示
            if (pendingRelationshipEdit != null &&
                    pendingRelationshipEdit.getFirst()) {
                editRelationship(pendingRelationshipEdit.getSecond(),
                        pendingRelationshipEdit.getThird());
                pendingRelationshipEdit = null;
            }
        }
            // Each item's vmId counter goes up by one on every configuration change, for example 3
            // becomes 4.
            if (CollectionUtils.isCollectionNotEmpty(items)) {
                for (ListItem listItem : items) {
                    int vmId = listItem.vmId.get();
                    vmId++;
                    listItem.vmId.set(vmId);
                }
            }
            // The scrollbar is called with false now and with true 100 ms later, after the new
            // layout has had time to run.
            if (scrollbar != null && recyclerView != null) {
                scrollbar.i0(false);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollbar.i0(true);
                    }
                }, 100L);
            }
        modifyGridIndent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buses are registered here and unregistered in onDestroy. That covers the @Subscribe
        // methods on EventBus and onAddCertificateSuccess on RxBus.
        EventBus.getDefault().register(this);
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemBuilder != null) {
            itemBuilder = null;
        }
        EventBus.getDefault().unregister(this);
        RxBus.get().unregister(this);
    }

    /**
     * Undoes what initWidgets, setupPagerScrollListener and onItemClick registered, before the
     * view goes away.
     */
    @Override
    public void onDestroyView() {
        FreeformObserverRegistry.unregister(freeformObserver);
        ConfigManager.getInstance().removeConfigChangeListener(configChangeListener);
        if (recyclerView != null && recyclerScrollListener != null) {
            recyclerView.removeOnScrollListener(recyclerScrollListener);
        }
        if (pageState != null) {
            pageState.release();
        }
        AccountManager.getInstance().removeAuthCallback(2);
        super.onDestroyView();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Refreshes the coordinator's blur 300 ms after a scroll to the top. The null check is
     * repeated when the delayed task runs.
     */
    private void scheduleScrollCalculate() {
        if (commonLayoutCoordinator == null) {
            return;
        }
        commonLayoutCoordinator.postDelayed(() -> {
            if (commonLayoutCoordinator != null) {
                commonLayoutCoordinator.refreshBlur();
            }
        }, 300L);
    }

    /**
     * Called after spans or items change. It reapplies the span lookup and then recreates the
     * highlight decoration with the possibly new span count and the current items list.
     */
    private void refreshLayoutManager() {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            initSpanSizeLookup(gridLayoutManager);
            updateHighlightDecoration(gridLayoutManager.getSpanCount());
        }
        recyclerView.invalidateItemDecorations();
    }

    /**
     * Every edit path persists through here. Only in temp fill form mode is PersonDataChangedEvent
     * also posted.
     */
    private void savePerson(Person person, PersonCard personCard) {
        PersonDataManager.get().addOrUpdatePerson(person, personCard);
        if (isTempFillForm) {
            EventBus.getDefault().post(new PersonDataChangedEvent());
        }
    }

    /**
     * Called from an IO thread. The row update is posted to the UI thread, while the person fields
     * and the save run on the calling thread. UpdatePersonNameEvent is posted after the save.
     */
    private void savePersonName(InfoItem item, int position, String personName,
                                String firstName, String lastName) {
        ThreadUtils.runOnUi(() -> {
            item.setContent(personName);
            if (infoAdapter != null) {
                infoAdapter.notifyItemChanged(position);
            }
        });
        person.setPersonName(personName);
        person.setFirstName(firstName);
        person.setLastName(lastName);
        savePerson(person, null);
        // 通知姓名已变更
        EventBus.getDefault().post(new UpdatePersonNameEvent(person.getId(), personName));
    }

    /**
     * Computes the list's bottom padding from the window mode and the navigation style. For
     * example, in multi-window temp fill form mode with a bottom nav bar of height H px, the
     * padding is dp2px(66) + dp2px(28) + H + dp2px(24).
     */
    private void refreshNavBarHeight() {
        if (getActivity() == null || getContext() == null) return;
        if (isTempFillForm) {
            ViewUtils.INSTANCE.setMarginTop(recyclerView, topMarginPx);
        }
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindowMode(getActivity());
        boolean isArFreeform = ViewUtils.isArFreeform(AppContext.get());
        // AR freeform or a visible taskbar both count as a bottom navigation bar.
        boolean isNavBarPosBottom = isArFreeform || NavBarUtils.isTaskbarShownForOthers(AppContext.get());
        boolean isGesture = NavBarUtils.isGestureNavEnabled(AppContext.get());
        int navSpaceHeight = DensityUtils.dp2px(66.0f);

        int normalBottomSpace = 0;
        int startDragSpace = DensityUtils.dp2px(28.0f);
        int resultPadding;
        if (isMultiWindow || inFreeform) {
            // 分屏或小窗状态，临时填单时额外加上拖拽空间
            resultPadding = navSpaceHeight + (isTempFillForm ? startDragSpace : normalBottomSpace);
            // If the position lookup throws, navBarPos stays null and only the multi-window
            // taskbar branch can still add height.
            NavBarUtils.NavBarPos navBarPos = null;
            try {
                navBarPos = NavBarUtils.getNavBarPosInActivity(getActivity());
            } catch (NavBarUtils.InvalidParamException e) {
                LogUtils.logFatalWithThrowable(TAG, "refreshNavBarHeight getNavBarPosInActivity error!", e);
            }
            if (NavBarUtils.NavBarPos.Bottom == navBarPos) {
                // 底部导航栏
                resultPadding += NavBarUtils.getActivityNavBarHeight(getActivity());
            } else if (isMultiWindow) {
                // In multi-window mode without a bottom nav bar, the nav bar height is added only
                // when a taskbar is shown on an unfolded foldable or a tablet.
                boolean isTaskBar = NavBarUtils.isTaskbarShownForOthers(AppContext.get());
                if (isTaskBar && (ScreenUtils2.isFoldScreenUnfolded(getContext()) || ScreenUtils2.isTabletDevice(getContext()))) {
                    resultPadding += NavBarUtils.getActivityNavBarHeight(getActivity());
                }
            }
        } else if (isNavBarPosBottom) {
            // 导航栏 底部
            resultPadding = navSpaceHeight + NavBarUtils.getActivityNavBarHeight(getActivity()) + (isTempFillForm ? startDragSpace : normalBottomSpace);
        } else if (isGesture) {
            // 手势导航
            resultPadding = navSpaceHeight + (NavBarUtils.isTaskbarShownForOthers(AppContext.get()) ? VNavigationBarUtils.getLauncherTaskbarHeight(getContext()) : NavBarUtils.getGestureBarHeight(getContext()));
        } else {
            // 其他情况
            resultPadding = navSpaceHeight + (isTempFillForm ? startDragSpace : normalBottomSpace);
        }

        // The final spacing adds 24 dp in temp fill form mode and 12 dp otherwise.
        resultPadding += DensityUtils.dp2px(isTempFillForm ? 24 : 12);

        ViewUtils.INSTANCE.setPaddingBottom(recyclerView, resultPadding);

        if (scrollbar != null && statusBarLayout != null) {
            // The scrollbar receives the status bar's height and the same bottom padding, so its
            // track matches the list's visible area.
            scrollbar.j0(statusBarLayout.getHeight(), resultPadding);
        }
    }

    /**
     * Offers at most two actions. Copy, with id 0, is offered for non-credential rows that have
     * text. Delete or clear, with id 1, is offered except for the name row and the relationship
     * row, which are protected only when the person is the self record. When neither applies, no
     * menu is shown.
     */
    private void showPopupMenu(View view, int x, int y, String content,
                               int position, int viewType, int credentialId) {
        if (person == null) {
            return;
        }
        List<com.torviria.widget.popup.a_2> actions = new ArrayList<>();
        if (!CardTypeUtils.isCredentialType(viewType) && StringUtil.isNotEmpty(content)) {
            actions.add(new PopupMenuItem(ResourceUtils.getString(R.string.copy_title), 0));
        }
        // 名字/关系目前不支持删除
        if (!(viewType == 1 &&
                (credentialId == -1 || credentialId == 101 ||
                        (person.getIsSelf() && (credentialId == 102))))) {
            actions.add(new PopupMenuItem(
                    ResourceUtils.getString(
                            CardTypeUtils.isCredentialType(viewType) || CardTypeUtils.isContactCardType(viewType)
                                    ? R.string.owner_waring_delete_btn : R.string.clear_all),
                    1));
        }
        if (CollectionUtils.isCollectionEmpty(actions)) {
            return;
        }
        popupMenu = new ItemPopupMenu(activity, actions,
                new PopupMenuListener() {
                    @Override
                    public void onItemClick(int clickedIndex, int index) {
                        if (index == 0) {
                            ClipboardUtils.copyText(activity, content);
                        }
                        if (index == 1) {
                            // Clicks are switched off before the delete path and turned back on
                            // 500 ms later.
                            popupMenu.setClickEnabled(false);
                            // Plain info rows are cleared at once. Credential and contact cards
                            // first ask for confirmation with a title from getCardTitle, and a
                            // refusal hides the menu.
                            if (!CardTypeUtils.isCredentialType(viewType) && !CardTypeUtils.isContactCardType(viewType)) {
                                deleteItem(position);
                            } else {
                                personDataHelper.showDeleteConfirmDialog(confirm -> {
                                    if (confirm) {
                                        deleteItem(position);
                                    } else {
                                        popupMenu.setVisible(false);
                                    }
                                }, getCardTitle(credentialId), true);
                            }
                            ThreadUtils.postUiDelayed(() -> popupMenu.setClickEnabled(true), 500L);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        ViewUtils.INSTANCE.setItemPressed(recyclerView, false);
                    }
                });
        if (popupMenu.isShowing()) {
            return;
        }
        popupMenu.show(view, x, y, recyclerView);
        ViewUtils.INSTANCE.setItemPressed(recyclerView, true);
    }

    /**
     * Removes the old decoration first so only one is ever attached. The new one is bound to the
     * current span count and items list.
     */
    private void updateHighlightDecoration(int spanCount) {
        if (highlightDecoration != null) {
            recyclerView.removeItemDecoration(highlightDecoration);
        }
        highlightDecoration = new HighlightDecoration(spanCount, items);
        recyclerView.addItemDecoration(highlightDecoration);
    }

    /**
     * Shown when another person already uses the name. Confirming saves on an IO thread, because
     * savePersonName expects to run off the UI thread.
     */
    private void showNameSaveDialog(InfoItem item, int position,
                                    String personName, String firstName, String lastName) {
        new NameSaveDialog(activity, false, firstName, lastName, new NameSaveDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String firstName, String lastName) {
                ThreadUtils.executeIO2(
                        () -> savePersonName(item, position, personName, firstName, lastName));
            }
        });
    }

    /**
     * Forces the nav-bar blur to full, then clears it only when the whole list end is visible and
     * the last row's content ends at or above the nav bar's top. For example, content bottom at
     * y=1800 and nav bar top at y=1850 gives 0; a bottom of 1900 gives 1.
     */
    private void updateNavBarBlurAlpha() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (recyclerView == null || infoAdapter == null) {
            return;
        }
        if (blurHost == null) {
            return;
        }
        int pageIndex = MainTabMapper.getPersonalDataPageIndex();
        float blurAlpha = blurHost.getBlurNavigationLayout().getCurrentBlurAlpha();
        if (blurAlpha < 1f) {
            blurHost.setNavigationBlurAlpha(pageIndex, 1f);
        }
        // The cast relies on setupRecyclerView having installed a GridLayoutManager; the
        // infoAdapter check above guarantees that setup has run.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        int lastCompletePosition = layoutManager.findLastVisibleItemPosition();
        // 还有部分不可见的时候直接返回，不修改更新高斯模糊
        if (lastCompletePosition < infoAdapter.getItemCount() - 1) return;

        View lastItemView = layoutManager.findViewByPosition(lastCompletePosition);
        int[] recyclerViewLocation = new int[2];
        if (lastItemView != null) {
            // 获取 ViewHolder 内容的底部坐标
            lastItemView.getLocationOnScreen(recyclerViewLocation);
            // The row's bottom padding is subtracted so only its content, not its padding, is
            // compared with the nav bar.
            int itemContentBottom = recyclerViewLocation[1] + lastItemView.getHeight() - lastItemView.getPaddingBottom();
            // 获取 navBarLayout 的顶部坐标
            navBarLayout.getLocationOnScreen(recyclerViewLocation);
            float alpha = itemContentBottom <= recyclerViewLocation[1] ? 0 : 1f;
            blurHost.setNavigationBlurAlpha(pageIndex, alpha);
        } else {
            blurHost.setNavigationBlurAlpha(pageIndex, 0f);
        }
    }

    /**
     * Looks up the coordinator's target views inside this fragment's own view by the ids the
     * coordinator supplies, and re-binds them.
     */
    private void setupCoordinator() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (commonLayoutCoordinator == null) {
            return;
        }
        View mTargetNestScroll = VViewUtils.findViewById(view,
                commonLayoutCoordinator.getTargetNestScrollId());
        View mTargetScrollView = VViewUtils.findViewById(view,
                commonLayoutCoordinator.getTargetScrollViewId());
        // Pages that are not the current tab bind without touching the app bar; the current tab passes the app bar state.
        if (!isCurrentTab()) {
            commonLayoutCoordinator
                    .setBlurAnchors(mTargetNestScroll, mTargetScrollView, false);
        } else {
            commonLayoutCoordinator.setBlurAnchors(mTargetNestScroll, mTargetScrollView,
                    commonLayoutCoordinator.isViewPagerScolledCheckExpanded()
                            && commonLayoutCoordinator.isBlurRefreshByAppbarLayoutOffsetChanged());
        }
    }

    /**
     * Blocks ViewPager2 swipes while the user drags the list, and restores them only at idle.
     * Settling keeps the state that dragging set. The method does nothing when the parent has no
     * pager view.
     */
    private void setupPagerScrollListener() {
        ViewPager2 viewPager = getParentViewPager();
        if (viewPager == null) {
            return;
        }

        recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewPager.setUserInputEnabled(true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    viewPager.setUserInputEnabled(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(recyclerScrollListener);
    }

    /**
     * Replays a highlight request stored in HighlightManager as if it had arrived as an event.
     * HighlightManager is cleared only in initHighlightItem's delayed task, which runs only when
     * some item is flagged, so an unmatched request is replayed again on each resume.
     */
    private void checkHighlightItems() {
        LogUtils.logInfo(TAG, "checkIfNeedHighlightItem: ");
        if (!HighlightManager.getInstance().hasHighlight() ||
                recyclerView == null || infoAdapter == null || person == null) {
            return;
        }
        String personId = HighlightManager.getInstance().getPersonId();
        List<HighlightInfo> highlightInfoList = HighlightManager.getInstance().getHighlightInfos();
        onHighlightItemEvent(new HighlightItemEvent(personId, highlightInfoList));
    }

    private f_2 createScrollbar(RecyclerView recyclerView) {
        return new g_2(
                recyclerView)
                .d(0, 0, 0, 0)
                .a();
    }

    /**
     * Refreshes with a diff instead of a full reset. oldItems is copied before the old list is
     * cleared, because clearing it would otherwise empty the diff's old side. items and person
     * must be non-null here.
     */
    private void reloadPerson() {
        List<ListItem> oldItems = new ArrayList<>(items);
        person = PersonDataManager.get().getPersonById(person.getId());
        if (itemBuilder != null) {
            itemBuilder = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        itemBuilder = new PersonItemBuilder(person);
        items = itemBuilder.getItems();
        if (infoAdapter != null) {
            LogUtils.logInfo(TAG,
                    "oldList size: " + oldItems.size() + ", newList size: " + items.size());
            infoAdapter.refreshWithDiff(oldItems, items);
            // The decoration still holds the old list object, so it must be pointed at the rebuilt
            // one.
            highlightDecoration.setItems(items);
        }
    }

    /**
     * Applies the popup's delete action. View type 1 clears a single field in place; types 2 to 6
     * and 105 delete the whole card; other types are ignored. The same save-enabled gate as
     * onItemClick applies first.
     */
    private void deleteItem(int position) {
        ListItem item = infoAdapter.getItem(position);
        LogUtils.logInfo(TAG, "position: " + position);
        if (item == null) {
            LogUtils.logInfo(TAG, "doDeletePersonInfo item data is null");
            return;
        }
        int itemViewType = item.getViewType();
        LogUtils.logInfo(TAG, "doDeletePersonInfo: itemViewType = " + itemViewType);

        if (activity != null && !SettingsUtils2.isSaveEnabled(activity)
                && itemViewType != 6) {
            ((BaseActivity) activity).showSavePropt(false);
            return;
        }

        Object data = item.getData();

        switch (itemViewType) {
            case 1:
                CardEditHandler.getInstance().clearInfoItem(person, data,
                        infoAdapter, position, isTempFillForm);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 105:
                CardEditHandler.getInstance().deleteCard(data, person, isTempFillForm);
                break;
            default:
                break;
        }
    }

    @RxBus.Subscribe
    private void onAddCertificateSuccess(AddCertificateResultEvent event) {
        LogUtils.logInfo(TAG, "onAddCertificateSuccess: ");
        if (person == null) {
            LogUtils.logVerbose(TAG, "mPerson is null");
            return;
        }
        person = PersonDataManager.get().getPersonById(person.getId());
        if (itemBuilder != null) {
            itemBuilder = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        itemBuilder = new PersonItemBuilder(person);
        items = itemBuilder.getItems();
        if (infoAdapter != null) {
            infoAdapter.setNewData(items);
        }
        refreshLayoutManager();
        if (isTempFillForm) {
            EventBus.getDefault().post(new PersonDataChangedEvent());
        }
    }

    /**
     * Both callbacks react only when the freeform change concerns this activity's task, and then
     * recompute padding and grid indent.
     */
    private final FreeformStateObserver freeformObserver = new FreeformStateObserver(new FreeformStateObserver.Callback() {
        @Override
        public void onVivoFreeformAdded(boolean isBg, int mainTaskId) {
            if (getActivity() != null && getActivity().getTaskId() == mainTaskId) {
                inFreeform = true;
                refreshNavBarHeight();
                modifyGridIndent();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isBg, int mainTaskId) {
            if (getActivity() != null && getActivity().getTaskId() == mainTaskId) {
                inFreeform = false;
                refreshNavBarHeight();
                modifyGridIndent();
            }
        }
    });

    /**
     * Returns null when there is no parent fragment or the parent's view is not created yet, in
     * which case no pager listener is installed.
     */
    private ViewPager2 getParentViewPager() {
        if (getParentFragment() != null && getParentFragment().getView() != null) {
            return getParentFragment().getView().findViewById(R.id.personal_data_viewPager);
        }
        return null;
    }

    /**
     * Supplies the title for the delete confirmation. Types not listed return an empty string.
     */
    private String getCardTitle(@CardInfoType int cardInfoType) {
        switch (cardInfoType) {
            case CardInfoType.PHONE:
                return ResourceUtils.getString(R.string.phone_number);
            case CardInfoType.EMAIL:
                return ResourceUtils.getString(R.string.basicInfo_email);
            case CardInfoType.RESIDENT_ADDRESS:
                return ResourceUtils.getString(R.string.basicInfo_address);
            case CardInfoType.COMPANY_ADDRESS:
                return ResourceUtils.getString(R.string.basicInfo_companyAddress);
            case CardInfoType.ID_CARD:
                return ResourceUtils.getString(R.string.add_credential_type_id_card);
            case CardInfoType.PASSPORT:
                return ResourceUtils.getString(R.string.add_credential_type_passport);
            case CardInfoType.BANK_CARD:
                return ResourceUtils.getString(R.string.add_credential_type_bank_card);
            case CardInfoType.SOCIAL_SECURITY_CARD:
                return ResourceUtils.getString(R.string.add_credential_type_social_security_card);
            case CardInfoType.TAXATION:
                return ResourceUtils.getString(R.string.taxation_info_title);
            case CardInfoType.PERSON_DRIVE_LICENSE:
                return ResourceUtils.getString(R.string.add_credential_type_driver_license);
            case CardInfoType.CAR_DRIVE_LICENSE:
                return ResourceUtils.getString(R.string.add_credential_type_driving_license);
            case CardInfoType.HK_MACAO_TRAVEL_PERMIT:
                return ResourceUtils.getString(R.string.add_credential_type_hk_macau_travel_permit);
            case CardInfoType.HOUSEHOLD_REGISTRATION_BOOK:
                return ResourceUtils.getString(R.string.add_credential_type_household_registration_book);
            case CardInfoType.DEGREE_CERTIFICATE:
                return ResourceUtils.getString(R.string.add_credential_type_degree_certificate);
            case CardInfoType.GRADUATION_CERTIFICATE:
                return ResourceUtils.getString(R.string.add_credential_type_graduation_certificate);
            default:
                return "";
        }
    }

    /**
     * Collects the positions whose data is a HighlightableItem marked as highlighted, then acts
     * 500 ms later. If the first one is fully visible, W1 runs for each with a 100 ms delay.
     * Otherwise i2 goes to it and HighlightScrollListener finishes once scrolling stops. For a
     * special first type at position 5, i2 gets 4; at position 1 it gets 1.
     */
    private void initHighlightItem() {
        List<Integer> highlightItemPositionList = new ArrayList<>();
        for (int i = 0; i < infoAdapter.getItemCount(); i++) {
            ListItem listItem = infoAdapter.getItem(i);
            Object data = listItem.getData();
            if (data instanceof HighlightableItem) {
                if (((HighlightableItem) data).isHighlight()) {
                    // 处理高亮显示逻辑
                    highlightItemPositionList.add(i);
                }
            }
        }
        // With nothing flagged the method returns before HighlightManager is cleared.
        if (CollectionUtils.isCollectionEmpty(highlightItemPositionList)) {
            return;
        }

        // 跳转到高亮项位置
        recyclerView.postDelayed(() -> {
            if (recyclerView == null) {
                return;
            }
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstHighlightItemPosition = highlightItemPositionList.get(0);
                LogUtils.logInfo(TAG, "firstHighlightItemPosition = " + firstHighlightItemPosition);
                if (firstHighlightItemPosition >= firstPosition &&
                        firstHighlightItemPosition <= lastPosition) {
                    for (int index = 0; index < highlightItemPositionList.size(); index++) {
                        recyclerView.W1(highlightItemPositionList.get(index), 100L);
                    }
                } else {
                    if (isFirstHighlightSpecial()) {
                        if (firstHighlightItemPosition > 1) {
                            recyclerView.i2(firstHighlightItemPosition - 1, 0);
                        } else {
                            recyclerView.i2(firstHighlightItemPosition, 0);
                        }
                    } else {
                        recyclerView.i2(firstHighlightItemPosition, 0);
                    }
                    // 监听滚动状态变化。如果滑动已停止，开始定位
                    recyclerView.addOnScrollListener(
                            new HighlightScrollListener(this, highlightItemPositionList));
                }
            }
            // Clears the manager after every attempt, so onResume and setupRecyclerView do not
            // replay the same request.
            HighlightManager.getInstance().clear();
        }, 500);
    }

    /**
     * The grid starts with one span; initSpanSizeLookup then switches to two spans on wide
     * screens. The decoration is added after the adapter, then the highlight scroll runs for
     * argument-supplied highlights, and finally any request stored in HighlightManager.
     */
    private void setupRecyclerView() {
        infoAdapter = new InfoAdapter(activity, items, this, isTempFillForm);
        infoAdapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        initSpanSizeLookup(gridLayoutManager);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(infoAdapter);
        recyclerView.scrollToPosition(0);
        if (commonLayoutCoordinator != null) {
            commonLayoutCoordinator.setBlurAnchors(nestedScrollLayout, recyclerView, false);
            commonLayoutCoordinator.refreshBlur();
        }
        updateHighlightDecoration(gridLayoutManager.getSpanCount());
        if (hasHighlightInfo) {
            LogUtils.logInfo(TAG, "highlightInfoList = " + highlightInfos);
            recyclerView.d2(false);
            initHighlightItem();
        }
        checkHighlightItems();
    }

    /**
     * Uses two spans when the screen is wider than 630 dp, otherwise one; a 700 dp screen gives 2.
     * If the span count is already right, nothing changes, so narrow screens keep the default
     * lookup of the initial single-span grid.
     */
    private void initSpanSizeLookup(GridLayoutManager gridLayoutManager) {
        int spanCount = DensityUtils.getScreenWidth(activity) > DisplayUtils.dip2px(activity, 630.0f) ? 2 : 1;
        LogUtils.logInfo(TAG, "initSpanSizeLookup: spanCount = " + spanCount);
        if (gridLayoutManager.getSpanCount() == spanCount) {
            return;
        }
        if (spanCount == 1) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(1);
        } else {
            int columns = spanCount;
            // With two spans, credential rows (view type 6) take one span so two sit side by side;
            // every other row spans the full width.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (infoAdapter.getItemViewType(position)
                            == 6) {
                        return 1;
                    }
                    return columns;
                }
            });
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

    /**
     * Grid indent applies only when the layout supports it, the screen is wide, the window is not
     * freeform and the device is in portrait. In every other case the indent is cleared and 20 dp
     * side padding is set, with the vertical padding kept.
     */
    private void modifyGridIndent() {
        if (gridConstraintLayout == null || recyclerView == null) return;
        boolean isSupportIndent = gridConstraintLayout.b();
        boolean isLandScape = MultiWindowUtils.isLandscape(activity);
        VLogUtils.d(TAG, "modifyGridIndent isSupportIndent：" + isSupportIndent + "; isLandScapeMode：" + isLandScape);
        if (isSupportIndent && DeviceUtils3.isWideScreen(activity) && !inFreeform && !isLandScape) {
            gridConstraintLayout.setGridIndent(false);
            gridConstraintLayout.a();
            // The list's indent is applied in a post, after the parent's indent has been switched
            // off and the new layout has a chance to run.
            recyclerView.post(() -> {
                recyclerView.setGridIndent(true);
                recyclerView.setIndentType(0);
                recyclerView.d();
            });
        } else {
            gridConstraintLayout.setGridIndent(false);
            gridConstraintLayout.a();
            recyclerView.setGridIndent(false);
            recyclerView.clearIndent();
            int defaultPadding = DensityUtils.dp2px(20.0f);
            ViewUtils.INSTANCE.setPadding(recyclerView, defaultPadding, recyclerView.getPaddingTop(),
                    defaultPadding, recyclerView.getPaddingBottom());
        }
    }

    /**
     * Looks only at the first highlight info. get(0) needs a non-empty list, which holds on both
     * paths into initHighlightItem. Card types 200, 300, 400 and 500 make initHighlightItem aim
     * one position above the first highlight.
     */
    private boolean isFirstHighlightSpecial() {
        HighlightInfo highlightInfo = highlightInfos.get(0);
        if (highlightInfo == null) {
            return false;
        }
        int cardType = highlightInfo.getInfoType();
        return cardType == 200
                || cardType == 300
                || cardType == 400
                || cardType == 500;
    }

    private void openAddCompanyAddress() {
        if (person != null) {
            AddressEditActivity.launch(getActivity(), person.getId(), "", CardInfoType.COMPANY_ADDRESS);
        }
    }

    /**
     * Three outcomes. A resumed fragment asked to refresh reloads with a diff. A resumed temp fill
     * form skips the refresh. Every other case, including any fragment in the background, rebuilds
     * the items fully and resets the adapter data.
     */
    @Subscribe
    public void onRefreshPersonInfoEvent(RefreshPersonInfoEvent refreshPersonInfoEvent) {
        LogUtils.logInfo(TAG, "onRefreshPersonInfoEvent: ");
        if (person == null) {
            LogUtils.logVerbose(TAG, "mPerson is null");
            return;
        }
        boolean isNeedRefresh = refreshPersonInfoEvent.isNeedRefresh();
        // 处于前台且isNeedRefresh为true，则刷新列表
        if (isNeedRefresh && isResumed()) {
            reloadPerson();
            return;
        }
        // 临时填单且处于前台时，跳过刷新
        if (isTempFillForm && isResumed()) {
            return;
        }
        person = PersonDataManager.get().getPersonById(person.getId());
        if (itemBuilder != null) {
            itemBuilder = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        itemBuilder = new PersonItemBuilder(person);
        items = itemBuilder.getItems();
        if (infoAdapter != null) {
            infoAdapter.setNewData(items);
        }
        refreshLayoutManager();
    }

    /**
     * Acts only on a non-empty highlight list for the person shown here. The list goes to
     * itemBuilder before initHighlightItem scans the adapter rows for highlighted data.
     */
    @Subscribe
    public void onHighlightItemEvent(HighlightItemEvent highlightItemEvent) {
        LogUtils.logInfo(TAG, "onHighlightItemEvent: ");
        if (person == null) {
            LogUtils.logVerbose(TAG, "mPerson is null");
            return;
        }
        String personId = highlightItemEvent.getPersonId();
        if (StringUtil.isEmpty(personId)) {
            return;
        }
        if (!StringUtil.isEqual(person.getId(), personId)) {
            return;
        }
        LogUtils.logInfo(TAG, "personId: " + personId);
        highlightInfos = highlightItemEvent.getHighlightInfos();
        if (CollectionUtils.isCollectionEmpty(highlightInfos)) {
            return;
        }
        itemBuilder.setHighlightInfos(highlightInfos);
        LogUtils.logInfo(TAG, "highlightInfoList = " + highlightInfos);
        recyclerView.d2(false);
        initHighlightItem();
    }

    /**
     * Only the resumed page recomputes the nav-bar blur when the tab changes.
     */
    @Subscribe
    public void onTabPositionChanged(TabPositionChangedEvent pagerChangedEvent) {
        LogUtils.logInfo(TAG, "onTabPositionChanged: position = " + pagerChangedEvent.getPosition());
        if (isResumed()) {
            LogUtils.logInfo(TAG, "update onTabPositionChanged");
            updateNavBarBlurAlpha();
        }
    }

    /**
     * Reverses the listener and active state that onResume sets, so a paused page stops reacting
     * to scrolls.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (nestedScrollLayout != null) {
            nestedScrollLayout.G(nestedScrollListener);
        }
        if (pageState != null) {
            pageState.setActive(false);
        }
    }

    /**
     * Restores the saved status-bar alpha. It attaches pageState only on the first resume, with 12
     * dp values, and passes the status layout only in temp fill form mode. The blur update is
     * posted so it runs after layout. It then recomputes padding, replays any pending highlight
     * and refreshes an open relationship dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (statusBarLayout != null) {
            statusBarLayout.setBlurAlpha(blurAlpha);
        }
        if (!blurAttached) {
            pageState.attach(
                    nestedScrollLayout,
                    recyclerView,
                    isTempFillForm ? statusBarLayout : null,
                    navBarLayout,
                    scrollbar,
                    DensityUtils.dp2px(12), DensityUtils.dp2px(12));
            pageState.setBlurEnabled(true);
            blurAttached = true;
        }
        if (nestedScrollLayout != null) {
            nestedScrollLayout.h(nestedScrollListener);
            LogUtils.logInfo(TAG, "update onResume");
            nestedScrollLayout.post(() -> updateNavBarBlurAlpha());
        }
        if (pageState != null) {
            pageState.setActive(true);
        }
        refreshNavBarHeight();
        checkHighlightItems();
        if (relationshipDialog != null) {
            relationshipDialog.refresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCoordinator();
    }

    /**
     * Insets change the nav bar and gesture bar sizes, so the bottom padding is recomputed.
     */
    @Override
    public void onWindowInsetsChanged() {
        super.onWindowInsetsChanged();
        refreshNavBarHeight();
    }

    /**
     * Outside temp fill form mode, this re-binds the coordinator to this page's scroll views; in
     * temp fill form mode it resets the page blur instead.
     */
    @Override
    public void onRecycle() {
        if (!isTempFillForm && commonLayoutCoordinator != null) {
            commonLayoutCoordinator
                    .setBlurAnchors(nestedScrollLayout, recyclerView, false);
        }
        if (isTempFillForm && pageState != null) {
            pageState.resetBlur();
        }
    }

    /**
     * Enabling turns the top and bottom blur refresh on, re-binds the top anchors, and recomputes
     * both blurs. Disabling turns the refresh off and saves the status-bar alpha so onResume can
     * restore it.
     */
    public void setBlurAlphaEnabled(boolean isEnabled) {
        if (commonLayoutCoordinator == null) {
            return;
        }
        if (isEnabled) {
            View mTargetScrollView = commonLayoutCoordinator.getTargetScrollView();
            View mTargetNestScroll = commonLayoutCoordinator.getTargetNestScroll();
            commonLayoutCoordinator.setRefreshTopViewBlurAlpha(true);
            commonLayoutCoordinator.setRefreshBottomViewBlurAlpha(true);
            commonLayoutCoordinator.setTopAnchors(
                    mTargetNestScroll,
                    mTargetScrollView,
                    false,
                    false);
            commonLayoutCoordinator.refreshBlur();
            updateNavBarBlurAlpha();
        } else {
            commonLayoutCoordinator.setRefreshTopViewBlurAlpha(false);
            commonLayoutCoordinator.setRefreshBottomViewBlurAlpha(false);
            if (statusBarLayout != null) {
                blurAlpha = statusBarLayout.getBlurAlpha();
            }
        }
    }

    private void openAddAddress() {
        if (person != null) {
            // An empty card id opens the editor for a new address; the edit variants below pass
            // the existing card's id.
            AddressEditActivity.launch(getActivity(), person.getId(), "", CardInfoType.RESIDENT_ADDRESS);
        }
    }

    private void openCompanyAddressEdit(CompanyAddressItem companyAddressItem) {
        if (person != null && companyAddressItem != null) {
            PersonCard personCard = companyAddressItem.getPersonCard();
            if (personCard != null) {
                AddressEditActivity.launch(getActivity(), person.getId(), personCard.getId(), CardInfoType.COMPANY_ADDRESS);
            }
        }
    }

    private void openAddressEdit(AddressItem addressItem) {
        if (person != null && addressItem != null) {
            PersonCard personCard = addressItem.getPersonCard();
            if (personCard != null) {
                AddressEditActivity.launch(getActivity(), person.getId(), personCard.getId(), CardInfoType.RESIDENT_ADDRESS);
            }
        }
    }

    /**
     * Dispatches a click by view type. Type 1 uses info types 101 to 106 for name, relationship,
     * birthday, gender, nation and plate. Phone and email use holder types 200/201 and 300/301 to
     * choose add or edit. Addresses use 400 and 500 to add and edit otherwise. Type 6 opens a
     * credential or its add flow. Type 105 uses tax types 35 to 37. Unmatched values do nothing.
     */
    private void handleItemClick(int itemViewType, int position) {
        if (infoAdapter == null || infoAdapter.getItem(position) == null) {
            LogUtils.logInfo(TAG, "item data is null");
            return;
        }
        switch (itemViewType) {
            case 1:
                Object infoData = infoAdapter.getItem(position).getData();
                if (infoData instanceof InfoItem) {
                    InfoItem infoItem = (InfoItem) infoData;
                    switch (infoItem.getInfoType()) {
                        case 101:
                            editName(infoItem, position);
                            break;
                        case 102:
                            editRelationship(infoItem, position);
                            break;
                        case 103:
                            editBirthday(infoItem, position);
                            break;
                        case 104:
                            editGender(infoItem, position);
                            break;
                        case 105:
                            editNation(infoItem, position);
                            break;
                        case 106:
                            editLicensePlate(infoItem, position);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 2:
                Object phoneData = infoAdapter.getItem(position).getData();
                if (phoneData instanceof PhoneItem) {
                    PhoneItem phoneItem = (PhoneItem) phoneData;
                    int itemHolderType = phoneItem.getHolderType();
                    if (itemHolderType == 200) {
                        addPhoneNumber(position);
                    } else if (itemHolderType == 201) {
                        editPhone(phoneItem, position);
                    }
                }
                break;
            case 3:
                Object emailData = infoAdapter.getItem(position).getData();
                if (emailData instanceof EmailItem) {
                    EmailItem emailItem = (EmailItem) emailData;
                    int itemHolderType = emailItem.getHolderType();
                    if (itemHolderType == 300) {
                        addEmail(position);
                    } else if (itemHolderType == 301) {
                        editEmail(emailItem, position);
                    }
                }
                break;
            case 4:
                Object addressData = infoAdapter.getItem(position).getData();
                if (addressData instanceof AddressItem) {
                    AddressItem addressItem = (AddressItem) addressData;
                    int itemHolderType = addressItem.getHolderType();
                    if (itemHolderType == 400) {
                        openAddAddress();
                    } else {
                        openAddressEdit(addressItem);
                    }
                }
                break;
            case 5:
                Object companyAddressData = infoAdapter.getItem(position).getData();
                if (companyAddressData instanceof CompanyAddressItem) {
                    CompanyAddressItem companyAddressItem = (CompanyAddressItem) companyAddressData;
                    if (companyAddressItem.getHolderType() == 500) {
                        openAddCompanyAddress();
                    } else {
                        openCompanyAddressEdit(companyAddressItem);
                    }
                }
                break;
            case 6:
                if (person == null) {
                    return;
                }
                Object credentialData = infoAdapter.getItem(position).getData();
                if (credentialData instanceof CredentialItem) {
                    CredentialItem credentialItem = (CredentialItem) credentialData;
                    PersonCard personCard = credentialItem.getPersonCard();
                    int cardInfoType = personCard.getCardInfoType();
                    // An empty credential opens the add flow through the adapter's holder for view
                    // type 6; a filled one opens the detail screen.
                    if (credentialItem.isEmpty()) {
                        LogUtils.logInfo(TAG, "click empty credential CardInfoType: " + cardInfoType);
                        BaseItemHolder holder = infoAdapter.getHolderByViewType(6);
                        if (holder instanceof CredentialHolder) {
                            ((CredentialHolder) holder)
                                    .showAddCredential(person.getId(), cardInfoType);
                        }
                    } else {
                        CredentialDetailActivity.start(getContext(), person, personCard, cardInfoType);
                    }
                }
                break;
            case 105:
                Object taxData = infoAdapter.getItem(position).getData();
                if (taxData instanceof TaxItem) {
                    TaxItem taxItem = (TaxItem) taxData;
                    switch (taxItem.getTaxInfoType()) {
                        case 35:
                            editTaxNumber(taxItem, position);
                            break;
                        case 36:
                            editTaxCompany(taxItem, position);
                            break;
                        case 37:
                            editTaxAddress(taxItem, position);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The initial text is the stored name, or first and last name joined when it is empty. On
     * confirm, an empty input is rebuilt from the dialog's first and last names. An unchanged name
     * is ignored. Otherwise the duplicate check runs on an IO thread and either asks through
     * NameSaveDialog on the UI thread or saves directly.
     */
    private void editName(InfoItem infoItem, int position) {
        LogUtils.logInfo(TAG, "onClickName: ");
        String personName;
        String firstName;
        String lastName;
        if (person != null) {
            firstName = person.getFirstName();
            lastName = person.getLastName();
            personName = StringUtil.isNotEmpty(person.getPersonName()) ?
                    person.getPersonName() : CredentialUtils.buildFullName(firstName, lastName, true);
        } else {
            personName = "";
            firstName = "";
            lastName = "";
        }
        String tempPersonName = personName;
        NameEditDialog nameEditDialog = new NameEditDialog(
                getActivity(),
                personName,
                firstName,
                lastName,
                ResourceUtils.getString(R.string.name_edit_dialog_title),
                new NameEditDialog.Callback() {
                    @Override
                    public void onCancel() {
                        LogUtils.logInfo(TAG, "doCancel: ");
                    }

                    @Override
                    public void onConfirm(String inputValue, String firstNameFromDialog,
                                          String lastNameFromDialog) {
                        String personName = !StringUtil.isNotEmpty(inputValue) ?
                                CredentialUtils.buildFullName(firstNameFromDialog, lastNameFromDialog,
                                        true) : inputValue;
                        if (TextUtils.equals(tempPersonName, personName)) {
                            return;
                        }
                        ThreadUtils.executeIO2(() -> {
                            if (PersonDataManager.get().isHasPersonName(personName)) {
                                ThreadUtils.runOnUi(() -> {
                                    showNameSaveDialog(infoItem, position, personName,
                                            firstNameFromDialog, lastNameFromDialog);
                                });
                            } else {
                                savePersonName(infoItem, position, personName,
                                        firstNameFromDialog, lastNameFromDialog);
                            }
                        });

                    }
                });
        nameEditDialog.show();
    }

    /**
     * The self record cannot be edited, and only one picker is shown at a time.
     * pendingRelationshipEdit is set to true just before show, and cleared back to false on
     * dismiss, so a configuration change reopens only a dialog that is still up.
     */
    private void editRelationship(InfoItem infoItem, int position) {
        // 当前是自己，不允许修改
        if (person == null || person.getIsSelf()) {
            return;
        }
        String defaultRelation = person.getRelationshipDescription();
        if (StringUtil.isEmpty(defaultRelation)) {
            defaultRelation = ResourceUtils.getString(R.string.not_selected);
        }

        if (relationshipDialog != null && relationshipDialog.isShowing()) {
            return;
        }

        relationshipDialog =
                new RelationshipPickerDialog(
                        getActivity(),
                        defaultRelation,
                        new RelationshipPickerDialog.Callback() {
                            @Override
                            public void onRelationSelected(String selected) {
                                infoItem.setContent(
                                        ResourceUtils.getString(R.string.not_selected).equals(selected) ? "" : selected);
                                if (infoAdapter != null) {
                                    infoAdapter.notifyItemChanged(position);
                                }
                                String[] belongShipArray = ResourceUtils.getStringArray(
                                        R.array.belong_ship_array);
                                for (int i = 0; i < belongShipArray.length; i++) {
                                    if (StringUtil.isEqual(belongShipArray[i], selected)) {
                                        RelationshipType type = person.getRelationshipType();
                                        if (type == null) {
                                            type = new RelationshipType();
                                            type.setId(FileUtils.generateId());
                                            type.setPersonId(person.getId());
                                        }
                                        type.setRelationshipTypeId(String.valueOf(i));
                                        type.setDefault(true);
                                        person.setRelationshipType(type);
                                        savePerson(person, null);
                                    }
                                }
                            }

                            @Override
                            public void onDismiss() {
                                // 标记对话框无需在配置变化后恢复
                                if (pendingRelationshipEdit != null) {
                                    pendingRelationshipEdit = new Triple<>(
                                            false,
                                            infoItem,
                                            position);
                                }
                            }

                            @Override
                            public void onCustomRelation(String inputValue) {
                                infoItem.setContent(inputValue);
                                if (infoAdapter != null) {
                                    infoAdapter.notifyItemChanged(position);
                                }
                                RelationshipType type = person.getRelationshipType();
                                if (type == null) {
                                    type = new RelationshipType();
                                    type.setId(FileUtils.generateId());
                                    type.setPersonId(person.getId());
                                }
                                type.setRelationshipTypeName(inputValue);
                                type.setIsDefault(false);
                                type.setRelationshipTypeId("17");
                                person.setRelationshipType(type);
                                savePerson(person, null);
                            }
                        });
        pendingRelationshipEdit = new Triple<>(
                true,
                infoItem,
                position);
        relationshipDialog.show();
    }

    /**
     * The stored date is parsed as "yyyy.MM.dd", and the month is shifted down by one for the
     * picker; for example, 1985.07.14 opens at 1985, 6, 14. Dates later than today are rejected
     * with a toast. An empty formatted date skips that check and is saved as is.
     */
    private void editBirthday(InfoItem infoItem, int position) {
        int[] birthdayIntArray = TimeUtils.parseDate(person.getPersonalBirthDate(),
                "yyyy.MM.dd");
        int year = defaultYear;
        int month = defaultMonth;
        int day = defaultDay;
        if (birthdayIntArray != null) {
            year = birthdayIntArray[0];
            month = birthdayIntArray[1] - 1;
            day = birthdayIntArray[2];
        }
        personDataHelper.showDatePicker((datePicker, newYear, newMonth, newDay) -> {
            String date = CredentialUtils.formatDate(newYear, newMonth, newDay);
            if (StringUtil.isNotEmpty(date)) {
                if (CredentialUtils.isLaterThanToday(date)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
                    return;
                }
            }
            infoItem.setContent(date);
            if (infoAdapter != null) {
                infoAdapter.notifyItemChanged(position);
            }
            if (person != null) {
                person.setPersonalBirthDate(date);
                savePerson(person, null);
            }
        }, year, month, day);
    }

    /**
     * The "man" label is the initial choice only when person is null; otherwise the stored gender
     * is passed, even if it is null.
     */
    private void editGender(InfoItem infoItem, int position) {
        String gender = ResourceUtils.getString(R.string.select_gender_man);
        if (person != null) {
            gender = person.getGender();
        }
        personDataHelper.showGenderPicker(selectedGender -> {
            infoItem.setContent(selectedGender);
            if (infoAdapter != null) {
                infoAdapter.notifyItemChanged(position);
            }
            if (person != null) {
                person.setGender(selectedGender);
                savePerson(person, null);
            }
        }, gender);
    }

    /**
     * Accepts 1 to 20 characters from the CJK Unified Ideographs range and nothing else.
     */
    private void editNation(InfoItem infoItem, int position) {
        String defaultNation = "";
        if (person != null) {
            defaultNation = person.getMinZu();
        }
        String title = CardFragmentFactory.buildEditTitle(defaultNation,
                ResourceUtils.getString(R.string.base_info_nation));
        new RegexInputDialog(
                getActivity(),
                defaultNation,
                title,
                "^[\\u4E00-\\u9FA5]{1,20}$",
                20, 20,
                ResourceUtils.getString(R.string.id_card_nation_hint_new),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValue) {
                        infoItem.setContent(inputValue);
                        if (infoAdapter != null) {
                            infoAdapter.notifyItemChanged(position);
                        }
                        if (person != null) {
                            person.setMinZu(inputValue);
                            savePerson(person, null);
                        }
                    }
                }).show();
    }

    /**
     * Accepts any 6 to 8 characters.
     */
    private void editLicensePlate(InfoItem infoItem, int position) {
        String licensePlateNumber = "";
        if (person != null) {
            licensePlateNumber = person.getCommonCardNumber();
        }
        String title = CardFragmentFactory.buildEditTitle(licensePlateNumber,
                ResourceUtils.getString(R.string.base_info_used_license_plate));
        new RegexInputDialog(
                getActivity(),
                licensePlateNumber,
                title,
                "^.{6,8}$",
                8,
                1,
                ResourceUtils.getString(R.string.base_info_used_license_plate_hint),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValue) {
                        infoItem.setContent(inputValue);
                        if (infoAdapter != null) {
                            infoAdapter.notifyItemChanged(position);
                        }
                        if (person != null) {
                            person.setCommonCardNumber(inputValue);
                            savePerson(person, null);
                        }
                    }
                }).show();
    }

    /**
     * Accepts 11 digits starting with 1 and then 3 to 9; for example, 13912345678 passes and
     * 12345678901 fails. A new card with a generated id is saved, then added to the items. The
     * diff compares a copy taken before addPhoneCard with the items list afterwards, so it relies
     * on the builder changing that same list.
     */
    private void addPhoneNumber(int position) {
        String title = ResourceUtils.getString(R.string.add_phone_number);
        new RegexInputDialog(getActivity(),
                "", title, "^1[3-9]\\d{9}$",
                11, 2,
                ResourceUtils.getString(R.string.passport_number_hint),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValue) {
                        if (person != null) {
                            Phone phone = new Phone();
                            phone.setPhoneNumber(inputValue);
                            PersonCard personCard = new PersonCard();
                            personCard.setPersonId(person.getId());
                            personCard.setCardInfoType(CardInfoType.PHONE);
                            personCard.setCardInfoJson(JsonUtils2.toJson(phone));
                            personCard.setId(FileUtils.generateId());
                            personCard.setInfoObject(phone);
                            savePerson(person, personCard);

                            List<ListItem> oldItems = new ArrayList<>(items);
                            itemBuilder.addPhoneCard(personCard, position);

                            if (infoAdapter != null) {
                                infoAdapter.refreshWithDiff(oldItems, items);
                                highlightDecoration.setItems(items);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Needs both the card and its parsed Phone object. An unchanged number is ignored. Otherwise
     * the same Phone object is updated, re-serialized into the card's JSON and saved, and only
     * that row is rebound.
     */
    private void editPhone(PhoneItem phoneItem, int position) {
        PersonCard personCard = phoneItem.getPersonCard();
        if (personCard == null) {
            LogUtils.logVerbose(TAG, "phone personCard is null");
            return;
        }
        Phone phone = (Phone) personCard.getInfoObject(Phone.class);
        if (phone == null) {
            LogUtils.logVerbose(TAG, "phone is null");
            return;
        }
        String title = ResourceUtils.getString(R.string.edit_phone_number);
        String inputValue = phone.getPhoneNumber();
        new RegexInputDialog(
                getActivity(),
                inputValue, title,
                "^1[3-9]\\d{9}$",
                12, 2,
                ResourceUtils.getString(R.string.passport_number_hint),
                new InputDialog.Callback() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValueFromDialog) {
                        if (person != null) {
                            if (StringUtil.isEqual(inputValue, inputValueFromDialog)) {
                                return;
                            }
                            phone.setPhoneNumber(inputValueFromDialog);
                            personCard.setCardInfoJson(JsonUtils2.toJson(phone));
                            personCard.setInfoObject(phone);
                            savePerson(person, personCard);
                            phoneItem.setPersonCard(personCard);
                            if (infoAdapter != null) {
                                infoAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }).show();
    }

    private void addEmail(int position) {
        String title = ResourceUtils.getString(R.string.add_email);
        new RegexInputDialog(getActivity(),
                "", title, "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$",
                100, 3,
                ResourceUtils.getString(R.string.base_info_email_hint),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValue) {
                        if (person != null) {
                            Email email = new Email();
                            email.setEmail(inputValue);
                            PersonCard personCard = new PersonCard();
                            personCard.setPersonId(person.getId());
                            personCard.setCardInfoType(CardInfoType.EMAIL);
                            personCard.setCardInfoJson(JsonUtils2.toJson(email));
                            personCard.setId(FileUtils.generateId());
                            personCard.setInfoObject(email);
                            savePerson(person, personCard);

                            List<ListItem> oldItems = new ArrayList<>(items);
                            itemBuilder.addEmailCard(personCard, position);
                            if (infoAdapter != null) {
                                infoAdapter.refreshWithDiff(oldItems, items);
                                highlightDecoration.setItems(items);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Mirrors editPhone for email cards: an unchanged value is ignored, and otherwise the existing
     * Email object is updated, re-serialized and saved, and its row is rebound.
     */
    private void editEmail(EmailItem emailItem, int position) {
        PersonCard personCard = emailItem.getPersonCard();
        if (personCard == null) {
            LogUtils.logVerbose(TAG, "email personCard is null");
            return;
        }
        Email email = (Email) personCard.getInfoObject(Email.class);
        if (email == null) {
            LogUtils.logVerbose(TAG, "email is null");
            return;
        }
        String title = ResourceUtils.getString(R.string.edit_email);
        String inputValue = email.getEmail();
        new RegexInputDialog(getActivity(),
                inputValue, title, "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$",
                100, 3,
                ResourceUtils.getString(R.string.base_info_email_hint),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValueFromDialog) {
                        if (person != null) {
                            if (StringUtil.isEqual(inputValue, inputValueFromDialog)) {
                                return;
                            }
                            email.setEmail(inputValueFromDialog);
                            personCard.setCardInfoJson(JsonUtils2.toJson(email));
                            personCard.setInfoObject(email);
                            savePerson(person, personCard);
                            emailItem.setPersonCard(personCard);
                            if (infoAdapter != null) {
                                infoAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Accepts 15 to 18 uppercase letters or digits. A card whose id is "-1" gets a generated id
     * before its first save. The row's content and card are then updated in place.
     */
    private void editTaxNumber(TaxItem taxItem, int position) {
        PersonCard personCard = taxItem.getPersonCard();
        if (personCard == null) {
            LogUtils.logVerbose(TAG, "tax personCard is null");
            return;
        }
        Taxation taxation = (Taxation) personCard.getInfoObject(Taxation.class);
        if (taxation == null) {
            LogUtils.logVerbose(TAG, "taxation is null");
            return;
        }
        String number = taxation.getTaxpayerNumber();
        String title = CardFragmentFactory.buildEditTitle(number,
                ResourceUtils.getString(R.string.taxation_number));
        new RegexInputDialog(
                getActivity(),
                number,
                title,
                "^[A-Z0-9]{15,18}$",
                18,
                4,
                ResourceUtils.getString(R.string.passport_number_hint),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValue) {
                        if (person != null) {
                            if (StringUtil.isEqual(number, inputValue)) {
                                return;
                            }
                            taxation.setTaxpayerNumber(inputValue);
                            // Only this one card id value is replaced; every other id is kept, so
                            // saving an existing tax card updates it.
                            if ("-1".equals(personCard.getId())) {
                                personCard.setId(FileUtils.generateId());
                            }
                            personCard.setCardInfoJson(JsonUtils2.toJson(
                                    taxation));
                            personCard.setInfoObject(taxation);
                            savePerson(person, personCard);
                            taxItem.setContent(inputValue);
                            taxItem.setPersonCard(personCard);
                            if (infoAdapter != null) {
                                infoAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Allows 0 to 50 characters of CJK ideographs, ASCII letters, digits and ASCII punctuation, so
     * clearing the company to an empty string is accepted.
     */
    private void editTaxCompany(TaxItem taxItem, int position) {
        PersonCard personCard = taxItem.getPersonCard();
        if (personCard == null) {
            LogUtils.logVerbose(TAG, "tax personCard is null");
            return;

        }
        Taxation taxation = (Taxation) personCard.getInfoObject(Taxation.class);
        if (taxation == null) {
            LogUtils.logVerbose(TAG, "taxation is null");
            return;
        }
        String company = taxation.getTaxpayerUnit();
        String title = CardFragmentFactory.buildEditTitle(company,
                ResourceUtils.getString(R.string.taxation_company));
        new RegexInputDialog(
                getActivity(),
                company,
                title,
                "^[\\u4e00-\\u9fa5a-zA-Z0-9\\p{Punct}]{0,50}$",
                50,
                15,
                ResourceUtils.getString(R.string.base_info_tax_company_hint),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValue) {
                        if (person != null) {
                            if (StringUtil.isEqual(company, inputValue)) {
                                return;
                            }
                            taxation.setTaxpayerUnit(inputValue);
                            if ("-1".equals(personCard.getId())) {
                                personCard.setId(FileUtils.generateId());
                            }
                            personCard.setCardInfoJson(JsonUtils2.toJson(
                                    taxation));
                            personCard.setInfoObject(taxation);
                            savePerson(person, personCard);
                            taxItem.setContent(inputValue);
                            taxItem.setPersonCard(personCard);
                            if (infoAdapter != null) {
                                infoAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Requires at least one character from CJK ideographs, letters, digits, ASCII and fullwidth
     * commas, periods and the ideographic full stop, hyphens, parentheses, apostrophes and
     * whitespace.
     */
    private void editTaxAddress(TaxItem taxItem, int position) {
        PersonCard personCard = taxItem.getPersonCard();
        if (personCard == null) {
            LogUtils.logVerbose(TAG, "tax personCard is null");
            return;
        }
        Taxation taxation = (Taxation) personCard.getInfoObject(Taxation.class);
        if (taxation == null) {
            LogUtils.logVerbose(TAG, "taxation is null");
            return;
        }
        String taxAddress = taxation.getTaxpayerUnitAddress();
        String title = CardFragmentFactory.buildEditTitle(taxAddress,
                ResourceUtils.getString(R.string.taxation_address));
        new RegexInputDialog(
                getActivity(),
                taxAddress,
                title,
                "^[\\u4e00-\\u9fa5a-zA-Z0-9,\uff0c.\u3002\\-()'\\s]+$",
                100,
                0,
                ResourceUtils.getString(R.string.address_hint),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String inputValue) {
                        if (person != null) {
                            if (StringUtil.isEqual(taxAddress, inputValue)) {
                                return;
                            }
                            taxation.setTaxpayerUnitAddress(inputValue);
                            if ("-1".equals(personCard.getId())) {
                                personCard.setId(FileUtils.generateId());
                            }
                            personCard.setCardInfoJson(JsonUtils2.toJson(
                                    taxation));
                            personCard.setInfoObject(taxation);
                            savePerson(person, personCard);
                            taxItem.setContent(inputValue);
                            taxItem.setPersonCard(personCard);
                            if (infoAdapter != null) {
                                infoAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }).show();
    }
}
