/*
 * Shows Menu entries as a horizontal bar backed by a RecyclerView, and moves the entries past a
 * maximum count into a list popup that opens from a generated "more" entry. Menus added with
 * addMenu take effect only when refreshMenus runs. refreshMenus sorts them by order, splits them
 * into normalMenus and moreMenus, hands normalMenus to the inner MenuAdapter, resizes the
 * container and rebuilds the popup. The adapter works out each item's width from the RecyclerView
 * width at bind time, so layout and configuration changes trigger a full rebind. A click goes
 * through selectMenuItem, which applies the choice mode, and then reaches the OnMenuListener. The
 * view can also slide itself vertically with a cancellable animator and keep a per-position item
 * alpha.
 */
package com.torviria.widget.vlinearmenu;

import ui.menu.HoverAnimator;
import ui.menu.HoverMenuController;
import ui.menu.MenuStyleUtils;
import popuphelper.ItemInfo;
import com.vivo.responsivecore.DeviceInfo;
import responsive.ResponsiveStateUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.popup.VListPopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps three menu lists in step: menus holds everything the caller added, while normalMenus and
 * moreMenus are derived from it by sortMenus and hold the bar entries and the popup entries.
 */
@SuppressLint("CustomViewStyleable")
public class VLinearMenuView extends LinearLayout {
    /**
     * While true, onConfigurationChanged recomputes maxItems from the responsive state.
     * setMaxItems sets it to false for good.
     */
    private boolean autoMaxItems = true;
    protected Context context = null;
    /**
     * Largest number of bar entries, including the "more" entry once menus overflow. For example,
     * with 5 here and 7 menus, the bar shows four menus plus "more", and the popup lists the other
     * three.
     */
    private int maxItems;
    private Drawable moreIcon;

    /**
     * Caller-owned list that sortMenus re-sorts in place by getOrder. addMenu rejects entries
     * already contained by equals.
     */
    private List<Menu> menus = new ArrayList<>();
    /**
     * Rebuilt on each refreshMenus. It holds the generated entry of menu type 1 only when
     * overflowed is true.
     */
    private List<Menu> normalMenus = new ArrayList<>();
    /**
     * Popup entries in display order. The popup click listener maps a clicked position back into
     * this list by index.
     */
    private List<Menu> moreMenus = new ArrayList<>();
    private OnMenuListener menuListener;
    // 1: 仅图标, 2: 标题在下, 3: 标题在右
    private int mode = 1;
    /**
     * onCreateViewHolder picks one of these: view type 1 takes the icon-only layout, 2 the
     * title-right layout, and anything else the title-bottom layout.
     */
    private int iconOnlyLayoutRes = 0;
    private int titleBottomLayoutRes = 0;
    private int titleRightLayoutRes = 0;
    /**
     * Resource id of android:background. updateBackgroundColors restyles the background only when
     * this equals the library's default drawable.
     */
    private int backgroundResId = 0;
    // menu项最小宽度
    private int menuItemMinWidth;
    /**
     * When true, a night-mode change rebuilds iconTintList from iconTintResId and retints the
     * icons of the current popup.
     */
    private boolean iconTintFollowsTheme = true;
    /**
     * Applied to every bound icon. It is null when buildTintStateList rejects the resource, and it
     * is replaced by the global-theme tint in initAttributes.
     */
    private ColorStateList iconTintList;
    @ColorRes
    private int iconTintResId;
    private boolean titleTintFollowsTheme = true;
    /**
     * Text color of visible titles at bind time. It shares one object with iconTintList when the
     * global theme is on.
     */
    private ColorStateList titleTintList;
    @ColorRes
    private int titleTintResId;
    // more title
    private String moreTitle = null;
    // 末端渐变遮罩层
    private View dimLayer;
    // menu之间间隔
    private int itemSpace = 0;
    /**
     * Upper font level passed to VFontSizeLimitUtils for titles. The default is 4, and the
     * maxFontLevel attribute can override it.
     */
    private int maxFontLevel = 4;
    /**
     * Non-null only while menus overflow, because updatePopupWindow drops it otherwise. The "more"
     * click handler returns early when it is null.
     */
    private VListPopupWindow popupWindow;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MenuAdapter adapter;
    /**
     * Night-mode bits of the last seen configuration, so colors are rebuilt only when night mode
     * actually flips.
     */
    private int uiMode;
    // 首尾item的外边距
    private int firstPaddingStart = 0;
    private int lastPaddingEnd = 0;

    /**
     * Popup size and offsets read from attributes. An offset of 0 switches the popup to automatic
     * offset on that axis when "more" is clicked.
     */
    private int popMaxWidth;
    private int popMinWidth;
    private int popVerticalOffset;
    private int popupHorizontalOffset;

    /**
     * Applied only when updatePopupWindow creates a new popup. A popup that already exists keeps
     * the background it was created with.
     */
    private Drawable popBackground = null;

    /**
     * 附着当前页面的responsive状态对象
     */
    private DeviceInfo responsiveState;

    // 圆角角度
    private int cornerRadius = 0;

    /**
     * Wrapper around the RecyclerView. updateItemSizes caps its width.
     */
    private VLinearMenuMaxWidthLayout maxWidthLayout;

    /**
     * 半径是否是参考原生效果来处理的
     */
    private boolean filletEnable = true;

    /**
     * 线性menu类型
     * 0:浮动menu,1:沉浸menu
     */
    @VLinearMenuType
    private int linearMenuType = 0;

    /**
     * Kept so that onConfigurationChanged can rebuild the fade drawable from the same resource
     * after night mode changes.
     */
    @ColorRes
    private int dimLayerEndColorRes = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;

    /**
     * Set by calculateItemWidth when items do not fit. The scroll listener toggles dimLayer only
     * while this is true.
     */
    private boolean canScrollOverflow = false;

    private boolean globalTheme = false;

    /**
     * Bound to the RecyclerView in the constructor after initAttributes has created it, and its
     * targets are cleared on detach.
     */
    private HoverMenuController hoverHandler = new HoverMenuController(this);

    /**
     * 支持多种动画效果的统一管理类
     */
    private HoverAnimator viewAnimationManager;

