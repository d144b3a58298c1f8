package com.vivo.favorite.common.ui.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

/**
 * A check box row whose end margin can be set at runtime.
 */
public class MarginCheckBoxPreference extends CheckBoxPreference {

    private int marginEnd = 0;

    public MarginCheckBoxPreference(@NonNull Context context) {
        this(context, null);
    }

    public MarginCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarginCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MarginCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(androidx.preference.R.layout.preference_widget_checkbox);
    }

    /**
     * Only a positive margin is applied, so 0 (the default) or a negative value leaves the
     * layout's own margin. A later 0 does not clear a margin already set on that view. Item views
     * without margin params are left alone.
     */
    private void applyMarginEnd(PreferenceViewHolder holder) {
        if (marginEnd > 0) {
            View itemView = holder.itemView;
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                layoutParams.setMarginEnd(marginEnd);
                // Setting the params again is what triggers a relayout with the new margin.
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        applyMarginEnd(holder);
    }

    /**
     * The value is in pixels, as setMarginEnd expects.
     */
    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
        notifyChanged();
    }
}
