// Stand-in for the V5 web kernel's CookieManager, handed on to Android's CookieManager.
package com.vivo.v5.webkit;

import android.webkit.ValueCallback;

public class CookieManager {
    private static CookieManager sInstance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private static android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public boolean acceptCookie() {
        return system().acceptCookie();
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        system().setAcceptThirdPartyCookies(webView.getInnerWebView(), accept);
    }

    public boolean acceptThirdPartyCookies(WebView webView) {
        return system().acceptThirdPartyCookies(webView.getInnerWebView());
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        system().setCookie(url, value, callback);
    }

    public String getCookie(String url) {
        return system().getCookie(url);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        system().removeAllCookies(callback);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        system().removeSessionCookies(callback);
    }

    public boolean hasCookies() {
        return system().hasCookies();
    }

    public void flush() {
        system().flush();
    }

    @SuppressWarnings("deprecation")
    public static boolean allowFileSchemeCookies() {
        return android.webkit.CookieManager.allowFileSchemeCookies();
    }

    @SuppressWarnings("deprecation")
    public static void setAcceptFileSchemeCookies(boolean accept) {
        android.webkit.CookieManager.setAcceptFileSchemeCookies(accept);
    }
}
