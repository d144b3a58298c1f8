/*
 * Refuses candidates while the keyguard (the lock screen) is locked.
 */
package filter;

import android.app.KeyguardManager;
import android.content.Context;

class KeyguardFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    KeyguardFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        KeyguardManager keyguardManager = (KeyguardManager) manager.context.getSystemService(Context.KEYGUARD_SERVICE);
        // If the keyguard service cannot be obtained, the rule accepts instead of refusing, so a
        // missing service never blocks the candidate.
        return keyguardManager == null || !keyguardManager.isKeyguardLocked();
    }
}
