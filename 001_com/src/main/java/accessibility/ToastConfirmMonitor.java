package accessibility;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.configlist.ActivityMonitorWhiteList;
import com.vivo.favorite.support.accessibility.FavoriteAccessibilityEvent;

import java.util.List;

import app.catcher.ContentCatcherManager;
import app.catcher.ResultCallback;
import util.LogUtils;

/**
 * Watches window content changes for the confirmation an app shows in its own window after the
 * user saved something (the configured confirm text). A text that also carries the configured
 * cancel text is a cancellation and is ignored. A match starts the catcher once for the event.
 */
public class ToastConfirmMonitor implements AccessibilityHandler {
    private static final String TAG = "MonitorToastConfirm";

    @Override
    public void handleEvent(ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean configBean, FavoriteAccessibilityEvent event) {
        if (null == configBean || null == event) {
            LogUtils.debug(TAG, "process,  configBean is " + configBean);
            return;
        }
        String confirmText = configBean.getToastConfirmText();
        if (TextUtils.isEmpty(confirmText)) {
            return;
        }
        String cancelText = configBean.getToastCancelText();
        List<String> texts = event.getText();
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            if (TextUtils.isEmpty(text) || !text.contains(confirmText)) {
                continue;
            }
            if (!TextUtils.isEmpty(cancelText) && text.contains(cancelText)) {
                continue;
            }
            ContentCatcherManager catcherManager = ContentCatcherManager.getInstance();
            if (catcherManager != null) {
                catcherManager.startCatcher(3, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, String title, String url, String logo) {
                        LogUtils.info(TAG, "onCatcherFinished,succeed(" + success + "),title(" + title + "),url(" + url + ")");
                    }
                });
            }
            return;
        }
    }

    @Override
    public void onNodeInfo(AccessibilityNodeInfo info) {

    }

    @Override
    public void onInterrupt() {

    }
}
