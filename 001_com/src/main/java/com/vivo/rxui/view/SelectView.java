/*
 * Selectable item that pairs a title text and an icon taken from an inflated layout. Setting its
 * selected state pushes the same state down to both children so they can draw their selected look.
 */
package com.vivo.rxui.view;

import util.system.LogUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.libresponsive.R;

/**
 * Class SelectView.
 *
 * @pkg com.vivo.rxui.view
 */
public class SelectView extends LinearLayout {
    private TextView title;
    private ImageView icon;
    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        // Both constructors run this, so title and icon are found before any setter can be called;
        // setTitle and setIcon depend on these two lookups.
        LayoutInflater.from(context).inflate(R.layout.select_view_layout, this, true);
        title = findViewById(R.id.select_title);
        icon = findViewById(R.id.select_icon);
    }

    public void setIcon(Drawable drawable){
        this.icon.setImageDrawable(drawable);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        LogUtils.debugIfForced("SelectView",(selected+"" )+"============"+(this.hashCode()));
        // The children's states mirror this view's, so a state-list drawable or color on the title
        // or icon follows selection.
        title.setSelected(selected);
        icon.setSelected(selected);
    }

    public void setTitle(String title){
        this.title.setText(title);
    }
}
