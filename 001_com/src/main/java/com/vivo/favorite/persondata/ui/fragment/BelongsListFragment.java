/*
 * Lists the user's saved persons, with a localized label for the self entry, and lets the user
 * create, reorder and bulk-delete them. initData loads the Person list off the UI thread, from the
 * fragment arguments or else from PersonDataManager, then builds the adapter in initListView. The
 * adapter shows one name per person, with one leading row and a trailing "New person" row, so the
 * code maps an adapter position to a personList index by subtracting one. Edits go to
 * PersonDataManager first and are then mirrored into personList and the adapter. Each successful
 * write posts a RefreshPersonListEvent. Multi-select mode is entered and left through paired
 * methods that switch the toolbar, the bottom delete menu, the adapter mode, the slide helper and
 * the list padding together.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.torviria.widget.vlinearmenu.a_2;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.adapter.belongslist.BelongsItemAnimator;
import com.vivo.favorite.persondata.adapter.belongslist.BelongsListAdapter;
import com.vivo.favorite.persondata.adapter.belongslist.OnItemDragListener;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.utils.FormFillHelper;
import com.vivo.favorite.widget.sideslip.SlipRecyclerView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SlideLayout;

import app.AppContext;
import account.AccountHelper;
import events.RefreshPersonListEvent;
import org.greenrobot.eventbus.EventBus;
import dialog.NameSaveDialog;
import dialog.NameEditDialog;
import dialog.DeleteConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns personList as the single in-memory copy of the persons in display order; adapter rows are
 * rebuilt from it or updated alongside it.
 */
public class BelongsListFragment extends BaseFragment {
    private static final String TAG = "BelongsListFragment";

    private SlipRecyclerView recyclerView;
    private SpringScrollLayout scrollLayout;

    /**
     * Ordered as shown on screen; index i is drawn at adapter position i + 1. Stays null until the
     * background load in initData sets it.
     */
    private List<Person> personList;

    private BelongsListAdapter adapter;


    private BlurNavigationBarLayout navBarLayout; ///< 底部模糊view
    private BlurStatusBarLayout statusBarLayout; ///< 状态栏模糊背景view
    private VToolbar toolbar;


    /**
     * Set by freeformListener when this activity's task enters or leaves the small freeform
     * window; read whenever the navigation bar blur flag is recomputed.
     */
    private boolean smallWindow;

    /**
     * Tracks the mode this fragment switched into; toolbar menu taps only enter multi-select while
     * it is false.
     */
    private boolean multiSelectMode = false;


    /**
     * Created in initListView, so it is null until the list has loaded, and multi-select cannot be
     * entered before then.
     */
    private ListAnimatorManager slideHelper;
    /**
     * Holds personList indices, not adapter positions; it exists only between enterMultiSelectMode
     * and exitMultiSelectMode, or from the first selection callback.
     */
    private Set<Integer> selectedPositions;
    private VLinearMenuView bottomMenu;
    /**
     * Remembers the last requested menu state so onWindowInsetsChanged can reapply it with a new
     * offset.
     */
    private boolean bottomMenuShown;

    /**
     * Registered in initWidgets and unregistered in onDestroyView. Events for other task ids are
     * ignored, so only this activity's own window changes affect the nav bar.
     */
    private final FreeformStateObserver freeformListener =
            new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
                @Override
                public void onVivoFreeformAdded(boolean isMwMode, int freeFormTaskId) {
                    if (getActivity() == null || getActivity().getTaskId() != freeFormTaskId) {
                        return;
                    }


                    smallWindow = true;
                    if (navBarLayout != null) {
                        navBarLayout.refreshNavLayoutWithFlag(true);
                    }
                }

