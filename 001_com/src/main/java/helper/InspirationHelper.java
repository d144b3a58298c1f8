package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.AppLogger;
import com.vivo.favorite.collect.data.bean.CollectionInspirationInfo;
import com.vivo.favorite.collect.utils.InspirationHtmlHelper;
import com.vivo.favorite.common.aisdk.InspirationBean;

/**
 * Hands an inspiration to the notes app: its title and text, with the page the html builder makes
 * as the rich version. On success the inspiration is marked as added to a note.
 */
public class InspirationHelper {

    private static final String TAG = "InspirationHelper";
    private static final String NOTES_PACKAGE = "com.android.notes";

    public interface Callback {
        void onResult(boolean isSuccess);
    }

    private Activity activity;
    private final CollectionInspirationInfo inspirationInfo;
    private final InspirationHtmlHelper.Builder htmlBuilder;
    private final InspirationBean inspirationBean;

    public InspirationHelper(Activity activity, CollectionInspirationInfo inspirationInfo,
                             InspirationHtmlHelper.Builder htmlBuilder, InspirationBean inspirationBean) {
        this.activity = activity;
        this.inspirationInfo = inspirationInfo;
        this.htmlBuilder = htmlBuilder;
        this.inspirationBean = inspirationBean;
    }

    /** Opens the notes app's new-note editor with the inspiration; the callback gets whether it opened. */
    public void addToNote(Callback callback) {
        Activity host = activity;
        boolean success = false;
        if (host != null && !host.isFinishing() && inspirationInfo != null) {
            String title = inspirationBean != null && !TextUtils.isEmpty(inspirationBean.getTitle())
                    ? inspirationBean.getTitle() : inspirationInfo.getTitle();
            String content = inspirationBean != null ? inspirationBean.getContent() : inspirationInfo.getContentJson();
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(title)) {
                text.append(title);
            }
            if (!TextUtils.isEmpty(content)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(content);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(NOTES_PACKAGE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            if (htmlBuilder != null) {
                try {
                    intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlBuilder.build().toHtml());
                } catch (Exception e) {
                    AppLogger.error(TAG, "addToNote html e:" + e);
                }
            }
            try {
                host.startActivity(intent);
                success = true;
            } catch (ActivityNotFoundException | SecurityException e) {
                AppLogger.error(TAG, "addToNote e:" + e);
            }
        }
        if (success) {
            inspirationInfo.setAddNote(true);
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public void release() {
        activity = null;
    }
}
