/*
 * Shows a person's saved data as a swipeable pager with one tab per person, used while filling a
 * form, and returns to the form screen when the user backs out or confirms. initData loads the
 * sorted person list on a worker thread, then initViewPagerData builds the tab titles, pager
 * adapter, tab mediator and blur helper on the UI thread. EventBus and RxBus handlers keep
 * personList, tabTitles and the adapter pages in step when a person is added or renamed, a
 * certificate is added or the list must be reloaded. A pending person kept in HighlightManager is
 * selected after each build and on every resume. initWidgets calls formHelper, which only onCreate
 * assigns, so onCreate must run first.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.TabLayoutMediator;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.adapter.personalinfo.PersonalInfoPagerAdapter;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.FillFormActivity;
import com.vivo.favorite.persondata.ui.PersonDataHelpGuideActivity;
import com.vivo.favorite.persondata.ui.VisaFillFormActivity;
import com.vivo.favorite.persondata.ui.belongslist.BelongsListActivity;
import com.vivo.favorite.persondata.utils.ViewPagerUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.List;

import event.TempPersonAddedEvent;
import events.LayoutChangedEvent;
import events.PersonInfoRefreshedEvent;
import events.RefreshPersonListEvent;
import events.TempRefreshPersonInfoEvent;
import events.UpdatePersonNameEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import highlight.HighlightManager;

import iconstyle.ButtonStyler;

import app.AppContext;


import menu.ToolbarMenuHelper;

/**
 * Builds on BaseBlurTabFragment, which provides blurHelper and the base createBlurHelper that this
 * class calls after every tab rebuild.
 */
public class TempFillFormFragment extends BaseBlurTabFragment {

    private static final String TAG = "TempFillFormFragment";
    /**
     * Replaced on every build of the pager and released and nulled in onDestroyView; handlers
     * check it for null before use.
     */
    private PersonalInfoPagerAdapter pagerAdapter;

    private VToolbar toolbar;
    /**
     * Set to null in onDestroyView, so callbacks that can arrive afterwards check it before use.
     */
    private ViewPager2 viewPager4;
    private VTabLayoutWithIcon tabLayoutWithIcon;
    /**
     * Holds the entries shown as pages; after a build it may end with a placeholder whose id is
     * "-2", so indexes here match tabTitles and adapter positions.
     */
    private List<Person> personList;
    /**
     * Read by position in the tab mediator callback, so its size must match the adapter's item
     * count whenever a mediator is attached.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Read from the arguments; the tab whose person has this id is opened on the first build.
     */
    private String personId;
    private ToolbarMenuHelper formHelper;
    private int typeFrom; // 从何处进入的页面，0-表单填充,1-签证填充

    /**
     * Holds the page index taken just before a reload, so the rebuilt pager reopens on the same
     * page.
     */
    private int currentPosition;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private NestedScrollLayout3 nestedScrollLayout;

    private BlurStatusBarLayout statusBarLayout;
    private BlurNavigationBarLayout navigationBarLayout;
    private  VButton confirmButton;

    /**
     * Only one mediator may be attached at a time, so every rebuild detaches the old one before
     * attaching a new one.
     */
    private TabLayoutMediator tabLayoutMediator;
    /**
     * Turns blur on for the page fragment of the newly selected tab and off for the page being
     * left, so only the visible page drives the blur effect; the selected page also gets
     * onRecycle.
     */
    private final VTabLayoutInternal.OnTabSelectedListener tabSelectedListener = new VTabLayoutInternal.OnTabSelectedListener() {

        @Override
        public void onTabSelected(VTabLayoutInternal.Tab tab) {
            int position = tab.getPosition();
            Fragment fragment = pagerAdapter.getFragment(position);
            LogUtils.logInfo(TAG, "onTabSelected: " + position);
            if (fragment instanceof BaseBlurTabFragment) {
                ((BaseBlurTabFragment)fragment).setBlurEnabled(true);
            }

            if (fragment instanceof BaseFragment) {
                ((BaseFragment)fragment).onRecycle();
            }
        }

        @Override
        public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            if (pagerAdapter != null) {
                int position = tab.getPosition();
                Fragment fragment = pagerAdapter.getFragment(position);
                LogUtils.logInfo(TAG, "onTabUnselected: " + position);
                if (fragment instanceof BaseBlurTabFragment) {
                    ((BaseBlurTabFragment)fragment).setBlurEnabled(false);
                }
            }
        }

