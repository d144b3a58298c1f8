// Stand-in for the torviria toolkit's title bar (com.torviria.widget.toolbar.VToolbar): a FrameLayout holding the
// AppCompat toolbar (VToolbarInternal) for navigation, title and menu, an edit bar (left button, centre title,
// right button) shown in edit mode, and a bottom divider. Menu items are added by icon type or drawable; the short
// names are the toolkit's own as its callers write them.
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.vbadgedrawable.a_2;

import java.util.HashMap;
import java.util.Map;

public class VToolbar extends FrameLayout {
    /** Built-in icon types. */
    public static final int ICON_BACK = 3859;
    public static final int ICON_SHARE = 3860;
    public static final int ICON_MORE = 3861;
    public static final int ICON_SETTING = 3871;
    public static final int ICON_SEARCH = 3873;
    public static final int ICON_ADD = 3874;
    public static final int ICON_EDIT = 3878;
    public static final int ICON_FILTER = 3889;
    public static final int ICON_HELP = 3892;

    private final VToolbarInternal toolbarInternal;
    private final LinearLayout editLayout;
    private final TextView leftButton;
    private final TextView centerTitleView;
    private final TextView rightButton;
    private final View divider;
    private final Map<Integer, a_2> badges = new HashMap<>();
    private final Map<Integer, Drawable> icons = new HashMap<>();
    private int nextMenuId = 1;
    /** The id callers read for the "more" (popup) item when it is clicked. */
    public static final int MORE_MENU_ID = 65521;
    private boolean editMode;
    private boolean editOnlyShowNumber;
    private boolean showPopup = true;
    private boolean titleCollapsible = true;
    private boolean addingMenu;
    private float collapsingPercent;
    private int headingLevel;
    private int popupMenuId = View.NO_ID;
    private View.OnClickListener titleClickListener;
    private boolean mustKeepAppBarState;
    private boolean liftable = true;
    private boolean followSystemNightMode = true;
    private int materialUIMode;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        toolbarInternal = new VToolbarInternal(context);
        toolbarInternal.setContentInsetStartWithNavigation(0);
        addView(toolbarInternal, new LayoutParams(LayoutParams.MATCH_PARENT, VPixelUtils.dp2Px(context, 56)));

        editLayout = new LinearLayout(context);
        editLayout.setOrientation(LinearLayout.HORIZONTAL);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = VPixelUtils.dp2Px(context, 16);
        editLayout.setPadding(pad, 0, pad, 0);
        leftButton = newButton(context);
        centerTitleView = new TextView(context);
        centerTitleView.setGravity(Gravity.CENTER);
        centerTitleView.setSingleLine(true);
        centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightButton = newButton(context);
        editLayout.addView(leftButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editLayout.addView(centerTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        editLayout.addView(rightButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editLayout.setVisibility(View.GONE);
        addView(editLayout, new LayoutParams(LayoutParams.MATCH_PARENT, VPixelUtils.dp2Px(context, 56)));

        divider = new View(context);
        divider.setBackgroundColor(VNightModeUtils.isNightMode(context) ? 0x33FFFFFF : 0x1F000000);
        LayoutParams dlp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, VPixelUtils.dp2Px(context, 0.5f)));
        dlp.gravity = Gravity.BOTTOM;
        addView(divider, dlp);
    }

