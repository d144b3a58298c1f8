// Stand-in for the torviria toolkit's popup-menu item (com.torviria.widget.popup.a_2): title, id, icons and the
// checked / enabled / selectable / dot / divider flags a list popup shows.
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;

public class a_2 {
    private CharSequence title;
    private int itemId;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private boolean checked;
    private boolean enabled = true;
    private boolean selectable;
    private boolean showDot;
    private boolean showDivider;

    public a_2() {
    }

    public a_2(CharSequence title) {
        this.title = title;
    }

    public a_2(CharSequence title, int itemId) {
        this.title = title;
        this.itemId = itemId;
    }

    public CharSequence getTitle() { return title; }
    public void setTitle(CharSequence title) { this.title = title; }
    public int getItemId() { return itemId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public Drawable getLeftIcon() { return leftIcon; }
    public void setLeftIcon(Drawable icon) { this.leftIcon = icon; }
    /** The item's icon (shown at the start). */
    public void setIcon(Drawable icon) { this.leftIcon = icon; }
    public Drawable getIcon() { return leftIcon; }
    public Drawable getRightIcon() { return rightIcon; }
    public void setRightIcon(Drawable icon) { this.rightIcon = icon; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isSelectable() { return selectable; }
    public void setSelectable(boolean selectable) { this.selectable = selectable; }
    public boolean isShowDot() { return showDot; }
    public void setShowDot(boolean showDot) { this.showDot = showDot; }
    public boolean isShowDivider() { return showDivider; }
    public void setShowDivider(boolean showDivider) { this.showDivider = showDivider; }

    /** Enables or disables the item. */
    public void n(boolean enabled) { setEnabled(enabled); }
    /** The title as text. */
    public String i() { return title == null ? null : title.toString(); }
    /** Sets the title. */
    public void u(CharSequence title) { setTitle(title); }

    @Override
    public String toString() {
        return String.valueOf(title);
    }
}
