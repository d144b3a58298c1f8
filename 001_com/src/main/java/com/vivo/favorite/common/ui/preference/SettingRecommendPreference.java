/*
 * Shows a recommendation card holding one item in a settings row, with the preference itself
 * acting as the card's click listener. On each bind, a Boolean meta-data flag read from another
 * package chooses which of two strings the item shows. Tapping the item opens search through
 * AppJumpUtils and reports a setting/search event.
 */
package com.vivo.favorite.common.ui.preference;


import com.vivo.favorite.common.R;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.torviria.widget.recommend.VRecommendView;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;

import n5.EditControlHost;
import report.EventReporter;

public class SettingRecommendPreference extends Preference implements VRecommendView.ItemClickListener {
    public SettingRecommendPreference(@NonNull Context context) {
        this(context, null);
    }

    public SettingRecommendPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingRecommendPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SettingRecommendPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_setting_recommend);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Removes the row's own background so only the card is drawn.
        holder.itemView.setBackground(null);
        VRecommendView recommendView = (VRecommendView) holder.findViewById(R.id.recommend_view);
        // Passes Boolean.FALSE as the fallback value, so the jump title is chosen unless the flag
        // is read as true.
        Boolean isSupport = DeviceUtils2.getMetaData("com.vivo.ai.copilot",
                "vivo.copilot.cirlcetosearch.support", Boolean.FALSE);
        recommendView.setHorizontalPadding(0, 0);
        // Registers this preference, so item taps come back to onItemClick below.
        recommendView.setRecommendItemClickCallback(this);
        recommendView.setRecommendTitle(ResourceUtils.getString(R.string.setting_recommend_advice_title));
        // A new item is built on every bind, so the text follows the flag as it is read at that
        // bind.
        EditControlHost recommendItems = new EditControlHost();
        recommendItems.setText(ResourceUtils.getString(isSupport ? R.string.setting_recommend_advice_content : R.string.setting_recommend_jump_title));
        recommendItems.setType(1);
        recommendView.setRecommendItems(recommendItems);
    }

    @Override
    public void onItemClick(EditControlHost editControlHost) {
        // Any item click opens search without inspecting the item, which fits the single item set
        // on bind.
        AppJumpUtils.jumpToSearch(getContext());
        // Reports under the setting category with the search action and no extra parameters.
        EventReporter.report("setting", "search", null);
    }
}
