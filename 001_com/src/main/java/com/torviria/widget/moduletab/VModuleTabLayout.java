/*
 * A horizontal tab strip. Each Tab is kept in the tabs list and shown as a TabView child of
 * tabContainer, a horizontal LinearLayout, and a tab's list index always equals its child index.
 * In mode 1 the container fills the layout and splits its width evenly among the tabs. In mode 0
 * the container sits inside a VInnerScrollView, and each selection animates the scroll so that the
 * chosen tab is centred. A tap on a tab goes through Tab.select into updateSelection, which
 * switches the selected state, animates the background and text colors of the old and new tab, and
 * notifies the TabSelectListener. The selected and unselected colors and the corner radius are
 * recomputed by updateTabColors and updateCornerRadius from the ROM version, night mode and system
 * theme settings, and are pushed to every tab by refreshTabColors. setMode must run before any tab
 * is added.
 */
package com.torviria.widget.moduletab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.core.widget.TextViewCompat;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vmoduletab.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import viewhelper.ScrollViewHelper;

import vivo.util.VLog;

public class VModuleTabLayout extends FrameLayout {

    private static final int DEF_STYLE_RES = R.style.Vigour_Widget_VModuleTabLayout;

    /**
     * Cubic-bezier easing shared by the 200 ms background and text color transitions in
     * animateBackgroundColor and animateTextColor.
     */
    private static final Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);

    /**
     * Created by setupScrollView to turn the fading edge on only when the content can scroll. It
     * is detached in setMode and onDetachedFromWindow.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * A color resource id, not a color value. -1 means none is set, and then selectedBgColor is
     * used for the selected background. It is resolved through getResources().getColor at each
     * use.
     */
    @ColorRes
    private int customSelectColor = -1;


    /**
     * Index i always holds the tab whose position is i. addTabAt and removeTabAt renumber the
     * later tabs to keep this true.
     */
    private final ArrayList<Tab> tabs = new ArrayList<>();

    @Nullable
    private Tab selectedTab;

    /**
     * -1 means setTabTextSize was never called. Containers inflated later apply the explicit size
     * only when both this and textSize are set.
     */
    private int textSizeUnit = -1;

    private float textSize = -1;

    /**
     * Set in the constructor when either unselected color from the attributes differs from its
     * resource default. While it is set, updateTabColors keeps the caller's unselected colors
     * instead of reloading the defaults.
     */
    private boolean hasCustomColors = false;

    private int tabInnerPadding;

    @NonNull
    LinearLayout tabContainer;

    private final int fadingEdgeLength;

    private TabSelectListener tabSelectListener;

    /**
     * Exists only in mode 0, from setupScrollView. It moves scrollView only through the update
     * listener added in onAttachedToWindow.
     */
    private ValueAnimator scrollAnimator;
    private VInnerScrollView scrollView;



    /**
     * 0 means scrolling tabs with wrap-content widths. Any other value gives fixed tabs with equal
     * weights. It is read by addTab, scrollToTab and TabView.updateTab.
     */
    private int mode;

    private int tabPaddingTop, tabPaddingBottom;

    private int tabPaddingEnd, tabPaddingStart;
    /**
     * These four fields hold the most recent color animator for each role. All tabs share them,
     * and refreshColors cancels all four before it reapplies colors.
     */
    private ValueAnimator selectedBgAnimator;
    private ValueAnimator unselectedBgAnimator;
    private ValueAnimator selectedTextAnimator;
    private ValueAnimator unselectedTextAnimator;

    /**
     * VModuleTabLayout的高度
     */
    private int tabLayoutHeight;

    /**
     * tab标签的高度
     */
    private int tabHeight;

    private int tabClickableHeight;

    private int textAppearance;

    /**
     * moduleTablayout左右的padding
     */
    private int horizontalPadding;


    private final float romVersion;
    /**
     * Only the night-mode bits of the configuration uiMode. onConfigurationChanged compares
     * against them so that other configuration changes do not trigger a color refresh.
     */
    private int uiMode;

    private int mainThemeColor;
    private int unselectedTextColor;
    private int selectedTextColor;
    private int selectedBgColor;
    private int unselectedBgColor;

    /**
     * baseCornerRadius is the radius from the attribute, or from setTabHeights. cornerRadius is
     * the effective radius that updateCornerRadius derives from it for the current ROM and fillet
     * settings, and setTabBackground draws with it.
     */
    private float baseCornerRadius;
    private float cornerRadius;

    private boolean followSystemColor;
    private boolean followSystemRadius;

    public VModuleTabLayout(Context context) {
        this(context, null);
    }

    public VModuleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VModuleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VModuleTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        //自定义属性初始化
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VModuleTabLayout, defStyleAttr, defStyleRes > 0 ? defStyleRes : DEF_STYLE_RES);
        // getDimension returns a float in pixels; the int cast truncates it, so 47.8px becomes 47.
        tabLayoutHeight = (int) a.getDimension(R.styleable.VModuleTabLayout_vModuleTabLayoutHeight, getResources().getDimension(R.dimen.torviria_vmoduletablyaout_height));
        tabHeight = (int) a.getDimension(R.styleable.VModuleTabLayout_vModuleTabHeight, getResources().getDimension(R.dimen.torviria_vmoduletab_height));
        tabClickableHeight = (int) a.getDimension(R.styleable.VModuleTabLayout_vModuleTabClickableHeight, getResources().getDimension(R.dimen.torviria_vmoduletab_clickable_height));
        int initialMode = a.getInt(R.styleable.VModuleTabLayout_vModuleTabMode, 1);
        textAppearance = a.getResourceId(R.styleable.VModuleTabLayout_vModuleTabTextAppearance, -1);
        tabPaddingEnd = tabPaddingStart = VResUtils.dp2Px(4);
        horizontalPadding = (int) a.getDimension(R.styleable.VModuleTabLayout_vModuleTabHorizontalPadding, getResources().getDimension(R.dimen.torviria_vmoduletablayout_horizontal_padding));
        romVersion = VReflectionUtils.getRomVersion();

        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mainThemeColor = VThemeIconUtils.getThemeMainColor(getContext());
        unselectedTextColor = a.getColor(R.styleable.VModuleTabLayout_vModuleTabUnSelectedTextColor, VResUtils.getColor(context, R.color.torviria_moduletab_tab_text_unSelect));
        // The assignment inside the call first sets selectedTextColor to the theme color. The
        // background is that color with alpha Math.round(25.5) = 26, about 10 percent.
        selectedBgColor = VResUtils.setAlphaComponent(selectedTextColor = mainThemeColor,Math.round(255 * 0.10f));
        unselectedBgColor = a.getColor(R.styleable.VModuleTabLayout_vModuleTabUnSelectColor, VResUtils.getColor(context, R.color.torviria_moduletab_tab_unSelect));
        // Each unselected color is compared with its resource default. If either one differs, both
        // are treated as custom from here on.
        if(unselectedBgColor != VResUtils.getColor(context, R.color.torviria_moduletab_tab_unSelect) || unselectedTextColor != VResUtils.getColor(context, R.color.torviria_moduletab_tab_text_unSelect)){
            hasCustomColors = true;
        }
        // Both radius fields start equal. updateCornerRadius later detects a custom radius by
        // comparing baseCornerRadius with the resource default.
        cornerRadius = baseCornerRadius = a.getDimension(R.styleable.VModuleTabLayout_vModuleTabBgCornerRadius, getResources().getDimension(R.dimen.torviria_vmoduletablayout_tab_radius));

        followSystemColor = a.getBoolean(R.styleable.VModuleTabLayout_vModuleTabFollowColor, VThemeIconUtils.getFollowSystemColor());
        followSystemRadius = a.getBoolean(R.styleable.VModuleTabLayout_vModuleTabFollowRadius, VThemeIconUtils.getFollowSystemFillet());


        // A container must exist before setMode runs, because setMode removes the current
        // tabContainer before it builds the one for the chosen mode.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        updateContainerPadding();

        fadingEdgeLength = (int) a.getDimension(R.styleable.VModuleTabLayout_vModuleTabFadingEdgeLength, getResources().getDimension(R.dimen.torviria_vmoduletablayout_fadingedge_length));

        //内容的文字和背景间距
        tabInnerPadding = VResUtils.dp2Px(10);
        a.recycle();
        //处理Mode（Fix和Scroll两种）
        setMode(initialMode);
        updateTabColors();
        refreshTabViews();
    }

    /**计算ScrollView水平偏移量
     *
     * @param position 当前选中项的position
     * @param positionOffset 当前选中项相邻项之间的偏移量
     * @return 需要滚动的位置（像素）
     */

    private int calculateScrollX(int position, float positionOffset) {
        View activeTabView = tabContainer.getChildAt(position);
        // A position beyond the child count, for example after the last tab was removed, returns
        // 0, which scrolls to the start.
        if (activeTabView == null) {
            return 0;
        }

        View selectedTabView = null;
        if (position + 1 < tabContainer.getChildCount()) {
            selectedTabView = tabContainer.getChildAt(position + 1);
        }

        int selectedTabWidth = 0;
        int activeTabWidth = activeTabView.getWidth();

        if (selectedTabView != null) {
            selectedTabWidth = selectedTabView.getWidth();
        }

        int scrollBase = activeTabView.getLeft() + activeTabWidth / 2 - scrollView.getWidth() / 2;

        int delta = (int) (((float) (activeTabWidth + selectedTabWidth)) * 0.5f * positionOffset);

        // 0 is the LTR layout direction. In RTL, moving toward the next tab means a smaller
        // scrollX.
        if (ViewCompat.getLayoutDirection(scrollView) == 0) {
            return scrollBase + delta;
        } else {
            return scrollBase - delta;
        }
    }


    private void cancelAnimators(ValueAnimator... animators) {
        for (ValueAnimator a : animators) {
            if (a != null && a.isRunning()) {
                a.cancel();
            }
        }
    }

    /**
     * Recomputes the selected and unselected colors. Below ROM 14 it does so directly here; from
     * ROM 14 the VThemeIconUtils callbacks do it. In each path the new values are compared with
     * the old ones, so that tabs are repainted only when something changed.
     */
    private void updateTabColors() {
        //主题变化时，初始化tab的颜色，比如切换白天黑夜模式
        if (romVersion < 14.0f) {
            int oldSelectedTextColor = selectedTextColor;
            if (VThemeIconUtils.isNightMode(getContext())) {
                // In night mode the selected text uses the theme color at alpha 230
                // (Math.round(229.5)). Its background is that color at alpha 51, which is 20
                // percent, against 26 in day mode.
                selectedTextColor = VResUtils.setAlphaComponent(mainThemeColor, Math.round(255 * 0.90f));
                selectedBgColor = VResUtils.setAlphaComponent(selectedTextColor, Math.round(255 * 0.20f));
            } else {
                selectedTextColor = mainThemeColor;
                selectedBgColor = VResUtils.setAlphaComponent(selectedTextColor, Math.round(255 * 0.10f));
            }


            int oldUnselectedTextColor = unselectedTextColor;
            int oldUnselectedBgColor = unselectedBgColor;
            if (!hasCustomColors) {//如果不是自定义颜色，则使用默认未选中态的颜色
                unselectedTextColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                unselectedBgColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
            }
            boolean colorChanged = oldSelectedTextColor != selectedTextColor || oldUnselectedTextColor != unselectedTextColor || oldUnselectedBgColor != unselectedBgColor;
            // Below ROM 14 the radius is not recomputed, so false is passed for the second flag.
            // That flag only decides whether the background drawable is rebuilt.
            refreshTabColors(colorChanged, false);
        } else {
            VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {

                @Override
                public void setSystemColorNightModeRom14(int[] colorArray) {
                    int oldSelectedTextColor = selectedTextColor;
                    // The night palette must have at least three entries. Index 2 becomes the
                    // selected text color. If the array is shorter, nothing changes and no refresh
                    // happens.
                    if(colorArray != null && colorArray.length > 2) {
                        selectedTextColor = colorArray[2];
                        selectedBgColor = VResUtils.setAlphaComponent(selectedTextColor, Math.round(255 * 0.20f));
                        int oldUnselectedTextColor = unselectedTextColor;
                        int oldUnselectedBgColor = unselectedBgColor;

                        if (!hasCustomColors) {//如果不是自定义颜色，则使用默认未选中态的颜色
                            unselectedTextColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                            unselectedBgColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                        }

                        boolean colorChanged = oldSelectedTextColor != selectedTextColor || oldUnselectedTextColor != unselectedTextColor || oldUnselectedBgColor != unselectedBgColor;
                        boolean radiusChanged = updateCornerRadius();
                        // The second argument is the radius-changed result. In refreshColors it
                        // makes the container background, which holds both color and corner
                        // radius, get reapplied even when no color changed.
                        refreshTabColors(colorChanged, radiusChanged);
                    }
                }

                @Override
                public void setSystemColorByDayModeRom14(int[] colorArray) {
                    int oldSelectedTextColor = selectedTextColor;
                    // The day palette needs at least five entries, because index 4 supplies the
                    // selected background directly instead of an alpha-blended text color.
                    if(colorArray != null && colorArray.length > 4) {
                        selectedTextColor = colorArray[2];
                        selectedBgColor = colorArray[4];
                        int oldUnselectedTextColor = unselectedTextColor;
                        int oldUnselectedBgColor = unselectedBgColor;
                        if (!hasCustomColors) {//如果不是自定义颜色，则使用默认未选中态的颜色
                            unselectedTextColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                            unselectedBgColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                        }

                        boolean colorChanged = oldSelectedTextColor != selectedTextColor || oldUnselectedTextColor != unselectedTextColor || oldUnselectedBgColor != unselectedBgColor;
                        boolean radiusChanged = updateCornerRadius();
                        refreshTabColors(colorChanged, radiusChanged);
                    }
                }

                @Override
                public void setSystemColorRom13AndLess(float roomVersion) {

                }

                @Override
                public void setViewDefaultColor() {
                    // Uses the same colors as the pre-ROM-14 path, but also recomputes the corner
                    // radius.
                    int oldSelectedTextColor = selectedTextColor;
                    if (VThemeIconUtils.isNightMode(getContext())) {
                        selectedTextColor = VResUtils.setAlphaComponent(mainThemeColor, Math.round(255 * 0.90f));
                        selectedBgColor = VResUtils.setAlphaComponent(selectedTextColor, Math.round(255 * 0.20f));
                    } else {
                        selectedTextColor = mainThemeColor;
                        selectedBgColor = VResUtils.setAlphaComponent(selectedTextColor, Math.round(255 * 0.10f));
                    }
                    int oldUnselectedTextColor = unselectedTextColor;
                    int oldUnselectedBgColor = unselectedBgColor;

                    if (!hasCustomColors) {//如果不是自定义颜色，则使用默认未选中态的颜色
                        unselectedTextColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                        unselectedBgColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                    }

                    boolean colorChanged = oldSelectedTextColor != selectedTextColor || oldUnselectedTextColor != unselectedTextColor || oldUnselectedBgColor != unselectedBgColor;
                    boolean radiusChanged = updateCornerRadius();
                    refreshTabColors(colorChanged, radiusChanged);
                }
            });
        }
    }

    /**
     * Returns true only when the effective radius changed, using exact float equality, so callers
     * can skip redrawing. From ROM 15, a custom base radius is scaled by the fillet multiplier,
     * and the default radius comes from getFilletByStyle. Below ROM 14 the base is used as is. In
     * ROM 14.x, following the system at fillet level 0 divides the base by three, so 18px becomes
     * 6px.
     */
    private boolean updateCornerRadius() {
        float oldCornerRadius = cornerRadius;
        float newCornerRadius;
        // True when the base radius no longer equals the resource default, either because the
        // attribute overrode it or because setTabHeights replaced it.
        boolean checkChanged = getResources().getDimension(R.dimen.torviria_vmoduletablayout_tab_radius)!= baseCornerRadius;
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(getContext());
        if (mergedRomVersion >= 15.0f) {
            if(checkChanged){
                // When the system radius is not followed, level 1 is passed as a fixed level.
                float filletMultiply = VThemeIconUtils.getFilletMultiply(followSystemRadius ? VThemeIconUtils.getSystemFilletLevel() : 1, 3);
                newCornerRadius = baseCornerRadius * filletMultiply;
            }else {
                newCornerRadius = VThemeIconUtils.getFilletByStyle(getContext(), 101, followSystemRadius);
            }
        } else if (mergedRomVersion < 14.0f) {
            newCornerRadius = baseCornerRadius;
        } else {
            newCornerRadius = followSystemRadius ? (VThemeIconUtils.getSystemFilletLevel() == 0 ? baseCornerRadius / 3.0f : baseCornerRadius) : baseCornerRadius;
        }
        if (oldCornerRadius == newCornerRadius) {
            return false;
        }
        cornerRadius = newCornerRadius;
        return true;
    }

    /**
     * Add a tab to this layout. The tab will be added at the end of the list.
     *
     * @param tab The tab to add
     * @param setSelected True if the added tab should become the selected tab.
     */
    public void addTab(Tab tab, boolean setSelected) {
        // The tab is appended, so tab.getPosition() below equals the old list size and the view
        // lands at the matching child index.
        addTabAt(tab, tabs.size());
        TabView tabView = tab.view;
        // The view states are set before the view is attached. When setSelected is false, this
        // clears any state left from earlier use of the view.
        tabView.setSelected(setSelected);//设置Tab被选中
        tabView.setActivated(setSelected);

        // The height is the clickable height, not the visible tabHeight. The taller TabView
        // centres its shorter container, giving a larger touch target than the drawn pill.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabClickableHeight);
        lp.gravity = Gravity.CENTER;
        // Fixed mode: width 0 with weight 1 gives every tab an equal share of the container.
        // Scroll mode lets each tab take its content width.
        if (mode == 1) {
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
        tabContainer.addView(tabView, tab.getPosition(), lp);
        if (setSelected) {
            // The first selection is applied without animation. The listener still receives
            // onTabSelected, or onTabReselected if this tab is already the selected one.
            tab.select(false);
        }
    }

    /**
     * Add a tab to this layout. The tab will be added at the end of the list. If
     * this is the first tab to be added it will become the selected tab.
     */
    public void addTabWithText(CharSequence text) {
        // Only the first tab added through this method becomes selected automatically.
        addTabWithTextAndSelection(text, tabs.size() == 0);
    }

    public void addTabWithTextAndSelection(CharSequence text, boolean setSelected) {
        addTab(createTab().setText(text), setSelected);
    }

    /**Add a tab to this layout at a specific position
     */
    private void addTabAt(Tab tab, int position) {
        // Every tab after the insertion point is renumbered, so inserting at 1 into A, B moves B
        // to 2. addTab always passes the list size, so the loop has nothing to do for it.
        tab.setPosition(position);
        tabs.add(position, tab);
        final int count = tabs.size();
        for (int i = position + 1; i < count; i++) {
            tabs.get(i).setPosition(i);
        }
    }


    /**
     * Get the number of tabs in this layout
     *
     * @return tab count
     */
    public int getTabCount() {
        return tabs.size();
    }

    /**
     * Returns the tab at the specific position
     *
     * @param position The position of the tab to return
     * @return The tab, or null if the position was invalid.
     */
    @Nullable
    public Tab getTabAt(int position) {
        return ((position < 0) || (position >= getTabCount())) ? null : tabs.get(position);
    }

    /**
     * Create and return a new Tab instance directly bind to this TabLayout. You
     * can then configure it as required (changing the title, adding a custom
     * view, etc) and then add them to the TabLayout with the addTab methods.
     *
     * @return A newly created Tab instance
     */
    public final Tab createTab() {
        // setTab runs updateTab, which inflates the text container right away; with no text yet,
        // that container starts hidden.
        Tab tab = new Tab(new TabView(getContext()));
        tab.parent = this;
        tab.view.setTab(tab);
        tab.view.setFocusable(true);
        tab.view.setLayoutDirection(getLayoutDirection());
        // A new Tab has neither text nor a description yet, so this sets a null description.
        // Tab.setText supplies one later, unless an explicit description exists.
        if (TextUtils.isEmpty(tab.contentDescription)) {
            tab.view.setContentDescription(tab.text);
        } else {
            tab.view.setContentDescription(tab.contentDescription);
        }
        return tab;
    }

    /**
     * Views and list are cleared together. No TabSelectListener callback is made for the tab that
     * was selected.
     */
    public void removeAllTabs() {
        tabContainer.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    /**
     * Remove a tab from this layout. The selected tab will be updated.
     *
     * @param tab The tab to be removed
     */
    public void removeTab(@NonNull Tab tab) {
        // A tab created by another VModuleTabLayout is ignored instead of being removed by its
        // position here.
        if (tab.parent != this) {
            return;
        }
        removeTabAt(tab.getPosition());
    }

    /**
     * Remove a tab from this layout. The selected tab will be updated.
     *
     * @param position Position of the tab to remove
     */
    public void removeTabAt(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        // With no selection this defaults to 0. Removing tab 0 while nothing is selected therefore
        // selects the tab that moves into index 0.
        final int selectedTabPosition = selectedTab != null ? selectedTab.getPosition() : 0;
        removeTabViewAt(position);
        tabs.remove(position);

        final int newTabCount = tabs.size();
        // Tabs after the removed index shift down by one, which keeps position equal to list
        // index.
        for (int i = position; i < newTabCount; i++) {
            tabs.get(i).setPosition(i);
        }
        // Only removing the selected tab moves the selection, without animation, to the previous
        // tab, or to the new first tab when index 0 was removed. If the selected tab was after the
        // removed one, the renumbering above already keeps it correct.
        if (selectedTabPosition == position) {
            updateSelection(tabs.isEmpty() ? null : tabs.get(Math.max(0, position - 1)), false);
        }
    }

    /**
     * 根据View和标签位置滚动标签
     *
     * @param view tab标签View
     * @param position tab标签position
     */
    final void scrollToTab(View view, int position) {
        // Fixed mode has nothing to scroll. Scroll mode also needs the scroll view and animator
        // that setMode creates.
        if (mode != 0) {
            return;
        }
        if (scrollView == null || scrollAnimator == null) {
            return;
        }
        // A running scroll is cancelled, so that the new animation starts from the current scrollX
        // instead of fighting the old one.
        if (scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        // A zero width, as for a view that has not been laid out yet, would make the centring
        // wrong. The tab before it is used as the target instead, so adding 0, 1, 2 and then
        // selecting 2 before layout scrolls toward tab 1.
        if (view.getWidth() == 0) {
            position = Math.max(0, position - 1);
        }
        int startScrollX = scrollView.getScrollX();
        // An offset of 0 makes calculateScrollX return the exact centre of that tab.
        int targetScrollX = calculateScrollX(position, 0);

        if (startScrollX != targetScrollX) {
            scrollAnimator.setIntValues(startScrollX, targetScrollX);
            scrollAnimator.start();
        }
    }

    /**
     * Builds the mode 0 hierarchy. The layout listener toggles the fading edge after each layout,
     * a fresh tabContainer is placed inside the scroll view at height tabLayoutHeight, and a 300
     * ms eased animator is prepared for scrollToTab.
     */
    private void setupScrollView() {
        scrollView = new VInnerScrollView(getContext());
        ScrollViewHelper.configure(getContext(), scrollView, true);
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 仅在内容可以水平滚动时显示渐隐边缘
                boolean newEnable = scrollView.canScrollHorizontally(1) || scrollView.canScrollHorizontally(-1);
                ScrollFadingHelper.updateFadingEdge(getContext(), scrollView, newEnable);
            }
        };
        scrollView.addOnLayoutChangeListener(layoutChangeListener);
        scrollView.setFadingEdgeLength(fadingEdgeLength);
        scrollView.setHorizontalFadingEdgeEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        updateContainerPadding();
        scrollView.addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tabLayoutHeight));

        scrollAnimator = new ValueAnimator();
        Interpolator interpolator = PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1f);
        scrollAnimator.setInterpolator(interpolator);
        scrollAnimator.setDuration(300);


    }

    /**
     * The bounds check lets removeTabAt run even if the view and list counts disagree.
     */
    private void removeTabViewAt(int position) {
        if (position >= 0 && position < tabContainer.getChildCount()) {
            tabContainer.removeViewAt(position);
            requestLayout();
        }
    }

    /**
     * Select the given tab
     *
     * @param tab The tab to select
     */
    public void selectTab(@Nullable Tab tab) {
        // Always animated. Passing null clears the selection and sends onTabUnselected for the old
        // tab.
        updateSelection(tab, true);
    }


    /**
     * Marks the new view as selected and scrolls to it, even when it is already selected. A repeat
     * selection only fires onTabReselected. Otherwise the old tab animates from the selected
     * colors to the unselected colors, the new tab does the reverse, and the listener gets
     * onTabUnselected before onTabSelected. With animate false the final colors are set at once.
     */
    private void updateSelection(@Nullable Tab newTab, boolean animate) {
        Tab currentTab = selectedTab;

        // Tabs with a custom view manage their own look, so they get no color transition.
        boolean hasCustomView = newTab != null && newTab.getCustomView() != null;

        if (newTab != null) {
            newTab.view.setSelected(true);
            newTab.view.setActivated(true);
            scrollToTab(newTab.view, newTab.getPosition());
        }
        if (currentTab == newTab) {
            if (currentTab != null && tabSelectListener != null) {
                tabSelectListener.onTabReselected(newTab);
            }
        } else {
            selectedTab = newTab;
            if (currentTab != null) {
                //若tab未选中状态存在tabView，置位默认状态
                currentTab.view.setSelected(false);
                currentTab.view.setActivated(false);
                // The old tab's state is checked when it is unselected. A tab that switched to a
                // custom view while selected is skipped here.
                if (currentTab.getCustomView() == null) {
                    int selectBgColor = customSelectColor != -1 ? getResources().getColor(customSelectColor) : selectedBgColor;
                    animateBackgroundColor(currentTab.view.container, selectBgColor, unselectedBgColor, false, animate);
                    animateTextColor(currentTab.view.textView, selectedTextColor, unselectedTextColor, false, animate);
                }
                if (tabSelectListener != null) {
                    tabSelectListener.onTabUnselected(currentTab);
                }
            }
            if (newTab != null) {
                if (!hasCustomView) {
                    int selectBgColor = customSelectColor != -1 ? getResources().getColor(customSelectColor) : selectedBgColor;
                    animateBackgroundColor(newTab.view.container, unselectedBgColor, selectBgColor, true, animate);
                    animateTextColor(newTab.view.textView, unselectedTextColor, selectedTextColor, true, animate);
                }
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(newTab);
                }
            }
        }
    }

    /**
     * Listener to receive changes to the selected tab
     */
    public interface TabSelectListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Has no methods. It is only passed through to VInnerScrollView by setOnScrollStopListener.
     */
    public interface ScrollStopListener {
    }

    /**
     * Subtracts the TabView start padding, so that the first tab's content begins at
     * horizontalPadding. Example: 16 and 4 give a container padding of 12. When horizontalPadding
     * is smaller than the tab padding, for example 2 against 4, it is used in full instead of
     * going negative.
     */
    private void updateContainerPadding() {
        int padding = horizontalPadding >= tabPaddingStart ? horizontalPadding - tabPaddingStart : horizontalPadding;
        tabContainer.setPadding(padding, 0, padding, 0);
    }

    /**
     * Any other background is replaced by a VRoundedCornerDrawable. Only the color is set here;
     * the corner radius is applied by setTabBackground.
     */
    private void applyBackgroundColor(View v, int color) {
        Drawable bg = v.getBackground();
        if (!(bg instanceof VRoundedCornerDrawable)) {
            bg = new VRoundedCornerDrawable();
            v.setBackground(bg);
        }
        VRoundedCornerDrawable vbg = (VRoundedCornerDrawable) bg;
        vbg.setColor(color);
    }

    private void applyTextColor(TextView tv, int color) {
        tv.setTextColor(color);
    }

    /**
     * With animated false the target color is applied at once. Otherwise a 200 ms ARGB
     * interpolation repaints the view each frame. It is stored by role, so that refreshColors can
     * cancel it.
     */
    private void animateBackgroundColor(View view, int fromColor, int toColor, boolean isSelected, boolean animated) {
        if (!animated) {
            applyBackgroundColor(view, toColor);
        } else {
            // ofArgb interpolates each channel separately, including alpha, which matters because
            // the selected background is semi-transparent.
            ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
            animator.setDuration(200);
            animator.setInterpolator(DEFAULT_INTERPOLATOR);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (int) animation.getAnimatedValue();
                    applyBackgroundColor(view, color);
                }
            });
            if (isSelected) {
                selectedBgAnimator = animator;
            } else {
                unselectedBgAnimator = animator;
            }
            animator.start();

        }
    }

    private void animateTextColor(TextView textView, int fromColor, int toColor, boolean isSelected, boolean animated) {
        if (!animated) {
            applyTextColor(textView, toColor);
        } else {
            ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
            animator.setDuration(200);
            animator.setInterpolator(DEFAULT_INTERPOLATOR);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyTextColor(textView, (int) animation.getAnimatedValue());
                }
            });
            if (isSelected) {
                selectedTextAnimator = animator;
            } else {
                unselectedTextAnimator = animator;
            }
            animator.start();
        }
    }

    private void refreshTabColors(boolean colorChanged, boolean animated) {
        // When nothing changed and no background rebuild is requested, this skips the walk over
        // every tab.
        if (!colorChanged && !animated) {
            return;
        }
        for (Tab tab : tabs) {
            tab.view.refreshColors(colorChanged, animated);
        }
    }

    /**
     * The tint list for tab icons. The unselected entry matches only views that are not selected,
     * so a selected view falls through to the second entry.
     */
    private ColorStateList getTabTextColor() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{unselectedTextColor, selectedTextColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Applies the font size limit again to every text view, for example after the layout becomes
     * visible.
     */
    private void refreshTabViews() {
        for (Tab tab : tabs) {
            tab.view.updateTextSize();
        }
    }


    /**
     * The color comes from the view's own selected state. The custom select color wins over
     * selectedBgColor when it is set, and the current effective cornerRadius is applied each time.
     */
    private void setTabBackground(View view) {
        Drawable bg = view.getBackground();
        if (!(bg instanceof VRoundedCornerDrawable)) {
            bg = new VRoundedCornerDrawable();
            view.setBackground(bg);
        }
        VRoundedCornerDrawable vbg = (VRoundedCornerDrawable) bg;
        int selectBgColor = customSelectColor != -1 ? getResources().getColor(customSelectColor) : selectedBgColor;
        vbg.setColor(view.isSelected() ? selectBgColor : unselectedBgColor);
        vbg.setCornerRadius(cornerRadius);
    }

    private void setTextColor(TextView textView) {
        // The text view's selected state follows the container, because setSelected on a ViewGroup
        // passes down to its children.
        int color = textView.isSelected() ? selectedTextColor : unselectedTextColor;
        textView.setTextColor(color);
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface Mode {
    }

    public int getSelectedTabPosition() {
        // Returns -1 when no tab is selected, for example before any tab was added with selection
        // or after removeAllTabs.
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scroll update listener is attached here, not in setupScrollView.
        // onDetachedFromWindow removes it, so each attach adds exactly one.
        if (scrollAnimator != null) {
            //初始化动效
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (scrollView != null) {
                        scrollView.scrollTo((int) animation.getAnimatedValue(), 0);
                    }
                }
            });

        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only a change of the night-mode bits recomputes the colors. Rotation and other
        // configuration changes leave the tabs as they are.
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            updateTabColors();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //释放资源
        super.onDetachedFromWindow();
        // Removes the fading-edge listener and stops any running scroll animation with its
        // listeners.
        if (scrollView != null && layoutChangeListener != null) {
            scrollView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator.removeAllUpdateListeners();
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recomputes the colors and font limits each time the view or an ancestor becomes visible,
        // so that theme changes made while it was hidden take effect.
        if (visibility == VISIBLE) {
            updateTabColors();
            refreshTabViews();
        }
    }


    public static class Tab {
        /**
         * Set by createTab. removeTab compares it with the layout and Tab.select requires it.
         */
        @Nullable
        public VModuleTabLayout parent;
        @Nullable
        private View customView;
        /**
         * -1 until addTabAt places the tab, so a created but unadded tab reports -1.
         */
        private int position = -1;
        private int lastPosition = -1;
        private Drawable leftIcon;
        private Drawable rightIcon;
        @Nullable
        private CharSequence text;
        @Nullable
        private CharSequence contentDescription;

        @NonNull
        private final TabView view;


        private Tab(@NonNull TabView view) {
            this.view = view;
        }

        @Nullable
        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        @NonNull
        public View getView() {
            return view;
        }

        @Nullable
        public CharSequence getText() {
            return text;
        }

        /**
         * Package-private, because positions must stay equal to list indexes and only the layout
         * renumbers tabs.
         */
        void setPosition(int position) {
            this.position = position;
        }

        /**
         * Throws when the tab was never bound to a layout. createTab always binds it.
         */
        private void select(boolean animate) {
            final VModuleTabLayout tabLayout = parent;
            if (tabLayout == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            tabLayout.updateSelection(this, animate);
        }

        @NonNull
        public Tab setCustomView(@Nullable View view) {
            // updateTab moves the new custom view into the TabView and hides the text container.
            // Passing null restores the text layout.
            customView = view;
            this.view.updateTab();
            return this;
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            // The text becomes the accessibility description only when no explicit description was
            // set. An empty text leaves the previous description in place.
            if (TextUtils.isEmpty(contentDescription) && !TextUtils.isEmpty(text)) {
                view.setContentDescription(text);
            }
            this.text = text;
            this.view.updateTab();
            return this;
        }
    }


    /**
     * The clickable cell for one Tab. It holds either a custom view or an inflated container with
     * a text view and two optional icons. It is an inner class, so it reads the layout's mode,
     * padding, text size and colors directly.
     */
    final class TabView extends FrameLayout {
        private Tab tab;

        private TextView textView;

        private ViewGroup container;
        private ImageView leftImageView;
        private ImageView rightImageView;
        @Nullable
        private View customView;

        public TabView(@NonNull Context context) {
            super(context);
            // Uses the outer padding values that are current at creation time.
            // setTabOutPaddingStartEnd reapplies them to tabs that already exist.
            ViewCompat.setPaddingRelative(this,
                    tabPaddingStart,
                    tabPaddingTop,
                    tabPaddingEnd,
                    tabPaddingBottom);
            setClickable(true);
        }


        private Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
            // mutate lets the tint affect only this drawable instance, not other users of the same
            // drawable state.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(drawable, colorStateList);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            return drawable;
        }

        private void updateTab() {
            // Shows whichever content the tab currently needs. Calling it again after setText or
            // setCustomView updates the view in place.
            View custom = tab != null ? tab.getCustomView() : null;
            if (custom != null) {
                final ViewParent customParent = custom.getParent();
                // The custom view is moved out of any previous parent, and an earlier custom view
                // out of this tab, before it is added here. The text container is hidden but kept.
                if (customParent != this) {
                    if (customParent != null) {
                        ((ViewGroup) customParent).removeView(custom);
                    }
                    if (customView != null) {
                        removeView(customView);
                    }
                    addView(custom);
                    setVisibility(VISIBLE);//自定义View显示
                }
                customView = custom;
                // The text container is kept but hidden, so clearing the custom view later only
                // needs to show it again.
                if (container != null) {
                    container.setVisibility(GONE);
                }
            } else {
                if (customView != null) {
                    removeView(customView);
                    customView = null;
                }
                //非自定义View，生成tab容器
                if (container == null) {
                    container = (ViewGroup) LayoutInflater.from(getContext())
                            .inflate(R.layout.torviria_moduletab_container, this, false);
                    textView = container.findViewById(R.id.textView);
                    leftImageView = container.findViewById(R.id.leftImageView);
                    rightImageView = container.findViewById(R.id.rightImageView);
                    VReflectionUtils.setNightMode(textView, 0);


                    LayoutParams params;
                    if (VModuleTabLayout.this.mode == 0) {//scroll 模式container是内容大小，靠内容撑开
                        container.setPadding(tabInnerPadding, 0, tabInnerPadding, 0);
                        params = new LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight);
                    } else {
                        container.setPadding(0, 0, 0, 0);
                        //fix模式container撑满内容大小
                        params = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
                    }
                    params.gravity = Gravity.CENTER;
                    addView(container, params);

                    TextViewCompat.setTextAppearance(textView, textAppearance);
                    // An explicit size from setTabTextSize overrides the size from the text
                    // appearance, but only when both unit and size were set.
                    if (VModuleTabLayout.this.textSizeUnit != -1 && VModuleTabLayout.this.textSize != -1) {
                        applyTextSize();
                    }
                }
                CharSequence text = tab != null ? tab.getText() : null;
                // An empty text hides only the container. The TabView itself keeps its visibility
                // and its share of the width.
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                    container.setVisibility(VISIBLE);
                    setVisibility(VISIBLE);
                    updateTextSize();
                } else {
                    container.setVisibility(GONE);
                    textView.setText(null);
                }

                Drawable leftIcon = tab != null ? tab.leftIcon : null;
                Drawable rightIcon = tab != null ? tab.rightIcon : null;
                // Icons are set as backgrounds, not image drawables. refreshColors later replaces
                // those backgrounds with tinted copies.
                if (leftIcon != null) {
                    leftImageView.setBackground(leftIcon);
                    leftImageView.setVisibility(VISIBLE);
                } else {
                    leftImageView.setImageDrawable(null);
                    leftImageView.setVisibility(GONE);
                }

                if (rightIcon != null) {
                    rightImageView.setBackground(rightIcon);
                    rightImageView.setVisibility(VISIBLE);
                } else {
                    rightImageView.setImageDrawable(null);
                    rightImageView.setVisibility(GONE);
                }
                // Both flags are true, so the background, text color and icon tints all match the
                // current selected state.
                refreshColors(true, true);
            }
        }

        void setTab(@Nullable Tab tab) {
            // Binding the same tab again skips a redundant rebuild.
            if (tab != this.tab) {
                this.tab = tab;
                updateTab();
            }
        }


        void refreshColors(boolean colorChanged, boolean animated) {
            View custom = tab != null ? tab.getCustomView() : null;
            if (custom != null) {
                return;
            }

            // The four animators are shared by all tabs, so refreshing any tab also stops a
            // selection transition that is running on another tab.
            cancelAnimators(selectedBgAnimator, unselectedBgAnimator, selectedTextAnimator, unselectedTextAnimator);
            // The background is rebuilt when colors changed or when the second flag asks for it,
            // as after a radius change. Text color and icon tints follow only color changes.
            if (container != null && (colorChanged | animated)) {
                setTabBackground(container);
            }
            if (textView != null && colorChanged) {
                setTextColor(textView);
            }

            ColorStateList tabTextColor = getTabTextColor();
            if (leftImageView != null && tab != null && colorChanged) {
                Drawable leftDrawable = tab.leftIcon;
                if (leftDrawable != null) {
                    leftImageView.setBackground(tintDrawable(leftDrawable, tabTextColor));
                }
            }
            if (rightImageView != null && tab != null && colorChanged) {
                Drawable rightDrawable = tab.rightIcon;
                if (rightDrawable != null) {
                    rightImageView.setBackground(tintDrawable(rightDrawable, tabTextColor));
                }
            }
        }


        void updateTextSize() {
            View custom = tab == null ? null : tab.getCustomView();
            if (custom != null) {
                return;
            }
            // Only text sized in sp is passed to the font size limiter. Sizes set in px or dp are
            // left as they are.
            if (textView != null && textView.getTextSizeUnit() == TypedValue.COMPLEX_UNIT_SP) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), textView, 5);
            }
        }

        void applyTextSize() {
            View custom = tab == null ? null : tab.getCustomView();
            if (custom != null) {
                return;
            }
            if (textView != null) {
                VModuleTabLayout tabLayout = VModuleTabLayout.this;
                textView.setTextSize(tabLayout.textSizeUnit, tabLayout.textSize);
            }
        }


        @Override
        public boolean performClick() {
            // super.performClick plays the click sound itself when an OnClickListener handled the
            // click. Otherwise the sound is played here, so a tap always gives feedback. An
            // attached tab always reports the click as handled.
            boolean handled = super.performClick();
            if (tab != null) {
                if (!handled) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                tab.select(true);
                handled = true;
            }
            return handled;
        }


        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (container != null) {
                container.setSelected(selected);
                // The selected text gets weight 65 and the others 55. The container's selected
                // state also drives the text color.
                VTextWeightUtils.setTextWeightCustom(textView, selected ? 65 : 55);
            }
            if (customView != null) {
                customView.setSelected(selected);
            }
        }

    }

    /**
     * Set the color resource to use for tab selection.
     *
     * @param resId resource id
     */

    public void setCustomTabSelectColor(@ColorRes int resId) {
        // The resource is resolved on every repaint. Passing -1 returns to selectedBgColor.
        customSelectColor = resId;
        refreshTabColors(true, false);
    }

    /**
     * Below ROM 14 the new color takes effect directly. From ROM 14 it is used only when the theme
     * callbacks choose the default colors.
     */
    public void setMainThemeColor(@ColorInt int color) {
        this.mainThemeColor = color;
        updateTabColors();
    }

    public void setMode(int newMode) {
        // Mode decides the container type and each tab's layout parameters, so a change is
        // refused, with a log entry, once any tab exists.
        if (tabs.size() > 0) {
            VLog.d("VModuleTabLayout", "cannot change mode after add tabs");
            return;
        }
        mode = newMode;
        if (scrollAnimator != null) {
            if (scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator = null;
        }
        // The old scroll view and its listener are torn down before the new hierarchy is built, so
        // no stale listener keeps referring to a detached view.
        if (scrollView != null) {
            // 重置滚动视图相关监听器和引用
            scrollView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
            super.removeView(scrollView);
            scrollView = null;
        }

        // 移除旧的容器视图
        super.removeView(this.tabContainer);
        // Index 0 places the tab strip beneath any other children of this FrameLayout.
        if (mode == 0) {
            setupScrollView();
            super.addView(scrollView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            updateContainerPadding();
            super.addView(tabContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabLayoutHeight));
        }
    }

    /**
     * Has effect only in mode 0. It must be called after the final setMode, because setMode
     * replaces the scroll view.
     */
    public void setOnScrollStopListener(ScrollStopListener l) {
        if (scrollView != null) {
            scrollView.setOnScrollStopListener(l);
        }
    }
    /**
     * Updates the touch height of each TabView and the visible height of each container. Tabs
     * added later pick up both values from the fields.
     */
    public void setTabHeights(int tabHeight, int tabClickableHeight) {
        this.tabHeight = tabHeight; // 更新 tab文字容器高度
        this.tabClickableHeight = tabClickableHeight; // 更新 点击区域高度

        // 遍历所有标签，更新其布局参数
        for (Tab tab : tabs) {
            ViewGroup.LayoutParams layoutParams = tab.view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = this.tabClickableHeight; // 更新点击区域高度
                tab.view.setLayoutParams(layoutParams);
            }

            View container = tab.view.container;
            if (container != null) {
                ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
                if (containerLayoutParams != null) {
                    containerLayoutParams.height = this.tabHeight; // 更新文字容器高度
                    container.setLayoutParams(containerLayoutParams);
                }
            }
        }
        // Half the visible height gives pill-shaped ends; for example, a tabHeight of 36 gives a
        // base radius of 18. updateCornerRadius then adjusts it for the ROM and fillet settings.
        baseCornerRadius = this.tabHeight / 2.0f;
        boolean radiusChanged = updateCornerRadius();
        // Colors are unchanged, so the backgrounds are rebuilt only when the effective radius
        // actually moved.
        refreshTabColors(false, radiusChanged);
    }

    /**
     * 设置tab内部文字和背景的间距
     *
     * @param tabInnerPadding
     */
    public void setTabInnerPaddingStartEnd(int tabInnerPadding) {
        // Existing containers get this padding in either mode. Containers inflated later use it
        // only in scroll mode, since fixed mode inflates them with zero padding.
        this.tabInnerPadding = tabInnerPadding;
        for (Tab tab : tabs) {
            View container = tab.view.container;
            if (container != null) {
                container.setPadding(this.tabInnerPadding, 0, this.tabInnerPadding, 0);
            }
        }
    }

    /**
     * Set the height for TabLayout
     *
     * @param height
     */
    public void setTabLayoutHeight(int height) {
        this.tabLayoutHeight = height;
        // Changes only the container's height. In mode 0 the scroll view wraps its content, so it
        // follows.
        ViewGroup.LayoutParams layoutParams = tabContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = this.tabLayoutHeight;
            tabContainer.setLayoutParams(layoutParams);
        }
    }

    public void setTabOutPaddingStartEnd(int padding) {
        // The container padding is recomputed first, so that the first tab's content stays at
        // horizontalPadding. Example: 16 with a new tab padding of 6 gives a container padding of
        // 10.
        tabPaddingStart = tabPaddingEnd = padding;
        updateContainerPadding();
        for (Tab tab : tabs) {
            ViewCompat.setPaddingRelative(tab.view, tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom);
        }
    }


    /**
     * Set the text size to use for the tab text
     *
     * @param unit The desired dimension unit
     * @param size The desired size in the given units
     */
    public void setTabTextSize(int unit, float size) {
        // Stored for containers inflated later and applied at once to existing ones. A text view
        // with a custom view bound is skipped. Example: TypedValue.COMPLEX_UNIT_SP with 14f.
        textSizeUnit = unit;
        textSize = size;
        for (Tab tab : tabs) {
            tab.view.applyTextSize();
        }
    }

    /**
     * 设置tab切换的监听事件
     *
     * @param listener
     */
    public void setTabSelectListener(TabSelectListener listener) {
        // Holds a single listener, and a new call replaces the old one. null stops the callbacks.
        this.tabSelectListener = listener;
    }

}