    /**
     * Order matters here. The responsive state and maxItems are read first, initAttributes
     * inflates the container and assigns recyclerView, and only then is the hover controller bound
     * to that RecyclerView.
     */
    public VLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.VLinearMenu_Widget);
        VLogUtils.d("VLinearMenuView","VLinearMenuView: vlinearmenu_4.1.0.1-周三 下午 2023-11-29 20:02:57.650 CST +0800");

        this.context = context;

        globalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);

        this.responsiveState = ResponsiveStateUtils.getResponsiveState(context);
        this.maxItems = MenuStyleUtils.getMaxItemCount(this.context, this.responsiveState);

        initAttributes(attrs, 0, R.style.VLinearMenu_Widget);

        // Needs recyclerView, which initAttributes has just found. Moving this above
        // initAttributes would pass null.
        hoverHandler.bindRecyclerView(recyclerView);
        hoverHandler.attachHoverTag();

        viewAnimationManager = new HoverAnimator(this);
        viewAnimationManager.setHover(hoverHandler);

        VReflectionUtils.setNightMode(this, 0);
    }

    /**
     * 添加菜单。
     * @param menu 菜单
     * @return this
     */
    public VLinearMenuView addMenu(Menu menu) {
        // Nothing is shown until refreshMenus runs. A menu that is already in the list, by equals,
        // is ignored.
        if (menus.contains(menu)) {
            return this;
        }

        this.menus.add(menu);
        return this;
    }

    /**
     * 刷新菜单
     */
    public void refreshMenus() {
        // Both derived lists are cleared first because sortMenus only appends to them. Without
        // this, each refresh would duplicate entries.
        normalMenus.clear();
        moreMenus.clear();

        // Decided before sortMenus, which reads it to choose between showing every menu and
        // splitting at maxItems. For example, 5 menus with maxItems 5 do not overflow and all five
        // show, while 6 menus do overflow.
        overflowed = VCollectionUtils.size(this.menus) > this.maxItems;
        sortMenus();
        ensureRecyclerAdapter();
        adapter.setData(
            normalMenus,
            this.mode,
            this.itemSpace,
            this.linearMenuType
        );

        // Runs after setData because the maximum width depends on the new normalMenus count.
        updateItemSizes(this.linearMenuType);

        // Runs last because it reads overflowed and moreMenus as set above.
        updatePopupWindow();
    }

    /**
     * 设置菜单回调。
     * @param listener 菜单点击和选中状态变化时回调。
     * @return this
     */
    public VLinearMenuView setOnMenuListener(OnMenuListener listener) {
        this.menuListener = listener;
        return this;
    }

    /**
     * 手动刷新Hover
     */
    public void refreshHoverState() {
        hoverHandler.refreshHover();
    }

    /**
     * 设置指定位置menu的启用状态，并刷新列表。
     * @param menuIndex 第几个menu。
     * @param show 是否启用。
     */
    public void setMenuItemChecked(int menuIndex, boolean show) {
        Menu menu = null;

        // The index refers to the full sorted menus list, popup entries included, not to a bar
        // position. When no menu comes back, nothing changes. The flag is applied as the enabled
        // state.
        menu = VCollectionUtils.getItem(menus, menuIndex);
        if (menu == null) {
            return;
        }
        menu.setEnabled(show);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前VLinearMenuView的排列方式
     * @return {@link VLinearMenuType}
     */
    public @VLinearMenuType int getLinearMenuType() {
        return this.linearMenuType;
    }

    /**
     * 获取菜单列表
     * @deprecated 请使用 {@link #getListMenuNew()}
     * @return the list menu
     */
    @Deprecated
    public List<Menu> getListMenu() {
        // Returns the live list, so edits by the caller show up on the next refreshMenus.
        return menus;
    }

    /**
     * 获取菜单列表的副本。
     * @return the list menu
     */
    public List<Menu> getListMenuNew() {
        // Shallow copy: the list is new, but the Menu objects are shared with the view.
        List<Menu> menus = new ArrayList<>();
        if (this.menus != null) {
            menus.addAll(this.menus);
        }
        return menus;
    }

    /**
     * 获取当前配置的Menu最大数量
     * @return The value set or calculated for the maximum number of menus
     */
    public int getMaxItemCount() {
        return this.maxItems;
    }

    /**
     * 获取popupWindow弹窗。
     * @return popupwindow
     */
    public VListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 获取VLinearMenuView关联的responsive状态对象
     * @return 当前view：本应用所在窗口的状态信息
     */
    public DeviceInfo getResponsiveState() {
        return responsiveState;
    }

    public HoverAnimator getViewAnimationMananger() {
        return viewAnimationManager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 附着时更新高度和最大宽度
        updateItemSizes(this.linearMenuType);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the night bits are compared, so other configuration changes skip rebuilding colors.
        int newUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUIMode) {
            uiMode = newUIMode;
            // Rebuilds the fade gradient so that its end color resolves against the new night
            // mode.
            setDimLayerEndColor(dimLayerEndColorRes);

            updateBackgroundColors();

            // 配置变化时，是否重新设置Tint颜色
            if (iconTintFollowsTheme) {
                this.iconTintList = buildTintStateList(this.context, this.iconTintResId);
                // Only popup icons are retinted directly. Bar items pick up the new list when the
                // rebind posted below runs.
                tintPopupItems(this.popupWindow, this.iconTintList);
            }
            if (titleTintFollowsTheme) {
                this.titleTintList = buildTintStateList(this.context, this.titleTintResId);
            }
        }

        // Re-read on every configuration change, before maxItems and the radius are derived from
        // it below.
        this.responsiveState = ResponsiveStateUtils.getResponsiveState(this.context);

        if (autoMaxItems) {
            int newMaxItems = MenuStyleUtils.getMaxItemCount(this.context, this.responsiveState);
            if (newMaxItems != this.maxItems) {
                this.maxItems = newMaxItems;

                // Re-splits the menus against the new count and rebuilds or drops the popup.
                refreshMenus();
            }
        }

        // 在半径跟随系统时,屏幕发生变化,重新刷新半径
        if (filletEnable && this.linearMenuType == 0) {
            // Same level-based lookup as in initAttributes, done for the floating type only. The
            // background is rebuilt only when the resolved pixel size differs.
            int dimen =
                VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
                    R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5
                );
            int newCornerRadius =
                VResUtils.getDimensionPixelSize(this.context, dimen);
            if (this.cornerRadius != newCornerRadius) {
                this.cornerRadius = newCornerRadius;
                updateCornerBackground();
            }
        }

        // 确保adapter在提交数据后，更新itemView可见变化
        post(
            new Runnable() {
                @Override
                public void run() {
                    // Posted rather than called directly, so the rebind runs after the current
                    // configuration dispatch has finished.
                    adapter.notifyDataSetChanged();
                }
            }
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases hover targets when the view leaves the window. onAttachedToWindow does not
        // rebind them.
        hoverHandler.clearTargets();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Applies the corner radius to the background that the inflater just set.
        updateCornerBackground();

        // Clipping is turned off on both the parent and this view, so children may draw outside
        // their own bounds and this view's bounds.
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setClipChildren(false);
        }

        setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs on every measure pass, so refreshHover is called often.
        refreshHoverState();
    }

    /**
     * 设置圆角半径
     * @param cornerRadius 圆角半径
     */
    public void setCornerRadius(int cornerRadius) {
        // Equal values return without rebuilding. The fade layer's corners come from cornerRadius
        // only inside setDimLayerEndColor.
        if (this.cornerRadius == cornerRadius) {
            return;
        }

        this.cornerRadius = cornerRadius;
        updateCornerBackground();
    }

    /**
     * 设置末端渐变遮罩层的结束颜色。
     * <li> RTL模式： 在最左侧边
     * <li> 非RTL模式：在最右侧边
     * @param colorResId 渐变结束颜色
     */
    public void setDimLayerEndColor(@ColorRes int colorResId) {
        // Stored first so that a later night-mode change can rebuild the fade with the same
        // resource.
        dimLayerEndColorRes = colorResId;

        int endColor = VResUtils.getColor(this.context, colorResId);

        GradientDrawable drawable = new GradientDrawable();

        float[] corners;
        GradientDrawable.Orientation gradientOrientation;
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // trailing edge is rounded (the left in RTL, the right otherwise), and the gradient runs
        // toward that edge.
        if (VDisplayUtils.isRtl(this.context)) {
            corners = new float[] { cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius };
            gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else {
            corners = new float[] { 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0 };
            gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        drawable.setCornerRadii(corners);
        drawable.setOrientation(gradientOrientation);
        // Starts fully transparent, so items fade into endColor toward the trailing edge.
        drawable.setColors(new int[] { 0x00FFFFFF, endColor });
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // dimLayer must already be assigned. initAttributes calls this method only after
        // findViewById has set it.
        dimLayer.setBackground(drawable);
    }

    public void setHoverEffect(Object tag) {
        hoverHandler.setHoverTag(tag);
    }

    /**
     * 设置是否启用悬停效果
     * @param enable 是否启用悬停效果
     */
    public void setHoverEffectEnable(boolean enable) {
        hoverHandler.setEnabled(enable);
    }

    /**
     * 设置menu项的水平间距
     * @param itemSpace 水平间距
     */
    public void setItemSpace(int itemSpace) {
        // Only stores the value and requests layout. The adapter keeps its own copy until setData
        // runs again from refreshMenus or setLinearMenuType.
        this.itemSpace = itemSpace;

        requestLayout();
    }

    /**
     * 设置线性menu的类型
     * @param linearMenuType {@link VLinearMenuType}
     */
    public void setLinearMenuType(@VLinearMenuType int linearMenuType) {
        // Not guarded against an unchanged value: every call re-applies sizes, background,
        // elevation and adapter data.
        this.linearMenuType = linearMenuType;

        // 刷新尺寸信息
        updateItemSizes(linearMenuType);

        // 刷新背景信息
        updateCornerBackground();

        // 刷新阴影效果
        updateElevation();

        // 刷新子item
        ensureRecyclerAdapter();
        // Reuses the current normalMenus, so menus added since the last refreshMenus are not
        // included. The new menuType changes view types and edge margins on the next bind.
        adapter.setData(
            normalMenus,
            this.mode,
            itemSpace,
            this.linearMenuType
        );

        // 重绘
        invalidate();
    }

    /**
     * 设置最大字体级别。
     * @param maxLevel 最大级别。
     */
    public void setMaxFontLevel(int maxLevel) {
        // Bound titles get the new level on their next bind. Here the title view exposed by each
        // Menu is reset directly, unless there are no menus or no context.
        this.maxFontLevel = maxLevel;

        if (VCollectionUtils.isEmpty(menus) || this.context == null) {
            return;
        }

        for (int i = 0; i < VCollectionUtils.size(menus); i++) {
            Menu menu = VCollectionUtils.getItem(normalMenus, i);
            if (menu == null) {
                continue;
            }
            VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, menu.getTitleView(), maxLevel);
        }
    }

    /**
     * 设置Menu自动显示的数量
     * <li> 设置后，自动计算功能将会失效
     * @param maxItems 数量
     */
    public void setMaxItems(int maxItems) {
        // Turns off automatic counting even when the value is unchanged, so later configuration
        // changes keep this count.
        this.autoMaxItems = false;

        if (this.maxItems == maxItems) {
            return;
        }

        this.maxItems = maxItems;

        refreshMenus();
    }

    /**
     * 设置menu的最小宽度
     * @param minWidth menu的最小宽度
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int minWidth) {
        // MenuStyleUtils.getMinItemWidth reads this value during binding, so a rebind is enough to
        // apply it.
        if (this.menuItemMinWidth == minWidth) {
            return;
        }

        this.menuItemMinWidth = minWidth;

        if (this.adapter == null) {
            return;
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * 设置Menu的选择模式：0 不可选，1 单选，2 多选
     * @param selectedMode 选择模式
     */
    public void setMenuSelectedChoiceMode(int selectedMode) {
        // selectMenuItem reads this value, and each "more" click passes it to the popup.
        // Selections already made stay as they are until the next click.
        this.choiceMode = selectedMode;

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 修改menu模式，取值 1~3
     *
     * @param mode 菜单模式
     */
    public void setMode(int mode) {
        // 非法模式
        if (mode < 1 || mode > 3) {
            // Invalid values leave the mode unchanged. A valid mode takes effect only when setData
            // runs again.
            VLogUtils.e("VLinearMenuView", "set invalid mode!");
            return;
        }
        this.mode = mode;
    }

    /**
     * 设置弹窗 {@link VListPopupWindow} 的背景资源.
     * @param drawable 背景资源.
     */
    public void setPopupMenuBackground(Drawable drawable) {
        // Has effect only when called before updatePopupWindow creates the popup.
        this.popBackground = drawable;
    }

    /**
     * 设置menu中item是否可以被选中
     * @deprecated 使用 {@link #setMenuSelectedChoiceMode}
     * @param selected true: menu item可选中
     */
    @Deprecated
    public void setSeletedState(boolean selected) {
        // true maps to single choice (1) and false to none (0). Nothing is rebound.
        choiceMode = selected ? 1 : 0;
    }

    /**
     * 设置POP icon是否显示。
     * <li> false: 不显示
     * @param showPopItemIcon 是否显示
     */
    public void setShowPopItemIcon(boolean showPopItemIcon) {
        // Read by fillPopupItems, which runs on refreshMenus and on every "more" click, so the
        // next opening of the popup reflects it.
        this.showPopItemIcon = showPopItemIcon;
    }

    /**
     * When the items fit, each one is widened so they fill maxWidth evenly. Otherwise they keep
     * the minimum width and the bar is marked scrollable. Example: maxWidth 1000, itemWidth 150, 5
     * items, space 20, paddings 29 and 29 gives theory 150*5+4*20+58=888 and kept0 112, so each
     * item becomes 150+22=172. Integer division leaves the remaining 2 px unused.
     */
    private int calculateItemWidth(
        int maxWidth,
        int itemWidth,
        int itemCount,
        int itemSpace,
        int paddingStart,
        int paddingEnd,
        @VLinearMenuType int linearMenuType
    ) {
        // With no visible items, the fade is hidden and the minimum width kept. This also keeps
        // the division below from dividing by zero.
        if (itemCount <= 0) {
            VViewUtils.setVisibility(dimLayer, GONE);
            return itemWidth;
        }

        // 理论最小宽度
        int theoryWidth = itemWidth * itemCount + (itemCount - 1) * itemSpace + paddingStart + paddingEnd;

        // 实际未占用宽度（>=0：居中； <0：超出不够用）
        int kept0 = maxWidth - theoryWidth;

        // 沉浸样式不计首尾内边距
        if (linearMenuType == 1) {
            kept0 += paddingStart + paddingEnd;
        }
        // Set before the early return, so an exact fit (kept0 == 0) counts as not scrollable.
        canScrollOverflow = kept0 < 0;

        if (kept0 <= 0) {
            return itemWidth;
        }

        // menu平均填充后尺寸
        return itemWidth + kept0 / itemCount;
    }

    /**
     * 0 means no selection, 1 single and 2 multiple. initAttributes sets it from canSelect, and
     * menuChoiceMode then overrides it.
     */
    private int choiceMode = 0;

    /**
     * Creates the layout manager and adapter once and reuses them, but re-assigns both to the
     * RecyclerView on every call. recyclerView must already be assigned.
     */
    private void ensureRecyclerAdapter() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }

        if (adapter == null) {
            adapter = new MenuAdapter(this.recyclerView);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void updateBackgroundColors() {
        // A custom background resource is left alone. Only the library's default drawable gets
        // responsive colors and stroke.
        if (backgroundResId != R.drawable.torviria_vlinearmenu_background_rom13_5) {
            return;
        }

        Drawable drawable = getBackground();
        if (drawable == null) {
            return;
        }

        // These color and stroke resources depend on the responsive state.
        int bgColorRes = MenuStyleUtils.getBackgroundColor(this.responsiveState);
        int strokColorRes = MenuStyleUtils.getBackgroundStrokeColor(this.responsiveState);
        int strokWidthRes = MenuStyleUtils.getBackgroundStrokeWidth(this.responsiveState);

        // 获取最终的背景色（跟随全局主题）
        bgColorRes =
            VGlobalThemeUtils.getGlobalIdentifier(context, bgColorRes, globalTheme, "vivo_window_statusbar_bg_color");
        // bgColorRes may have been swapped above for a global-theme identifier before it is
        // resolved here.
        int bgColor = VResUtils.getColor(context, bgColorRes);
        int strokeWidth = VResUtils.getDimensionPixelSize(context, strokWidthRes);
        int strokeColor = VResUtils.getColor(context, strokColorRes);

        // A plain GradientDrawable gets stroke and fill directly. An InsetDrawable gets a new
        // wrapper around its inner GradientDrawable. Any other type only gets a background tint.
        if (drawable instanceof GradientDrawable) {
            GradientDrawable backgroundDrawable = (GradientDrawable) drawable;
            backgroundDrawable.setStroke(strokeWidth, strokeColor);
            backgroundDrawable.setColor(bgColor);
            VViewUtils.setBackground(this, backgroundDrawable);
        } else if (drawable instanceof InsetDrawable) {
            InsetDrawable backgroundInsetDrawable = (InsetDrawable) drawable;

            // 沉浸样式使用负边距
            int insetValue = linearMenuType == 0 ? strokeWidth : -strokeWidth;

            // Only a GradientDrawable inside the inset is restyled. Another inner type keeps its
            // look, but padding is still cleared below.
            Drawable containerDrawable = backgroundInsetDrawable.getDrawable();
            if (containerDrawable instanceof GradientDrawable) {
                GradientDrawable containerGradientDrawable = (GradientDrawable) containerDrawable;
                containerGradientDrawable.setStroke(strokeWidth, strokeColor);
                containerGradientDrawable.setColor(bgColor);
                VViewUtils.setBackground(
                    this,
                    new InsetDrawable(containerGradientDrawable, insetValue, 0, insetValue, insetValue)
                );
            }

            // insetdrawable无需原先的内边距
            VViewUtils.setPadding(this, 0, 0, 0, 0);
        } else {
            // For this type stroke width and stroke color are not applied, only the fill color as
            // a tint.
            VViewUtils.setBackgroundTintList(this, ColorStateList.valueOf(bgColor));
        }
    }

    private void updatePopupWindow() {
        // Without overflow the reference is dropped, so later "more" clicks and tintPopupItems
        // skip it.
        if (!overflowed) {
            popupWindow = null;
            return;
        }

        // An existing popup keeps its listeners, animation, size and background, and only its
        // items are refreshed.
        if (popupWindow != null) {
            fillPopupItems(moreMenus);
            return;
        }

        // Created on the first refresh that overflows. The setup below runs once per popup
        // instance.
        popupWindow = new VListPopupWindow(this.context);

        fillPopupItems(moreMenus);

        // 弹出动画
        if (popAnimationStyle != 0) {
            // A custom animation style also makes the popup modal. Without one, position mode 1
            // (above the anchor) picks the animation.
            popupWindow.setAnimationStyle(popAnimationStyle);
            // Modal is set together with a custom animation. Without one, position mode 1 is used
            // instead.
            popupWindow.setModal(true);
        } else {
            popupWindow.setPositionMode(1);
        }
        popupWindow.setMaxWidth(this.popMaxWidth);
        popupWindow.setMinWidth(this.popMinWidth);
        if (this.popBackground != null) {
            popupWindow.setBackgroundDrawable(this.popBackground);
        }

        popupWindow.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes moreMenus, which fillPopupItems mirrors in order.
                    Menu menu = VCollectionUtils.getItem(moreMenus, position);

                    // Selection runs before the listener, so callbacks already see the updated
                    // selected state.
                    selectMenuItem(menu);

                    notifyMenuClicked(VCollectionUtils.getItem(moreMenus, position));
                    popupWindow.dismiss();
                }
            }
        );

        popupWindow.setOnDismissListener(
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {}
            }
        );
    }

    private void updateCornerBackground() {
        Drawable drawable = getBackground();
        // With no background there is nothing to round, and the view radius below is not applied
        // either.
        if (drawable == null) {
            return;
        }

        // Resolved to pixels only in the inset branch, where it sets the inset direction.
        int strokWidthRes = MenuStyleUtils.getBackgroundStrokeWidth(this.responsiveState);

        // 当沉浸式时，半径进行0处理
        float backgroundCornerRadius = Math.max(this.linearMenuType == 0 ? cornerRadius : 0, 0);

        // The floating type uses cornerRadius and the immersive type 0. Math.max also clamps a
        // negative radius to 0.
        if (drawable instanceof GradientDrawable) {
            GradientDrawable backgroundDrawable = (GradientDrawable) drawable;

            backgroundDrawable.setCornerRadius(backgroundCornerRadius);

        } else if (drawable instanceof InsetDrawable) {
            InsetDrawable insetDrawable = (InsetDrawable) drawable;

            // 获取线框值
            int strokWidth = VResUtils.getDimensionPixelSize(context, strokWidthRes);

            // 分支控制：向外扩散，还是收缩
            int insetValue = this.linearMenuType == 0 ? strokWidth : -strokWidth;

            Drawable containerDrawable = insetDrawable.getDrawable();
            if (containerDrawable instanceof GradientDrawable) {
                GradientDrawable containerGradientDrawable = (GradientDrawable) containerDrawable;
                containerGradientDrawable.setCornerRadius(backgroundCornerRadius);

                // 设置inset值
                insetDrawable = new InsetDrawable(containerGradientDrawable, insetValue, 0, insetValue, insetValue);

                // Replaces the background with a fresh wrapper around the same inner
                // GradientDrawable, so the insets match the current type.
                VViewUtils.setBackground(this, insetDrawable);
            }

            // insetdrawable无需原先的内边距
            VViewUtils.setPadding(this, 0, 0, 0, 0);
        }

        // Applied for every background type that reaches here, including types neither branch
        // above handles.
        VViewUtils.setViewRadius(this, backgroundCornerRadius);
    }

    private void updateElevation() {
        // Called regardless of menu type, so the immersive type gets the same elevation too.
        int elevation = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_elevation_rom13_5);
        int shadowColor = VResUtils.getColor(context, R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5);

        setElevation(elevation);
        // Spot shadow color needs API 28 (P). Older versions get only the elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineSpotShadowColor(shadowColor);
        }
    }

    /**
     * Returns null for a resource id that VResUtils rejects, so no tint is applied. Otherwise the
     * disabled color is the base color with alpha factor 0.3, used for three of the five state
     * slots.
     */
    static private ColorStateList buildTintStateList(Context context, int tintResId) {
        if (!VResUtils.isAvailableResId(tintResId)) {
            return null;
        }

        int color = VResUtils.getColor(context, tintResId);
        int disabledColor = VViewUtils.colorPlusAlpha(color, 0.3f);

        return VViewUtils.generateStateListColors(
            disabledColor,
            disabledColor,
            color,
            disabledColor,
            color
        );
    }

    /**
     * 读取属性，初始化布局
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default style resource supplies every value that the layout leaves unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VLinearMenuView, defStyleAttr, defStyleRes);

        // Read before updateBackgroundColors runs at the end, which picks the inset direction from
        // it.
        linearMenuType = typedArray.getInt(R.styleable.VLinearMenuView_vLinearMenuType, 0);

        iconOnlyLayoutRes =
            typedArray.getResourceId(
                R.styleable.VLinearMenuView_icon_only_itemLayout,
                R.layout.torviria_vlinearmenu_icon_only_item_rom13_5
            );
        titleBottomLayoutRes =
            typedArray.getResourceId(
                R.styleable.VLinearMenuView_title_buttom_itemLayout,
                R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5
            );
        titleRightLayoutRes =
            typedArray.getResourceId(
                R.styleable.VLinearMenuView_title_right_itemLayout,
                R.layout.torviria_vlinearmenu_title_right_item_rom13_5
            );
        // Kept for the default-drawable check in updateBackgroundColors.
        backgroundResId = typedArray.getResourceId(R.styleable.VLinearMenuView_android_background, 0);
        // 获取图标和标题的颜色
        iconTintResId = typedArray.getResourceId(R.styleable.VLinearMenuView_menuItemIconTint, 0);
        titleTintResId = typedArray.getResourceId(R.styleable.VLinearMenuView_menuItemTitleTint, 0);
        // Built at once, and may be replaced further down when the global theme is on.
        this.iconTintList = buildTintStateList(context, iconTintResId);
        this.titleTintList = buildTintStateList(context, titleTintResId);
        // menu中item的水平间距
        itemSpace = (int) typedArray.getDimension(
            R.styleable.VLinearMenuView_itemSpace,
            VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlinearmenu_item_space_rom13_5)
        );
        // getDimension returns a float that is truncated to int. The default is the library
        // dimension already in pixels.
        firstPaddingStart = (int) typedArray.getDimension(
            R.styleable.VLinearMenuView_paddingStart,
            VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5)
        );
        lastPaddingEnd = (int) typedArray.getDimension(
            R.styleable.VLinearMenuView_paddingEnd,
            VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5)
        );
        // 更多icon
        moreIcon = typedArray.getDrawable(R.styleable.VLinearMenuView_iconmore);

        // popupwindow
        popMaxWidth = (int) typedArray.getDimension(
            R.styleable.VLinearMenuView_pop_maxPopWidth,
            VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5)
        );
        // getDimension returns a float that is truncated to int. The default is the library
        // dimension already in pixels.
        popMinWidth = (int) typedArray.getDimension(
            R.styleable.VLinearMenuView_pop_minPopWidth,
            VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5)
        );
        popVerticalOffset = (int) typedArray.getDimension(
            R.styleable.VLinearMenuView_pop_verticalOffset,
            VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5)
        );
        popupHorizontalOffset = (int) typedArray.getDimension(
            R.styleable.VLinearMenuView_pop_horizontalOffset,
            VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5)
        );
        // Stays null when the attribute is absent, and updatePopupWindow then leaves the popup
        // background as it is.
        popBackground = typedArray.getDrawable(R.styleable.VLinearMenuView_pop_Background);

        // 圆角大小,可以根据属性来灵活设置圆角,也可以根据系统半径等级来设置
        filletEnable = typedArray.getBoolean(R.styleable.VLinearMenuView_filletEnable, true);
        // When true, the cornerRadius attribute is ignored and the radius follows the system
        // level. onConfigurationChanged repeats this lookup for the floating type.
        if (filletEnable) {
            int dimen =
                VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
                    R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5
                );
            cornerRadius = VResUtils.getDimensionPixelSize(context, dimen);
        } else {
            cornerRadius = (int) typedArray.getDimension(
                R.styleable.VLinearMenuView_cornerRadius,
                VResUtils.getDimensionPixelSize(
                    this.context,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5
                )
            );
        }

        choiceMode =
            typedArray.getBoolean(R.styleable.VLinearMenuView_canSelect, false)
                ? 1
                : 0;
        // menuChoiceMode, if present, overrides the value derived from canSelect just above.
        choiceMode = typedArray.getInt(R.styleable.VLinearMenuView_menuChoiceMode, choiceMode);

        maxFontLevel = typedArray.getInteger(R.styleable.VLinearMenuView_maxFontLevel, 4);

        // Recycled once all attributes are read. typedArray must not be used after this.
        typedArray.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        setBaselineAligned(false);

        updateElevation();

        // Inflates the container into this view. The ids looked up below must exist in that
        // layout.
        LayoutInflater.from(context).inflate(R.layout.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);

        maxWidthLayout = findViewById(R.id.vlinearmenuview_recyclerview_container);
        recyclerView = (RecyclerView) findViewById(R.id.vlinearmenuview_recyclerview);
        // The list node gets an empty class name and no click action. Each item announces itself
        // as a Button through its own delegate in onBindViewHolder.
        recyclerView.setAccessibilityDelegate(
            new AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName("");
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        );
        // Attaches the adapter early, so later setData calls always find one.
        ensureRecyclerAdapter();

        dimLayer = findViewById(R.id.vlinearmenuview_dim_layer);
        // Needs dimLayer assigned just above, and uses the cornerRadius resolved earlier.
        setDimLayerEndColor(dimLayerEndColorRes);

        // Shows the fade only while more content lies ahead in reading direction: +1 checks
        // rightward scrolling in LTR and -1 leftward in RTL. The fade hides at the end.
        recyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (canScrollOverflow) {
                        int scrollDirection = VDisplayUtils.isRtl(context) ? -1 : 1;
                        boolean canScroll = recyclerView.canScrollHorizontally(scrollDirection);

                        // 还能继续滚动时显示末端遮罩
                        VViewUtils.setVisibility(dimLayer, canScroll ? VISIBLE : GONE);
                    }
                }
            }
        );

        // Starting value for the night-mode comparison in onConfigurationChanged.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        addOnLayoutChangeListener(
            new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                    View v,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom
                ) {
                    // A change in horizontal bounds changes the width calculateItemWidth works
                    // with, so every item is rebound. A change in height alone is ignored.
                    if (left != oldLeft || right != oldRight) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        );

        // With the global theme on, both tints become the themed menu color with a three-slot
        // state list. The values from iconTintResId and titleTintResId are discarded.
        if (globalTheme) {
            int globalTintColorResId =
                VGlobalThemeUtils.getGlobalIdentifier(
                        context,
                        R.color.torviria_vlinearmenu_icon_normal_rom13_5,
                        true,
                        "text_menu_color"
                    );

            int color = VResUtils.getColor(context, globalTintColorResId);
            int disabledColor = VViewUtils.colorPlusAlpha(color, 0.3f);

            iconTintList = VViewUtils.generateStateListColors(
                disabledColor,
                disabledColor,
                color
            );
            titleTintList = iconTintList;
        }

        // Runs last because it needs linearMenuType, the background and the global-theme flag set
        // above.
        updateBackgroundColors();
    }

    /**
     * Height and maximum width come from MenuStyleUtils for the given type. The width also depends
     * on the current normalMenus count, so call this after normalMenus changes.
     */
    private void updateItemSizes(@VLinearMenuType int linearMenuType) {
        int menuHeight = MenuStyleUtils.getMenuHeight(context, this.responsiveState, linearMenuType);
        VViewUtils.setMinimumHeight(recyclerView, menuHeight);

        int maxWidth =
            MenuStyleUtils.getMenuWidth(context, this.responsiveState, linearMenuType, VCollectionUtils.size(normalMenus));
        maxWidthLayout.setMaximumWidth(maxWidth);
        maxWidthLayout.requestLayout();
    }

    /**
     * The deprecated order callback fires before the Menu callback. A null menu or listener does
     * nothing.
     */
    private void notifyMenuClicked(Menu menu) {
        if (menuListener != null && menu != null) {
            menuListener.onMenuClick(menu.getOrder());
            menuListener.onMenuItemClick(menu);
        }
    }

    private void notifyMenuChecked(Menu menu, boolean checked) {
        if (menuListener != null && menu != null) {
            menuListener.onMenuChecked(menu, checked);
        }
    }

    /**
     * 根据选择模式更新menu的选中状态，more菜单不参与
     * @param menu 选中的menu
     */
    private void selectMenuItem(Menu menu) {
        // 1: more菜单
        if (menu == null || menu.getMenuType() == 1) {
            VLogUtils.w("VLinearMenuView", "selectedBottomMenuNotMore: this button is null or moreMenu");
            return;
        }

        // Choice mode 0 falls through to the loop with singleChoice false, which clears every
        // selection and reports each one that was set.
        boolean singleChoice = choiceMode == 1;
        boolean multipleChoice = choiceMode == 2;

        // Multiple choice toggles only the clicked menu and reports its new state.
        if (multipleChoice) {
            menu.setSelected(!menu.isSelected());

            notifyMenuChecked(menu, menu.isSelected());

            return;
        }

        // Walks the full menus list, popup entries included, so one selection spans the bar and
        // the popup. Example in single choice: A is selected and B is clicked, so A becomes false,
        // B becomes true, and both are reported.
        for (int i = 0; i < VCollectionUtils.size(menus); i++) {
            Menu iterateMenu = VCollectionUtils.getItem(menus, i);

            if (iterateMenu == null
                    || iterateMenu.getMenuType() == 1) {
                continue;
            }

            boolean select = iterateMenu.isSelected();

            // Only changed states are reported, so clicking the already selected menu sends no
            // callback.
            boolean newSelect = singleChoice && (menu == iterateMenu);
            iterateMenu.setSelected(newSelect);

            if (newSelect != select) {
                notifyMenuChecked(iterateMenu, iterateMenu.isSelected());
            }
        }
    }

    /**
     * Retints the icons and extra icons of the popup's current items in place with SRC_IN. A null
     * popup is skipped.
     */
    private static void tintPopupItems(VListPopupWindow popupwindow, ColorStateList tint) {
        if (popupwindow == null) {
            return;
        }

        List<ItemInfo> itemInfos = popupwindow.getItemInfos();
        for (int i = 0; i < VCollectionUtils.size(itemInfos); i++) {
            ItemInfo item = VCollectionUtils.getItem(itemInfos, i);

            VViewUtils.tintDrawableColor(item.getIcon(), tint, PorterDuff.Mode.SRC_IN);
            VViewUtils.tintDrawableColor(item.getExtraIcon(), tint, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 填充弹窗Item
     */
    private void fillPopupItems(List<Menu> modelMenus) {
        // 弹窗menu
        List<ItemInfo> itemInfos = new ArrayList<>();
        // Rebuilds the list from scratch, so enabled, selected and title reflect current menu
        // state. Null menus are skipped, and popupWindow must be non-null.
        for (int i = 0; i < VCollectionUtils.size(modelMenus); i++) {
            Menu menu = VCollectionUtils.getItem(modelMenus, i);

            if (menu == null) {
                continue;
            }

            ItemInfo item = new ItemInfo();
            itemInfos.add(item);

            item.setEnabled(menu.isEnabled());
            item.setTitle(menu.getTitle());
            item.setSelected(menu.isSelected());
            // With showPopItemIcon false, items carry no icon at all.
            item.setIcon(showPopItemIcon ? menu.getIcon() : null);
        }

        popupWindow.setItems(itemInfos);
    }

    /**
     * Duration in milliseconds of the slide started by Z and a0.
     */
    private static final long SHOW_ANIMATION_DURATION = 300L;

    /**
     * Receives a(visible) after a slide ends without being cancelled, or at once when a0 runs
     * without animation.
     */
    private a_2.e_2 showAnimationListener;

    private android.animation.ValueAnimator showAnimator;

    /**
     * Target state of the last a0 call, not whether its animation has finished.
     */
    private boolean menuShown = false;

    /**
     * 设置菜单显示/隐藏动画结束的监听
     */
    public void setShowAnimationListener(a_2.e_2 listener) {
        this.showAnimationListener = listener;
    }

    /**
     * 以动画显示或隐藏菜单
     * @param visible 显示或隐藏
     * @param offset 隐藏时菜单向下移出的距离
     */
    public void Z(boolean visible, int offset) {
        // Always animated.
        a0(visible, offset, true);
    }

    /**
     * 显示或隐藏菜单：显示时从下方offset处滑入，隐藏时向下滑出offset
     * @param visible 显示或隐藏
     * @param offset 隐藏时菜单向下移出的距离
     * @param animate 是否带动画
     */
    public void a0(boolean visible, int offset, boolean animate) {
        // cancel() runs the old animator's cancel and end callbacks synchronously, so its listener
        // call is skipped.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        // Going from hidden to shown jumps to offset first, so the menu slides up from below. An
        // already shown menu animates from its current translation. Example with offset 200:
        // hiding runs 0→200, and showing again runs 200→0.
        if (visible && !menuShown) {
            setTranslationY(offset);
        }
        menuShown = visible;
        float end = visible ? 0f : offset;
        if (!animate) {
            setTranslationY(end);
            if (showAnimationListener != null) {
                showAnimationListener.a(visible);
            }
            return;
        }
        // Starts from the current translation, so an interrupted slide goes on without a jump.
        final android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(getTranslationY(), end);
        animator.setDuration(SHOW_ANIMATION_DURATION);
        animator.setInterpolator(new android.view.animation.PathInterpolator(0.28f, 0.4f, 0.2f, 1f));
        animator.addUpdateListener(animation -> setTranslationY((float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // One flag per animator. It separates a natural end from one caused by cancel().
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // The field is cleared only if no newer animator has replaced it.
                if (showAnimator == animator) {
                    showAnimator = null;
                }
                if (!canceled && showAnimationListener != null) {
                    showAnimationListener.a(visible);
                }
            }
        });
        showAnimator = animator;
        animator.start();
    }

    private int popAnimationStyle = 0;

    private boolean showPopItemIcon = true;

    /**
     * Computed in refreshMenus. It is true when there are more menus than maxItems, for example 6
     * with maxItems 5.
     */
    private boolean overflowed = false;

    /**
     * 菜单点击和选中状态变化时回调
     */
    /** Alpha of each menu item by position; items not set stay opaque. */
    private final android.util.SparseArray<Float> itemAlphas = new android.util.SparseArray<>();

    /**
     * Sets the alpha of the menu item at the position (e.g. half alpha while its action has nothing to act on).
     * @param index position of the item in the menu
     * @param alpha alpha of the item, 0 to 1
     */
    public void P0(int index, float alpha) {
        // Stored so that onBindViewHolder reapplies it on later binds. Positions are adapter
        // positions in the bar, the "more" entry included.
        itemAlphas.put(index, alpha);
        // A position that is not on screen has no holder and gets its alpha on its next bind.
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(index);
        if (holder instanceof MenuViewHolder) {
            ((MenuViewHolder) holder).itemRootView.setAlpha(alpha);
        }
    }

    /**
     * Every method is a no-op by default, so an implementer overrides only what it needs.
     */
    public interface OnMenuListener {
        default void onMenuItemClick(Menu menu) {}

        /**
         * 回调被点击的菜单信息。
         * @deprecated 使用 {@link #onMenuItemClick}
         * @param order 菜单order。
         */
        @Deprecated
        default void onMenuClick(int order) {}

        /**
         * 单个选项的选中状态变化时回调
         */
        default void onMenuChecked(Menu menu, boolean isChecked) {}
    }

    /**
     * Retained only in source. The code uses 0 for floating and 1 for immersive.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VLinearMenuType {}

    /**
     * Every item layout needs the ids icon, title, item_root and item_anchorview. Width, alpha,
     * clicks and accessibility go to itemRootView, and the top margin of anchorView feeds the
     * popup offset.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private View anchorView;
        private View itemRootView;
        private ImageButton iconView;
        private TextView titleView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            // This field shadows RecyclerView.ViewHolder.itemView and holds the same view.
            this.itemView = itemView;
            this.itemRootView = itemView.findViewById(R.id.item_root);
            this.anchorView = itemView.findViewById(R.id.item_anchorview);
        }
    }

    /**
     * Holds a copy of normalMenus plus the mode, type and spacing captured by setData. Tints,
     * minimum width, font level and choice mode are read live from the outer view at bind time.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private List<Menu> items = new ArrayList<>();
        private int mode;
        private @VLinearMenuType int menuType;
        private int itemSpace;
        /**
         * Number of visible items. calculateItemWidth divides by it, so hidden items get no share
         * of the width.
         */
        private int checkedCount;
        private RecyclerView recyclerView;

        public MenuAdapter(RecyclerView recyclerView) {
            super();

            this.recyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            Menu menu = VCollectionUtils.getItem(items, position);

            // 更新item的宽度
            int recyclerViewWidth = recyclerView.getMeasuredWidth();
            int minItemWidth =
                MenuStyleUtils.getMinItemWidth(context, menuItemMinWidth, responsiveState);

            // The immersive type drops the edge paddings, both in the width sum and in the margins
            // below.
            int firstPaddingStart = this.menuType == 1 ? 0 : VLinearMenuView.this.firstPaddingStart;
            int lastPaddingEnd = this.menuType == 1 ? 0 : VLinearMenuView.this.lastPaddingEnd;

            // Counts hidden items too, unlike checkedCount, so the last position is found even
            // when it is hidden.
            int itemCount = getItemCount();
            int itemWidth = calculateItemWidth(
                recyclerViewWidth,
                minItemWidth,
                checkedCount,
                itemSpace,
                firstPaddingStart,
                lastPaddingEnd,
                menuType
            );
            VViewUtils.setWidth(holder.itemRootView, itemWidth);
            // Reset on every bind from the flag that calculateItemWidth has just updated.
            VViewUtils.setVisibility(dimLayer, canScrollOverflow ? View.VISIBLE : View.GONE);

            // Positions never given an alpha through P0 stay fully opaque.
            holder.itemRootView.setAlpha(itemAlphas.get(position, 1f));
            holder.iconView.setImageDrawable(menu.getIcon());
            VViewUtils.setImageTintList(holder.iconView, iconTintList);

            // 头尾item间距
            if (position == 0) {
                // Example for the floating type with 3 visible items, itemSpace 20 and paddings
                // 30: the start margins are 30, 20, 20 and the last item gets end margin 30.
                VViewUtils.setMarginStart(holder.itemView, menuType == 1 ? 0 : firstPaddingStart);
            } else {
                // A hidden item gets no space before it, so it leaves no gap.
                VViewUtils.setMarginStart(holder.itemView, menu.isVisible() ? itemSpace : 0);
            }

            if (position == itemCount - 1) {
                VViewUtils.setMarginEnd(holder.itemView, menuType == 1 ? 0 : lastPaddingEnd);
            } else {
                VViewUtils.setMarginEnd(holder.itemView, 0);
            }

            // An empty title is hidden. Text, truncation, font limit and color are applied only to
            // a visible title.
            VViewUtils.setVisibility(holder.titleView, TextUtils.isEmpty(menu.getTitle()) ? GONE : View.VISIBLE);
            if (VViewUtils.isVisibility(holder.titleView)) {
                holder.titleView.setText(menu.getTitle());
                holder.titleView.setMaxLines(1);
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, holder.titleView, maxFontLevel);

                VViewUtils.setTextColor(holder.titleView, titleTintList);
            }

            // Icon and title are left out of accessibility, so the root announces the title once
            // as its content description.
            holder.iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (VViewUtils.isVisibility(holder.titleView)) {
                holder.titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }

            holder.itemRootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.itemRootView.setContentDescription(menu.getTitle());

            ViewCompat.setAccessibilityDelegate(
                holder.itemRootView,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                    }
                }
            );

            // 1: more菜单
            if (menu.getMenuType() == 1) {
                // The "more" entry opens the popup anchored on this item. Nothing happens while
                // the popup is null.
                holder.itemRootView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow == null) {
                                return;
                            }

                            // An offset of 0 hands positioning on that axis to the popup's
                            // automatic mode.
                            popupWindow.setHorizontalOffset(popupHorizontalOffset);
                            popupWindow.setAutoHorizontalOffset(popupHorizontalOffset == 0);

                            popupWindow.setVerticalOffset(popVerticalOffset);
                            popupWindow.setAutoVerticalOffset(popVerticalOffset == 0);

                            // The top margin of anchorView is added as extra vertical offset, so
                            // the popup follows the layout's anchor position.
                            popupWindow.setExtraVerticalOffset(VViewUtils.getMarginTop(holder.anchorView));
                            popupWindow.setAnchorView(holder.itemRootView);

                            popupWindow.setChoiceMode2(choiceMode);

                            // Items are rebuilt on every opening, so enabled and selected changes
                            // made since refreshMenus show up.
                            fillPopupItems(moreMenus);

                            popupWindow.show();
                        }
                    }
                );

                // 如果pop已经显示，同时pop关联的anchorview不是当前的more，则重新触发点击以更新pop
                if (popupWindow != null
                        && popupWindow.isShowing()
                        && holder.itemRootView != popupWindow.getAnchorView()) {
                    // Posted so the click runs after this bind has finished. It reopens the open
                    // popup against the new "more" view.
                    holder.itemRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemRootView.performClick();
                        }
                    });
                }
            } else {
                // A plain entry applies the selection first and then reports the click with the
                // same menu object.
                holder.itemRootView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMenuItem(menu);

                            notifyMenuClicked(menu);
                        }
                    }
                );
            }

            VViewUtils.setClickAnimByTouchListener(holder.itemRootView);
            // menu.inflate runs after this, so custom code in Menu can override anything set
            // during binding, visibility included.
            VViewUtils.setVisibility(
                holder.itemRootView,
                menu.isVisible() ? View.VISIBLE : View.GONE
            );

            // 外部自定义支持
            menu.inflate(
                position,
                holder.itemView,
                holder.itemRootView,
                holder.anchorView,
                holder.iconView,
                holder.titleView
            );
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId;

            // View types come from getItemViewType: 1 is icon only, 2 is title right, and 3 and 4
            // are title bottom.
            if (viewType == 1) {
                layoutId = iconOnlyLayoutRes;
            } else if (viewType == 2) {
                layoutId = titleRightLayoutRes;
            } else {
                layoutId = titleBottomLayoutRes;

                // Only the two default title-bottom layouts are swapped to match menuType. A
                // custom title-bottom layout is used as it is for both types.
                if (titleBottomLayoutRes == R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5
                    || titleBottomLayoutRes == R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5
                ) {
                    layoutId = menuType == 1 ? R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5 : R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
                }
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            return new MenuViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return VCollectionUtils.size(items);
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;

            // Maps mode to view type: 1→1, 3→2, and 2→3 for floating or 4 for immersive. The
            // separate type 4 keeps RecyclerView from reusing a floating-layout holder after the
            // type switches to immersive.
            if (mode == 1) {
                viewType = 1;
            } else if (mode == 3) {
                viewType = 2;
            } else {
                viewType = 3;

                if (menuType == 1) {
                    viewType = 4;
                }
            }

            return viewType;
        }

        public void setData(
            List<Menu> menus,
            int mode,
            int itemSpace,
            @VLinearMenuType int menuType
        ) {
            this.mode = mode;
            this.menuType = menuType;
            this.itemSpace = itemSpace;

            // Copies the list, so later changes to normalMenus do not reach the adapter until the
            // next setData. setData itself sends no change notification.
            VCollectionUtils.clearAndAddAll(this.items, menus);

            // Counted from the copied items, so it matches what onBindViewHolder binds.
            checkedCount = countCheckedItems();
        }

        private int countCheckedItems() {
            int checkedCount = 0;
            for (int i = 0; i < VCollectionUtils.size(items); i++) {
                Menu menu = VCollectionUtils.getItem(items, i);
                if (menu == null) {
                    continue;
                }

                // Counts menus whose isVisible is true. Null entries are skipped.
                checkedCount += menu.isVisible() ? 1 : 0;
            }

            return checkedCount;
        }
    }

    /**
     * 排序menu:
     *
     * <li> 当菜单溢出：超出的按照more布局管理
     * <li> 当菜单未溢出：全部作为普通menu显示
     */
    private void sortMenus() {
        // order排序
        Collections.sort(
            menus,
            new Comparator<Menu>() {
                @Override
                public int compare(Menu menu1, Menu menu2) {
                    // Ascending by getOrder, applied in place to the caller's menus list.
                    return menu1.getOrder() - menu2.getOrder();
                }
            }
        );

        // Null menus keep their index but add nothing, so the split below counts them toward
        // maxItems.
        for (int i = 0; i < VCollectionUtils.size(menus); i++) {
            Menu menu = VCollectionUtils.getItem(menus, i);
            if (menu == null) {
                continue;
            }

            // Without overflow every menu goes to the bar. With overflow, indices below maxItems -
            // 1 stay in the bar.
            if (!overflowed) {
                normalMenus.add(menu);
            } else if (i < maxItems - 1) {
                normalMenus.add(menu);
            } else if (i == maxItems - 1) {
                // At index maxItems - 1 a new entry of menu type 1 with moreIcon, moreTitle and
                // order maxItems - 1 takes the bar slot. For example, with maxItems 5 it sits at
                // index 4 with order 4.
                int order = maxItems;
                menu = new Menu(moreIcon, moreTitle, --order);
                menu.setMenuType(1);
                normalMenus.add(menu);

                // The menu displaced from the bar becomes the first popup item, and every later
                // menu follows it in the popup.
                moreMenus.add(VCollectionUtils.getItem(menus, i));
            } else {
                moreMenus.add(VCollectionUtils.getItem(menus, i));
            }
        }
    }
}
