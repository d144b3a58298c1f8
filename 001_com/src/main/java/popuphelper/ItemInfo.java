package popuphelper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

/**
 * One row of a list popup: its title, an icon before and one after the title, and its states.
 * Two rows are equal when they show the same title, icons and states.
 */
public class ItemInfo {
    private String title;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private boolean checked;
    private boolean selectable;
    private boolean enabled = true;
    private boolean showDivider;
    private boolean showDot;

    public ItemInfo() {
    }

    public ItemInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The icon before the title. */
    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getIcon() {
        return leftIcon;
    }

    public void setIcon(Drawable icon) {
        this.leftIcon = icon;
    }

    /** The icon after the title. */
    public Drawable getRightIcon() {
        return rightIcon;
    }

    public Drawable getExtraIcon() {
        return rightIcon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The row shown as the chosen one; the same state as checked. */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isShowDot() {
        return showDot;
    }

    /**
     * Called after the popup has bound this row's views; a row that needs more than title, icons
     * and states overrides it to finish its views.
     */
    public void onBindView(ImageView leftIconView, ImageView rightIconView, TextView titleView,
                           View contentView, View itemView, int position) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemInfo)) return false;
        ItemInfo other = (ItemInfo) o;
        return checked == other.checked && selectable == other.selectable && enabled == other.enabled
                && showDivider == other.showDivider && showDot == other.showDot
                && Objects.equals(title, other.title) && Objects.equals(leftIcon, other.leftIcon)
                && Objects.equals(rightIcon, other.rightIcon);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, leftIcon, rightIcon, checked, selectable, enabled, showDivider, showDot);
    }
}
