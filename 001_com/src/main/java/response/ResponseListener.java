package response;

import android.app.Activity;

import com.vivo.responsivecore.DeviceInfo;

/**
 * Decides how an activity's layout responds to a new device snapshot: true when it handled the
 * change, and whether the response goes to the parent layout as a whole.
 */
public interface ResponseListener {
    boolean onDeviceInfoChanged(DeviceInfo deviceInfo);

    boolean isParentResponse();

    void bindActivity(Activity activity);
}
