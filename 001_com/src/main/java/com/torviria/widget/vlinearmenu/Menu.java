/*
 * Holds one linear-menu item's data (icon, title, order, type and enabled, selected and visible
 * flags) and, once inflate binds its views, keeps those views in step with the flags. State set
 * before inflate is only stored, and inflate later pushes it onto the new views and then tells a
 * registered listener. Equality and hashing depend only on order, icon and title.
 */
package com.torviria.widget.vlinearmenu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Objects;

public class Menu {

    /**
     * item的视图类型，默认为0
     */
    @MenuType
    private int menuType;
    /**
     * 子项子图标
     */
    private Drawable icon;
    /**
     * 子项标题文字
     */
    private String title;
    /**
     * 子项的排序
     */
    private int order;
    /**
     * 子项的交互，默认为true，即可以响应手势交互
     */
    private boolean enabled = true;
    /**
     * 子项是否被选中
     */
    private boolean selected = false;
    /**
     * 所有的子项默认都显示
     */
    private boolean visible = true;
    /**
     * 子项第几个item
     */
    private int position;
    /**
     * 子项的根view
     */
    private View itemView;
    /**
     * 子项内容view，跟随选中状态
     */
    private View contentView;
    /**
     * Receives the enabled state but not the selected state.
     */
    private View extraView;
    /**
     * 子项图标按钮
     */
    private ImageButton iconButton;
    /**
     * item 文本
     */
    private TextView titleView;

    /**
     * Set to true by inflate and not cleared here; only toString reports it.
     */
    private boolean inflated;
    private OnMenuInflatedListener inflatedListener;

    /**
     * The type starts at 0 and every view field stays null until inflate runs.
     */
    public Menu(Drawable icon, String title, int order) {
        this.icon = icon;
        this.title = title;
        this.order = order;
        this.menuType = 0;
    }

    public interface OnMenuInflatedListener {
        void onInflated(Menu item);
    }

    public @interface MenuType {

    }

    /**
     * 获取子项子图标
     *
     * @return 子项子图标, 如果不存在，则返回null
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * 获取子项的视图类型
     *
     * @return 视图类型
     */
    public int getMenuType() {
        return menuType;
    }

    /**
     * 获取子项的排序
     *
     * @return 子项的排序
     */
    public int getOrder() {
        return order;
    }


    /**
     * 获取子项标题文字
     *
     * @return 子项标题文字
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取子项标题文字视图
     *
     * @return 标题文字View
     */
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Menu)) {
            return false;
        }
        Menu menu = (Menu) o;
        // Two items with the same order and title but separately loaded icons are unequal, because
        // a plain Drawable's equals compares instances. The type and the state flags never affect
        // equality.
        return (this.getOrder() == menu.getOrder()) && Objects.equals(this.getIcon(),
                menu.getIcon()) && Objects.equals(this.getTitle(), menu.getTitle());
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal items land in the same hash
        // bucket.
        return Objects.hash(getIcon(), getTitle(), getOrder());
    }

    /**
     * 用来设置子项交互状态的
     *
     * @param enabled true -可交互
     *                false-不可交互
     * @return 当前Item
     */
    public Menu setEnabled(boolean enabled) {
        // The flag is stored even when no views are bound, so inflate can reapply it later. Each
        // view is null-checked because all of them are null before inflate.
        this.enabled = enabled;
        if (itemView != null) {
            itemView.setEnabled(enabled);
        }
        if (contentView != null) {
            contentView.setEnabled(enabled);
        }
        if (extraView != null) {
            extraView.setEnabled(enabled);
        }
        if (iconButton != null) {
            iconButton.setEnabled(enabled);
        }
        if (titleView != null) {
            titleView.setEnabled(enabled);
        }
        return this;
    }

    /**
     * 用来设置子项交互中选择的状态的
     *
     * @param selected true or false
     * @return 当前Item
     */
    public Menu setSelected(boolean selected) {
        // Only the content view shows selection; the root view, icon button and title keep their
        // own selected state.
        this.selected = selected;
        if (contentView != null) {
            contentView.setSelected(selected);
        }
        return this;
    }

    /**
     * 用来设置子项类型的
     *
     * @param menuType 子项类型
     * @return 当前Item
     */
    public Menu setMenuType(@MenuType int menuType) {
        this.menuType = menuType;
        return this;
    }


    /**
     * 获取子项是否可交互
     *
     * @return true or false
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取子项是否被选中
     *
     * @return true or false
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 获取子项是否可见
     *
     * @return true or false
     */
    public boolean isVisible() {
        return visible;
    }


    /**
     * 绑定子项视图，并通知监听者
     */
    void inflate(int position, View itemView, View contentView, View extraView, ImageButton iconButton, TextView titleView) {
        // The views are assigned before setEnabled and setSelected run; in the other order those
        // calls would find null views and the stored flags would never reach the views.
        this.inflated = true;
        this.position = position;
        this.itemView = itemView;
        this.contentView = contentView;
        this.extraView = extraView;
        this.iconButton = iconButton;
        this.titleView = titleView;
        // Reapplies any enabled and selected state that was set before the views existed.
        setEnabled(enabled);
        setSelected(selected);
        // The listener runs last, so it sees bound views that already carry the current state.
        if (inflatedListener != null) {
            inflatedListener.onInflated(this);
        }
    }

    @Override
    public String toString() {
        // Reports only whether an icon is present, not the Drawable itself.
        return "Menu{" +
                "icon.isNotNull=" + (icon != null) +
                ", title='" + title + '\'' +
                ", order=" + order +
                ", menuType=" + menuType +
                ", isEnable=" + enabled +
                ", isItemSelected=" + selected +
                ", isInflated=" + inflated +
                '}';
    }
}
