/*
 * Shows a settings row whose trailing widget is an arrow in normal mode and a progress bar
 * otherwise, plus an optional badge. The mode comes from the isNormal XML attribute, true by
 * default. Both flags can change later through setters that call notifyChanged, so the row is
 * bound again. Each bind copies the title and summary into the VListContent, attaches the single
 * widget view made in the constructor, and routes row clicks to a listener held here.
 */
package com.vivo.favorite.ui.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.ui.R;

public class UpdatePreference extends Preference {
    private VListContent listContent;

    private boolean isNormal;

    private ImageView arrowView;
    private VProgressBar progressView;
    /**
     * Inflated once with no parent and handed to the list content on every bind, so the same arrow
     * and progress views are reused across binds.
     */
    private View widgetView;

    private boolean hasBadge = false;

    private OnPreferenceClickListener clickListener;

    public UpdatePreference(Context context) {
        this(context, null);
    }

    public UpdatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UpdatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.preference_update);

        // The default style resource is passed as 0 here, so the constructor's defStyleRes reaches
        // only the superclass.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UpdatePreference, defStyleAttr, 0);
        isNormal = typedArray.getBoolean(R.styleable.UpdatePreference_isNormal, true);
        typedArray.recycle();

        widgetView = LayoutInflater.from(getContext()).inflate(R.layout.layout_update_prefercnce_widget, null);
    }

    /**
     * Keeps the listener here without passing it to the superclass; it runs only from the item
     * click handler set in onBindViewHolder.
     */
    @Override
    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    public void setNormal(boolean isNormal){
        this.isNormal = isNormal;
        notifyChanged();
    }

    public void setBadge(boolean hasBadge){
        this.hasBadge = hasBadge;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Looked up on every bind because the holder passed in can differ between binds.
        listContent = (VListContent) holder.findViewById(R.id.update_content);
        listContent.setTitle(getTitle());
        listContent.setSummary(getSummary());
        listContent.setCustomWidgetView(widgetView);

        arrowView = widgetView.findViewById(R.id.update_arrow);
        progressView = widgetView.findViewById(R.id.update_progress);

        if(isNormal){
            arrowView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }else {
            // The summary was already copied into listContent above, so clearing it here affects
            // later binds, not this one.
            setSummary("");
            progressView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
        }
        // The badge is shown only when hasBadge is set and the preference is visible, and hidden
        // otherwise.
        if(listContent != null){
            listContent.setBadgeVisible(hasBadge && isVisible());
        }
        // The listener field is read at click time, so a listener set after binding still takes
        // effect without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPreferenceClick(UpdatePreference.this);
                }
            }
        });
    }
}
