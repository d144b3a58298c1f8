package com.vivo.ai.gptlinksdk;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle events of the host screen that GPTLinkManager hands on to its registered listeners.
 */
public interface GptLinkLifecycleCallbacks {
    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onTrimMemory(int level);
}
