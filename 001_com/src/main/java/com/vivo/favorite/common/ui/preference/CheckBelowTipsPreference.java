/*
 * Shows one line of tip text in the fill-form expository layout, using the tips field when it
 * holds text and a default string resource otherwise. The text is set on every bind, while the
 * text view and its font weight are taken up only when the holder carries a different view.
 */
package com.vivo.favorite.common.ui.preference;


import com.vivo.favorite.common.R;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;

/**
 * 在checkBox下方的提示文字
 */
public class CheckBelowTipsPreference extends Preference{

    /**
     * The text view from the last bind, compared by identity with the holder's view to tell a new
     * view from a rebind of the same one.
     */
    private FontSizeLimitTextView tipsView;
    /**
     * Text shown in place of the default; null or empty falls back to the resource string.
     */
    private String tips;

    public CheckBelowTipsPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_fillform_expository);
    }

    public CheckBelowTipsPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CheckBelowTipsPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBelowTipsPreference(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Read on every bind, before it is known whether it will be needed.
        String defaultTips = ResourceUtils.getString(R.string.vivo_accessibility_internet_desc);
        // The view is cached and looked up again when the holder carries a different one. Font
        // weight 400 is applied only when a new view is taken, while the text is set again on every bind.
        if (tipsView != holder.findViewById(R.id.tv_fillform)){
            tipsView = (FontSizeLimitTextView) holder.findViewById(R.id.tv_fillform);
            // Example: with tips null or "" the default string is shown, and with "abc" the view
            // shows "abc".
            if(StringUtil.isNotEmpty(tips)){
                tipsView.setText(tips);
            } else {
                tipsView.setText(defaultTips);
            }
            FontUtils.setFontWeight(tipsView, 400);
        } else {
            if(StringUtil.isNotEmpty(tips)){
                tipsView.setText(tips);
            } else {
                tipsView.setText(defaultTips);
            }
        }
    }
}
