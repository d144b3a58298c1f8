/*
 * Builds a category bar from three parts: a fixed classification icon tab, a row of text tabs
 * built from category names, and a collapsible filter button that opens a filter dialog.
 * categoryList mirrors the tabs by position. The select listener reads it by tab position to
 * restyle tabs and to set selectedName. selectedName in turn decides in refreshLayoutFilter
 * whether the filter bar is animated open or closed. Filter choices flow from the dialog through
 * updateFilterState to the button label, then out to OnCategorySelectListener.
 */
package com.vivo.favorite.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.moduletab.VModuleTabLayout;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.CommonUtils;
import app.util.DisplayUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.IconTintUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.R;

import iconstyle.ButtonStyler;

import dialogs.FilterDialogs;

import statistics.StatisticsReporter;

import popup.BubblePopup;

import bubble.BubbleWindow;

import filter.FilterBean;

import filterdialog.FilterDialog;

import icons.MemoryIcons;

import buttonstyle.ButtonStyleHelper.ButtonStyle;

import app.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Touch input, tab contents, filter state and the intelligent-memory bubble are all owned here;
 * callers drive it through the public setters and refresh methods and hear back through the three
 * nested callback interfaces.
 */
public class CategoryTabLayout extends LinearLayout {

    private static final String TAG = "CategoryTabLayout";
    private VModuleTabLayout tabLayout;
    private VTabLayoutWithIcon classificationTab;
    /**
     * Holds the tab titles in tab order. getCurrentListCategory hands out this same list object,
     * so callers see later adds, removes and renames.
     */
    private final List<String> categoryList = new ArrayList<>();
    private FrameLayout filterLayout;
    private ImageView filterIcon;
    private TextView filterText;
    /**
     * The array the filter dialog edits and that resetFilter and the button label read. initView
     * starts it as the very same array as defaultFilterBeans, so checking items in the dialog also
     * changes the objects getDefaultFilterBeans returns, until setFilterBeans swaps in another
     * array.
     */
    private FilterBean[] filterBeans;
    /**
     * Eight preset filter items. Each is built from a localized label, a second argument of 1,
     * false, and one to three numeric codes. Labels are looked up when the view is constructed.
     */
    private final FilterBean[] defaultFilterBeans = new FilterBean[] {
            new FilterBean(ResourceUtils.getString(R.string.favorite_type_video), 1,
                    false, 201),
            new FilterBean(ResourceUtils.getString(R.string.image), 1,
                    false, 101),
            new FilterBean(ResourceUtils.getString(R.string.location), 1,
                    false, 901, 903,
                    902),
            new FilterBean(ResourceUtils.getString(R.string.sport_achievement_switch_title), 1,
                    false, 1301, 1801,
                    1901),
            new FilterBean(ResourceUtils.getString(R.string.game_achievement_switch_title), 1,
                    false, 2101),
            new FilterBean(ResourceUtils.getString(R.string.important_date_switch_title), 1,
                    false, 1101, 1001,
                    1002),
            new FilterBean(ResourceUtils.getString(R.string.memory_album), 1,
                    false, 2201),
            new FilterBean(ResourceUtils.getString(R.string.cultural_activity_switch_title), 1,
                    false, 1501, 1401,
                    1803)};
    /**
     * Blocks refreshLayoutFilter from starting a second height animation while one is running. It
     * is cleared both by the animator's end/cancel handler and by a delayed task.
     */
    private boolean isSwitching;
    /**
     * Only the first filter-bar animation gets a 70 ms start delay; it is set to false once that
     * animation starts.
     */
    private boolean isFirstFilterSwitch = true;
    /**
     * Title of the selected tab. It is written in onTabSelected only when a listener is set, and
     * again after renameTab. It is compared with the intelligent-memory string in
     * refreshLayoutFilter and also goes into the statistics event.
     */
    private String selectedName;
    private OnCategorySelectListener categorySelectListener;
    /**
     * Last tab passed to onTabSelected, kept so reselectCurrentTab can select it again.
     */
    private VModuleTabLayout.Tab selectedTab;
    private String pageName;
    private boolean tabEnabled = true; // tab是否点亮 true能点 false不能点亮
    /**
     * Created lazily on the first bubble display and reused afterwards.
     */
    private BubbleWindow nodeClickBubble;
    private OnFilterSwitchCallback filterSwitchCallback;

