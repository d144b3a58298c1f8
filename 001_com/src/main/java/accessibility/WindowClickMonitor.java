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
 * Watches clicks on the app's save button, found in the active window: the clicked view counts
 * when its text equals the configured view text or its content description is one of the
 * configured descriptions. The window root is handed in through onNodeInfo before each event.
 */
public class WindowClickMonitor implements AccessibilityHandler {
    private static final String TAG = "MonitorWindowClick";

    private AccessibilityNodeInfo rootNode;

    @Override
    public void handleEvent(ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean configBean, FavoriteAccessibilityEvent event) {
        if (null == configBean || null == event) {
            LogUtils.debug(TAG, "process,  configBean is " + configBean);
            return;
        }
        AccessibilityNodeInfo source = event.getSource();
        if (source == null || rootNode == null) {
            LogUtils.debug(TAG, "process, no clicked node or no window");
            return;
        }
        if (!isConfiguredView(configBean, source)) {
            return;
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
    }

    private boolean isConfiguredView(ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean configBean,
                                     AccessibilityNodeInfo node) {
        String viewText = configBean.getViewText();
        if (!TextUtils.isEmpty(viewText) && node.getText() != null
                && viewText.contentEquals(node.getText())) {
            return true;
        }
        List<String> descriptions = configBean.getContentDescription();
        CharSequence description = node.getContentDescription();
        if (descriptions != null && description != null) {
            for (String item : descriptions) {
                if (!TextUtils.isEmpty(item) && item.contentEquals(description)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onNodeInfo(AccessibilityNodeInfo info) {
        rootNode = info;
    }

    @Override
    public void onInterrupt() {
        rootNode = null;
    }
}
