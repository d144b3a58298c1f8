// Stand-in for the HTTP-DNS SDK's com.vivo.httpdns.BaseCollector: the app's sink for the SDK's
// monitoring events.
package com.vivo.httpdns;

import android.content.Context;

public abstract class BaseCollector {
    public abstract void init(Context context);

    public abstract void onEvent(String eventData);
}