        @Override
        public void onTabReselected(VTabLayoutInternal.Tab tab) {
        }
    };

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created; the callback only reads the result when the host
     * activity is still alive and the result is RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (activity != null && !activity.isFinishing()) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Bundle bundle = data.getExtras();
                ArrayList<Uri> extStreamParcelArrayList = bundle.getParcelableArrayList(Intent.EXTRA_STREAM, Uri.class);
            }
        }
    });


/**
 * Written by the freeform callbacks below and read by notifyFreeformState.
 */
private boolean isFreeformActive = false;
    /**
     * Events carry a task id; only those for the host activity's own task change the freeform
     * flag, so windows of other tasks entering or leaving freeform are ignored.
     */
    private FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isFreeform, int taskId) {
            if (getActivity() == null) return;
            if (getActivity().getTaskId() == taskId) {
                isFreeformActive = true;
                notifyFreeformState();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isFreeform, int taskId) {
            if (getActivity() == null) return;
            if (getActivity().getTaskId() == taskId) {
                isFreeformActive = false;
                notifyFreeformState();
            }
        }
    });

    /**
     * Switches to the page of the person held in HighlightManager, without animation. Example:
     * pages [A, B, add] showing page 0 with pending id of B moves pager and tabs to index 1; if no
     * entry matches, the page stays put. Returns early before the pager exists or while the list
     * is empty.
     */
    private void selectPendingPerson() {
        // 检查是否存在待处理的 Person
        if (!HighlightManager.getInstance().hasHighlight()
                || CollectionUtils.isCollectionEmpty(personList)
                || viewPager4 == null
                || tabLayoutWithIcon == null) {
            return;
        }

        String pendingId = HighlightManager.getInstance().getPersonId();

        // 查找目标 Person 的坐标 (Index)
        int currentItem = viewPager4.getCurrentItem();
        // Defaults to the current page, so an id that matches no entry causes no jump.
        int targetIndex = currentItem;

        for (int i = 0; i < personList.size(); i++) {
            if (StringUtil.isEqual(pendingId, personList.get(i).getId())) {
                targetIndex = i;
                break; // 找到就立刻跳出循环，无需继续查询
            }
        }

        if (targetIndex != currentItem) {
            viewPager4.setCurrentItem(targetIndex, false);
            tabLayoutWithIcon.getVTabLayout().scrollToTab(targetIndex, false);
        }

        // Unless the manager asks to keep it, the pending person is cleared so a later resume does
        // not jump back to it again.
        if (!HighlightManager.getInstance().isKeepHighlight()) {
            HighlightManager.getInstance().clear();
        }

    }

    /**
     * Wraps the drawable in a ButtonStyler style with a transparent fill and the tab icon colour,
     * for use as the icon in front of the tabs.
     */
    private Drawable createTabIcon(Drawable drawable) {
        return ButtonStyler.wrap(ButtonStyler.builder(Color.WHITE, 14, 500, 5).setDrawable(drawable).setColor(Color.TRANSPARENT, ResourceUtils.getColor(R.color.tab_icon_color)), drawable);
    }

    /**
     * The highlight list is cast to ArrayList before it is stored, so callers must pass an
     * ArrayList or null; the arguments are later handed to the pager adapter on the first build
     * only.
     */
    public static TempFillFormFragment newInstance(String personId, List<HighlightInfo> list, int typeFrom) {
        TempFillFormFragment fragment = new TempFillFormFragment();
        Bundle args = new Bundle();
        args.putString("person_id", personId);
        args.putParcelableArrayList("highLightInfoList", (ArrayList<? extends Parcelable>) list);
        args.putInt("type_from", typeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts disabled; onTempRefreshPersonInfoEvent enables it. A click leaves the screen through
     * the same path as the back button.
     */
    private void setupConfirmButton() {
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> {
            interceptBackPress();
        });
    }

    /**
     * Sets up the title, the navigation icon that leaves the screen like back, and two menu items
     * whose ids are kept to tell clicks apart.
     */
    private void setupToolbar() {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(ResourceUtils.getString(R.string.credential_title_name));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> {
            interceptBackPress();
        });

        // addMenuItem returns the id the menu item gets, which the click listener below compares
        // against instead of fixed ids.
        int helpItemId = toolbar.addMenuItem(3892);
        toolbar.setMenuItemContentDescription(helpItemId, getResources().getString(R.string.talk_back_funtion_tips));
        final int addItemId = toolbar.addMenuItem(3874);
        toolbar.setMenuItemContentDescription(addItemId, getResources().getString(R.string.text_add));

        // Reports every menu click as handled, including ids that match neither item.
        toolbar.setMenuItemClickListener(item -> {
            @SuppressLint("RestrictedApi")
            int id = item.getItemId();
            if (id == addItemId) {
                formHelper.showAddMenu(toolbar.getMenuItemView(id));
            } else if (id == helpItemId) {
                Intent intent = new Intent(activity, PersonDataHelpGuideActivity.class);
                startActivity(intent);
            }
            return true;
        });
        toolbar.setOnTitleClickListener(v -> onToolbarTitleClick());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp_fill_form_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        LogUtils.logInfo(TAG, "initPagerData");
        if (personList != null) {
            personList.clear();
        }
        ThreadUtils.executePool(() -> {

            List<Person> loadedList = PersonDataManager.get().getSortPersonList();
            Bundle arguments = getArguments();
            ThreadUtils.runOnUi(() -> {
                personList = loadedList;
                if (arguments != null) {
                    personId = arguments.getString("person_id");
                    typeFrom = arguments.getInt("type_from");
                }
                // The load may finish after the fragment was detached; building views then would
                // touch a dead view tree.
                if (!isAdded()) return;
                if (personList != null && !personList.isEmpty()) {
                    initViewPagerData(false);
                } else {
                    LogUtils.logVerbose(TAG, "initPagerData: mPersonList is null or empty");
                }
            });
        });

    }

    /**
     * Builds tab titles, adapter, mediator, tab icon and blur for the current personList. With
     * isRefreshData false the adapter gets the fragment arguments and the page follows personId;
     * with true it gets null arguments and reopens currentPosition.
     */
    private void initViewPagerData(boolean isRefreshData) {
        if (personList == null || personList.isEmpty()) {
            LogUtils.logInfo(TAG, "initPagerData: no data");
            return;
        }

        // A placeholder entry for adding a person is appended only while there are fewer than 20
        // entries. Example: 19 persons become 20 entries with the add tab last; 20 persons get no
        // add tab.
        if (personList.size() < 20) {
            Person addPerson = new Person();
            addPerson.setPersonName(ResourceUtils.getString(R.string.text_add));
            // The id "-2" marks the placeholder; the tab icon listener checks for it to drop it
            // before listing persons.
            addPerson.setId("-2");
            personList.add(addPerson);
        }

        tabLayoutWithIcon.setVisibility(View.VISIBLE);
        viewPager4.setVisibility(View.VISIBLE);


        try {
            tabTitles.clear();

            // Stays 0 when no entry matches personId, so the first tab opens by default.
            int tempCurrentPosition = 0;
            for (Person person : personList) {
                // The user's own entry is titled with the fixed self label instead of its stored
                // name.
                String title = person.getIsSelf() ? ResourceUtils.getString(R.string.belong_ship_self) : person.getPersonName();
                tabTitles.add(title);

                if (StringUtil.isEqual(personId, person.getId())) {
                    tempCurrentPosition = tabTitles.size() - 1;
                }
            }


            if (!isRefreshData) {
                pagerAdapter = new PersonalInfoPagerAdapter(getChildFragmentManager(), getLifecycle(), personList, getArguments());
            } else {
                pagerAdapter = new PersonalInfoPagerAdapter(getChildFragmentManager(), getLifecycle(), personList, null);
            }
            viewPager4.setAdapter(pagerAdapter);

            // Keeps one page on each side of the current page alive.
            viewPager4.setOffscreenPageLimit(1);

            VTabLayout vTabLayout = tabLayoutWithIcon.getVTabLayout();
            vTabLayout.setBlurEnable(false);
            vTabLayout.setBackgroundColorResId(R.color.transparent);
            vTabLayout.replaceAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, ResourceUtils.getString(R.string.tablayout_accessibility_select), null);

            if (tabLayoutMediator != null) {
                tabLayoutMediator.detach();
            }
            // Titles come from tabTitles by position, so tabTitles must be rebuilt before this
            // mediator is attached.
            tabLayoutMediator = new TabLayoutMediator(vTabLayout, viewPager4, (tab, position) -> {
                vTabLayout.setTabText(tab, tabTitles.get(position));
            });

            tabLayoutMediator.attach();

            Drawable addBelongDrawable = createTabIcon(ResourceUtils.getDrawable(R.drawable.icon_tab_manager));
            tabLayoutWithIcon.setFirstIcon(addBelongDrawable, ResourceUtils.getString(R.string.talkback_belongs_list));


            // Opens the person list screen; a trailing placeholder is dropped first. Example: [A,
            // B, add] passes [A, B], while a full list of 20 persons is passed as is.
            tabLayoutWithIcon.setFirstIconListener(view -> {
                LogUtils.logInfo(TAG, "on Click TabLayout icon");
                final List<Person> persons = personList;
                final Person trailingPerson = persons.get(persons.size() - 1);
                if (StringUtil.isEqual(trailingPerson.getId(), "-2")) {
                    // Copied into a new ArrayList, so the screen gets a list of its own rather
                    // than a view backed by personList.
                    List<Person> subList = new ArrayList<>(persons.subList(0, persons.size() - 1));
                    BelongsListActivity.start(activity, subList);
                } else {
                    BelongsListActivity.start(activity, personList);
                }
            });

            if (isRefreshData) {
                viewPager4.setCurrentItem(currentPosition, false);
                vTabLayout.scrollToTab(currentPosition, false);

            } else {
                viewPager4.setCurrentItem(tempCurrentPosition, false);
                vTabLayout.scrollToTab(tempCurrentPosition, false);

            }

            // 初始化了tabLayout和viewpager，才加载模糊组件
            createBlurHelper(0, statusBarLayout, vTabLayout, viewPager4);

            selectPendingPerson();

            ViewPagerUtils.configure(viewPager4);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "initViewPagerData: ", e);
        }

    }

    /**
     * Reloads the list on the calling thread and saves the current page index before rebuilding;
     * the rebuild itself is posted to the UI thread and skipped if the fragment is no longer
     * added.
     */
    private void refreshPersonList() {
        this.personList = PersonDataManager.get().getSortPersonList();

        if (viewPager4 != null) {
            currentPosition = viewPager4.getCurrentItem();
        }

        ThreadUtils.runOnUi(() -> {
            if (!isAdded()) return;
            if (personList != null && !personList.isEmpty()) {
                initViewPagerData(true);
            } else {
                LogUtils.logVerbose(TAG, "initPagerData: mPersonList is null or empty");
            }
        });

    }
    @Override
    protected void initWidgets() {
        super.initWidgets();
        toolbar = rootView.findViewById(R.id.common_tool_bar);
        setupToolbar();

        statusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        // Posted so the colour is applied from the view's message queue, after the current setup
        // pass finishes.
        statusBarLayout.post(()-> statusBarLayout.setBackgroundColorResId(R.color.page_bg_color));

        navigationBarLayout = rootView.findViewById(R.id.blur_navigation_layout);
        navigationBarLayout.post(()-> {
            navigationBarLayout.setBackgroundColorResId(R.color.bottom_menu_view_layout_bg_color);
            navigationBarLayout.setBlurAlpha(1f);
        });

        tabLayoutWithIcon = rootView.findViewById(R.id.temp_tabLayout_with_icon);

        VTabLayout vTabLayout = tabLayoutWithIcon.getVTabLayout();
        if (vTabLayout != null) {
            vTabLayout.addOnTabSelectedListener(tabSelectedListener);
            vTabLayout.setScrollOffset(0f, true);
        }
        statusBarLayout.setBlurStatus(true);

        viewPager4 = rootView.findViewById(R.id.temp_personal_data_viewPager);

        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout3);
        nestedScrollLayout.setIsViewPager(true);
        nestedScrollLayout.setIsDisplacement(false);
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child; the snap helper
        // is attached there so the nested scroll layout can drive paging through it.
        View childAt = viewPager4.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            // ViewPager2 attaches its own snap helper; it is let go so this one drives the paging.
            ((RecyclerView) childAt).setOnFlingListener(null);
            pagerSnapHelper.attachToRecyclerView((RecyclerView) childAt);
            nestedScrollLayout.setVivoPagerSnapHelper(pagerSnapHelper);
        }

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 0 is ViewPager2.SCROLL_STATE_IDLE, so the nested layout learns when a page
                // swipe has fully settled.
                nestedScrollLayout.setPageScrollStateChangeEnd(state == 0);
            }
        };
        viewPager4.registerOnPageChangeCallback(pageChangeCallback);

        confirmButton = rootView.findViewById(R.id.bottom_confirm_btn);
        setupConfirmButton();

        formHelper.setContext(getContext());
        formHelper.setActivity(activity);
        // Gives the menu helper the person on the current page, which can be the add placeholder
        // when that tab is open; returns null while the list is empty.
        formHelper.setPersonProvider(() -> personList == null || personList.isEmpty() ? null : personList.get(viewPager4.getCurrentItem()));

        // Unregistered again in onDestroyView.
        FreeformObserverRegistry.register(freeformListener);

    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    protected boolean interceptBackPress() {
        if (typeFrom == 1) { // 签证填充页
            if (ScreenUtils2.isVisaWindowMode(activity) || ScreenUtils2.isLargeScreen()) {
                // The application context is used here, which is why FLAG_ACTIVITY_NEW_TASK has to
                // be added to start an activity from it.
                Intent intent = new Intent(AppContext.get(), VisaFillFormActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.get().startActivity(intent);
                // Zero animation ids suppress the transition, so the switch back to the form
                // screen shows no animation.
                activity.overridePendingTransition(0, 0);
            }
        } else { // 表单填充页
            if (ScreenUtils2.isFillFormWindowMode(activity) || ScreenUtils2.isLargeScreen()) {
                Intent intent = new Intent(AppContext.get(), FillFormActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.get().startActivity(intent);
                activity.overridePendingTransition(0, 0);
            }
        }
        activity.finish();
        return true;
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both buses are registered here and released only in onDestroy, so events may arrive
        // while the view is destroyed; handlers that touch views check the view fields where they
        // can.
        super.onCreate(savedInstanceState);
        formHelper = new ToolbarMenuHelper(true);
        EventBus.getDefault().register(this);
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RxBus.get().unregister(this);
    }

    @Override
    public void onDestroyView() {
        LogUtils.logInfo(TAG, "onDestroyView");

        // Teardown undoes initWidgets and initViewPagerData: pager, tab listener, adapter,
        // mediator and freeform observer are released before the base class destroys the view.
        if (viewPager4 != null) {
            viewPager4.setAdapter(null);           // 第一步：断开适配器引用
            viewPager4.removeAllViews();           // 第二步：清空所有子view（fragment容器）
            if (pageChangeCallback != null) {
                viewPager4.unregisterOnPageChangeCallback(pageChangeCallback); // 第三步：移除页面切换监听器
            }
            viewPager4 = null;                     // 第四步：置空变量
        }

        if (tabLayoutWithIcon != null && tabLayoutWithIcon.getVTabLayout() != null) {
            tabLayoutWithIcon.getVTabLayout().removeOnTabSelectedListener(tabSelectedListener);
        }

        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }

        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
            tabLayoutMediator = null;
        }

        FreeformObserverRegistry.unregister(freeformListener);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches a pending person set while another screen was in front, such as after a
        // certificate was added.
        selectPendingPerson();
    }

    @Override
    public void onWindowInsetsChanged() {
        // Inset changes can come with a switch into or out of freeform, so the bars and pages are
        // updated again.
        super.onWindowInsetsChanged();
        notifyFreeformState();
    }

    /**
     * Passes the freeform flag to the bottom bar and, only once the pager is fully built and the
     * activity is alive, tells the page fragments the layout changed along with the current page
     * index.
     */
    private void notifyFreeformState() {
        if (navigationBarLayout != null) {
            navigationBarLayout.setFreeformMode(isFreeformActive);
            navigationBarLayout.setBlurAlpha(1F);
        }

        if (activity != null && !activity.isFinishing() &&
                toolbar != null && pagerAdapter != null && viewPager4 != null) {
            EventBus.getDefault().post(new LayoutChangedEvent(viewPager4.getCurrentItem()));
        }
    }

    @Subscribe
    public void onRefreshPersonListEvent(RefreshPersonListEvent event) {
        LogUtils.logInfo(TAG, "onRefreshPersonListEvent");
        // This fragment posts this event with the temp flag itself after adding a person, so its
        // own broadcast does not trigger a full reload here.
        if (event.isFromTemp()) {
            LogUtils.logInfo(TAG, "isFormTemp");
            return;
        }
        refreshPersonList();
    }

    @Subscribe
    public void onTempAddNewPersonEvent(TempPersonAddedEvent event) {
        LogUtils.logInfo(TAG, "onTempAddNewPersonEvent");
        Person newPerson = event.getPerson();
        if (newPerson == null) {
            LogUtils.logInfo(TAG, "onAddNewPersonEvent: newPerson is null");
            return;
        }
        ThreadUtils.runOnUi(() -> {
            // The count includes the placeholder when one was appended.
            int personCount = personList.size();
            if (personCount < 20) {
                tabTitles.add(tabTitles.size() - 1, newPerson.getPersonName());
            } else if (personCount == 20) {
                tabTitles.remove(personCount - 1);
                tabTitles.add(newPerson.getPersonName());
            }
            VTabLayout vTabLayout = tabLayoutWithIcon.getVTabLayout();
            if (pagerAdapter != null && viewPager4 != null && vTabLayout != null) {
                int currentItem = viewPager4.getCurrentItem();

                if (personCount < 20) {
                    pagerAdapter.addNewPage(newPerson, pagerAdapter.getItemCount() - 1);
                    currentItem = pagerAdapter.getItemCount() - 2;
                    viewPager4.setCurrentItem(currentItem, true);
                } else if (personCount == 20){
                    pagerAdapter.replacePage(newPerson, pagerAdapter.getItemCount() - 1);
                    currentItem = pagerAdapter.getItemCount() - 1;
                    viewPager4.setCurrentItem(currentItem, true);
                }

                LogUtils.logInfo(TAG, "setCurrentItem: " + currentItem);
                if (tabLayoutMediator != null) {
                    tabLayoutMediator.detach();
                }
                // A new mediator is attached so every tab takes its text from the updated
                // tabTitles.
                tabLayoutMediator = new TabLayoutMediator(vTabLayout, viewPager4, (tab, position) -> {
                    vTabLayout.setTabText(tab, tabTitles.get(position));
                });
                tabLayoutMediator.attach();
                vTabLayout.scrollToTab(currentItem, false);


                List<Float> dividerList = new ArrayList<>();
                // 重建模糊组件前保存透明度，重建后恢复
                if (blurHelper != null) {
                    dividerList = blurHelper.getBlurAlphas();
                }

                // The blur helper is rebuilt against the current tabs and pager; the alphas saved
                // above are then put back by index.
                createBlurHelper(0, statusBarLayout, vTabLayout,  viewPager4);
                if (CollectionUtils.isCollectionNotEmpty(dividerList) && blurHelper != null) {
                    for (int i = 0; i < dividerList.size(); i++) {
                        blurHelper.setBlurAlpha(i, dividerList.get(i));
                    }
                }

                // Flagged as coming from this fragment, so onRefreshPersonListEvent ignores it and
                // other listeners can reload.
                EventBus.getDefault().post(new RefreshPersonListEvent(true));
            }
        });
    }

    @RxBus.Subscribe
    private void onAddCertificateSuccess(AddCertificateResultEvent event) {
        LogUtils.logInfo(TAG, "onAddCertificateSuccess: ");
        String personCardId = event.getCertificateName();
        String personId = event.getCertificateId();
        if (StringUtil.isEmpty(personCardId) || StringUtil.isEmpty(personId)) {
            LogUtils.logInfo(TAG, "personCardId or personId is empty");
            return;
        }

        PersonCard newCard = PersonDataManager.get().queryPersonCardById(personCardId);
        if (newCard == null) {
            LogUtils.logInfo(TAG, "newCard is null");
            return;
        }

        int cardInfoType = newCard.getCardInfoType();

        List<HighlightInfo> list = new ArrayList<>();
        // The first argument is a fixed code passed unchanged, together with the card's info type
        // and the card id.
        list.add(new HighlightInfo(6, cardInfoType, personCardId));
        HighlightManager.getInstance().setPersonId(personId);
        HighlightManager.getInstance().setHighlightInfos(list);

        for (Person person: personList) {
            if (StringUtil.isEqual(person.getId(), personId)) {
                return;
            }
        }

        refreshPersonList();
    }

    @Subscribe
    public void onTempRefreshPersonInfoEvent(TempRefreshPersonInfoEvent event) {
        LogUtils.logInfo(TAG, "onTempRefreshPersonInfoEvent");
        ThreadUtils.runOnUi(() -> {
            confirmButton.setEnabled(true);
        });
        EventBus.getDefault().post(new PersonInfoRefreshedEvent());
    }

    @Subscribe
    public void onUpdatePersonName(UpdatePersonNameEvent event) {
        if (event == null || StringUtil.isEmpty(event.getNewName())) {
            LogUtils.logInfo(TAG, "newName is empty");
            return;
        }
        String newName = event.getNewName();
        String personId = event.getPersonId();
        ThreadUtils.runOnUi(() -> {
            if (tabLayoutWithIcon != null && viewPager4 != null) {
                VTabLayout vTabLayout = tabLayoutWithIcon.getVTabLayout();
                int currentItem = viewPager4.getCurrentItem();
                Person person = personList.get(currentItem);
                if (!StringUtil.isEqual(personId, person.getId())) {
                    return;
                }
                tabTitles.set(currentItem, newName);
                vTabLayout.setTabTextAt(currentItem, newName);
                if (tabLayoutMediator != null) {
                    tabLayoutMediator.detach();
                }
                tabLayoutMediator = new TabLayoutMediator(vTabLayout, viewPager4, (tab, position) -> {
                    vTabLayout.setTabTextInternal(tab, tabTitles.get(position), false);
                });
                tabLayoutMediator.attach();
            }
        });
    }

    @Override
    protected void createBlurHelper(float top, BlurStatusBarLayout statusBarLayout, VTabLayout vTabLayout, ViewPager2 viewPager2) {
        super.createBlurHelper(top, statusBarLayout, vTabLayout, viewPager2);
        if (blurHelper != null) {
            blurHelper.setAlphaListener(alpha -> {
                if (statusBarLayout != null) {
                    statusBarLayout.setBlurAlpha(alpha);
                }
            });
        }
    }

    public void onToolbarTitleClick() {

    }
}
