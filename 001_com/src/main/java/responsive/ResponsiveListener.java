package responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * A view that follows the responsive state of its activity's window (see ResponsiveHelper).
 */
public interface ResponsiveListener {
    /** The activity whose window is followed; null follows the application's last window. */
    Activity getResponsiveSubject();

    /** The state when the listener is bound. */
    void onBindResponsive(ResponsiveState state);

    /** The state after a configuration change that changed it; twoPaneMode is split screen. */
    void onResponsiveLayout(Configuration config, ResponsiveState state, boolean twoPaneMode);
}
