package adapter;

import com.vivo.responsivecore.DeviceInfo;

import callback.ResponseConfig;

/**
 * The configuration used when an app gives none: no snapshot is responded to.
 */
public class NoopResponseConfig implements ResponseConfig {
    @Override
    public boolean matches(DeviceInfo deviceInfo) {
        return false;
    }
}
