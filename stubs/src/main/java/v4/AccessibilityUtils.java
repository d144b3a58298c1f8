// Stand-in for the toolkit's accessibility helper (v4.AccessibilityUtils) that the tree's preference
// library copy reads: whether a screen reader style accessibility service is running.
package v4;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    /** True while accessibility is on with touch exploration, so rows are worked by whole-item clicks. */
    public static boolean readAccessibilityServicesStatus(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
