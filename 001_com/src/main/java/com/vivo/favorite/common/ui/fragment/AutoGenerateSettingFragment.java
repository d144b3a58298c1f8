/*
 * A settings screen of check-box switches that choose which kinds of content are generated
 * automatically, plus a master switch that shows or hides the whole group. Each switch is seeded
 * from SettingsUtils2, and each change is written back there; most switches also report the change
 * through EventReporter. The preference framework calls onCreateRecyclerView from
 * super.onCreateView to build a custom root with a toolbar, blurred status and navigation bars,
 * and a fast scroller. onViewCreated then looks up the preferences and wires them, so the views
 * must exist before the preferences are touched. List padding is recomputed on resume, on
 * window-inset changes and on status changes.
 */
package com.vivo.favorite.common.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.n_2;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.EventRegistry;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import status.StatusListener;

import scroll.BlurScrollHelper;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import service.AppUseTimeProvider;
import service.ServiceLocator;
import report.EventReporter;
import status.StatusDispatcher;

/**
 * Acts as a StatusListener: it is registered with StatusDispatcher for the lifetime of its view
 * and relayouts when changeStatus fires.
 */
public class AutoGenerateSettingFragment extends PreferenceFragmentCompat implements StatusListener {
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Created with the fragment and bound to the scroll layout, list and blur bars in
     * onCreateRecyclerView, so scrolling the list drives the bar layouts.
     */
    private BlurScrollHelper scrollHelper = new BlurScrollHelper();
    private NestedScrollLayout scrollLayout;
    private BlurStatusBarLayout statusBarLayout;
    private BlurNavigationBarLayout navigationBarLayout;
    private VToolbar toolbar;
    /**
     * Host captured in onAttach; used to request the contacts permission and, cast to
     * BaseActivity, to show the save prompt.
     */
    private Activity activity;
    /**
     * Snapshot of each stored switch state taken in setUpPreference when that switch is seeded;
     * pictureEnabled also decides how the memory-picture switch gets its first value.
     */
    private boolean callEnabled;
    private boolean gameEnabled;
    private boolean exerciseEnabled;
    private boolean importantDateEnabled;
    private boolean pictureEnabled;
    private boolean locationEnabled;
    private boolean cultureEnabled;
    private boolean appUseTimeEnabled;

    private PreferenceScreen preferenceScreen;
    private PreferenceCategory cardCategory;
    private CheckBoxPreference callSwitch;
    private CheckBoxPreference sportAchievementSwitch;
    private CheckBoxPreference gameAchievementSwitch;
    private CheckBoxPreference importantDateSwitch;
    private CheckBoxPreference cultureActivitySwitch;
    private CheckBoxPreference pictureSwitch;
    private CheckBoxPreference locationSwitch;
    private CheckBoxPreference memoryPictureSwitch;
    private CheckBoxPreference appUseTimeSwitch;

    private CheckBoxPreference autoGenerateMemorySwitch;


    private View rootView;
    private VRecyclerView listView;
    private VRecyclerView preferenceListView;


