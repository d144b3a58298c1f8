/*
 * A WebView that sends its vertical scroll position to registered listeners as a direction plus a
 * progress ratio capped at 1. It also runs a night-mode script read from a raw resource and passes
 * touch down and move events to one optional listener. When the fromFDG flag is set, it intercepts
 * touch events from its children and leaves them unhandled in onTouchEventCompat. It records its
 * pause state from onPause and onResume.
 */
package com.vivo.favorite.base.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torviria.core.utils.VNightModeUtils;
import com.vivo.favorite.base.R;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.v5.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArraySet;

import listener.WebViewMoveListener;

public class VCommonWebView extends WebView {


    public interface ScrollListener {
        void onScrolled(int scrollY);

        float getMaxScrollHeight();

        void onScrollDirectionChanged(boolean isScrollDown, float mscrollscale);
    }

    /**
     * Y offset from the previous scroll callback, used to tell which way the view scrolled.
     */
    private float lastScrollY = 0f;
    /**
     * Copy-on-write, so a listener may add or remove listeners during the scroll loop without a
     * ConcurrentModificationException. Adding the same listener twice keeps one copy.
     */
    private final CopyOnWriteArraySet<ScrollListener> scrollListeners = new CopyOnWriteArraySet<>();
    /**
     * Script text cached after the first read; it is read again only while it is still empty.
     */
    private String vivoCss;
    private boolean fromFDG = false;
    private WebViewMoveListener moveListener;
    /** True from onPause until the next onResume. */
    private boolean paused = false;

    public VCommonWebView(Context context) {
        super(context);
    }

    public VCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SecDev_WebView_01")
    public VCommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Joins the resource lines with "\n". On a read error it returns what was read so far,
     * possibly empty, which applyVivoNightMode treats as nothing to apply.
     */
    private String getVivoCssString() {
        InputStream inputStream = getResources().openRawResource(R.raw.night);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            LogUtils.logFatalWithThrowable("VCommonWebView", "getVivoCssString IOException:", e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                LogUtils.logFatalWithThrowable("VCommonWebView", "reader close IOException:", e);
            }
            try {
                inputStream.close();  // 关闭输入流
            } catch (IOException e) {
                LogUtils.logFatalWithThrowable("VCommonWebView", "inputStream close IOException", e);
            }
        }
        return builder.toString();
    }

    public void addScrollListener(ScrollListener listener) {
        if (listener == null) {
            return;
        }
        scrollListeners.add(listener);
    }

    public void clearScrollListeners() {
        if (!scrollListeners.isEmpty()) {
            scrollListeners.clear();
        }
    }

    public void removeScrollListener(ScrollListener listener) {
        if (scrollListeners != null && !scrollListeners.isEmpty()) {
            scrollListeners.remove(listener);
        }
    }

    public void applyVivoNightMode() {
        if (TextUtils.isEmpty(vivoCss)) {
            vivoCss = getVivoCssString();
        }

        if (TextUtils.isEmpty(vivoCss)) {
            return;
        }
        // The resource text is loaded as a javascript: URL before one of the two page functions is
        // called. Which one is chosen by the app's night mode at the time of the call.
        this.loadUrl("javascript:" + vivoCss);
        if (VNightModeUtils.isNightMode(getContext())) {
            evaluateJavascript("javascript:openVivoNightMode()", null);
        } else {
            evaluateJavascript("javascript:closeVivoNightMode()", null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener is told of down and move events before the base dispatch, whether or not
        // the event is handled later.
        if (event.getAction() == MotionEvent.ACTION_MOVE && moveListener != null) {
            moveListener.onTouchMove();
        }
        if ( event.getAction() == MotionEvent.ACTION_DOWN && moveListener != null) {
            moveListener.onTouchDown();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, every event is taken from the children, and onTouchEventCompat
        // then leaves it unhandled.
        if (fromFDG) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChangedCompat(int newX, int newY, int oldX, int oldY) {
        super.onScrollChangedCompat(newX, newY, oldX, oldY);
        if (scrollListeners.isEmpty()) {
            return;
        }

        // Direction is worked out once for the whole pass, against the position from the previous
        // callback.
        final boolean isScrollDown = (newY - lastScrollY) > 0f;
        for (ScrollListener listener : scrollListeners) {
            listener.onScrolled(newY);
            float maxScrollHeight = listener.getMaxScrollHeight();
            // A listener whose height is zero gets only onScrolled, which also avoids dividing by
            // zero.
            if (maxScrollHeight == 0f) {
                continue;
            }
            LogUtils.logInfo("VCommonWebView", "height " + newY + " " + maxScrollHeight);
            if (newY <= 0) {
                listener.onScrollDirectionChanged(isScrollDown, 0f);
                lastScrollY = newY;
                continue;
            }

            // For example, newY 300 with a maximum of 600 gives 0.5, and newY 900 gives 1.5, which
            // is then capped to 1.
            float scrollScale = (float) newY / maxScrollHeight;
            LogUtils.logInfo("VCommonWebView", "scrollScale " + scrollScale);
            scrollScale = Math.min(1f, scrollScale);
            listener.onScrollDirectionChanged((newY - lastScrollY) > 0f, scrollScale);

        }
        // Stored after every listener has run, so each listener in one pass compares against the
        // same previous position.
        lastScrollY = newY;
    }

    @Override
    public boolean onTouchEventCompat(MotionEvent event) {
        if (fromFDG) {
            return false;
        }
        return super.onTouchEventCompat(event);
    }

    public void setFromFDG(boolean fromFDG) {
        this.fromFDG = fromFDG;
    }

    public void setWebViewMoveListener(WebViewMoveListener listener) {
        moveListener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after the base call, so isPaused reports true only once the base pause has run.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /** Whether the page is paused: true after onPause until onResume. */
    public boolean isPaused() {
        return paused;
    }
}
