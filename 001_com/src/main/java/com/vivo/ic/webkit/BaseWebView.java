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

/**
 * Wraps a kernel web view made by createWebView and forwards the WebViewInterface calls to it.
 * After destroy() every forwarded call does nothing and returns null, 0, 0.0f, false or "", so
 * callers must accept those values.
 */
public class BaseWebView extends AbsoluteLayout implements WebViewInterface {
    /**
     * Null after destroy() and also before the constructor assigns it; isDestroyed() reads only
     * this field.
     */
    protected WebViewInterface absWebView;
    /**
     * Registered with the kernel view in the constructor. Each callback lands in the hook of this
     * class with the matching purpose, so subclasses change behaviour by overriding those hooks.
     * Field initializers run before the constructor body, so this is non-null when handed to the
     * kernel.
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
            // The name changes here: drag dispatch reaches onDragEventIntercept.
            return BaseWebView.this.onDragEventIntercept(dragEvent);
        }

        @Override
        public void drawContent(Canvas canvas) {
            BaseWebView.this.drawContent(canvas);
        }

        @Override
        public void onFocusChangedEvent(boolean z, int i, Rect rect) {
            BaseWebView.this.onFocusChangedEvent(z, i, rect);
        }

        @Override
        public boolean onTouchEventIntercept(MotionEvent motionEvent) {
            return BaseWebView.this.onTouchEventIntercept(motionEvent);
        }

        @Override
        public boolean onKeyDownEvent(int i, KeyEvent keyEvent) {
            return BaseWebView.this.onKeyDownEvent(i, keyEvent);
        }

        @Override
        public boolean onKeyUpEvent(int i, KeyEvent keyEvent) {
            return BaseWebView.this.onKeyUpEvent(i, keyEvent);
        }

        @Override
        public void onOverScrolledEvent(int i, int i2, boolean z, boolean z2) {
            BaseWebView.this.onOverScrolledEvent(i, i2, z, z2);
        }

        @Override
        public void onScrollChangedEvent(int i, int i2, int i3, int i4) {
            BaseWebView.this.onScrollChangedEvent(i, i2, i3, i4);
        }

        @Override
        public void onSizeChangedEvent(int i, int i2, int i3, int i4) {
            BaseWebView.this.onSizeChangedEvent(i, i2, i3, i4);
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent motionEvent) {
            // Generic motion reaches onGenericMotionEventIntercept, not a method named
            // onGenericMotionEvent.
            return BaseWebView.this.onGenericMotionEventIntercept(motionEvent);
        }

        @Override
        public void onVisibilityEvent(View view, int i) {
            BaseWebView.this.onVisibilityEvent(view, i);
        }

        @Override
        public boolean onOverScrollByEvent(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z) {
            return BaseWebView.this.onOverScrollByEvent(i, i2, i3, i4, i5, i6, i7, i8, z);
        }
    };

    public BaseWebView(Context context, AttributeSet attributeSet) {
        // Uses the platform web view style as the default style attribute.
        this(context, attributeSet, android.R.attr.webViewStyle);
    }

    /**
     * Called from the constructor before any subclass field initializers have run, so an override
     * must not rely on subclass fields.
     */
    protected WebViewInterface createWebView(Context context, AttributeSet attributeSet, int i) {
        return kernel.WebViewFactory.create(context, attributeSet, i);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        if (!isDestroyed()) {
            this.absWebView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        if (!isDestroyed()) {
            return this.absWebView.getWebViewClient();
        }
        return null;
    }

    /**
     * Static, so it affects whichever kernel the config selects rather than one instance.
     */
    public static void setWebContentsDebuggingEnabled(boolean z) {
        if (kernel.WebViewConfig.isV5Kernel()) {
            WebViewQd.setWebContentsDebuggingEnabled(z);
        } else {
            WebView.setWebContentsDebuggingEnabled(z);
        }
    }

    @Override
    public ProviderSource getBackForwardList() {
        if (!isDestroyed()) {
            return this.absWebView.getBackForwardList();
        }
        return null;
    }

    @Override
    public void evaluateJavascript(String str, ValueCallback<String> valueCallback) {
        if (!isDestroyed()) {
            this.absWebView.evaluateJavascript(str, valueCallback);
        }
    }

    @Override
    public void loadData(String str, String str2, String str3, String str4, String str5) {
        if (!isDestroyed()) {
            this.absWebView.loadData(str, str2, str3, str4, str5);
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
        // Returns an empty string rather than null once destroyed, as getUrl and getTitle do.
        return "";
    }

    @Override
    public void loadUrl(String str) {
        if (!isDestroyed()) {
            this.absWebView.loadUrl(str);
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
    public void setFocusable(int i) {
        super.setFocusable(i);
        // View.setFocusable(int) exists only from API 26; on older releases only this layout
        // changes.
        if (!isDestroyed() && Build.VERSION.SDK_INT >= 26) {
            this.absWebView.getWebView().setFocusable(i);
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
    public void setInitialScale(int i) {
        if (!isDestroyed()) {
            this.absWebView.setInitialScale(i);
        }
    }

    @Override
    public void setNetworkAvailable(boolean z) {
        if (!isDestroyed()) {
            this.absWebView.setNetworkAvailable(z);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean z) {
        if (!isDestroyed()) {
            this.absWebView.setVerticalScrollbarOverlay(z);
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
    public void setHorizontalScrollbarOverlay(boolean z) {
        if (!isDestroyed()) {
            this.absWebView.setHorizontalScrollbarOverlay(z);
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
    public void setFocusableInTouchMode(boolean z) {
        super.setFocusableInTouchMode(z);
        if (!isDestroyed()) {
            this.absWebView.getWebView().setFocusableInTouchMode(z);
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
            if (view instanceof android.webkit.WebView) {
                ((android.webkit.WebView) view).clearHistory();
                ((android.webkit.WebView) view).clearCache(true);
            }
        }
    }

    @Override
    public void destroy() {
        // Calling this twice is harmless, because the second call finds absWebView null and does
        // nothing.
        if (!isDestroyed()) {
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
     * This and the other final overrides below only call super and cannot be overridden. Subclass
     * code is reached through the hooks the interceptor calls, such as onConfigChanged,
     * onTouchEventIntercept and drawContent.
     */
    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Hook pattern used throughout: pass the event to the next interceptor in the chain when one
     * is set. Without one, boolean hooks report false and void hooks do nothing.
     */
    protected boolean onOverScrollByEvent(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onOverScrollByEvent(i, i2, i3, i4, i5, i6, i7, i8, z);
        }
        return false;
    }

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

    protected void onVisibilityEvent(View view, int i) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onVisibilityEvent(view, i);
        }
    }

    protected void onOverScrolledEvent(int i, int i2, boolean z, boolean z2) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onOverScrolledEvent(i, i2, z, z2);
        }
    }

    @Override
    protected final void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
    }

    /**
     * Returns this layout; getWebView() returns the kernel's inner view, which is the one the
     * focus setters change.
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

    protected void onScrollChangedEvent(int i, int i2, int i3, int i4) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onScrollChangedEvent(i, i2, i3, i4);
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void setFocusable(boolean z) {
        super.setFocusable(z);
        if (!isDestroyed()) {
            this.absWebView.getWebView().setFocusable(z);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onOverScrolled(int i, int i2, boolean z, boolean z2) {
        super.onOverScrolled(i, i2, z, z2);
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
    }

    @Override
    protected final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
    }

    /**
     * Also true during construction until absWebView is assigned, so guarded calls made that early
     * skip the kernel.
     */
    public boolean isDestroyed() {
        return this.absWebView == null;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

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

    protected void onResume() {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onResume();
        }
    }

    /**
     * Without a next interceptor this falls back to the layout's own drag handling instead of
     * returning false.
     */
    public boolean onDragEventIntercept(DragEvent dragEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().dispatchDragEvent(dragEvent);
        }
        return super.onDragEvent(dragEvent);
    }

    protected void onFocusChangedEvent(boolean z, int i, Rect rect) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onFocusChangedEvent(z, i, rect);
        }
    }

    public boolean onTouchEventIntercept(MotionEvent motionEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onTouchEventIntercept(motionEvent);
        }
        return false;
    }

    public boolean onKeyDownEvent(int i, KeyEvent keyEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onKeyDownEvent(i, keyEvent);
        }
        return false;
    }

    public boolean onKeyUpEvent(int i, KeyEvent keyEvent) {
        if (this.interceptor.getNext() != null) {
            return this.interceptor.getNext().onKeyUpEvent(i, keyEvent);
        }
        return false;
    }

    /**
     * The fallback is this layout's default input connection, not one from the kernel view.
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

    protected void onSizeChangedEvent(int i, int i2, int i3, int i4) {
        if (this.interceptor.getNext() != null) {
            this.interceptor.getNext().onSizeChangedEvent(i, i2, i3, i4);
        }
    }

    /**
     * absWebView must be assigned before addView, which reads its view. The interceptor is
     * registered before the view is added to the layout.
     */
    public BaseWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        WebViewInterface createWebView = createWebView(context, attributeSet, i);
        this.absWebView = createWebView;
        createWebView.setEventInterceptor(this.interceptor);
        // -1 is MATCH_PARENT, so the kernel view fills this layout in both dimensions.
        addView(this.absWebView.getView(), -1, -1);
    }
}
