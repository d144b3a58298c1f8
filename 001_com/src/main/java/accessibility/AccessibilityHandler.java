/*
 * Contract for handlers that act on accessibility events under a monitor config, and receive node
 * info and interrupt notices.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.favorite.configlist.ActivityMonitorWhiteList;
import com.vivo.favorite.support.accessibility.FavoriteAccessibilityEvent;

public interface AccessibilityHandler {
    void handleEvent(ActivityMonitorWhiteList.ActivityMonitorBean.ConfigBean configBean, FavoriteAccessibilityEvent event);

    void onNodeInfo(AccessibilityNodeInfo info);

    void onInterrupt();
}
