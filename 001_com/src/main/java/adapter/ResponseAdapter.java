package adapter;

import android.app.Activity;

import com.vivo.responsivecore.DeviceInfo;

import callback.ResponseConfig;
import response.ResponseListener;

/**
 * Turns a ResponseConfig into the listener the dispatcher asks: a snapshot is handled when the
 * configuration matches it.
 */
public class ResponseAdapter implements ResponseListener {
    private final ResponseConfig config;
    private Activity activity;

    public ResponseAdapter(ResponseConfig config) {
        this.config = config;
    }

    @Override
    public boolean onDeviceInfoChanged(DeviceInfo deviceInfo) {
        return deviceInfo != null && config.matches(deviceInfo);
    }

    @Override
    public boolean isParentResponse() {
        return config.isParentResponse();
    }

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
