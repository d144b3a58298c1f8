/*
 * Shows a settings row whose layout holds a blank-state view and plays its animation each time the
 * row is bound. The view from the latest bind is kept in a field, so startBlankAnimation and
 * stopBlankAnimation, and the scroll hooks that call them, can later play or cancel it through
 * ThreadUtils.runOnUiThread. Before the first bind they do nothing, and detaching the row cancels
 * the animation directly.
 */
package com.vivo.favorite.common.ui.preference;


import com.vivo.favorite.common.R;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.torviria.widget.blank.VBlankView;
import com.vivo.favorite.base.utils.ThreadUtils;
public class BlankPreference extends Preference {
    /**
     * Set on each bind and null until the first one, which is what every null check below guards
     * against.
     */
    private VBlankView blankView;

    public BlankPreference(@NonNull Context context) {
        this(context, null);
    }

    public BlankPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BlankPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_blank);
    }

    private void bindBlankView(PreferenceViewHolder holder) {
        // The cast needs a VBlankView under this id in layout_blank; any other view type throws
        // ClassCastException here.
        blankView = (VBlankView) holder.findViewById(R.id.empty_blank_view);
        blankView.playAnimation();
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Keeps the row from taking clicks, so the blank area does not respond like a normal
        // preference.
        holder.itemView.setClickable(false);
        bindBlankView(holder);
    }

    public void stopBlankAnimation() {
        if (blankView != null) {
            // The outer check skips posting a runnable at all when nothing has been bound yet.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs later than the call that posted it.
                    if (blankView != null) {
                        blankView.cancelAnimation();
                    }
                }
            });
        }
    }

    public void startBlankAnimation() {
        if (blankView != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (blankView != null) {
                        blankView.playAnimation();
                    }
                }
            });
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Cancels on the calling thread, unlike stopBlankAnimation, which goes through
        // ThreadUtils.
        if (blankView != null) {
            blankView.cancelAnimation();
        }
    }

    /** The list reached this row at its bottom: the blank animation plays. */
    public void onScrolledToBottom() {
        startBlankAnimation();
    }

    /** The list scrolled away from this row: the blank animation stops. */
    public void onScrolledAway() {
        stopBlankAnimation();
    }
}
