/*
 * A tab label view. Each constructor inflates a layout that holds an icon and a title, hides the
 * icon, and styles the title with a fixed font weight and the unselected-tab colour. It then adds
 * that layout as a child, and setText writes straight into the title.
 */
package com.vivo.favorite.persondata.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.tabs.b_2;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;

/**
 * 证件选项tab
 */
public class CredentialTabView extends LinearLayout implements b_2 {
    /**
     * Assigned in initView, which every constructor calls, so setText can rely on it being set.
     */
    private TextView titleView;

    public CredentialTabView(Context context) {
        super(context);
        initView(context);
    }

    public CredentialTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CredentialTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With a null parent, the layout params of the inflated root are not applied, so addView
        // below gives the child the default LinearLayout params.
        View container = LayoutInflater.from(context).inflate(R.layout.credential_tab_layout, null);
        ImageView iconView = container.findViewById(R.id.leftImageView);
        titleView = container.findViewById(R.id.textView);
        // Only the text is shown, so the icon is removed from the layout rather than left as blank
        // space.
        iconView.setVisibility(GONE);
        FontUtils.setFontWeight(titleView, 500);
        titleView.setTextColor(ResourceUtils.getColor(R.color.tab_unselect_text_color));
        addView(container);
    }

    @Override
    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setIcon(Drawable iconDrawable) {

    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTextView() {
        return null;
    }
}
