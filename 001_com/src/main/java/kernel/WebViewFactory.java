package kernel;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.multiwebview.multi.sys.WebViewAndroidAdapter;
import com.vivo.ic.webkit.WebViewInterface;

/**
 * Makes the inner web view of a BaseWebView for the kernel in use.
 */
public final class WebViewFactory {
    private WebViewFactory() {
    }

    public static WebViewInterface create(Context context, AttributeSet attrs, int defStyleAttr) {
        return new WebViewAndroidAdapter(context, attrs, defStyleAttr);
    }
}
