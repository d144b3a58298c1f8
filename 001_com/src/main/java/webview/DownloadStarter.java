/*
 * Handles web download requests by handing the URL to another app through an ACTION_VIEW intent
 * instead of downloading in place; user agent, disposition, MIME type and length are ignored.
 */
package webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ic.webkit.DownloadListener2;

public class DownloadStarter implements DownloadListener2 {

    private Context context;

    public DownloadStarter(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Only an Activity context starts the intent, because starting from other contexts needs a
        // new-task flag. Empty URLs are dropped silently, and a failed start, such as no matching
        // app, is only printed.
        if (!TextUtils.isEmpty(url) && context instanceof Activity) {
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
