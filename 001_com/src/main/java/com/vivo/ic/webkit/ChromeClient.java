/*
 * Base callback class that a web view implementation calls on page events such as progress,
 * titles, JavaScript dialogs, console messages, custom views, geolocation prompts and file
 * choosers. Nearly every method is an empty body or returns a fixed default, so a subclass
 * overrides only the events it cares about. The boolean hooks return false, except onJsTimeout and
 * supportsCustomView, which return true. Only onConsoleMessage and confirmJsDialog do work: the
 * first feeds logConsoleMessage and the second completes the listener it is given.
 */
package com.vivo.ic.webkit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

public class ChromeClient {

    /**
     * Declines by default, returning false and leaving resultMsg untouched.
     */
    public boolean onCreateWindow(WebViewInterface view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onProgressChanged(WebViewInterface view, int newProgress) { }

    public void onReceivedTitle(WebViewInterface view, String title) { }

    public void onReceivedTouchIconUrl(WebViewInterface view, String url, boolean precomposed) { }

    /**
     * The JavaScript alert, prompt, confirm and before-unload hooks all return false unless a
     * subclass overrides them.
     */
    public boolean onJsAlert(WebViewInterface view, String url, String message, JsDialogResult result) {
        return false;
    }

    public boolean onJsPrompt(WebViewInterface view, String url, String message, JsDialogResult result) {
        return false;
    }

    public void onWebViewClosed(WebViewInterface view) {
    }

    public void onRequestFocus(WebViewInterface view) {
    }

    public void onCloseWindow() {

    }

    public void logConsoleMessage(String target, int level, String filename) {

    }

    /**
     * Null means no loading view is supplied by default.
     */
    public View getVideoLoadingProgressView() {
        return null;
    }

    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) { }

    public void onShowCustomViewWithCallback(View view, final CustomViewCallback callback) { }

    /**
     * Completes the dialog at once by calling onComplete, so result must be non-null or this
     * throws NullPointerException.
     */
    public void confirmJsDialog(OnCompleteListener result) {

        result.onComplete();
    }

    /**
     * Unlike confirmJsDialog, this leaves the listener uncompleted unless overridden.
     */
    public void cancelJsDialog(OnCompleteListener result) { }

    public void onHideCustomView() { }

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public void onReceivedIcon(WebViewInterface view, Bitmap icon) { }

    public boolean onJsConfirm(WebViewInterface view, String url, String message, JsDialogResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebViewInterface view, String url, String message, String confirmMsg, JsPromptResult2 result) {
        return false;
    };

    public boolean onJsBeforeUnload(WebViewInterface view, String url, String message, JsDialogResult result) {
        return false;
    }

    public boolean onJsPrompt(WebViewInterface view, String url, String message, String defaultValue, JsPromptResult2 result) {
        return false;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) { }

    public void onGeolocationPermissionsHidePrompt() { }

    /**
     * Defaults to true, as the platform does: the script is stopped.
     */
    public boolean onJsTimeout() {
        return true;
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public void showFileChooser(ValueCallback<String[]> uploadFile) { }

    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();
        public abstract boolean isCaptureEnabled();
        public abstract int getMode();
    }
    public boolean onShowFileChooser(WebViewInterface webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String value, GeolocationPermissionsCallback callback) { }

    /**
     * True by default, so custom views count as supported unless a subclass returns false.
     */
    public boolean supportsCustomView() {
        return true;
    }

    // 增加控制台的log打印
    public boolean onConsoleMessage(ConsoleMessage cs) {
        // Passes the message, its line number and its source id as logConsoleMessage's three
        // arguments in that order; a null cs throws, and false is returned whatever the log hook
        // does.
        logConsoleMessage(cs.message(),cs.lineNumber(),cs.sourceId());
        return false;
    }
}
