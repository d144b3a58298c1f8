/*
 * Abstract FrameLayout base for a navigation bar that hosts one VMenuViewLayout and forwards
 * nearly every item getter and setter to it. The constructor first picks a context: when a global
 * theme applies, it reads styled attributes from the view's own context. Otherwise it reads them
 * from a context mapped by ResMapManager to the ROM version. It then pushes each present attribute
 * into the menu layout and finally adds that layout as a full-size child. Ripple colour and text
 * colours are also cached here, so that selected and unselected text colours can be resolved from
 * the current colour list.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.navigation.VNavMenuItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class VNavigationBarViewInternal extends FrameLayout {
    /**
     * Last ripple colour passed to setItemRippleColor. setItemBackground and
     * setItemBackgroundResource reset it to null, so getItemRippleColor reports null once an
     * explicit item background is set.
     */
    @Nullable
    private ColorStateList itemRippleColor;
    /**
     * Last colour list given to updateTextColors; the same list is also pushed to the menu layout.
     */
    protected ColorStateList currentTextColor;
    /**
     * Resolved int colours, 0 until updateTextColors refreshes them; each is refreshed only when
     * its matching flag is passed.
     */
    protected int selectedTextColor = 0;
    protected int unselectedTextColor = 0;
    /**
     * Either the view's own context or the ROM-mapped one, as chosen in the constructor; used to
     * resolve fallback text colours.
     */
    protected Context themeContext;
    /**
     * Passed to NavigationTextStyles to pick text appearances and fallback colour resources for
     * the running ROM.
     */
    private float romVersion;
    protected VMenuViewLayout menuLayout;
    /**
     * Resource id of the itemTextColor attribute; it keeps its default of 0 when that attribute is
     * absent.
     */
    protected int itemTextColorRes;

    public abstract int getMaxItemCount();

    @IdRes
    int getSelectedItemId() {
        return menuLayout.getSelectedItemId();
    }

    public VNavigationBarViewInternal(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a;
        Context context2 = getContext();
        // This flag decides both the stored themeContext and which context the TypedArray below is
        // read from.
        boolean isG = VGlobalThemeUtils.isApplyGlobalTheme(context2);
        themeContext = isG ? context2 : ResMapManager.byRomVer(context2);
        romVersion = VRomVersionUtils.getMergedRomVersion(context2);
        if (isG) {
            a = context2.obtainStyledAttributes(attrs, R.styleable.VNavigationBarMenuInternal, defStyleAttr, defStyleRes);
        } else {
            a = ResMapManager.obtainTypedArray(ResMapManager.byRomVer(context2), attrs, R.styleable.VNavigationBarMenuInternal, defStyleAttr, defStyleRes);
        }
        // The layout must exist before any setter below runs, because every one of them forwards
        // to menuLayout.
        menuLayout = new VMenuViewLayout(this.getContext(), this);
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemIconTint)) {
            menuLayout.setIconTintList(a.getColorStateList(R.styleable.VNavigationBarMenuInternal_itemIconTint));
        } else {
            // Without an itemIconTint attribute, the tint is a default list built from the theme's
            // textColorSecondary.
            menuLayout.setIconTintList(menuLayout.createDefaultColorStateList(android.R.attr.textColorSecondary));
        }
        // When itemIconSize is absent, the size falls back to the default navigation-bar icon size
        // dimension.
        setItemIconSize(a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemIconSize, getResources().getDimensionPixelSize(R.dimen.mtrl_navigation_bar_item_default_icon_size)));
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceInactive)) {
            // The raw style id is remapped through NavigationTextStyles for the ROM version before
            // it is applied; the active appearance below works the same way.
            setItemTextAppearanceInactive(NavigationTextStyles.getInactiveTextAppearance(a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceInactive, 0), romVersion));
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceActive)) {
            setItemTextAppearanceActive(NavigationTextStyles.getActiveTextAppearance(a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceActive, 0), romVersion));
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextColor)) {
            // Both the resource id and the resolved list are kept. setItemTextColor also caches
            // the selected colour from the list.
            itemTextColorRes = a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextColor, 0);
            setItemTextColor(a.getColorStateList(R.styleable.VNavigationBarMenuInternal_itemTextColor));
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemPaddingTop)) {
            setItemPaddingTop(a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemPaddingTop, 0));
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemPaddingBottom)) {
            setItemPaddingBottom(a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemPaddingBottom, 0));
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_elevation)) {
            // Elevation is read as whole pixels and then widened to float for setElevation.
            setElevation((float) a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_elevation, 0));
        }

        int itemBackgroundRes = a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemBackground, 0);
        // An explicit itemBackground resource takes priority; the ripple colour attribute is read
        // only when no background resource is given (id 0).
        if (itemBackgroundRes != 0) {
            menuLayout.setItemBackgroundRes(itemBackgroundRes);
        } else {
            setItemRippleColor(resources.EditControlHost.getColorStateList(context2, a, R.styleable.VNavigationBarMenuInternal_itemRippleColor));
        }

        int activeIndicatorResId = a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemActiveIndicatorStyle, 0);
        // A non-zero style id turns the active indicator on; any dimension missing from that style
        // defaults to 0.
        if (activeIndicatorResId != 0) {
            setItemActiveIndicatorEnabled(true);
            // This nested style is read from the view's own context directly, even when the outer
            // attributes came from the ROM-mapped context.
            TypedArray activeIndicator =
                    context2.obtainStyledAttributes(
                            activeIndicatorResId, R.styleable.VNavigationBarActiveIndicator);
            setItemActiveIndicatorWidth(
                    activeIndicator.getDimensionPixelSize(
                            R.styleable.VNavigationBarActiveIndicator_android_width, 0));
            setItemActiveIndicatorHeight(
                    activeIndicator.getDimensionPixelSize(
                            R.styleable.VNavigationBarActiveIndicator_android_height, 0));
            setItemActiveIndicatorMarginHorizontal(
                    activeIndicator.getDimensionPixelOffset(
                            R.styleable.VNavigationBarActiveIndicator_marginHorizontal, 0));
            setItemActiveIndicatorColor(
                    resources.EditControlHost.getColorStateList(context2, activeIndicator, R.styleable.VNavigationBarActiveIndicator_android_color));
            // The nested array is recycled as soon as its four values are read; the outer array is
            // recycled after all of its reads below.
            activeIndicator.recycle();
        }
        a.recycle();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The menu layout is added last, so it enters the hierarchy already fully styled, and it
        // fills the whole bar.
        addView(menuLayout, params);
    }

    /**
     * 更新字体颜色
     */
    private void updateTextColors(@NonNull ColorStateList newTextColor, boolean isConsiderILC, boolean isConsiderIC) {
        // The list is always stored and forwarded. The two flags only control which cached int
        // colours are recomputed: setItemTextColor passes (true, false), and
        // setCurrentItemTextColor passes (false, false).
        currentTextColor = newTextColor;
        menuLayout.setItemTextColor(newTextColor);
        if (isConsiderILC) {
            // This looks up the colour for the selected state. The ROM-specific selected colour
            // from themeContext is returned only when the list has no matching entry.
            this.selectedTextColor = newTextColor.getColorForState(new int[]{android.R.attr.state_selected}, VResUtils.getColor(themeContext, NavigationTextStyles.getSelectedTextColorRes(romVersion)));
        }

        if (isConsiderIC) {
            // A negated state attribute matches "not selected"; the fallback is the ROM-specific
            // unselected colour.
            this.unselectedTextColor = newTextColor.getColorForState(new int[]{-android.R.attr.state_selected}, VResUtils.getColor(themeContext, NavigationTextStyles.getUnselectedTextColorRes(romVersion)));
        }

    }

    /**
     * 更新字体颜色，不更新选中与未选中颜色
     */
    public void setCurrentItemTextColor(@NonNull ColorStateList colorStateList) {
        // Only the list changes; selectedTextColor and unselectedTextColor keep their previous
        // values.
        this.updateTextColors(colorStateList, false, false);
    }

    @Deprecated
    protected void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {

    }

    @Deprecated
    protected void setOnItemReselectedListener(@Nullable OnItemReselectedListener listener) {

    }

    /**
     * 设置要显示的项标题
     */
    public void setItemTitle(int index, CharSequence titleStr) {
        this.menuLayout.setItemTitle(index, titleStr);

    }

    public void setItemTextColor(@NonNull ColorStateList newTextColor) {
        // This refreshes selectedTextColor from the new list; unselectedTextColor is left
        // untouched.
        this.updateTextColors(newTextColor, true, false);
    }

    /**
     * 获取菜单位置
     */
    public int getSelectedItemPosition() {
        return menuLayout.getSelectedItemPosition();
    }

    @LabelVisibility
    public int getLabelVisibilityMode() {
        return menuLayout.getLabelVisibilityMode();
    }

    public void setLabelVisibilityMode(@LabelVisibility int labelVisibilityMode) {
        // The call is forwarded only when the mode actually changes, which avoids redundant
        // updates in the layout.
        if (menuLayout.getLabelVisibilityMode() != labelVisibilityMode) {
            menuLayout.setLabelVisibilityMode(labelVisibilityMode);
        }
    }

    /**
     * 设置当前选择的菜单项
     */
    void setSelectedItemId(@IdRes int id) {
        menuLayout.setItemSelected(id);
    }

    public boolean isShifting() {
        // This returns false regardless of any state held here; since the method is not final,
        // subclasses can override it.
        return false;
    }

    public void setItemOrientation(int arrangement) {
        menuLayout.setItemOrientation(arrangement);
    }

    public void setItemIconTintList(@Nullable ColorStateList tint) {
        menuLayout.setIconTintList(tint);
    }

    @Nullable
    public ColorStateList getItemIconTintList() {
        return menuLayout.getIconTintList();
    }

    /**
     * 设置文字样式
     */
    public void setItemTextAppearanceInactive(@StyleRes int textAppearanceRes) {
        menuLayout.setItemTextAppearanceInactive(textAppearanceRes);
    }

    /**
     * 设置文字样式
     */
    public void setItemTextAppearanceActive(@StyleRes int textAppearanceRes) {
        menuLayout.setItemTextAppearanceActive(textAppearanceRes);
    }

    public void setItemPaddingTop(@Px int paddingTopPx) {
        menuLayout.setItemPaddingTop(paddingTopPx);
    }

    @Px
    public int getItemPaddingTop() {
        return menuLayout.getItemPaddingTop();
    }

    @Px
    public int getItemPaddingBottom() {
        return menuLayout.getItemPaddingBottom();
    }

    public void setItemPaddingBottom(@Px int paddingBottomPx) {
        menuLayout.setItemPaddingBottom(paddingBottomPx);
    }

    @StyleRes
    public int getItemTextAppearanceInactive() {
        return menuLayout.getItemTextAppearanceInactive();
    }

    @StyleRes
    public int getItemTextAppearanceActive() {
        return menuLayout.getItemTextAppearanceActive();
    }

    public void setItemBackgroundResource(@DrawableRes int background) {
        menuLayout.setItemBackgroundRes(background);
        // The ripple colour is dropped so that the explicit background is what getItemRippleColor
        // and the layout reflect.
        itemRippleColor = null;
    }

    public void setItemBackground(@Nullable Drawable background) {
        menuLayout.setItemBackground(background);
        itemRippleColor = null;
    }

    public void setItemRippleColor(@Nullable ColorStateList itemRippleColor) {
        // If the reference is unchanged, the only work left is clearing a leftover background. For
        // example, after setItemBackground(d) the field is null, so setItemRippleColor(null) takes
        // this branch and removes d.
        if (this.itemRippleColor == itemRippleColor) {
            if (itemRippleColor == null && menuLayout.getItemBackground() != null) {
                menuLayout.setItemBackground(null);
            }
            return;
        }
        // A new non-null colour is only stored and leaves the current background in place; a new
        // null colour clears the background.
        this.itemRippleColor = itemRippleColor;
        if (itemRippleColor == null) {
            menuLayout.setItemBackground(null);
        }
    }

    @Nullable
    public Drawable getItemBackground() {
        return menuLayout.getItemBackground();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Deprecated
    @DrawableRes
    public int getItemBackgroundResource() {
        return menuLayout.getItemBackgroundRes();
    }

    public void setItemIconSize(@Dimension int iconSize) {
        menuLayout.setItemIconSize(iconSize);
    }

    @Dimension
    public int getItemIconSize() {
        return menuLayout.getItemIconSize();
    }

    public void setItemIconSizeRes(@DimenRes int iconSizeRes) {
        // The dimension resource is converted to whole pixels with this view's resources and then
        // applied like a direct size.
        setItemIconSize(getResources().getDimensionPixelSize(iconSizeRes));
    }

    public void setIconTopMargin(int margin) {
        menuLayout.setIconTopMargin(margin);
    }

    public void setLabelTopMargin(int margin) {
        menuLayout.setLabelTopMargin(margin);
    }

    @Nullable
    public ColorStateList getItemRippleColor() {
        // This returns the locally cached field, not a value read from the menu layout.
        return itemRippleColor;
    }


    public VMenuViewLayout getMenuLayout() {
        // Callers who change text colour through this layout directly bypass the colours cached in
        // this class.
        return menuLayout;
    }

    @Nullable
    public com.torviria.widget.vbadgedrawable.VBadgeDrawable getBadge(int menuItemId) {
        // Returns null when the item has no badge; getOrCreateBadge below always returns one.
        return menuLayout.getBadge(menuItemId);
    }

    @NonNull
    public com.torviria.widget.vbadgedrawable.VBadgeDrawable getOrCreateBadge(int menuItemId) {
        return menuLayout.getOrCreateBadge(menuItemId);
    }

    @Nullable
    public ColorStateList getItemActiveIndicatorColor() {
        return menuLayout.getItemActiveIndicatorColor();
    }

    public void setItemActiveIndicatorColor(@Nullable ColorStateList color) {
        menuLayout.setItemActiveIndicatorColor(color);
    }

    @Px
    public int getItemActiveIndicatorWidth() {
        return menuLayout.getItemActiveIndicatorWidth();
    }

    public void setItemActiveIndicatorWidth(@Px int indicatorWidth) {
        menuLayout.setItemActiveIndicatorWidth(indicatorWidth);
    }

    @Px
    public int getItemActiveIndicatorHeight() {
        return menuLayout.getItemActiveIndicatorHeight();
    }

    public void setItemActiveIndicatorHeight(@Px int indicatorHeight) {
        menuLayout.setItemActiveIndicatorHeight(indicatorHeight);
    }

    @Px
    public int getItemActiveIndicatorMarginHorizontal() {
        return menuLayout.getItemActiveIndicatorMarginHorizontal();
    }

    public void setItemActiveIndicatorMarginHorizontal(@Px int indicatorMarginHorizontal) {
        menuLayout.setItemActiveIndicatorMarginHorizontal(indicatorMarginHorizontal);
    }

    public void setItemActiveIndicatorEnabled(boolean enabled) {
        menuLayout.setItemActiveIndicatorEnabled(enabled);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    public interface ItemFilter {
        boolean accept(VNavMenuItem item);
    }

    public interface OnItemSelectedListener {

    }

    public interface OnItemReselectedListener {
    }

    /**
     * This marks int parameters and returns as label visibility modes for source-level checks
     * only; it lists no allowed values itself.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface LabelVisibility {
    }
}
