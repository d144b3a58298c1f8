/*
 * Bar of five SelectView items inflated from a layout. setSelectPosition marks only the item at
 * the given index as selected and clears every other item.
 */
package com.vivo.rxui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;

import java.util.ArrayList;

/**
 * Class SelectViewBar.
 *
 * @pkg com.vivo.rxui.view
 */
public class SelectViewBar extends LinearLayout {
    private ArrayList<SelectView> views = new ArrayList();
    public SelectViewBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public SelectViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.select_bar_layout, this, true);
        // The list order follows ids 0 to 4, and that order defines the positions that
        // setSelectPosition uses.
        views.add((SelectView) findViewById(R.id.select_view_0));
        views.add((SelectView) findViewById(R.id.select_view_1));
        views.add((SelectView) findViewById(R.id.select_view_2));
        views.add((SelectView) findViewById(R.id.select_view_3));
        views.add((SelectView) findViewById(R.id.select_view_4));
    }

    public void setSelectPosition(int position) {
        // Every item is visited, so the previous selection is cleared without being tracked;
        // position 2 selects only index 2, while a negative or too large position, such as 5,
        // leaves none selected.
        for (int i = 0; i < views.size(); i++) {
            final SelectView view = views.get(i);
            view.setSelected(i==position);
        }
    }
}
