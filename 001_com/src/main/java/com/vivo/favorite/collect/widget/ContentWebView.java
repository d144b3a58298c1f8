/*
 * CommonWebView subclass that, in both constructors, turns off overscroll and enables scrolling
 * through DeviceUtils2.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.l_2;

public class ContentWebView extends CommonWebView {

    public ContentWebView(Context context) {
        super(context);
        initView();
        setupWebView();
    }

    public ContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setupWebView();
    }

    private void initView() {
    }


    private void setupWebView() {
        // A failure to set the overscroll mode is caught, so construction completes and scrolling
        // is still enabled.
        try {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            l_2.b("ContentScrollLayout", "Exception" + e);
        }
        DeviceUtils2.setScrollEnabled(this, true, true);
    }


    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }


}
