package responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * A view that follows the multi-window state of its activity's window, bound through
 * BaseStateManager.register or attach: told once on bind and again after each configuration
 * change that changes the state.
 */
public interface ResponsiveSubject {
    /** The activity whose window is followed; null follows the application's last window. */
    Activity getResponsiveSubject();

    void onBindResponsive(MultiWindowInfo multiWindowInfo);

    /** The third argument is true while the window is a small floating window (status 256). */
    void onResponsiveLayout(Configuration configuration, MultiWindowInfo multiWindowInfo, boolean isInMiniWindow);
}
