package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

import v4.AccessibilityUtils;

public class TwoStateCompat extends Preference implements d_2 {
    protected VLoadingMoveBoolButton loadingButton;
    protected VMoveBoolButton moveButton;
    protected boolean mChecked;
    protected StringBuilder summaryBuilder;
    protected CharSequence summaryOn;
    protected CharSequence summaryOff;
    /**
     * -1 means no default state has been set.
     */
    protected int defaultState = -1;
    protected boolean enabledFlag = true;
    protected boolean visibleFlag = true;
    protected View itemView;
    protected boolean tempItemClick;
    /** The context the row was made with. */
    protected Context v0;
    /** The bound list row, or null while the row is not bound as a list row. */
    protected VListContent k;
    /** Whether the whole row takes the click instead of only the switch. */
    protected boolean t;
    /** Whether colours follow the global theme. */
    protected boolean c_4;
    /** Icon size for the row, -1 for the row's own. */
    protected int y = -1;
    /** Whether the row shows its icon. */
    protected boolean q = true;
    /** Whether the row shows its badge. */
    protected boolean e;
    /** Whether accessibility reads the row as a switch. */
    protected boolean x;
    /** Whether the switch role applies on every ROM version. */
    protected boolean g0;
    /** Whether a row click also jumps the switch thumb to its end. */
    protected boolean d0;
    /** Whether frequent switch changes are merged into one delayed change. */
    protected boolean k0;
    /** The served preference row view, kept in sync on clicks when set. */
    protected View k1;
    /** Hands a row click to the preference. */
    protected final View.OnClickListener l1 = view -> performClick(view);
    /** The wait listener last set. */
    protected VMoveBoolButton.OnWaitListener B;

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        t(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Reads the row's attributes; subclasses add their own. */
    protected void t(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        v0 = context;
    }

    /** Sets the icon size of the row (dp, as the list row takes it). */
    public void C(int size) {
        if (y != size) {
            y = size;
            notifyChanged();
        }
    }

    /** Whether the row brings its own switch widget layout. */
    protected boolean h() {
        return getWidgetLayoutResource() != 0;
    }

    /** Card type of the row: a two-state row stands in no card group, so -1. */
    public int g() {
        return -1;
    }

    /** Makes the whole row clickable (item click) or leaves the click to the switch. */
    protected void k1(View row, boolean itemClick) {
        row.setClickable(itemClick);
        row.setFocusable(itemClick);
    }

    /** Sets the enabled state on the row view and all views inside it. */
    protected void e1(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = group.getChildCount() - 1; index >= 0; index--) {
                e1(group.getChildAt(index), enabled);
            }
        }
    }

    /** Told after a switch change has been applied. */
    public void P0() {
    }

    /** Told when the accessibility settings change. */
    protected void onChanged() {
    }

    public void B1(){
        // Item click mode is on when t is set or the accessibility status check reports true. It
        // is re-read on every call.
        tempItemClick = t || AccessibilityUtils.readAccessibilityServicesStatus(v0);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_6.0.1.2_VTwoStatePreference", getTitle() + "" + ",refreshAccessState mTempItemClick=" + tempItemClick + ",mIsItemClick=" + t + ",readAccessibilityServicesStatus=" + AccessibilityUtils.readAccessibilityServicesStatus(v0));
        }
        // Both branches skip when k is null, so nothing changes before k is set.
        if (!tempItemClick && k != null) {
            k1(k, false);
        }
        if (tempItemClick && k != null) {
            k1(k, true);
            // The replacement background is applied only when c_4 is set and g() is -1.
            if (c_4 && (g() == -1)) {
                k.setBackground(VResUtils.getDrawable(v0, VGlobalThemeUtils.getGlobalIdentifier(v0, R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
    }

    /**
     * Empty here. Subclasses may override it.
     */
    public void C1(View view) {}
}
