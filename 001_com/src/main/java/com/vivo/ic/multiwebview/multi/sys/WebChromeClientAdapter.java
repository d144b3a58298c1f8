/*
 * Bridges the platform WebChromeClient callbacks to a ChromeClient delegate. When a delegate is
 * set, each override forwards the call and converts platform types into ChromeClient-side types: a
 * WebViewInterface for the WebView, wrapped callbacks, a rebuilt console message, or wrapped file
 * chooser parameters. Otherwise it falls back to the WebChromeClient default. Callbacks that carry
 * a WebView first resolve it to a WebViewInterface through findAdapterParent, and they also take
 * the default path when that lookup yields null. Each wrapped callback captures the platform
 * callback in a final local and null-checks it before calling through.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vivo.ic.webkit.ChromeClient;
import com.vivo.ic.webkit.ConsoleMessage.MessageLevel;
import com.vivo.ic.webkit.GeolocationPermissionsCallback;
import com.vivo.ic.webkit.JsDialogResult;
import com.vivo.ic.webkit.JsPromptResult2;
import com.vivo.ic.webkit.OnCompleteListener;
import com.vivo.ic.webkit.WebViewInterface;

public class WebChromeClientAdapter extends WebChromeClient {
    /**
     * Receiver of every forwarded callback. It may be null, and then every override behaves
     * exactly like the plain WebChromeClient. The field is package-private and not final, so code
     * in the same package can replace it after construction.
     */
    ChromeClient delegate;

    public WebChromeClientAdapter(ChromeClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Resolves a platform WebView to the WebViewInterface the delegate expects by taking the
     * view's direct parent. It returns null when there is no parent or the parent does not
     * implement WebViewInterface, and callers treat null as a cue to use the default behaviour.
     */
    private WebViewInterface findAdapterParent(WebView webView) {
        ViewParent parent = webView.getParent();
        return parent instanceof WebViewInterface ? (WebViewInterface)parent : null;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (delegate != null) {
            return delegate.getDefaultVideoPoster();
        }

        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (delegate != null) {
            return delegate.getVideoLoadingProgressView();
        }

        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (delegate != null) {
            delegate.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public void onCloseWindow(WebView webView) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                delegate.onWebViewClosed(parent);
                return;
            }
        }

        super.onCloseWindow(webView);
    }

    /**
     * The older three-argument console overload goes to the delegate's logConsoleMessage, which is
     * a different delegate method from the onConsoleMessage used by the ConsoleMessage overload
     * below.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (delegate != null) {
            delegate.logConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture,
            Message message) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                // The delegate's boolean is returned to the platform as the answer to whether a
                // new window is being created.
                return delegate.onCreateWindow(parent, isDialog, isUserGesture, message);
            }
        }

        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (delegate != null) {
            delegate.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            final GeolocationPermissions.Callback geoCallback) {
        if (delegate != null) {
            // The delegate receives this wrapper instead of the platform callback. Invoking it
            // passes origin, allow and retain straight through, and it does nothing if the
            // platform supplied no callback.
            GeolocationPermissionsCallback cb = new GeolocationPermissionsCallback() {
                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    if (geoCallback != null) {
                        geoCallback.invoke(origin, allow, retain);
                    }
                }
            };

            delegate.onGeolocationPermissionsShowPrompt(origin, cb);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, geoCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (delegate != null) {
            delegate.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                JsDialogResult jsResult = new JsDialogResult() {

                };

                // As in the confirm, before-unload and prompt handlers below, the delegate's
                // boolean becomes the platform's answer to whether the client handled the dialog.
                return delegate.onJsAlert(parent, url, message, jsResult);
            }
        }

        return super.onJsAlert(webView, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message,
            final JsResult result) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                JsDialogResult jsResult = new JsDialogResult() {

                };

                return delegate.onJsBeforeUnload(parent, url, message, jsResult);
            }
        }

        return super.onJsBeforeUnload(webView, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                JsDialogResult jsResult = new JsDialogResult() {

                };

                return delegate.onJsConfirm(parent, url, message, jsResult);
            }
        }

        return super.onJsConfirm(webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue,
            final JsPromptResult result) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                JsPromptResult2 jsResult = new JsPromptResult2() {

                };

                return delegate.onJsPrompt(parent, url, message, defaultValue, jsResult);
            }
        }

        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        if (delegate != null) {
            return delegate.onJsTimeout();
        }

        return super.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        if (delegate != null) {
            // The platform request is only reachable through this listener: when the delegate
            // calls onComplete, the request, if present, is denied.
            OnCompleteListener listener = new OnCompleteListener() {
                @Override
                public void onComplete() {
                    if (permissionRequest != null) {
                        permissionRequest.deny();
                    }
                }
            };

            // Permission requests are routed to confirmJsDialog, so the delegate sees them as a
            // dialog confirmation with a completion listener.
            delegate.confirmJsDialog(listener);
        } else {
            super.onPermissionRequest(permissionRequest);
        }
    }

    @Override
    public void onPermissionRequestCanceled(final PermissionRequest permissionRequest) {
        if (delegate != null) {
            OnCompleteListener listener = new OnCompleteListener() {
                @Override
                public void onComplete() {
                    if (permissionRequest != null) {
                        permissionRequest.deny();
                    }
                }
            };

            // Cancellation is routed to cancelJsDialog with the same shape of listener, which
            // again denies the request on completion.
            delegate.cancelJsDialog(listener);
        } else {
            super.onPermissionRequestCanceled(permissionRequest);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // This handler and the icon, title, touch icon and focus handlers below all follow one
        // pattern: forward with the resolved parent and return early; otherwise fall through to
        // super.
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                delegate.onProgressChanged(parent, newProgress);
                return;
            }
        }

        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                delegate.onReceivedIcon(parent, icon);
                return;
            }
        }

        super.onReceivedIcon(webView, icon);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                delegate.onReceivedTitle(parent, title);
                return;
            }
        }

        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                delegate.onReceivedTouchIconUrl(parent, url, precomposed);
                return;
            }
        }

        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView webView) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                delegate.onRequestFocus(parent);
                return;
            }
        }

        super.onRequestFocus(webView);
    }

    @Override
    public void onShowCustomView(View view, final CustomViewCallback customViewCallback) {
        if (delegate != null) {
            // Lets the delegate report that the custom view was hidden back to the platform
            // callback. A missing platform callback turns that report into a no-op.
            ChromeClient.CustomViewCallback cb = new ChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }
                }
            };

            delegate.onShowCustomViewWithCallback(view, cb);
        } else {
            super.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            final FileChooserParams fileChooserParams) {
        if (delegate != null) {
            WebViewInterface parent = findAdapterParent(webView);
            if (parent != null) {
                // The parameters are adapted lazily, so each getter reads the platform object at
                // call time. When the platform gave no parameters, the getters return neutral
                // values: an empty accept-type array, mode 0 and capture disabled.
                ChromeClient.FileChooserParams params = new ChromeClient.FileChooserParams() {
                    @Override
                    public String[] getAcceptTypes() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.getAcceptTypes();
                        }

                        return new String[0];
                    }

                    @Override
                    public int getMode() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.getMode();
                        }

                        return 0;
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        if (fileChooserParams != null) {
                            return fileChooserParams.isCaptureEnabled();
                        }

                        return false;
                    }
                };

                // The platform's file path callback is passed through unwrapped, so the delegate
                // delivers the chosen URIs directly to the platform.
                return delegate.onShowFileChooser(parent, filePathCallback, params);
            }
        }

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (delegate != null) {
            String msg = consoleMessage.message();
            String sourceID = consoleMessage.sourceId();
            int lineNumber = consoleMessage.lineNumber();
            // LOG is the starting value, so any platform level that the switch does not name ends
            // up reported as LOG. For example, a WARNING message yields MessageLevel.WARNING, with
            // its text, source and line copied unchanged.
            MessageLevel level = MessageLevel.LOG;

            switch (consoleMessage.messageLevel()) {
            case ERROR:
                level = MessageLevel.ERROR;
                break;
            case DEBUG:
                level = MessageLevel.DEBUG;
                break;
            case LOG:
                level = MessageLevel.LOG;
                break;
            case TIP:
                level = MessageLevel.TIP;
                break;
            case WARNING:
                level = MessageLevel.WARNING;
                break;
            default:
                break;
            }

            // The constructor takes the source ID before the line number, an order different from
            // the sequence in which the getters above were read.
            com.vivo.ic.webkit.ConsoleMessage msg2 = new com.vivo.ic.webkit.ConsoleMessage(msg, sourceID, lineNumber, level);

            return delegate.onConsoleMessage(msg2);
        }

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View view, final int requestedOrientation,
            final CustomViewCallback customViewCallback) {
        // This deprecated overload wraps the callback the same way as the two-argument form, but
        // it calls the delegate's orientation-aware onShowCustomView and passes
        // requestedOrientation through unchanged instead of calling onShowCustomViewWithCallback.
        if (delegate != null) {
            ChromeClient.CustomViewCallback cb = new ChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }
                }
            };

            delegate.onShowCustomView(view, requestedOrientation, cb);
        } else {
            super.onShowCustomView(view, requestedOrientation, customViewCallback);
        }
    }
}
