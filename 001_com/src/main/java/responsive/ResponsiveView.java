package responsive;

import android.app.Activity;
import android.content.res.Configuration;

import com.vivo.responsivecore.DeviceInfo;

/**
 * A view laid out from the device snapshot of its activity's window, bound through
 * BaseStateManager.register: told once on bind and again after each configuration change that
 * changes the snapshot.
 */
public interface ResponsiveView {
    /** The activity whose window is followed; null follows the application's last window. */
    Activity getResponsiveSubject();

    void onBindResponsive(DeviceInfo deviceInfo);

    void onResponsiveLayout(Configuration config, DeviceInfo deviceInfo, boolean isFromBind);
}
