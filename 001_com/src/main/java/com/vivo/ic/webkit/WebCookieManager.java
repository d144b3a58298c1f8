/*
 * Sends cookie operations either to the V5 engine's CookieManager or to the platform
 * android.webkit.CookieManager, choosing with kernel.WebViewConfig.isV5Kernel() on every call. The
 * class holds no state of its own, and its single eager instance serves the per-cookie, flush and
 * third-party calls, while the file-scheme settings are static methods. Nothing is cached, so
 * switching the kernel config affects the very next call.
 */
package com.vivo.ic.webkit;

import android.view.View;

import com.vivo.v5.webkit.CookieManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class WebCookieManager {
    private static final WebCookieManager instance = new WebCookieManager();

    private WebCookieManager() {
    }

    public static WebCookieManager getInstance() {
        return instance;
    }

    /**
     * Always false on the V5 engine, which is not asked at all.
     */
    public static boolean allowFileSchemeCookies() {
        if (kernel.WebViewConfig.isV5Kernel()) {
            return false;
        }
        // Called only for its side effect; the returned instance is discarded before the static
        // query.
        android.webkit.CookieManager.getInstance();
        return android.webkit.CookieManager.allowFileSchemeCookies();
    }

    /**
     * On the V5 engine with static API support, this first tries a static call through reflection.
     * If the method turns out to be an instance method, or the lookup or invoke throws, it falls
     * through to the instance call below.
     */
    public static void setAcceptFileSchemeCookies2(boolean accept) {
        if (kernel.WebViewConfig.isV5Kernel()) {
            if (kernel.WebViewConfig.supportsStaticCookieApi()) {
                try {
                    Method declaredMethod = CookieManager.class.getDeclaredMethod("setAcceptFileSchemeCookies", Boolean.TYPE);
                    // only invoke directly when the method is static
                    if ((declaredMethod.getModifiers() & Modifier.STATIC) == Modifier.STATIC) {
                        // A null receiver is valid only because the modifier check above proved
                        // the method static.
                        declaredMethod.invoke(null, accept);
                        return;
                    }
                } catch (Exception e) {
                    // Failures are printed and not rethrown, so execution continues to the
                    // instance-based call.
                    e.printStackTrace();
                }
            }
            CookieManager.getInstance().setAcceptFileSchemeCookies(accept);
            return;
        }
        android.webkit.CookieManager.getInstance();
        android.webkit.CookieManager.setAcceptFileSchemeCookies(accept);
    }

    /**
     * webViewInterface must be non-null. A view that is null, or that belongs to the other
     * engine's WebView class, is skipped without error.
     */
    public void setAcceptThirdPartyCookies2(WebViewInterface webViewInterface, boolean accept) {
        View webView = webViewInterface.getWebView();
        if (kernel.WebViewConfig.isV5Kernel()) {
            if (webView == null || !(webView instanceof com.vivo.v5.webkit.WebView)) {
                return;
            }
            CookieManager.getInstance().setAcceptThirdPartyCookies((com.vivo.v5.webkit.WebView) webView, accept);
        } else if (webView != null && webView instanceof android.webkit.WebView) {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies((android.webkit.WebView) webView, accept);
        }
    }

    public void setCookie2(String url, String value) {
        if (kernel.WebViewConfig.isV5Kernel()) {
            CookieManager.getInstance().setCookie(url, value);
        } else {
            android.webkit.CookieManager.getInstance().setCookie(url, value);
        }
    }

    public void flush2() {
        if (kernel.WebViewConfig.isV5Kernel()) {
            CookieManager.getInstance().flush();
        } else {
            android.webkit.CookieManager.getInstance().flush();
        }
    }

    /**
     * Always throws, so the single instance cannot be copied.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("doesn't implement Cloneable");
    }
}