    public CategoryTabLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CategoryTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 应用图标着色逻辑
     *
     * @param registeredCode MemoryIcons 中注册的 UniCode 码
     */
    private void applyIconTint(@NonNull ImageView iconView, int registeredCode,
                               @NonNull Drawable drawable, boolean isSelected) {
        // A code of -1 means no styling: the drawable is shown as given and ButtonStyler is
        // skipped.
        LogUtils.logInfo(TAG, "memoryUniCode==" + registeredCode);
        if (registeredCode == -1) {
            iconView.setImageDrawable(drawable);
            return;
        }

        // One style per call, with fixed size, weight and the value 5; the colors below are filled
        // in for the selected or unselected look.
        ButtonStyle style = ButtonStyler.create(
                registeredCode, 13f, 500, 5
        ).setEmphasized(true);

        // 根据映射设置颜色
        int colorCount = 0;
        // Each recognized code sets color slot 0, picking an accent color when selected and
        // tab_icon_color otherwise. 1061739 is the only code that also fills slot 1 and sets the
        // count to 2. Every other code, recognized or not, leaves colorCount at 0.
        if (registeredCode == 1061325) {
            style.setColor(0, ResourceUtils.getColor(isSelected ? R.color.color_ED4D47
                    : R.color.tab_icon_color));
        } else if (registeredCode == 1060877) {
            style.setColor(0, ResourceUtils.getColor(isSelected ? R.color.color_FFC800
                    : R.color.tab_icon_color));
        } else if (registeredCode == 1061739) {
            style.setColor(0, ResourceUtils.getColor(isSelected ? R.color.color_ED4D47
                    : R.color.tab_icon_color));
            style.setColor(1, ResourceUtils.getColor(isSelected ? R.color.color_FFC800
                    : R.color.check_icon_color));
            colorCount = 2;
        } else if (registeredCode == 1061729) {
            style.setColor(0, ResourceUtils.getColor(isSelected ? R.color.color_ED4D47
                    : R.color.tab_icon_color));
        } else if (registeredCode == 1062800) {
            style.setColor(0, ResourceUtils.getColor(isSelected ? R.color.color_415FFF
                    : R.color.tab_icon_color));
        } else if (registeredCode == 1060924) {
            style.setColor(0, ResourceUtils.getColor(isSelected ? R.color.color_FF16B898
                    : R.color.tab_icon_color));
        }
        style.setColorCount(colorCount);

        // 应用样式
        style.setIcon(drawable);
        ButtonStyler.applyTo(iconView, style);
    }

    /**
     * Restyles one tab's custom view for a select or unselect event: background transition, title
     * color and tinted icon. Tabs without a custom view are ignored.
     */
    private void updateTabState(@NonNull VModuleTabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        if (customView == null) return;
        
        Drawable background = customView.getBackground();
        ImageView iconView = customView.findViewById(R.id.leftImageView);
        // categoryList is indexed with tab.getPosition() here and in the select callback. Every add, remove
        // and rename keeps categoryList in step with the tabs so this index stays valid.
        String category = categoryList.get(tab.getPosition());
        // Categories that MemoryIcons treats as "other" always use code 1060924. All others
        // resolve their code from the MemoryIcons registry through ButtonStyler.resolveCode.
        int memoryUniCode = MemoryIcons.isOtherCategory(category) 
                ? 1060924
                : ButtonStyler.resolveCode(MemoryIcons.getUniCode(category), 0);

        // addTabViews gives every tab the tab_transition_drawables background. Selecting plays its
        // transition forward over 200 ms, and unselecting plays it in reverse over the same time.
        if (isSelected) {
            // 选中状态
            if (background instanceof TransitionDrawable) {
                ((TransitionDrawable) background).startTransition(200);
            }
            ((TextView) customView.findViewById(R.id.textView)).setTextColor(
                    ResourceUtils.getColor(R.color.tab_selected_text_color));

            // When MemoryIcons has no icon for this category, the icon view keeps whatever it
            // showed before.
            Drawable drawable = MemoryIcons.getSelectedIcon(category);
            if (drawable != null) {
                applyIconTint(iconView, memoryUniCode, drawable, true);
            }
        } else {
            // 未选中状态
            if (background instanceof TransitionDrawable) {
                ((TransitionDrawable) background).reverseTransition(200);
            }
            ((TextView) customView.findViewById(R.id.textView)).setTextColor(
                    ResourceUtils.getColor(R.color.tab_unselect_text_color));

            Drawable drawable = MemoryIcons.getUnselectedIcon(category);
            if (drawable != null) {
                applyIconTint(iconView, memoryUniCode, drawable, false);
            }
        }
    }

