package startup;

import android.content.Context;

import config.ApiConfig;

/**
 * Sets up the account SDK's parts when the app starts.
 */
public class ComponentInitializer {
    public void init(Context context) {
        if (ApiConfig.getContext() == null) {
            ApiConfig.init(context);
        }
    }
}
