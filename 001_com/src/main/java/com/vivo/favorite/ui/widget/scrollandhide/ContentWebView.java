/*
 * A CommonWebView that turns off overscroll and applies shared settings through
 * CommonUtils.configureWebView when created. On destroy, it detaches from its parent and releases
 * its content before the base teardown.
 */
package com.vivo.favorite.ui.widget.scrollandhide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.ic.multiwebview.CommonWebView;

import app.util.CommonUtils;
import app.util.FavoriteLog;

public class ContentWebView extends CommonWebView {

    public ContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
        setupWebView();
    }

    private void setupLayout() {
    }

    private void setupWebView() {
        try {
            // A failure here is only logged, so configureWebView still runs.
            setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Exception e) {
            FavoriteLog.error("ContentScrollLayout", "Exception", e);
        }
        CommonUtils.configureWebView(this, true, true);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * 销毁资源
     */
    @Override
    public void destroy() {
        // Any Throwable from these steps is logged at debug level, so super.destroy always runs
        // afterwards.
        try {
            // 先移除
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }

            // 然后销毁
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            releaseWebResources();
            removeAllViews();
        } catch (Throwable e) {
            FavoriteLog.debug("ContentScrollLayout", "destroy webview");
        }

        super.destroy();
    }
}
