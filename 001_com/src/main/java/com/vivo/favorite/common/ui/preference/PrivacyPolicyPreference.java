/*
 * A preference group used as a single row whose children belong to a separate screen, not to the
 * list that shows the row. It keeps a badge flag that is shown on bind when the row view is a
 * VListContent. When accessibility is on, it reports itself as a button with a spoken tip, and the
 * same tip labels its click action.
 */
package com.vivo.favorite.common.ui.preference;



import com.vivo.favorite.common.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.res.TypedArrayUtils;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import com.torviria.widget.listitem.VListContent;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

public class PrivacyPolicyPreference extends PreferenceGroup {
    private boolean privacyEnabled = true;
    private boolean hasBadge;
    private Context context;

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public PrivacyPolicyPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Defaults to the preference screen style, taken from the AndroidX attribute with the
        // platform attribute as fallback, so the row is styled like a screen entry.
        this(context, attrs, TypedArrayUtils.getAttr(context, androidx.preference.R.attr.preferenceScreenStyle, android.R.attr.preferenceScreenStyle));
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
        this.context = context;
    }

    /** Shows the new-content badge on the row (an unread or changed policy). */
    public void setBadge(boolean hasBadge) {
        // Only a real change triggers notifyChanged, so repeated calls with the same value cause
        // no rebind.
        if (this.hasBadge != hasBadge) {
            this.hasBadge = hasBadge;
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Rows of any other view type get no badge; the flag is applied only through VListContent.
        if (holder.itemView instanceof VListContent) {
            ((VListContent) holder.itemView).setBadgeVisible(hasBadge);
        }
    }

    @Override
    protected void onClick() {
        // Acts only when there is neither an intent nor a fragment and the group has children.
        if (getIntent() == null && getFragment() == null) {
            if (getPreferenceCount() != 0) {
                getPreferenceManager().getOnNavigateToScreenListener();
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Outside accessibility mode the node keeps what the base class set.
        if (SettingsUtils2.isAccessibilityEnabled()){
            // Reporting the class as Button makes screen readers announce the row as a button.
            info.setClassName(Button.class.getName());
            int accessibility_privacy_policy_tip = R.string.accessibility_privacy_policy_tip;
            // The same tip string goes to the content description and labels the ACTION_CLICK action.
            info.setContentDescription(ResourceUtils.getString(accessibility_privacy_policy_tip));
            info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, ResourceUtils.getString(accessibility_privacy_policy_tip)));
        }
    }

    @Override
    protected boolean isOnSameScreenAsChildren() {
        return false;
    }
}
