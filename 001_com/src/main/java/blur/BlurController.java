package blur;

import com.vivo.favorite.base.web.VCommonWebView;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;

/**
 * Frosts the bars over a web page as its content slides under them: the status bar goes from
 * clear to fully blurred over the first stretch of scrolling, and the navigation bar is blurred
 * while there is still content below the visible part of the page.
 */
public class BlurController {
    /** Scroll distance in pixels over which the status bar becomes fully blurred. */
    private static final float FADE_DISTANCE = 150f;

    private final VCommonWebView webView;
    private final BlurStatusBarLayout statusBar;
    private final BlurNavigationBarLayout navigationBar;
    private boolean started;

    private final VCommonWebView.ScrollListener scrollListener = new VCommonWebView.ScrollListener() {
        @Override
        public void onScrolled(int scrollY) {
            update(scrollY);
        }

        @Override
        public float getMaxScrollHeight() {
            return FADE_DISTANCE;
        }

        @Override
        public void onScrollDirectionChanged(boolean isScrollDown, float scrollScale) {
        }
    };

    public BlurController(VCommonWebView webView, BlurStatusBarLayout statusBar, BlurNavigationBarLayout navigationBar) {
        this.webView = webView;
        this.statusBar = statusBar;
        this.navigationBar = navigationBar;
    }

    public void start() {
        if (started || webView == null) {
            return;
        }
        started = true;
        webView.addScrollListener(scrollListener);
        update(webView.getScrollY());
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (webView != null) {
            webView.removeScrollListener(scrollListener);
        }
    }

    private void update(int scrollY) {
        if (statusBar != null) {
            statusBar.setBlurAlpha(Math.max(0f, Math.min(1f, scrollY / FADE_DISTANCE)));
        }
        if (navigationBar != null && webView != null) {
            float contentHeight = webView.getContentHeight() * webView.getScale();
            boolean moreBelow = scrollY + webView.getHeight() < contentHeight;
            navigationBar.setBlurAlpha(moreBelow ? 1f : 0f);
        }
    }
}