    private static TextView newButton(Context context) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        b.setTextColor(Color.rgb(0x45, 0x6F, 0xFF));
        b.setClickable(true);
        b.setFocusable(true);
        return b;
    }

    // ---- title and navigation
    public void setTitle(CharSequence title) {
        toolbarInternal.setTitle(title);
        View t = getTitleTextView();
        if (t != null && titleClickListener != null) t.setOnClickListener(titleClickListener);
    }

    public CharSequence getTitle() {
        return toolbarInternal.getTitle();
    }

    public void setSubtitle(CharSequence subtitle) {
        toolbarInternal.setSubtitle(subtitle);
    }

    public CharSequence getSubtitle() {
        return toolbarInternal.getSubtitle();
    }

    public void setMaxLines(int maxLines) {
        TextView t = getTitleTextView();
        if (t != null) t.setMaxLines(maxLines);
    }

    public void setTitleTextSize(int unit, float size) {
        TextView t = getTitleTextView();
        if (t != null) t.setTextSize(unit, size);
    }

    /** Title text size (unit, size). */
    public void U0(int unit, float size) {
        setTitleTextSize(unit, size);
    }

    /** Whether the big title may collapse into the bar. */
    public void V0(boolean collapsible) {
        titleCollapsible = collapsible;
    }

    /** Heading level of the title for accessibility, and whether it is a heading. */
    public void m0(int level, boolean heading) {
        setHeadingLevel(level);
        TextView t = getTitleTextView();
        if (t != null) ViewCompat.setAccessibilityHeading(t, heading);
    }

    public void setHeadingLevel(int level) {
        headingLevel = level;
        TextView t = getTitleTextView();
        if (t != null) ViewCompat.setAccessibilityHeading(t, level > 0);
    }

    public void setTitleMarginDimenType(int dp) {
        toolbarInternal.setTitleMarginStart(VPixelUtils.dp2Px(getContext(), dp));
    }

    public void showInCenter(boolean center) {
        TextView t = getTitleTextView();
        if (t == null) return;
        Toolbar_LayoutGravity(t, center ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    private static void Toolbar_LayoutGravity(View v, int gravity) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof androidx.appcompat.widget.Toolbar.LayoutParams) {
            ((androidx.appcompat.widget.Toolbar.LayoutParams) lp).gravity = gravity | Gravity.CENTER_VERTICAL;
            v.setLayoutParams(lp);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener l) {
        titleClickListener = l;
        View t = getTitleTextView();
        if (t != null) t.setOnClickListener(l);
    }

    public TextView getTitleTextView() {
        CharSequence title = toolbarInternal.getTitle();
        for (int i = 0; i < toolbarInternal.getChildCount(); i++) {
            View c = toolbarInternal.getChildAt(i);
            if (c instanceof TextView && title != null && title.toString().contentEquals(((TextView) c).getText())) {
                return (TextView) c;
            }
        }
        return null;
    }

    public void setNavigationIcon(int iconTypeOrRes) {
        Drawable d = iconFor(iconTypeOrRes);
        toolbarInternal.setNavigationIcon(d);
        if (toolbarInternal.getNavigationContentDescription() == null && iconTypeOrRes == ICON_BACK) {
            toolbarInternal.setNavigationContentDescription(android.R.string.cancel);
        }
    }

    public void setNavigationIcon(Drawable d) {
        toolbarInternal.setNavigationIcon(d);
    }

    public void setNavigationOnClickListener(View.OnClickListener l) {
        toolbarInternal.setNavigationOnClickListener(l);
    }

    public CharSequence getNavigationContentDescription() {
        return toolbarInternal.getNavigationContentDescription();
    }

    public void setNavigationContentDescription(CharSequence description) {
        toolbarInternal.setNavigationContentDescription(description);
    }

    public void setNavigationViewVisiable(int visibility) {
        View nav = getNavButtonView();
        if (nav != null) nav.setVisibility(visibility);
    }

    public View getNavButtonView() {
        for (int i = 0; i < toolbarInternal.getChildCount(); i++) {
            View c = toolbarInternal.getChildAt(i);
            if (c instanceof android.widget.ImageButton && ((android.widget.ImageButton) c).getDrawable() == toolbarInternal.getNavigationIcon()) {
                return c;
            }
        }
        return null;
    }

    public View getLogoView() {
        return toolbarInternal.getLogoView();
    }

    public void setTitleDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHighlightVisibility(boolean visible) {
        setTitleDividerVisibility(visible);
    }

    /** Shows the divider once the given scrolling view has left its top. */
    public void T0(final View scrollView, final VToolbar toolbar) {
        if (scrollView == null || toolbar == null) return;
        toolbar.setTitleDividerVisibility(scrollView.canScrollVertically(-1));
        scrollView.setOnScrollChangeListener((v, x, y, ox, oy) -> toolbar.setTitleDividerVisibility(v.canScrollVertically(-1)));
    }

    // ---- edit mode
    public void setEditMode(boolean edit) {
        C0(edit, false);
    }

    /** Enters or leaves edit mode, fading the bars when animate is set. */
    public void C0(boolean edit, boolean animate) {
        editMode = edit;
        final View show = edit ? editLayout : toolbarInternal;
        final View hide = edit ? toolbarInternal : editLayout;
        show.setVisibility(View.VISIBLE);
        if (animate) {
            show.setAlpha(0f);
            show.animate().alpha(1f).setDuration(200).start();
            hide.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                hide.setVisibility(View.GONE);
                hide.setAlpha(1f);
            }).start();
        } else {
            hide.setVisibility(View.GONE);
        }
    }

    /** Readies the title for screen readers, which announce it as the page's heading. */
    public void S0() {
        TextView title = getTitleTextView();
        if (title != null) {
            title.setAccessibilityHeading(true);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean V() {
        return editMode;
    }

    public void setEditOnlyShowNumber(boolean onlyNumber) {
        editOnlyShowNumber = onlyNumber;
    }

    public boolean isEditOnlyShowNumber() {
        return editOnlyShowNumber;
    }

    public void setCenterTitleText(CharSequence text) {
        centerTitleView.setText(text);
    }

    public CharSequence getCenterTitleViewText() {
        return centerTitleView.getText();
    }

    public void setCenterTitleContentDescription(CharSequence description) {
        centerTitleView.setContentDescription(description);
    }

    public void setCenterTitleClickListener(View.OnClickListener l) {
        centerTitleView.setOnClickListener(l);
    }

    public TextView getCenterTitleView() {
        return centerTitleView;
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
    }

    public CharSequence getLeftButtonText() {
        return leftButton.getText();
    }

    public void setLeftButtonClickListener(View.OnClickListener l) {
        leftButton.setOnClickListener(l);
    }

    public void setLeftButtonEnable(boolean enable) {
        leftButton.setEnabled(enable);
        leftButton.setAlpha(enable ? 1f : 0.3f);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setRightButtonClickListener(View.OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    public void setRightButtonEnable(boolean enable) {
        rightButton.setEnabled(enable);
        rightButton.setAlpha(enable ? 1f : 0.3f);
    }

    public TextView getRightButton() {
        return rightButton;
    }

    // ---- menu
    private Drawable iconFor(int iconTypeOrRes) {
        Context c = getContext();
        int res;
        switch (iconTypeOrRes) {
            case ICON_BACK: res = androidx.appcompat.R.drawable.abc_ic_ab_back_material; break;
            case ICON_MORE: res = androidx.appcompat.R.drawable.abc_ic_menu_overflow_material; break;
            case ICON_SEARCH: res = androidx.appcompat.R.drawable.abc_ic_search_api_material; break;
            case ICON_SHARE: res = androidx.appcompat.R.drawable.abc_ic_menu_share_mtrl_alpha; break;
            case ICON_EDIT: res = androidx.appcompat.R.drawable.abc_ic_menu_selectall_mtrl_alpha; break;
            case ICON_ADD: res = android.R.drawable.ic_menu_add; break;
            case ICON_SETTING: res = android.R.drawable.ic_menu_preferences; break;
            case ICON_FILTER: res = android.R.drawable.ic_menu_sort_by_size; break;
            case ICON_HELP: res = android.R.drawable.ic_menu_help; break;
            default: res = iconTypeOrRes; break;
        }
        try {
            Drawable d = c.getDrawable(res);
            ColorType symbolColor = l_2.f().colorFor(res);
            if (d != null && symbolColor != null) {
                d = d.mutate();
                d.setTint(symbolColor.getColor());
            }
            return d == null ? null : d.mutate();
        } catch (Exception e) {
            return null;
        }
    }

    public Menu getMenu() {
        return toolbarInternal.getMenu();
    }

    public void setMenuItemClickListener(VToolbarInternal.c_2 listener) {
        toolbarInternal.setMenuItemClickListener(listener);
    }

    public void startAddMenu() {
        addingMenu = true;
    }

    public void endAddMenu() {
        addingMenu = false;
        toolbarInternal.requestLayout();
    }

    private int addItem(int id, int order, Drawable icon, int iconType) {
        while (getMenu().findItem(nextMenuId) != null) nextMenuId++;
        if (id == View.NO_ID || id < 0) id = nextMenuId++;
        MenuItem old = getMenu().findItem(id);
        if (old != null) getMenu().removeItem(id);
        MenuItem item = getMenu().add(Menu.NONE, id, Math.max(0, order), "");
        item.setIcon(icon);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        icons.put(id, icon);
        if (iconType == ICON_MORE) popupMenuId = id;
        return id;
    }

    /** Adds a menu item with a built-in icon type (or a drawable resource); returns its id. */
    public int addMenuItem(int iconTypeOrRes) {
        return addItem(View.NO_ID, getMenu().size(), iconFor(iconTypeOrRes), iconTypeOrRes);
    }

    public int m(int iconType) {
        return addMenuItem(iconType);
    }

    /** Adds a menu item with the given icon type under the given id. */
    public void n(int iconType, int id) {
        addItem(id, getMenu().size(), iconFor(iconType), iconType);
    }

    /** Adds a menu item with the given icon type under the given id at the given position; returns the id. */
    public int o(int iconType, int id, int order) {
        return addItem(id, order, iconFor(iconType), iconType);
    }

    /** Adds a menu item showing the drawable; returns its id. */
    public int p(Drawable icon) {
        return addItem(View.NO_ID, getMenu().size(), icon, 0);
    }

    public boolean A(int id) {
        return getMenu().findItem(id) != null;
    }

    public boolean w(int id) {
        return A(id);
    }

    public void x0(int id) {
        getMenu().removeItem(id);
        icons.remove(id);
        badges.remove(id);
    }

    public void h0(int id) {
        x0(id);
    }

    public MenuItem J(int id) {
        return getMenu().findItem(id);
    }

    public void updateMenuItem(int id, int drawableRes) {
        MenuItem item = getMenu().findItem(id);
        if (item == null) return;
        Drawable d = iconFor(drawableRes);
        icons.put(id, d);
        applyIcon(id);
    }

    public void setMenuItemVisibility(int id, boolean visible) {
        MenuItem item = getMenu().findItem(id);
        if (item != null) item.setVisible(visible);
    }

    /** Enables or disables a menu item. */
    public void H0(int id, boolean enabled) {
        MenuItem item = getMenu().findItem(id);
        if (item == null) return;
        item.setEnabled(enabled);
        Drawable d = item.getIcon();
        if (d != null) d.setAlpha(enabled ? 255 : 77);
    }

    /** Tints a menu item's icon. */
    public void J0(int id, ColorStateList tint) {
        K0(id, tint, PorterDuff.Mode.SRC_IN);
    }

    public void K0(int id, ColorStateList tint, PorterDuff.Mode mode) {
        Drawable d = icons.get(id);
        if (d == null) return;
        d.setTintList(tint);
        d.setTintMode(mode);
        applyIcon(id);
    }

    public void setMenuItemContentDescription(int id, CharSequence description) {
        MenuItem item = getMenu().findItem(id);
        if (item != null) {
            item.setContentDescription(description);
            item.setTitle(description);
        }
    }

    public void G0(int id, CharSequence description) {
        setMenuItemContentDescription(id, description);
    }

    /** Puts a badge on a menu item's icon. */
    public void w(a_2 badge, int id) {
        if (badge == null || getMenu().findItem(id) == null) return;
        badges.put(id, badge);
        applyIcon(id);
    }

    /** Takes the badge off a menu item. */
    public void G(a_2 badge, int id) {
        if (badges.get(id) == badge) F(id);
    }

    public void F(int id) {
        if (badges.remove(id) != null) applyIcon(id);
    }

    public a_2 N(int id) {
        return badges.get(id);
    }

    private void applyIcon(int id) {
        MenuItem item = getMenu().findItem(id);
        if (item == null) return;
        Drawable icon = icons.get(id);
        a_2 badge = badges.get(id);
        if (icon == null || badge == null) {
            item.setIcon(icon);
            return;
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{icon, badge});
        int w = Math.max(1, icon.getIntrinsicWidth()), bw = badge.getIntrinsicWidth(), bh = badge.getIntrinsicHeight();
        layers.setLayerSize(1, bw, bh);
        layers.setLayerGravity(1, badge.getBadgeGravity());
        layers.setLayerInsetEnd(1, -Math.min(bw / 2, w / 4));
        item.setIcon(layers);
    }

    /** The view that shows the menu item with that id, once laid out. */
    public View getMenuItemView(int id) {
        ActionMenuView amv = toolbarInternal.getMenuLayout();
        if (amv == null) return null;
        for (int i = 0; i < amv.getChildCount(); i++) {
            View c = amv.getChildAt(i);
            if (c instanceof MenuView.ItemView) {
                androidx.appcompat.view.menu.MenuItemImpl data = ((MenuView.ItemView) c).getItemData();
                if (data != null && data.getItemId() == id) return c;
            }
        }
        return null;
    }

    public View M(int id) {
        return getMenuItemView(id);
    }

    public View I(int id) {
        return getMenuItemView(id);
    }

    public View getFirstMenuItem() {
        ActionMenuView amv = toolbarInternal.getMenuLayout();
        return amv == null || amv.getChildCount() == 0 ? null : amv.getChildAt(0);
    }

    public ViewGroup getMenuLayout() {
        return toolbarInternal.getMenuLayout();
    }

    /** Shows or hides the "more" (popup) item. */
    public void Q0(boolean show) {
        setPopupViewVisibility(show);
    }

    public void setPopupViewVisibility(boolean show) {
        showPopup = show;
        if (show && (popupMenuId == View.NO_ID || getMenu().findItem(popupMenuId) == null)) {
            popupMenuId = addItem(MORE_MENU_ID, 0xFFFF, iconFor(ICON_MORE), ICON_MORE);
        } else if (!show && popupMenuId != View.NO_ID) {
            setMenuItemVisibility(popupMenuId, false);
        }
        if (show) setMenuItemVisibility(popupMenuId, true);
    }

    public View getPopupView() {
        return popupMenuId == View.NO_ID ? null : getMenuItemView(popupMenuId);
    }

    // ---- measures and state
    public int getVToolbarMeasureHeight() {
        int h = getMeasuredHeight();
        if (h > 0) return h;
        ViewGroup.LayoutParams lp = toolbarInternal.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : VPixelUtils.dp2Px(getContext(), 56);
    }

    public int getVToolbarMeasureHeightUI() {
        return getVToolbarMeasureHeight();
    }

    public float getToolbalCollapsingPercent() {
        return titleCollapsible ? collapsingPercent : 1f;
    }

    public void setExpandedTitleCollapsingPercent(float percent) {
        collapsingPercent = Math.max(0f, Math.min(1f, percent));
    }

    /** How far the title has collapsed (0 to 1) when the app bar sits at the given offset. */
    public float getCollapseProgress(int appBarOffset) {
        int h = getVToolbarMeasureHeight();
        if (h <= 0) return 0f;
        return Math.max(0f, Math.min(1f, -appBarOffset / (float) h));
    }

    /** The search icon's size in pixels (24dp, the menu icon size). */
    public int getVToolBarSearchIconSize() {
        return VPixelUtils.dp2Px(getContext(), 24);
    }

    /** Width and height of the search menu button when shown, else the icon size. */
    public int[] getVToolBarSearchIconWidthHeight() {
        ViewGroup menu = getMenuLayout();
        if (menu != null) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                View c = menu.getChildAt(i);
                Object tag = c.getTag();
                if (tag != null && tag.equals(ICON_SEARCH) && c.getWidth() > 0) {
                    return new int[]{c.getWidth(), c.getHeight()};
                }
            }
        }
        int size = getVToolBarSearchIconSize();
        return new int[]{size, size};
    }

    /** Gives the bar a fixed size (a non-positive value leaves that side as it is). */
    public void setToolbarSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        if (width > 0) lp.width = width;
        if (height > 0) lp.height = height;
        setLayoutParams(lp);
    }

    public boolean isKeepCollapsed() {
        return !titleCollapsible;
    }

    public void setMustKeepAppBarState(boolean keep) {
        mustKeepAppBarState = keep;
    }

    public boolean isMustKeepAppBarState() {
        return mustKeepAppBarState;
    }

    public void setLiftable(boolean liftable) {
        this.liftable = liftable;
    }

    public boolean isLiftable() {
        return liftable;
    }

    public void setFollowSystemNightMode(boolean follow) {
        followSystemNightMode = follow;
    }

    public void setMaterialUIMode(int mode) {
        materialUIMode = mode;
    }

    public boolean isApplyGlobalTheme() {
        return VGlobalThemeUtils.isApplyGlobalTheme(getContext());
    }

    public boolean isFollowSystemNightMode() {
        return followSystemNightMode;
    }

    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    public int getMaterialUIMode() {
        return materialUIMode;
    }

    public VToolbarInternal getVToolbarInternal() {
        return toolbarInternal;
    }
}
