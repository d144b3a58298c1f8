/*
 * Bridges platform WebView callbacks to an abstract WebViewClient that works with WebViewInterface
 * instead of WebView. Each callback first finds the wrapping view by looking at the WebView's
 * parent. If both a delegate and a wrapper exist, it forwards the event and adapts platform
 * objects into the abstraction's types, and otherwise it falls back to the superclass. Requests
 * are wrapped by convertRequest, handlers by small anonymous adapters, and intercepted responses
 * are turned back into platform WebResourceResponse objects. Return values from the delegate go
 * straight back to the WebView.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ic.webkit.ClientCertRequest2;
import com.vivo.ic.webkit.ErrorDescriptor;
import com.vivo.ic.webkit.HttpAuthHandler2;
import com.vivo.ic.webkit.RenderProcessGoneDetail2;
import com.vivo.ic.webkit.SafeBrowsingCallback;
import com.vivo.ic.webkit.SslErrorHandler2;
import com.vivo.ic.webkit.WebResourceRequest2;
import com.vivo.ic.webkit.WebResourceResponse2;
import com.vivo.ic.webkit.WebViewInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards system WebView callbacks to the webkit-level client, falling back
 * to the default behaviour when no client or wrapping view is available.
 */
public class SystemWebViewClient extends WebViewClient {
    /**
     * May be null; the client then behaves like a plain platform WebViewClient for every callback
     * except shouldOverrideUrlLoading(WebView, String), which returns false itself.
     */
    private com.vivo.ic.webkit.WebViewClient delegate;

