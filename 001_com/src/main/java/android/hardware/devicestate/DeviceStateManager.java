package android.hardware.devicestate;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class DeviceStateManager {
    /**
     * Listens for device state changes.
     */
    @Keep
    public interface DeviceStateCallback {
        /**
         * Called when the device state changes.
         */
        void onStateChanged(int deviceState);

        void onDeviceStateChanged(@NonNull DeviceState deviceState);

        void onFoldStatusChanged(int foldStatus);
    }
}
