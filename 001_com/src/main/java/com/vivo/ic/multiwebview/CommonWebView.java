package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.vivo.ic.webkit.BaseWebView;

import org.json.JSONArray;

import webview.JsCallback;
import webview.JsCallbackExtended;

/**
 * The app's web view: a BaseWebView that can call a JavaScript function of the page and hand its
 * answer back.
 */
public class CommonWebView extends BaseWebView {

    public CommonWebView(Context context) {
        super(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the page's function method with the params as string arguments. The callback hears
     * the function's result; an extended callback also gets the params as a JSON array.
     */
    public void callJsMethod(final String method, final JsCallback callback, final String... params) {
        final JSONArray args = new JSONArray();
        StringBuilder script = new StringBuilder("javascript:").append(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                args.put(params[i]);
                if (i > 0) {
                    script.append(',');
                }
                script.append(params[i] == null ? "null" : quote(params[i]));
            }
        }
        script.append(')');
        evaluateJavascript(script.toString(), value -> {
            if (callback == null) {
                return;
            }
            callback.onResult(method, value);
            if (callback instanceof JsCallbackExtended) {
                ((JsCallbackExtended) callback).deliver(method, value, args.toString());
            }
        });
    }

    private static String quote(String s) {
        return new JSONArray().put(s).toString().replaceFirst("^\\[", "").replaceFirst("\\]$", "");
    }

    /**
     * Cookies of the page live in the system cookie store, which this view always syncs with.
     */
    public boolean isSyncCookieEnabled() {
        return true;
    }

    /** The activity the view is shown in, or null. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