    public SystemWebViewClient(com.vivo.ic.webkit.WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (delegate != null) {
            // The wrapper is looked up on every callback rather than cached, so it always reflects
            // the WebView's current parent.
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.doUpdateVisitedHistory(wrapper, url, isReload);
                return;
            }
        }
        // Reached when there is no delegate or the WebView is not inside a WebViewInterface, so
        // the platform default handling applies.
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onFormResubmission(wrapper, dontResend, resend);
                return;
            }
        }
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onLoadResource(wrapper, url);
                return;
            }
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onPageCommitVisible(wrapper, url);
                return;
            }
        }
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onPageFinished(wrapper, url);
                return;
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onPageStarted(wrapper, url, favicon);
                return;
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        if (delegate != null) {
            final WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                // The adapter overrides only cancel, forwarding it to the platform request when
                // that is non-null; the delegate gets no platform certificate request object
                // itself.
                ClientCertRequest2 request2 = new ClientCertRequest2() {
                    @Override
                    public void cancel() {
                        if (request != null) {
                            request.cancel();
                        }
                    }
                };
                delegate.onReceivedClientCertRequest(wrapper, request2);
                return;
            }
        }
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                // The old four-argument error is forwarded under the separate name
                // onReceivedErrorCode, keeping it apart from the request-based onReceivedError
                // further down.
                delegate.onReceivedErrorCode(wrapper, errorCode, description, failingUrl);
                return;
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler httpAuthHandler, final String host, final String realm) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                // The delegate sees only a cancel operation here, which reaches the platform
                // handler when it is non-null; host and realm are passed as received.
                HttpAuthHandler2 handler2 = new HttpAuthHandler2() {
                    @Override
                    public void cancel() {
                        if (httpAuthHandler != null) {
                            httpAuthHandler.cancel();
                        }
                    }
                };
                delegate.onReceivedHttpAuthRequest(wrapper, handler2, host, realm);
                return;
            }
        }
        super.onReceivedHttpAuthRequest(view, httpAuthHandler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                WebResourceRequest2 webRequest2 = convertRequest(request);
                // A non-null platform response is copied field by field: mime type, encoding,
                // status code, reason phrase, headers and data stream. A null one becomes an empty
                // mime type and encoding with null data.
                WebResourceResponse2 resourceResponse2 = errorResponse != null ?
                        new WebResourceResponse2(errorResponse.getMimeType(), errorResponse.getEncoding(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                        errorResponse.getResponseHeaders(), errorResponse.getData()) : new WebResourceResponse2("", "", null);
                delegate.onReceivedHttpError(wrapper, webRequest2, resourceResponse2);
                return;
            }
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onReceivedLoginRequest(wrapper, realm, account, args);
                return;
            }
        }
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler sslErrorHandler, final SslError error) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                // Only cancel is adapted; the SslError itself is handed to the delegate unchanged
                // as the platform type.
                SslErrorHandler2 errorHandler2 = new SslErrorHandler2() {
                    @Override
                    public void cancel() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.cancel();
                        }
                    }
                };
                delegate.onReceivedSslError(wrapper, errorHandler2, error);
                return;
            }
        }
        super.onReceivedSslError(view, sslErrorHandler, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                // The adapter is empty and copies nothing from detail, and the delegate's boolean
                // is returned as the answer to the WebView.
                RenderProcessGoneDetail2 renderProcessGoneDetail2 = new RenderProcessGoneDetail2() {
                };
                return delegate.onRenderProcessGone(wrapper, renderProcessGoneDetail2);
            }
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, final SafeBrowsingResponse callback) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                WebResourceRequest2 webResourceRequest2 = convertRequest(request);
                SafeBrowsingCallback safeBrowsingCallback = new SafeBrowsingCallback() {
                    @Override
                    public void showInterstitial(boolean allowReport) {
                        // SafeBrowsingResponse.showInterstitial exists only from API 27 (O_MR1),
                        // so on older versions the call is skipped without any effect.
                        if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            callback.showInterstitial(allowReport);
                        }
                    }
                };
                delegate.onSafeBrowsingHit(wrapper, webResourceRequest2, threatType, safeBrowsingCallback);
                return;
            }
        }
        // With no delegate or wrapper, the platform default response to the threat is used.
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onScaleChanged(wrapper, oldScale, newScale);
                return;
            }
        }
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onTooManyRedirects(wrapper, cancelMsg, continueMsg);
                return;
            }
        }
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                delegate.onUnhandledKeyEvent(wrapper, event);
                return;
            }
        }
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                // The delegate's method for the URL-only form is shouldInterceptUrl, separate from
                // its request-based shouldInterceptRequest.
                WebResourceResponse2 response2 = delegate.shouldInterceptUrl(wrapper, url);
                // A null result from the delegate defers to the superclass, so the WebView loads
                // the resource normally. A non-null result keeps only mime type, encoding and
                // data, so any status code or headers in response2 are not passed on.
                return response2 != null ? new WebResourceResponse(response2.getMimeType(), response2.getEncoding(), response2.getData()) :
                        super.shouldInterceptRequest(view, url);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                return delegate.shouldOverrideKeyEvent(wrapper, event);
            }
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                return delegate.shouldOverrideUrl(wrapper, url);
            }
        }
        // This fallback does not call super; returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                WebResourceRequest2 request2 = convertRequest(request);
                // A null platform request is still wrapped, so the delegate always receives a
                // non-null WebResourceRequest2.
                return delegate.shouldOverrideUrlLoading(wrapper, request2);
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                WebResourceRequest2 request2 = convertRequest(request);
                ErrorDescriptor error2 = new ErrorDescriptor() {
                    @Override
                    public int getErrorCode() {
                        // A null error reports code 0 and an empty description instead of failing
                        // inside the delegate.
                        return error != null ? error.getErrorCode() : 0;
                    }

                    @Override
                    public CharSequence getDescription() {
                        return error != null ? error.getDescription() : "";
                    }
                };
                // The delegate reads the error lazily through this adapter; the values are not
                // copied at callback time.
                delegate.onReceivedError(wrapper, request2, error2);
                return;
            }
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (delegate != null) {
            WebViewInterface wrapper = getWrapper(view);
            if (wrapper != null) {
                // The request is converted before the call, so the delegate never sees the
                // platform WebResourceRequest.
                WebResourceResponse2 response2 = delegate.shouldInterceptRequest(wrapper, convertRequest(request));
                // Same conversion as the URL form: only mime type, encoding and data of the
                // delegate's response are kept, and null defers to the superclass.
                return response2 != null ? new WebResourceResponse(response2.getMimeType(), response2.getEncoding(), response2.getData()) :
                        super.shouldInterceptRequest(view, request);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Builds a live view over the platform request, so each getter reads the request again when it
     * is called. With a null request the getters return an empty method, a new empty header map,
     * Uri.EMPTY and false for isForMainFrame. For example, a null request yields a getUrl() result
     * that equals Uri.EMPTY.
     */
    private WebResourceRequest2 convertRequest(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest2() {
            @Override
            public String getMethod() {
                return request != null ? request.getMethod() : "";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request != null ? request.getRequestHeaders() : new HashMap<String, String>();
            }

            @Override
            public Uri getUrl() {
                return request != null ? request.getUrl() : Uri.EMPTY;
            }

            @Override
            public boolean isForMainFrame() {
                return request != null && request.isForMainFrame();
            }
        };
    }

    // The system WebView is hosted inside the webkit-level view, which is its parent.
    private WebViewInterface getWrapper(WebView view) {
        // The view must be non-null. A detached WebView has a null parent, which fails the
        // instanceof test, so the callers fall back to the platform defaults.
        ViewParent parent = view.getParent();
        if (parent instanceof WebViewInterface) {
            return (WebViewInterface) parent;
        } else {
            return null;
        }
    }
}
