/*
 * Receives DeviceInfo updates, and by default reads them through the DisplayManager2 singleton.
 */
package com.vivo.responsivecore;

import android.content.Context;

public interface DisplayChangeListener {
    void onDisplayChanged(DeviceInfo deviceInfo);

    default DeviceInfo getDeviceInfo2(Context context) {
        return DisplayManager2.getInstance().getDeviceInfo(context);
    }
}
