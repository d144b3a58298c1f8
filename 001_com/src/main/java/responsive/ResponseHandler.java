package responsive;

import android.view.View;

import com.vivo.responsivecore.DeviceInfo;

/**
 * Applies the responsive attributes of a view tree: onResponseChanged switches every view without
 * its own responsive config to its response attributes, onResponseRestored back to its XML ones,
 * and onResponsiveChanged lets views with a config match themselves against a device snapshot.
 */
public interface ResponseHandler {
    void onResponseRestored(View parent);

    void onResponsiveChanged(View parent, DeviceInfo deviceInfo);

    void onResponseChanged(View parent);
}
