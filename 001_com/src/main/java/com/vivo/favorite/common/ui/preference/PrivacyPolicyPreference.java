package com.vivo.favorite.common.ui.preference;



import com.vivo.favorite.common.R;
import androidx.preference.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.l_2;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

/**
 * A group preference that accessibility services see as a button carrying a privacy-policy tip,
 * while accessibility is enabled.
 */
public class PrivacyPolicyPreference extends PreferenceGroup {
    private boolean privacyEnabled = true;
    private Context context;

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public PrivacyPolicyPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, l_2.a(context, R.attr.preferenceScreenStyle, android.R.attr.preferenceScreenStyle));
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public PrivacyPolicyPreference(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public PrivacyPolicyPreference(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        super.t(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    protected void E0() {
        // Acts only when both W() and T() return null and H1() is nonzero.
        if (W() == null && T() == null) {
            if (H1() != 0) {
                h0().e();
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Role, tip and click action are added only while accessibility is enabled. Otherwise the
        // default node info stands.
        if (SettingsUtils2.isAccessibilityEnabled()){
            info.U(Button.class.getName());
            int accessibility_privacy_policy_tip = R.string.accessibility_privacy_policy_tip;
            // The same tip string goes to Y() and labels the ACTION_CLICK action.
            info.Y(ResourceUtils.getString(accessibility_privacy_policy_tip));
            info.b(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, ResourceUtils.getString(accessibility_privacy_policy_tip)));
        }
    }

    @Override
    protected boolean M1() {
        return false;
    }
}
