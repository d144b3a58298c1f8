/*
 * Wraps a web engine view in an AbsoluteLayout: the constructor gets a WebViewInterface from
 * createWebView, gives it this class's EventInterceptor and adds the engine's view as a full-size
 * child. The public WebViewInterface methods pass each call to that engine object while absWebView
 * is non-null. destroy() clears it, and after that those methods do nothing and return null, an
 * empty string, zero or false. Events flow the other way: the interceptor handed to the engine
 * calls the matching hook method here, and each hook by default forwards to interceptor.getNext()
 * when one is linked. The View callbacks are final and only call super, so subclasses react
 * through the hooks instead.
 */
package com.vivo.ic.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.vivo.ic.multiwebview.multi.kernel.WebViewQd;

public class BaseWebView extends AbsoluteLayout implements WebViewInterface {
    /**
     * The engine object, non-null from construction until destroy(), which is exactly what
     * isDestroyed() tests. Subclasses can reach it directly, but calls made that way skip the
     * destroyed check the public methods apply.
     */
    protected WebViewInterface absWebView;
    /**
     * Adapter handed to the engine in the constructor; each callback calls the BaseWebView hook of
     * the same purpose. Two names differ: dispatchDragEvent goes to onDragEventIntercept and
     * onGenericMotionEvent goes to onGenericMotionEventIntercept. The adapter's own next link, set
     * with setNext, is where those hooks forward by default.
     */
    protected EventInterceptor interceptor = new EventInterceptor() {
        @Override
        public void onAttached() {
            BaseWebView.this.onAttached();
        }

        @Override
        public void drawBackground(Canvas canvas) {
            BaseWebView.this.drawBackground(canvas);
        }

        @Override
        public void onDetached() {
            BaseWebView.this.onDetached();
        }

        @Override
        public void onConfigChanged(Configuration configuration) {
            BaseWebView.this.onConfigChanged(configuration);
        }

        @Override
        public InputConnection createInputConnection(EditorInfo editorInfo) {
            return BaseWebView.this.createInputConnection(editorInfo);
        }

        @Override
        public void onResume() {
            BaseWebView.this.onResume();
        }

        @Override
        public boolean dispatchDragEvent(DragEvent dragEvent) {
            return BaseWebView.this.onDragEventIntercept(dragEvent);
        }

        @Override
        public void drawContent(Canvas canvas) {
            BaseWebView.this.drawContent(canvas);
        }

        @Override
        public void onFocusChangedEvent(boolean focused, int direction, Rect previouslyFocusedRect) {
            BaseWebView.this.onFocusChangedEvent(focused, direction, previouslyFocusedRect);
        }

        @Override
        public boolean onTouchEventIntercept(MotionEvent motionEvent) {
            return BaseWebView.this.onTouchEventIntercept(motionEvent);
        }

        @Override
        public boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {
            return BaseWebView.this.onKeyDownEvent(keyCode, keyEvent);
        }

        @Override
        public boolean onKeyUpEvent(int keyCode, KeyEvent keyEvent) {
            return BaseWebView.this.onKeyUpEvent(keyCode, keyEvent);
        }

        @Override
        public void onOverScrolledEvent(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            BaseWebView.this.onOverScrolledEvent(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChangedEvent(int l, int t, int oldl, int oldt) {
            BaseWebView.this.onScrollChangedEvent(l, t, oldl, oldt);
        }

        @Override
        public void onSizeChangedEvent(int w, int h, int oldw, int oldh) {
            BaseWebView.this.onSizeChangedEvent(w, h, oldw, oldh);
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent motionEvent) {
            return BaseWebView.this.onGenericMotionEventIntercept(motionEvent);
        }

        @Override
        public void onVisibilityEvent(View changedView, int visibility) {
            BaseWebView.this.onVisibilityEvent(changedView, visibility);
        }

        @Override
        public boolean onOverScrollByEvent(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return BaseWebView.this.onOverScrollByEvent(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    };

    /**
     * Entry point used for XML inflation; it delegates with the platform webViewStyle attribute as
     * the default style.
     */
    public BaseWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.webViewStyle);
    }

    /**
     * Factory hook called from the constructor before any subclass field initializers have run, so
     * an override must not depend on subclass fields. It must return non-null, because the
     * constructor immediately calls setEventInterceptor and getView on the result.
     */
    protected WebViewInterface createWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        return kernel.WebViewFactory.create(context, attributeSet, defStyleAttr);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        // The forwarding methods below share this guard: once destroy() has nulled absWebView, the
        // call is dropped silently instead of throwing.
        if (!isDestroyed()) {
            this.absWebView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        if (!isDestroyed()) {
            return this.absWebView.getWebViewClient();
        }
        // Once destroyed this returns null rather than a default client, so callers have to
        // null-check it.
        return null;
    }

    /**
     * Static, so it works before any BaseWebView exists. The kernel config chooses which engine's
     * global debugging flag is set, and only that engine's flag changes.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        if (kernel.WebViewConfig.isV5Kernel()) {
            WebViewQd.setWebContentsDebuggingEnabled(enabled);
        } else {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    @Override
    public ProviderSource getBackForwardList() {
        if (!isDestroyed()) {
            return this.absWebView.getBackForwardList();
        }
        return null;
    }

    /**
     * After destroy the script never runs and valueCallback is never invoked, so code waiting on
     * that callback gets no answer.
     */
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> valueCallback) {
        if (!isDestroyed()) {
            this.absWebView.evaluateJavascript(script, valueCallback);
        }
    }

    @Override
    public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!isDestroyed()) {
            this.absWebView.loadData(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    protected WebViewInterface getAbsWebView() {
        return this.absWebView;
    }

    @Override
    public WebViewInterface.HitTestResult getHitTestResult() {
        if (!isDestroyed()) {
            return this.absWebView.getHitTestResult();
        }
        return null;
    }

    @Override
    public ChromeClient getWebChromeClient() {
        if (!isDestroyed()) {
            return this.absWebView.getWebChromeClient();
        }
        return null;
    }

    @Override
    public void reload() {
        if (!isDestroyed()) {
            this.absWebView.reload();
        }
    }

    @Override
    public boolean isLoading() {
        if (!isDestroyed()) {
            return this.absWebView.isLoading();
        }
        return false;
    }

    /**
     * This and the other compute* scroll methods return 0 after destroy, which scroll code sees as
     * an empty page that cannot scroll.
     */
    @Override
    public int computeVerticalScrollRange() {
        if (!isDestroyed()) {
            return this.absWebView.computeVerticalScrollRange();
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        if (!isDestroyed()) {
            return this.absWebView.computeVerticalScrollExtent();
        }
        return 0;
    }

    @Override
    public int computeHorizontalScrollRange() {
        if (!isDestroyed()) {
            return this.absWebView.computeHorizontalScrollRange();
        }
        return 0;
    }

    @Override
    public float getScale() {
        if (!isDestroyed()) {
            return this.absWebView.getScale();
        }
        // Returns 0.0f when destroyed. A caller that divides by the scale gets Infinity or NaN
        // unless it checks isDestroyed() first.
        return 0.0f;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        if (!isDestroyed()) {
            return this.absWebView.computeHorizontalScrollOffset();
        }
        return 0;
    }

    @Override
    public int computeVerticalScrollOffset() {
        if (!isDestroyed()) {
            return this.absWebView.computeVerticalScrollOffset();
        }
        return 0;
    }

    /**
     * Null after destroy, so a chained call such as getSettings().setJavaScriptEnabled(true)
     * throws a NullPointerException unless isDestroyed() is checked first.
     */
    @Override
    public WebSettings getSettings() {
        if (!isDestroyed()) {
            return this.absWebView.getSettings();
        }
        return null;
    }

    @Override
    public String getOriginalUrl() {
        if (!isDestroyed()) {
            return this.absWebView.getOriginalUrl();
        }
        // Like getUrl and getTitle, this returns an empty string instead of null when destroyed,
        // so string callers need no null check.
        return "";
    }

    /**
     * Dropped silently once destroyed; nothing tells the caller that the URL was not loaded.
     */
    @Override
    public void loadUrl(String url) {
        if (!isDestroyed()) {
            this.absWebView.loadUrl(url);
        }
    }

    @Override
    public int getContentHeight() {
        if (!isDestroyed()) {
            return this.absWebView.getContentHeight();
        }
        return 0;
    }

    @Override
    public SslCertificate getCertificate() {
        if (!isDestroyed()) {
            return this.absWebView.getCertificate();
        }
        return null;
    }

    @Override
    public void setFocusable(int focusable) {
        // This layout's own focusable state changes even after destroy; only the engine's view is
        // skipped.
        super.setFocusable(focusable);
        // View.setFocusable(int) exists only from API 26 (O), so on older releases only this
        // layout is updated.
        if (!isDestroyed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.absWebView.getWebView().setFocusable(focusable);
        }
    }

    @Override
    public void setCertificate(SslCertificate sslCertificate) {
        if (!isDestroyed()) {
            this.absWebView.setCertificate(sslCertificate);
        }
    }

    @Override
    public String getUrl() {
        if (!isDestroyed()) {
            return this.absWebView.getUrl();
        }
        return "";
    }

    @Override
    public Bitmap getFavicon() {
        if (!isDestroyed()) {
            return this.absWebView.getFavicon();
        }
        return null;
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if (!isDestroyed()) {
            this.absWebView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        if (!isDestroyed()) {
            this.absWebView.setNetworkAvailable(networkUp);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (!isDestroyed()) {
            this.absWebView.setVerticalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setPictureListener(WebViewInterface.PictureListener pictureListener) {
        if (!isDestroyed()) {
            this.absWebView.setPictureListener(pictureListener);
        }
    }

    @Override
    public void setWebChromeClient(ChromeClient chromeClient) {
        if (!isDestroyed()) {
            this.absWebView.setWebChromeClient(chromeClient);
        }
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (!isDestroyed()) {
            this.absWebView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setFindListener(WebViewInterface.FindListener findListener) {
        if (!isDestroyed()) {
            this.absWebView.setFindListener(findListener);
        }
    }

    @Override
    public View getWebView() {
        if (!isDestroyed()) {
            return this.absWebView.getWebView();
        }
        return null;
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        // Copies the flag onto the engine's inner view so that it matches this layout.
        if (!isDestroyed()) {
            this.absWebView.getWebView().setFocusableInTouchMode(focusableInTouchMode);
        }
    }

    @Override
    public void stopLoading() {
        if (!isDestroyed()) {
            this.absWebView.stopLoading();
        }
    }

    /**
     * Drops what the kernel view still holds for the page (back/forward history and cached
     * resources) before the view is destroyed. Does nothing once destroyed.
     */
    public void releaseWebResources() {
        if (!isDestroyed()) {
            View view = this.absWebView.getWebView();
            // Only a platform android.webkit.WebView is cleared, and clearCache(true) also removes
            // the disk cache; an engine view of any other class is left as it is.
            if (view instanceof android.webkit.WebView) {
                ((android.webkit.WebView) view).clearHistory();
                ((android.webkit.WebView) view).clearCache(true);
            }
        }
    }

    @Override
    public void destroy() {
        if (!isDestroyed()) {
            // The engine is destroyed first and then the reference is dropped. The null is what
            // makes every guarded method a no-op, and a second destroy() call does nothing. The
            // engine's view stays added as a child of this layout.
            this.absWebView.destroy();
            this.absWebView = null;
        }
    }

    @Override
    public String getTitle() {
        if (!isDestroyed()) {
            return this.absWebView.getTitle();
        }
        return "";
    }

    @Override
    public void setDownloadListener(DownloadListener2 downloadListener2) {
        if (!isDestroyed()) {
            this.absWebView.setDownloadListener(downloadListener2);
        }
    }

    @Override
    public int getProgress() {
        if (!isDestroyed()) {
            return this.absWebView.getProgress();
        }
        return 0;
    }

    /**
     * This and the other final View callbacks only call super. Being final, they cannot be
     * overridden, so the hooks (onConfigChanged, drawContent, onTouchEventIntercept and the rest)
     * are the only extension points.
     */
    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Default hook: it passes the event to the next interceptor and returns that interceptor's
     * answer, or false when none is linked. The other boolean hooks work the same way, except
     * onDragEventIntercept and createInputConnection, which fall back to the layout's own
     * handling.
     */
    protected boolean onOverScrollByEvent(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onOverScrollByEvent(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return false;
    }

    /**
     * Hands the given interceptor straight to the engine; it does not call setNext on this class's
     * own interceptor.
     */
    @Override
    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        if (!isDestroyed()) {
            this.absWebView.setEventInterceptor(eventInterceptor);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Void hooks like this one forward only when a next interceptor is set; with none, the event
     * ends here.
     */
    protected void onVisibilityEvent(View changedView, int visibility) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onVisibilityEvent(changedView, visibility);
        }
    }

    protected void onOverScrolledEvent(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onOverScrolledEvent(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Returns this layout itself, whereas getWebView() returns the engine's inner view, which is
     * null after destroy.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public final boolean onDragEvent(DragEvent dragEvent) {
        return super.onDragEvent(dragEvent);
    }

    public boolean onGenericMotionEventIntercept(MotionEvent motionEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onGenericMotionEvent(motionEvent);
        }
        return false;
    }

    protected void onScrollChangedEvent(int l, int t, int oldl, int oldt) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onScrollChangedEvent(l, t, oldl, oldt);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        if (!isDestroyed()) {
            this.absWebView.getWebView().setFocusable(focusable);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The constructor always sets absWebView (it would throw at setEventInterceptor if the factory
     * returned null), so this is true only after destroy().
     */
    public boolean isDestroyed() {
        return this.absWebView == null;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Forwards to the engine. The onResume further down is an interceptor hook instead and never
     * calls the engine.
     */
    @Override
    public void onPause() {
        if (!isDestroyed()) {
            this.absWebView.onPause();
        }
    }

    protected void drawBackground(Canvas canvas) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().drawBackground(canvas);
        }
    }

    public void drawContent(Canvas canvas) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().drawContent(canvas);
        }
    }

    protected void onDetached() {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onDetached();
        }
    }

    protected void onConfigChanged(Configuration configuration) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onConfigChanged(configuration);
        }
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        return super.onCreateInputConnection(editorInfo);
    }

    public void onAttached() {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onAttached();
        }
    }

    /**
     * Not the counterpart of onPause: it only forwards to the next interceptor, and does nothing
     * when none is linked.
     */
    protected void onResume() {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onResume();
        }
    }

    /**
     * With no next interceptor, this falls back to the layout's default drag handling through
     * super.onDragEvent, which gives the same result as the final onDragEvent.
     */
    public boolean onDragEventIntercept(DragEvent dragEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().dispatchDragEvent(dragEvent);
        }
        return super.onDragEvent(dragEvent);
    }

    protected void onFocusChangedEvent(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onFocusChangedEvent(focused, direction, previouslyFocusedRect);
        }
    }

    public boolean onTouchEventIntercept(MotionEvent motionEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onTouchEventIntercept(motionEvent);
        }
        return false;
    }

    public boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onKeyDownEvent(keyCode, keyEvent);
        }
        return false;
    }

    public boolean onKeyUpEvent(int keyCode, KeyEvent keyEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onKeyUpEvent(keyCode, keyEvent);
        }
        return false;
    }

    /**
     * The fallback is the layout's default onCreateInputConnection, which yields null for a plain
     * View, meaning no input method connection.
     */
    public InputConnection createInputConnection(EditorInfo editorInfo) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().createInputConnection(editorInfo);
        }
        return super.onCreateInputConnection(editorInfo);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    protected void onSizeChangedEvent(int w, int h, int oldw, int oldh) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onSizeChangedEvent(w, h, oldw, oldh);
        }
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The interceptor field initializer has already run at this point, because field
        // initializers execute right after super returns, so the engine receives a non-null
        // interceptor.
        WebViewInterface createWebView = createWebView(context, attributeSet, defStyleAttr);
        this.absWebView = createWebView;
        createWebView.setEventInterceptor(this.interceptor);
        // The kernel view fills this layout in both dimensions.
        addView(this.absWebView.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