    /**
     * The fast-click check drops rapid repeated taps on the filter button. No dialog opens when
     * there is no context or no filter array.
     */
    private void showFilterDialog() {
        if (FastClickUtils.isFastClickDefault() || getContext() == null || filterBeans == null) {
            return;
        }
        // Dialog callbacks: the created dialog is passed to the host, and each filter change
        // refreshes the button label before the host is told about the new array.
        FilterDialogs.show(getContext(), filterBeans, new FilterDialog.Listener() {
            @Override
            public void onDialogCreated(VBottomSheetDialog dialog) {
                if (categorySelectListener != null) {
                    categorySelectListener.onFilterDialogReady(dialog);
                }
            }

            @Override
            public void onDialogDismissed() {
            }

            @Override
            public void onFilterChanged(FilterBean[] filterBeans) {
                updateFilterState(filterBeans);
                if (categorySelectListener != null) {
                    categorySelectListener.onFilterBeansChanged(filterBeans);
                }
            }
        });
        // Reported each time the dialog is opened, tagged with the page name and the selected tab
        // title.
        StatisticsReporter.reportEvent(pageName, "filter_label",
                selectedName, null);
    }

    /**
     * Skips setLayoutParams when the height is unchanged. This avoids a layout request on
     * animation frames whose int height matches the last one.
     */
    private void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (height == layoutParams.height) {
            return;
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Counts the checked items and restyles the filter button, but only while filterText is
     * visible. Example: with 2 of 8 items checked the label reads the filter text plus " (2)", in
     * the tint color with the checked icon. With 0 checked it shows the plain text, the uncheck
     * color and the uncheck icon.
     */
    public void updateFilterState(FilterBean[] filterBeans) {
        if (filterBeans == null || filterIcon == null || filterText == null) {
            return;
        }
        int checkedItem = (int) Arrays.stream(filterBeans).filter(FilterBean::isChecked).count();
        if (filterText.getVisibility() == View.VISIBLE) {
            // Tint is cleared first so that the unchecked icon never keeps a tint left over from
            // an earlier checked state.
            IconTintUtils.clearTint(filterIcon);
            if (checkedItem <= 0) {
                filterText.setText(ResourceUtils.getString(R.string.filter_text));
                filterText.setTextColor(ResourceUtils.getColor(R.color.filter_uncheck_text_color));
                Drawable drawable = ContextCompat.getDrawable(AppContext.getAppContext(),
                        R.drawable.icon_memory_filter_uncheck);
                filterIcon.setImageDrawable(drawable);
            } else {
                filterText.setText(
                        ResourceUtils.getString(R.string.filter_text) + ' ' + "(" + checkedItem + ")");
                int color = IconTintUtils.getTintColor();
                filterText.setTextColor(color);
                Drawable drawable = ContextCompat.getDrawable(AppContext.getAppContext(),
                        R.drawable.icon_memory_filter_checked);
                filterIcon.setImageDrawable(drawable);
                IconTintUtils.applyTint(filterIcon);
            }
        }
    }


    /**
     * 展示智能记忆Tab 的气泡
     */
    public void showIntelligentBubble(boolean isOnlyMark, OnBubbleClickListener clickListener) {
        // Stops when bubbles are disabled. With isOnlyMark set, it only records that the bubble
        // was shown and displays nothing.
        if (CommonUtils.isBubbleDisabled()) {
            return;
        }
        if (isOnlyMark) {
            CommonUtils.markBubbleShown();
            return;
        }
        int tabCount = tabLayout.getTabCount();
        if (tabCount <= 0) {
            return;
        }
        VModuleTabLayout.Tab tab;
        for (int i = 0; i < tabCount; i++) {
            tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // Tabs past the end of categoryList get an empty name so they never match.
            String name = i < categoryList.size() ? categoryList.get(i) : "";
            // The normalized tab title is compared with the localized intelligent-memory title to
            // find the anchor tab.
            if (name != null &&
                    StringUtil.normalize(name)
                            .equals(ResourceUtils.getString(R.string.classification_intelligent_memory))) {
                View intelligentView = tab.getView();
                // A threshold of 0 suppresses the bubble. Otherwise the threshold picks one of two
                // messages, split at 20000000.
                int threshold = SettingsUtils2.getNodeClickThreshold();
                if (threshold == 0) {
                    return;
                }
                // No second bubble is shown while one is still on screen.
                if (nodeClickBubble != null && nodeClickBubble.isShowing()) {
                    return;
                }
                // The bubble is built and shown inside a post on the anchor view, so it runs from
                // the view's message queue rather than inside this call.
                intelligentView.post(() -> {
                    // The message is chosen only when the bubble is first built, so later
                    // threshold values don't change the text of the reused bubble.
                    if (nodeClickBubble == null) {
                        nodeClickBubble = new BubbleWindow(getContext());
                        if (threshold < 20000000L) {
                            nodeClickBubble.setMessage(
                                    ResourceUtils.getString(R.string.memory_to_new_place_tip));
                        } else {
                            nodeClickBubble.setMessage(
                                    ResourceUtils.getString(R.string.memory_to_new_place_tip2));
                        }
                        nodeClickBubble.setGravity(Gravity.START | Gravity.TOP);
                    }

                    nodeClickBubble.showAt(intelligentView);
                    // The wrapped popup is made focusable and reachable by accessibility. A tap on
                    // its content dismisses it and then calls clickListener.
                    BubblePopup popup = new BubblePopup(nodeClickBubble.getPopupWindow());
                    if (popup != null) {
                        popup.setFocusable(true);
                        popup.getContentView()
                                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        popup.setOnContentClickListener(view -> {
                            popup.dismiss();
                            if (clickListener != null) {
                                clickListener.onBubbleClicked();
                            }
                        });
                    }
                    // The shown mark is recorded each time the bubble is displayed.
                    CommonUtils.markBubbleShown();
                });
            }
        }
    }

    /**
     * 重命名tab
     *
     * @param name 原名字
     * @param customName 重命名
     */
    public void renameTab(String name, String customName) {
        // Finds the tab whose displayed text equals name, retitles it, then renames the first
        // equal entry in categoryList. After that it re-reads selectedName from the selected
        // position and stops. Example: tabs A, B with B selected; renameTab("B", "C") leaves
        // categoryList as A, C and selectedName as C.
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            VModuleTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View customView = tab.getCustomView();
            if (customView == null) {
                continue;
            }
            TextView textView = customView.findViewById(R.id.textView);
            String tabName = textView.getText().toString();
            if (tabName.equals(name)) {
                textView.setText(customName);
                for (int j = 0; j < categoryList.size(); j++) {
                    String category = categoryList.get(j);
                    if (StringUtil.isEqual(category, name)) {
                        categoryList.set(j, customName);
                        selectedName = categoryList.get(getDefaultSelectedPosition());
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every touch event is refused, so neither this bar nor any child reacts.
        // setTabEnable also dims the bar to half alpha.
        if (tabEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * 获取当前分类列表
     *
     * @return List<String> 分类名称列表
     */
    public List<String> getCurrentListCategory() {
        return categoryList;
    }

    /**
     * 获取当前选中的筛选项名称
     *
     * @return 当前选中的筛选项名称，如果没有选中则返回"全部内容"文案
     */
    public String getCurrentSelectedName() {
        // An empty or missing selection falls back to the localized "all content" text.
        if (StringUtil.isEmpty(selectedName)) {
            return ResourceUtils.getString(R.string.all_content);
        }
        return selectedName;
    }

    /**
     * 获取默认筛选项数组
     *
     * @return 默认的筛选项数组，包含各种类型的记忆项
     */
    public FilterBean[] getDefaultFilterBeans() {
        return defaultFilterBeans;
    }

    /**
     * 获取默认选中的标签位置
     *
     * @return 默认选中的标签位置索引，如果tabLayout为null则返回0
     */
    public int getDefaultSelectedPosition() {
        // Reads the live selection from tabLayout rather than a stored field.
        return tabLayout != null ? tabLayout.getSelectedTabPosition() : 0;
    }

    /**
     * 获取分类标签视图
     *
     * @return 包含图标和字幕的VTabLayoutWithIcon对象，用于显示分类标签
     */
    public VTabLayoutWithIcon getImgClassification() {
        return classificationTab;
    }

    /**
     * 获取标签布局视图
     *
     * @return 标签布局
     */
    public VModuleTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * 添加分类
     *
     * @param category 分类名称
     */
    public void addCategory(String category) {
        // Empty names and names already present are ignored. A new name is appended to
        // categoryList and gets exactly one new tab at the end.
        if (StringUtil.isEmpty(category) || tabLayout == null) {
            return;
        }
        if (categoryList == null || categoryList.contains(category)) {
            return;
        }
        categoryList.add(category);
        // A one-element list that shadows the field, so addTabViews builds only the new tab.
        List<String> categoryList = new ArrayList<>();
        categoryList.add(category);
        addTabViews(categoryList);
    }

    public void dismissBubble() {
        if (nodeClickBubble != null && nodeClickBubble.isShowing()) {
            nodeClickBubble.dismiss();
        }
    }

    /**
     * 指定下标去除tab
     *
     * @param indexList 下标
     */
    public List<String> removeTabsAt(List<Integer> indexList) {
        // indexList holds positions as they stand before any removal. Each removed tab's title is
        // dropped from categoryList and returned. Example: tabs A, B, C with indexList [0, 2]
        // returns A, C and leaves categoryList as B.
        List<String> delList = new ArrayList<>();
        if (tabLayout == null) {
            return delList;
        }
        // Tabs are collected in one pass and passed to removeTab in a second, so the scan over positions
        // finishes before any tab is acted on.
        List<VModuleTabLayout.Tab> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            VModuleTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            if (indexList.contains(i)) {
                tabs.add(tab);
            }
        }
        for (VModuleTabLayout.Tab removeTab : tabs) {
            tabLayout.removeTab(removeTab);
            if (removeTab.getCustomView() != null) {
                TextView textView = removeTab.getCustomView().findViewById(R.id.textView);
                categoryList.remove(textView.getText().toString());
                delList.add(textView.getText().toString());
            }
        }
        return delList;
    }

    /**
     * 指定标签名称移除tab
     *
     * @param categories 分类标签列表
     */
    public void removeTabsByName(List<String> categories) {
        // Matches tabs by their displayed title and removes the same titles from categoryList;
        // tabs without a custom view are never matched.
        if (tabLayout == null) {
            return;
        }
        List<VModuleTabLayout.Tab> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            VModuleTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView textView = tab.getCustomView().findViewById(R.id.textView);
            if (categories.contains(textView.getText().toString())) {
                tabs.add(tab);
            }
        }
        for (VModuleTabLayout.Tab removeTab : tabs) {
            tabLayout.removeTab(removeTab);
            if (removeTab.getCustomView() != null) {
                TextView textView = removeTab.getCustomView().findViewById(R.id.textView);
                categoryList.remove(textView.getText().toString());
            }
        }
    }

    /**
     * 设置默认选中的标签
     *
     * @param defaultSelectedPosition 默认选中的标签位置
     */
    public void setDefaultSelectedPosition(int defaultSelectedPosition) {
        // Passes the tab at the given position to tabLayout.selectTab.
        if (tabLayout != null) {
            tabLayout.selectTab(tabLayout.getTabAt(defaultSelectedPosition));
        }
    }

    /**
     * Replaces the array used by the dialog and resetFilter; the button label changes only on the
     * next updateFilterState call.
     */
    public void setFilterBeans(FilterBean[] filterBeans) {
        this.filterBeans = filterBeans;
    }

    /**
     * 设置分类列表数据
     * @param categories 分类列表
     */
    public void setListCategory(List<String> categories) {
        // Rebuilds the bar from scratch. A null or empty list leaves it with no tabs, and
        // addTabViews adds the new tabs without selecting any.
        if (tabLayout == null) {
            return;
        }
        categoryList.clear();
        tabLayout.removeAllTabs();
        if (CollectionUtils.isCollectionNotEmpty(categories)) {
            categoryList.addAll(categories);
            addTabViews(categories);
        }
    }

    public void setOnCategorySelectListener(OnCategorySelectListener categorySelectListener) {
        this.categorySelectListener = categorySelectListener;
    }

    public void setOnFilterBtnSwitchCallback(OnFilterSwitchCallback callback) {
        this.filterSwitchCallback = callback;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * tab设置点亮或不可点亮
     *
     * @param enable true能点 false不能点
     */
    public void setTabEnable(boolean enable) {
        // Stores the flag read by dispatchTouchEvent and sets the bar to full alpha when enabled
        // or 0.5 when disabled.
        tabEnabled = enable;
        if (enable) {
            setAlpha(1f);
        } else {
            setAlpha(0.5f);
        }
    }

    /** The filter button shows as selected while a filter is applied. */
    public void setFilterSelected(boolean selected) {
        // Only the selected state changes; filterLayout's visibility and height are left alone.
        if (filterLayout != null) {
            filterLayout.setSelected(selected);
        }
    }

    public boolean isBubbleShowing() {
        if (nodeClickBubble != null) {
            return nodeClickBubble.isShowing();
        }
        return false;
    }

    /**
     * 刷新layoutFilter的可见性和动画
     */
    public void refreshLayoutFilter(boolean isCardType) {
        // The bar should show only when the intelligent-memory tab is selected and the page isn't
        // in card mode. An animation starts only when current visibility disagrees with that and
        // none is running.
        if (filterLayout == null || tabLayout == null) {
            return;
        }
        boolean isShow = ResourceUtils.getString(R.string.classification_intelligent_memory)
                .equals(selectedName) && !isCardType;
        boolean isStateSwitch =
                (isShow && filterLayout.getVisibility() != VISIBLE) || (!isShow && filterLayout.getVisibility() == VISIBLE);
        LogUtils.logInfo(TAG, "refreshLayoutFilter isStateSwitch = " + isStateSwitch
                + ", isSwitching=" + isSwitching + ", isShow=" + isShow);
        if (isStateSwitch && !isSwitching) {
            isSwitching = true;
            // Opening grows from the current height to the dimen height, and closing shrinks from
            // the current height to 0. Example: opening from 0 with a 120 px target gives 60 px at
            // fraction 0.5 of the 100 ms run.
            int maxHeight = ResourceUtils.getDimensionPixelSize(R.dimen.height_layout_filter);
            int minHeight = filterLayout.getLayoutParams().height;
            int delayTime = 0;
            // The very first switch waits 70 ms before animating; later switches start at once.
            if (isFirstFilterSwitch) {
                delayTime = 70;
            }
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1)
                    .setDuration(100);
            valueAnimator.setInterpolator(new LinearInterpolator());
            // The callback fires on every frame so the host can follow the changing height.
            valueAnimator.addUpdateListener(animation -> {
                float factor = animation.getAnimatedFraction();
                int height;
                if (isShow) {
                    height = (int) (minHeight + factor * (maxHeight - minHeight));
                } else {
                    height = (int) (minHeight * (1 - factor));
                }
                setViewHeight(filterLayout, height);
                if (filterSwitchCallback != null) {
                    filterSwitchCallback.onFilterLayoutToggled();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setViewHeight(filterLayout, isShow ? maxHeight : 0);
                    filterLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    isSwitching = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at start so that a growing height is actually drawn.
                    filterLayout.setVisibility(VISIBLE);
                }
            });
            valueAnimator.setStartDelay(delayTime);
            valueAnimator.start();
            isFirstFilterSwitch = false;
            // A separate reset of isSwitching fires when the delay plus the 100 ms duration has
            // passed.
            ThreadUtils.executeDelay(() -> {
                isSwitching = false;
            }, delayTime + 100);
            // The host hears about the new state when the animation is started, not when it
            // finishes.
            if (categorySelectListener != null) {
                categorySelectListener.onFilterSwitched(isShow);
            }
        }
    }

    /**
     * 重置筛选器状态
     * 将所有筛选项的选中状态设置为未选中，并更新筛选器的显示状态
     * 同时通知监听器筛选器条件已经改变
     */
    public void resetFilter() {
        // Unchecks every item of the current array in place, refreshes the button, then hands the
        // same array to the host.
        for (FilterBean filterBean : filterBeans) {
            filterBean.setChecked(false);
        }
        updateFilterState(filterBeans);
        if (categorySelectListener != null) {
            categorySelectListener.onFilterBeansChanged(filterBeans);
        }
    }

    /**
     * 重新选中当前标签页
     * 如果当前记录的选中标签不为空且标签布局控件也不为空，
     * 则重新执行标签选中操作
     */
    public void reselectCurrentTab() {
        // Selects the last tab seen by onTabSelected again; nothing happens before any tab has
        // been selected.
        if (selectedTab != null && tabLayout != null) {
            tabLayout.selectTab(selectedTab);
        }
    }

    /**
     * 为tabLayout添加tab
     *
     * @param categoryList 分类标签列表
     */
    private void addTabViews(List<String> categoryList) {
        // Each name gets its own inflated custom view: icon hidden, title at weight 500 in the
        // unselected color, and the transition background that updateTabState animates. addTab is
        // called with false, so no tab gets selected here.
        for (int i = 0; i < categoryList.size(); i++) {
            VModuleTabLayout.Tab tab = tabLayout.createTab();
            View tabView = LayoutInflater.from(getContext())
                    .inflate(R.layout.custom_tab_layout, null);

            ImageView iconView = tabView.findViewById(R.id.leftImageView);
            TextView titleView = tabView.findViewById(R.id.textView);

            MemoryIcons.getUnselectedIcon(categoryList.get(i));
            iconView.setVisibility(View.GONE);

            FontUtils.setTextWeight(titleView, 500);
            titleView.setText(categoryList.get(i));
            titleView.setTextColor(ResourceUtils.getColor(R.color.tab_unselect_text_color));
            tabView.setBackgroundResource(R.drawable.tab_transition_drawables);

            tab.setCustomView(tabView);
            tabLayout.addTab(tab, false);
        }
    }

    /**
     * 创建带动态着色的图标
     *
     * @param originalIcon 原始图标
     * @return 着色后的Drawable
     */
    private Drawable createTabIcon(Drawable originalIcon) {
        // Uses code -1 with a single tab_icon_color slot; applyIconTint treats -1 as the code for
        // plain, unstyled icons.
        ButtonStyle style = ButtonStyler.create(
                        -1, 14f, 500, 5)
                .setIcon(originalIcon)
                .setColor(0, ResourceUtils.getColor(R.color.tab_icon_color));

        return ButtonStyler.buildDrawable(style, originalIcon);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // The selector layout is inflated with this view as root and attached, so the findViewById
        // calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.layout_category_tab_selector, this, true);
        this.setBackgroundColor(Color.TRANSPARENT);
        VReflectionUtils.setNightMode(this, 0);
        classificationTab = findViewById(R.id.tabLayout_subtitle_icon);
        classificationTab.setBackgroundColor(Color.TRANSPARENT);
        VTabLayout vTabLayout = classificationTab.getVTabLayout();
        if (vTabLayout != null) {
            vTabLayout.T3(0, true);
            vTabLayout.setIndicatorHeight(0);
        }
        // Leaves 10 dp of space to the right of the classification tab.
        VViewUtils.setPaddingRight(classificationTab, DisplayUtils.dpToPx(10.0f));

        filterLayout = findViewById(R.id.layout_filter);
        filterIcon = findViewById(R.id.view_image);
        filterText = findViewById(R.id.view_filter);
        ImageLoaderUtils.setTextStyle(getContext(), filterText, 6);
        tabLayout = findViewById(R.id.recycle_tab);
        tabLayout.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        // The tab bar is 50 dp tall and each tab 32 dp, with 5 dp of outer start/end padding.
        tabLayout.setTabLayoutHeight(DensityUtils.dpToPx(getContext(), 50.0f));
        tabLayout.setTabHeights(DensityUtils.dpToPx(getContext(), 32.0f),
                DensityUtils.dpToPx(getContext(), 32.0f));
        tabLayout.setTabOutPaddingStartEnd(DensityUtils.dpToPx(getContext(), 5.0f));

        // The filter dialog reads filterBeans when the button is tapped, so a later setFilterBeans
        // applies to the next opening.
        filterLayout.setOnClickListener(view -> showFilterDialog());
        filterBeans = defaultFilterBeans;

        // Unselect and select events both go through updateTabState. selectedName and the host
        // callback are updated only when a listener is registered, so selectedTab can be newer
        // than selectedName.
        tabLayout.setTabSelectListener(new VModuleTabLayout.TabSelectListener() {
            @Override
            public void onTabReselected(VModuleTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(VModuleTabLayout.Tab tab) {
                updateTabState(tab, false);
            }

            @Override
            public void onTabSelected(VModuleTabLayout.Tab tab) {
                updateTabState(tab, true);
                selectedTab = tab;
                if (categorySelectListener != null) {
                    selectedName = categoryList.get(tab.getPosition());
                    categorySelectListener.onTabSelected(tab.getPosition(), selectedName);
                }
            }
        });

        // 动态生成默认图标
        Drawable defaultIcon = createTabIcon(ResourceUtils.getDrawable(R.drawable.ic_memory_classification));
        classificationTab.s(
            defaultIcon,
            ResourceUtils.getString(R.string.memory_classification_list_page_title));


        // 为第一个Tab添加点击事件
        classificationTab.setFirstIconListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the classification icon are forwarded to the host without any other
                // handling here.
                if (categorySelectListener != null) {
                    categorySelectListener.onFirstIconClicked();
                }
            }
        });

        // 禁掉文字tab
        VTabLayout textTabLayout = classificationTab.getVTabLayout();
        // The same VTabLayout as the one fetched earlier, now made unfocusable in both normal and
        // touch mode.
        if (textTabLayout != null) {
            // 设置 Tab 不可聚焦
            textTabLayout.setFocusable(false);
            textTabLayout.T3(0, true);
            textTabLayout.setFocusableInTouchMode(false);
        }
    }

    /**
     * Host-side callbacks for filter changes, the filter dialog, filter-bar toggling, the
     * classification icon and tab selection.
     */
    public interface OnCategorySelectListener {
        /**
         * 滤镜更改
         *
         * @param filterBeans 滤镜列表
         */
        void onFilterBeansChanged(FilterBean[] filterBeans);

        /**
         * 筛选弹窗回调
         */
        void onFilterDialogReady(VBottomSheetDialog dialog);

        /**
         * 滤镜条开关切换回调
         */
        void onFilterSwitched(boolean show);

        /**
         * 第一个图标点击
         */
        void onFirstIconClicked();

        /**
         * tab切换
         */
        void onTabSelected(int index, String name);
    }

    /**
     * Called on every animation frame while the filter bar's height changes.
     */
    public interface OnFilterSwitchCallback {
        /**
         * 滤镜条布局高度动画切换中回调
         */
        void onFilterLayoutToggled();
    }

    /**
     * Called after the intelligent-memory bubble has been dismissed by a tap on its content.
     */
    public interface OnBubbleClickListener {
        /**
         * 气泡被点击回调
         */
        void onBubbleClicked();
    }
}
