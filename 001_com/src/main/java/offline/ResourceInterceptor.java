package offline;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.v5.webkit.WebResourceRequest;
import com.vivo.v5.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import cache.CacheFileManager;

/**
 * Serves a saved web page from its offline copy (the page's cached html file, see
 * CacheFileManager) to the article page's web view.
 */
public class ResourceInterceptor {
    private static final String TAG = "ResourceInterceptor";

    private static volatile ResourceInterceptor sInstance;

    private ResourceInterceptor() {
    }

    public static ResourceInterceptor get() {
        if (sInstance == null) {
            synchronized (ResourceInterceptor.class) {
                if (sInstance == null) {
                    sInstance = new ResourceInterceptor();
                }
            }
        }
        return sInstance;
    }

    /**
     * The response for a request of the page: the offline copy of storedUrl for the page's main
     * frame when the copy exists; null (the request goes to the network) otherwise or when
     * storedUrl is null.
     */
    public WebResourceResponse interceptRequest(String storedUrl, WebResourceRequest request) {
        if (TextUtils.isEmpty(storedUrl) || request == null || !request.isForMainFrame()) {
            return null;
        }
        File file = getCacheFile(storedUrl);
        if (file == null) {
            return null;
        }
        try {
            return new WebResourceResponse("text/html", "utf-8", new FileInputStream(file));
        } catch (IOException e) {
            LogUtils.logInfo(TAG, "interceptRequest: " + e);
            return null;
        }
    }

    /** The file uri of the offline copy of the page at url, or null when there is none. */
    public Uri getLocalUri(String url) {
        File file = getCacheFile(url);
        return file != null ? Uri.fromFile(file) : null;
    }

    private File getCacheFile(String url) {
        File file = CacheFileManager.getInstance().getCacheFile(url);
        return file != null && file.isFile() ? file : null;
    }
}