                @Override
                public void onVivoFreeformRemoved(boolean isMwMode, int freeFormTaskId) {
                    if (getActivity() == null || getActivity().getTaskId() != freeFormTaskId) {
                        return;
                    }

                    smallWindow = false;
                    if (navBarLayout != null) {
                        navBarLayout.refreshNavLayoutWithFlag(false);
                    }
                }
            });

    
    /**
     * 显示重名确认对话框
     */
    private void showDuplicateNameDialog(String fullName, String firstName, String lastName) {
        // Runs on the UI thread and reuses the already taken name. Confirming saves on an IO
        // thread with the possibly edited first and last names; cancelling drops the new person.
        new NameSaveDialog(activity, true, firstName, lastName, new NameSaveDialog.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String firstName, String lastName) {
                // savePerson does a synchronous database write and then switches itself back to
                // the UI thread, so it must start off the UI thread.
                ThreadUtils.executeIO2(() -> savePerson(fullName, firstName, lastName));
            }
        });
    }

    /**
     * Switches every multi-select piece at once; exitMultiSelectMode undoes the same steps, and
     * the two must be kept in step when one is changed.
     */
    private void enterMultiSelectMode() {
        toolbar.setEditMode(true);
        toolbar.setCenterTitleText(ResourceUtils.getString(R.string.select_item));
        toolbar.setLeftButtonText(ResourceUtils.getString(R.string.title_select_all));

        // With one or no person there is nothing selectable besides the fixed first entry, so
        // "select all" is disabled; a null list leaves it enabled.
        if (personList != null && personList.size() <= 1) {
            toolbar.setLeftButtonEnable(false);
        } else {
            toolbar.setLeftButtonEnable(true);
        }
        toolbar.setRightButtonText(ResourceUtils.getString(R.string.cancel));

        toolbar.setLeftButtonClickListener(v -> {
            // Repeats the size check because the listener outlives the moment it was set and the
            // list can shrink meanwhile.
            if (personList != null && personList.size() <= 1) return;

            // The button's current label decides the action. If it reads "select all", every row
            // from position 2 to the one before "New person" is checked; otherwise every row is unchecked. updateMultiSelectTitle
            // must run after any selection change so the label stays correct.
            boolean selectAll = TextUtils.equals(ResourceUtils.getString(R.string.title_select_all), toolbar.getLeftButtonText().toString());
            // With four persons the adapter has six rows, so rows 2 to 4 are toggled, covering
            // personList indices 1 to 3.
            for (int i = 2; i < adapter.getItemCount() - 1; i++) {
                slideHelper.setItemChecked(i, selectAll);
            }
            updateMultiSelectTitle();
        });
        toolbar.setRightButtonClickListener(v -> {
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            exitMultiSelectMode();
        });
        // The menu is shown before selectedPositions is reset, so its delete item's enabled state
        // comes from the previous set, which exitMultiSelectMode leaves null.
        setBottomMenuShown(true, true);

        adapter.setMode(101);
        slideHelper.enterEditMode();
        selectedPositions = new HashSet<>();
        multiSelectMode = true;
        // Padding is recomputed last because updateListBottomPadding reads multiSelectMode.
        updateListBottomPadding();
    }

    /**
     * The offset adds the menu's bottom margin, its measured height and the activity nav bar
     * height. It is recomputed on every call so inset changes are picked up.
     */
    private void setBottomMenuShown(boolean shown, boolean animate) {
        if (bottomMenu == null) {
            return;
        }
        bottomMenuShown = shown;
        int offset = ((ViewGroup.MarginLayoutParams) bottomMenu.getLayoutParams()).bottomMargin
                + bottomMenu.getMeasuredHeight()
                + NavBarUtils.getActivityNavBarHeight(activity);
        if (shown) {
            bottomMenu.setVisibility(View.VISIBLE);
            // The single delete item is enabled only while at least one person is selected.
            bottomMenu.setMenuItemChecked(0, !CollectionUtils.isCollectionEmpty(selectedPositions));
        }
        // Both showing and hiding pass the same offset and flags to the menu view; the GONE state
        // after hiding is set by the animation listener in initBottomMenu.
        bottomMenu.a0(shown, offset, animate);
    }

    /**
     * Clearing and dropping selectedPositions means a later enterMultiSelectMode always starts
     * from an empty selection.
     */
    private void exitMultiSelectMode() {
        toolbar.setEditMode(false);
        setBottomMenuShown(false, true);
        adapter.setMode(100);
        slideHelper.exitEditMode();
        if (selectedPositions != null) {
            selectedPositions.clear();
            selectedPositions = null;
        }
        multiSelectMode = false;
        updateListBottomPadding();
    }

    /**
     * Returns null for a null or empty list, otherwise one label per person in the same order,
     * with the self entry replaced by the localized self label.
     */
    private List<String> buildPersonNames(List<Person> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return null;
        }
        List<String> data = new ArrayList<>();
        for (Person person : list) {
            if (person.getIsSelf()) {
                data.add(ResourceUtils.getString(R.string.belong_ship_self));
            } else {
                data.add(person.getPersonName());
            }

        }
        return data;
    }

    /**
     * 刷新模糊状态
     */
    private void resetBlurAlpha() {
        // Requires both views; before initWidgets has found them this does nothing.
        if (recyclerView == null || navBarLayout == null) {
            return;
        }

        if (pageState != null) {
            pageState.refreshBlur();
        }

        // Full alpha is forced on the nav bar only when blur is enabled; otherwise only the page
        // state refresh runs.
        if (BlurUtils.isBlurEnabled()) {
            navBarLayout.setBlurAlpha(1.0f);

            VBlurUtils.setMaterialAlpha(navBarLayout, 1.0f);
        }
    }

    /**
     * Adds a single delete entry at index 0, which is the index setBottomMenuShown and the
     * selection listener enable. It starts disabled and hidden until multi-select is entered.
     */
    private void initBottomMenu() {
        Menu delete = new Menu(ResourceUtils.getDrawable(R.drawable.torviria_vtoolbar_icon_delete_rom13_5), ResourceUtils.getString(R.string.delete), 0);
        delete.setEnabled(false);
        bottomMenu.addMenu(delete);
        bottomMenu.setVisibility(View.GONE);
        bottomMenu.setOnMenuListener(new VLinearMenuView.OnMenuListener() {
            @Override
            public void onMenuItemClick(Menu menu) {
                LogUtils.logInfo(TAG, "onItemClick: " + menu.getTitle());
                // Matches the menu by its localized title, so the title here and in the Menu above
                // must come from the same string resource.
                if (StringUtil.isEqual(menu.getTitle(), ResourceUtils.getString(R.string.delete))) {
                    deleteSelectedPersons();
                }
            }
        });
        // Sets the menu to GONE when the listener reports false, so a hidden menu stops taking
        // space and touches.
        bottomMenu.setShowAnimationListener(new a_2.e_2() {
            @SuppressLint("RestrictedApi")
            @Override
            public void a(boolean isShow) {
                if (!isShow) {
                    bottomMenu.setVisibility(View.GONE);
                }
            }
        });
        bottomMenu.refreshMenus();
    }

    /**
     * 初始化联系人列表
     */
    private void initListView(List<String> list) {
        // Takes the label list from buildPersonNames or refreshAdapterData; it runs only after
        // initData found a non-empty list.
        adapter = new BelongsListAdapter(list, getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        resetBlurAlpha();
        // The drag helper is given the nav bar layout along with the list.
        adapter.getDragHelper().attach(recyclerView, navBarLayout);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // Keeps personList in the same order as the rows as they move, so
                // saveSortedBelongsList at drag end writes the order shown.
                swapPersons(fromPosition, toPosition);
            }

            @Override
            public void onItemDragStart() {
                // Without all three blur pieces the drag runs without blur changes.
                if (statusBarLayout == null || pageState == null || navBarLayout == null) {
                    return;
                }
                // Turns off scroll-driven blur and pins both bars at full alpha, so the bars stay
                // fixed while rows move under them.
                pageState.setBlurScrollEnabled(false);
                statusBarLayout.setBlurAlpha(1.0f);
                navBarLayout.setBlurAlpha(1.0f);
            }

            @Override
            public void onItemDragEnd() {
                // Runs before the null check so the new order is saved even when the blur views
                // are missing.
                saveSortedBelongsList();

                if (statusBarLayout == null || pageState == null || navBarLayout == null) {
                    return;
                }
                pageState.setBlurScrollEnabled(true);
                // Posting waits until the list has laid out after the drop, so the blur refresh
                // sees the final positions.
                recyclerView.post(() -> {
                    if (pageState != null) {
                        pageState.refreshBlur();
                    }
                });
            }
        });

        adapter.setOnItemClickListener(position -> {
            // When saving is not allowed and the activity is a BaseActivity, the prompt is shown
            // and the tap stops here; with any other activity the tap goes on.
            if (!SettingsUtils2.isSaveAllowed(activity)) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showSavePropt(false);
                    return;
                }
            }

            LogUtils.logInfo(TAG, "onItemClick: " + position);
            // Only the last row, the "New person" row, reacts to taps; person rows ignore them
            // here.
            if (position == adapter.getItemCount() - 1) {
                // In both branches the create dialog opens from the account callback; the
                // callback's result values are not read.
                if (!AccountHelper.getInstance().isLogin()) {
                    AccountHelper.getInstance().login(activity, "com.vivo.favorite", "personal_data", 2, o -> {
                        showCreatePersonDialog();
                    });
                } else {
                    AccountHelper.getInstance().requestAuth("com.vivo.favorite.personal.10006", activity, (resultCode, o) -> {
                        showCreatePersonDialog();
                    });
                }
            }
        });

        recyclerView.setItemAnimator(new BelongsItemAnimator(getContext()));

        // One slide helper is shared by the list view and the adapter so both use the same edit
        // and selection state.
        slideHelper = new ListAnimatorManager(getContext());
        recyclerView.setListAnimatorManager(slideHelper);
        adapter.setListAnimatorManager(slideHelper);
        slideHelper.setSlideCallback(new ListAnimatorManager.SlideCallback() {
            @Override
            public void onEditModeChanged(boolean isEditMode) {
            }

            @Override
            public void onItemSlideChanged(boolean hasItemSlide) {
            }

            @Override
            public void onSlideOffsetChanged(float slideOffset, boolean openSlide) {
            }

            @Override
            public void onBindSlideView(SlideLayout slideLayout, View slideView) {
                // Binds the name view's title to the slide layout for each slid row.
                VListContent vListContent = slideView.findViewById(R.id.belongs_name);
                TextView textView = vListContent.getTitleView();
                if (textView != null) {
                    slideLayout.bindTitleView(textView);
                }
            }
        });
        slideHelper.setMultiSelectEnabled(true);
        // Receives adapter positions and turns each one into a personList index by subtracting
        // one. Positions 0 and 1 are skipped, so the first person can never be selected.
        slideHelper.setOnSelectedListener((selectedList, isChecked) -> {
            LogUtils.logInfo(TAG, "onSelectedPosition isChecked : " + isChecked + " selected : " + selectedList.toString());
            if (adapter == null || adapter.getData().size() <= 1) { //item只有两个，不支持多选，只能进行新建联系人
                LogUtils.logInfo(TAG, "onSelectedPosition size <= 2");
                return;
            }
            if (selectedPositions == null) {
                selectedPositions = new HashSet<>();
            }
            if (isChecked) {
                for (int position : selectedList) {
                    if (position == 0 || position == 1) { //前两项不参与多选
                        continue;
                    }
                    // Example: checking rows 2 and 4 stores indices 1 and 3, which
                    // deleteSelectedPersons later reads straight from personList.
                    selectedPositions.add(position - 1);
                }
            } else {
                for (int position : selectedList) {
                    if (position == 0 || position == 1) { //前两项不参与多选
                        continue;
                    }
                    // The contains check makes unchecking a row that was never recorded harmless.
                    if (selectedPositions.contains(position - 1)) {
                        selectedPositions.remove(position - 1);
                    }
                }
            }
            updateMultiSelectTitle();
            if (bottomMenu != null) {
                // Keeps the delete entry enabled exactly while the set is non-empty.
                bottomMenu.setMenuItemChecked(0, !selectedPositions.isEmpty());
            }
        });
    }


    /**
     * Must run after recyclerView is found, because the top padding is applied to it here.
     */
    private void initToolbar() {
        toolbar.setTitle(ResourceUtils.getString(R.string.talkback_belongs_list));
        toolbar.m(3878);
        // Each menu tap is consumed, even when a fast click, the save prompt or an existing
        // multi-select mode stops it.
        toolbar.setMenuItemClickListener(menuItem -> {
            if (FastClickUtils.isFastClickDefault()) {
                return true;
            }
            if (!SettingsUtils2.isSaveAllowed(activity)) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showSavePropt(false);
                    return true;
                }
            }
            // slideHelper is null until initListView has run, so taps before the list loads do
            // nothing.
            if (!multiSelectMode && slideHelper != null) {
                enterMultiSelectMode();
            }
            return true;
        });
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> {
            activity.finish();
        });

        // Top padding equals status bar height plus measured toolbar height plus 20dp, so the
        // first row starts below the toolbar that sits over the list.
        ViewUtils.INSTANCE.setPaddingTop(recyclerView,
                (ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight() + DensityUtils.dp2px(20f)));
    }


    /**
     * The cast needs an ArrayList of Parcelable Person objects, and the key must match the one
     * initData reads.
     */
    public static BelongsListFragment newInstance(List<Person> list) {
        BelongsListFragment fragment = new BelongsListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("person_data_list", (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks a confirmation title by selection size, then deletes only after the user confirms.
     */
    private void deleteSelectedPersons() {
        if (adapter == null) {
            return;
        }
        if (!CollectionUtils.isCollectionEmpty(selectedPositions)) {
            String title = "";
            int size = selectedPositions.size();
            // Single selection names the person by reading personList at the stored index.
            if (size == 1) {
                int position = selectedPositions.iterator().next();
                title = ResourceUtils.getFormattedString(R.string.confirm_delete_single_person, personList.get(position).getPersonName());
            } else if (size == personList.size() - 1) {
                title = ResourceUtils.getString(R.string.confirm_delete_all_person);
            } else {
                title = ResourceUtils.getQuantityString(R.plurals.confirm_delete_multi_person, size, size);
            }
            String desc = ResourceUtils.getString(R.string.delete_person_dialog_msg);

            DeleteConfirmDialog dialog = new DeleteConfirmDialog(getActivity(), title, desc,
                    new DeleteConfirmDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            List<Person> deleteList = new ArrayList<>();
                            // Indices out of range for the current list are skipped rather than
                            // failing.
                            for (int position : selectedPositions) {
                                if (position >= 0 && position < personList.size()) {
                                    deleteList.add(personList.get(position));
                                }
                            }

                            if (!CollectionUtils.isCollectionEmpty(deleteList)) {
                                // The callback may run off the UI thread, so all view work below
                                // is posted with runOnUi.
                                PersonDataManager.get().deletePersonList(deleteList, operation -> {
                                    if (operation.isCompleted()) {
                                        LogUtils.logInfo(TAG, "deletePersonList success");
                                        for (Person person : deleteList) {
                                            // Removal is by object, not index, so earlier removals
                                            // cannot shift the later ones.
                                            personList.remove(person);
                                        }
                                        // Rebuilds the rows from the shrunk personList, leaves
                                        // multi-select and tells other screens to reload.
                                        ThreadUtils.runOnUi( () -> {
                                            refreshAdapterData();
                                            exitMultiSelectMode();
                                            EventBus.getDefault().post(new RefreshPersonListEvent());
                                        });
                                        // Reads the stored order again after the delete; an empty
                                        // result skips the report.
                                        List<Person> sortPersonList = PersonDataManager.get().getSortPersonList();
                                        if(sortPersonList == null || sortPersonList.isEmpty()){
                                            return;
                                        }
                                        JSONArray arrays = new JSONArray();
                                        for (Person person : sortPersonList) {
                                            JSONObject object = new JSONObject();
                                            // A person whose JSON fails to build is left out of
                                            // the array and the rest are still reported.
                                            try {
                                                object.put("id", person.getId());
                                                object.put("info", person.getReportProperties());
                                                arrays.put(object);
                                            } catch (JSONException ignored) {
                                            }
                                        }

                                        FormFillHelper.reportPersonList(arrays.toString());

                                    } else {
                                        // On failure personList is unchanged, but the rows are
                                        // still rebuilt and multi-select is left, so the screen
                                        // returns to normal mode.
                                        LogUtils.logVerbose(TAG, "deletePersonList failed: " + operation.getDuration());
                                        ThreadUtils.runOnUi(() -> {
                                            refreshAdapterData();
                                            exitMultiSelectMode();
                                    });
                                    }
                                });
                            } else {
                                LogUtils.logVerbose(TAG, "deletePersonList is empty");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Does nothing outside multi-select, when selectedPositions is null.
     */
    private void updateMultiSelectTitle() {
        if (selectedPositions == null) {
            return;
        }
        int size = selectedPositions.size();
        if (size > 0) {
            String selectTitle = ResourceUtils.getQuantityString(R.plurals.selected_multi_items, size, size);
            toolbar.setCenterTitleText(selectTitle);
        } else {
            toolbar.setCenterTitleText(ResourceUtils.getString(R.string.select_item));
        }

        // Switches the left button to "unselect all" once the selection count reaches the item
        // count minus three (the spacer, oneself and "New person"). The listener at the top of enterMultiSelectMode relies on this label.
        if (size == adapter.getItemCount() - 3) {
            toolbar.setLeftButtonText(ResourceUtils.getString(R.string.title_unselect_all));
        } else {
            toolbar.setLeftButtonText(ResourceUtils.getString(R.string.title_select_all));
        }
    }

    /**
     * Uses the same flag formula as initWidgets: blur the nav bar in a small freeform window, or
     * in multi-window on a large screen.
     */
    private void refreshNavBarHeight() {
        if (navBarLayout == null) {
            LogUtils.logVerbose(TAG, "refreshNavBarHeight Invalid mBlurNavigationBar!");
            return;
        }
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        LogUtils.logInfo(TAG, "refreshNavBarHeight isSmallWindow: " + smallWindow
                + " isMultiWindow:" + isMultiWindow);

        navBarLayout.refreshNavLayoutWithFlag(smallWindow || (ScreenUtils2.isLargeScreen() && isMultiWindow));
    }

    /**
     * Must be called off the UI thread because addSinglePerson writes synchronously. Local state
     * changes only after the write reports success.
     */
    private void savePerson(String fullName, String firstName, String lastName) {
        Person item = new Person();
        item.setId(FileUtils.generateId());
        item.setPersonName(fullName);
        item.setFirstName(firstName);
        item.setLastName(lastName);
        item.setIsSelf(false);
        boolean result = PersonDataManager.get().addSinglePerson(item);
        // The database result is captured before switching threads; a false result or a dropped
        // adapter only logs.
        ThreadUtils.runOnUi(() -> {
            if (result && adapter != null) {
                personList.add(item);
                adapter.addItem(fullName);
                // itemCount - 2 is the row just before "New person".
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 2);
                // Posted so the blur refresh runs after the scroll and layout have started.
                recyclerView.post(() -> {
                    if (pageState != null) {
                        pageState.refreshBlur();
                    }
                });
                EventBus.getDefault().post(new RefreshPersonListEvent());
            } else {
                LogUtils.logVerbose(TAG, "add person failed");
            }
        });
    }

    /**
     * Writes personList's current order as the stored sort order; a thrown exception is logged and
     * the on-screen order is kept.
     */
    private void saveSortedBelongsList() {
        if (adapter == null) {
            return;
        }
        try {
            PersonDataManager.get().updateSortOrder(personList, operation -> {
                if (operation.isCompleted()) {
                    LogUtils.logInfo(TAG, "updateSortOrder success");
                    EventBus.getDefault().post(new RefreshPersonListEvent());
                } else {
                    LogUtils.logVerbose(TAG, "updateSortOrder failed");
                }
            });
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "saveSortedBelongsList exception: " + e.getMessage());
        }
    }



    /**
     * Caps the list at 20 persons, counting the self entry, before any dialog opens.
     */
    private void showCreatePersonDialog() {
        if (personList == null) {
            return;
        }
        if (personList.size() >= 20) {
            ToastUtils.show(ResourceUtils.getString(R.string.has_reached_max_num));
            return;
        }
        new NameEditDialog(activity, "", "", "", ResourceUtils.getString(R.string.create_new_person), new NameEditDialog.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String fullName, String firstName, String lastName) {
                // Name resolution and the duplicate lookup read the database, so they run on an IO
                // thread.
                ThreadUtils.executeIO2(() -> {
                    String personName;
                    // A typed full name wins; otherwise one is built from first and last names,
                    // e.g. with the last flag set to true.
                    if (StringUtil.isNotEmpty(fullName)) {
                        personName = fullName;
                    } else {
                        personName = CredentialUtils.buildFullName(firstName,lastName,true);
                    }
                    // A duplicate name opens the confirmation dialog on the UI thread instead of
                    // saving; this thread's work ends there.
                    if (PersonDataManager.get().isHasPersonName(personName)) {
                        ThreadUtils.runOnUi(() -> showDuplicateNameDialog(personName, firstName, lastName));
                    } else {
                        savePerson(personName, firstName, lastName);
                    }
                });
            }
        }).show();
    }

    /**
     * Takes adapter positions. Positions below 2 or above personList.size() are rejected, so only
     * indices 1 to size - 1 move. Example: a drag from 3 to 2 swaps personList[2] and
     * personList[1].
     */
    private void swapPersons(int startIndex, int endIndex) {
        if (personList == null) {
            LogUtils.logVerbose(TAG, "mPersonList is null");
            return;
        }

        if (startIndex < 2 || endIndex < 2 || startIndex > personList.size() ||
                endIndex > personList.size()) {
            LogUtils.logVerbose(TAG, "index error");
            return;
        }
        Collections.swap(personList, startIndex - 1, endIndex - 1);
    }

    /**
     * Rebuilds every label from personList, using the same self-label rule as buildPersonNames; an
     * empty list yields an empty label list.
     */
    private void refreshAdapterData() {
        List<String> titleNames = new ArrayList<>();
        for (Person person : personList) {
            if(person.getIsSelf()){
                titleNames.add(ResourceUtils.getString(R.string.belong_ship_self));
            }else{
                titleNames.add(person.getPersonName());
            }

        }
        if (adapter != null) {
            adapter.setData(titleNames);
        }
    }

    /**
     * In multi-select the list clears the bottom menu; otherwise it leaves 80dp when a nav bar or
     * taskbar is shown and 40dp when not.
     */
    private void updateListBottomPadding() {
        if (multiSelectMode) {
            int bsHeight = bottomMenu.getMeasuredHeight();
            // Before the menu is measured its height reads 0, so 70dp is used to keep the padding
            // from collapsing.
            if (bsHeight <= 0) {
                bsHeight = DensityUtils.dp2px(70.0f);
            }
            ViewUtils.INSTANCE.setPaddingBottom(recyclerView,
                    ((ViewGroup.MarginLayoutParams) bottomMenu.getLayoutParams()).bottomMargin
                            + bsHeight + DensityUtils.dp2px(10.0f));
            return;
        }

        if (ViewUtils.isNavBarShown(AppContext.getContext())
                || NavBarUtils.isTaskbarShownForOthers(AppContext.getContext())) {
            ViewUtils.INSTANCE.setPaddingBottom(recyclerView, DensityUtils.dp2px(80.0f));
        } else {
            ViewUtils.INSTANCE.setPaddingBottom(recyclerView, DensityUtils.dp2px(40.0f));
        }
    }

    private void updateListLayout() {
        if (recyclerView == null || activity == null) {
            return;
        }
        // Pads with indent support get the grid indent; all other devices drop any indent and use
        // fixed 20dp side margins.
        boolean grid = DeviceUtils3.isPadDevice() && recyclerView.isIndentSupported();
        if (grid) {
            recyclerView.setGridIndent(true);
            recyclerView.setIndentType(1);
        } else {
            recyclerView.setGridIndent(false);
            recyclerView.clearIndent();
            VViewUtils.setMarginStartEnd(recyclerView, DensityUtils.dp2px(20.0f));
        }

    }

    /**
     * Keeps the delete menu 20dp above the current navigation bar; it is called on configuration
     * and inset changes.
     */
    private void updateBottomMenuMargin() {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        int margin = NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true) + DensityUtils.dp2px(20.0f);
        LogUtils.logInfo(TAG, "bottomMargin = " + margin);
        ViewUtils.INSTANCE.setMarginBottom(bottomMenu, margin);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_belongs_list_layout;
    }

    /**
     * Loads data on a pool thread. When both the arguments and the database give no persons, it
     * returns and initListView never runs, leaving adapter null.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        final Bundle args = getArguments();
        // 交给线程池操作
        ThreadUtils.executePool(() -> {
            if (args != null) {
                personList = args.getParcelableArrayList("person_data_list", Person.class);
            }
            // An empty argument list counts as missing, so the database is read in that case too.
            if (CollectionUtils.isCollectionEmpty(personList)) {
                LogUtils.logVerbose(TAG, "get data from db");
                personList = PersonDataManager.get().getSortPersonList();
            }

            if (personList == null || personList.isEmpty()) {
                LogUtils.logVerbose(TAG, "mPersonList is null");
                return;
            }
            // The 20ms delayed UI post checks isAdded, so a fragment removed meanwhile does not
            // build views.
            ThreadUtils.postUiDelayed(() -> {
                if (isAdded()) {
                    initListView(buildPersonNames(personList));
                }
            }, 20L);
        });
    }

    /**
     * initToolbar needs recyclerView and the toolbar, and initBottomMenu needs bottomMenu, so the
     * finds come before each call.
     */
    @Override
    protected void initWidgets() {
        recyclerView = (SlipRecyclerView) rootView.findViewById(R.id.belongs_list_rv);
        scrollLayout = (SpringScrollLayout) rootView.findViewById(R.id.belongs_list_scroll_layout);

        navBarLayout = (BlurNavigationBarLayout) rootView.findViewById(R.id.blur_navigation_layout);
        statusBarLayout = (BlurStatusBarLayout) rootView.findViewById(R.id.blur_status_layout);
        toolbar = (VToolbar) rootView.findViewById(R.id.common_tool_bar);
        initToolbar();
        bottomMenu = rootView.findViewById(R.id.bottom_delete_menu);
        initBottomMenu();
        // Background colors are posted so they are set after the bars are attached.
        statusBarLayout.post(() -> {
            statusBarLayout.setBackgroundColorResId(R.color.page_bg_color);
        });
        statusBarLayout.u(true);

        navBarLayout.post(() -> {
            navBarLayout.setBackgroundColorResId(R.color.page_bg_color);
        });
        updateListLayout();

        // Paired with the unregister in onDestroyView.
        FreeformObserverRegistry.register(freeformListener);

        // A missing bar layout or page state skips the blur binding and the nav flag refresh
        // below.
        BlurStatusBarLayout blurStatusBarLayout = statusBarLayout;
        if (blurStatusBarLayout == null) {
            return;
        }
        BlurNavigationBarLayout blurNavigationBarLayout = navBarLayout;
        if (blurNavigationBarLayout == null) {
            return;
        }

        if (pageState == null) {
            return;
        }

        // Binds the scroll container, list and both bars to the page state with 12dp and 40dp
        // dimensions, then turns on scroll-driven blur.
        pageState.bind(scrollLayout, recyclerView, blurStatusBarLayout, blurNavigationBarLayout,
                null, DensityUtils.dp2px(12.0f), DensityUtils.dp2px(40.0f));

        pageState.setBlurScrollEnabled(true);

        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        BlurNavigationBarLayout blurNavView = navBarLayout;
        boolean navBlur = smallWindow || (ScreenUtils2.isLargeScreen() && isMultiWindow);
        blurNavView.refreshNavLayoutWithFlag(navBlur);
        resetBlurAlpha();
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    /**
     * Always consumes back: in adapter multi-select it only leaves that mode, otherwise it
     * finishes the activity.
     */
    @Override
    protected boolean interceptBackPress() {
        if (adapter != null && adapter.isMultiSelectMode()) {
            exitMultiSelectMode();
        } else {
            activity.finish();
        }
        return true;
    }

    @Override
    protected boolean needBackCallback() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (pageState != null) {
            pageState.refreshBlur();
        }
        // Margin is updated before the padding, though in multi-select the padding reads the
        // menu's layout margin.
        updateBottomMenuMargin();
        updateListBottomPadding();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops freeform callbacks once views are gone, since the listener refers to navBarLayout.
        FreeformObserverRegistry.unregister(freeformListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateListBottomPadding();
    }

    @Override
    public void onWindowInsetsChanged() {
        refreshNavBarHeight();
        updateBottomMenuMargin();
        // Reapplies the current menu state without animation so its offset matches the new nav bar
        // height, then updates the margin and padding to match.
        setBottomMenuShown(bottomMenuShown, false);
        updateListBottomPadding();
    }

}
