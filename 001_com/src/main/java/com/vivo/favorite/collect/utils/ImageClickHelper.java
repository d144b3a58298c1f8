package com.vivo.favorite.collect.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.torviria.widget.drag.VDragImageView;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.web.VCommonWebView;
import com.vivo.favorite.common.utils.MediaOpenUtils;

/**
 * The pictures of a saved page shown in a web view: a long press on one drags it out of the app
 * (through the drag view), a tap opens it in the system's viewer. The page's scripts reach this
 * object under the names "imageLongClick" and "imageClick".
 */
public class ImageClickHelper {
    private static final String TAG = "ImageClickHelper";
    private static final long LONG_PRESS_MS = 500L;

    private static final String LONG_CLICK_SCRIPT = "(function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){(function(img){var timer=null;"
            + "var cancel=function(){if(timer){clearTimeout(timer);timer=null;}};"
            + "img.addEventListener('touchstart',function(){cancel();timer=setTimeout(function(){timer=null;"
            + "window.imageLongClick.onImageLongClick(img.currentSrc||img.src);}," + LONG_PRESS_MS + ");});"
            + "img.addEventListener('touchend',cancel);img.addEventListener('touchmove',cancel);"
            + "img.addEventListener('touchcancel',cancel);})(imgs[i]);}})()";

    private static final String CLICK_SCRIPT = "(function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){(function(img){img.addEventListener('click',function(){"
            + "window.imageClick.onImageClick(img.currentSrc||img.src);});})(imgs[i]);}})()";

    private VCommonWebView webView;
    private VDragImageView dragView;

    public ImageClickHelper(VCommonWebView webView, VDragImageView dragView) {
        this.webView = webView;
        this.dragView = dragView;
    }

    public void bindImageLongClick() {
        if (webView != null) {
            webView.evaluateJavascript(LONG_CLICK_SCRIPT, null);
        }
    }

    public void bindImageClick() {
        if (webView != null) {
            webView.evaluateJavascript(CLICK_SCRIPT, null);
        }
    }

    /** Called by the page (on the bridge's thread) when a picture is long-pressed. */
    @JavascriptInterface
    public void onImageLongClick(String url) {
        VDragImageView view = dragView;
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.post(() -> startDrag(url));
    }

    /** Called by the page (on the bridge's thread) when a picture is tapped. */
    @JavascriptInterface
    public void onImageClick(String url) {
        VCommonWebView view = webView;
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.post(() -> {
            Activity activity = findActivity(view.getContext());
            if (activity != null && !activity.isFinishing()) {
                MediaOpenUtils.openFile(activity, toUri(url), "image/*");
            }
        });
    }

    public void release() {
        webView = null;
        dragView = null;
    }

    private void startDrag(String url) {
        VDragImageView view = dragView;
        if (view == null) {
            return;
        }
        ClipData clip = ClipData.newRawUri("image", toUri(url));
        view.setClipData(clip);
        View shadowSource = view.getWidth() > 0 && view.getHeight() > 0 ? view : webView;
        if (shadowSource == null) {
            return;
        }
        try {
            view.startDragAndDrop(clip, new View.DragShadowBuilder(shadowSource), null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
        } catch (RuntimeException e) {
            LogUtils.logVerbose(TAG, "startDrag failed: " + e.getMessage());
        }
    }

    private static Uri toUri(String url) {
        if (url.startsWith("http") || url.startsWith("data:")) {
            return Uri.parse(url);
        }
        return MediaOpenUtils.toUri(CallerVerifier.getValidFilePath(url));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
