/*
 * A check box preference that, on each bind, can give its item view an end margin and equal top
 * and bottom padding. Each setter stores its value and calls notifyChanged, so the list binds the
 * row again and the new value takes effect. A value of 0 or below skips that step, leaving the
 * item view as the layout set it.
 */
package com.vivo.favorite.common.ui.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

public class MarginCheckBoxPreference extends CheckBoxPreference {
    /** Extra top and bottom padding of the row in pixels; 0 leaves the layout's own. */
    private int increasePadding;


    /**
     * End margin in pixels; only values above 0 are applied.
     */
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
        // Uses the library's standard check box widget layout for the widget area of the row.
        setWidgetLayoutResource(androidx.preference.R.layout.preference_widget_checkbox);
    }

    private void applyMarginEnd(PreferenceViewHolder holder) {
        if (marginEnd > 0) {
            View itemView = holder.itemView;
            // Only layout params that carry margins can hold an end margin; any other kind is left
            // unchanged.
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                layoutParams.setMarginEnd(marginEnd);
                // Setting the params back requests a new layout, so the changed margin is actually
                // used.
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        applyMarginEnd(holder);
        applyIncreasePadding(holder);
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
        // Triggers a rebind so the new margin is applied to the bound view.
        notifyChanged();
    }

    private void applyIncreasePadding(PreferenceViewHolder holder) {
        if (increasePadding > 0) {
            View itemView = holder.itemView;
            // Left and right padding are kept, while top and bottom both become the value.
            // Example: 24 gives 24px above and 24px below, replacing the layout's own vertical
            // padding rather than adding to it.
            itemView.setPadding(itemView.getPaddingLeft(), increasePadding, itemView.getPaddingRight(), increasePadding);
        }
    }

    /** The extra top and bottom padding in pixels. */
    public void setIncreasePadding(int increasePadding) {
        this.increasePadding = increasePadding;
        notifyChanged();
    }

    public int getIncreasePadding() {
        return increasePadding;
    }
}
