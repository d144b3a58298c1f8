// Stand-in for the torviria toolkit's inner toolbar (androidx.appcompat.widget.VToolbarInternal): the AppCompat Toolbar
// with the toolkit's menu-click callbacks, the OS version it styles for (C0) and the device snapshot (E0).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.responsivecore.DeviceInfo;

public class VToolbarInternal extends Toolbar {
    /** Menu item click callback. */
    public interface c_2 {
        boolean onMenuItemClick(MenuItem item);
    }

    /** Menu item click callback (older name). */
    public interface e_2 extends c_2 {
    }

    /** OS version the toolbar styles itself for. */
    public float C0;
    /** Device snapshot, null until the responsive layer hands one over. */
    public DeviceInfo E0;

    public VToolbarInternal(Context context) {
        this(context, null);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        C0 = VRomVersionUtils.getMergedRomVersion(context);
    }

    public void setMenuItemClickListener(final c_2 listener) {
        setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
    }

    /** Whether the view is shown in this toolbar (present, attached here and not gone). */
    public boolean b0(View view) {
        return view != null && view.getParent() == this && view.getVisibility() != View.GONE;
    }

    public View getNavButtonView() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof android.widget.ImageButton && getNavigationContentDescription() != null
                    && getNavigationContentDescription().equals(c.getContentDescription())) return c;
            if (c instanceof android.widget.ImageButton && ((android.widget.ImageButton) c).getDrawable() == getNavigationIcon()
                    && getNavigationIcon() != null) return c;
        }
        return null;
    }

    public View getLogoView() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof android.widget.ImageView && !(c instanceof android.widget.ImageButton)
                    && ((android.widget.ImageView) c).getDrawable() == getLogo() && getLogo() != null) return c;
        }
        return null;
    }

    /** The view that holds the action menu items. */
    public ActionMenuView getMenuLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ActionMenuView) return (ActionMenuView) getChildAt(i);
        }
        return null;
    }
}
