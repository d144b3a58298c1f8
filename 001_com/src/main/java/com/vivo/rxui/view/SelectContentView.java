/*
 * Container that inflates a layout holding two SelectViewBar instances, which it finds by id as a
 * left bar and a bottom bar. It also keeps a FragmentManager that the owner hands in through
 * setFragmentManager.
 */
package com.vivo.rxui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.vivo.libresponsive.R;

import java.util.ArrayList;

/**
 * Class SelectContentView.
 *
 * @pkg com.vivo.rxui.view
 */
public class SelectContentView  extends RelativeLayout  {
    private ArrayList<Object> items = new ArrayList();
    private SelectViewBar bottomBar;
    private SelectViewBar leftBar;
    FragmentManager fragmentManager;
    public SelectContentView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    public SelectContentView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this view; the two
        // lookups below depend on that and would return null if they ran before inflation.
        LayoutInflater.from(context).inflate(R.layout.select_content_layout, this, true);
        leftBar = findViewById(R.id.left_view_bar);
        bottomBar = findViewById(R.id.bottom_view_bar);
    }
    public void setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }
}
