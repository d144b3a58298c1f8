package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;

import v4.AccessibilityUtils;

public class TwoStateCompat extends Preference implements d_2 {
    protected VLoadingMoveBoolButton loadingButton;
    protected VMoveBoolButton moveButton;
    protected boolean loadingVisible;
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

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void B1(){
        // Item click mode is on when t is set or the accessibility status check reports true. It
        // is re-read on every call.
        tempItemClick = t || AccessibilityUtils.readAccessibilityServicesStatus(v0);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vandroidxpreference_6.0.1.2_VTwoStatePreference", l0() + "" + ",refreshAccessState mTempItemClick=" + tempItemClick + ",mIsItemClick=" + t + ",readAccessibilityServicesStatus=" + AccessibilityUtils.readAccessibilityServicesStatus(v0));
        }
        // Both branches skip when k is null, so nothing changes before k is set.
        if (!tempItemClick && k != null) {
            k1(k, false);
        }
        if (tempItemClick && k != null) {
            k1(k, true);
            // The replacement background is applied only when c_4 is set and g() is -1.
            if (c_4 && (g() == -1)) {
                k.setBackground(VResUtils.getDrawable(v0, VGlobalThemeUtils.getGlobalIdentifier(v0, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
    }

    /**
     * Empty here. Subclasses may override it.
     */
    public void C1(View view) {}
}
