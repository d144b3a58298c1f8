package responsive;

import android.content.res.Configuration;

/**
 * Tells a bound listener the responsive state of its window, once on bind and again whenever a
 * configuration change changes it.
 */
public class ResponsiveHelper {
    private ResponsiveListener listener;
    private ResponsiveState state;

    public void bind(ResponsiveListener listener) {
        this.listener = listener;
        state = current();
        listener.onBindResponsive(state);
    }

    public void updateConfiguration(Configuration newConfig) {
        if (listener == null) return;
        ResponsiveState next = current();
        if (next == null || next.equals(state)) return;
        state = next;
        listener.onResponsiveLayout(newConfig, next, next.getMode() == 2 || next.getMode() == 3);
    }

    private ResponsiveState current() {
        return ResponsiveState.from(ResponsiveStateUtils.getDeviceInfo(listener.getResponsiveSubject()));
    }
}