    /**
     * Freeform callbacks arrive for any task, so each checks the task id against the host
     * activity's task before changing the navigation bar mode.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean freeformApp, int taskId) {
            LogUtils.i("AutoGenerateSettingFragment", "onVivoFreeformAdded:" + freeformApp);
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                navigationBarLayout.setFreeformMode(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean freeformApp, int taskId) {
            LogUtils.i("AutoGenerateSettingFragment", "onVivoFreeformRemoved:" + freeformApp);
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                navigationBarLayout.setFreeformMode(false);
            }
        }
    });

    /**
     * Keeps the context as an Activity; a host that is not an Activity would throw
     * ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle bundle, @Nullable String s) {
        // The fork's row-style flags set around the inflation (k0/o0) have no counterpart in the
        // served preference library, whose rows take their look from the theme.
        addPreferencesFromResource(R.xml.auto_generate_content_preference);
    }

    /**
     * Inflating with attachToRoot true returns parent itself, so rootView is the container that
     * now holds the layout, and all lookups below search inside it. The returned list replaces the
     * framework's default list, which is why getListView later yields this same VRecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_layout, parent, true);

        VRecyclerView listView = rootView.findViewById(R.id.recycler_view);
        this.listView = listView;
        // Initial bottom padding only; updateRecyclerPadding replaces it once onResume or an inset
        // change runs refreshLayout.
        if (ViewUtils.isLargeScreen(AppContext.get())) {
            ViewUtils.INSTANCE.setPaddingBottom(listView, DensityUtils.dp2px(60F));
        } else {
            ViewUtils.INSTANCE.setPaddingBottom(listView, DensityUtils.dp2px(20F));
        }
        statusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        statusBarLayout.setBlurEnabled(true);
        navigationBarLayout = rootView.findViewById(R.id.blur_navigation_layout);

        rootView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                handleDragEvent(event);
                return false;
            }
        });

        // Posted so the colour is applied on a later main-thread pass, after the bars are
        // attached, rather than during inflation.
        statusBarLayout.post(new Runnable() {
            @Override
            public void run() {
                statusBarLayout.setBackgroundColorResId(R.color.page_background_color);
            }
        });
        navigationBarLayout.post(new Runnable() {
            @Override
            public void run() {
                navigationBarLayout.setBackgroundColorResId(R.color.page_background_color);
            }
        });

        scrollLayout = rootView.findViewById(R.id.scroll_layout);
        // Requires scrollLayout and both bar layouts to be found first; binding before the lookups
        // would pass nulls.
        scrollHelper.bind(scrollLayout, listView, statusBarLayout, navigationBarLayout, statusBarLayout, navigationBarLayout);

        // Toolbar and scroll bar are set up here, before onViewCreated, because initViews later
        // reads the toolbar height and adds its title-click listener.
        listView.setLayoutManager(onCreateLayoutManager());
        initToolbar(rootView);
        initScrollBar();
        return listView;
    }

    /**
     * Tells the status dispatcher this listener is usable only while an activity is attached and
     * not finishing.
     */
    @Override
    public boolean isValid() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Registers the observers before super creates the view; onDestroyView removes both, so each
     * view creation is paired with one unregistration.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FreeformObserverRegistry.register(freeformListener);
        StatusDispatcher.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * initPreferences must run before initViews, because initViews wires listeners and values onto
     * the preferences found there.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPreferences();
        initViews();
        getListView().setVerticalScrollBarEnabled(false);
    }




    /**
     * Undoes what view creation installed: the insets listener, the fast-scroller layout listener
     * and both observer registrations.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView.setOnApplyWindowInsetsListener(null);
        }
        if (listView != null && layoutChangeListener != null) {
            listView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        FreeformObserverRegistry.unregister(freeformListener);
        StatusDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Recomputes padding each time the screen returns, since the navigation bar height can differ
     * after leaving the screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshLayout();

    }

    /**
     * Looks up each preference by its key in the inflated XML. A key that is absent gives null,
     * and the later steps check the call, app-use-time, memory-picture and master switches before
     * use.
     */
    private void initPreferences() {
        preferenceScreen = (PreferenceScreen) findPreference("auto_generate_content_setting");
        cardCategory = (PreferenceCategory) findPreference("favourite_generate_content_card_main");
        callSwitch = (CheckBoxPreference) findPreference("call_switch");
        sportAchievementSwitch = (CheckBoxPreference) findPreference("sport_achievement_switch");
        gameAchievementSwitch = (CheckBoxPreference) findPreference("game_achievement_switch");
        importantDateSwitch = (CheckBoxPreference) findPreference("important_date_switch");
        cultureActivitySwitch = (CheckBoxPreference) findPreference("cultural_activity_switch");
        pictureSwitch = (CheckBoxPreference) findPreference("picture_switch");
        locationSwitch = (CheckBoxPreference) findPreference("geographical_position_switch");
        memoryPictureSwitch = (CheckBoxPreference) findPreference("memory_picture_switch");
        appUseTimeSwitch = (CheckBoxPreference) findPreference("app_use_time_switch");

        // Installs a callback on the category; when the view it receives is a VListHeading, the
        // title is set to a medium sans-serif typeface.
        cardCategory.F(new n_2.c_2() {
            @Override
            public void a(View view) {
                if (view instanceof VListHeading) {
                    ((VListHeading) view).getTitleView().setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
            }
        });

        autoGenerateMemorySwitch = (CheckBoxPreference) findPreference("auto_generate_memory_switch");

        EventRegistry.register(this);
    }

    /**
     * Turns off the platform scrollbar in favour of the widget's fast scroller, then keeps the
     * scroller in step with the blur bars and list layout.
     */
    private void initScrollBar() {
        listView.setVerticalScrollBarEnabled(false);
        listView.setVFastScrollerEnable(true);
        final f_2 fastScroller = listView.getVFastScroller();
        // Bar heights are read in a post because before the first layout pass they are still 0; a
        // missing bar counts as a gap of 0.
        listView.post(() -> {
            int topGap =  statusBarLayout != null ? statusBarLayout.getHeight() : 0;
            int bottoGap =  navigationBarLayout != null ? navigationBarLayout.getHeight() : 0;
            if (fastScroller != null) {
                fastScroller.j0(topGap, bottoGap);
            }
        });

        // Kept in a field so onDestroyView can remove exactly this listener from the list.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (fastScroller != null) {
                    fastScroller.J();
                }
            }
        };
        listView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Adds every switch to the card category so they all sit in one group. The call and
     * app-use-time switches are added only when their keys were found.
     */
    private void addPreferencesToCategory() {
        LogUtils.d("AutoGenerateSettingFragment", "addPreference");
        if (callSwitch != null) {
            cardCategory.addPreference(callSwitch);
        }

        cardCategory.addPreference(sportAchievementSwitch);
        cardCategory.addPreference(gameAchievementSwitch);
        cardCategory.addPreference(importantDateSwitch);
        cardCategory.addPreference(cultureActivitySwitch);
        cardCategory.addPreference(pictureSwitch);
        cardCategory.addPreference(locationSwitch);
        cardCategory.addPreference(memoryPictureSwitch);
        if (appUseTimeSwitch != null) {
            cardCategory.addPreference(appUseTimeSwitch);
        }
    }

    /**
     * Runs after initPreferences. The listener order matters: addPreferenceChangeListeners runs
     * first and setUpPreference second. A Preference holds a single change listener, so each
     * switch ends up with the one set in setUpPreference.
     */
    private void initViews() {
        preferenceListView = (VRecyclerView) getListView();
        preferenceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        preferenceListView.setItemAnimator(null);

        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferenceListView.e2(true);
                }
            });
        }

        addPreferenceChangeListeners();
        addPreferencesToCategory();
        setUpPreference();

        // Any inset change, such as the navigation bar appearing or resizing, recomputes the
        // bottom padding; the insets are passed on unchanged.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets insets) {
                refreshLayout();
                return insets;
            }
        });
        // Pushes the first row below the status bar and toolbar. The toolbar was assigned in
        // initToolbar during onCreateRecyclerView, so it is non-null by now.
        ViewUtils.INSTANCE.setPaddingTop(listView, ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight());
    }

    /**
     * Gathers the switches that exist into one list and gives each the shared toast listener. Null
     * entries are skipped both when building the list and when looping over it.
     */
    private void addPreferenceChangeListeners() {
        List<CheckBoxPreference> checkBoxPreferenceList = new ArrayList<>();
        if (callSwitch != null) {
            checkBoxPreferenceList.add(callSwitch);
        }
        checkBoxPreferenceList.add(sportAchievementSwitch);
        checkBoxPreferenceList.add(gameAchievementSwitch);
        checkBoxPreferenceList.add(importantDateSwitch);
        checkBoxPreferenceList.add(cultureActivitySwitch);
        checkBoxPreferenceList.add(pictureSwitch);
        checkBoxPreferenceList.add(locationSwitch);
        checkBoxPreferenceList.add(memoryPictureSwitch);
        if (appUseTimeSwitch != null) {
            checkBoxPreferenceList.add(appUseTimeSwitch);
        }
        for (Preference preference : checkBoxPreferenceList) {
            if (preference != null) {
                preference.setOnPreferenceChangeListener(preferenceChangeListener);
            }
        }
    }

    /**
     * Back navigation finishes the host activity when one is attached; the title comes from string
     * resources.
     */
    private void initToolbar(View view) {
        toolbar = (VToolbar) view.findViewById(R.id.common_tool_bar);
        toolbar.setTitleDividerVisibility(false);
        toolbar.setNavigationIcon(3859);
        toolbar.setTitle(ResourceUtils.getString(R.string.auto_generate_memory_new_record));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Seeds each switch from its stored value, then sets its own change listener. Each listener
     * returns true, so the checkbox takes the new value after the store is written.
     */
    private void setUpPreference() {

        callEnabled = SettingsUtils2.isCallSwitchOn();
        if (callSwitch != null) {
            callSwitch.setChecked(callEnabled);
            callSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    LogUtils.d("AutoGenerateSettingFragment", "setUpPreference onPreferenceChange " + enable);
                    // Enabling asks for READ_CONTACTS when it is missing, but stores the switch as
                    // on right away; the result of the request does not change the stored value.
                    if (enable) {
                        if (ContextCompat.checkSelfPermission(AppContext.get(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            // 未获得权限，可以在此去申请权限。
                            ShareUtils.requestPermission(activity, Manifest.permission.READ_CONTACTS);
                        }
                        SettingsUtils2.setCallSwitchOn(true);
                    } else {
                        SettingsUtils2.setCallSwitchOn(false);
                    }
                    return true;
                }
            });
        }

        // App-use-time only persists the new value; unlike the other category switches, it reports
        // no event and sets no mark.
        appUseTimeEnabled = SettingsUtils2.isAppUseTimeSwitchOn();
        if (appUseTimeSwitch != null) {
            appUseTimeSwitch.setChecked(appUseTimeEnabled);
            appUseTimeSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    SettingsUtils2.setAppUseTimeSwitchOn((boolean) newValue);
                    return true;
                }
            });
        }
        exerciseEnabled = SettingsUtils2.isExerciseSwitchOn();
        if (sportAchievementSwitch != null) {
            sportAchievementSwitch.setChecked(exerciseEnabled);
            sportAchievementSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    SettingsUtils2.setExerciseSwitchOn(enable);
                    // The reported value is inverted against the switch: "0" means just turned on
                    // and "1" means turned off. The game, important-day, entertainment, album and
                    // location switches below follow the same rule.
                    EventReporter.reportSwitch("exercise", enable ? "0" : "1");
                    if (enable) {
                        SettingsUtils2.markExerciseSwitchOn();
                    }
                    return true;
                }
            });
        }
        gameEnabled = SettingsUtils2.isGameSwitchOn();
        if (gameAchievementSwitch != null) {
            gameAchievementSwitch.setChecked(gameEnabled);
            gameAchievementSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    SettingsUtils2.setGameSwitchOn(enable);
                    EventReporter.reportSwitch("games", enable ? "0" : "1");
                    if (enable) {
                        SettingsUtils2.markGameSwitchOn();
                    }
                    return true;
                }
            });
        }

        importantDateEnabled = SettingsUtils2.isImportantDaySwitchOn();
        if (importantDateSwitch != null) {
            importantDateSwitch.setChecked(importantDateEnabled);
            importantDateSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    SettingsUtils2.setImportantDaySwitchOn(enable);
                    EventReporter.reportSwitch("important_day", enable ? "0" : "1");
                    if (enable) {
                        SettingsUtils2.markImportantDaySwitchOn();
                    }
                    return true;
                }
            });
        }

        cultureEnabled = SettingsUtils2.isEntertainmentSwitchOn();
        if (cultureActivitySwitch != null) {
            cultureActivitySwitch.setChecked(cultureEnabled);
            cultureActivitySwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    SettingsUtils2.setEntertainmentSwitchOn(enable);
                    EventReporter.reportSwitch("entertainment", enable ? "0" : "1");
                    if (enable) {
                        SettingsUtils2.markEntertainmentSwitchOn();
                    }
                    return true;
                }
            });
        }

        pictureEnabled = SettingsUtils2.isAlbumSwitchOn();
        if (pictureSwitch != null) {
            pictureSwitch.setChecked(pictureEnabled);
            pictureSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    SettingsUtils2.setAlbumSwitchOn(enable);
                    EventReporter.reportSwitch("album", enable ? "0" : "1");
                    if (enable) {
                        SettingsUtils2.markAlbumSwitchOn();
                    }
                    return true;
                }
            });
        }

        locationEnabled = SettingsUtils2.isLocationSwitchOn();
        if (locationSwitch != null) {
            locationSwitch.setChecked(locationEnabled);
            locationSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    SettingsUtils2.setLocationSwitchOn(enable);
                    EventReporter.reportSwitch("location", enable ? "0" : "1");
                    if (enable) {
                        SettingsUtils2.markLocationSwitchOn();
                    }
                    return true;
                }
            });
        }
        // The memory-picture switch has three starting paths. If it has never been stored and the
        // album switch is off, it is stored as off. If it has never been stored and the album
        // switch is on, its value is worked out in the background. Otherwise the stored value is
        // shown.
        if (memoryPictureSwitch != null) {
            if (!SettingsUtils2.isMemoryPictureSwitchSet()) {
                // Depends on pictureEnabled having been set from the album switch just above, so
                // this block must stay after the picture-switch block.
                boolean canNotUseCamera =!pictureEnabled;
                if (canNotUseCamera) {
                    SettingsUtils2.setMemoryPictureSwitchOn(false);
                } else {
                    // Never set yet: derive the initial state in the background
                    memoryPictureSwitch.startLoading();
                    // The use-time lookup runs on an IO thread; the result is applied on the UI
                    // thread, where the loading state ends and the value is both shown and stored.
                    ThreadUtils.executeIO2(() -> {
                        AppUseTimeProvider appUseTimeProvider = (AppUseTimeProvider) ServiceLocator.getInstance().get(AppUseTimeProvider.class);
                        long time = appUseTimeProvider.getUseTime();
                        ThreadUtils.runOnUi(() -> {
                            memoryPictureSwitch.endLoading();
                            // A positive use time turns the switch on. For example, getUseTime
                            // returning 0 leaves it off, and 120 turns it on.
                            memoryPictureSwitch.setChecked(time > 0);
                            SettingsUtils2.setMemoryPictureSwitchOn(time > 0);
                        });
                    });
                }
            } else {
                // Already stored, so no lookup runs and the saved value is shown as is.
                boolean enable = SettingsUtils2.isMemoryPictureSwitchOn();
                memoryPictureSwitch.setChecked(enable);
            }
            memoryPictureSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    boolean enable = (Boolean) newValue;
                    SettingsUtils2.setMemoryPictureSwitchOn(enable);
                    if (enable){
                        SettingsUtils2.markMemoryPictureSwitchOn();
                    }
                    return true;
                }
            });
        }

        // The master switch's stored value decides both its checked state and whether the card
        // category is on screen at startup.
        if (autoGenerateMemorySwitch != null) {
            boolean isAutoGenerateOpen = SettingsUtils2.isAutoMementoOn();
            autoGenerateMemorySwitch.setChecked(isAutoGenerateOpen);
            updateCategoryVisibility(isAutoGenerateOpen);
            autoGenerateMemorySwitch.setWaitType(2);
            // Turning the switch on requires the save agreement. If it is not agreed, only the
            // save prompt is shown and stopWaiting is not called. Turning it off never needs the agreement.
            autoGenerateMemorySwitch.S1((VMoveBoolButton button) -> {
                if (button.isChecked()) {
                    autoGenerateMemorySwitch.stopWaiting(false);
                } else if (!SettingsUtils2.isSaveAgreed(getContext())) {
                    ((BaseActivity) activity).showSavePropt(false);
                } else {
                    autoGenerateMemorySwitch.stopWaiting(true);
                }
            });

            // Persisting, category visibility, reporting and re-checking are all done by
            // applyMementoSwitch. Returning true lets the framework also apply newValue to the
            // checkbox.
            autoGenerateMemorySwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                applyMementoSwitch((Boolean) newValue);
                return true;
            });
        }
    }

    /**
     * Freeform mode is reset to false on each relayout, and a later freeform-added callback for
     * this task can set it back. The padding update is delayed 50 ms so the navigation bar height
     * it reads is already settled.
     */
    private void refreshLayout() {
        if (navigationBarLayout != null) {
            navigationBarLayout.setFreeformMode(false);
        }
        listView.postDelayed(() -> updateRecyclerPadding(), 50);
    }

    /**
     * Bottom padding is 10 dp plus the navigation bar's current height. For example, at a density
     * where 10 dp is 30 px and with a 96 px bar, the padding is 126 px; with no bar layout it is
     * just the 10 dp.
     */
    private void updateRecyclerPadding() {
        int paddingBottom = DensityUtils.dp2px(10f);
        if (navigationBarLayout != null) {
            paddingBottom = paddingBottom + navigationBarLayout.getHeight();
        }

        if (listView != null) {
            ViewUtils.INSTANCE.setPaddingBottom(listView, paddingBottom);
        }
    }

    /**
     * Sets the master switch to match the save agreement: agreed turns auto generation on, and not
     * agreed turns it off.
     */
    public void syncMementoSwitch() {
        applyMementoSwitch(SettingsUtils2.isSaveAgreed(getContext()));
    }

    /**
     * The single path for changing the master switch, used by the change listener,
     * syncMementoSwitch and turnOffMemento. It stores the value, shows or hides the category,
     * updates the checkbox and reports "0" for on or "1" for off.
     */
    private void applyMementoSwitch(boolean isAutoGenerateMemory) {
        SettingsUtils2.setAutoMementoOn(isAutoGenerateMemory);
        updateCategoryVisibility(isAutoGenerateMemory);
        // The mark and the flag are set only when turning on; turning off leaves both untouched.
        if (isAutoGenerateMemory) {
            SettingsUtils2.markAutoMementoOn();
            SettingsUtils2.setAutoMementoFlag(true);
        }
        autoGenerateMemorySwitch.setChecked(isAutoGenerateMemory);
        EventReporter.reportSwitch("auto_memento", isAutoGenerateMemory ? "0" : "1");
    }


    /**
     * Reached from the root's drag listener; returning false handles nothing. Because onDrag also
     * returns false, the root is not registered for the rest of a drag once it declines the start
     * event.
     */
    public boolean handleDragEvent(DragEvent event) {
        return false;
    }

    /**
     * Public entry that turns the master switch off through the same store, visibility and report
     * path as a user change.
     */
    public void turnOffMemento() {
        applyMementoSwitch(false);
    }

    /**
     * Shows a toast with the preference key and whether it was opened or closed, and accepts every
     * change. Non-checkbox preferences get no toast.
     */
    public Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
            if(preference instanceof CheckBoxPreference){
                boolean newBooleanValue = (Boolean) newValue;
                if(newBooleanValue){
                    ToastUtils.show(AppContext.get(),preference.getKey() + " is open.");
                }else{
                    ToastUtils.show(AppContext.get(),preference.getKey() + " is close.");
                }
            }
            return true;
        }
    };

    /**
     * Turning on adds the card category back to the screen, and turning off removes it, taking
     * every content switch in it off screen together. With no category found, nothing happens.
     */
    private void updateCategoryVisibility(boolean isVisible) {
        if (isVisible) {
            if (cardCategory != null) {
                getPreferenceScreen().addPreference(cardCategory);
            }
        } else {
            if (cardCategory != null) {
                getPreferenceScreen().removePreference(cardCategory);
            }
        }
    }

    /**
     * Dispatched status changes may not arrive on the main thread, so the relayout, which touches
     * views, is moved onto the UI thread.
     */
    @Override
    public void changeStatus(boolean statusOn) {
        ThreadUtils.runOnUi(() -> refreshLayout());
    }

    /**
     * Ignores the divider passed in and always sets a fully transparent ColorDrawable, so no
     * separator is drawn between rows.
     */
    @Override
    public void setDivider(@Nullable Drawable divider) {
        super.setDivider(new ColorDrawable(0));
    }

    /**
     * Any requested divider height is replaced by 0, to match the transparent divider above.
     */
    @Override
    public void setDividerHeight(int dividerHeight) {
        super.setDividerHeight(0);
    }


    /**
     * Only logs whether the permission was granted for request code 2; the call switch and its
     * stored value are left as they were.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            if (callSwitch != null) {
                LogUtils.d("AutoGenerateSettingFragment", "onRequestPermissionsResult mCallSwitch checked=" + ShareUtils.isGranted(grantResults));
            }
        }
    }

}
