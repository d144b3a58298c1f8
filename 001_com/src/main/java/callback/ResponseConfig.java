package callback;

import com.vivo.responsivecore.DeviceInfo;

/**
 * An app's responsive configuration: which device snapshots its layouts respond to, and whether
 * the whole parent layout responds rather than its children one by one.
 */
public interface ResponseConfig {
    boolean matches(DeviceInfo deviceInfo);

    default boolean isParentResponse() {
        return false;
    }
}
